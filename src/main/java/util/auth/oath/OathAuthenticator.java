/*
 * Wraps three authentication entry points that take JNA pointers, flags and caller-owned arrays.
 * Each one fills a fresh session object, runs it, copies the session's output and result arrays
 * back into the caller's arrays, and wipes the session's copy of the output. Each returns the
 * session's status code, or -100 when a session step throws IOException. Four static counters,
 * stateA to stateD, are stepped by the static initializer and by every entry point, and their
 * parity picks branches. decodeString rebuilds a string by pair substitution over a character grid
 * and then an XOR mask, using shared FlagState scratch fields under FlagState.LOCK.
 */
package util.auth.oath;

import android.graphics.Color;

import com.sun.jna.Pointer;

import java.io.IOException;

import util.auth.library.AuthSession;
import util.auth.library.ProvisionedAuthSession;
import util.auth.library.UuidAuthSession;
import util.secure.ArgChecks;
import util.auth.crypto.FlagState;

/**
 * Singleton: the constructor is private and the static initializer creates the only instance.
 */
public class OathAuthenticator
{
  public static OathAuthenticator INSTANCE;
  /**
   * stateA to stateD are shared by all calls; each is set from an addition taken % 128, and that
   * sum's parity chooses the next branch.
   */
  private static int stateA;
  private static int stateB;
  /**
   * Grid table read by decodeString at index row * gridSize + col; filled by initStatics.
   */
  private static char[] alphabet;
  private static int stateC;
  private static int stateD;
  /**
   * Width and height of the decode grid; initStatics sets it to 4.
   */
  private static char gridSize;
  static
  {
    stateC = 1;
    // Must run before any decodeString call, because it sets alphabet and gridSize.
    initStatics();
    stateA = 0;
    stateB = 1;

    INSTANCE = new OathAuthenticator();
    // stateD still holds its default 0 here, so start is 25 and stateC becomes 25.
    int start = stateD + 25;
    int low = start % 128;
    stateC = low;
    if (start % 2 != 0)
    {
      int unused = 2 % 2;
    }
    int b = stateB;
    int common = b & 5;
    int either = b | 5;
    // (b & 5) ^ (b | 5) equals b ^ 5, and adding twice b & 5 gives b + 5; with stateB = 1 the sum
    // is 6, so stateA is 6.
    int sum = (common ^ either) + ((either & common) << 1);
    stateA = sum % 128;
    if (sum % 2 == 0)
    {
      // On the trace above, 25 + 99 = 124, so stateD becomes 124, which is even.
      low += 99;
      stateD = low % 128;
      if (low % 2 == 0)
      {
        int unused = 2 % 2;
      }
    }
    // 124 + 41 = 165, so stateC becomes 37; 165 is odd, so the block below is skipped on this
    // trace.
    int next = stateD + 41;
    stateC = next % 128;
    if (next % 2 == 0)
    {
      ((OathAuthenticator) null).baseHashCode();
      throw null;
    }
  }

