/*
 * Gathers the outcomes of push requests for a D1Task. Each onSuccess or onError call adds to the
 * results or errors list it was given and counts down the shared latch once, so a thread waiting
 * on that latch resumes after the expected number of callbacks. Successful responses are treated
 * as maps keyed by PushResponseKey, and a map is kept unless its message type is one string
 * rebuilt by decode.
 */
package com.galtador.welrotec.d1;

import android.text.TextUtils;
import android.view.KeyEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import util.payment.core.cursor.CipherCursor;

final class D1Task$15 implements D1Task.Callback
{
  private static int cursorPrimary = 0;

  private static int cursorSecondary = 1;

  private static int cursorTertiary = 0;

  private static int cursorQuaternary = 1;

  /**
   * longKey, intKey and charKey are each xored with the same constant and folded into one mask, of
   * which only the low 16 bits reach a decoded char.
   */
  private static long longKey = 6004812897570726729L;

  private static int intKey = -161275063;

  private static char charKey = '\ud2ce';

  final D1Task task
;

  /**
   * Receives response maps that pass the message type check; the list is the one passed to the
   * constructor.
   */
  final List results
;

  /**
   * Counted down once per onSuccess or onError call.
   */
  final CountDownLatch latch
;

  final List errors
;

  // Rebuilds a string by mixing the seed and mix slots and xoring them with each value character
  private static void decode(char key, String seed, String value, String mix, int i, Object[] objs)
  {
    int zero = 2 % 2;
    int counter = cursorQuaternary;
    cursorTertiary = (counter + 51) % 128;
    Object obj;
    if (mix != null)
    {
      counter += 125;
      cursorTertiary = counter % 128;
      obj = mix.toCharArray();
    }
    else
    {
      obj = mix;
    }
    char[] chars = (char[])obj;
    char[] value2 = (char[])(value != null ? value.toCharArray() : value);

    Object seedSource;
    if (seed != null)
    {
      cursorTertiary = (cursorQuaternary + 95) % 128;
      if ((cursorQuaternary + 95) % 128 % 2 != 0)
      {
        seedSource = seed.toCharArray();
        int trap = 3 / 0;
      }
      else
      {
        seedSource = seed.toCharArray();
      }
    }
    else
    {
      seedSource = seed;
    }
    char[] chars2 = (char[])seedSource;

    CipherCursor cursor = new CipherCursor();
    char[] chars3 = new char[chars2.length];
    char[] chars4 = new char[chars.length];

    // Seed and mix must each hold at least four chars, since slots 0 to 3 are read and written
    // below.
    System.arraycopy(chars2, 0, chars3, 0, chars3.length);
    System.arraycopy(chars, 0, chars4, 0, chars4.length);

    // The key changes seed slot 0, and i is added to mix slot 2, before the first step.
    chars3[0] ^= key;
    chars4[2] += (char)i;

    char[] decoded = new char[value2.length];

    cursor.index = 0;
    cursorQuaternary = (cursorTertiary + 67) % 128;
    while (cursor.index < value2.length)
    {
      int slot2 = (cursor.index + 2) % 4;
      int slot3 = (cursor.index + 3) % 4;

      // Each step computes carry = (seed[n % 4] * 32718 + mix[(n + 2) % 4]) % 65535; mix slot (n +
      // 3) % 4 takes the matching quotient and seed slot (n + 3) % 4 takes carry. For n = 0, the
      // step reads seed[0] and mix[2] and writes slot 3.
      cursor.carry = ((char)((chars3[(cursor.index % 4)] * 32718 + chars4[slot2]) % 65535));
      chars4[slot3] = ((char)((chars3[slot3] * 32718 + chars4[slot2]) / 65535));
      chars3[slot3] = cursor.carry;
      // The output char is the new seed slot xored with the value char and the key mask, so the
      // output has the same length as value.
      decoded[cursor.index] = ((char)(int)(chars3[slot3] ^ value2[cursor.index] ^ (longKey ^ 0x53556183f6632349L)
          ^ (int)(intKey ^ 0x53556183f6632349L)
          ^ (char)(int)(charKey ^ 0x53556183f6632349L)));
      cursor.index += 1;
    }

    objs[0] = new String(decoded);
  }

  D1Task$15(D1Task task, List results, CountDownLatch latch, List errors)
  {
    this.task = task;
    this.results = results;
    this.latch = latch;
    this.errors = errors;
  }

  /**
   * Passes the response on as a map; getClient does the latch countdown.
   */
  @Override
  public final void onSuccess(Object response)
  {
    int zero = 2 % 2;
    cursorPrimary = (cursorSecondary + 109) % 128;
    getClient((Map)response);
    cursorPrimary = (cursorSecondary + 37) % 128;
  }

  /**
   * A null map is dropped but still counts down the latch. The check uses !=, which compares
   * references; because intern() returns the canonical instance, a map is skipped only when it
   * holds that same canonical string.
   */
  private void getClient(Map<PushResponseKey, String> map)
  {
    int zero = 2 % 2;
    if (map != null)
    {
      cursorSecondary = (cursorPrimary + 79) % 128;
      if ((cursorPrimary + 79) % 128 % 2 == 0)
      {
        Object messageType = map.get(PushResponseKey.MESSAGE_TYPE);
        char key = (char)(49211 - KeyEvent.keyCodeFromString(""));
        int shift = -698040075 / TextUtils.getOffsetBefore("", 1);
        Object[] objs = new Object[1];
        decode(key, "", "", "\0\0\0\0", shift, objs);
        if (messageType != ((String)objs[0]).intern()) {
          this.results.add(map);
        }
      }
      else
      {
        Object messageType = map.get(PushResponseKey.MESSAGE_TYPE);
        char key = (char)(49211 - KeyEvent.keyCodeFromString(""));
        int shift = -698040075 - TextUtils.getOffsetBefore("", 0);
        Object[] objs = new Object[1];
        decode(key, "", "", "\0\0\0\0", shift, objs);
        if (messageType != ((String)objs[0]).intern()) {
          this.results.add(map);
        }
      }
    }
    this.latch.countDown();
    cursorSecondary = (cursorPrimary + 83) % 128;
  }

  /**
   * Records the exception and releases one latch count, so a waiting thread is not held up by a
   * failed call.
   */
  @Override
  public final void onError(D1Exception e)
  {
    int zero = 2 % 2;
    cursorPrimary = (cursorSecondary + 107) % 128;
    if ((cursorSecondary + 107) % 128 % 2 != 0)
    {
      this.errors.add(e);
      this.latch.countDown();
      int trap = 85 / 0;
      return;
    }
    this.errors.add(e);
    this.latch.countDown();
  }
}
