package util.bits;

public final class BitSpreader {

  private static int branchSeed = 1;
  private static int branchCounter;

  /*
   * Permutes the bits of the given value, then stores its odd bits at
   * target[offset] and its even bits, moved up by one, at target[offset + 1].
   */
  public static void splitBits(long bits, long[] target, int offset) {
    // target must hold at least offset + 2 elements. The swaps interleave the halves. Input bit
    // 32+k ends at bit 2k+1 of target[offset], and bit k ends at bit 2k+1 of target[offset + 1].
    // For example, 1L << 32 stores 2 and 0.
    int i = 2 % 2;
    int i1 = branchSeed;
    int i2 = ((i1 ^ 0x31) + ((i1 & 0x31) << 1));
    int i4 = i2 % 128;
    branchCounter = i4;
    int i5 = (i2 % 2);
    /*
     * Bit permutation by delta swaps (16, 8, 4, 2, 1)
     */
    long l = bits;
    l ^= (l >>> (16 << 0));
    l &= 0x00000000FFFF0000L;
    l ^= (l << (16 << 0));
    bits ^= l;
    l = bits;
    l ^= (l >>> (8 << 0));
    l &= 0x0000FF000000FF00L;
    l ^= (l << (8 << 0));
    bits ^= l;
    l = bits;
    l ^= (l >>> (4 << 0));
    l &= 0x00F000F000F000F0L;
    l ^= (l << (4 << 0));
    bits ^= l;
    l = bits;
    l ^= (l >>> (2 << 0));
    l &= 0x0C0C0C0C0C0C0C0CL;
    l ^= (l << (2 << 0));
    bits ^= l;
    l = bits;
    l ^= (l >>> (1 << 0));
    l &= 0x2222222222222222L;
    l ^= (l << (1 << 0));
    bits ^= l;
    /* only select odd bits */
    target[offset] = bits & 0xAAAAAAAAAAAAAAAAL;
    /* only select even bits */
    target[offset + 1] = bits << 1 & 0xAAAAAAAAAAAAAAAAL;
    // branchSeed stays odd from its start of 1, so i3 is always odd and the method returns. For
    // example, seed 1 gives 50, then 123.
    int i3 = (i4 ^ 0x49) + ((i4 & 0x49) << 1);
    branchSeed = i3 % 128;
    if ((i3 % 2) != 0) {
      return;
    }
    throw new ArithmeticException();
  }
}
