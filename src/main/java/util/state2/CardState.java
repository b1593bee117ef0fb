/*
 * Holds two intent codes, a third code derived from them, two three-level short arrays, a short
 * matrix and a short vector, and gives value equality and a hash over all of them. Several getters
 * and equals go through the static dispatch, which picks a private helper from three selector
 * integers; each caller in this class passes an identity hash as the last one. Every accessor also
 * rewrites the static branchSeed and branchCounter, which all instances share, and the parity of
 * that arithmetic decides whether the call returns the field or throws.
 */
package util.state2;

import util.codec8.CodecUtils;
import util.codec5.ArrayConverter;

public final class CardState {

  /**
   * Shared by all instances and kept in 0..127 by the % 128 after each update; branchCounter below
   * works the same way, and the two hand values back and forth between methods.
   */
  private static int branchSeed = 1;
  private static int branchCounter;

  /**
   * Always 0..255, because the constructor masks the signed byte it is given; terminalIntentCode
   * below follows the same rule.
   */
  private int intentCode;
  private int terminalIntentCode;
  /* derived from both codes in the constructor */
  private int mixedCode;
  /**
   * The constructor assigns the arrays as given, so the caller and this object hold the same
   * arrays, and later changes by either are seen by both.
   */
  private short[][][] firstCube;
  private short[][][] secondCube;
  private short[][] matrix;
  private short[] vector;

  /*
   * Routes to an accessor or to the equality check, chosen by the
   * selector arguments.
   */
  public static Object dispatch(Object[] args, int sel, int arg, int dir) {
    // Each caller passes a fixed pair of selectors: getFirstCube uses 353728521 and -353728520,
    // getMatrix uses -883257492 and 883257495, equals uses -1351864005 and 1351864007, and
    // getTerminalIntentCode uses -1447919337 and 1447919337.
    switch (sel * -751 + arg * -751
        + (~(~sel | ~arg) | ~(~sel | dir)) * 1504
        + ~(dir | (~sel | arg)) * -1504
        + (~(sel | ~arg) | ~(~sel | arg)) * 752) {
      case 1: /* getFirstCubeOf  */
        return getFirstCubeOf(args);
      case 2: /* matches         */
        return matches(args);
      case 3: /* getMatrixOf     */
        return getMatrixOf(args);
      // Only this branch returns an int, and both getTerminalIntentCode and matches cast the
      // result of their selector pair to int.
      default: {
        CardState __cardDetails = (CardState) args[0];
        int i = 2 % 2;
        int i1 = branchCounter;
        int i2 = (i1 + 115);
        int i3 = i2 % 128;
        branchSeed = i3;
        int i4 = (i2 % 2);
        int terminalIntentCode = __cardDetails.terminalIntentCode;
        int i5 = ((i3 & 0x1f) + (i3 | 0x1f));
        branchCounter = i5 % 128;
        int i6 = (i5 % 2);
        return terminalIntentCode;
      }
    }
  }

  private static Object getFirstCubeOf(Object[] args) {
    CardState __cardDetails = (CardState) args[0];
    int i = 2 % 2;
    int i1 = branchSeed;
    int i2 = ((i1 ^ 0x33) + ((i1 & 0x33) << 1));
    branchCounter = i2 % 128;
    int i3 = (i2 % 2);
    short[][][] firstCube = __cardDetails.firstCube;
    // The parity of the updated counter chooses between throwing and returning the array read just
    // above.
    if (i3 != 0) {
      throw new ArithmeticException();
    }
    return firstCube;
  }

