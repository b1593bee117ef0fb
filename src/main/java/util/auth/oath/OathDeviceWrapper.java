/*
 * Implements an OATH soft-token device that hands each HOTP, TOTP and OCRA request to one of five
 * lazily built OathDeviceImpl delegates, each configured with its own OtpLengthSettings profile
 * derived from SoftOathSettings2. Each public OTP method checks its inputs, creates its delegate
 * on first use, records that delegate in lifespanDelegate and then forwards the call, so
 * getLastOtpLifespan reads from whichever delegate served last. The two signature methods first
 * join the supplied parts with separator bytes, hash and hex-encode the result, and pass it as the
 * OCRA challenge, wiping buffers and keys on the way. Most methods also read and rewrite the
 * static counters, and decodeString builds message and algorithm strings under a shared lock.
 */
package util.auth.oath;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.oath.WelrotecOathDevice;
import com.welrotec.idp.mobile.otp.oath.OathDevice;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;

import java.util.Iterator;
import java.util.List;

import util.auth.crypto.CounterStateC;
import util.codec.CipherUtil;
import util.auth.session.codec.HexCodec;
import util.secure.ArgChecks;
import util.secure.SecureStringImpl;
import util.secure.UtcClock;
import util.auth.error.AuthException;

/**
 * The wrapper computes no OTP digits itself; every value it returns comes from a delegate, and its
 * own work is input checking, delegate setup, key handling and lifespan tracking.
 */
public class OathDeviceWrapper implements WelrotecOathDevice {

    /**
     * Handed to every delegate; the constructor accepts only a logger whose descriptor reports
     * type 20.
     */
    private Logger logger;
    /**
     * Built by ensureTotp and shared by getHotp and getTotp, so both modes use one instance whose
     * settings carry only the OTP lengths.
     */
    private OathDeviceImpl totpDelegate;
    /**
     * Delegate for getOcraEventChallengeResponse, configured by buildEventChallengeSettings with a
     * numeric challenge.
     */
    private OathDevice eventDelegate;
    /**
     * Delegate for getOcraEventSignature, configured by ocraEventSettings with a hexadecimal
     * challenge of at most 40 characters.
     */
    private OathDevice eventSignatureDelegate;
    /**
     * Delegate for getOcraTimeSignature, configured by timeSettings with a 30-second step and a
     * hexadecimal challenge.
     */
    private OathDevice timeDelegate;
    /**
     * Whichever delegate was recorded by the most recent OTP request; it stays null until the
     * first request, which makes getLastOtpLifespan return Integer.MAX_VALUE.
     */
    private OathDevice lifespanDelegate;
    /**
     * Delegate for getOcraTimeChallengeResponse, configured by buildOcraSettings with a 30-second
     * step and a numeric challenge.
     */
    private OathDevice ocraDelegate;
    /**
     * Passed to each delegate as given; unlike logger and settings, the constructor does not test
     * it for null.
     */
    private UtcClock clock;
    /**
     * Source of the OTP length and of the maximum numeric challenge length copied into the
     * delegates' settings.
     */
    private SoftOathSettings2 settings;

    /**
     * Lookup table read by decodeString; initStatics assigns it.
     */
    private static char[] keyChars;
    /**
     * Subtracted from every table entry decodeString looks up.
     */
    private static int shiftKey;
    /**
     * When set, decodeString decodes from the bytes of its encoded argument; initStatics sets it,
     * and because this flag is tested first, that path is the one taken.
     */
    private static boolean useByteKeys;
    /**
     * Selects the char-array path of decodeString, which is reached only while useByteKeys is
     * false.
     */
    private static boolean useCharKeys;
    // Flow counters, updated on every call; their parity selects among the branches.
    private static int counterA;
    private static int counterB;
    private static int counterC;
    private static int counterD;

    static {
        // initStatics must run before any decodeString call, and the constructor needs
        // decodeString for its null-check messages, so the static block fills the table first.
        counterD = 1;
        initStatics();
        counterB = 0;
        counterC = 1;
        // counterA still holds its default 0 here, so next is 45 and counterD starts at 45; 45 is
        // odd, so the branch below is skipped.
        int next = counterA + 45;
        counterD = next % 128;
        if (next % 2 == 0) {
            ((OathDeviceWrapper) null).hashCode();
            throw null;
        }
    }

    /**
     * All checks run before any field is assigned, so a rejected call leaves no half-built
     * wrapper; no delegate is created here, each is built on its first request.
     */
    public OathDeviceWrapper(Logger logger, SoftOathSettings2 settings, UtcClock clock) throws IdpStorageException, PasswordManagerException,
            DeviceFingerprintException, AuthException {
        // The message argument is evaluated before the check runs, so decodeString is called on
        // every construction, not only when logger is null.
        ArgChecks.checkNotNull(logger,
                decodeString(null,
                "",
                null, 127 - (ViewConfiguration.getTouchSlop() >> 8)).intern());
        ArgChecks.checkNotNull(settings,
                decodeString(null,
                "",
                null, TextUtils.indexOf("", '0') + 128).intern());
        // Any descriptor type other than 20 raises IllegalStateException with a decoded message,
        // after both null checks have passed.
        if (logger.getDescriptor().getType() != 20) {
            throw new IllegalStateException(decodeString(null,
                    "",
                    null, 127 - ExpandableListView.getPackedPositionType(0L)).intern());
        }
        this.logger = logger;
        this.settings = settings;
        this.clock = clock;
    }

    /**
     * Produces an HOTP from the shared HOTP/TOTP delegate; authInput is checked on both parity
     * paths before the delegate is built, so a null input never leads to delegate creation.
     */
    @Override
    public SecureString getHotp(AuthInput authInput) throws IdpException {
        int zero = 2 % 2;
        int counterA = OathDeviceWrapper.counterA;
        int next = counterA + 121;
        int rem = next % 128;
        counterD = rem;
        int parity = next % 2;
        int counterC = OathDeviceWrapper.counterC;
        // These three steps compute counterC + 0x3b: with counterC = 1, both = 1, either = 58,
        // carry = 2, and mixed = (58 << 1) - (58 ^ 2) = 116 - 56 = 60.
        int both = counterC & 0x3b;
        int either = (counterC | 0x3b) & ~both;
        int carry = both << 1;
        int mixed = ((either | carry) << 1) - (either ^ carry);
        counterB = mixed % 128;
        if (mixed % 2 != 0) {
            rem += 103;
            OathDeviceWrapper.counterA = rem % 128;
            int parity2 = rem % 2;
            ArgChecks.requireNotNull(authInput);
        } else {
            counterA += 83;
            counterD = counterA % 128;
            int parity2 = counterA % 2;
            ArgChecks.requireNotNull(authInput);
        }
        // The delegate must exist before setLifespanDelegate stores it, so this order cannot be
        // swapped.
        ensureTotp();
        // Recorded before generation, so even if the delegate's getHotp throws, getLastOtpLifespan
        // afterwards asks this delegate.
        setLifespanDelegate(totpDelegate);
        return totpDelegate.getHotp(authInput);
    }

    /**
     * Creates totpDelegate only when it is still null, so repeated getHotp and getTotp calls reuse
     * one instance and its settings.
     */
    private void ensureTotp() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException {
        int zero = 2 % 2;
        int counterB = OathDeviceWrapper.counterB;
        // (b ^ k) + ((b & k) << 1) is plain addition, so mixed is counterB + 0x5b; for counterB =
        // 0 it is 91, which is odd.
        int mixed = (counterB ^ 0x5b) + ((counterB & 0x5b) << 1);
        counterC = mixed % 128;
        check: {
            if (mixed % 2 == 0) {
                OathDevice device = totpDelegate;
                int trap = 90 / 0;
                if (device != null) {
                    break check;
                }
            } else {
                int counterD = OathDeviceWrapper.counterD;
                int next = counterD + 101;
                counterA = next % 128;
                int parity = next % 2;
                int next2 = counterD + 19;
                counterA = next2 % 128;
                int parity2 = next2 % 2;
                if (totpDelegate != null) {
                    break check;
                }
            }
            // This delegate gets only the OTP lengths, with no OCRA time or challenge options
            // applied.
            totpDelegate = new OathDeviceImpl(logger, buildOtpLengths(settings), clock);
            int latestB = OathDeviceWrapper.counterB;
            // The first group equals latestB ^ 0x51, so mixed2 is latestB + 0x51.
            int mixed2 = (latestB & ~0x51 | ~latestB & 0x51) + ((latestB & 0x51) << 1);
            counterC = mixed2 % 128;
            int parity = mixed2 % 2;
        }
        int next = counterA + 61;
        OathDeviceWrapper.counterD = next % 128;
        int parity = next % 2;
        int next2 = OathDeviceWrapper.counterB + 115;
        counterC = next2 % 128;
        if (next2 % 2 == 0) {
            int trap = 57 / 0;
        }
    }

