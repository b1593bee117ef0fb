/*
 * Holds one authentication mode's two secrets and a list of entries, with accessors that also
 * rewrite a set of static counters modulo 128. Those counters are static, so every instance and
 * every call shares them, and each method branches on the parity of values mixed from them. Text
 * such as the mode name and the error message comes from textOf, which runs a 16-round Feistel
 * pass over an int array using keySchedule as round keys. That makes initKeys, run from the static
 * initializer, a precondition for any text. wipeSecrets clears both secrets in place.
 */
package util.secure.auth;

import android.graphics.Color;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.core.util.SecureString;

import util.auth5.AuthException;
import util.auth.crypto.CipherHelper;

import java.util.Vector;

class SecureAuthModes extends AuthModeBase implements AuthModeProvider {

    // Counters that only steer the scrambled control flow.
    private static int flowCounter = 1;
    /**
     * Round keys for textOf: words 0 to 15 feed the rounds and words 16 and 17 the final
     * whitening; textOf works on a clone, never on this array.
     */
    private static int[] keySchedule;
    /**
     * flowSeed, flowMask and flowStep are read and rewritten by the accessors, so the branch each
     * call takes depends on every earlier call.
     */
    private static int flowSeed;
    private static int flowMask;
    private static int flowStep;

    /**
     * Replaced by setCodeSecret and wiped in place by wipeSecrets; getCodeSecret hands out this
     * very reference.
     */
    private SecureString codeSecret = AuthCode.create();
    /**
     * Stays null until setModeSecret runs; wipeSecrets checks for null before wiping it.
     */
    private SecureString modeSecret = null;
    /**
     * Vector synchronizes each call; duplicates and null entries are accepted because addEntry
     * does no checks.
     */
    private Vector<AuthEntry> entries = new Vector<AuthEntry>();

    static {
        // Must run before anything that reaches textOf, which clones keySchedule.
        initKeys();
        flowSeed = 0;
        flowMask = 1;
        int sum = flowCounter + 59;
        // flowCounter starts at 1, so flowStep starts at (1 + 59) % 128 = 60.
        flowStep = sum % 128;
        int parity = sum % 2;
    }

	@Override
	public String getName() {
		int zero = 2 % 2;
		int sum = flowCounter + 33;
		int step = sum % 128;
		flowStep = step;
		int parity = sum % 2;
		int next = step + 1;
		flowCounter = next % 128;
		int nextParity = next % 2;
		int mask = flowMask;
		// The mix reduces to mask + 0x27, since twice (a | b) minus (a ^ b) is a + b; with
		// flowMask 1 that is 40, which is even, so the else branch sets branch to 77.
		int mixed = ((mask ^ 0x27 | mask & 0x27) << 1) - ~-(~mask & 0x27 | mask & ~0x27) - 1;
		flowSeed = mixed % 128;
		int branch;
		if (mixed % 2 != 0) {
			step += 19;
			flowCounter = step % 128;
			branch = step % 2 == 0 ? 89 : 68;
		} else {
			step += 63;
			flowCounter = step % 128;
			int stepParity = step % 2;
			branch = 77;
		}
		if (branch == 68) {
			textOf(new int[]{}, 27 - View.MeasureSpec.getSize(0)).intern();
			throw null;
		}
		// The name length comes from a framework call on the constant 0L, so the name does not
		// depend on instance state.
		return textOf(new int[]{}, 26 - ExpandableListView.getPackedPositionChild(0L)).intern();
	}

    public SecureString getCodeSecret() {
    	int zero = 2 % 2;
    	int sum = flowStep + 93;
    	flowCounter = sum % 128;
    	int parity = sum % 2;
    	int mask = flowMask;
    	// (mask ^ 0x6c) plus twice (mask & 0x6c) is mask + 0x6c, so mixed is mask + 107; for mask
    	// 1 that is 108, which is even, and the field is returned.
    	int mixed = (mask ^ 0x6c) + ((mask & 0x6c) << 1) - 1;
    	flowSeed = mixed % 128;
    	if (mixed % 2 != 0) {
    		((SecureAuthModes) null).superHashCode();
    		throw null;
    	}
        return codeSecret;
    }