  /*
   * equals: compares both codes, the derived code and all arrays
   */
  private static Object matches(Object[] args) {
    // A boxed false is kept in a variable because the method returns Object, which dispatch and
    // equals then cast back to Boolean.
    Boolean falseValue = false;
    CardState self = (CardState) args[0];
    Object other = args[1];
    int i = 2 % 2;
    int i1 = branchCounter + 43;
    branchSeed = i1 % 128;
    if ((i1 % 2) == 0) {
      throw new NullPointerException();
    }
    // Anything that is not a CardState is unequal, and so is null.
    if (other == null || !(other instanceof CardState)) {
      return falseValue;
    }
    CardState that = (CardState) other;
    // The other object's terminal code is read through dispatch, using the selector pair that
    // getTerminalIntentCode uses.
    if (self.intentCode == that.getIntentCode()
        && self.terminalIntentCode
        == (int) dispatch(new Object[]{that}, -1447919337, 1447919337, System.identityHashCode(that))) {
      int i2 = branchSeed;
      int i3 = ((i2 | 0x41) << 1) - (i2 ^ 0x41);
      branchCounter = i3 % 128;
      if ((i3 % 2) != 0) {
        int mixedCode = self.mixedCode;
        that.getMixedCode();
        throw new NullPointerException();
      }
      // Cubes are compared by ArrayConverter.dispatch with the pair 1331305731 and -1331305729,
      // and the other object's first cube is fetched through this class's dispatch.
      if (self.mixedCode == that.getMixedCode()
          && (Boolean) ArrayConverter.dispatch(new Object[]{self.firstCube, (short[][][])
          dispatch(new Object[]{that}, 353728521, -353728520, System.identityHashCode(that))}, 1331305731, -1331305729, (int) System.currentTimeMillis())) {
        int i4 = branchCounter + 107;
        branchSeed = i4 % 128;
        if ((i4 % 2) == 0) {
          Boolean b = (Boolean) ArrayConverter.dispatch(new Object[]{self.secondCube, that.getSecondCube()}, 1331305731, -1331305729, (int) System.currentTimeMillis());
          throw new NullPointerException();
        }
        // The second cubes use the same comparison pair as the first cubes, while the matrices go
        // through ArrayConverter.equalMatrices.
        if ((Boolean) ArrayConverter.dispatch(new Object[]{self.secondCube, that.getSecondCube()}, 1331305731, -1331305729, (int) System.currentTimeMillis()) && ArrayConverter.equalMatrices(self.matrix, (short[][])
            dispatch(new Object[]{that}, -883257492, 883257495, System.identityHashCode(that)))) {
          int i5 = branchCounter;
          int i6 = ((i5 ^ 0x31) + ((i5 & 0x31) << 1));
          branchSeed = i6 % 128;
          int i7 = (i6 % 2);
          Object[] vectors = {self.vector, that.getVector()};
          if (i7 == 0) {
            Boolean b = (Boolean) ArrayConverter.dispatch(vectors, -2008666401, 2008666405, (int) System.currentTimeMillis());
            throw new NullPointerException();
          }
          // Vectors use a different ArrayConverter selector pair, -2008666401 and 2008666405.
          if ((Boolean) ArrayConverter.dispatch(vectors, -2008666401, 2008666405, (int) System.currentTimeMillis())) {
            int i8 = branchCounter;
            int i9 = (i8 ^ 0x1d) + ((i8 & 0x1d) << 1);
            int i10 = i9 % 128;
            branchSeed = i10;
            int i11 = (i9 % 2);
            int i12 = ((i10 | 0x73) << 1) - (i10 ^ 0x73);
            branchCounter = i12 % 128;
            int i13 = (i12 % 2);
            // Reached only after the two codes, the derived code, both cubes, the matrix and the
            // vector all match.
            return true;
          }
        }
      }
    }
    // Any check that fails falls through to here and returns false after one more counter update.
    int i14 = branchCounter;
    int i15 = ((i14 | 7) << 1) - (i14 ^ 7);
    branchSeed = i15 % 128;
    int i16 = (i15 % 2);
    return falseValue;
  }

  private static Object getMatrixOf(Object[] args) {
    CardState params = (CardState) args[0];
    int i = 2 % 2;
    int i1 = branchSeed;
    int i2 = i1 ^ 0x63;
    int i3 = (i1 & 0x63);
    int i4 = i2 + ((i3 | i3) << 1);
    int i5 = i4 % 128;
    branchCounter = i5;
    int i6 = (i4 % 2);
    short[][] matrix = params.matrix;
    if (i6 != 0) {
      throw new NullPointerException();
    }
    return matrix;
  }

