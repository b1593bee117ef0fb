/*
 * Produces one-time codes and dynamic signatures for a software device. getCode and
 * getDynamicSignature check their input, then call AuthInput, which lazily builds a KeyHandle from
 * the settings through values() and wraps it in a ResultDomainImpl through AuthMode(), before
 * asking that token provider for a token wrapped in a SecureStringImpl. For signatures,
 * domainName, tagsOf and valuesOf turn the domain type and the transaction data into a name plus
 * index-aligned tag and value arrays. Authentication, decode and provisioning failures become a
 * reported IdpRuntimeException, and Decoder.reset runs after every attempt. Static counters are
 * rewritten by every method and shared by all instances.
 */
package util.a.y.gpfds;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpRuntimeException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.OtpModule;
import com.welrotec.idp.mobile.otp.dsformatting.DsFormattingService;
import com.welrotec.idp.mobile.otp.dsformatting.DsTransactionData;
import com.welrotec.idp.mobile.otp.dsformatting.InputPrimitive;
import com.welrotec.idp.mobile.otp.dsformatting.Template;
import com.welrotec.idp.mobile.otp.gpfds.GpfDsDevice;

import util.auth.api3.NativeAuthInput;
import util.scramble.InputChecker;
import util.error.DecodeException;
import util.idp.core.device.BaseDevice;
import util.idp.core.device.DeviceContext;
import util.dsformatting.transaction.AuthField;
import util.dsformatting.transaction.InputBase;
import util.auth.error.AuthException;
import util.auth.error.Decoder;
import util.auth.error.ErrorReporter;
import util.auth.error.HardwareKeyProbe;
import util.sdk.otp.errors.DeviceRuntimeException;
import util.auth2.KeyHandle;
import util.provisioning.errors.AuthenticationException;
import util.provisioning.errors.ProvisioningException;
import util.secure.ArgChecks;
import util.secure.SecureStringImpl;
import util.a.y.token.ResultDomainImpl;
import util.a.y.token.TokenProvider;
import util.auth.crypto.CounterStateC;

/**
 * The only per-instance state is tokenProvider; every counter and key field is static, so all
 * instances and threads read and overwrite the same values.
 */
public class GpfDsAuthDevice extends BaseDevice implements GpfDsDevice {
    /**
     * Set only by initKeys, to 120 or 126 depending on the parity of stateCounter + 87.
     */
    public static int serviceId;
    private static boolean useForward;
    // Control-flow state counters
    private static int counterA = 1;
    private static boolean useReverse;
    /**
     * Subtracted from every character that decodeString looks up in keyChars.
     */
    private static int keyOffset;
    /**
     * Byte deltas read by decodeName starting at index 4 - classIndex * 4.
     */
    public static byte[] keyBytes = null;
    /**
     * Lookup table indexed by decodeString; filled by initStatics.
     */
    private static char[] keyChars;
    private static int activeCode;
    private static int modeFlag;
    private static int stateCounter;

    /**
     * Stays null until AuthMode runs; getCode and getDynamicSignature call AuthInput first so it
     * is set before use.
     */
    private TokenProvider tokenProvider;

