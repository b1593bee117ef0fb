package util.crypto2;

public class CharShuffler {
  // Up to four chars whose mask bit equals flag go to the front; the rest fill from index 4.
  public static char[] shuffle(long mask, char[] pool, int flag) {

    char[] result = new char[pool.length];
    int i = 0;
    int j = 4;
    for (int k = 0; k < pool.length; k++) {
      if ((((mask >>> k) & 1) == flag && i < 4) || j >= result.length) {
        result[i] = pool[k];
        i += 1;
      } else {
        result[j] = pool[k];
        j += 1;
      }
    }

    return result;

  }
}