  // Decodes an obfuscated string: grid substitution on character pairs, then an XOR mask.
  private static String decodeString(String encoded, byte key, int length)
  {
    char[] source = encoded != null ? encoded.toCharArray() : null;
    int m = 0;
    // FlagState fields are static scratch space, so the whole decode holds FlagState.LOCK to keep
    // concurrent calls from overwriting each other's indexes and characters.
    synchronized (FlagState.LOCK)
    {
      char[] table = alphabet;
      char size = gridSize;
      char[] decoded = new char[length];
      int limit = 0;
      // An odd length leaves the last char without a partner; it is decoded only by subtracting
      // key, and limit keeps it out of the pair loop. Length 5 gives pairs (0,1) and (2,3), with
      // char 4 handled here.
      if (length % 2 != 0)
      {
        limit = length - 1;
        decoded[limit] = ((char)(source[limit] - key));
      }
      else
      {
        limit = length;
      }
      if (limit > 1)
        for (FlagState.index = 0; FlagState.index < limit; FlagState.index += 2)
        {
          FlagState.charA = source[FlagState.index];
          FlagState.charB = source[(FlagState.index + 1)];
          // A pair of equal chars skips the grid and subtracts key from both.
          if (FlagState.charA == FlagState.charB)
          {
            decoded[FlagState.index] = ((char)(FlagState.charA - key));
            decoded[(FlagState.index + 1)] = ((char)(FlagState.charB - key));
          }
          else
          {
            // Each char code is split into a row and a column of the grid; with size 4, char 9
            // gives row 2, column 1.
            FlagState.rowA = (FlagState.charA / size);
            FlagState.colA = (FlagState.charA % size);
            FlagState.rowB = (FlagState.charB / size);
            FlagState.colB = (FlagState.charB % size);
            // Same column: both move up one row with wrap-around, since (row + size - 1) % size
            // turns row 0 into size - 1.
            if (FlagState.colA == FlagState.colB)
            {
              FlagState.rowA = ((FlagState.rowA + size -1) % size);
              FlagState.rowB = ((FlagState.rowB + size -1) % size);

              int first = FlagState.rowA * size + FlagState.colA;
              int second = FlagState.rowB * size + FlagState.colB;
              decoded[FlagState.index] = table[first];
              decoded[(FlagState.index + 1)] = table[second];
            }
            else if (FlagState.rowA == FlagState.rowB)
            {
              // Same row: both move one column left with the same wrap-around rule.
              FlagState.colA = ((FlagState.colA + size -1) % size);
              FlagState.colB = ((FlagState.colB + size -1) % size);
              int first = FlagState.rowA * size + FlagState.colA;
              int second = FlagState.rowB * size + FlagState.colB;
              decoded[FlagState.index] = table[first];
              decoded[(FlagState.index + 1)] = table[second];
            }
            else
            {
              // Rectangle case: the columns are swapped, so (0,1) and (2,3) become (0,3) and
              // (2,1).
              int first = FlagState.rowA * size + FlagState.colB;
              int second = FlagState.rowB * size + FlagState.colA;
              decoded[FlagState.index] = table[first];
              decoded[(FlagState.index + 1)] = table[second];
            }
          }
        }
      // The mask is applied to every position after substitution, including the odd trailing char
      // and equal pairs.
      for (m = 0; m < length; m++)
        decoded[m] = ((char)(decoded[m] ^ 0x359A));
      return new String(decoded);
    }
  }

  /**
   * Runs an AuthSession built from the caller's handles and buffers and returns execute()'s status
   * code, or -100 if any setter, execute or getter throws IOException.
   */
  public int authenticate(Pointer context, Pointer keyHandle, Pointer outHandle, int flags, int mode, byte[] data, int[] results)
  {
    int unused = 2 % 2;
    int result;
    done:
    {
      try
      {
        AuthSession session = new AuthSession();
        session.setContext(context);
        session.setKeyHandle(keyHandle);
        session.setOutHandle(outHandle);
        session.setFlags(flags);
        session.setMode(mode);
        session.setInput(data);
        session.setResults(results);
        // execute runs only after every setter has been applied.
        result = session.execute();
        byte[] output = session.getOutput();
        // Copies output.length bytes into data from index 0, so data must be at least that long or
        // arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(output, 0, data, 0, output.length);
        // After the copy the session's own output array is wiped, so only the caller's data keeps
        // the bytes.
        ArgChecks.wipe(output);
        int[] sessionResults = session.getResults();
        System.arraycopy(sessionResults, 0, results, 0, sessionResults.length);
      }
      catch (IOException e)
      {
        // break done skips the stateB update below but still reaches the stateA update.
        result = -100;
        break done;
      }
      int a = stateA;
      // (a & 0x5E) + (a | 0x5E) equals a + 0x5E, so sum is a + 93.
      int sum = (a & 0x5E) + (a | 0x5E) - 1;
      stateB = sum % 128;
      if (sum % 2 == 0)
      {
        int dummy = 3 / 5;
      }
      else
      {
        int next = stateC + 61;
        stateD = next % 128;
        int parity = next % 2;
      }
    }
    int b = stateB;
    // sum is b + 29; an even sum returns result.
    int sum = (b & 0x1D) + (b | 0x1D);
    stateA = sum % 128;
    if (sum % 2 == 0)
    {
      int next = stateD + 103;
      stateC = next % 128;
      int parity = next % 2;
      return result;
    }
    int next = stateD + 61;
    int low = stateC = next % 128;
    int parity = next % 2;
    int after = low + 25;
    stateD = after % 128;
    int afterParity = after % 2;
    ((OathAuthenticator) null).baseHashCode();
    throw null;
  }

