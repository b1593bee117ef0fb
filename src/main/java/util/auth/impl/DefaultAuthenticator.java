/*
 * Supplies BaseAuthenticator's three constructor strings by decoding each with a character-wise
 * XOR routine and interning the result. The routine keeps its loop counter and key in static
 * fields of CounterStateE, so it holds that class's lock for the whole decode.
 */
package util.auth.impl;

import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import util.auth.crypto.CounterStateE;

public class DefaultAuthenticator extends BaseAuthenticator {

    public DefaultAuthenticator() {
        super(decrypt("", 17182 - TextUtils.lastIndexOf("", '0', 0, 0)).intern(),
                decrypt("", 17597 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern(),
                decrypt("", 32141 - ExpandableListView.getPackedPositionGroup(0L)).intern());
    }

    private static long xorKey = 8207124408945005548L;

    private static String decrypt(String encoded, int key) {
        char[] ct = encoded != null ? encoded.toCharArray() : null;
        synchronized(CounterStateE.lock) {
            CounterStateE.key = (key);
            char[] ptValue = new char[ct.length];
            for (CounterStateE.index = 0; CounterStateE.index < ct.length; CounterStateE.index++) {
                // Each output char is the input char XORed with (index * key) ^ xorKey, and the
                // char cast keeps only the low 16 bits of that long.
                ptValue[CounterStateE.index] = (char) (ct[CounterStateE.index] ^ ((CounterStateE.index * CounterStateE.key) ^ xorKey));
            }
            return new String(ptValue);
        }
    }

}