    public void setCodeSecret(SecureString codeSecret) {
    	int zero = 2 % 2;
    	int step = flowStep;
    	int sum = step + 55;
    	flowCounter = sum % 128;
    	int parity = sum % 2;
    	int mask = flowMask;
    	int next = mask + 1;
    	flowSeed = next % 128;
    	int nextParity = next % 2;
    	// Assigned before either exit, so both paths keep the new secret; the previous
    	// SecureString is replaced by reference only.
    	this.codeSecret = codeSecret;
    	int later = step + 79;
    	int counter = later % 128;
    	flowCounter = counter;
    	int laterParity = later % 2;
    	// ~x equals -x - 1, so this is (mask ^ 0x65) plus twice (mask & 0x65), that is mask +
    	// 0x65; for mask 1 that is 102, which is even, so the method goes on past the early
    	// return.
    	int mixed = (mask ^ 0x65) - ~-(-((mask & 0x65) << 1)) - 1;
    	flowSeed = mixed % 128;
    	if (mixed % 2 != 0) {
    		step += 115;
    		flowCounter = step % 128;
    		if (step % 2 == 0) {
    			int fraction = 4 / 5;
    		}
    		return;
    	}
    	counter += 3;
    	flowStep = counter % 128;
    	int counterParity = counter % 2;
    }

    public SecureString getModeSecret() {
    	int zero = 2 % 2;
    	int sum = flowStep + 13;
    	int counter = sum % 128;
    	flowCounter = counter;
    	if (sum % 2 == 0) {
    		int mask = flowMask;
    		flowSeed = -1 >>> (mask << mask) >> 22184;
    	} else {
    		int mask = flowMask;
    		int mixed = (mask & 0x7c) + (mask | 0x7c) - 1;
    		flowSeed = mixed % 128;
    		int parity = mixed % 2;
    	}
        // Null if setModeSecret was never called; the reference is captured before the counter
        // updates that follow.
        SecureString res = modeSecret;
        counter += 3;
        flowStep = counter % 128;
        int parity = counter % 2;
        int seed = flowSeed;
        int xored = seed & ~0x2f | ~seed & 0x2f;
        int doubled = -(-((seed & 0x2f) << 1));
        // Adds xored and doubled with xor and carry, giving seed + 0x2f in all.
        int mixed = (xored ^ doubled) + ((doubled & xored) << 1);
        flowMask = mixed % 128;
        int mixedParity = mixed % 2;
        return res;
    }

    public void setModeSecret(SecureString modeSecret) {
    	int zero = 2 % 2;
    	int seed = flowSeed;
    	int xored = seed & ~0x73 | ~seed & 0x73;
    	int one = 1;
    	int doubled = -(-((seed & 0x73) << 1));
    	// Equals seed + 0x73; with flowSeed at its initial 0 that is 115, which is odd, so the
    	// storing path at 187 is taken.
    	int mixed = (xored ^ doubled) + ((xored & doubled) << 1);
    	flowMask = mixed % 128;
    	if (mixed % 2 == 0) {
    		this.modeSecret = modeSecret;
    		((SecureAuthModes) null).superHashCode();
    		throw null;
    	}
    	int sum = flowCounter + 11;
    	int step = sum % 128;
    	flowStep = step;
    	int parity = sum % 2;
    	// Stored here too, so the secret is set whichever parity branch runs.
    	this.modeSecret = modeSecret;
    	int grown = ((seed | 4) << 1) - (seed ^ 4);
    	// grown is seed + 4 and ~grown + 2 * grown is grown - 1, so next is seed + 3.
    	int next = ~grown + (grown << 1);
    	flowMask = next % 128;
    	int branch;
    	if (next % 2 == 0) {
    		branch = 2;
    	} else {
    		int stepSum = step + 49;
    		flowCounter = stepSum % 128;
    		branch = (stepSum % 2 == 0 ? 0 : one) != 0 ? 77 : 49;
    	}
    	if (branch != 2) {
    		return;
    	}
    	int fault = 64 / 0;
    	step += 73;
    	flowCounter = step % 128;
    	int stepParity = step % 2;
    }

