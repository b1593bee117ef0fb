package util.dsformatting;

import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.dsformatting.DsDataFormatException;
import com.welrotec.idp.mobile.otp.dsformatting.Primitive;
import com.welrotec.idp.mobile.otp.dsformatting.TextPrimitive;
import com.welrotec.idp.mobile.otp.dsformatting.primitive.HiddenTextPrimitive;

import util.auth.crypto.CounterStateC;
import util.secure.SecureStringImpl;
import util.sdk.otp.transaction.Page;

/**
 * Represents a hidden text field of type E in BINARY format, passed to Page with a fixed 225 and
 * the given label and coordinates. assertInputData copies the secure string's bytes, has
 * checkLength compare their count with getMinimumInputLength and getMaximumInputLength, and only
 * then wraps them in a new SecureStringImpl for the parent's check. A length error throws
 * DsDataFormatException whose message is text from the static decodeText followed by the violated
 * bound. The accessors and checks also advance four static counters kept modulo 128.
 */
public class SecureTextPrimitive extends Page implements HiddenTextPrimitive{

 @Override
 public Primitive.PrimitiveType getType() {
  int step = stateA + 85;
  int reduced = step % 128;
  stateD = reduced;
  step = reduced + 43;
  stateA = step % 128;
  // common, diff and carry add state and 0x65 without a plus sign; the sum is state + 0x65, so
  // stateC of 1 gives 102 and the even branch adjusts stateA.
  int state = stateC;
  int common = state & 0x65;
  int diff = (state | 0x65) & ~common;
  int carry = common << 1;
  int sum = ((diff | carry) << 1) - (diff ^ carry);
  stateB = sum % 128;
  if (sum % 2 == 0) {
   reduced += 111;
   stateA = reduced % 128;
  }
  Primitive.PrimitiveType type = Primitive.PrimitiveType.E;
  int current = stateD;
  int probe = current + 73;
  int folded = probe % 128;
  stateA = folded;
  if (probe % 2 != 0) {
   int base = stateB;
   int rem = -1 % ((base & ~0x55) % (base ^ 0xffffffaa));
   stateC = rem / 28149;
   if (rem + 4 != 0) {
    current += 109;
    stateA = current % 128;
    return type;
   }
  } else {
   int base = stateB;
   // mixed is base + 0x52 and next is mixed - 1; from stateB 102 this is 183, odd, so the method
   // returns here.
   int mixed = (base ^ 0x52) + ((base & 0x52) << 1);
   int next = ~mixed + (mixed << 1);
   stateC = next % 128;
   if (next % 2 != 0) {
    current += 109;
    stateA = current % 128;
    return type;
   }
  }
  folded += 37;
  stateD = folded % 128;
  int trap = 1 / 0;
  return type;
 }
 private static  char[] alphabet ;
 private static  boolean reverse;
 private static  int shift;
 private static  boolean forward;
 // state counters mixed on every call
 private static  int stateA  ;
 private static int stateB;
 private static int stateC;
 private static int stateD;
 static {
  // stateA is never set in this block, so it is 0 and stateD ends at 81.
  stateD = 1;
  initAlphabet();
  stateB =0;
  stateC=1;
  int step = stateA + 81;
  stateD = step % 128;
 }

 public SecureTextPrimitive(String label, int x, int y) {
  super(225, label, x, y);
 }

 @Override
 public TextPrimitive.TextFormat getTextFormat() {
  int step = stateD + 91;
  int reduced = step % 128;
  stateA = reduced;
  int state = stateC;
  int common = state & 0x35;
  // Reduces to state + 0x35; with stateC at 1 the sum is 54, the else branch runs and a is 31.
  int sum = ((state | 0x35) & ~common) + (common << 1);
  stateB = sum % 128;
  int a;
  if (sum % 2 != 0) {
   reduced += 101;
   int next = reduced % 128;
   stateD = next;
   a = reduced % 2 == 0 ? 26 : 89;
   next += 23;
   stateA = next % 128;
  } else {
   int next = reduced + 5;
   stateD = next % 128;
   reduced += 61;
   stateD = reduced % 128;
   a = 31;
  }
  if (a != 31) {
   throw new NullPointerException();
  }
  TextPrimitive.TextFormat textFormat=TextPrimitive.TextFormat.BINARY;
  int base = stateB;
  // Reduces to base + 0x13.
  int value = (base & 0x14) + (base | 0x14) - 1;
  stateC = value % 128;
  return textFormat;
 }

 @Override
 public void assertInputData(final SecureString sss) {
  // The length check runs on the raw bytes first, so too-short or too-long input throws
  // DsDataFormatException before super.assertInputData sees it.
  byte[] orgBuff = sss.toByteArray();
  checkLength(orgBuff);
  SecureString nn =new SecureStringImpl(orgBuff, false);
  super.assertInputData(nn );
  int step = stateD + 25;
  int reduced = step % 128;
  stateA = reduced;
  int state = stateB;
  int mixed = state | 0x41;
  // Reduces to state + 0x41.
  int next = (mixed << 1) - ~-(~(state & 0x41) & mixed) - 1;
  stateC = next % 128;
  if (next % 2 == 0) {
   reduced += 63;
   stateD = reduced % 128;
  }
 }

