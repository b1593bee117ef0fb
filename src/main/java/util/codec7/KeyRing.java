/*
 * Stores a sequence of int entries, index 0 upward, and does arithmetic on them, with each
 * entry-level operation (validity, multiplyMod, reduce, width) handed to a shared Credential.
 * Rings are built from a top index, an int array (trailing zeros trimmed) or packed bytes, and
 * write back to bytes through toBytes. Scaling (removeKey, getSubRing), entrywise combining
 * (absorb), a repeated shift-and-subtract reduction (valueOf) and a Horner-style fold (foldKey)
 * all rely on knowing the highest non-zero entry. Every method that replaces keys in place calls
 * updateTopIndex afterwards. The static dispatch picks its work from the sum of its first two int
 * arguments.
 */
package util.codec7;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import util.codec9.Slot;

public final class KeyRing {
	/**
	 * Supplies the entry width, the validity test and the multiplyMod and reduce operations used
	 * throughout; copies and results share this same reference.
	 */
	private Credential credential;
	/**
	 * Entry i sits at index i; trailing zeros may occur, so index lookups scan down from the end.
	 */
	private int[] keys;
	/**
	 * Highest index holding a non-zero entry, or -1 when all are zero; keyAt, foldKey and equals
	 * read it, so it must be refreshed after keys change.
	 */
	private int topIndex;

	
/**
 * Reads parameters[0] as an int[] for cases 2 and 3 and as a KeyRing for case 1 and the byte
 * encoding below.
 */
public static Object dispatch(Object[] parameters, int a, int b, int c) {
    // Checking each bit pattern of a, b and c shows this expression equals a + b for every c, so c
    // never matters; for example -444170439 + 444170442 = 3 selects case 3.
    switch(a*193+b*193+(~(~a|b)|~c)*-192+(~(~c|~b)|~(~a|~b))*-384+(~(a|b|c)|(~(~c|~b|a)|~(~a|~b|c)))*192) {
        case 1:
            // Looks only at the last array slot: returns keys.length - 1 when that slot is
            // non-zero, else -1.
            return lastNonZeroIndex(parameters);
        case 3: {
                int[] keys = (int[]) parameters[0];
                // Scans down from the end, so the first non-zero hit is the highest one; an
                // all-zero or empty array gives -1.
                for(int i2=keys.length-1; i2>=0; i2--) {
                    if(keys[i2]!=0) {
                        return i2;
                    }
                }
                return -1;
            }
        case 2: {
                int[] keys = (int[]) parameters[0];
                // Finds the highest non-zero index through case 3, then returns the entry stored
                // there, or 0 when every entry is zero.
                int index = (Integer) dispatch(new Object[]{keys}, -444170439, 444170442, (int)System.currentTimeMillis());
                return index!=-1 ? keys[index] : 0;
            }
    }
    
    KeyRing keyRing = (KeyRing)parameters[0];
    int bitCount = 8;
    int extraBytes = 0;
    // Raises bitCount in steps of 8 until it covers credential.getWidth(), with a minimum of 8;
    // width 12 gives bitCount 16 and extraBytes 1, so two bytes per entry.
    for(; keyRing.credential.getWidth()>bitCount; bitCount+=8) ++extraBytes;
    byte[] bytes = new byte[keyRing.keys.length*(extraBytes + 1)];
    for (int pos=0, i=0; i<keyRing.keys.length; i++) {
        for(int shift=0; shift<bitCount; shift+=8) {
            // Writes each entry low byte first: with two bytes per entry, 0x0ABC becomes 0xBC then
            // 0x0A, matching the order the byte constructor reads back.
            bytes[pos++] = (byte)(keyRing.keys[i]>>>shift);
        }
    }
    return bytes;
}

/**
 * Produces output[0] with the same length as input; seed and cipherKey need at least four chars,
 * because both registers are indexed modulo 4 and keyRegister[2] is adjusted up front.
 */
private static void decodeString(String seed, int engineVal, String cipherKey, String input, char constant, Object[] output) {
    char[] inChars = input == null ? null : input.toCharArray();
    char[] keyChars = cipherKey == null ? null : cipherKey.toCharArray();
    char[] seedChars = seed == null ? null : seed.toCharArray();

    Slot slot = new Slot();
    char[] dataRegister = new char[seedChars.length];
    char[] keyRegister = new char[keyChars.length];
    System.arraycopy(seedChars, 0, dataRegister, 0, dataRegister.length);
    System.arraycopy(keyChars, 0, keyRegister, 0, keyRegister.length);
    dataRegister[0] ^= constant;
    keyRegister[2] += (char)engineVal;

    char[] outChars = new char[inChars.length];
    for (slot.slotIndex = 0; slot.slotIndex < outChars.length; slot.slotIndex++) {
        // Each step reads the key slot two ahead and overwrites the slot three ahead; at step 0
        // keyPos is 2 and statePos is 3.
        int keyPos = (slot.slotIndex + 2) % 4;
        int statePos = (slot.slotIndex + 3) % 4;

        // The new register value is a multiply-with-carry step: data times 32718 plus the key
        // slot, kept below 65535; slot holds both the step index and this value.
        slot.setApplicationContext = (char)(((dataRegister[slot.slotIndex % 4] * 32718) + keyRegister[keyPos]) % 65535);
        // The quotient by 65535 becomes the carry stored back into the key register, so each step
        // changes the state the next step reads.
        keyRegister[statePos] = (char)(((dataRegister[statePos] * 32718) + keyRegister[keyPos]) / 65535);
        dataRegister[statePos] = slot.setApplicationContext;

		// XORs the fresh register value with the input char and the three static fields, each
		// first XORed with the same long; the char cast keeps only the low 16 bits.
		outChars[slot.slotIndex] = (char)(int)(dataRegister[statePos] ^ inChars[slot.slotIndex] ^ (keyLong^0xDC5D22B8C0A59EBL) ^ ((int)(keyMask^0xDC5D22B8C0A59EBL)) ^ ((char)(int)(keyChar^0xDC5D22B8C0A59EBL)));
    }

    output[0] = new String(outChars);
}