    static {
        // initStatics must run before any string decoding, and initKeys runs while stateCounter
        // still holds its default 0: step = 87 is odd, so serviceId = 126 and counterA becomes 77.
        initStatics();
        initKeys();
        activeCode = 0;
        modeFlag = 1;
        // With counterA = 77 from initKeys, step = 80, so stateCounter starts at 80.
        int step = counterA + 3;
        stateCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * No KeyHandle is built here; AuthInput builds it on first use.
     */
    public GpfDsAuthDevice(DeviceContext ctx, SoftGpfDsSettingsImpl settings) throws IdpStorageException, PasswordManagerException, DeviceFingerprintException {
        super(ctx, settings);
    }

    protected void values(SoftGpfDsSettingsImpl settings) throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException {
        counterA = (stateCounter + 67) % 128;
        // The cast to byte keeps only the low 8 bits, so a minimum length above 127 wraps to a
        // negative value.
        Byte domain = (byte) settings.getMinimumOtpLength();
        // Stores the handle in AuthResultCode, the field AuthMode and AuthInput test for null;
        // this must happen before AuthMode or that method throws IllegalStateException.
        AuthResultCode = new KeyHandle(AuthInput, AuthMode, settings.getMacPadding(), settings.getCdol(), settings.getIpb(), settings.getIaf(), settings.getIad(), settings.getCid(), domain);
        int used = modeFlag;
        // Equals used + 61, since a + b = 2(a | b) - (a ^ b); with modeFlag 1 this is 122 - 60 =
        // 62.
        int step = ((used | 0x3d) << 1) - (used ^ 0x3d);
        activeCode = step % 128;
        if (step % 2 != 0) {
            stateCounter = (counterA + 75) % 128;
        }
        step = stateCounter + 25;
        counterA = step % 128;
        if (step % 2 == 0) {
            int unused = 83 / 0;
        }
    }

    @Override
    public void AuthMode() {
        int count = (stateCounter + 59) % 128;
        counterA = count;
        int i = modeFlag;
        int xor = i ^ 0x4b;
        int carry = (i & 0x4b) << 1;
        // xor plus carry adds i and 75 without a plus sign, so activeCode becomes (modeFlag + 75)
        // % 128.
        int step = (xor ^ carry) + ((carry & xor) << 1);
        activeCode = step % 128;
        if (step % 2 != 0) {
            count += 77;
            stateCounter = count % 128;
        }
        // Guards the order of calls: values() must have set AuthResultCode first.
        if (AuthResultCode == null) {
            throw new IllegalStateException();
        }
        this.tokenProvider = new ResultDomainImpl(AuthResultCode);
        count = counterA = (stateCounter + 71) % 128;
        int i2 = modeFlag;
        int doubled = (i2 ^ 0x67 | i2 & 0x67) << 1;
        int negated = -(~i2 & 0x67 | i2 & ~0x67);
        // doubled is 2(i2 | 103) and negated is -(i2 ^ 103), so step is i2 + 103.
        step = ((doubled | negated) << 1) - (negated ^ doubled);
        activeCode = step % 128;
        step = count + 117;
        stateCounter = step % 128;
        if (step % 2 != 0) {
            ((GpfDsAuthDevice) null).superHashCode();
            throw null;
        }
    }

    @Override
    public void AuthInput() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException {
        int state = stateCounter;
        int count = (state + 25) % 128;
        counterA = count;
        int i = modeFlag;
        int masked = i & 0x59;
        // (i & 89) + (i | 89) equals i + 89, so the parity of modeFlag + 89 picks the branch
        // below.
        int step = masked + (i ^ 0x59 | masked);
        activeCode = step % 128;
        if (step % 2 == 0) {
            state += 23;
            counterA = state % 128;
            // A blocked hardware key probe stops code generation before any key material is built
            // or used.
            if (HardwareKeyProbe.getInstance().isBlocked()) {
                throw new DeviceRuntimeException(decodeString(null, "", null, -16777089 - Color.rgb(0, 0, 0)).intern());
            }
            // First use builds the KeyHandle from the inherited settings held in the values field,
            // then the token provider; the cast throws ClassCastException if that field holds any
            // other settings type.
            if (AuthResultCode == null) {
                step = modeFlag + 5;
                activeCode = step % 128;
                if (step % 2 != 0) {
                    counterA = (stateCounter + 101) % 128;
                    values((SoftGpfDsSettingsImpl) values);
                    AuthMode();
                    throw null;
                }
                counterA = (stateCounter + 71) % 128;
                values((SoftGpfDsSettingsImpl) values);
                AuthMode();
            } else {
                // Key handle already built, so only the counters move.
                counterA = (stateCounter + 69) % 128;
            }
            state = stateCounter;
            counterA = (state + 5) % 128;
            int i2 = modeFlag;
            int xor = i2 ^ 0xb;
            // ~-xor is xor - 1, so step reduces to 2(i2 | 11) - (i2 ^ 11), that is i2 + 11.
            step = ((i2 & 0xb | xor) << 1) - ~-xor - 1;
            activeCode = step % 128;
            if (step % 2 != 0) {
                int unused = 48 / 0;
                return;
            }
            state += 61;
            counterA = state % 128;
            return;
        }
        count += 15;
        stateCounter = count % 128;
        HardwareKeyProbe.getInstance().isBlocked();
        ((GpfDsAuthDevice) null).superHashCode();
        throw null;
    }

    @Override
    public SecureString getCode(AuthInput input) throws IdpException {
        try {
            ArgChecks.values(input);
            // Both checks run before AuthInput, so bad input is rejected without building any key
            // material.
            InputChecker.valueOf(input, AuthInput);
            SecureStringImpl result;
            try {
                AuthInput();
                // The cast means only NativeAuthInput instances are accepted; any other AuthInput
                // implementation throws ClassCastException here.
                result = new SecureStringImpl(this.tokenProvider.fetchToken((NativeAuthInput) input));
            } catch (AuthenticationException | DecodeException | ProvisioningException e) {
                Exception ex = e;
                String message;
                try {
                    Class exceptionClass = Exception.class;
                    // Reads the message of the caught exception through a reflectively invoked
                    // no-argument Exception method whose name decodeName builds from the key
                    // bytes.
                    message = (String) exceptionClass.getMethod(decodeName((byte) 0, (byte) 0, (byte) 0), (Class[]) null).invoke(ex, null);
                } catch (Throwable reflectionError) {
                    // Invocation errors are unwrapped so the underlying exception, not the
                    // reflection wrapper, reaches the outer handler.
                    Throwable cause = reflectionError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectionError;
                }
                // The original exception stays attached as the cause, so callers see one runtime
                // type for all three failure kinds.
                IdpRuntimeException exceptionWithValidation = new IdpRuntimeException(ex, message, new Object[0]);
                long elapsed = SystemClock.elapsedRealtimeNanos();
                ErrorReporter.report(decodeString(null, "", null, 128 - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1)).intern(), exceptionWithValidation);
                throw exceptionWithValidation;
            } finally {
                // Runs on success and on every failure path, including the reflection errors
                // above.
                Decoder.reset();
            }
            int code = activeCode;
            // (code ^ 35) + 2(code & 35) equals code + 35.
            int step = (code & ~0x23 | ~code & 0x23) + ((code & 0x23) << 1);
            int flag = step % 128;
            modeFlag = flag;
            step = (flag & ~0x3b | ~flag & 0x3b) - ~((flag & 0x3b) << 1) - 1;
            code = activeCode = step % 128;
            step = code + 64;
            // ~step + 2 * step equals step - 1, so modeFlag ends as (activeCode + 63) % 128.
            step = ~step + (step << 1);
            modeFlag = step % 128;
            if (step % 2 == 0) {
                int unused = 26 / 0;
            }
            return result;
        } catch (Throwable thrown) {
            // Checked exceptions from the calls above leave unchanged instead of being wrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public SecureString getDynamicSignature(AuthInput input, SecureString challenge, Template.DomainType domain, DsTransactionData transactionData) throws IdpException {
        try {
            // The domain is checked before the input, and both before any formatting work.
            ArgChecks.values(domain);
            ArgChecks.values(input);
            InputChecker.valueOf(input, AuthInput);
            try {
                String domainName = domainName(domain);
                if (transactionData == null) {
                    // Missing transaction data is replaced by one newly created through the
                    // formatting service factory, so the tag and value arrays below follow its
                    // entries.
                    transactionData = DsFormattingService.create(OtpModule.create()).getFactory().createDsTransactionData();
                }
                // tags[k] and values[k] describe the same entry k, so the token provider can pair
                // them by index.
                int[] tags = tagsOf(transactionData);
                byte[][] values = valuesOf(transactionData);
                AuthInput();
                // A null challenge is passed through as null rather than as a string.
                return new SecureStringImpl(this.tokenProvider.fetchTokenWithCodes((NativeAuthInput) input, domainName, challenge == null ? null : challenge.toString(), tags, values));
            } catch (AuthenticationException | DecodeException | ProvisioningException e) {
                Exception ex = e;
                String message;
                try {
                    Class exceptionClass = Exception.class;
                    message = (String) exceptionClass.getMethod(decodeName((byte) 0, (byte) 0, (byte) 0), (Class[]) null).invoke(ex, null);
                } catch (Throwable reflectionError) {
                    Throwable cause = reflectionError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectionError;
                }
                IdpRuntimeException exceptionWithValidation = new IdpRuntimeException(ex, message, new Object[0]);
                // Same wrapping and reporting as in getCode, with a different label index for the
                // report.
                ErrorReporter.report(decodeString(null, "", null, 127 - TextUtils.getTrimmedLength("")).intern(), exceptionWithValidation);
                throw exceptionWithValidation;
            } finally {
                Decoder.reset();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String domainName(Template.DomainType domain) {
        int code = activeCode;
        int masked = code & 0x3d;
        int doubled = (code ^ 0x3d | masked) << 1;
        int negated = -((code | 0x3d) & ~masked);
        // doubled is 2(code | 61) and negated is -(code ^ 61), so step is code + 61.
        int step = (doubled & negated) + (negated | doubled);
        modeFlag = step % 128;
        // Each of the five listed domain types maps to its own decoded name; any other constant is
        // reported and thrown as IdpRuntimeException, and a null domain makes the switch throw
        // NullPointerException.
        switch (domain) {
            case LOGIN: {
                String name = decodeString(null, "", null, ImageFormat.getBitsPerPixel(0) + 128).intern();
                counterA = (stateCounter + 39) % 128;
                code = activeCode;
                // (code & 33) + (code | 33) equals code + 33.
                step = (code & 0x21) + (code | 0x21);
                modeFlag = step % 128;
                return name;
            }
            case BUY: {
                String name = decodeString(null, "", null, (ViewConfiguration.getScrollDefaultDelay() >> 16) + 127).intern();
                code = activeCode;
                // -2 - ~x equals x - 1, so step is code + 35.
                step = -2 - ~((code & 0x24) + (code | 0x24));
                modeFlag = step % 128;
                return name;
            }
            case SIGN: {
                String name = decodeString(null, "", null, 126 - TextUtils.lastIndexOf("", '0', 0, 0)).intern();
                counterA = (stateCounter + 37) % 128;
                code = activeCode;
                // Reduces to code + 7.
                step = (code & ~7 | ~code & 7) - ~((code & 7) << 1) - 1;
                modeFlag = step % 128;
                if (step % 2 == 0) {
                    ((GpfDsAuthDevice) null).superHashCode();
                    throw null;
                }
                return name;
            }
            case CONNECTED: {
                float complexToFloat = TypedValue.complexToFloat(0);
                String name = decodeString(null, "", null, (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 127).intern();
                code = activeCode;
                // Reduces to code + 95.
                step = (code & ~0x5f | ~code & 0x5f) + ((code & 0x5f) << 1);
                modeFlag = step % 128;
                return name;
            }
            case SWYS: {
                String name = decodeString(null, "", null, (ViewConfiguration.getKeyRepeatDelay() >> 16) + 127).intern();
                code = activeCode;
                masked = code & 0x65;
                // Reduces to code + 101.
                step = masked + (code ^ 0x65 | masked);
                modeFlag = step % 128;
                if (step % 2 == 0) {
                    stateCounter = (counterA + 25) % 128;
                    throw null;
                }
                return name;
            }
            default: {
                IdpRuntimeException exception = new IdpRuntimeException(decodeString(null, "", null, (ViewConfiguration.getScrollDefaultDelay() >> 16) + 127).intern());
                ErrorReporter.report(decodeString(null, "", null, View.getDefaultSize(0, 0) + 127).intern(), exception);
                throw exception;
            }
        }
    }

    private static int[] tagsOf(DsTransactionData dsData) {
        int code = activeCode;
        int and = code & 0x37;
        int or = code | 0x37;
        // (and ^ or) + 2(and & or) equals code + 55, and its parity picks the starting index
        // below.
        int step = (and ^ or) + ((or & and) << 1);
        modeFlag = step % 128;
        int[] result;
        int i;
        // An even step starts filling at index 1, leaving result[0] at 0; an odd step starts at 0.
        if (step % 2 == 0) {
            result = new int[dsData.getEntries().size()];
            i = 1;
        } else {
            result = new int[dsData.getEntries().size()];
            i = 0;
        }
        while (i < result.length) {
            int flag = modeFlag;
            int masked = flag & 0x47;
            int doubled = (flag ^ 0x47 | masked) << 1;
            int negated = -((flag | 0x47) & ~masked);
            step = ((doubled | negated) << 1) - (negated ^ doubled);
            activeCode = step % 128;
            // Each tag comes from the primitive of the entry at the same index, keeping order with
            // valuesOf.
            result[i] = dsData.getEntries().get(i).getPrimitive().getTag();
            // Advances the index by one
            int inverted = i ^ 0xffffff8e;
            int carry = (i & ~0x71) << 1;
            int sum = (inverted ^ carry) + ((carry & inverted) << 1);
            // sum holds i - 114 at this point and the next lines add 115; with i = 0, sum is -114
            // and the new i is 1.
            int low = sum & 0x73;
            int high = (sum ^ 0x73 | low) << 1;
            int neg = -(~low & (sum | 0x73));
            i = ((high & neg) << 1) + (high ^ neg);
            step = activeCode + 35;
            modeFlag = step % 128;
            if (step % 2 == 0) {
                int count = stateCounter = (counterA + 1) % 128;
                counterA = (count + 61) % 128;
                continue;
            }
            counterA = (stateCounter + 49) % 128;
        }
        stateCounter = (counterA + 1) % 128;
        int flag = modeFlag;
        // Reduces to flag + 61.
        step = ((flag ^ 0x3d | flag & 0x3d) << 1) - ~-(~flag & 0x3d | flag & ~0x3d) - 1;
        activeCode = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return result;
    }

    private static byte[][] valuesOf(DsTransactionData dsData) {
        int flag = modeFlag;
        int doubled = (flag | 0x31) << 1;
        int negated = -(~flag & 0x31 | flag & ~0x31);
        // doubled is 2(flag | 49) and negated is -(flag ^ 49), so step is flag + 49.
        int step = (doubled ^ negated) + ((negated & doubled) << 1);
        activeCode = step % 128;
        int size = dsData.getEntries().size();
        byte[][] result = new byte[size][];
        int code = activeCode;
        // Equals code + 117.
        step = ((code | 0x75) << 1) - (code ^ 0x75);
        modeFlag = step % 128;
        int i = 0;
        while (i < size) {
            code = activeCode;
            int masked = code & 0x47;
            // (code ^ 71) + 2(code & 71) equals code + 71.
            step = ((code | 0x47) & ~masked) + (masked << 1);
            modeFlag = step % 128;
            if (step % 2 == 0) {
                boolean isInput = (AuthField) dsData.getEntries().get(i).getPrimitive() instanceof InputPrimitive;
                ((GpfDsAuthDevice) null).superHashCode();
                throw null;
            }
            DsTransactionData.PrimitiveValue value = dsData.getEntries().get(i);
            AuthField primitive = (AuthField) value.getPrimitive();
            // Input primitives are encoded from the string form of the value; every other
            // primitive contributes its raw bytes.
            if (primitive instanceof InputPrimitive) {
                code = activeCode;
                masked = code & 0x7b;
                step = masked + (code ^ 0x7b | masked);
                modeFlag = step % 128;
                // The cast to InputBase throws ClassCastException if an input primitive does not
                // extend it.
                result[i] = ((InputBase) primitive).encodeInput(value.getValue().toString());
                activeCode = (modeFlag + 59) % 128;
            } else {
                result[i] = value.getValue().toByteArray();
                flag = modeFlag;
                int xor = flag & ~0x47 | ~flag & 0x47;
                int carry = (0x47 & flag) << 1;
                step = (xor & carry) + (carry | xor);
                activeCode = step % 128;
            }
            // Advances the index by one
            i -= 59;
            // -2 - ~i is i - 1 and the next line adds 61, so with i = 2: 2 - 59 = -57, then -58,
            // then 3.
            int shifted = -2 - ~i;
            i = ((shifted | 0x3d) << 1) - (shifted ^ 0x3d);
            flag = modeFlag;
            // Reduces to flag + 13.
            step = (flag & ~0xd | ~flag & 0xd) + ((flag & 0xd) << 1);
            activeCode = step % 128;
        }
        counterA = (stateCounter + 71) % 128;
        flag = modeFlag;
        // Reduces to flag + 9.
        step = (flag & 9) + (flag | 9);
        activeCode = step % 128;
        return result;
    }

    // Decodes a string by reading the lookup table in reverse order
    private static String decodeString(int[] keyIds, String pkgName, String pkgSignature, int from) {
        try {
            char[] signatureChars = pkgSignature != null ? pkgSignature.toCharArray() : null;
            byte[] nameBytes = pkgName != null ? pkgName.getBytes("") : null;
            String decoded;
            // CounterStateC.AuthMode and valueOf are static and serve as length and loop index, so
            // the lock keeps concurrent decodes from sharing one index.
            synchronized (CounterStateC.AuthResultCode) {
                char[] keyCharsLocal = keyChars;
                int offset = keyOffset;
                // useReverse is assigned only in initStatics, to true, so this branch is the one
                // taken and the package-name bytes drive the lookup.
                if (useReverse) {
                    char[] chars = new char[CounterStateC.AuthMode = nameBytes.length];
                    CounterStateC.valueOf = 0;
                    while (CounterStateC.valueOf < CounterStateC.AuthMode) {
                        chars[CounterStateC.valueOf] = (char) (keyCharsLocal[nameBytes[CounterStateC.AuthMode - 1 - CounterStateC.valueOf] + from] - offset);
                        CounterStateC.valueOf++;
                    }
                    return new String(chars);
                }
                // Reached only if useReverse is false; reads the signature characters with from
                // subtracted instead of added.
                if (useForward) {
                    char[] chars = new char[CounterStateC.AuthMode = signatureChars.length];
                    CounterStateC.valueOf = 0;
                    while (CounterStateC.valueOf < CounterStateC.AuthMode) {
                        chars[CounterStateC.valueOf] = (char) (keyCharsLocal[signatureChars[CounterStateC.AuthMode - 1 - CounterStateC.valueOf] - from] - offset);
                        CounterStateC.valueOf++;
                    }
                    return new String(chars);
                }
                // Fallback that reads the keyIds array, subtracting from as the forward branch
                // does.
                char[] chars = new char[CounterStateC.AuthMode = keyIds.length];
                CounterStateC.valueOf = 0;
                while (CounterStateC.valueOf < CounterStateC.AuthMode) {
                    chars[CounterStateC.valueOf] = (char) (keyCharsLocal[keyIds[CounterStateC.AuthMode - 1 - CounterStateC.valueOf] - from] - offset);
                    CounterStateC.valueOf++;
                }
                decoded = new String(chars);
            }
            return decoded;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Both branches store an empty keyBytes array; only serviceId depends on the parity of
     * stateCounter + 87.
     */
    static void initKeys() {
        int state = stateCounter;
        int step = state + 87;
        counterA = step % 128;
        int id;
        if (step % 2 == 0) {
            keyBytes = new byte[]{};
            id = 120;
        } else {
            keyBytes = new byte[]{};
            id = 126;
        }
        serviceId = id;
        state += 77;
        counterA = state % 128;
    }

    static void initStatics() {
        // Fixes which decodeString branch runs and the offset subtracted from each looked-up
        // character.
        useReverse = true;
        keyChars = new char[]{};
        useForward = true;
        keyOffset = 165;
    }

    // Decodes a method name from the key bytes
    private static String decodeName(short serviceIndex, byte packageIndex, byte classIndex) {
        // With arguments (0, 0, 0), as every call here passes, the output is 10 bytes long and
        // reading starts at keyBytes[4].
        int i = 4 - classIndex * 4;
        byte[] bytes = keyBytes;
        int packageId = packageIndex * 2;
        int classId = 103 - serviceIndex * 4;
        byte[] result = new byte[packageId + 10];
        int last = packageId + 9;
        int charIndex = -1;
        int curr;
        if (bytes == null) {
            stateCounter = (counterA + 33) % 128;
            curr = i++ + classId - 7;
            charIndex = -1;
        } else {
            // The first output byte is 103 - serviceIndex * 4 whenever key bytes exist.
            curr = classId;
        }
        while (true) {
            charIndex++;
            result[charIndex] = (byte) curr;
            if (charIndex == last) {
                // The high byte of every char is 0, so each stored byte becomes one char.
                return new String(result, 0);
            }
            byte delta = bytes[i];
            stateCounter = (counterA + 63) % 128;
            i++;
            // Each later byte is the previous one plus the next key byte minus 7.
            curr = curr + delta - 7;
        }
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at run time, so thrown leaves unchanged; the declared return type
        // lets callers write throw rethrow(t) so the compiler treats the branch as ending.
        throw (T) thrown;
    }

    // Called on a null receiver to raise a NullPointerException
    private int superHashCode() {
        return super.hashCode();
    }
}