    /**
     * Returns a fresh settings object with the HOTP, TOTP and OCRA lengths all set to
     * settings.getOtpLength(); every delegate profile starts here, and the other builders then add
     * their OCRA time and challenge options to this same object.
     */
    private OtpLengthSettings buildOtpLengths(SoftOathSettings2 settings) {
        int zero = 2 % 2;
        int next = counterD + 53;
        counterA = next % 128;
        int parity = next % 2;
        OtpLengthSettings lengths = new OtpLengthSettings();
        lengths.setHotpLength(settings.getOtpLength());
        lengths.setTotpLength(settings.getOtpLength());
        lengths.setOcraOtpLength(settings.getOtpLength());
        int next2 = counterA + 109;
        int rem = next2 % 128;
        counterD = rem;
        int parity2 = next2 % 2;
        int counterB = OathDeviceWrapper.counterB;
        // (b & k) + (b | k) equals b + k, so mixed is counterB + 0x4b; for counterB = 5 it is 1 +
        // 79 = 80.
        int mixed = (counterB & 0x4b) + (counterB | 0x4b);
        counterC = mixed % 128;
        if (mixed % 2 == 0) {
            rem += 93;
            counterA = rem % 128;
            int parity3 = rem % 2;
            throw null;
        }
        return lengths;
    }

    /**
     * Stores the delegate that is about to serve a request; the counter arithmetic around the
     * store never changes which delegate is kept.
     */
    private void setLifespanDelegate(OathDevice delegate) {
        int zero = 2 % 2;
        int counterA = OathDeviceWrapper.counterA;
        int next = counterA + 21;
        counterD = next % 128;
        int parity = next % 2;
        // next2 is derived from the counterA read at entry, not from the counterD just written, so
        // the first counterD update is overwritten at once.
        int next2 = counterA + 61;
        int rem = next2 % 128;
        counterD = rem;
        int parity2 = next2 % 2;
        int counterB = OathDeviceWrapper.counterB;
        int xor = counterB ^ 0x43;
        int carry = (counterB & 0x43) << 1;
        int mixed = (xor ^ carry) + ((xor & carry) << 1);
        counterC = mixed % 128;
        if (mixed % 2 != 0) {
            rem += 33;
            OathDeviceWrapper.counterA = rem % 128;
            int parity3 = rem % 2;
        }
        // Runs on every path, whatever the parity of mixed.
        this.lifespanDelegate = delegate;
        int both = counterB & 0x5f;
        // -(-x) is x and ~y is -y - 1, so mixed2 reduces to (counterB & 0x5f) + (counterB | 0x5f),
        // which is counterB + 0x5f.
        int mixed2 = both - ~-(-(counterB ^ 0x5f | both)) - 1;
        counterC = mixed2 % 128;
        int parity3 = mixed2 % 2;
    }

    /**
     * Same flow and same delegate as getHotp, but asks for a time-based code; the clock given at
     * construction is the one that delegate received.
     */
    @Override
    public SecureString getTotp(AuthInput authInput) throws IdpException {
        int zero = 2 % 2;
        int counterD = OathDeviceWrapper.counterD;
        int next = counterD + 123;
        int rem = next % 128;
        counterA = rem;
        int parity = next % 2;
        int counterC = OathDeviceWrapper.counterC;
        // mixed is counterC + 0x7d; if counterC is 1, mixed is 126, even, so the branch that
        // checks authInput directly runs.
        int mixed = (counterC ^ 0x7d) + ((counterC & 0x7d) << 1);
        counterB = mixed % 128;
        if (mixed % 2 != 0) {
            counterD += 65;
            counterA = counterD % 128;
            int parity2 = counterD % 2;
            Object[] args = new Object[0];
            args[0] = authInput;
            ArgChecks.requireNotNull(args);
        } else {
            rem += 15;
            OathDeviceWrapper.counterD = rem % 128;
            int parity2 = rem % 2;
            ArgChecks.requireNotNull(authInput);
        }
        ensureTotp();
        setLifespanDelegate(totpDelegate);
        return totpDelegate.getTotp(authInput);
    }

    /**
     * Generates an OCRA response to an event challenge; only authInput is checked, and
     * secureString reaches the delegate as given. Both exit paths run the same three steps: build
     * eventDelegate if needed, record it, then call getOcraOtp.
     */
    @Override
    public SecureString getOcraEventChallengeResponse(AuthInput authInput, SecureString secureString) throws IdpException {
        int zero = 2 % 2;
        int counterA = OathDeviceWrapper.counterA;
        int next = counterA + 53;
        counterD = next % 128;
        int parity = next % 2;
        int next2 = counterA + 65;
        // rem takes the value just stored in counterD, and the following step derives counterA
        // from it, chaining the two counters.
        int rem = counterD = next2 % 128;
        int parity2 = next2 % 2;
        int next3 = rem + 51;
        int rem2 = next3 % 128;
        OathDeviceWrapper.counterA = rem2;
        int parity3 = next3 % 2;
        int counterC = OathDeviceWrapper.counterC;
        // (c & k) + (c | k) - 1 is counterC + 0x1c - 1, that is counterC + 27.
        int mixed = (counterC & 0x1c) + (counterC | 0x1c) - 1;
        counterB = mixed % 128;
        if (mixed % 2 != 0) {
            rem2 += 55;
            counterD = rem2 % 128;
            int parity4 = rem2 % 2;
            Object[] args = new Object[0];
            args[0] = authInput;
            ArgChecks.requireNotNull(args);
            ensureEventDelegate();
            setLifespanDelegate(eventDelegate);
            // The challenge goes to the delegate as the second argument; the three trailing
            // arguments are passed as null.
            return eventDelegate.getOcraOtp(authInput, secureString, null, null, null);
        }
        rem2 += 105;
        counterD = rem2 % 128;
        int parity4 = rem2 % 2;
        ArgChecks.requireNotNull(authInput);
        ensureEventDelegate();
        setLifespanDelegate(eventDelegate);
        return eventDelegate.getOcraOtp(authInput, secureString, null, null, null);
    }

    /**
     * Builds eventDelegate with the event-challenge profile the first time the null test at its
     * construction site succeeds; otherwise the existing instance is kept and only counters
     * change.
     */
    private void ensureEventDelegate() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException {
        int zero = 2 % 2;
        int next = counterC + 35;
        OathDeviceWrapper.counterB = next % 128;
        if (next % 2 == 0) {
            int next2 = OathDeviceWrapper.counterD + 105;
            counterA = next2 % 128;
            int parity = next2 % 2;
            if (eventDelegate == null) {
                // Settings come from buildEventChallengeSettings: the OTP lengths, the
                // time-or-counter choice of configureOcraTime, and a numeric challenge.
                eventDelegate = new OathDeviceImpl(logger, buildEventChallengeSettings(settings), clock);
                int counterD = OathDeviceWrapper.counterD;
                int next3 = counterD + 103;
                int rem = next3 % 128;
                counterA = rem;
                int parity2 = next3 % 2;
                int counterB = OathDeviceWrapper.counterB;
                // ((b | k) << 1) - (b ^ k) equals b + k: for counterB = 4, (29 << 1) - 29 = 29,
                // which is 4 + 25.
                int mixed = ((counterB | 0x19) << 1) - (counterB ^ 0x19);
                counterC = mixed % 128;
                if (mixed % 2 == 0) {
                    counterD += 27;
                    counterA = counterD % 128;
                    int parity3 = counterD % 2;
                } else {
                    rem += 61;
                    OathDeviceWrapper.counterD = rem % 128;
                    int parity3 = rem % 2;
                }
            }
            int next3 = OathDeviceWrapper.counterD + 83;
            counterA = next3 % 128;
            if (next3 % 2 != 0) {
                int masked = OathDeviceWrapper.counterB & 0x27;
                int folded = masked & -(-(masked % 0));
                int shifted = folded << folded;
                counterC = shifted >> 12861;
                int quarter = shifted / 4;
            } else {
                int counterB = OathDeviceWrapper.counterB;
                int xor = counterB ^ 0x1b;
                // -(-x) leaves x unchanged, so carry is (counterB & 0x1b) << 1 and mixed becomes
                // counterB + 0x1b.
                int carry = -(-((counterB & 0x1b) << 1));
                int mixed = ((xor | carry) << 1) - (carry ^ xor);
                counterC = mixed % 128;
                int parity2 = mixed % 2;
            }
            return;
        }
        int next2 = OathDeviceWrapper.counterD + 99;
        counterA = next2 % 128;
        int parity = next2 % 2;
        ((OathDeviceWrapper) null).hashCode();
        throw null;
    }

