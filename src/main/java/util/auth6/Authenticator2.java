package util.auth6;

import android.content.Context;

import util.auth5.AuthConfig;
import util.auth5.AuthException;
import util.auth5.GrowableList;
import util.auth5.ResultEntry;

import java.util.Iterator;
import java.util.Map;

public final class Authenticator2 {
  public static int MODE = 0;

  public static byte[] keyBytes = null;

  // Rolling counters updated throughout the control flow.
  private static int primaryState;

  private static int secondaryState;

  private static char[] charTable;

  static {
    initKeys();
    primaryState = 0;
    secondaryState = 1;
    charTable = new char[]{};
  }

  public static AuthConfig authenticate(Context context, int flags, AuthSettings.ConfigSource configSource) throws AuthException {
    int zero = 2 % 2;
    int entryStep = primaryState + 59;
    secondaryState = entryStep % 128;
    int entryParity = entryStep % 2;
    GrowableList<ResultEntry> entries = resolve(context, flags, configSource);
    int resultCode;
    if (entries != null) {
      int checkStep = secondaryState + 113;
      primaryState = checkStep % 128;
      if (checkStep % 2 != 0) {
        entries.size();
        throw null;
      }
      if (entries.size() > 0) {
        int base = secondaryState;
        int sizeStep = (base & 0x55) + (base | 0x55);
        primaryState = sizeStep % 128;
        int sizeParity = sizeStep % 2;
        resultCode = 4;
      } else {
        resultCode = 0;
      }
    } else {
      resultCode = 0;
    }
    AuthConfig build = new AuthConfig.AuthConfigBuilder().setType(resultCode).set(131072, entries).build();
    if (entries != null) {
      int trimStep = primaryState + 109;
      secondaryState = trimStep % 128;
      int trimParity = trimStep % 2;
      if (entries.size() > 0) {
        int base = secondaryState;
        int before = (base & ~0x3d | ~base & 0x3d) + ((base & 0x3d) << 1);
        primaryState = before % 128;
        int beforeParity = before % 2;
        entries.trim();
        int current = secondaryState;
        int common = current & 0x51;
        int merged = current ^ 0x51 | common;
        int after = (common & merged) + (merged | common);
        primaryState = after % 128;
        int afterParity = after % 2;
      }
    }
    int exitBase = secondaryState;
    int exitStep = (exitBase ^ 0x79) + ((exitBase & 0x79) << 1);
    primaryState = exitStep % 128;
    int exitParity = exitStep % 2;
    return build;
  }