 private void checkLength(byte[] buff) {
  int state = stateB;
  // Reduces to state + 0x4b.
  int next = -2 - ~((state & 0x4c) + (state | 0x4c));
  stateC = next % 128;
  // Breaking out of this block means the input is shorter than the minimum and leads to the
  // minimum-length exception after it; falling through goes on to the maximum check.
  check: {
   if (next % 2 == 0) {
    int length = buff.length;
    int minimum = getMinimumInputLength();
    int trap = 45 / 0;
    if (length < minimum) {
     break check;
    }
   } else {
    int current = stateD;
    int step = current + 49;
    stateA = step % 128;
    step = current + 119;
    stateA = step % 128;
    if (buff.length < getMinimumInputLength()) {
     break check;
    }
   }
   if (buff.length > getMaximumInputLength()) {
    stateA = (stateD + 99) % 128;
    // makeMeasureSpec(0, 0) packs zero size and zero mode, so the offset argument is 0x7f; the
    // maximum length is appended to the decoded text.
    throw new DsDataFormatException(decodeText(null, "",null,0x7f - View.MeasureSpec.makeMeasureSpec(0,  0))
      .intern()+ getMaximumInputLength());
   }
   int base = stateC;
   // Reduces to base + 0x61.
   int sum = ((base | 0x61) << 1) - (base ^ 0x61);
   stateB = sum % 128;
   return;
  }
  // For a double-tap timeout below 65536 the shift yields 0, so the offset is 0x7f, the same as on
  // the maximum path.
  String errMsg=decodeText(null, "",null,0x7f - ( ViewConfiguration.getDoubleTapTimeout()>>16) ) .intern();
  String exMsg =  errMsg + getMinimumInputLength();
  throw new DsDataFormatException(exMsg);
 }

 // Maps indices back through the alphabet in reverse order, taken from bytes, chars or ints.
 private static  String decodeText(int[] keys,String indexKey,String text,int reverseSize) {
  try {
   char[] dd = text != null ? text.toCharArray() : null;
   byte[] dataBuff = indexKey != null ? indexKey.getBytes("") : null;

   int length;
   // The lock is needed because the loop index and length are static fields of CounterStateC.
   synchronized (CounterStateC.lock) {
    char[] map = alphabet;
    // shift is subtracted from every looked-up char, and the char cast keeps the low 16 bits.
    int diffKey = shift;

    // forward wins over reverse; both are set only in initAlphabet, where forward is true, so
    // calls take this byte path. Bytes are read last to first and offset by reverseSize, so bytes
    // 2 and 5 with reverseSize 1 give map[6] then map[3], each minus shift.
    if (forward) {
     length  = dataBuff.length;
     char[] codeBuff2 = new char[length];
     CounterStateC.length = length;
     CounterStateC.index = 0;
     while (CounterStateC.index   < CounterStateC.length) {
      codeBuff2[CounterStateC.index ] =
        (char)(map[dataBuff[CounterStateC.length - CounterStateC.index  - 1]
          + reverseSize] - diffKey );
      CounterStateC.index++;
     }
     return new String(codeBuff2);
    }

    // Reads the chars of text last to first and subtracts reverseSize from each index instead of
    // adding it.
    if (reverse) {
     length  = dd.length;
     char[] codeBuff2 = new char[length];
     CounterStateC.length = length;
     CounterStateC.index = 0;
     while (CounterStateC.index   < CounterStateC.length) {
      codeBuff2[CounterStateC.index ] =
        (char)(map[dd[CounterStateC.length - CounterStateC.index  - 1]
          - reverseSize] - diffKey );
      CounterStateC.index++;
     }
     return new String(codeBuff2);
    }
    // Reached only when both flags are false: the ints of keys, read last to first, minus
    // reverseSize.
    length = keys.length;
    char [] codeBuff2 = new char[length];
    CounterStateC.length = length;

    for ( CounterStateC.index = 0;CounterStateC.index  < CounterStateC.length;CounterStateC.index+=1) {
     codeBuff2[CounterStateC.index ] =
       (char)(map[keys[CounterStateC.length - CounterStateC.index  - 1]
         - reverseSize] - diffKey );
    }
    String org= new String(codeBuff2) ;


    return org;

   }
  } catch (Throwable e) {
   throw sneakyThrow(e);
  }
 }

 private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
  throw (T) thrown;
 }

 static void initAlphabet() {
  forward = true;
  alphabet = new char[]{
  };
  reverse = true;
  shift = 0x104;

 }

}