    public void addEntry(AuthEntry entry) {
        int zero = 2 % 2;
        int step = flowStep;
        int sum = step + 41;
        flowCounter = sum % 128;
        if (sum % 2 == 0) {
        	int masked = -(-(flowSeed & 0x77));
        	// Java masks an int shift distance to 5 bits, so 25741 acts as 13; masked is at most
        	// 0x77, so flowMask becomes 0.
        	flowMask = masked >> 25741;
        	// Nonzero exactly when masked is 8 or more.
        	if (masked >>> 3 != 0) {
        		entries.addElement(entry);
        		return;
        	}
        } else {
        	int seed = flowSeed;
        	int both = seed & 0x45;
        	int xored = (seed | 0x45) & ~both;
        	int doubled = -(-(both << 1));
        	// xored is seed ^ 0x45 and doubled is twice seed & 0x45, so mixed is seed + 0x45.
        	int mixed = ((xored | doubled) << 1) - (xored ^ doubled);
        	flowMask = mixed % 128;
        	if (mixed % 2 != 0) {
        		entries.addElement(entry);
        		return;
        	}
        }
        step += 87;
        flowCounter = step % 128;
        int parity = step % 2;
        // Each path through addEntry appends the entry exactly once.
        entries.addElement(entry);
        ((SecureAuthModes) null).superHashCode();
        throw null;
    }

    public int entryCount() {
    	int zero = 2 % 2;
    	int step = flowStep;
    	int sum = step + 117;
    	flowCounter = sum % 128;
    	int parity = sum % 2;
    	int next = step + 19;
    	flowCounter = next % 128;
    	if (next % 2 == 0) {
    		int mask = flowMask;
    		int mixed = -(-(mask ^ 0x64)) ^ (mask | 0x64);
    		flowSeed = mixed % mixed - 7520;
    	} else {
    		int mask = flowMask;
    		int xored = mask ^ 0x75;
    		int doubled = -(-((mask & 0x75) << 1));
    		// Sums xored and doubled with xor and carry, giving mask + 0x75.
    		int mixed = (xored ^ doubled) + ((doubled & xored) << 1);
    		flowSeed = mixed % 128;
    		int mixedParity = mixed % 2;
    	}
        // Read once; the returned count is this snapshot even if entries change afterward.
        int count = entries.size();
        int seed = flowSeed;
        int both = seed & 0x2b;
        int mixed = ((seed ^ 0x2b | both) << 1) - ((seed | 0x2b) & ~both);
        flowMask = mixed % 128;
        if (mixed % 2 == 0) {
        	int stepSum = flowStep + 41;
        	flowCounter = stepSum % 128;
        	int stepParity = stepSum % 2;
        }
        return count;
    }

    public AuthEntry getEntry(int index) throws AuthException {
    	int zero = 2 % 2;
    	int counter = flowCounter;
    	int sum = counter + 33;
    	flowStep = sum % 128;
    	check: {
    		if (sum % 2 != 0) {
    			int seed = flowSeed % 125;
    			// seed already lies in -124..124, so % 17919 leaves it unchanged.
    			flowMask = seed % 17919;
    			if (seed - 3 == 0) {
    				break check;
    			}
    		} else {
    			int seed = flowSeed + 31;
    			flowMask = seed % 128;
    			if (seed % 2 == 0) {
    				break check;
    			}
    		}
    		counter += 63;
    		flowStep = counter % 128;
    		if (counter % 2 != 0) {
    			int fraction = 4 / 5;
    		}
    	}
        // Only the upper bound is checked here; a negative index reaches Vector.elementAt, which
        // throws ArrayIndexOutOfBoundsException.
        if (index >= entries.size()) {
            // Error code 1; Color.green(0) is 0, so the message length passed to textOf is 64.
            throw new AuthException(1, textOf(new int[]{}, Color.green(0) + 64).intern());
        }
        AuthEntry entry = entries.elementAt(index);
        int seed = flowSeed;
        int both = seed & 9;
        // ~-(-x) is -x - 1, so this is (seed & 9) + (seed | 9), that is seed + 9.
        int mixed = both - ~-(-(seed ^ 9 | both)) - 1;
        flowMask = mixed % 128;
        if (mixed % 2 == 0) {
        	((SecureAuthModes) null).superHashCode();
        	throw null;
        }
        int stepSum = flowCounter + 121;
        flowStep = stepSum % 128;
        int parity = stepSum % 2;
        return entry;
    }