    /**
     * Builds the event challenge/response profile: OTP lengths first, then the time-or-counter
     * mode, then the numeric challenge limits; the two configure calls use different setters on
     * the same object.
     */
    private OtpLengthSettings buildEventChallengeSettings(SoftOathSettings2 settings) {
        int zero = 2 % 2;
        int next = counterA + 85;
        int rem = counterD = next % 128;
        int parity = next % 2;
        int next2 = rem + 115;
        counterA = next2 % 128;
        int parity2 = next2 % 2;
        int counterC = OathDeviceWrapper.counterC;
        // The first group equals counterC ^ 0x75 and the subtraction of ~y adds (counterC & 0x75)
        // << 1, so mixed is counterC + 0x75.
        int mixed = (counterC & ~0x75 | ~counterC & 0x75)
                - ~-(-((counterC & 0x75) << 1)) - 1;
        OathDeviceWrapper.counterB = mixed % 128;
        int parity3 = mixed % 2;
        OtpLengthSettings lengths = buildOtpLengths(settings);
        configureOcraTime(lengths);
        configureOcraChallenge(settings, lengths);
        int counterB = OathDeviceWrapper.counterB;
        int both = counterB & 0x2d;
        // -(-x) is x, so either is counterB | 0x2d, and doubling (both | either) minus their xor
        // leaves both + either, that is counterB + 0x2d.
        int either = -(-(counterB ^ 0x2d | both));
        int mixed2 = ((both | either) << 1) - (either ^ both);
        OathDeviceWrapper.counterC = mixed2 % 128;
        if (mixed2 % 2 == 0) {
            ((OathDeviceWrapper) null).hashCode();
            throw null;
        }
        int next3 = counterD + 29;
        counterA = next3 % 128;
        if (next3 % 2 != 0) {
            int trap = 1 / 0;
        }
        return lengths;
    }

    /**
     * Sets one of two OCRA modes from an internal mode value: 69 or 55 give counter-based OCRA
     * with no time step and step value 0, while 25 gives no time step with value 1 and the counter
     * off. The value is picked from the counters, not from the settings argument.
     */
    private void configureOcraTime(SoftOathSettings settings) {
        int zero = 2 % 2;
        int next = counterD + 51;
        int rem = next % 128;
        counterA = rem;
        int parity = next % 2;
        int next2 = rem + 21;
        int rem2 = next2 % 128;
        counterD = rem2;
        int mode;
        choose: {
            if (next2 % 2 == 0) {
                int shifted = (counterC >> 88) % 0;
                counterB = shifted >> 3258;
                if (shifted % 4 == 0) {
                    rem += 79;
                    counterD = rem % 128;
                    // Both ternary results differ from 25, so either one leads to the
                    // counter-based setup.
                    mode = rem % 2 == 0 ? 69 : 55;
                    break choose;
                }
            } else {
                int next3 = counterC + 59;
                counterB = next3 % 128;
                if (next3 % 2 == 0) {
                    rem += 79;
                    counterD = rem % 128;
                    mode = rem % 2 == 0 ? 69 : 55;
                    break choose;
                }
            }
            int next3 = rem2 + 101;
            counterA = next3 % 128;
            int parity2 = next3 % 2;
            rem2 += 67;
            counterA = rem2 % 128;
            int parity3 = rem2 % 2;
            // 25 is the only value that selects the setup with the counter turned off.
            mode = 25;
        }
        if (mode != 25) {
            settings.setOcraTimeSettings(SoftOathSettings.OathTimestepType.NONE, 0, 0L);
            settings.setOcraCounterUsed(true);
            return;
        }
        settings.setOcraTimeSettings(SoftOathSettings.OathTimestepType.NONE, 1, 0L);
        settings.setOcraCounterUsed(false);
    }

    /**
     * Makes the OCRA challenge numeric and caps its length at
     * settings.getMaximumChallengeQuestionLength(); the ocra object is written, the
     * SoftOathSettings2 source is only read, and both parity branches set the same two values.
     */
    private void configureOcraChallenge(SoftOathSettings2 settings, SoftOathSettings ocra) {
        int zero = 2 % 2;
        int counterB = OathDeviceWrapper.counterB;
        int both = counterB & 0x19;
        // ((b | k) & ~(b & k)) is b ^ k, so mixed = (b ^ k) + ((b & k) << 1) = counterB + 0x19.
        int mixed = ((counterB | 0x19) & ~both) + (both << 1);
        counterC = mixed % 128;
        if (mixed % 2 == 0) {
            ocra.setOcraChallengeQuestionFormat(SoftOathSettings.OcraChallengeQuestionFormat.NUMERIC);
            ocra.setOcraMaximumChallengeQuestionLength(settings.getMaximumChallengeQuestionLength());
            int trap = 14 / 0;
        } else {
            ocra.setOcraChallengeQuestionFormat(SoftOathSettings.OcraChallengeQuestionFormat.NUMERIC);
            ocra.setOcraMaximumChallengeQuestionLength(settings.getMaximumChallengeQuestionLength());
        }
        int latestB = OathDeviceWrapper.counterB;
        int both2 = latestB & 0x4f;
        int either = latestB | 0x4f;
        // Adding both2 and either by the xor-plus-carry form totals (counterB & 0x4f) + (counterB
        // | 0x4f), that is counterB + 0x4f.
        int mixed2 = (both2 ^ either) + ((either & both2) << 1);
        counterC = mixed2 % 128;
        if (mixed2 % 2 == 0) {
            int next = counterD + 23;
            counterA = next % 128;
            int parity = next % 2;
            int trap = 96 / 0;
            return;
        }
        int next = counterA + 119;
        counterD = next % 128;
        int parity = next % 2;
    }

    /**
     * Unlike the event variant, both authInput and the challenge must be non-null; the response
     * comes from ocraDelegate, with a 30-second step and a numeric challenge.
     */
    @Override
    public SecureString getOcraTimeChallengeResponse(AuthInput authInput, SecureString secureString) throws IdpException {
        int zero = 2 % 2;
        int counterB = OathDeviceWrapper.counterB;
        // Equals counterB + 0x61.
        int mixed = ((counterB | 0x61) << 1) - (counterB ^ 0x61);
        counterC = mixed % 128;
        int parity = mixed % 2;
        ArgChecks.requireNotNull(authInput);
        ArgChecks.requireNotNull(secureString);
        ensureOcra();
        setLifespanDelegate(ocraDelegate);
        // Held in a local so the counter updates below run before it is returned; they do not
        // touch the value.
        SecureString ocraOtp = ocraDelegate.getOcraOtp(authInput, secureString, null, null, null);
        int next = counterD + 35;
        int rem = next % 128;
        counterA = rem;
        int parity2 = next % 2;
        int latestB = OathDeviceWrapper.counterB;
        int sum = (latestB & 0x46) + (latestB | 0x46);
        // ~sum + (sum << 1) is 2*sum - sum - 1, that is sum - 1, where sum is counterB + 0x46; for
        // counterB = 0, sum is 70 and mixed2 is 69.
        int mixed2 = ~sum + (sum << 1);
        counterC = mixed2 % 128;
        if (mixed2 % 2 == 0) {
            throw null;
        }
        rem += 111;
        counterD = rem % 128;
        int parity3 = rem % 2;
        return ocraOtp;
    }