  /**
   * Folds the codes and all arrays with multiplier 37, and mixes System.identityHashCode into
   * several bitwise terms.
   */
  @Override
  public final int hashCode() {
    int i = 2 % 2;
    int i1 = branchSeed;
    int i2 = (i1 & 3) + (i1 | 3);
    branchCounter = i2 % 128;
    int i3 = i2 % 2;
    // Since ~x is -x-1, this works out to intentCode*37 + terminalIntentCode; for example codes 2
    // and 5 give 74 + 5 = 79.
    int i4 = intentCode * 37 - ~-(-terminalIntentCode) - 1;
    int i5 = i4 * 37;
    int mixedCode = this.mixedCode;
    int identityHashCode = System.identityHashCode(this);
    int i6 = mixedCode * -919;
    int i7 = i4 * -34003;
    int i8 = (i6 & i7) + (i7 | i6);
    int i9 = ~mixedCode;
    int i10 = ~i5;
    int i11 = i9 ^ i10 | i9 & i10;
    int i12 = ~(i11 ^ identityHashCode | i11 & identityHashCode);
    int i13 = ~identityHashCode;
    int i14 = i10 ^ i13 | i10 & i13;
    int i15 = ~(i14 & mixedCode | i14 ^ mixedCode);
    int i16 = (i12 & i15 | i12 ^ i15) * 920;
    int i17 = ~i11;
    int i18 = ~(~identityHashCode | i9);
    int i19 = ~mixedCode;
    int i20 = ~i5;
    int i21 = i19 & i20 | i19 ^ i20;
    int i22 = ~(i21 & i13 | i21 ^ i13);
    int i23 = i9 | i5;
    int i24 = ~(i23 & identityHashCode | i23 ^ identityHashCode);
    int i25 = i10 | mixedCode;
    int i26 = (((i8 | i16) << 1) - (i8 ^ i16) + (i17 & i18 | i17 ^ i18) * 920
        + (i24 & i22 | i22 ^ i24 | ~(i25 & identityHashCode | i25 ^ identityHashCode)) * 920) * 37;
    // The double negation leaves the value unchanged; both cubes are hashed by CodecUtils.dispatch
    // with the pair -620632080 and 620632082.
    int i27 = -(-((Integer) CodecUtils.dispatch(new Object[]{firstCube}, -620632080, 620632082,
        (int) System.currentTimeMillis())).intValue());
    int i28 = (((i26 & i27) + (i27 | i26)) * 37 + ((Integer) CodecUtils.dispatch(new Object[]{secondCube}, -620632080,
        620632082, (int) System.currentTimeMillis())).intValue()) * 37;
    int matrixHash = CodecUtils.shortMatrixHash(matrix);
    // ((a|b)<<1) - (a^b) equals a + b, so i29 is i28 plus the matrix hash.
    int i29 = ((i28 | matrixHash) << 1) - (matrixHash ^ i28);
    int i30 = i29 * 37;
    int vectorHash = CodecUtils.shortArrayHash(vector);
    int identityHashCode1 = System.identityHashCode(this);
    int i31 = vectorHash * -432;
    int i32 = -(-(i29 * 16058));
    int i33 = (i31 & i32) + (i32 | i31);
    int i34 = ~vectorHash;
    int i35 = ~identityHashCode1;
    int i36 = -(-(~(i35 & i34 | i34 ^ i35 | i30) * 433));
    int i37 = ((i33 | i36) << 1) - (i36 ^ i33);
    int i38 = ~i30;
    int i39 = ~(i38 & identityHashCode1 | i38 ^ identityHashCode1);
    int i40 = (i34 & i39 | i34 ^ i39) * -433;
    int i41 = (i37 & i40) + (i40 | i37);
    int i42 = ~vectorHash;
    int i43 = (~(i30 & vectorHash | vectorHash ^ i30) | ~(i42 & identityHashCode1 | i42 ^ identityHashCode1)) * 433;
    int counter = branchCounter;
    int i44 = (counter & 0x3f) + (counter | 0x3f);
    branchSeed = i44 % 128;
    int i45 = i44 % 2;
    // (a^b) + ((a&b)<<1) equals a + b, so the result is the sum of i41 and i43.
    return (i41 ^ i43) + ((i43 & i41) << 1);
  }

  @Override
  public final boolean equals(Object o) {
    // Routed through dispatch, which sends this pair of selectors to matches with this object and
    // o.
    return (Boolean) dispatch(new Object[]{this, o}, -1351864005, 1351864007, System.identityHashCode(this));
  }

  /**
   * Returns the stored array itself, not a copy, when the parity check lets the call go on.
   */
  public final short[] getVector() {
    int i = 2 % 2;
    int i1 = branchSeed;
    int i2 = (i1 ^ 0x2f) + ((i1 & 0x2f) << 1);
    branchCounter = i2 % 128;
    if ((i2 % 2) != 0) {
      throw new NullPointerException();
    }
    short[] vector = this.vector;
    int i3 = (i1 ^ 7) + ((i1 & 7) << 1);
    branchCounter = i3 % 128;
    int i4 = (i3 % 2);
    return vector;
  }