  /**
   * Collects the configured entries that pass their checks; with flag 0x100 set it returns after the first match.
   */
  private static GrowableList<ResultEntry> resolve(Context context, int flags, AuthSettings.ConfigSource configSource) throws AuthException {
    try {
      int zero = 2 % 2;
      int state = primaryState;
      int entryStep = ((state ^ 0x29 | state & 0x29) << 1) - (~state & 0x29 | state & ~0x29);
      secondaryState = entryStep % 128;
      validation: {
        if (entryStep % 2 == 0) {
          int trap = 98 / 0;
          if (context == null) {
            break validation;
          }
        } else if (context == null) {
          break validation;
        }
        SignatureChecker.checkMode(flags);
        int noMaskedFlags;
        if ((0x7f0000 & flags) == 0) {
          int current = secondaryState;
          int mixed = ((current ^ 0x69 | current & 0x69) << 1) - ~-(~current & 0x69 | current & ~0x69) - 1;
          int next = mixed % 128;
          primaryState = next;
          int mixedParity = mixed % 2;
          int step = (next ^ 0x1a) + ((next & 0x1a) << 1) - 1;
          secondaryState = step % 128;
          int stepParity = step % 2;
          noMaskedFlags = 1;
        } else {
          int current = primaryState;
          int common = current & 0x41;
          int exclusive = (current | 0x41) & ~common;
          int doubled = -(-(common << 1));
          int step = (exclusive ^ doubled) + ((exclusive & doubled) << 1);
          secondaryState = step % 128;
          int stepParity = step % 2;
          noMaskedFlags = 0;
        }
        if (noMaskedFlags != 1) {
          int current = primaryState;
          int common = current & 0x71;
          int exclusive = ~common & (current | 0x71);
          int doubled = common << 1;
          int step = (exclusive & doubled) + (doubled | exclusive);
          secondaryState = step % 128;
          if ((0x20000 & flags) == 0) {
            current += 33;
            secondaryState = current % 128;
            int currentParity = current % 2;
            throw new AuthException(119, (String) null);
          }
        }
        if (configSource == null) {
          throw new AuthException(126, (String) null);
        }
        Map<String, String> resultCodeMap = configSource.get(AuthSettings.ConfigKey.RESULT_CODE);
        Map<String, String> valuesMap = configSource.get(AuthSettings.ConfigKey.VALUES);
        Map<String, String> modeMap = configSource.get(AuthSettings.ConfigKey.MODE);
        anyConfigured: {
          if (resultCodeMap != null) {
            int current = primaryState;
            int step = (current & 6) + (current | 6) - 1;
            secondaryState = step % 128;
            int stepParity = step % 2;
            if (!resultCodeMap.isEmpty()) {
              break anyConfigured;
            }
          }
          if (valuesMap != null) {
            int current = primaryState;
            int common = current & 0x5f;
            int step = ((current ^ 0x5f | common) << 1) - ~-((current | 0x5f) & ~common) - 1;
            secondaryState = step % 128;
            if (step % 2 == 0) {
              valuesMap.isEmpty();
              throw null;
            }
            if (!valuesMap.isEmpty()) {
              break anyConfigured;
            }
          }
          if (modeMap != null) {
            int current = secondaryState;
            int common = current & 0x5d;
            int step = ((current ^ 0x5d | common) << 1) - ~-((current | 0x5d) & ~common) - 1;
            primaryState = step % 128;
            int stepParity = step % 2;
            if (!modeMap.isEmpty()) {
              break anyConfigured;
            }
          }
          throw new AuthException(126, (String) null);
        }
        int stopAtFirst;
        if ((flags & 0x100) != 0) {
          int current = secondaryState;
          int common = current & 0x39;
          int merged = current ^ 0x39 | common;
          int step = ((common | merged) << 1) - (merged ^ common);
          primaryState = step % 128;
          int stepParity = step % 2;
          stopAtFirst = 1;
        } else {
          int current = primaryState;
          int step = (current & 0x11) + (current | 0x11);
          secondaryState = step % 128;
          if (step % 2 == 0) {
            int unusedQuotient = 5 / 3;
          }
          stopAtFirst = 0;
        }
        GrowableList<ResultEntry> entries;
        if (resultCodeMap != null) {
          int step = secondaryState + 107;
          primaryState = step % 128;
          int stepParity = step % 2;
          if (!resultCodeMap.isEmpty()) {
            int iterState = primaryState;
            int iterStep = (iterState ^ 0x61) + ((iterState & 0x61) << 1);
            secondaryState = iterStep % 128;
            if (iterStep % 2 == 0) {
              resultCodeMap.entrySet().iterator();
              throw null;
            }
            Iterator<Map.Entry<String, String>> iterator = resultCodeMap.entrySet().iterator();
            entries = null;
            while (iterator.hasNext()) {
              int loopState = secondaryState;
              int loopStep = ((loopState | 0x57) << 1) - (loopState ^ 0x57);
              primaryState = loopStep % 128;
              int loopParity = loopStep % 2;
              Map.Entry<String, String> entry = iterator.next();
              if (entry != null) {
                int current = primaryState;
                int checkStep = (current ^ 0x1e) + ((current & 0x1e) << 1) - 1;
                secondaryState = checkStep % 128;
                int checkParity = checkStep % 2;
                if (SignatureChecker.isPackageInstalled(context, entry.getValue())) {
                  int matched = primaryState;
                  int common = matched & 0x47;
                  int doubled = (matched ^ 0x47 | common) << 1;
                  int negated = -((matched | 0x47) & ~common);
                  int matchStep = (doubled & negated) + (negated | doubled);
                  secondaryState = matchStep % 128;
                  int matchParity = matchStep % 2;
                  if (entries == null) {
                    entries = new GrowableList<>();
                    int created = primaryState;
                    int flipped = created ^ 0x37;
                    int createStep = ((created & 0x37 | flipped) << 1) - flipped;
                    secondaryState = createStep % 128;
                    int createParity = createStep % 2;
                  }
                  entries.add(new ResultEntry(entry.getKey(), entry.getValue()));
                  if (stopAtFirst != 0) {
                    int returning = secondaryState;
                    int offset = returning + 54;
                    int returnStep = ~offset + (offset << 1);
                    primaryState = returnStep % 128;
                    int returnParity = returnStep % 2;
                    int finalStep = returning + 13;
                    primaryState = finalStep % 128;
                    if (finalStep % 2 != 0) {
                      int trap = 74 / 0;
                    }
                    return entries;
                  }
                }
              }
              int after = secondaryState;
              int orShift = (after ^ 0x45 | after & 0x45) << 1;
              int afterNegated = -(~after & 0x45 | after & ~0x45);
              int afterStep = (orShift ^ afterNegated) + ((afterNegated & orShift) << 1);
              primaryState = afterStep % 128;
              int afterParity = afterStep % 2;
            }
          } else {
            entries = null;
          }
        } else {
          entries = null;
        }
        if (modeMap != null) {
          int modeState = secondaryState;
          int modeStep = ((modeState | 0x26) << 1) - (modeState ^ 0x26) - 1;
          primaryState = modeStep % 128;
          if (modeStep % 2 != 0) {
            modeMap.isEmpty();
            ((Authenticator2) null).superHashCode();
            throw null;
          }
          if (!modeMap.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = modeMap.entrySet().iterator();
            int current = primaryState;
            int doubled = ((current | 0x5a) << 1) - (current ^ 0x5a);
            int iterStep = ~doubled + (doubled << 1);
            secondaryState = iterStep % 128;
            int iterParity = iterStep % 2;
            while (iterator.hasNext()) {
              int loopStep = -2 - ~(primaryState + 52);
              secondaryState = loopStep % 128;
              int loopParity = loopStep % 2;
              Map.Entry<String, String> entry = iterator.next();
              if (entry != null) {
                int entryState = primaryState;
                int valueStep = (entryState ^ 0x47) + ((entryState & 0x47) << 1);
                secondaryState = valueStep % 128;
                int valueParity = valueStep % 2;
                String value = entry.getValue();
                int lookupState = primaryState;
                int lookupStep = (lookupState & 0x59) + (lookupState | 0x59);
                int lookupNext = secondaryState = lookupStep % 128;
                int lookupParity = lookupStep % 2;
                int createStep = lookupNext + 83;
                primaryState = createStep % 128;
                int createParity = createStep % 2;
                Object target;
                try {
                  if (createParity != 0) {
                    (new Object[0])[0] = value;
                    target = Class.forName(transform("",
                        new int[]{}, true).intern())
                        .getDeclaredConstructor(String.class).newInstance(null);
                  } else {
                    Object[] arguments = {value};
                    target = Class.forName(transform("",
                        new int[]{}, false).intern())
                        .getDeclaredConstructor(String.class).newInstance(arguments);
                  }
                } catch (Throwable e) {
                  Throwable cause;
                  try {
                    Class<Throwable> throwableClass = Throwable.class;
                    byte zeroByte = (byte) 0;
                    byte sameByte = (byte) zeroByte;
                    cause = (Throwable) throwableClass.getMethod(buildString(zeroByte, sameByte, (byte) (sameByte - 1)), null)
                        .invoke(e, null);
                  } catch (Throwable inner) {
                    Throwable innerCause = inner.getCause();
                    if (innerCause != null) {
                      throw innerCause;
                    }
                    throw inner;
                  }
                  if (cause != null) {
                    throw cause;
                  }
                  throw e;
                }
                int invokeState = primaryState;
                int common = invokeState & 0xd;
                int invokeStep = (~common & (invokeState | 0xd)) + (common << 1);
                secondaryState = invokeStep % 128;
                int invokeParity = invokeStep % 2;
                boolean booleanValue;
                try {
                  booleanValue = (Boolean) Class.forName(transform("",
                      new int[]{}, false).intern())
                      .getMethod(transform("", new int[]{},
                      true).intern(), null).invoke(target, null);
                } catch (Throwable e) {
                  Throwable cause;
                  try {
                    Class<Throwable> throwableClass = Throwable.class;
                    byte zeroByte = (byte) 0;
                    byte sameByte = (byte) zeroByte;
                    cause = (Throwable) throwableClass.getMethod(buildString(zeroByte, sameByte, (byte) (sameByte - 1)), null)
                        .invoke(e, null);
                  } catch (Throwable inner) {
                    Throwable innerCause = inner.getCause();
                    if (innerCause != null) {
                      throw innerCause;
                    }
                    throw inner;
                  }
                  if (cause != null) {
                    throw cause;
                  }
                  throw e;
                }
                if (booleanValue) {
                  int matched = primaryState;
                  int matchedCommon = matched & 0x47;
                  int matchStep = ((matched | 0x47) & ~matchedCommon) + (matchedCommon << 1);
                  secondaryState = matchStep % 128;
                  if (matchStep % 2 == 0) {
                    ((Authenticator2) null).superHashCode();
                    throw null;
                  }
                  if (entries == null) {
                    entries = new GrowableList<>();
                    int created = secondaryState;
                    int createdStep = (created ^ 0x6e) + ((created & 0x6e) << 1) - 1;
                    primaryState = createdStep % 128;
                    int createdParity = createdStep % 2;
                  }
                  entries.add(new ResultEntry(entry.getKey(), entry.getValue()));
                  if (stopAtFirst != 0) {
                    int returning = primaryState;
                    int returnStep = -2 - ~((returning & 0x26) + (returning | 0x26));
                    secondaryState = returnStep % 128;
                    int returnParity = returnStep % 2;
                    int returnCommon = returning & 0x2d;
                    int doubledBits = (returning ^ 0x2d | returnCommon) << 1;
                    int negatedBits = -((returning | 0x2d) & ~returnCommon);
                    int finalStep = (doubledBits & negatedBits) + (negatedBits | doubledBits);
                    secondaryState = finalStep % 128;
                    int finalParity = finalStep % 2;
                    return entries;
                  }
                }
              }
            }
          }
        }
        if (valuesMap != null) {
          int current = secondaryState;
          int common = current & 0x2d;
          int doubled = (current ^ 0x2d | common) << 1;
          int negated = -((current | 0x2d) & ~common);
          int step = (doubled ^ negated) + ((negated & doubled) << 1);
          primaryState = step % 128;
          int stepParity = step % 2;
          if (!valuesMap.isEmpty()) {
            int iterState = secondaryState;
            int iterCommon = iterState & 0x2d;
            int iterDoubled = (iterState ^ 0x2d | iterCommon) << 1;
            int iterNegated = -((iterState | 0x2d) & ~iterCommon);
            int iterStep = (iterDoubled & iterNegated) + (iterNegated | iterDoubled);
            primaryState = iterStep % 128;
            int iterParity = iterStep % 2;
            Iterator<Map.Entry<String, String>> iterator = valuesMap.entrySet().iterator();
            int startState = secondaryState;
            int startCommon = startState & 0x1d;
            int startAny = startState | 0x1d;
            int startStep = ((startCommon | startAny) << 1) - (startAny ^ startCommon);
            primaryState = startStep % 128;
            int startParity = startStep % 2;
            while (iterator.hasNext()) {
              int loopState = primaryState;
              int loopCommon = loopState & 1;
              int loopMerged = loopState ^ 1 | loopCommon;
              int loopStep = ((loopCommon | loopMerged) << 1) - (loopMerged ^ loopCommon);
              secondaryState = loopStep % 128;
              checked: {
                Map.Entry<String, String> entry;
                if (loopStep % 2 == 0) {
                  entry = iterator.next();
                  int trap = 55 / 0;
                  if (entry == null) {
                    break checked;
                  }
                } else {
                  entry = iterator.next();
                  if (entry == null) {
                    break checked;
                  }
                }
                int checkStep = primaryState + 79;
                secondaryState = checkStep % 128;
                if (checkStep % 2 == 0) {
                  SignatureChecker.fileContains(entry.getValue());
                  throw null;
                }
                if (SignatureChecker.fileContains(entry.getValue())) {
                  if (entries == null) {
                    entries = new GrowableList<>();
                    int created = secondaryState;
                    int createdCommon = created & 0x2f;
                    int createdDoubled = (created ^ 0x2f | createdCommon) << 1;
                    int createdNegated = -((created | 0x2f) & ~createdCommon);
                    int createdStep = (createdDoubled & createdNegated) + (createdNegated | createdDoubled);
                    primaryState = createdStep % 128;
                    int createdParity = createdStep % 2;
                  }
                  entries.add(new ResultEntry(entry.getKey(), entry.getValue()));
                  if (stopAtFirst != 0) {
                    int returning = primaryState;
                    int returnStep = (returning ^ 0x6f) + ((returning & 0x6f) << 1);
                    secondaryState = returnStep % 128;
                    int returnParity = returnStep % 2;
                    int flipped = returning ^ 9;
                    int shared = (returning & 9) << 1;
                    int finalStep = (flipped & shared) + (shared | flipped);
                    secondaryState = finalStep % 128;
                    if (finalStep % 2 == 0) {
                      throw null;
                    }
                    return entries;
                  }
                }
              }
              int nextState = primaryState;
              int nextStep = (nextState & 0x40) + (nextState | 0x40) - 1;
              secondaryState = nextStep % 128;
              int nextParity = nextStep % 2;
            }
          }
        }
        int exitState = secondaryState;
        int exitCommon = exitState & 0x6f;
        int exitStep = exitCommon + (exitState ^ 0x6f | exitCommon);
        primaryState = exitStep % 128;
        int exitParity = exitStep % 2;
        return entries;
      }
      throw new AuthException(103, (String) null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds a string from charTable using the offset, length, shift and rotation given in params.
   */
  private static String transform(String input, int[] params, boolean reverse) {
    try {
      int zero = 2 % 2;
      byte[] bytes = (byte[]) (input != null ? input.getBytes("") : input);
      int index = 0;
      int offset = params[0];
      int length = params[1];
      int shift = params[2];
      int rotation = params[3];
      char[] table = charTable;
      char[] chars = new char[length];
      System.arraycopy(table, offset, chars, 0, length);
      if (bytes != null) {
        int step = secondaryState + 33;
        primaryState = step % 128;
        char[] decoded;
        char previous;
        int position;
        if (step % 2 != 0) {
          decoded = new char[length];
          previous = '\0';
          position = 1;
        } else {
          decoded = new char[length];
          position = 0;
          previous = '\0';
        }
        for (; position < length; position++) {
          if (bytes[position] == 1) {
            decoded[position] = (char) ((chars[position] << 1) + 1 - previous);
          } else {
            decoded[position] = (char) ((chars[position] << 1) - previous);
          }
          previous = decoded[position];
        }
        chars = decoded;
      }
      if (rotation > 0) {
        char[] copy = new char[length];
        System.arraycopy(chars, 0, copy, 0, length);
        int rest = length - rotation;
        System.arraycopy(copy, 0, chars, rest, rotation);
        System.arraycopy(copy, rotation, chars, 0, rest);
      }
      if (reverse) {
        int step = primaryState + 57;
        secondaryState = step % 128;
        char[] reversed;
        int position;
        if (step % 2 == 0) {
          reversed = new char[length];
          position = 1;
        } else {
          reversed = new char[length];
          position = 0;
        }
        while (position < length) {
          reversed[position] = chars[length - position - 1];
          position++;
          int loopStep = primaryState + 1;
          secondaryState = loopStep % 128;
          int loopParity = loopStep % 2;
        }
        chars = reversed;
      }
      if (shift > 0) {
        for (; index < length; index++) {
          int loopStep = primaryState + 25;
          secondaryState = loopStep % 128;
          int loopParity = loopStep % 2;
          chars[index] -= params[2];
        }
      }
      return new String(chars);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a string from the running sum of keyBytes entries.
   */
  private static String buildString(int lengthSeed, int startSeed, byte keyOffset) {
    int keyIndex = keyOffset + 4;
    int current = startSeed * 2 + 103;
    int scaled = lengthSeed * 4;
    byte[] key = keyBytes;
    byte[] out = new byte[scaled + 8];
    int last = scaled + 7;
    int position;
    if (key == null) {
      current = last + keyIndex - 9;
      position = 0;
    } else {
      position = 0;
    }
    while (true) {
      keyIndex++;
      out[position] = (byte) current;
      if (position == last) {
        return new String(out, 0);
      }
      position++;
      current = current + key[keyIndex] - 9;
    }
  }

  static void initKeys() {
    keyBytes = new byte[]{};
    MODE = 190;
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private int superHashCode() {
    return super.hashCode();
  }
}