	private static int lastIndex(int[] keys) {
        // Calls dispatch case 3, since -444170439 + 444170442 = 3: the highest non-zero index, or
        // -1.
        return (Integer)dispatch(new Object[]{keys}, -444170439, 444170442, (int)System.currentTimeMillis());
    }
	
	// value stored at the last non-zero index, or 0
	private static int lastIndexOf(int[] keys) {
     	  // -1006200184 + 1006200186 = 2, so dispatch case 2 does the work.
     	  return (Integer)dispatch(new Object[]{keys}, -1006200184, 1006200186, (int)System.currentTimeMillis());
    }

    
    /**
     * Checks only the final slot, so an array with zeros at the end reports -1 even when earlier
     * entries are non-zero.
     */
    private static int lastNonZeroIndex(Object[] parameters) {
     	  KeyRing keyRing = (KeyRing)parameters[0];
          int result = 0;
      	  int[] keys = keyRing.keys;

      	  int index =  keys.length - 1;
          if (keys[index] == 0) {
              result = -1;
          }

          else {
              result = index;
          }
          return result;
    }

    // drops trailing zero entries
    private static int[] extendKeys(int[] keys) {
     	  // An all-zero input collapses to a single zero entry; otherwise [3, 5, 0, 0] gives last
     	  // = 1 and the copy [3, 5].
     	  int last = lastIndex(keys);
        if (last == -1) {
            return new int[1];
        }
        if (keys.length != (last + 1)) {
            int[] trimmed = new int[last + 1];
            System.arraycopy(keys, 0, trimmed, 0, last + 1);
            return trimmed;
        }
        // Reached only when the last slot is already non-zero, so no trimming is needed.
        return (int[]) IntArrayUtil.dispatch(new Object[]{keys}, 1437526584, -1437526584, (int)System.currentTimeMillis());
    }

    private static boolean keysEqual(int[] keys1, int[] keys2) {

        // Compares up to each array's highest non-zero index, so trailing zeros are ignored: [1,
        // 2] and [1, 2, 0] are equal.
        int k1 = lastIndex(keys1);
        if (k1 == lastIndex(keys2)) {
            for (int i=0; i<=k1; i++) {
                if (keys1[i] != keys2[i])
                    return false;
            }
        }
        else {
            return false;
        }

        return true;
    }

    private static int[] shiftKeys(int[] keys, int bits) {

        int lastIndx = lastIndex(keys);
        if (lastIndx != -1) {
            // Puts bits zero entries in front and drops trailing zeros: [3, 5, 0] shifted by 2
            // becomes [0, 0, 3, 5]; an all-zero input gives [0].
            int[] newKeys = new int[lastIndx + 1 + bits];
            System.arraycopy(keys, 0, newKeys, bits, lastIndx + 1);
            return newKeys;
        }
        else {
            return new int[1];
        }
    }

