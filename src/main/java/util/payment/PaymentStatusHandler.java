/*
 * Holds up to four SecureTextView fields for a card's number, expiry, description and code, plus
 * the strings used to separate, mask and date-format them. showDetails applies expiryPattern to
 * the shared output date format and hands the card loader, algorithm and a PaymentStatusCallback
 * to SecureCardLoader.dispatch. That callback later reads the views and separator through the
 * package-level static accessors here and formats expiry bytes with formatExpiry. maskDetails and
 * wipeAll mask or clear the views afterwards. The static branchCounter and branchState are updated
 * by almost every method, and many methods throw depending on their parity, so outcomes depend on
 * the calls made before.
 */
package util.payment;

import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.galtador.welrotec.d1.core.D1CCallback;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import util.transport.core.codec.DecodeState;
import util.y.reflect.SecureCardLoader;
import util.masked.SecureTextView;

public class PaymentStatusHandler {
    /**
     * decodeCounter and decodeToggle are a separate counter pair used only by decodeString.
     */
    private static int decodeCounter;
    private static int decodeToggle = 1;
    static int branchCounter = 1;
    private static char keyChar = '\u8dcb';
    private static int keyInt = -1945478677;
    private static long keyLong = 992430377379977707L;
    /**
     * Both date formats are static, so every handler shares them; OUTPUT_DATE_FORMAT uses whatever
     * pattern the most recent showDetails applied.
     */
    private static final String DECODED_TEXT;
    private static final SimpleDateFormat INPUT_DATE_FORMAT;
    private static final SimpleDateFormat OUTPUT_DATE_FORMAT;
    static int branchState;
    private String algorithm;
    private SecureCardLoader cardLoader;
    SecureTextView numberView;
    SecureTextView expiryView;
    SecureTextView descriptionView;
    private SecureTextView codeView;
    private String maskText;
    String separator;
    private String expiryPattern;

    static {
        // The decodeString arguments are computed from platform calls at class load; the results
        // become DECODED_TEXT and the pattern for INPUT_DATE_FORMAT.
        int i1 = ImageFormat.getBitsPerPixel(0) + 1553117540;
        char c = (char) (View.combineMeasuredStates(0, 0) + 14637);
        Object[] result = new Object[1];
        decodeString("", i1, "\0\0\0\0", "", c, result);
        DECODED_TEXT = ((String) result[0]).intern();
        int i2 = -1 - TextUtils.lastIndexOf("", '0');
        char c1 = (char) (18251 - (ViewConfiguration.getWindowTouchSlop() >> 8));
        Object[] result1 = new Object[1];
        decodeString("", i2, "\0\0\0\0", "", c1, result1);
        String pattern = ((String) result1[0]).intern();
        // Locale.US fixes how the input pattern parses month and day names regardless of the
        // device locale.
        Locale locale = Locale.US;
        INPUT_DATE_FORMAT = new SimpleDateFormat(pattern, locale);
        // Created with the default pattern; showDetails replaces its pattern each time it runs.
        OUTPUT_DATE_FORMAT = new SimpleDateFormat();
        int i3 = branchCounter + 107;
        branchState = i3 % 128;
        int i4 = i3 % 2;
    }

    // Entry point used by other classes to read the code view of a handler passed in args[0]
    public static Object dispatch(Object[] args, int i1, int i2, int i3) {
        // The three int arguments are ignored; args[0] must be a PaymentStatusHandler.
        return readCodeView(args);
    }

    static String formatExpiry(byte[] bytes) {
        int i1 = 2 % 2;
        // With branchCounter even the sum is odd, so the date is formatted and
        // NullPointerException thrown; with branchCounter 1 the sum 116 is even and the formatted
        // text is returned.
        int i2 = branchCounter + 115;
        branchState = i2 % 128;
        if (i2 % 2 != 0) {
            formatDate(bytes);
            throw new NullPointerException();
        }
        return formatDate(bytes);
    }

    static SecureTextView getExpiryView(PaymentStatusHandler handler) {
        int i1 = 2 % 2;
        // Returns only when branchState is even: 0 gives 69 and then 71, both odd; an odd
        // branchState makes state + 69 even and throws NullPointerException.
        int state = PaymentStatusHandler.branchState;
        int i2 = state + 69;
        branchCounter = i2 % 128;
        int i3 = i2 % 2;
        SecureTextView view = handler.expiryView;
        if (i3 == 0) {
            throw new NullPointerException();
        }
        state += 71;
        branchCounter = state % 128;
        if (state % 2 == 0) {
            throw new NullPointerException();
        }
        return view;
    }