	@Override
	public boolean matchesMode() {
		int zero = 2 % 2;
		int sum = flowCounter + 117;
		int step = sum % 128;
		flowStep = step;
		int parity = sum % 2;
		int seed = flowSeed;
		// Reduces to seed + 0x1d.
		int mixed = ((seed ^ 0x1d | seed & 0x1d) << 1) - (~seed & 0x1d | seed & ~0x1d);
		flowMask = mixed % 128;
		if (mixed % 2 == 0) {
			modeName.equals(textOf(new int[]{},
					(ViewConfiguration.getKeyRepeatTimeout() >> 16) + 7).intern());
			throw null;
		}
		step += 51;
		flowCounter = step % 128;
		int stepParity = step % 2;
		// View.MeasureSpec.getMode(0) is 0, so the name is compared with the first 7 decoded
		// chars.
		boolean result = modeName.equals(textOf(new int[]{},
				View.MeasureSpec.getMode(0) + 7).intern());
		int next = flowStep + 101;
		flowCounter = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		return result;
	}

	@Override
	public void wipeSecrets() {
        int zero = 2 % 2;
        int mask = flowMask;
        int both = mask & 0x5b;
        int either = -(-(mask | 0x5b));
        // both & either is both and both | either is either, so mixed is mask + 0x5b.
        int mixed = (both & either) + (both | either);
        flowSeed = mixed % 128;
        int parity = mixed % 2;
        SecureString code = codeSecret;
        // Each secret is null-checked on its own, so a missing mode secret does not stop the code
        // secret being wiped.
        if (code != null) {
        	mask += 55;
        	flowSeed = mask % 128;
        	int maskParity = mask % 2;
        	// Wiped in place; the field still refers to the same object, which getCodeSecret keeps
        	// returning.
        	code.wipe();
        	int currentMask = flowMask;
        	int next = ((currentMask | 0x10) << 1) - (currentMask ^ 0x10) - 1;
        	flowSeed = next % 128;
        	if (next % 2 != 0) {
        		int stepSum = flowStep + 57;
        		flowCounter = stepSum % 128;
        		int stepParity = stepSum % 2;
        	}
        }
        SecureString mode = modeSecret;
        if (mode != null) {
        	int seed = flowSeed;
        	int seedBoth = seed & 0x1f;
        	// (seed & 0x1f) + (seed | 0x1f) equals seed + 0x1f.
        	int next = seedBoth + (seed ^ 0x1f | seedBoth);
        	flowMask = next % 128;
        	int nextParity = next % 2;
        	int step = flowStep;
        	if (nextParity == 0) {
        		step++;
        		flowCounter = step % 128;
        		int stepParity = step % 2;
        		mode.wipe();
        		((SecureAuthModes) null).superHashCode();
        		throw null;
        	}
        	step += 3;
        	flowCounter = step % 128;
        	int stepParity = step % 2;
        	mode.wipe();
        } else {
        	int stepSum = flowCounter + 71;
        	flowStep = stepSum % 128;
        	int stepParity = stepSum % 2;
        }
        int sum = flowCounter + 125;
        int step = sum % 128;
        flowStep = step;
        int sumParity = sum % 2;
        int next = step + 31;
        flowCounter = next % 128;
        int nextParity = next % 2;
        int currentMask = flowMask;
        // Equals currentMask + 0x5d.
        int mixedAgain = (currentMask ^ 0x5d) + ((currentMask & 0x5d) << 1);
        flowSeed = mixedAgain % 128;
        if (mixedAgain % 2 == 0) {
        	step += 31;
        	flowCounter = step % 128;
        	if (step % 2 != 0) {
        		return;
        	}
        }
        throw null;
    }