    private int[] xorKeys(int[] keys1, int[] keys2) {

        int[] returnKeys;
        // The result takes the longer length; on equal lengths keys1 is the one copied.
        if (keys1.length >= keys2.length) {
            returnKeys = new int[keys1.length];
            System.arraycopy(keys1, 0, returnKeys, 0, keys1.length);
            // From here keys1 names the shorter array, so the loop below never runs past either
            // one.
            keys1 = keys2;
        }
        else {
            returnKeys = new int[keys2.length];
            System.arraycopy(keys2, 0, returnKeys, 0, keys2.length);
        }

        // combine with the entries of the shorter array
        for (int i=keys1.length-1; i>=0; i--) {
            // Entries beyond the shorter array's length keep the longer array's values unchanged.
            returnKeys[i] = (Integer) Credential.dispatch(new Object[]{returnKeys[i], keys1[i]}, -481156215, 481156216, returnKeys[i]);
        }

        return returnKeys;
    }

    private int[] mergeKeys(int[] keys1, int[] keys2) {

        // Repeatedly removes shifted, scaled copies of keys2 from a copy of keys1 until merged's
        // highest index falls below keys2's.
        int keys2Index = lastIndex(keys2);

        if (keys2Index != -1) {
            int[] merged = new int[keys1.length];
            // mult is computed once from keys2's top entry; each round scales it by merged's
            // current top entry.
            int mult = credential.reduce(lastIndexOf(keys2));
            System.arraycopy(keys1, 0, merged, 0, merged.length);

            // If merged becomes all zero, lastIndex gives -1, which is below keys2Index, so the
            // loop stops.
            while (keys2Index <= lastIndex(merged)) {
                int factor = credential.multiplyMod(lastIndexOf(merged), mult);
                // Shifting keys2 by the index gap lines its top entry up with merged's top entry
                // before the two are combined.
                merged = xorKeys(transform(shiftKeys(keys2, lastIndex(merged) - keys2Index), factor), merged);
            }

            return merged;
        }
        else {
            // Reached when keys2 has no non-zero entry, so there is no top entry to pass to
            // reduce; this branch ends by throwing.
            int engineVal = ViewConfiguration.getTapTimeout() >> 16;
            long threadTime = SystemClock.currentThreadTimeMillis();
            char constant = (char)((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 33530);
            Object[] output = new Object[1];
            decodeString("", engineVal, "", "", constant, output);
            throw new ArithmeticException(((String) output[0]).intern());
        }
    }

    private int[] transform(int[] keys, int factor) {

        // A zero factor or an all-zero input gives [0]; otherwise the result is trimmed to the
        // highest non-zero index.
        int ind = lastIndex(keys);
        if (ind == -1 || factor == 0) {
            return new int[1];
        }

        if (factor == 1) {
        	return  (int[]) IntArrayUtil.dispatch(new Object[]{keys}, 1437526584, -1437526584, (int)System.currentTimeMillis());
        }

        int[] newKeys = new int[ind + 1];

        for (int i=ind; i>=0; i--) {
            // Every kept entry is scaled by factor through multiplyMod; zeros pass through the
            // same call.
            newKeys[i] = credential.multiplyMod(keys[i], factor);
        }

        return newKeys;
    }

    /**
     * Sets topIndex to the highest non-zero index, or -1 when all entries are zero, matching
     * dispatch case 3.
     */
    private void updateTopIndex() {
        for (int i=keys.length-1; i>=0; i--) {
            if (keys[i] != 0) {
                topIndex = i;
                return;
            }
        }
        topIndex = -1;
    }

	/**
	 * Builds text from decodeString results around credential.toString(), then, per entry,
	 * credential.decodeAll of the value followed by its index.
	 */
	@Override public String toString() {
		StringBuilder sb = new StringBuilder();

        int engineVal = TextUtils.getOffsetAfter("", 0) - 2024828873;
        char constant = (char)((ViewConfiguration.getKeyRepeatDelay() >> 16) + 53868);
        Object[] output = new Object[1];
        decodeString("", engineVal, "", "", constant, output);
        sb.append(((String) output[0]).intern()).append(credential.toString());

        engineVal = -1060066615 - ExpandableListView.getPackedPositionChild(0L);
        constant = (char)(21855 - (android.os.Process.myTid() >> 22));
        output = new Object[1];
        decodeString("", engineVal, "", "", constant, output);
        String str = sb.append(((String) output[0]).intern()).toString();

        // str carries all the text so far; each pass appends one entry's decoded value and its
        // index, each followed by a decodeString separator.
        for (int i=0; i<keys.length; i++) {
            StringBuilder line = new StringBuilder().append(str).append(credential.decodeAll(keys[i]));

            engineVal = AndroidCharacter.getMirror('0') - 48;
            constant = (char)(TextUtils.getCapsMode("", 0, 0) + 34046);
            output = new Object[1];
            decodeString("", engineVal, "", "", constant, output);
            line.append(((String) output[0]).intern()).append(i);

            engineVal = Color.rgb(0, 0, 0) - 67551891;
            constant = (char)(TextUtils.getTrimmedLength("") + 31759);
            output = new Object[1];
            decodeString("", engineVal, "", "", constant, output);
            str = line.append(((String) output[0]).intern()).toString();
        }

        StringBuilder tail = new StringBuilder().append(str);
        long threadTime = SystemClock.currentThreadTimeMillis();
        engineVal = 1086552039 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
        constant = (char)(Drawable.resolveOpacity(0, 0) + 11283);
        output = new Object[1];
        decodeString("", engineVal, "", "", constant, output);
        return tail.append(((String) output[0]).intern()).toString();
    }

	@Override public int hashCode() {

        // Mixes in every stored entry, trailing zeros included, in order with multiplier 31.
        int hash = credential.hashCode();

        for (int i=0; i<this.keys.length; i++) {
        	hash = hash * 31 + keys[i];
        }

        return hash;
    }

    @Override public boolean equals(Object object) {

        if  ((object == null || !(object instanceof KeyRing))
        	  ) {
            return false;
        }

        KeyRing keyRing = (KeyRing)object;

        // Checks topIndex as well, then compares entries only up to the highest non-zero index.
        return (credential.equals(keyRing.credential)) && (topIndex == keyRing.topIndex) && keysEqual(keys, keyRing.keys);
    }

    public final byte[] toBytes() {
        // dispatch reads parameters[0] as this ring; the two selectors sum to 0, which is no case
        // label, so the byte encoding runs.
        return (byte[]) dispatch(new Object[]{this}, -1120135709, 1120135709, System.identityHashCode(this));
    }

    public final void removeKey(int index) {

    	// Indices that credential.isValid rejects lead to the throwing branch and leave keys
    	// untouched; accepted ones scale every entry by index.
    	if (credential.isValid(index)) {
            int[] newKeys =  transform(keys, index);
            this.keys=newKeys;
            updateTopIndex();
    	}
        else {
            int engineVal = -1247273793 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            char constant = (char)(43814 - (ViewConfiguration.getTouchSlop() >> 8));
            Object[] output = new Object[1];
            decodeString("", engineVal, "", "", constant, output);
            throw new ArithmeticException(((String) output[0]).intern());
        }

    }

    // returns new key ring

    public final KeyRing getSubRing(int i) {

        if (credential.isValid(i)) {
            // The new ring's constructor trims trailing zeros again and sets its own topIndex;
            // this ring is not changed.
            return new KeyRing(credential, transform(keys, i));
        }
        else {
            int engineVal = -1247273793 - (ViewConfiguration.getPressedStateDuration() >> 16);
            long packed = ExpandableListView.getPackedPositionForChild(0, 0);
            char constant = (char)(43813 - (packed < 0L ? -1 : packed == 0L ? 0 : 1));
            Object[] output = new Object[1];
            decodeString("", engineVal, "", "", constant, output);
            throw new ArithmeticException(((String) output[0]).intern());
        }

    }

    public final KeyRing valueOf(KeyRing keyRing) {
        // Leaves both rings unchanged and returns what is left of this ring's entries after
        // mergeKeys reduces them by keyRing's.
        return new KeyRing(credential, mergeKeys(keys, keyRing.keys));
    }

    // modifies this key ring in place

    public final void absorb(KeyRing keyRing) {
        // Replaces keys with a fresh array as long as the longer of the two; topIndex is
        // recomputed because combining can zero out the top entries.
        keys = xorKeys(keys, keyRing.keys);
        updateTopIndex();
    }

    // folds the keys from the top index down using the multiplier

    public final int foldKey(int multiplier) {

        // Needs topIndex of at least 0; with entries [k0, k1, k2] and m the result is
        // multiplyMod(multiplyMod(k2, m) ^ k1, m) ^ k0.
        int result = keys[topIndex];

        for (int i=topIndex-1; i>=0; i--) {
        	result = credential.multiplyMod(result, multiplier) ^ keys[i];
        }
        return result;
    }

    // returns 0 outside the used range

    public final int keyAt(int index) {

        // Indices past topIndex may still be inside the array, but they hold only trailing zeros.
        if (index < 0 || index > topIndex) {
            return 0;
        }
        return keys[index];
    }

    public final int tag() {
    	// Selectors sum to 1, so dispatch case 1 checks only the last array slot of this ring.
    	return (Integer) dispatch(new Object[]{this}, -806929138, 806929139, System.identityHashCode(this));
    }

    public KeyRing(Credential credential, int topIndex) {
        this.credential = credential;
        this.topIndex = topIndex;
        // topIndex 3 gives [0, 0, 0, 1]: a single entry of 1 at the top.
        this.keys = new int[topIndex + 1];
        keys[topIndex] = 1;
    }


    public KeyRing(KeyRing keyRing) {
        // Shares the same Credential reference and copies topIndex directly rather than
        // recomputing it.
        this.credential = keyRing.credential;
        this.topIndex = keyRing.topIndex;
        this.keys = (int[]) IntArrayUtil.dispatch(new Object[]{keyRing.keys}, 1437526584, -1437526584, (int)System.currentTimeMillis());
    }

    public KeyRing(Credential credential, int[] keys) {
        this.credential = credential;
        // Trims trailing zeros before updateTopIndex, so topIndex ends up at the array's last slot
        // or -1 for [0].
        this.keys = extendKeys(keys);
        updateTopIndex();
    }

    public KeyRing(Credential credential, byte[] bytes) {
        this.credential = credential;
        int bitCount = 8;
        int index = 0;
        // Uses the same bitCount rule as the byte encoding, so index + 1 is the bytes per entry;
        // width 12 means two.
        for(; credential.getWidth()>bitCount; bitCount+=8,index++) ; // index + 1 bytes per key
        if(bytes.length%(index + 1)==0) {
            keys = new int[bytes.length/(index + 1)];

            for (int b=0, i=0; i<keys.length; i++) {
                for(int shift=0; shift<bitCount; shift+=8) {
                    // XOR onto a zero entry acts as OR here, rebuilding the value low byte first.
                    keys[i] ^= ((bytes[b++]&0xff) << shift);
                }

                // Each decoded entry must pass credential.isValid, or the byte input is rejected.
                if (!this.credential.isValid(keys[i])) {
                    long packed = ExpandableListView.getPackedPositionForChild(0, 0);
                    int engineVal = (packed < 0L ? -1 : packed == 0L ? 0 : 1) - 376285880;
                    char constant = (char)(KeyEvent.getMaxKeyCode() >> 16);
                    Object[] output = new Object[1];
                    decodeString("", engineVal, "", "", constant, output);
                    throw new IllegalArgumentException(((String) output[0]).intern());
                }
            }

            // A multi-entry input must end in a non-zero entry; only a single entry may be zero.
            if(keys.length==1 || keys[keys.length-1]!=0) {
                updateTopIndex();
            }
            else {
                int engineVal = -376285881 - Drawable.resolveOpacity(0, 0);
                char constant = (char) View.MeasureSpec.getMode(0);
                Object[] output = new Object[1];
                decodeString("", engineVal, "", "", constant, output);
                throw new IllegalArgumentException(((String) output[0]).intern());
            }
        }
        
        else {
            int engineVal = Color.argb(0, 0, 0, 0) - 376285881;
            char constant = (char)(-1 - ExpandableListView.getPackedPositionChild(0L));
            Object[] output = new Object[1];
            decodeString("", engineVal, "", "", constant, output);
            throw new IllegalArgumentException(((String) output[0]).intern());
        }
        
    }


    /**
     * Mixed into every output char of decodeString, each after an XOR with the same long.
     */
    private static long keyLong = -3043125126904420869L;
    private static int keyMask = -1945478677;
    private static char keyChar = '\u59eb';
}