    /**
     * Creates ocraDelegate once, from buildOcraSettings, and reuses it afterwards; in both parity
     * branches a non-null field skips construction.
     */
    private void ensureOcra() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException {
        int zero = 2 % 2;
        int next = counterA + 71;
        OathDeviceWrapper.counterD = next % 128;
        int parity = next % 2;
        int next2 = OathDeviceWrapper.counterB + 107;
        counterC = next2 % 128;
        check: {
            if (next2 % 2 == 0) {
                OathDevice device = this.ocraDelegate;
                int trap = 29 / 0;
                if (device != null) {
                    break check;
                }
            } else if (this.ocraDelegate != null) {
                break check;
            }
            this.ocraDelegate = new OathDeviceImpl(logger, buildOcraSettings(settings), clock);
            int counterB = OathDeviceWrapper.counterB;
            int both = counterB & 0xd;
            // either is counterB ^ 0xd and carry is (counterB & 0xd) << 1, so mixed is counterB +
            // 0xd.
            int either = (counterB | 0xd) & ~both;
            int carry = -(-(both << 1));
            int mixed = ((either | carry) << 1) - (either ^ carry);
            counterC = mixed % 128;
            int next3;
            if (mixed % 2 == 0) {
                next3 = counterA + 75;
                OathDeviceWrapper.counterD = next3 % 128;
            } else {
                int counterD = OathDeviceWrapper.counterD;
                int next4 = counterD + 19;
                counterA = next4 % 128;
                int parity2 = next4 % 2;
                next3 = counterD + 119;
                counterA = next3 % 128;
            }
            int parity2 = next3 % 2;
        }
        int next3 = counterA + 13;
        OathDeviceWrapper.counterD = next3 % 128;
        int parity2 = next3 % 2;
        int counterB = OathDeviceWrapper.counterB;
        // counterB + 0x1e - 1, that is counterB + 29.
        int mixed = (counterB & 0x1e) + (counterB | 0x1e) - 1;
        counterC = mixed % 128;
        int parity3 = mixed % 2;
    }

    /**
     * Builds the time-based challenge/response profile: OTP lengths, then a 30-second step, then a
     * numeric challenge capped by the settings' maximum length. The counter steps before it write
     * only counterA, counterC and counterD.
     */
    private OtpLengthSettings buildOcraSettings(SoftOathSettings2 settings) {
        int zero = 2 % 2;
        int next = counterD + 101;
        int rem = next % 128;
        counterA = rem;
        adjust: {
            if (next % 2 != 0) {
                int counterB = OathDeviceWrapper.counterB;
                int both = counterB & 0x26;
                int shifted = both << (counterB ^ 0x26 | both);
                OathDeviceWrapper.counterC = shifted % 25063;
                if (shifted + 2 == 0) {
                    break adjust;
                }
            } else {
                int counterB = OathDeviceWrapper.counterB;
                int both = counterB & 0x5d;
                // (b & k) + ((b ^ k) | (b & k)) is (b & k) + (b | k), that is counterB + 0x5d.
                int sum = both + (counterB ^ 0x5d | both);
                OathDeviceWrapper.counterC = sum % 128;
                if (sum % 2 == 0) {
                    break adjust;
                }
            }
            rem += 3;
            counterD = rem % 128;
            if (rem % 2 == 0) {
                int filler = 4 % 3;
            }
        }
        OtpLengthSettings lengths = buildOtpLengths(settings);
        configureOcraTimestep(lengths);
        configureOcraChallenge(settings, lengths);
        int next2 = counterD + 45;
        counterA = next2 % 128;
        int parity = next2 % 2;
        int counterC = OathDeviceWrapper.counterC;
        // doubled becomes 2*(counterC | 0x1f) and negated becomes -(counterC ^ 0x1f); their sum in
        // the (x & y) + (x | y) form is counterC + 0x1f.
        int either = counterC | 0x1f;
        int doubled = either << 1;
        int negated = -(~(counterC & 0x1f) & either);
        int mixed = (doubled & negated) + (negated | doubled);
        OathDeviceWrapper.counterB = mixed % 128;
        if (mixed % 2 != 0) {
            throw null;
        }
        return lengths;
    }

    /**
     * Sets a SECONDS step of 30 with 0L as the third argument on every call; it does not touch the
     * counter flag or the challenge format.
     */
    private void configureOcraTimestep(SoftOathSettings settings) {
        int zero = 2 % 2;
        // This local shadows the static field, so counterD += 105 below changes only the local,
        // while the other branch writes the static through its full name.
        int counterD = OathDeviceWrapper.counterD;
        int next = counterD + 29;
        int rem = next % 128;
        counterA = rem;
        int parity = next % 2;
        int next2 = counterB + 55;
        OathDeviceWrapper.counterC = next2 % 128;
        if (next2 % 2 == 0) {
            counterD += 105;
            counterA = counterD % 128;
            int parity2 = counterD % 2;
        } else {
            rem += 121;
            OathDeviceWrapper.counterD = rem % 128;
            int parity2 = rem % 2;
        }
        settings.setOcraTimeSettings(SoftOathSettings.OathTimestepType.SECONDS, 30, 0L);
        int next3 = counterA + 41;
        OathDeviceWrapper.counterD = next3 % 128;
        if (next3 % 2 == 0) {
            int filler = (OathDeviceWrapper.counterC & 0x75) % 1;
            counterB = 0;
            return;
        }
        int counterC = OathDeviceWrapper.counterC;
        int both = counterC & 0x59;
        int mixed = ((counterC | 0x59) & ~both) - ~-(-(both << 1)) - 1;
        counterB = mixed % 128;
        int parity2 = mixed % 2;
    }

    /**
     * Signs a list of data parts: they are joined, hashed and hex-encoded into a temporary key,
     * which becomes the OCRA challenge for eventSignatureDelegate. The key is wiped on failure and
     * on success, and any exception from hashing, delegate setup or generation is rethrown after
     * the wipe.
     */
    @Override
    public SecureString getOcraEventSignature(AuthInput authInput, List<SecureString> list) throws IdpException {
        int zero = 2 % 2;
        int next = counterD + 93;
        counterA = next % 128;
        int parity = next % 2;
        int counterB = OathDeviceWrapper.counterB;
        int mixed = (counterB ^ 0x1d) + ((counterB & 0x1d) << 1);
        OathDeviceWrapper.counterC = mixed % 128;
        int parity2 = mixed % 2;
        ArgChecks.requireNotNull(authInput);
        // shift only feeds decodeString for the null-check message of list.
        int shift = View.MeasureSpec.getMode(0) + 127;
        // Starts null so the catch block can tell whether hashing finished and a key exists to
        // wipe.
        SecureString key = null;
        ArgChecks.checkNotNull(list,
                decodeString(null,
                "",
                null, shift).intern());
        SecureString ocraOtp;
        try {
            // Hashing runs before the delegate is built, so a part holding byte 126, rejected by
            // validateBytes, or an empty list, whose size gives a negative buffer length, fails
            // before any delegate work.
            key = hashToSecureString(list);
            ensureEventCheck();
            setLifespanDelegate(eventSignatureDelegate);
            // The hashed key, not the raw parts, is what the delegate receives as its challenge.
            ocraOtp = eventSignatureDelegate.getOcraOtp(authInput, key, null, null, null);
        } catch (Throwable e) {
            if (key != null) {
                key.wipe();
                int next2 = counterD + 103;
                int rem = next2 % 128;
                counterA = rem;
                int parity3 = next2 % 2;
                int counterC = OathDeviceWrapper.counterC;
                int mixed2 = (counterC ^ 0x7d) + ((counterC & 0x7d) << 1);
                OathDeviceWrapper.counterB = mixed2 % 128;
                if (mixed2 % 2 == 0) {
                    rem += 95;
                    counterD = rem % 128;
                    int parity4 = rem % 2;
                }
            }
            throw e;
        }
        if (key != null) {
            int latestB = OathDeviceWrapper.counterB;
            int both = latestB & 0x3b;
            int either = -(-(latestB ^ 0x3b | both));
            int mixed2 = (both & either) + (either | both);
            OathDeviceWrapper.counterC = mixed2 % 128;
            if (mixed2 % 2 == 0) {
                key.wipe();
                ((OathDeviceWrapper) null).hashCode();
                throw null;
            }
            int next2 = counterA + 83;
            counterD = next2 % 128;
            if (next2 % 2 == 0) {
                key.wipe();
                ((OathDeviceWrapper) null).hashCode();
                throw null;
            }
            key.wipe();
        }
        // doubled is 2*((counterC & 0x77) | xor), which is 2*(counterC | 0x77), and negated is
        // -(counterC ^ 0x77); their sum is counterC + 0x77.
        int counterC = OathDeviceWrapper.counterC;
        int xor = counterC ^ 0x77;
        int doubled = (counterC & 0x77 | xor) << 1;
        int negated = -xor;
        int mixed3 = (doubled & negated) + (doubled | negated);
        OathDeviceWrapper.counterB = mixed3 % 128;
        if (mixed3 % 2 == 0) {
            return ocraOtp;
        }
        int next2 = counterA + 31;
        counterD = next2 % 128;
        int parity3 = next2 % 2;
        ((OathDeviceWrapper) null).hashCode();
        throw null;
    }

