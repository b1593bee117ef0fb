/*
 * Maps key-strength parameters to byte sinks and maps key names to key specs. resolveKey compares
 * a KeySpec2's params against the default params and the four KeyIdentifiers levels, and returns
 * the matching sink from LayoutFactory. resolveSpec goes the other way: it turns a name into a
 * KeySpec2 with KeyFlags.DEFAULT by comparing it against names rebuilt at run time by
 * decodeString. Both methods throw IllegalArgumentException when nothing matches, with a decoded
 * prefix followed by the input. The static counters are shared by every call, and each step keeps
 * them in 0..127.
 */
package util.keys;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import util.codec4.KeyFlags;
import util.codec4.KeyParams;
import util.codec9.Seed;
import util.settings.LayoutFactory;
import util.types.CalendarStyles;
import util.core.ids.KeyIdentifiers;
import util.base.ByteSink;
import util.algorithms.KeySpec2;

final class KeyResolver {
	// Counters stepped on every call; their parity picks the branch taken.
	private static  int decodeRound;
    private static  int decodeStep = 1;
    private static  int callCounter = 1;
    private static  int callState;
    /**
     * Each key word is XORed with one 64-bit constant and then cast to char, so only the low 16
     * bits of that XOR reach the rounds.
     */
    private static  char H1 = 0x804c;
    private static  char H2= 0x49e4;
    private static  char H3 = 0x5681;
    private static  char H4 = 0x7068;

	/**
	 * The params are tested in a fixed order: default, LOW, MEDIUM, HIGH, then MAX. The first
	 * equal one decides the sink, so two constants that compare equal would always resolve to the
	 * earlier branch.
	 */
	static ByteSink resolveKey(KeySpec2 key) 
	{
		int zero = 2 % 2;
		int next = callState + 37;
		// The counter steps reduce modulo 128. For example, with callState at its start value 0,
		// next is 37, so callCounter becomes 37; the default branch then sets callState to 37 + 47
		// = 84.
		callCounter = next % 128;
		int parity = next % 2;
		if (key.getParams().equals(CalendarStyles.DEFAULT_PARAMS)) {
			ByteSink engine = (ByteSink) LayoutFactory.getLabelPalette(new Object[0], -37928396, 37928396, (int) System.currentTimeMillis());
			int after = callCounter + 47;
			callState = after % 128;
			int afterParity = after % 2;
			return engine;
		}
        else if (key.getParams().equals(KeyIdentifiers.PARAMS_LOW)) {
        	int after = callCounter + 65;
        	callState = after % 128;
        	if (after % 2 != 0) {
        		ByteSink engine = (ByteSink) LayoutFactory.getLabelPalette(new Object[0], -2125323960, 2125323961, (int) System.currentTimeMillis());
        		throw new ArithmeticException();
        	}
        	return (ByteSink) LayoutFactory.getLabelPalette(new Object[0], -2125323960, 2125323961, (int) System.currentTimeMillis());
        }
        else if (key.getParams().equals(KeyIdentifiers.PARAMS_MEDIUM)) return LayoutFactory.options();
        else if (key.getParams().equals(KeyIdentifiers.PARAMS_HIGH)) return LayoutFactory.byteSink();
        else if (key.getParams().equals(KeyIdentifiers.PARAMS_MAX)) {
        	ByteSink engine = LayoutFactory.stringDecoder();
        	int after = callState + 81;
        	callCounter = after % 128;
        	int afterParity = after % 2;
        	return engine;
        }
        else {
        	StringBuilder builder = new StringBuilder();
        	// Color.blue(0) is 0, so the decoded message prefix is 49 characters long.
        	int length = Color.blue(0) + 49;
        	Object[] results = new Object[1];
        	decodeString("", length, results);
        	// The message is the decoded prefix followed by the params' string form, which lets
        	// the unmatched value be read from the exception.
        	String message = builder.append(((String) results[0]).intern()).append(key.getParams()).toString();
        	throw new IllegalArgumentException(message);
        }
    }

	
    /**
     * Acts as the reverse of resolveKey. Each candidate name is decoded, interned and compared
     * with key.equals, so a null key fails at the first comparison instead of reaching the error
     * branch.
     */
    static KeySpec2 resolveSpec(final String key) {
    	int zero = 2 % 2;
    	int next = callCounter + 21;
    	callState = next % 128;
    	boolean matched;
    	// The parity of the stepped counter only picks which length expression feeds the decode
    	// for the default name; either way the result is compared the same way.
    	if (next % 2 != 0) {
    		int length = TextUtils.indexOf("", 'E', 0) * 5;
    		Object[] results = new Object[1];
    		decodeString("", length, results);
    		matched = key.equals(((String) results[0]).intern());
    	} else {
    		int length = 4 - TextUtils.indexOf("", '0', 0);
    		Object[] results = new Object[1];
    		decodeString("", length, results);
    		matched = key.equals(((String) results[0]).intern());
    	}
    	if (matched) return new KeySpec2(CalendarStyles.DEFAULT_PARAMS, KeyFlags.DEFAULT);

    	int lowLength = android.os.Process.getGidForName("") + 8;
    	Object[] lowResults = new Object[1];
    	decodeString("", lowLength, lowResults);
    	if (key.equals(((String) lowResults[0]).intern())) {
    		KeyParams params = KeyIdentifiers.PARAMS_LOW;
    		KeyFlags flags = KeyFlags.DEFAULT;
    		KeySpec2 keySpec2 = new KeySpec2(params, flags);
    		int after = callCounter + 63;
    		callState = after % 128;
    		int afterParity = after % 2;
    		return keySpec2;
    	}

    	int mediumLength = 7 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
    	Object[] mediumResults = new Object[1];
    	decodeString("", mediumLength, mediumResults);
    	if (key.equals(((String) mediumResults[0]).intern())) return new KeySpec2(KeyIdentifiers.PARAMS_MEDIUM, KeyFlags.DEFAULT);

    	// View.getDefaultSize(0, 0) returns 0 for an unspecified zero measure spec, so this length
    	// is 7.
    	int highLength = View.getDefaultSize(0, 0) + 7;
    	Object[] highResults = new Object[1];
    	decodeString("", highLength, highResults);
    	if (key.equals(((String) highResults[0]).intern())) {
    		KeySpec2 keySpec2 = new KeySpec2(KeyIdentifiers.PARAMS_HIGH, KeyFlags.DEFAULT);
    		int after = callState + 83;
    		callCounter = after % 128;
    		int afterParity = after % 2;
    		return keySpec2;
    	}

    	// A packed position of 0 has group 0, so this length is also 7.
    	int maxLength = ExpandableListView.getPackedPositionGroup(0L) + 7;
    	Object[] maxResults = new Object[1];
    	decodeString("", maxLength, maxResults);
    	if (key.equals(((String) maxResults[0]).intern())) return new KeySpec2(KeyIdentifiers.PARAMS_MAX, KeyFlags.DEFAULT);

    	StringBuilder builder = new StringBuilder();
    	long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
    	// The length is the sign of the elapsed CPU time plus 30, which is 31 whenever the process
    	// has used some CPU time.
    	int errorLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 30;
    	Object[] errorResults = new Object[1];
    	decodeString("", errorLength, errorResults);
    	String message = builder.append(((String) errorResults[0]).intern()).append(key).toString();
    	throw new IllegalArgumentException(message);
 	       }