    /**
     * Leaves the array that every textOf call clones for its round keys.
     */
    static void initKeys() {
    	keySchedule = new int[]{};
    }

	 /**
	  * Decodes key two ints at a time: each pair is split into four chars and becomes left and
	  * right 32-bit halves, then goes through 16 rounds and a whitening step, and the resulting
	  * four chars are appended; the first textLength chars form the result.
	  */
	 private static String textOf(int[] key, int textLength) {
			// The loop index and both halves live in static fields of CipherHelper, so concurrent
			// callers must be serialized on its lock.
			synchronized (CipherHelper.lock) {
		      char[] textBuffer = new char[4];
		      // Two chars per int; each step reads index and index + 1, so key.length must be
		      // even.
		      char[] text = new char[(key.length << 1)];
		      // Cloned because the schedule is reversed in place for every block.
		      int[] schedule = (int[]) keySchedule.clone();
		      CipherHelper.index = 0;
		      while (CipherHelper.index < key.length) {
		        textBuffer[0] = (char) (key[CipherHelper.index] >> 16);
		        textBuffer[1] = (char) key[CipherHelper.index];
		        textBuffer[2] = (char) (key[CipherHelper.index + 1] >> 16);
		        textBuffer[3] = (char) key[CipherHelper.index + 1];
		        CipherHelper.left = (textBuffer[0] << 16) + textBuffer[1];
		        CipherHelper.right = (textBuffer[2] << 16) + textBuffer[3];
		        // Reversed before the rounds and reversed back after, so each block runs with the
		        // round keys in reverse order and the next block starts from the same schedule.
		        CipherHelper.reverse(schedule);
		        for (int i = 0; i < 16; i++) {
		          CipherHelper.right = CipherHelper.round(CipherHelper.left ^= schedule[i])
		                  ^ CipherHelper.right;
		          int swap = CipherHelper.left;
		          CipherHelper.left = CipherHelper.right;
		          CipherHelper.right = swap;
		        }
		        // Undoes the swap from the last round before whitening with words 16 and 17.
		        int swap = CipherHelper.left;
		        CipherHelper.left = CipherHelper.right;
		        CipherHelper.right = swap;
		        CipherHelper.right = swap ^ schedule[16];
		        CipherHelper.left ^= schedule[17];
		        int leftWord = CipherHelper.left;
		        int rightWord = CipherHelper.right;
		        textBuffer[0] = (char) (CipherHelper.left >>> 16);
		        textBuffer[1] = (char) CipherHelper.left;
		        textBuffer[2] = (char) (CipherHelper.right >>> 16);
		        textBuffer[3] = (char) CipherHelper.right;
		        CipherHelper.reverse(schedule);
		        // Block at int index i fills chars 2i to 2i + 3, matching the two ints it came
		        // from.
		        text[(CipherHelper.index << 1)] = textBuffer[0];
		        text[((CipherHelper.index << 1) + 1)] = textBuffer[1];
		        text[((CipherHelper.index << 1) + 2)] = textBuffer[2];
		        text[((CipherHelper.index << 1) + 3)] = textBuffer[3];
		        CipherHelper.index = CipherHelper.index + 2;
		      }
		      // textLength must lie between 0 and 2 * key.length, or the String constructor
		      // throws.
		      return new String(text, 0, textLength);
			}
		  }

    /**
     * Gives private access to the superclass hashCode, whatever hashCode this class may have.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
