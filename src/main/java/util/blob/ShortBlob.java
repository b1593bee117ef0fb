/*
 * Keeps a short array that passes through CodecUtils.copyShorts when built and on each read, and
 * passes true to the BaseFlagged constructor.
 */
package util.blob;

import util.rsa.BaseFlagged;
import util.codec8.CodecUtils;

public final class ShortBlob extends BaseFlagged {

  private static int branchSeed = 1;
  private static int branchCounter;

  final short[] shorts;

  public final short[] getShorts() {
    int i = 2 % 2;
    int i1 = branchSeed;
    int i2 = ((i1 & 0x15) + (i1 | 0x15));
    branchCounter = i2 % 128;
    // An odd sum throws, while an even one goes on; both later branches return the same array.
    if ((i2 % 2) != 0) {
      CodecUtils.copyShorts(shorts);
      throw new NullPointerException();
    }
    short[] shortsList = CodecUtils.copyShorts(shorts);
    int i3 = (i1 + 103);
    branchCounter = i3 % 128;
    if ((i3 % 2) != 0) {
      return shortsList;
    }
    return shortsList;
  }

  public ShortBlob(short[] list) {
    super(true);
    shorts = CodecUtils.copyShorts(list);
  }
}