    static SecureTextView getDescriptionView(PaymentStatusHandler handler) {
        int i1 = 2 % 2;
        // Unlike the other accessors this one has no throwing branch; it only advances the
        // counters by 97 and then 105.
        int i2 = branchState + 97;
        int i3 = branchCounter = i2 % 128;
        int i4 = i2 % 2;
        SecureTextView descriptionView = handler.descriptionView;
        int i5 = i3 + 105;
        branchState = i5 % 128;
        int i6 = i5 % 2;
        return descriptionView;
    }

    static SecureTextView getNumberView(PaymentStatusHandler handler) {
        int i1 = 2 % 2;
        int i2 = branchCounter;
        // Returns when branchCounter is odd, e.g. 1 + 33 = 34; an even branchCounter makes i5 odd
        // and throws ArithmeticException. Both updates start from the same i2.
        int i3 = i2 + 105;
        branchState = i3 % 128;
        int i4 = i3 % 2;
        SecureTextView view = handler.numberView;
        int i5 = i2 + 33;
        branchState = i5 % 128;
        if (i5 % 2 != 0) {
            throw new ArithmeticException();
        }
        return view;
    }

    static String getSeparator(PaymentStatusHandler handler) {
        int i1 = 2 % 2;
        int state = PaymentStatusHandler.branchState;
        // Returns when branchState is even, e.g. 0 + 89 = 89 is odd; an odd branchState makes i4
        // even and throws NullPointerException.
        int i2 = state + 15;
        branchCounter = i2 % 128;
        int i3 = i2 % 2;
        String text = handler.separator;
        int i4 = state + 89;
        branchCounter = i4 % 128;
        if (i4 % 2 == 0) {
            throw new NullPointerException();
        }
        return text;
    }

    /**
     * Returns the field only when branchCounter is odd: 1 + 35 = 36 passes the first check and 36
     * + 123 = 159 passes the second; an even branchCounter throws at the first check.
     */
    private static Object readCodeView(Object[] args) {
        PaymentStatusHandler handler = (PaymentStatusHandler) args[0];
        int i1 = 2 % 2;
        int i2 = branchCounter + 35;
        int i3 = i2 % 128;
        branchState = i3;
        int i4 = i2 % 2;
        SecureTextView codeView = handler.codeView;
        if (i4 != 0) {
            throw new NullPointerException();
        }
        i3 += 123;
        branchCounter = i3 % 128;
        if (i3 % 2 == 0) {
            throw new NullPointerException();
        }
        return codeView;
    }

