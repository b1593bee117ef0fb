package util.crypto3;

import util.auth.crypto.KeySchedule;

/**
 * Word helpers for the block cipher.
 */
public final class WordCipher {

  public int wordA, wordB, wordC;

  /**
   * Applies the S-box round function to a word.
   *
   * @param word word
   * @return augmented word
   */
  public static int substituteWord(int word) {
    KeySchedule keyTables = KeySchedule.instance;
    return ((
        (keyTables.sBoxes[0][(word >>> 24) & 0xff] + keyTables.sBoxes[1][(word >>> 16) & 0xff])
            ^ keyTables.sBoxes[2][(word >>> 8) & 0xff])
        + keyTables.sBoxes[3][word & 0xff]);
  }

  /**
   * Reverses an integer array.
   *
   * @param array array.
   */
  public static void reverseInts(int array[]) {
    for (int a = 0; a < array.length / 2; a++) {
      int b = array[a];
      array[a] = array[array.length - a - 1];
      array[array.length - a - 1] = b;
    }
  }

}