  /**
   * Same flow as authenticate with a UuidAuthSession, which also takes inputSize and a separate
   * output array that receives the result bytes.
   */
  public int authenticateUuid(Pointer context, Pointer keyHandle, Pointer outHandle, int flags, int mode, byte[] input, int inputSize, byte[] output, int[] results)
  {
    int unused = 2 % 2;
    int start = stateC + 75;
    stateD = start % 128;
    int startParity = start % 2;
    int result;
    done:
    {
      try
      {
        UuidAuthSession session = new UuidAuthSession();
        session.setContext(context);
        session.setKeyHandle(keyHandle);
        session.setOutHandle(outHandle);
        session.setFlags(flags);
        session.setMode(mode);
        session.setInput(input);
        session.setInputSize(inputSize);
        session.setOutput(output);
        session.setResults(results);
        result = session.authenticate();
        byte[] sessionOutput = session.getOutput();
        // output must be at least as long as the session's output array.
        System.arraycopy(sessionOutput, 0, output, 0, sessionOutput.length);
        ArgChecks.wipe(sessionOutput);
        int[] sessionResults = session.getResults();
        System.arraycopy(sessionResults, 0, results, 0, sessionResults.length);
      }
      catch (IOException e)
      {
        // -100 marks any IOException from setup, authenticate or the getters.
        result = -100;
        break done;
      }
      int step = stateD + 87;
      stateC = step % 128;
      if (step % 2 == 0)
      {
        int a = stateA;
        int mixed = (a ^ 0x29) - (a | 0x29);
        stateB = mixed / 19790;
        int rest = mixed % 4;
      }
      else
      {
        int a = stateA;
        // (a & 0x6B) + (a | 0x6B) equals a + 0x6B.
        int mixed = (a & 0x6B) + (a | 0x6B);
        stateB = mixed % 128;
        int rest = mixed % 2;
      }
    }
    // Two chained steps: stateD = (stateC + 89) % 128, then stateC = (stateD + 39) % 128. With
    // stateC at 0 this gives 89 and then 128 % 128 = 0, and since 128 is even the first branch is
    // taken.
    int first = stateC + 89;
    int low = first % 128;
    stateD = low;
    int firstParity = first % 2;
    int second = low + 39;
    int high = second % 128;
    stateC = high;
    check:
    {
      if (second % 2 == 0)
      {
        int a = stateA;
        int mixed = a ^ 0x4E | (a ^ 0x4E | (~a | 0x4E));
        int shifted = mixed >>> mixed;
        stateB = shifted >> 30023;
        if (shifted >>> 2 != 0)
        {
          break check;
        }
      }
      else
      {
        int a = stateA;
        // diff is a ^ 0x33 and carry is twice a & 0x33, so sum is a + 0x33.
        int diff = a & ~0x33 | ~a & 0x33;
        int carry = (a & 0x33) << 1;
        int sum = (diff & carry) + (carry | diff);
        stateB = sum % 128;
        if (sum % 2 != 0)
        {
          break check;
        }
      }
      high += 17;
      stateD = high % 128;
      if (high % 2 == 0)
      {
        throw null;
      }
      return result;
    }
    low += 47;
    stateC = low % 128;
    if (low % 2 == 0)
    {
      throw null;
    }
    return result;
  }