  public final short[][] getMatrix() {
    return (short[][]) dispatch(new Object[]{this}, -883257492, 883257495, System.identityHashCode(this));
  }

  /**
   * The counter is updated both before and after the field is read, and the second parity decides
   * whether the call throws.
   */
  public final short[][][] getSecondCube() {
    int i = 2 % 2;
    int i1 = branchCounter + 47;
    int i2 = i1 % 128;
    branchSeed = i2;
    int i3 = (i1 % 2);
    short[][][] secondCube = this.secondCube;
    int i4 = ((i2 | 0x3b) << 1) - (i2 ^ 0x3b);
    branchCounter = i4 % 128;
    if ((i4 % 2) != 0) {
      throw new ArithmeticException();
    }
    return secondCube;
  }

  public final short[][][] getFirstCube() {
    return (short[][][]) dispatch(new Object[]{this}, 353728521, -353728520, System.identityHashCode(this));
  }

  /**
   * Used by matches to read another instance's derived code; an odd sum throws before the field is
   * read.
   */
  private int getMixedCode() {
    int i = 2 % 2;
    int i1 = branchSeed;
    int i2 = ((i1 | 0x13) << 1) - (i1 ^ 0x13);
    int i3 = i2 % 128;
    branchCounter = i3;
    if ((i2 % 2) != 0) {
      throw new NullPointerException();
    }
    int mixedCode = this.mixedCode;
    i3 += 73;
    branchSeed = i3 % 128;
    int i4 = (i3 % 2);
    return mixedCode;
  }

  private int getTerminalIntentCode() {
    return (int) dispatch(new Object[]{this}, -1447919337, 1447919337, System.identityHashCode(this));
  }

  /**
   * Reads the field between two counter updates; the second sum is even when the call throws.
   */
  private int getIntentCode() {
    int i = 2 % 2;
    int counter = branchCounter;
    int i1 = ((counter | 0x69) << 1) - (counter ^ 0x69);
    branchSeed = i1 % 128;
    int i2 = (i1 % 2);
    int intentCode = this.intentCode;
    int i3 = (counter & 0x61) + (counter | 0x61);
    branchSeed = i3 % 128;
    if ((i3 % 2) == 0) {
      throw new NullPointerException();
    }
    return intentCode;
  }

  public CardState(byte pIntentCode, byte terminalIntentCode, short[][][] firstCube, short[][][] secondCube,
      short[][] matrix, short[] vector) {
    // Masking turns the signed byte into 0..255, so for example byte -128 is stored as 128 and -1
    // as 255.
    this.intentCode = pIntentCode & 0xff;
    this.terminalIntentCode = terminalIntentCode & 0xff;
    // The next steps combine the negated intent code, the terminal code and the current clock
    // value through sums, complements and masks to form mixedCode.
    int i = -this.intentCode;
    int i1 = (int) System.currentTimeMillis();
    int i2 = i * 868;
    int i3 = this.terminalIntentCode * 868;
    int i4 = ~i;
    int i5 = ~i1;
    int i6 = ~this.terminalIntentCode;
    int i7 = ~i1;
    int i8 = (i2 & i3) + (i2 | i3) + (~(i4 ^ i5 | i4 & i5) | ~(i7 & i6 | i6 ^ i7)) * -867;
    int i9 = ~i;
    int i10 = ~(i9 | i6);
    int i11 = ~(i9 ^ i1 | i9 & i1);
    int i12 = (i10 & i11 | i10 ^ i11 | ~(i6 | i1)) * -1734;
    int i13 = i9 ^ i6 | i9 & i6;
    int i14 = ~this.terminalIntentCode;
    int i15 = i & i14 | i14 ^ i;
    this.mixedCode = (i8 ^ i12) + ((i8 & i12) << 1)
        + (~(i15 & i1 | i15 ^ i1) | (~(i4 | this.terminalIntentCode | i1) | ~(i5 & i13 | i13 ^ i5))) * 867;
    // These four arrays are stored without any checks, so null is accepted and the hash and equals
    // helpers get it as is.
    this.firstCube = firstCube;
    this.secondCube = secondCube;
    this.matrix = matrix;
    this.vector = vector;
  }
}