    // Digests the joined parts and wraps the encoded digest in a secure string.
    private SecureString hashToSecureString(List<SecureString> list) {
        // The outer catch sends every throwable, checked or not, through sneakyThrow, so the
        // method declares none; inside, joined and digest go to ArgChecks.wipe after a failed
        // join, after a failed digest or encoding, and after success.
        try {
            int zero = 2 % 2;
            // Both buffers start null so the wipe calls in the catch blocks have values to pass
            // even when the failure came first.
            byte[] joined = null;
            byte[] digest = null;
            Throwable failure;
            try {
                joined = concatBytes(list);
                digest = null;
            } catch (Throwable e) {
                failure = e;
                ArgChecks.wipe(joined, digest);
                throw failure;
            }
            SecureStringImpl result;
            try {
                // The algorithm name comes from decodeString; the whole joined array, from 0 to
                // its length, is hashed.
                digest = CipherUtil.digest(decodeString(null, "", null,
                        127 - (android.os.Process.myTid() >> 22)).intern(), joined, 0, joined.length);
                // The digest is turned into hex ASCII bytes, and those bytes back the returned
                // SecureStringImpl.
                byte[] encoded = HexCodec.toHexAscii(digest);
                result = new SecureStringImpl(encoded, true);
            } catch (Throwable e) {
                failure = e;
                ArgChecks.wipe(joined, digest);
                throw failure;
            }
            ArgChecks.wipe(joined, digest);
            int counterA = OathDeviceWrapper.counterA;
            int next = counterA + 101;
            counterD = next % 128;
            if (next % 2 == 0) {
                int counterB = OathDeviceWrapper.counterB;
                int lhs = (counterB ^ 1) - 1;
                int rhs = -(counterB | counterB & 1);
                int shifted = (lhs & rhs) >>> (rhs | lhs);
                counterC = shifted / 7308;
                if (shifted >> 2 != 0) {
                    counterA += 107;
                    counterD = counterA % 128;
                    int parity = counterA % 2;
                    return result;
                }
            } else {
                int counterB = OathDeviceWrapper.counterB;
                // lhs is 2*(counterB | 1) and rhs is -(counterB ^ 1), so mixed is counterB + 1; an
                // even counterB gives an odd mixed, which returns the result.
                int lhs = (counterB | 1) << 1;
                int rhs = -(~counterB & 1 | counterB & ~1);
                int mixed = (lhs ^ rhs) + ((rhs & lhs) << 1);
                counterC = mixed % 128;
                if (mixed % 2 != 0) {
                    counterA += 107;
                    counterD = counterA % 128;
                    int parity = counterA % 2;
                    return result;
                }
            }
            throw null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Creates eventSignatureDelegate from ocraEventSettings on first use and returns early when it
     * already exists; both early returns and the creation path end by setting counterC from
     * counterB + 7.
     */
    private void ensureEventCheck() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException {
        int zero = 2 % 2;
        int next = counterD + 39;
        int rem = next % 128;
        counterA = rem;
        int parity = next % 2;
        int counterB = OathDeviceWrapper.counterB;
        int both = counterB & 0x59;
        // (counterB & 0x59) + (counterB | 0x59) is counterB + 0x59.
        int sum = both + (counterB ^ 0x59 | both);
        OathDeviceWrapper.counterC = sum % 128;
        if (sum % 2 == 0) {
            OathDevice device = eventSignatureDelegate;
            int trap = 77 / 0;
            if (device != null) {
                int next2 = OathDeviceWrapper.counterB + 7;
                OathDeviceWrapper.counterC = next2 % 128;
                int parity2 = next2 % 2;
                return;
            }
        } else {
            rem += 65;
            counterD = rem % 128;
            int parity2 = rem % 2;
            if (eventSignatureDelegate != null) {
                int next2 = OathDeviceWrapper.counterB + 7;
                OathDeviceWrapper.counterC = next2 % 128;
                int parity3 = next2 % 2;
                return;
            }
        }
        // Built once, with the event-signature profile: time-or-counter mode plus a hexadecimal
        // challenge.
        eventSignatureDelegate = new OathDeviceImpl(logger, ocraEventSettings(settings), clock);
        int next2 = counterA + 101;
        counterD = next2 % 128;
        if (next2 % 2 == 0) {
            OathDeviceWrapper.counterB = ((OathDeviceWrapper.counterC | 0x23) - 1 >>> -1) % 26533;
        } else {
            int counterC = OathDeviceWrapper.counterC;
            // ((c | k) << 1) - (c ^ k) is c + k, here counterC + 0x77.
            int mixed = ((counterC | 0x77) << 1)
                    - (~counterC & 0x77 | counterC & ~0x77);
            OathDeviceWrapper.counterB = mixed % 128;
            int parity2 = mixed % 2;
        }
        int next3 = OathDeviceWrapper.counterB + 7;
        OathDeviceWrapper.counterC = next3 % 128;
        int parity2 = next3 % 2;
    }

    /**
     * Builds the event-signature profile: OTP lengths, the time-or-counter mode from
     * configureOcraTime, and a hexadecimal challenge of at most 40 characters from
     * configureOcraHex; both parity paths make the same three calls.
     */
    private OtpLengthSettings ocraEventSettings(SoftOathSettings2 settings) {
        int zero = 2 % 2;
        int next = counterA + 29;
        int rem = counterD = next % 128;
        int parity = next % 2;
        int next2 = rem + 13;
        counterA = next2 % 128;
        int parity2 = next2 % 2;
        int counterB = OathDeviceWrapper.counterB;
        // The first group is counterB ^ 0x4b, so mixed is counterB + 0x4b.
        int mixed = (counterB & ~0x4b | ~counterB & 0x4b) + ((counterB & 0x4b) << 1);
        counterC = mixed % 128;
        if (mixed % 2 == 0) {
            OtpLengthSettings lengths = buildOtpLengths(settings);
            configureOcraTime(lengths);
            configureOcraHex(lengths);
            throw null;
        }
        OtpLengthSettings lengths = buildOtpLengths(settings);
        configureOcraTime(lengths);
        configureOcraHex(lengths);
        return lengths;
    }

    /**
     * Sets a hexadecimal challenge with a fixed maximum of 40 and leaves the time settings alone;
     * unlike configureOcraChallenge it does not read a maximum from SoftOathSettings2.
     */
    private void configureOcraHex(SoftOathSettings settings) {
        int zero = 2 % 2;
        // This local shadows the static field, so counterD += 43 changes only the local, while the
        // later write goes to the static through its full name.
        int counterD = OathDeviceWrapper.counterD;
        int next = counterD + 55;
        counterA = next % 128;
        int parity = next % 2;
        int counterB = OathDeviceWrapper.counterB;
        // mixed is counterB + 0x65.
        int mixed = (counterB ^ 0x65) + ((counterB & 0x65) << 1);
        counterC = mixed % 128;
        if (mixed % 2 == 0) {
            counterD += 43;
            int rem = counterA = counterD % 128;
            int parity2 = counterD % 2;
            int next2 = rem + 33;
            OathDeviceWrapper.counterD = next2 % 128;
            if (next2 % 2 == 0) {
                int filler = 2 % 3;
            }
        }
        settings.setOcraChallengeQuestionFormat(SoftOathSettings.OcraChallengeQuestionFormat.HEXADECIMAL);
        settings.setOcraMaximumChallengeQuestionLength(40);
        int latestB = OathDeviceWrapper.counterB;
        int both = latestB & 0x77;
        int either = latestB ^ 0x77 | both;
        int mixed2 = (both ^ either) + ((either & both) << 1);
        counterC = mixed2 % 128;
        int parity2 = mixed2 % 2;
    }

    /**
     * Same join, hash and sign flow as getOcraEventSignature, but with timeDelegate, whose profile
     * uses a 30-second step and a hexadecimal challenge; the key is wiped on the success and the
     * failure path before the result or the exception leaves.
     */
    @Override
    public SecureString getOcraTimeSignature(AuthInput authInput, List<SecureString> list) throws IdpException {
        int zero = 2 % 2;
        int counterC = OathDeviceWrapper.counterC;
        int flipped = counterC & ~0x51 | ~counterC & 0x51;
        int carry = -(-((counterC & 0x51) << 1));
        int mixed = (flipped ^ carry) + ((carry & flipped) << 1);
        OathDeviceWrapper.counterB = mixed % 128;
        int parity = mixed % 2;
        ArgChecks.requireNotNull(authInput);
        // shift only feeds decodeString for the null-check message of list.
        int shift = TextUtils.indexOf("", '0', 0) + 128;
        // Stays null until hashing succeeds, so the catch block wipes only a key that was actually
        // built.
        SecureString key = null;
        ArgChecks.checkNotNull(list,
                decodeString(null,
                "",
                null, shift).intern());
        SecureString ocraOtp;
        try {
            key = hashToSecureString(list);
            ensureTimeCheck();
            setLifespanDelegate(timeDelegate);
            // The hashed key is the challenge; the three trailing arguments are null, as in the
            // other OCRA calls.
            ocraOtp = timeDelegate.getOcraOtp(authInput, key, null, null, null);
        } catch (Throwable e) {
            if (key != null) {
                int next = counterD + 61;
                counterA = next % 128;
                int parity2 = next % 2;
                key.wipe();
                if (parity2 != 0) {
                    int trap = 70 / 0;
                }
                int counterB = OathDeviceWrapper.counterB;
                int mixed2 = ((counterB | 0x15) << 1) - (counterB ^ 0x15);
                OathDeviceWrapper.counterC = mixed2 % 128;
                if (mixed2 % 2 == 0) {
                    int next2 = counterD + 69;
                    counterA = next2 % 128;
                    int parity3 = next2 % 2;
                }
            }
            throw e;
        }
        int next;
        // key is non-null here, because hashToSecureString either returns a new SecureStringImpl
        // or throws into the catch block above.
        if (key != null) {
            int latestC = OathDeviceWrapper.counterC;
            // doubled is counterC + 0x60, and ~doubled + 2*doubled is doubled - 1, so mixed2 is
            // counterC + 95.
            int doubled = ((latestC | 0x60) << 1) - (latestC ^ 0x60);
            int mixed2 = ~doubled + (doubled << 1);
            OathDeviceWrapper.counterB = mixed2 % 128;
            if (mixed2 % 2 != 0) {
                key.wipe();
                int trap = 80 / 0;
            } else {
                key.wipe();
            }
            next = counterA + 53;
            counterD = next % 128;
        } else {
            next = counterD + 3;
            counterA = next % 128;
        }
        int parity2 = next % 2;
        int next2 = counterD + 87;
        int rem = counterA = next2 % 128;
        int parity3 = next2 % 2;
        int next3 = OathDeviceWrapper.counterB + 117;
        OathDeviceWrapper.counterC = next3 % 128;
        int parity4 = next3 % 2;
        int next4 = rem + 11;
        counterD = next4 % 128;
        if (next4 % 2 == 0) {
            throw null;
        }
        return ocraOtp;
    }

    /**
     * Creates timeDelegate from timeSettings only while the field is null, so later signature
     * requests reuse one instance.
     */
    private void ensureTimeCheck() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException {
        int zero = 2 % 2;
        int counterA = OathDeviceWrapper.counterA;
        int next = counterA + 53;
        counterD = next % 128;
        int parity = next % 2;
        int next2 = counterA + 37;
        counterD = next2 % 128;
        if (next2 % 2 == 0) {
            int counterB = OathDeviceWrapper.counterB;
            int mixed = (counterB ^ 0xffffff8b) - (counterB & ~0x74);
            counterC = mixed * 26136;
            if (mixed - 5 == 0) {
                throw null;
            }
        } else {
            int counterB = OathDeviceWrapper.counterB;
            // (counterB ^ 6) + ((counterB & 6) << 1) - 1 is counterB + 5.
            int mixed = (counterB ^ 6) + ((counterB & 6) << 1) - 1;
            counterC = mixed % 128;
            if (mixed % 2 == 0) {
                throw null;
            }
        }
        if (timeDelegate == null) {
            // Built once, with the time-signature profile: 30-second step plus a hexadecimal
            // challenge.
            timeDelegate = new OathDeviceImpl(logger, timeSettings(settings), clock);
            int next3 = counterD + 53;
            OathDeviceWrapper.counterA = next3 % 128;
            int parity2 = next3 % 2;
            int counterB = OathDeviceWrapper.counterB;
            int both = counterB & 0x13;
            // counterB + 0x13, using the same xor-plus-carry form.
            int mixed = ((counterB | 0x13) & ~both) + (both << 1);
            counterC = mixed % 128;
            int parity3 = mixed % 2;
        }
        int next3 = counterC + 67;
        OathDeviceWrapper.counterB = next3 % 128;
        if (next3 % 2 == 0) {
            return;
        }
        int next4 = OathDeviceWrapper.counterA + 35;
        counterD = next4 % 128;
        int parity2 = next4 % 2;
        ((OathDeviceWrapper) null).hashCode();
        throw null;
    }

    /**
     * Builds the time-signature profile: OTP lengths, a 30-second step from configureOcraTimestep
     * and a 40-character hexadecimal challenge from configureOcraHex.
     */
    private OtpLengthSettings timeSettings(SoftOathSettings2 settings) {
        int zero = 2 % 2;
        int next = counterA + 19;
        int rem = next % 128;
        counterD = rem;
        int parity = next % 2;
        int next2 = rem + 73;
        counterA = next2 % 128;
        int parity2 = next2 % 2;
        int counterC = OathDeviceWrapper.counterC;
        int xor = counterC ^ 0x27;
        // ((c & k) | (c ^ k)) is c | k and ~-x is x - 1, so mixed is 2*(counterC | 0x27) -
        // (counterC ^ 0x27), that is counterC + 0x27.
        int mixed = ((counterC & 0x27 | xor) << 1) - ~-xor - 1;
        counterB = mixed % 128;
        if (mixed % 2 == 0) {
            OtpLengthSettings lengths = buildOtpLengths(settings);
            configureOcraTimestep(lengths);
            configureOcraHex(lengths);
            int latestC = OathDeviceWrapper.counterC;
            int both = latestC & 0x41;
            // doubled is 2*(latestC | 0x41), negated is -(latestC ^ 0x41), and the next line adds
            // them, giving latestC + 0x41.
            int doubled = (latestC ^ 0x41 | both) << 1;
            int negated = -((latestC | 0x41) & ~both);
            int mixed2 = ((doubled | negated) << 1) - (negated ^ doubled);
            counterB = mixed2 % 128;
            if (mixed2 % 2 != 0) {
                int next3 = counterA + 41;
                counterD = next3 % 128;
                int parity3 = next3 % 2;
            }
            return lengths;
        }
        rem += 37;
        counterA = rem % 128;
        int parity3 = rem % 2;
        OtpLengthSettings lengths = buildOtpLengths(settings);
        configureOcraTimestep(lengths);
        configureOcraHex(lengths);
        throw null;
    }

    // Joins the parts' bytes, with a separator byte between each pair.
    public static byte[] concatBytes(List<SecureString> list) {
        // The byte count is computed first: size - 1 separators plus every part's length, so parts
        // of 2 and 3 bytes give 1 + 5 = 6. An empty list makes the count -1, so the allocation
        // throws NegativeArraySizeException, which sneakyThrow passes on. The casts need every
        // element to be a SecureStringImpl at runtime.
        try {
            int zero = 2 % 2;
            int counterD = OathDeviceWrapper.counterD;
            int next = counterD + 51;
            counterA = next % 128;
            int parity = next % 2;
            int counterC = OathDeviceWrapper.counterC;
            int both = counterC & 0x75;
            int either = counterC | 0x75;
            int mixed = ((both | either) << 1) - (either ^ both);
            OathDeviceWrapper.counterB = mixed % 128;
            if (mixed % 2 != 0) {
                counterD += 115;
                counterA = counterD % 128;
                int parity2 = counterD % 2;
            }
            // The list must not change between this sizing pass and the copy pass, or the array
            // sized here will not match the bytes copied into it.
            int size = list.size();
            int inverted = ~size;
            // size | ~size is -1, doubled gives -2, and ~-inverted is -size - 2, so total starts
            // at size - 1, one per separator.
            int total = ((size | inverted) << 1) - ~-inverted - 1;
            Iterator<SecureString> iterator = list.iterator();
            int counterB = OathDeviceWrapper.counterB;
            int both2 = counterB & 0x2d;
            int either2 = counterB ^ 0x2d | both2;
            int mixed2 = ((both2 | either2) << 1) - (either2 ^ both2);
            OathDeviceWrapper.counterC = mixed2 % 128;
            if (mixed2 % 2 == 0) {
                int next2 = OathDeviceWrapper.counterD + 1;
                counterA = next2 % 128;
                int parity2 = next2 % 2;
            }
            // First pass: only sums lengths into total; nothing is copied yet.
            while (iterator.hasNext()) {
                int latestB = OathDeviceWrapper.counterB;
                int both3 = latestB & 0x49;
                int mixed3 = ((latestB | 0x49) & ~both3) + (both3 << 1);
                OathDeviceWrapper.counterC = mixed3 % 128;
                if (mixed3 % 2 == 0) {
                    total /= ((SecureStringImpl) iterator.next()).length();
                } else {
                    int length = -(-((SecureStringImpl) iterator.next()).length());
                    // -(-x) is x; doubled is 2*(total | length) and negated is -(total ^ length),
                    // so the new total is total + length.
                    int common = total & length;
                    int doubled = (total ^ length | common) << 1;
                    int negated = -((total | length) & ~common);
                    total = (doubled ^ negated) + ((negated & doubled) << 1);
                }
                int next2 = OathDeviceWrapper.counterB + 47;
                OathDeviceWrapper.counterC = next2 % 128;
                int parity2 = next2 % 2;
            }
            // Allocated once at the final size; the second pass fills it from index 0 onward.
            byte[] joined = new byte[total];
            int latestC = OathDeviceWrapper.counterC;
            int both4 = latestC & 0x2f;
            int sum = both4 + (latestC ^ 0x2f | both4);
            OathDeviceWrapper.counterB = sum % 128;
            int parity2 = sum % 2;
            // Stays 0 for an IllegalArgumentException from validateBytes and becomes 1 for any
            // other failure; only the 0 case wipes the partly filled joined array before
            // rethrowing.
            int failed = 0;
            byte[] part = null;
            int index = 0;
            int offset = 0;
            // Second pass: copies the parts by index and writes a separator after each one except
            // the last.
            while (index < list.size()) {
                int latestB = OathDeviceWrapper.counterB;
                int xor = latestB ^ 0x1b;
                int carry = -(-((latestB & 0x1b) << 1));
                int mixed3 = (xor ^ carry) + ((carry & xor) << 1);
                OathDeviceWrapper.counterC = mixed3 % 128;
                copied: {
                    Throwable failure;
                    cleanup: {
                        IllegalArgumentException invalid;
                        if (mixed3 % 2 == 0) {
                            int next2 = counterA + 51;
                            OathDeviceWrapper.counterD = next2 % 128;
                            int parity3 = next2 % 2;
                            try {
                                part = ((SecureStringImpl) list.get(index)).toByteArray();
                                validateBytes(part);
                                System.arraycopy(part, 1, joined, offset, part.length);
                                offset *= part.length;
                                break copied;
                            } catch (IllegalArgumentException e) {
                                invalid = e;
                            } catch (Throwable e) {
                                failure = e;
                                failed = 1;
                                break cleanup;
                            }
                        } else {
                            try {
                                // Each part's bytes are checked for the separator before being
                                // copied, so an embedded 126 cannot be confused with a boundary.
                                part = ((SecureStringImpl) list.get(index)).toByteArray();
                                validateBytes(part);
                                System.arraycopy(part, 0, joined, offset, part.length);
                                int length = -(-part.length);
                                // offset & length is the carry and ((offset | length) & ~common)
                                // is offset ^ length, so offset becomes offset + length; after a
                                // 2-byte part at offset 0 it is 2.
                                int common = offset & length;
                                offset = ((offset | length) & ~common) + (common << 1);
                                break copied;
                            } catch (IllegalArgumentException e) {
                                invalid = e;
                            } catch (Throwable e) {
                                failure = e;
                                failed = 1;
                                break cleanup;
                            }
                        }
                        // The stored IllegalArgumentException is thrown and caught again only to
                        // hold it as a Throwable, so one rethrow below serves both failure kinds.
                        try {
                            throw invalid;
                        } catch (Throwable e) {
                            failure = e;
                        }
                    }
                    // In every failure the current part goes to ArgChecks.wipe before the
                    // throwable is rethrown.
                    if (failed == 0) {
                        ArgChecks.wipe(joined);
                        int latestB2 = OathDeviceWrapper.counterB;
                        int flipped = latestB2 & ~0x2b | ~latestB2 & 0x2b;
                        int carry2 = (latestB2 & 0x2b) << 1;
                        int mixed4 = ((flipped | carry2) << 1) - (carry2 ^ flipped);
                        OathDeviceWrapper.counterC = mixed4 % 128;
                        int parity3 = mixed4 % 2;
                    }
                    ArgChecks.wipe(part);
                    throw failure;
                }
                // The part's bytes now live in joined, so its own array is no longer needed.
                ArgChecks.wipe(part);
                int next2 = OathDeviceWrapper.counterC + 83;
                OathDeviceWrapper.counterB = next2 % 128;
                if (next2 % 2 == 0) {
                    int next3 = counterA + 115;
                    OathDeviceWrapper.counterD = next3 % 128;
                    int parity3 = next3 % 2;
                }
                // allOnes is -2 and negated is size + 1, so the bound is size - 1: with three
                // parts, indexes 0 and 1 get a separator and index 2 does not.
                int size1 = list.size();
                int allOnes = (~size1 | size1) << 1;
                int negated = -~size1;
                if (index < (allOnes ^ negated) + ((negated & allOnes) << 1)) {
                    int next3 = OathDeviceWrapper.counterD + 35;
                    counterA = next3 % 128;
                    int parity3 = next3 % 2;
                    int latestC2 = OathDeviceWrapper.counterC;
                    int mixed4 = (latestC2 ^ 0xf) + ((latestC2 & 0xf) << 1);
                    int rem = mixed4 % 128;
                    OathDeviceWrapper.counterB = rem;
                    int nextOffset;
                    if (mixed4 % 2 != 0) {
                        nextOffset = (offset & 0x1d) + (offset | 0x1d);
                        joined[offset] = 82;
                    } else {
                        // sum2 is offset + 0x47 and the steps below bring it back to offset + 1:
                        // for offset 3, sum2 = 74, flipped = -16, doubled = -12, negated2 = 16,
                        // and the sum is 4, just past the separator 126 stored at offset.
                        int both5 = offset & 0x47;
                        int either5 = offset ^ 0x47 | both5;
                        int sum2 = (both5 ^ either5) + ((both5 & either5) << 1);
                        int flipped = sum2 ^ 0xffffffba;
                        int doubled = (sum2 & ~0x45 | flipped) << 1;
                        int negated2 = -flipped;
                        nextOffset = (negated2 | doubled) + (doubled & negated2);
                        joined[offset] = 126;
                    }
                    int mixed5 = (rem ^ 0x48) + ((rem & 0x48) << 1) - 1;
                    OathDeviceWrapper.counterC = mixed5 % 128;
                    int parity4 = mixed5 % 2;
                    offset = nextOffset;
                }
                // These two lines together add 1 to index: for index 0, shifted is -128 + 64 =
                // -64, and adding 0x42 - 1 gives 1.
                int shifted = ((index | 0xffffffc0) << 1) - (~index & ~0x3f | index & 0x3f);
                index = (shifted ^ 0x42) + ((shifted & 0x42) << 1) - 1;
                int next3 = OathDeviceWrapper.counterC + 104;
                int mixed6 = ~next3 + (next3 << 1);
                OathDeviceWrapper.counterB = mixed6 % 128;
                int parity3 = mixed6 % 2;
            }
            int finalB = OathDeviceWrapper.counterB;
            int both6 = finalB & 0x3d;
            int either6 = finalB ^ 0x3d | both6;
            int mixed7 = (both6 ^ either6) + ((either6 & both6) << 1);
            OathDeviceWrapper.counterC = mixed7 % 128;
            if (mixed7 % 2 == 0) {
                throw null;
            }
            return joined;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rejects data that contains the separator byte 126.
    public static void validateBytes(byte[] bytes) {
        // An empty array passes without entering the loop, while a null array fails on
        // bytes.length with NullPointerException; the rejection message comes from decodeString.
        int zero = 2 % 2;
        int next = counterD + 75;
        int rem = next % 128;
        counterA = rem;
        if (next % 2 != 0) {
            OathDeviceWrapper.counterB = (OathDeviceWrapper.counterC << 99) + 29566;
        } else {
            int next2 = OathDeviceWrapper.counterC + 29;
            OathDeviceWrapper.counterB = next2 % 128;
            int parity = next2 % 2;
        }
        int counterC = OathDeviceWrapper.counterC;
        int both = counterC & 0x1d;
        int either = counterC ^ 0x1d | both;
        int mixed = ((both | either) << 1) - (either ^ both);
        OathDeviceWrapper.counterB = mixed % 128;
        if (mixed % 2 != 0) {
            rem += 99;
            counterD = rem % 128;
            int parity = rem % 2;
            int filler = 5 % 4;
        }
        int index = 0;
        while (index < bytes.length) {
            int latestC = OathDeviceWrapper.counterC;
            int both2 = latestC & 0x75;
            int either2 = latestC | 0x75;
            int mixed2 = (both2 ^ either2) + ((either2 & both2) << 1);
            int rem2 = mixed2 % 128;
            OathDeviceWrapper.counterB = rem2;
            int parity = mixed2 % 2;
            // 126 fits in a signed byte's positive range, so only that exact value matches.
            if (bytes[index] == 126) {
                throw new IllegalArgumentException(decodeString(null,
                        "", null,
                        127 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern());
            }
            // (index | 1) + (index & 1) equals index + 1: for index 2 it is 3 + 0, for index 3 it
            // is 3 + 1.
            index = (index | 1) + (index & 1);
            int next2 = counterD + 47;
            counterA = next2 % 128;
            int parity2 = next2 % 2;
            // doubled is 2*(rem2 | 0x41) and negated is -(rem2 ^ 0x41), so counterC becomes (rem2
            // + 0x41) % 128.
            int doubled = (rem2 ^ 0x41 | rem2 & 0x41) << 1;
            int negated = -(~rem2 & 0x41 | rem2 & ~0x41);
            int mixed3 = (doubled ^ negated) + ((negated & doubled) << 1);
            OathDeviceWrapper.counterC = mixed3 % 128;
            int parity3 = mixed3 % 2;
        }
        int next2 = counterD + 117;
        counterA = next2 % 128;
        int parity = next2 % 2;
        int counterB = OathDeviceWrapper.counterB;
        int mixed4 = (counterB ^ 0x77) - ~-(-((counterB & 0x77) << 1)) - 1;
        OathDeviceWrapper.counterC = mixed4 % 128;
        if (mixed4 % 2 == 0) {
            throw null;
        }
    }

    /**
     * Reports the lifespan from the delegate recorded by the most recent OTP request; before any
     * request it returns Integer.MAX_VALUE.
     */
    @Override
    public int getLastOtpLifespan() {
        int zero = 2 % 2;
        // Local copies of counterD and counterC shadow the statics, so counterD += 13 and counterC
        // += 3 below change only the locals; the statics change only through the writes that name
        // the class.
        int counterD = OathDeviceWrapper.counterD;
        int next = counterD + 37;
        int rem = next % 128;
        counterA = rem;
        int parity = next % 2;
        int counterC = OathDeviceWrapper.counterC;
        int xor = counterC ^ 0x5d;
        int carry = (counterC & 0x5d) << 1;
        int mixed = (xor ^ carry) + ((xor & carry) << 1);
        OathDeviceWrapper.counterB = mixed % 128;
        int parity2 = mixed % 2;
        OathDevice lifespanDelegate = this.lifespanDelegate;
        int lastOtpLifespan;
        if (lifespanDelegate != null) {
            counterD += 13;
            int rem2 = counterD % 128;
            counterA = rem2;
            int parity3 = counterD % 2;
            int both = counterC & 0x7b;
            // -(-x) is x, so either is counterC | 0x7b and mixed2 is counterC + 0x7b.
            int either = -(-(counterC ^ 0x7b | both));
            int mixed2 = (both ^ either) + ((both & either) << 1);
            OathDeviceWrapper.counterB = mixed2 % 128;
            if (mixed2 % 2 != 0) {
                rem2 += 19;
                OathDeviceWrapper.counterD = rem2 % 128;
                if (rem2 % 2 != 0) {
                    lastOtpLifespan = lifespanDelegate.getLastOtpLifespan();
                    int trap = 88 / 0;
                } else {
                    lastOtpLifespan = lifespanDelegate.getLastOtpLifespan();
                }
            } else {
                rem2 += 107;
                OathDeviceWrapper.counterD = rem2 % 128;
                int parity4 = rem2 % 2;
                lastOtpLifespan = lifespanDelegate.getLastOtpLifespan();
            }
        } else {
            rem += 13;
            OathDeviceWrapper.counterD = rem % 128;
            int parity3 = rem % 2;
            counterC += 3;
            OathDeviceWrapper.counterB = counterC % 128;
            if (counterC % 2 != 0) {
                int filler = 5 / 3;
            }
            // Returned whenever no request has recorded a delegate yet.
            lastOtpLifespan = Integer.MAX_VALUE;
        }
        int counterB = OathDeviceWrapper.counterB;
        int both = counterB & 0x5d;
        int sum = both + (counterB ^ 0x5d | both);
        OathDeviceWrapper.counterC = sum % 128;
        int parity3 = sum % 2;
        return lastOtpLifespan;
    }

    // Decodes an obfuscated string through the key table.
    private static String decodeString(int[] codes, String encoded, String chars, int shift) {
        // The static flags pick the source in a fixed order: byte keys, then char keys, then the
        // int codes. In each mode output position i reads the key at length - 1 - i, so keys are
        // read in reverse; that key, shifted by shift, indexes keyChars, and shiftKey is
        // subtracted from the entry.
        try {
            char[] charKeys = (char[]) (chars != null ? chars.toCharArray() : chars);
            byte[] byteKeys = (byte[]) (encoded != null ? encoded.getBytes("") : encoded);
            String result;
            // The loop length and position live in the static fields CounterStateC.length and
            // CounterStateC.index, so the lock must be held for the whole loop to keep concurrent
            // decodes from overwriting each other's position.
            synchronized (CounterStateC.lock) {
                char[] table = keyChars;
                int offset = OathDeviceWrapper.shiftKey;
                if (useByteKeys) {
                    char[] decoded = new char[CounterStateC.length = byteKeys.length];
                    CounterStateC.index = 0;
                    while (CounterStateC.index < CounterStateC.length) {
                        // Byte keys index the table at key + shift, while the char and int paths
                        // use key - shift.
                        decoded[CounterStateC.index] = (char) (table[byteKeys[CounterStateC.length - 1 - CounterStateC.index] + shift] - offset);
                        CounterStateC.index++;
                    }
                    // Returning inside the synchronized block releases the lock as the block
                    // exits.
                    return new String(decoded);
                }
                if (useCharKeys) {
                    char[] decoded = new char[CounterStateC.length = charKeys.length];
                    CounterStateC.index = 0;
                    while (CounterStateC.index < CounterStateC.length) {
                        decoded[CounterStateC.index] = (char) (table[charKeys[CounterStateC.length - 1 - CounterStateC.index] - shift] - offset);
                        CounterStateC.index++;
                    }
                    return new String(decoded);
                }
                char[] decoded = new char[CounterStateC.length = codes.length];
                CounterStateC.index = 0;
                while (CounterStateC.index < CounterStateC.length) {
                    decoded[CounterStateC.index] = (char) (table[codes[CounterStateC.length - 1 - CounterStateC.index] - shift] - offset);
                    CounterStateC.index++;
                }
                result = new String(decoded);
            }
            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Called by the static initializer; it turns on both key flags, so decodeString takes the
     * byte-key path, and sets shiftKey to 38.
     */
    static void initStatics() {
        useByteKeys = true;
        keyChars = new char[]{};
        useCharKeys = true;
        shiftKey = 38;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the unchecked cast lets checked
        // throwables escape undeclared; the method never returns, and callers write throw
        // sneakyThrow(e) only so the compiler sees the path end.
        throw (T) thrown;
    }
}