    public PaymentStatusHandler(SecureTextView numberView, SecureTextView expiryView, SecureTextView descriptionView,
            SecureTextView codeView) {
        // Any view may be null; every method here and in PaymentStatusCallback that touches a view
        // checks for null first.
        this.numberView = numberView;
        this.expiryView = expiryView;
        this.descriptionView = descriptionView;
        this.codeView = codeView;
        // maskText, separator and expiryPattern start as decoded defaults and can be replaced
        // through the public setters.
        int i1 = (ViewConfiguration.getScrollBarFadeDuration() >> 16) - 1532982616;
        char c = (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 47950);
        Object[] result = new Object[1];
        decodeString("", i1, "\0\0\0\0", "", c, result);
        maskText = ((String) result[0]).intern();
        int i2 = -18046684 - View.combineMeasuredStates(0, 0);
        char c1 = (char) (28173 - View.MeasureSpec.getMode(0));
        Object[] result1 = new Object[1];
        decodeString("", i2, "\0\0\0\0", "", c1, result1);
        separator = ((String) result1[0]).intern();
        int i3 = 1445998032 - TextUtils.indexOf("", '0');
        char c2 = (char) (15836 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
        Object[] result2 = new Object[1];
        decodeString("", i3, "\0\0\0\0", "", c2, result2);
        expiryPattern = ((String) result2[0]).intern();
    }

    public PaymentStatusHandler() {
        // With all four views null, showDetails still runs, but no view is filled, masked or
        // wiped.
        this(null, null, null, null);
    }

    // Decodes an obfuscated string literal and stores it in result[0]
    private static void decodeString(String seed, int offset, String key, String data, char mix, Object[] result) {
        // The result comes back through result[0] rather than a return value; callers pass a
        // one-element array and read it after the call.
        int i2 = 2 % 2;
        int i3 = decodeCounter + 95;
        decodeToggle = i3 % 128;
        // An even decodeCounter + 95 throws NullPointerException before any decoding.
        if (i3 % 2 == 0) {
            throw new NullPointerException();
        }
        char[] dataChars = data.toCharArray();
        char[] keyChars = key.toCharArray();
        int i4 = decodeToggle + 113;
        decodeCounter = i4 % 128;
        int i5 = i4 % 2;
        char[] seedChars = seed.toCharArray();
        DecodeState state = new DecodeState();
        int length = seedChars.length;
        // Seed and key are copied because the loop overwrites slots of both in place.
        char[] seedCopy = new char[length];
        int length1 = keyChars.length;
        char[] keyCopy = new char[length1];
        System.arraycopy(seedChars, 0, seedCopy, 0, length);
        System.arraycopy(keyChars, 0, keyCopy, 0, length1);
        // seedCopy[0] is XORed with mix and keyCopy[2] shifted by offset before the loop, so the
        // same data decodes differently for each mix and offset pair.
        seedCopy[0] ^= mix;
        keyCopy[2] += (char) offset;
        int length2 = dataChars.length;
        char[] out = new char[length2];
        state.index = 0;
        int i7 = decodeCounter + 41;
        decodeToggle = i7 % 128;
        int i8 = i7 % 2;
        while (state.index < length2) {
            int i9 = (state.index + 2) % 4;
            int i10 = (state.index + 3) % 4;
            // Each step multiplies a seed slot by 32718, adds a key slot and keeps the remainder
            // modulo 65535 as the new state, while the quotient becomes a new key slot; slots are
            // picked by index modulo 4, so the state cycles through four positions.
            state.current = (char) ((seedCopy[state.index % 4] * 32718 + keyCopy[i9]) % 65535);
            keyCopy[i10] = (char) ((seedCopy[i10] * 32718 + keyCopy[i9]) / 65535);
            seedCopy[i10] = state.current;
            int index = state.index;
            char c1 = dataChars[state.index];
            // Each output character is the data character XORed with the new state value and the
            // three static key fields, each folded with the same 64-bit constant.
            out[index] = (char) (int) (seedCopy[i10] ^ c1 ^ (keyLong ^ 0xdc5d22b8c0a59ebL)
                    ^ (int) (keyInt ^ 0xdc5d22b8c0a59ebL) ^ (char) (int) (keyChar ^ 0xdc5d22b8c0a59ebL));
            state.index++;
        }
        String decoded = new String(out);
        int i9 = decodeCounter + 75;
        decodeToggle = i9 % 128;
        int i10 = i9 % 2;
        result[0] = decoded;
    }

    /**
     * The field is assigned before the parity check, so it keeps the new value even when
     * ArithmeticException is thrown (branchCounter even makes branchCounter + 85 odd).
     */
    public final void setMaskText(String maskText) {
        int i1 = 2 % 2;
        int i2 = branchCounter;
        int i3 = i2 + 47;
        branchState = i3 % 128;
        int i4 = i3 % 2;
        this.maskText = maskText;
        int i5 = i2 + 85;
        branchState = i5 % 128;
        if (i5 % 2 != 0) {
            throw new ArithmeticException();
        }
    }

    /**
     * Both branches assign before throwing; this separator is what addSeparator receives in
     * applyResponse and maskDetails.
     */
    public final void setSeparator(String separator) {
        int i1 = 2 % 2;
        int i2 = branchState + 85;
        int i3 = i2 % 128;
        branchCounter = i3;
        if (i2 % 2 == 0) {
            this.separator = separator;
            throw new ArithmeticException();
        }
        this.separator = separator;
        i3 += 27;
        branchState = i3 % 128;
        if (i3 % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Takes effect at the next showDetails call, which applies it to the shared output date
     * format; both branches assign before any throw.
     */
    public final void setExpiryPattern(String pattern) {
        int i1 = 2 % 2;
        int i2 = branchState + 1;
        int i3 = i2 % 128;
        branchCounter = i3;
        if (i2 % 2 == 0) {
            expiryPattern = pattern;
            throw new NullPointerException();
        }
        expiryPattern = pattern;
        i3 += 43;
        branchState = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * showDetails passes this loader as args[0] and also feeds it to System.identityHashCode.
     */
    final void setCardLoader(SecureCardLoader cardLoader) {
        int i1 = 2 % 2;
        int state = PaymentStatusHandler.branchState;
        int i2 = state + 121;
        branchCounter = i2 % 128;
        int i3 = i2 % 2;
        this.cardLoader = cardLoader;
        int i4 = state + 107;
        branchCounter = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * Passed unchanged as args[1] by showDetails; assigned on both branches before any exception.
     */
    final void setAlgorithm(String algorithm) {
        int i1 = 2 % 2;
        int state = PaymentStatusHandler.branchState;
        int i2 = state + 39;
        branchCounter = i2 % 128;
        if (i2 % 2 == 0) {
            this.algorithm = algorithm;
            throw new NullPointerException();
        }
        this.algorithm = algorithm;
        state += 109;
        branchCounter = state % 128;
        if (state % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public final void showDetails(D1CCallback<Void> callback) {
        int i1 = 2 % 2;
        // applyLocalizedPattern reads the pattern with the format's localized pattern characters.
        OUTPUT_DATE_FORMAT.applyLocalizedPattern(expiryPattern);
        Object[] args = new Object[3];
        // args[0] both stores and yields the loader; args[2] wraps this handler and the caller's
        // callback, and that wrapper's onSuccess later fills the views.
        SecureCardLoader loader = (SecureCardLoader) (args[0] = cardLoader);
        args[1] = algorithm;
        args[2] = new PaymentStatusCallback(this, callback);
        SecureCardLoader.dispatch(args, -2040059509, 2040059512, System.identityHashCode(loader));
        int i2 = branchCounter + 79;
        branchState = i2 % 128;
        int i3 = i2 % 2;
    }

    public final void maskDetails() {
        int i1 = 2 % 2;
        int i2 = branchCounter + 93;
        branchState = i2 % 128;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
        // The number view is separated every 4 characters before mask receives 12 and maskText;
        // the expiry view is left untouched here.
        SecureTextView view = numberView;
        if (view != null) {
            view.addSeparator(separator, 4);
            numberView.mask(12, maskText);
        }
        SecureTextView descriptionView = this.descriptionView;
        if (descriptionView != null) {
            descriptionView.wipe();
        }
        SecureTextView codeView = this.codeView;
        if (codeView != null) {
            int i3 = branchCounter + 49;
            branchState = i3 % 128;
            int i4 = i3 % 2;
            codeView.wipe();
        }
    }

    public final void wipeAll() {
        int i1 = 2 % 2;
        // Wipes every non-null view, expiry included; the expiry and code branches throw only
        // after wiping their own view, and such a throw stops the remaining views from being
        // wiped.
        int i2 = branchState + 75;
        branchCounter = i2 % 128;
        int i3 = i2 % 2;
        SecureTextView view = numberView;
        if (view != null) {
            view.wipe();
        }
        SecureTextView view1 = expiryView;
        if (view1 != null) {
            int i4 = branchState + 1;
            branchCounter = i4 % 128;
            if (i4 % 2 == 0) {
                view1.wipe();
                throw new NullPointerException();
            }
            view1.wipe();
        }
        SecureTextView descriptionView = this.descriptionView;
        if (descriptionView != null) {
            descriptionView.wipe();
        }
        SecureTextView codeView = this.codeView;
        if (codeView != null) {
            int i4 = branchState + 45;
            branchCounter = i4 % 128;
            if (i4 % 2 == 0) {
                codeView.wipe();
                throw new NullPointerException();
            }
            codeView.wipe();
        }
        // This final check runs after all wiping, so an ArithmeticException here leaves every view
        // already wiped.
        int i4 = branchCounter + 37;
        branchState = i4 % 128;
        if (i4 % 2 != 0) {
            throw new ArithmeticException();
        }
    }

    static String formatDate(byte[] bytes) {
        int i1 = 2 % 2;
        String s;
        // Any exception from decoding, parsing or formatting, such as text not matching the input
        // pattern, returns an empty string; the parity check after the try can still throw
        // NullPointerException when branchCounter is even.
        try {
            String text = new String(bytes, StandardCharsets.UTF_8);
            Date date = INPUT_DATE_FORMAT.parse(text);
            s = OUTPUT_DATE_FORMAT.format(date);
        } catch (Exception e1) {
            return "";
        }
        int i2 = branchCounter + 29;
        branchState = i2 % 128;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
        return s;
    }
}