	// Runs sixteen rounds over each pair of characters, keyed by H1 to H4.
	private static void decodeString(final String str, final int len, final Object[] results)
    {
		int zero = 2 % 2;
        char[] chars = str == null ? null : str.toCharArray();
        
        Seed cursor = new Seed();
        
        // The input is read in pairs, including index + 1, so str must have an even length for the
        // loop to stay in bounds.
        char[] results2 = new char[chars.length];
        char[] chars2 = new char[2];
        for (cursor.index = 0; cursor.index < chars.length; cursor.index+=2){
        	int next = decodeStep + 103;
        	decodeRound = next % 128;
        	if (next % 2 == 0) { chars2[0] = chars[cursor.index]; chars2[1] = chars[cursor.index +  1]; }
        	else   { chars2[1] = chars[cursor.index];   chars2[1] = chars[cursor.index]; }
        	// The round constant starts at 0xe370 and drops by 0x9e37 after each of the sixteen
        	// rounds.
        	int d = (int) 0xe370;
        	
        	 for  (int j = 0x0;  j < 0x10;  j++) {
  				char c1 = chars2[0]; char c2 = chars2[1];
  				// Each round first updates the second character from the first, then updates the
  				// first from the new second. Swapping these two steps would change every output
  				// pair.
  				c2 -= ((c1  +  d) ^ (c1  <<  0x4) + (char) ((long) H3 ^ 0x758a597358ebcc92L)  ^  (c1  >>>  0x5) + (char)  ((long) H1 ^ 0x758a597358ebcc92L)); chars2[1] = c2;
  				c1 -=((c2  +  d) ^ (c2  <<  0x4) + (char) ((long) H2  ^  0x758a597358ebcc92L)	
  				^  (c2  >>>  0x5) + (char)  ((long) H4 ^ 0x758a597358ebcc92L));

  				chars2[0] = c1; d -= 0x9e37;
  				int step = decodeStep + 63;
  				decodeRound = step % 128;
  				int stepParity = step % 2;
        }
        	 results2[cursor.index] = chars2[0];
        	 results2[cursor.index +  1] = chars2[1];
        }
        // Only the first len decoded characters are kept, so len must not exceed the input length.
        results[0] = new String(results2, 0, len);
}
}
