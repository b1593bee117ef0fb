/*
 * Keeps a byte array that passes through CodecUtils.copyBytes when built and on each read, and
 * passes false to the BaseFlagged constructor.
 */
package util.blob;

import util.rsa.BaseFlagged;
import util.codec8.CodecUtils;

public final class ByteBlob extends BaseFlagged {

  private static int branchSeed = 1;
  private static int branchCounter;

  final byte[] bytes;

  public final byte[] getBytes() {
    int i = 2 % 2;
    int i1 = branchCounter;
    int i2 = ((i1 & 0x77) + (i1 | 0x77));
    branchSeed = i2 % 128;
    // The parity of this sum decides between throwing and the normal return.
    if ((i2 % 2) == 0) {
      CodecUtils.copyBytes(bytes);
      throw new NullPointerException();
    }
    byte[] bytesList = CodecUtils.copyBytes(bytes);
    int i3 = (branchCounter + 119);
    branchSeed = i3 % 128;
    int i4 = (i3 % 2);
    return bytesList;
  }

  public ByteBlob(byte[] crypticCode) {
    super(false);
    bytes = CodecUtils.copyBytes(crypticCode);
  }
}