  /**
   * Runs a ProvisionedAuthSession with the full argument set. When pin is null, the session gets a
   * Pointer built by reflection in place of PIN bytes. Returns execute()'s code, or -100 on
   * IOException; any other throwable is rethrown unchecked.
   */
  public int authenticateProvisioned(Pointer context, Pointer keyHandle, Pointer outHandle, int flags, int mode, int auxFlags, byte[] input, int inputSize, byte[] output, int outputSize, int counter, int extra, byte[] pin, int pinSize, int pinMode, byte[] challenge, int challengeSize, byte[] response, int responseSize, int options, int algorithm, byte[] resultBuffer, int[] results)
  {
    try
    {
      int unused = 2 % 2;
      int result;
      done:
      {
        // break failed leads to the -100 assignment, while break done jumps past it.
        failed:
        {
          ProvisionedAuthSession session;
          try
          {
            session = new ProvisionedAuthSession();
            session.setContext(context);
            session.setKeyHandle(keyHandle);
            session.setOutHandle(outHandle);

            session.setFlags(flags);
            session.setMode(mode);
            session.setAuxFlags(auxFlags);
            session.setInput(input);
            session.setInputSize(inputSize);
            session.setOutput(output);
            session.setOutputSize(outputSize);
            session.setCounter(counter);
            session.setExtra(extra);
          }
          catch (IOException e)
          {
            break failed;
          }

          if (pin == null)
          {
            int next = stateD + 81;
            stateC = next % 128;
            int parity = next % 2;
            Pointer pinHandle;
            try
            {
              Object[] args = { 0L };
              // The decoded class is loaded and its (long) constructor is called with 0L.
              // Color.argb(0, 0, 0, 0) is 0, so the requested length is 19, and the key depends on
              // the process id.
              pinHandle = (Pointer) Class.forName(decodeString("", (byte) ((android.os.Process.myPid() >> 22) + 65), 19 - Color.argb(0, 0, 0, 0)).intern()).getDeclaredConstructor(long.class).newInstance(args);
            }
            catch (Throwable t)
            {
              try
              {
                // Reflective construction wraps constructor failures, so the cause is rethrown to
                // let an IOException reach the catch below; other throwables go to the outer
                // sneakyThrow handler.
                Throwable cause = t.getCause();
                if (cause != null)
                {
                  throw cause;
                }
                throw t;
              }
              catch (IOException e)
              {
                break failed;
              }
            }
            try
            {
              session.setPinHandle(pinHandle);
            }
            catch (IOException e)
            {
              break failed;
            }
            int a = stateA;
            int x = a ^ 0x77;
            int y = (a & 0x77 | x) << 1;
            int negX = -x;
            // y is 2 * (a | 0x77) and adding -x subtracts a ^ 0x77, so sum is a + 0x77.
            int sum = (y ^ negX) + ((y & negX) << 1);
            stateB = sum % 128;
            if (sum % 2 != 0)
            {
              int step = stateD + 87;
              stateC = step % 128;
              int stepParity = step % 2;
            }
          }
          else
          {
            // The parity of stateD + 53 picks between two branches that both pass the PIN bytes to
            // setPin.
            int next = stateD + 53;
            stateC = next % 128;
            if (next % 2 == 0)
            {
              try
              {
                session.setPin(pin);
              }
              catch (IOException e)
              {
                break failed;
              }
              int crash = 0 / 0;
            }
            else
            {
              try
              {
                session.setPin(pin);
              }
              catch (IOException e)
              {
                break failed;
              }
            }
            int b = stateB;
            // doubled is 2 * (b | 0x23) and negated is -(b ^ 0x23), so sum is b + 0x23.
            int doubled = (b ^ 0x23 | b & 0x23) << 1;
            int negated = -(~b & 0x23 | b & ~0x23);
            int sum = (doubled & negated) + (negated | doubled);
            stateA = sum % 128;
            if (sum % 2 != 0)
            {
              int dummy = 4 % 4;
            }
          }

          // These setters run on both PIN paths, after setPin or setPinHandle.
          try
          {
            session.setPinSize(pinSize);
            session.setPinMode(pinMode);
            session.setChallenge(challenge);
            session.setChallengeSize(challengeSize);
            session.setResponse(response);
            session.setResponseSize(responseSize);
            session.setOptions(options);
            session.setAlgorithm(algorithm);
            session.setResultBuffer(resultBuffer);
            session.setResultsArray(results);
            result = session.execute();
            byte[] sessionOutput = session.getResultBuffer();
            // resultBuffer must be at least as long as the session's result buffer.
            System.arraycopy(sessionOutput, 0, resultBuffer, 0, sessionOutput.length);
            ArgChecks.wipe(sessionOutput);
            int[] sessionResults = session.getResults();
            System.arraycopy(sessionResults, 0, results, 0, sessionResults.length);
          }
          catch (IOException e)
          {
            break failed;
          }
          int b = stateB;
          // 2 * (b | 0x14) - (b ^ 0x14) is b + 0x14, so sum is b + 19.
          int sum = ((b | 0x14) << 1) - (b ^ 0x14) - 1;
          stateA = sum % 128;
          if (sum % 2 != 0)
          {
            int dummy = 5 % 3;
          }
          break done;
        }
        // Reached only through break failed.
        result = -100;
      }
      // Both the success and failure paths step the counters here before returning.
      int next = stateC + 45;
      int low = stateD = next % 128;
      int parity = next % 2;
      int a = stateA;
      int common = a & 0xD;
      int diff = (a | 0xD) & ~common;
      int carry = common << 1;
      // diff is a ^ 0xD and carry is twice a & 0xD, so sum is a + 0xD.
      int sum = (diff & carry) + (diff | carry);
      stateB = sum % 128;
      int sumParity = sum % 2;
      int after = low + 21;
      stateC = after % 128;
      if (after % 2 == 0)
      {
        int crash = 85 / 0;
      }
      return result;
    }
    catch (Throwable undeclared)
    {
      // Rethrows checked throwables that the method does not declare without wrapping them.
      throw sneakyThrow(undeclared);
    }
  }

  private OathAuthenticator()
  {
  }

  /**
   * Sets an empty alphabet and a grid size of 4; calling it again resets both.
   */
  static void initStatics()
  {
    alphabet = new char[0];
    gridSize = '\004';
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to T is unchecked and erased, so the original throwable object is thrown unchanged
    // and the method never returns normally.
    throw (T) thrown;
  }

  /**
   * Returns Object's identity hash, because super here is Object.
   */
  private int baseHashCode()
  {
    return super.hashCode();
  }
}
