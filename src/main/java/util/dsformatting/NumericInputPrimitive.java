package util.dsformatting;

import com.welrotec.idp.mobile.otp.dsformatting.InputPrimitive;
import com.welrotec.idp.mobile.otp.dsformatting.Primitive;
import com.welrotec.idp.mobile.otp.dsformatting.primitive.NumericInputDialogPrimitive;

import util.auth.crypto.CounterState;
import util.dsformatting.transaction.InputBase;

/**
 * Represents a numeric input dialog of type NID with DIGIT input format, passed to InputDialog
 * with a fixed 12 as the third argument. getDescription prepends text from decodeText, which
 * copies a slice of the static table and then undoes, in order, a bit-marked differencing, a left
 * rotation, an optional reversal and a constant offset. decodeText holds CounterState.lock because
 * its loop index is a static field there. The accessors also advance four static counters kept
 * modulo 128, seeded by the static block.
 */
public class NumericInputPrimitive extends InputDialog implements NumericInputDialogPrimitive {

 @Override
 public InputPrimitive.InputFormat getInputFormat() {
  int start = stateD;
  int step = start + 101;
  stateA = step % 128;
  step = start + 51;
  int reduced = step % 128;
  stateA = reduced;
  check: {
   if (step % 2 == 0) {
    // Java masks an int shift count to five bits, so << 86 shifts by 22.
    int shifted = stateC << 86;
    stateB = 0;
    if (shifted >>> 2 != 0) {
     break check;
    }
   } else {
    int sum = stateC + 37;
    stateB = sum % 128;
    if (sum % 2 != 0) {
     break check;
    }
   }
   // Runs only when neither branch broke out of the check block.
   reduced += 19;
   stateD = reduced % 128;
  }
  InputPrimitive.InputFormat format = InputPrimitive.InputFormat.DIGIT;
  step = stateD + 91;
  stateA = step % 128;
  if (step % 2 == 0) {
   int state = stateC;
   int mixed = state | 0x14;
   int merged = state & 0x14 | mixed;
   // merged equals mixed here, so for mixed above 1 this stores 1 - 27556 = -27555.
   stateB = ((mixed | merged) + 1) % (merged & mixed) - 27556;
   return format;
  }
  int state = stateC;
  int masked = state & 0x77;
  int merged = state ^ 0x77 | masked;
  // Reduces to (state & 0x77) + (state | 0x77), that is state + 0x77; with stateC at 1, stateB
  // becomes 120.
  int sum = ((masked | merged) << 1) - (merged ^ masked);
  stateB = sum % 128;
  return format;
 }

 @Override
 public Primitive.PrimitiveType getType() {
  int state = stateC;
  // Equals state + 0x69, so with stateC at 1 the sum is 106 and the even branch is taken.
  int sum = (state & 0x69) + (state | 0x69);
  stateB = sum % 128;
  Primitive.PrimitiveType type;
  if (sum % 2 != 0) {
   int step = stateD + 43;
   stateA = step % 128;
   type = Primitive.PrimitiveType.NID;
   int trap = 75 / 0;
  } else {
   type = Primitive.PrimitiveType.NID;
  }
  int step = stateD + 27;
  stateA = step % 128;
  return type;
 }

 public NumericInputPrimitive(int id, String prompt, int maxDigits, int fontColorRes, InputBase.DialogConfig conf) {
  super(id, prompt, 12, maxDigits, fontColorRes, conf);
 }

 @Override
 public String getDescription() {
  int step = stateA + 91;
  stateD = step % 128;
  String key = decodeText(new int[0],false ,"").intern() ;
  key =key+super.getDescription() ;

  int state = stateB;
  // sum is state + 0x2c and the next line gives sum - 1, so from stateB 0 the result is 43.
  int sum = ((state | 0x2c) << 1) - (state ^ 0x2c);
  int next = ~sum + (sum << 1);
  stateC = next % 128;
  if (next % 2 == 0) {
   throw new NullPointerException();
  }
  int base = stateA;
  step = base + 121;
  stateD = step % 128;
  step = base + 45;
  stateD = step % 128;
  if (step % 2 != 0) {
   int trap = 57 / 0;
  }

  return key;
 }

 // Decodes a slice of the character table described by offset, length, shift and rotation.
 private static String decodeText(int[] keyTable,boolean reverse,String code) {

  byte[] dataBuff = null;
  try {
   if (code != null) {
    dataBuff = code.getBytes("ISO-8859-1");
   }
   synchronized (CounterState.lock) {
    // keyTable carries four control words: start and length of the slice in table, a value
    // subtracted from every char, and a left-rotation count.
    int offset = keyTable[0];
    int length = keyTable[1];
    int diffKey = keyTable[2];
    int reverseSize = keyTable[3];
    char[] map = table;
    char[] codeBuff = new char[length];
    System.arraycopy(map, offset, codeBuff, 0, length);
    // diff add to code
    if (dataBuff != null) {
     char last = 0;
     char[] codeBuff2 = new char[length];
     CounterState.index = 0;
     while (CounterState.index  < length) {
      int isChange=dataBuff[CounterState.index ];
      if (isChange == 1) {
       codeBuff2[CounterState.index ] = (char) ((codeBuff[CounterState.index ] << 1) + 1 - last);
      } else {
       codeBuff2[CounterState.index ] = (char) ((codeBuff[CounterState.index ] << 1) - last);
      }
      last = codeBuff2[CounterState.index ];
      CounterState.index ++;
     }
     codeBuff = codeBuff2;
    }
    // adjust
    if (reverseSize > 0) {
     char[] codeBuff2 = new char[length];
     System.arraycopy(codeBuff, 0, codeBuff2, 0, length);
     System.arraycopy(codeBuff2, 0, codeBuff, length - reverseSize,
       reverseSize);
     System.arraycopy(codeBuff2, reverseSize, codeBuff, 0, length
       - reverseSize);
    }
    // reverse
    if (reverse) {
     char[] codeBuff2 = new char[length];
     CounterState.index = 0;
     while (CounterState.index  < length) {
      codeBuff2[CounterState.index ] = codeBuff[length
        - CounterState.index  - 1];
      CounterState.index ++;
     }
     codeBuff = codeBuff2;
    }
    // reduce
    if (diffKey > 0) {
     CounterState.index = 0;
     while (CounterState.index  < length) {
      codeBuff[CounterState.index ] = (char) (codeBuff[CounterState.index ] - keyTable[2]);
      CounterState.index ++;
     }
    }
    String org = new String(codeBuff);
    return org;
   }
  } catch (Throwable e) {
   throw sneakyThrow(e);
  }
 }

 /**
  * The cast to T is erased, so the original Throwable is thrown as is; the RuntimeException return
  * type only lets callers write throw sneakyThrow(e).
  */
 private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
  throw (T) thrown;
 }

 // state counters mixed on every call
 private static char[] table;
 private static int stateA = 1;
 private static int stateB;
 private static int stateC;
 private static int stateD;
 static {
  // With stateA initialised to 1, step is 92, so stateD becomes 92 and the exception below is not
  // thrown at class load.
  initTable();
  stateB =0;
  stateC =1;
  int step = stateA + 91;
  stateD = step % 128;
  if (step % 2 != 0) {
   throw new NullPointerException();
  }
 }

 static void initTable() {
  table = new char[]{};
 }
}
