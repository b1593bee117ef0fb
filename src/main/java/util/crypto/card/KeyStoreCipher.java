/*
 * Encrypts and decrypts byte arrays through a CardCipher whose key parameters combine three
 * inputs: 32 bytes of stored key material, the secret given to the constructor, and a label built
 * in code. The material is kept in a serialized map in a file under the app's no-backup directory,
 * sealed in GCM mode with a 256-bit key held in a keystore. Each encrypt or decrypt call runs
 * loadKeyMaterial, which reads the file through dispatchCall and readStoredKey, obtains the key
 * from getKey, creates the file with createStoredKey on first use, and opens the blob before
 * buildLabel and DerivedKey feed keyedCipher. Names of files, map keys, classes, methods and
 * algorithms are produced at run time by four string decoders that read static tables, so
 * initChars and initLongs must run before any decoder. The static counters are shared by every
 * instance and thread.
 */
package util.crypto.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import util.codec10.CardSyncHelper;
import util.codec10.CodecUtil;
import util.codec10.RandomBytes;
import util.codec9.Flag;
import util.codec9.Pair2;
import util.codec9.Registers;
import util.codec9.Substitution;

public final class KeyStoreCipher
implements Cipher2 {
    // Counters that drive the string decoders' opaque branches.
    private static int decoderCounter;
    /**
     * xorDecode starts its counter from this value, and tableDecode writes it back modulo 128, so
     * it stays between 0 and 127 after the first write.
     */
    private static int decoderCounterSeed = 1;
    // Counters that drive the opaque branches of the other members.
    private static int flowSeed = 1;
    /**
     * flowSeed and flowState are updated from each other by additions taken modulo 128, so both
     * stay between 0 and 127 once written; in the static block flowSeed 1 plus 47 gives 48.
     */
    private static int flowState;
    /**
     * XORed with a 64-bit constant in tableDecode; the low 32 bits of the result are subtracted
     * from every character looked up in the table.
     */
    private static int keyMask;
    /**
     * Masked round keys for blockDecode; each element is XORed with a constant before use, and the
     * unmasked array must hold at least 18 keys because blockDecode reads indices 0 to 17.
     */
    private static int[] keyArray;
    /**
     * useForward and useReverse choose tableDecode's branch: useForward reads the bytes of the
     * encoded string, otherwise useReverse reads the characters of text, otherwise the codes array
     * is read; initLongs sets both to true.
     */
    private static boolean useForward;
    private static boolean useReverse;
    /**
     * Unmasked in pairDecode into the width of its square table, the row and column count used for
     * every character pair.
     */
    private static char keyChar;
    /**
     * Masked source characters for xorDecode; a call reads positions offset through offset plus
     * length minus one.
     */
    private static char[] rawKey;
    /**
     * Masked substitution table for tableDecode, indexed by each source value shifted by the
     * offset argument.
     */
    private static char[] scopeKey;
    /**
     * Combined with xorDecode's mask to form the multiplier applied to each character index.
     */
    private static long seedLong;
    /**
     * Masked square table for pairDecode, stored row by row so that row r, column c sits at index
     * r * width + c.
     */
    private static char[] tableChars;
    /**
     * Filled by the static block only after initChars and initLongs have set the tables the
     * decoders read, then interned.
     */
    private static final String decodedLabel;
    private static final String decodedEntryKey;
    private static final String decodedName;
    private static final String decodedAlias;
    /**
     * Supplies getNoBackupFilesDir, the directory against which both createStoredKey and
     * readStoredKey resolve the blob file, so the file name each decodes must agree.
     */
    private final Context context;
    /**
     * Created once per instance and given a new key provider through setKeyProvider on every
     * encrypt and decrypt call, just before it runs.
     */
    private final KeyedCipher keyedCipher;
    /**
     * Held as the array the caller passed; every DerivedKey mixes it in, and wipe hands this same
     * array to CodecUtil.dispatch.
     */
    private final byte[] secret;

    static {
        // initChars and initLongs fill the masked tables and branch flags first; every decoder
        // called below reads them, and with the tables still null the decoders would fail.
        initChars();
        initLongs();
        // Each decode's length, key and offset come from platform calls on fixed inputs, and each
        // decoded result is interned so equal strings share one instance.
        int labelLength = 17 - TextUtils.lastIndexOf("", '0', 0, 0);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        char labelKey = (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
        int labelOffset = 17 - ExpandableListView.getPackedPositionType(0L);
        Object[] labelResult = new Object[1];
        xorDecode(labelLength, labelKey, labelOffset, labelResult);
        decodedLabel = ((String) labelResult[0]).intern();
        int entryKeyLength = (KeyEvent.getMaxKeyCode() >> 16) + 64;
        char entryKey = (char) (47512 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
        int entryKeyOffset = TextUtils.lastIndexOf("", '0', 0) + 54;
        Object[] entryKeyResult = new Object[1];
        xorDecode(entryKeyLength, entryKey, entryKeyOffset, entryKeyResult);
        decodedEntryKey = ((String) entryKeyResult[0]).intern();
        long zoomControlsTimeoutAgain = ViewConfiguration.getZoomControlsTimeout();
        int nameOffset = 128 - (zoomControlsTimeoutAgain < 0L ? -1 : zoomControlsTimeoutAgain == 0L ? 0 : 1);
        Object[] nameResult = new Object[1];
        // tableDecode receives null codes and text here, so only its encoded-bytes branch,
        // selected when useForward is true, can serve this call.
        tableDecode(null, null, nameOffset,
                "",
                nameResult);
        decodedName = ((String) nameResult[0]).intern();
        int aliasOffset = 127 - View.MeasureSpec.getMode(0);
        Object[] aliasResult = new Object[1];
        tableDecode(null, null, aliasOffset,
                "",
                aliasResult);
        decodedAlias = ((String) aliasResult[0]).intern();
        // With flowSeed at its initial 1, next is 48, so flowState becomes 48 and, 48 being even,
        // class loading continues without the throw.
        int next = flowSeed + 47;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Returns the blob read by readStoredKey, or null when its file is absent; dispatchCall
     * ignores the three numeric arguments.
     */
    private byte[] payConstant() throws ErrorException {
        return (byte[]) dispatchCall(new Object[]{this}, -1370972190, 1370972190, System.identityHashCode(this));
    }

    // Reflective calls rethrow the cause of a failed invocation.
    private synchronized SecretKey getKey() throws ErrorException {
        // Obtains a keystore instance from a static factory taking the decoded type, loads it with
        // a null LoadStoreParameter and looks up the entry under the decoded alias; with no entry
        // a new 256-bit key is generated under that alias, otherwise the key is read from the
        // entry. The method is synchronized, so lookups and generation on one instance never run
        // at the same time.
        try {
            int zero = 2 % 2;
            try {
                int typeLength = (ViewConfiguration.getScrollBarSize() >> 8) + 15;
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                char typeKey = (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                int typeOffset = 35 - TextUtils.getTrimmedLength("");
                Object[] typeResult = new Object[1];
                xorDecode(typeLength, typeKey, typeOffset, typeResult);
                // Decoded type string, the single argument handed to the factory method below.
                String keyStoreType = ((String) typeResult[0]).intern();
                Object keyStore;
                try {
                    Object[] instanceArguments = {keyStoreType};
                    int classLength = 22 - TextUtils.getOffsetAfter("", 0);
                    float maxVolume = AudioTrack.getMaxVolume();
                    byte classShift = (byte) (101 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                    Object[] classResult = new Object[1];
                    pairDecode(classLength, "",
                            classShift, classResult);
                    // Class and method are resolved by decoded name; the method is invoked with a
                    // null receiver, so it must be static, and takes the type as its one String
                    // parameter.
                    Class<?> keyStoreClass = Class.forName((String) classResult[0]);
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    int methodLength = 12 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    byte methodShift = (byte) (49 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                    Object[] methodResult = new Object[1];
                    pairDecode(methodLength, "", methodShift, methodResult);
                    keyStore = keyStoreClass.getMethod((String) methodResult[0], String.class).invoke(null, instanceArguments);
                } catch (Throwable throwable) {
                    // Reflection wraps an exception thrown by the invoked method in one whose
                    // cause is the real error; throwing that cause lets the checked exceptions
                    // listed at the outer catch map to CODE_1281, while lookup failures that carry
                    // no cause are thrown unchanged.
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                int next = flowSeed + 119;
                flowState = next % 128;
                int parity = next % 2;
                try {
                    // The load method receives one null LoadStoreParameter as its argument and is
                    // invoked on the instance returned by the factory.
                    Object[] loadArguments = {null};
                    int classLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 22;
                    float maxVolume = AudioTrack.getMaxVolume();
                    byte classShift = (byte) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 99);
                    Object[] classResult = new Object[1];
                    pairDecode(classLength, "",
                            classShift, classResult);
                    Class<?> keyStoreClass = Class.forName((String) classResult[0]);
                    int methodLength = (ViewConfiguration.getJumpTapTimeout() >> 16) + 4;
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    byte methodShift = (byte) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 55);
                    Object[] methodResult = new Object[1];
                    pairDecode(methodLength, "", methodShift, methodResult);
                    keyStoreClass.getMethod((String) methodResult[0], KeyStore.LoadStoreParameter.class).invoke(keyStore, loadArguments);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                int aliasOffset = 127 - (ViewConfiguration.getPressedStateDuration() >> 16);
                Object[] aliasResult = new Object[1];
                tableDecode(null, null, aliasOffset,
                        "",
                        aliasResult);
                // This alias must match specAlias used at generation time; otherwise each call
                // would find no entry and generate a new key, and blobs sealed with the old key
                // would fail their tag check in loadKeyMaterial.
                String alias = ((String) aliasResult[0]).intern();
                next = flowState + 79;
                flowSeed = next % 128;
                parity = next % 2;
                Object entry;
                try {
                    // The lookup takes the alias and a null ProtectionParameter; a null result
                    // means no key is stored under the alias yet.
                    Object[] entryArguments = new Object[2];
                    entryArguments[1] = null;
                    entryArguments[0] = alias;
                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    int classLength = 22 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                    byte classShift = (byte) (100 - View.MeasureSpec.getSize(0));
                    Object[] classResult = new Object[1];
                    pairDecode(classLength, "",
                            classShift, classResult);
                    Class<?> keyStoreClass = Class.forName((String) classResult[0]);
                    int[] codes = {};
                    int methodLength = 8 - TextUtils.indexOf("", "", 0, 0);
                    Object[] methodResult = new Object[1];
                    blockDecode(codes, methodLength, methodResult);
                    entry = keyStoreClass.getMethod((String) methodResult[0], String.class, KeyStore.ProtectionParameter.class).invoke(keyStore, entryArguments);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                // Absent entry: a key is generated and returned inside this block. Present entry:
                // control skips to the end, where the key is read from the entry.
                if (entry == null) {
                    next = flowSeed + 99;
                    flowState = next % 128;
                    parity = next % 2;
                    int algorithmOffset = Color.red(0) + 127;
                    Object[] algorithmResult = new Object[1];
                    tableDecode(null, null, algorithmOffset, "", algorithmResult);
                    String algorithm = ((String) algorithmResult[0]).intern();
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    int providerLength = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 14;
                    char providerKey = (char) Drawable.resolveOpacity(0, 0);
                    int providerOffset = 35 - Color.argb(0, 0, 0, 0);
                    Object[] providerResult = new Object[1];
                    xorDecode(providerLength, providerKey, providerOffset, providerResult);
                    String provider = ((String) providerResult[0]).intern();
                    next = flowSeed + 79;
                    flowState = next % 128;
                    parity = next % 2;
                    zero = 2 % 2;
                    Object keyGenerator;
                    try {
                        Object[] generatorArguments = new Object[2];
                        // Arguments are ordered algorithm, then provider, to fit the (String,
                        // String) signature of the static factory invoked below.
                        generatorArguments[1] = provider;
                        generatorArguments[0] = algorithm;
                        int[] codes = {};
                        int classLength = 25 - TextUtils.getTrimmedLength("");
                        Object[] classResult = new Object[1];
                        blockDecode(codes, classLength, classResult);
                        Class<?> generatorClass = Class.forName((String) classResult[0]);
                        int methodLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 11;
                        byte methodShift = (byte) (ExpandableListView.getPackedPositionChild(0L) + 49);
                        Object[] methodResult = new Object[1];
                        pairDecode(methodLength, "", methodShift, methodResult);
                        keyGenerator = generatorClass.getMethod((String) methodResult[0], String.class, String.class).invoke(null, generatorArguments);
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    int specAliasOffset = 127 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                    Object[] specAliasResult = new Object[1];
                    tableDecode(null, null, specAliasOffset,
                            "",
                            specAliasResult);
                    String specAlias = ((String) specAliasResult[0]).intern();
                    // Purpose flags 3 combine KeyProperties.PURPOSE_ENCRYPT (1) and
                    // PURPOSE_DECRYPT (2), so the one key both seals the blob in createStoredKey
                    // and opens it in loadKeyMaterial.
                    KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(specAlias, 3);
                    int modeLength = 3 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                    char modeKey = (char) (Color.alpha(0) + 13743);
                    float maxVolume = AudioTrack.getMaxVolume();
                    int modeOffset = 51 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                    String[] blockModes = new String[1];
                    Object[] modeResult = new Object[1];
                    xorDecode(modeLength, modeKey, modeOffset, modeResult);
                    blockModes[0] = ((String) modeResult[0]).intern();
                    // The block mode list and the padding list each hold a single decoded name.
                    KeyGenParameterSpec.Builder modeBuilder = builder.setBlockModes(blockModes);
                    int paddingOffset = 127 - View.resolveSize(0, 0);
                    String[] paddings = new String[1];
                    Object[] paddingResult = new Object[1];
                    tableDecode(null, null, paddingOffset, "", paddingResult);
                    paddings[0] = ((String) paddingResult[0]).intern();
                    // Key size 256 bits; the built spec is immutable and carries alias, purposes,
                    // mode and padding into initialisation.
                    KeyGenParameterSpec spec = modeBuilder.setEncryptionPaddings(paddings).setKeySize(256).build();
                    try {
                        // The spec goes to an initialisation method taking AlgorithmParameterSpec,
                        // invoked on the generator instance; it has to run before the no-argument
                        // generation call below, which otherwise lacks the alias and settings.
                        Object[] initArguments = {spec};
                        int[] codes = {};
                        float pointLength = PointF.length(0.0F, 0.0F);
                        int classLength = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 25;
                        Object[] classResult = new Object[1];
                        blockDecode(codes, classLength, classResult);
                        Class<?> generatorClass = Class.forName((String) classResult[0]);
                        int methodLength = 4 - TextUtils.getOffsetBefore("", 0);
                        byte methodShift = (byte) (View.resolveSize(0, 0) + 9);
                        Object[] methodResult = new Object[1];
                        pairDecode(methodLength, "", methodShift, methodResult);
                        generatorClass.getMethod((String) methodResult[0], AlgorithmParameterSpec.class).invoke(keyGenerator, initArguments);
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    SecretKey key;
                    try {
                        int[] codes = {};
                        int classLength = 25 - KeyEvent.keyCodeFromString("");
                        Object[] classResult = new Object[1];
                        blockDecode(codes, classLength, classResult);
                        Class<?> generatorClass = Class.forName((String) classResult[0]);
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        int methodLength = 12 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                        byte methodShift = (byte) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 75);
                        Object[] methodResult = new Object[1];
                        pairDecode(methodLength, "", methodShift, methodResult);
                        // The generation method takes no parameters; its result is cast to
                        // SecretKey and returned straight away, so the entry path below is not
                        // used for new keys.
                        key = (SecretKey) generatorClass.getMethod((String) methodResult[0], null).invoke(keyGenerator, null);
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    next = flowState + 89;
                    flowSeed = next % 128;
                    parity = next % 2;
                    return key;
                }
                // Entry already present: its key is read from it instead of generating one.
                zero = 2 % 2;
                next = flowSeed + 1;
                flowState = next % 128;
                parity = next % 2;
                try {
                    int classLength = TextUtils.getTrimmedLength("") + 37;
                    byte classShift = (byte) (29 - TextUtils.indexOf("", ""));
                    Object[] classResult = new Object[1];
                    pairDecode(classLength, "",
                            classShift, classResult);
                    Class<?> entryClass = Class.forName((String) classResult[0]);
                    int[] codes = {};
                    int methodLength = TextUtils.getTrimmedLength("") + 12;
                    Object[] methodResult = new Object[1];
                    blockDecode(codes, methodLength, methodResult);
                    // invoke uses entry as the receiver, so entry must be an instance of the class
                    // resolved here, and the no-argument method's result must be a SecretKey for
                    // the cast to succeed.
                    return (SecretKey) entryClass.getMethod((String) methodResult[0], null).invoke(entry, null);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
            }
            catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | UnrecoverableEntryException | NoSuchProviderException | InvalidAlgorithmParameterException exception) {
                // These checked failures from loading, lookup or generation become an
                // ErrorException with CODE_1281; any other throwable leaves through rethrow
                // unchanged.
                ErrorException.ErrorCode errorCode = ErrorException.ErrorCode.CODE_1281;
                throw new ErrorException(errorCode, exception);
            }
        } catch (Throwable throwable) {
            // rethrow passes checked throwables out of a method whose throws clause names only
            // ErrorException.
            throw rethrow(throwable);
        }
    }

    /**
     * selector, check and stamp are not read: every call forwards arguments to readStoredKey,
     * whose arguments[0] must be the KeyStoreCipher whose context locates the file.
     */
    public static Object dispatchCall(Object[] arguments, int selector, int check, int stamp) {
        return KeyStoreCipher.readStoredKey(arguments);
    }

    /**
     * Stores context and secret as given and creates the CardCipher; no file or keystore work
     * happens until the first encrypt or decrypt.
     */
    public KeyStoreCipher(Context context, byte[] secret) {
        this.context = context;
        this.keyedCipher = new CardCipher();
        this.secret = secret;
    }

    @Override
    public final byte[] encrypt(byte[] data) throws ErrorException {
        int zero = 2 % 2;
        Object[] materialHolder = new Object[1];
        // Each call reopens the stored blob, creating it on first use, so every encrypt touches
        // both the file system and the keystore.
        byte[] material = loadKeyMaterial();
        materialHolder[0] = material;
        byte[] label = buildLabel();
        // DerivedKey receives 256, the material, the constructor's secret and the label; it is
        // built before material and label are handed to CodecUtil.dispatch, the order this class
        // follows for each temporary buffer after its last use.
        DerivedKey params = new DerivedKey(256, material, secret, label);
        CodecUtil.dispatch(materialHolder, -1285899049, 1285899050, (int) System.currentTimeMillis());
        CodecUtil.dispatch(new Object[]{label}, -1285899049, 1285899050, (int) System.currentTimeMillis());
        // setKeyProvider must come before keyedCipher.encrypt so that the parameters from this
        // call are the ones used; the provider stays set on keyedCipher after the call returns.
        keyedCipher.setKeyProvider(params);
        byte[] output = keyedCipher.encrypt(data);
        int next = flowSeed + 1;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException();
        }
        return output;
    }

    @Override
    public final byte[] decrypt(byte[] data) throws ErrorException {
        int zero = 2 % 2;
        Object[] materialHolder = new Object[1];
        // Runs the same steps as encrypt, so both directions build DerivedKey from identical
        // inputs as long as the blob file, the keystore key and secret are unchanged.
        byte[] material = loadKeyMaterial();
        materialHolder[0] = material;
        byte[] label = buildLabel();
        DerivedKey params = new DerivedKey(256, material, secret, label);
        CodecUtil.dispatch(materialHolder, -1285899049, 1285899050, (int) System.currentTimeMillis());
        CodecUtil.dispatch(new Object[]{label}, -1285899049, 1285899050, (int) System.currentTimeMillis());
        // The provider is replaced before decrypting, so state left by an earlier encrypt or
        // decrypt call does not carry over.
        keyedCipher.setKeyProvider(params);
        byte[] output = keyedCipher.decrypt(data);
        int next = flowSeed + 49;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return output;
    }

    @Override
    public final void wipe() {
        int zero = 2 % 2;
        int next = flowSeed + 83;
        flowState = next % 128;
        int parity = next % 2;
        // Hands keyedCipher to CardSyncHelper.dispatch and secret to CodecUtil.dispatch; the
        // instance keeps both references, so later encrypt or decrypt calls work with whatever
        // state these calls leave.
        CardSyncHelper.dispatch(new Object[]{this.keyedCipher}, -968920837, 968920837, (int) System.currentTimeMillis());
        CodecUtil.dispatch(new Object[]{this.secret}, -1285899049, 1285899050, (int) System.currentTimeMillis());
        next = flowSeed + 85;
        flowState = next % 128;
        parity = next % 2;
    }

    // Decrypts the stored 60-byte blob (12-byte IV followed by 48 bytes of ciphertext) with the keystore key.
    private byte[] loadKeyMaterial() throws ErrorException {
        int zero = 2 % 2;
        // Null means the blob file does not exist yet; getKey runs before the check because
        // creating the blob needs the key as well.
        byte[] stored = (byte[]) dispatchCall(new Object[]{this}, -1370972190, 1370972190, System.identityHashCode(this));
        SecretKey key = getKey();
        // First use: createStoredKey writes a new file and returns the blob it wrote, which is
        // then opened below exactly like a blob read from disk.
        if (stored == null) {
            int next = flowState + 101;
            flowSeed = next % 128;
            int parity = next % 2;
            stored = createStoredKey(key);
        }
        // A stored array shorter than 60 bytes makes the second arraycopy throw
        // IndexOutOfBoundsException, which the catch below does not handle.
        byte[] iv = new byte[12];
        byte[] encrypted = new byte[48];
        System.arraycopy(stored, 0, iv, 0, 12);
        System.arraycopy(stored, 12, encrypted, 0, 48);
        byte[] material;
        try {
            int transformationLength = (ViewConfiguration.getJumpTapTimeout() >> 16) + 17;
            char transformationKey = (char) (Color.rgb(0, 0, 0) + 16777216);
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int transformationOffset = 1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
            Object[] transformationResult = new Object[1];
            xorDecode(transformationLength, transformationKey, transformationOffset, transformationResult);
            Cipher cipher = Cipher.getInstance(((String) transformationResult[0]).intern());
            // Mode 2 is Cipher.DECRYPT_MODE; with a 128-bit tag, the 48 ciphertext bytes hold 32
            // bytes of material plus a 16-byte tag (32 + 16 = 48).
            cipher.init(2, key, new GCMParameterSpec(128, iv));
            material = cipher.doFinal(encrypted);
        } catch (NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException exception) {
            // A tag mismatch, as when the keystore key no longer matches the one that sealed the
            // blob, arrives as a BadPaddingException subclass and becomes CODE_1281.
            throw new ErrorException(ErrorException.ErrorCode.CODE_1281, exception);
        } finally {
            // The finally block hands stored, iv and encrypted to CodecUtil.dispatch whether
            // decryption succeeded or threw; material, the result, is left to the caller.
            CodecUtil.dispatch(new Object[]{stored}, -1285899049, 1285899050, (int) System.currentTimeMillis());
            CodecUtil.dispatch(new Object[]{iv}, -1285899049, 1285899050, (int) System.currentTimeMillis());
            CodecUtil.dispatch(new Object[]{encrypted}, -1285899049, 1285899050, (int) System.currentTimeMillis());
        }
        int next = flowSeed + 23;
        flowState = next % 128;
        int parity = next % 2;
        return material;
    }

    // Joins the decoded label, a zero byte and 256 further bytes.
    private static byte[] buildLabel() {
        int zero = 2 % 2;
        int next = flowState + 63;
        flowSeed = next % 128;
        int parity = next % 2;
        int labelLength = Drawable.resolveOpacity(0, 0) + 18;
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        char labelKey = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1);
        int labelOffset = 17 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        Object[] labelHolder = new Object[1];
        Object[] labelResult = new Object[1];
        xorDecode(labelLength, labelKey, labelOffset, labelResult);
        // The decoded string is encoded as UTF-8, so its byte count exceeds its character count
        // when it holds characters outside ASCII.
        byte[] labelBytes = ((String) labelResult[0]).intern().getBytes(StandardCharsets.UTF_8);
        byte[] separator = {0};
        byte[] extra = CodecUtil.intToBytes(256);
        // The size is label bytes plus 1 plus extra bytes; for example, 10 label bytes and a
        // 4-byte extra give 15 bytes, with the zero separator at index 10 and extra at 11 to 14.
        byte[] label = new byte[labelBytes.length + 1 + extra.length];
        labelHolder[0] = labelBytes;
        System.arraycopy(labelBytes, 0, label, 0, labelBytes.length);
        System.arraycopy(separator, 0, label, labelBytes.length, 1);
        System.arraycopy(extra, 0, label, labelBytes.length + 1, extra.length);
        // The three source arrays are copied into label first and only then handed to
        // CodecUtil.dispatch, so the returned label is assembled before any of them is passed on.
        CodecUtil.dispatch(labelHolder, -1285899049, 1285899050, (int) System.currentTimeMillis());
        CodecUtil.dispatch(new Object[]{separator}, -1285899049, 1285899050, (int) System.currentTimeMillis());
        CodecUtil.dispatch(new Object[]{extra}, -1285899049, 1285899050, (int) System.currentTimeMillis());
        next = flowSeed + 105;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException();
        }
        return label;
    }

    // Encrypts 32 fresh bytes with the keystore key and stores IV and ciphertext in a new file.
    private byte[] createStoredKey(SecretKey key) throws ErrorException {
        // Fails with CODE_1283 when the file already exists, so it only serves the first-use path
        // in loadKeyMaterial, which calls it after readStoredKey returned null.
        try {
            int zero = 2 % 2;
            // The file sits in the no-backup directory under the same decoded name that
            // readStoredKey resolves.
            File noBackupFilesDir = this.context.getNoBackupFilesDir();
            int nameOffset = 127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            Object[] nameResult = new Object[1];
            tableDecode(null, null, nameOffset,
                    "",
                    nameResult);
            String fileName = ((String) nameResult[0]).intern();
            File file = new File(noBackupFilesDir, fileName);
            // Only a missing file is created; an existing one falls through to the error path at
            // the end of the method.
            if (!file.exists()) {
                try {
                    // createNewFile runs before any encryption, and the crypto and I/O failures
                    // caught below delete the file again, so such a failed attempt leaves no
                    // partial file for readStoredKey to find.
                    file.createNewFile();
                    // Sized 60: 12 IV bytes plus 48 ciphertext bytes, the layout loadKeyMaterial
                    // splits apart.
                    byte[] stored = new byte[60];
                    try {
                        int transformationLength = KeyEvent.normalizeMetaState(0) + 17;
                        char transformationKey = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        int transformationOffset = View.getDefaultSize(0, 0);
                        Object[] encryptedHolder = new Object[1];
                        Object[] ivHolder = new Object[1];
                        Object[] transformationResult = new Object[1];
                        xorDecode(transformationLength, transformationKey, transformationOffset, transformationResult);
                        Cipher cipher = Cipher.getInstance(((String) transformationResult[0]).intern());
                        // Mode 1 is Cipher.ENCRYPT_MODE; no IV is supplied, so the provider
                        // chooses one, which getIV reads back.
                        cipher.init(1, key);
                        Object[] materialHolder = new Object[1];
                        // Requests 32 bytes from RandomBytes.dispatch, passing the count both
                        // inside the argument array and as the last parameter.
                        byte[] material = (byte[]) RandomBytes.dispatch(new Object[]{32}, 1074746591, -1074746591,
                                32);
                        materialHolder[0] = material;
                        byte[] iv = cipher.getIV();
                        byte[] encrypted = cipher.doFinal(material);
                        // Only the first 12 IV bytes are copied, and the ciphertext starts at
                        // index 12; 32 material bytes with the 128-bit tag loadKeyMaterial expects
                        // fill the remaining 48.
                        System.arraycopy(iv, 0, stored, 0, 12);
                        System.arraycopy(encrypted, 0, stored, 12, encrypted.length);
                        ivHolder[0] = iv;
                        // The plaintext material is not returned here: loadKeyMaterial recovers it
                        // by decrypting the returned blob, so first and later uses share one
                        // decryption path.
                        CodecUtil.dispatch(materialHolder, -1285899049, 1285899050, (int) System.currentTimeMillis());
                        encryptedHolder[0] = encrypted;
                        CodecUtil.dispatch(ivHolder, -1285899049, 1285899050, (int) System.currentTimeMillis());
                        CodecUtil.dispatch(encryptedHolder, -1285899049, 1285899050, (int) System.currentTimeMillis());
                    } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException exception) {
                        file.delete();
                        ErrorException.ErrorCode errorCode = ErrorException.ErrorCode.CODE_1281;
                        throw new ErrorException(errorCode, exception);
                    }
                    // The blob is stored in a HashMap under a decoded key, the same key
                    // readStoredKey checks with containsKey and then reads.
                    Map<String, byte[]> map = new HashMap<>();
                    int entryKeyLength = TextUtils.indexOf("", '0') + 65;
                    char entryKey = (char) (47512 - (android.os.Process.myTid() >> 22));
                    int entryKeyOffset = (byte) KeyEvent.getModifierMetaStateMask() + 54;
                    Object[] entryKeyResult = new Object[1];
                    xorDecode(entryKeyLength, entryKey, entryKeyOffset, entryKeyResult);
                    map.put(((String) entryKeyResult[0]).intern(), stored);
                    // The nested catch blocks close objectStream and then stream when writing
                    // fails, attaching close errors as suppressed exceptions, as
                    // try-with-resources would.
                    OutputStream stream = new FileOutputStream(file);
                    try {
                        ObjectOutputStream objectStream = new ObjectOutputStream(stream);
                        try {
                            objectStream.writeObject(map);
                        }
                        catch (Throwable throwable) {
                            try {
                                objectStream.close();
                            }
                            catch (Throwable suppressed) {
                                throwable.addSuppressed(suppressed);
                            }
                            throw throwable;
                        }
                        objectStream.close();
                    }
                    catch (Throwable throwable) {
                        try {
                            stream.close();
                        }
                        catch (Throwable suppressed) {
                            throwable.addSuppressed(suppressed);
                        }
                        throw throwable;
                    }
                    int next = flowSeed + 103;
                    flowState = next % 128;
                    int parity = next % 2;
                    // The blob is returned only after writing and closing have finished without an
                    // exception.
                    stream.close();
                    return stored;
                }
                catch (IOException exception) {
                    // An IOException from creating, writing or closing deletes the file and
                    // becomes CODE_1283.
                    file.delete();
                    ErrorException.ErrorCode errorCode = ErrorException.ErrorCode.CODE_1283;
                    throw new ErrorException(errorCode, exception);
                }
            }
            // Existing file: both branches end in an ErrorException with CODE_1283, one wrapping
            // an IOException with a decoded message and the other a FileAlreadyExistsException
            // naming the file.
            int next = flowSeed + 43;
            flowState = next % 128;
            IOException failure;
            if (next % 2 != 0 && Build.VERSION.SDK_INT < 99) {
                int messageOffset = 126 - (byte) KeyEvent.getModifierMetaStateMask();
                Object[] messageResult = new Object[1];
                tableDecode(null, null, messageOffset,
                        "",
                        messageResult);
                String message = ((String) messageResult[0]).intern();
                failure = new IOException(message);
                int after = flowState + 119;
                flowSeed = after % 128;
                int parity = after % 2;
            } else {
                String name = file.getName();
                failure = new FileAlreadyExistsException(name);
            }
            ErrorException.ErrorCode errorCode = ErrorException.ErrorCode.CODE_1283;
            throw new ErrorException(errorCode, failure);
        } catch (Throwable throwable) {
            // Every throwable, including the ErrorExceptions built above, leaves through rethrow
            // unchanged.
            throw rethrow(throwable);
        }
    }

    // Reads the stored blob back from its file; null when the file does not exist.
    private static Object readStoredKey(Object[] arguments) {
        try {
            // arguments[0] must be a KeyStoreCipher; a different type fails the cast before any
            // file access.
            KeyStoreCipher keyStoreCipher = (KeyStoreCipher) arguments[0];
            int zero = 2 % 2;
            File noBackupFilesDir = keyStoreCipher.context.getNoBackupFilesDir();
            int nameOffset = 126 - android.os.Process.getGidForName("");
            Object[] nameResult = new Object[1];
            tableDecode(null, null, nameOffset,
                    "",
                    nameResult);
            // The file name must decode to the same name createStoredKey writes, or readStoredKey
            // would keep reporting no file.
            String fileName = ((String) nameResult[0]).intern();
            File file = new File(noBackupFilesDir, fileName);
            try {
                // A missing file returns null, which tells loadKeyMaterial to create one.
                if (!file.exists()) {
                    return null;
                }
                byte[] stored;
                InputStream stream = new FileInputStream(file);
                try {
                    ObjectInputStream objectStream = new ObjectInputStream(stream);
                    try {
                        // The file must hold a HashMap; any other object makes the cast throw
                        // ClassCastException, which the catch at the end does not handle, so it
                        // leaves through rethrow.
                        Map<?, ?> map = (HashMap<?, ?>) objectStream.readObject();
                        int entryKeyLength = View.MeasureSpec.getSize(0) + 64;
                        char entryKey = (char) (View.resolveSizeAndState(0, 0, 0) + 47512);
                        int entryKeyOffset = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 53;
                        Object[] entryKeyResult = new Object[1];
                        xorDecode(entryKeyLength, entryKey, entryKeyOffset, entryKeyResult);
                        // A map without the expected key fails with CODE_1283; the ErrorException
                        // passes through the close handlers below, so both streams are closed
                        // before it leaves.
                        if (!map.containsKey(((String) entryKeyResult[0]).intern())) {
                            ErrorException.ErrorCode errorCode = ErrorException.ErrorCode.CODE_1283;
                            throw new ErrorException(errorCode);
                        }
                        int next = flowState + 9;
                        flowSeed = next % 128;
                        int parity = next % 2;
                        int lookupLength = 64 - (android.os.Process.myPid() >> 22);
                        char lookupKey = (char) (Color.blue(0) + 47512);
                        int lookupOffset = (ViewConfiguration.getLongPressTimeout() >> 16) + 53;
                        Object[] lookupResult = new Object[1];
                        xorDecode(lookupLength, lookupKey, lookupOffset, lookupResult);
                        // The value is cast to byte[] without a length check; loadKeyMaterial's
                        // copies need it to hold at least 60 bytes.
                        stored = (byte[]) map.get(((String) lookupResult[0]).intern());
                    }
                    catch (Throwable throwable) {
                        try {
                            objectStream.close();
                        }
                        catch (Throwable suppressed) {
                            throwable.addSuppressed(suppressed);
                        }
                        throw throwable;
                    }
                    objectStream.close();
                }
                catch (Throwable throwable) {
                    try {
                        stream.close();
                    }
                    catch (Throwable suppressed) {
                        throwable.addSuppressed(suppressed);
                    }
                    throw throwable;
                }
                stream.close();
                int next = flowSeed + 97;
                flowState = next % 128;
                if (next % 2 != 0) {
                    throw new NullPointerException();
                }
                return stored;
            }
            catch (IOException | ClassNotFoundException exception) {
                // Read and deserialisation failures map to CODE_1283, the same code used when the
                // map lacks its key.
                ErrorException.ErrorCode errorCode = ErrorException.ErrorCode.CODE_1283;
                throw new ErrorException(errorCode, exception);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // String decoder: each character is XOR-ed with the seed and its index.
    private static void xorDecode(int length, char key, int offset, Object[] result) {
        int zero = 2 % 2;
        // registers.index serves as the loop index in both passes and is reset to 0 between them.
        Registers registers = new Registers();
        long[] decoded = new long[length];
        registers.index = 0;
        while (registers.index < length) {
            // Each value is rawKey[index + offset] XOR mask, XOR index times (mask XOR seedLong),
            // XOR key, then cut to 16 bits by the char cast; at index 0 the product is 0, so only
            // the masked table character and key remain.
            decoded[registers.index] = (char) (int) (rawKey[registers.index + offset] ^ 0x1498296762a10cedL)
                    ^ registers.index * (0x1498296762a10cedL ^ seedLong) ^ key;
            registers.index++;
        }
        // A second pass copies the computed values into chars; the counter updates in this loop
        // run on every pass but leave the characters unchanged.
        char[] chars = new char[length];
        registers.index = 0;
        int counter = decoderCounterSeed;
        while (true) {
            counter += 69;
            decoderCounter = counter % 128;
            int parity = counter % 2;
            // The loop exits only through this check, storing the string once all length
            // characters are copied.
            if (registers.index >= length) {
                result[0] = new String(chars);
                return;
            }
            chars[registers.index] = (char) (int) decoded[registers.index];
            registers.index++;
            counter = decoderCounterSeed;
        }
    }

    // String decoder: a Feistel network over pairs of 32-bit words.
    private static void blockDecode(int[] data, int length, Object[] result) {
        // Decodes data in blocks of two ints and keeps the first length characters of the result.
        Pair2 pair = new Pair2();
        char[] halves = new char[4];
        // The output holds two characters per int, and data is read in pairs, so data.length must
        // be even and length at most data.length * 2.
        char[] chars = new char[data.length * 2];
        int[] keys = keyArray;
        // The masked keyArray is unmasked twice, once into keys, which fixes the size, and once
        // into source, which is copied; both come from the same array, so roundKeys equals the
        // unmasked keys.
        if (keys != null) {
            int keyCount = keys.length;
            int[] unmasked = new int[keyCount];
            for (int i = 0; i < keyCount; i++) {
                unmasked[i] = (int) (keys[i] ^ 0xcb3236c2b2460a4L);
            }
            keys = unmasked;
        }
        int keyCount = keys.length;
        int[] roundKeys = new int[keyCount];
        int[] source = keyArray;
        if (source != null) {
            int sourceCount = source.length;
            int[] unmasked = new int[sourceCount];
            for (int i = 0; i < sourceCount; i++) {
                unmasked[i] = (int) (source[i] ^ 0xcb3236c2b2460a4L);
            }
            source = unmasked;
        }
        System.arraycopy(source, 0, roundKeys, 0, keyCount);
        pair.position = 0;
        while (pair.position < data.length) {
            // Each int splits into a high and a low 16-bit half, and pair.left and pair.right
            // rebuild the two 32-bit words from them.
            halves[0] = (char) (data[pair.position] >> 16);
            halves[1] = (char) data[pair.position];
            halves[2] = (char) (data[pair.position + 1] >> 16);
            halves[3] = (char) data[pair.position + 1];
            pair.left = (halves[0] << 16) + halves[1];
            pair.right = (halves[2] << 16) + halves[3];
            // Pair2.reverse is applied to roundKeys before the rounds and again after them, once
            // each per block.
            Pair2.reverse(roundKeys);
            // Each of the 16 rounds XORs left with round key i, mixes Pair2.round(left) into
            // right, then swaps the halves.
            for (int i = 0; i < 16; i++) {
                pair.left ^= roundKeys[i];
                pair.right = Pair2.round(pair.left) ^ pair.right;
                int left = pair.left;
                pair.left = pair.right;
                pair.right = left;
            }
            // This swap undoes the last round's swap, and keys 16 and 17 are then XORed into right
            // and left, which is why roundKeys needs at least 18 entries.
            int left = pair.left;
            pair.left = pair.right;
            pair.right = left;
            pair.right ^= roundKeys[16];
            pair.left ^= roundKeys[17];
            int leftValue = pair.left;
            int rightValue = pair.right;
            halves[0] = (char) (pair.left >>> 16);
            halves[1] = (char) pair.left;
            halves[2] = (char) (pair.right >>> 16);
            halves[3] = (char) pair.right;
            Pair2.reverse(roundKeys);
            // The block at position p fills chars p*2 to p*2+3: p = 0 writes 0 to 3, p = 2 writes
            // 4 to 7.
            chars[pair.position * 2] = halves[0];
            chars[pair.position * 2 + 1] = halves[1];
            chars[pair.position * 2 + 2] = halves[2];
            chars[pair.position * 2 + 3] = halves[3];
            pair.position += 2;
        }
        // Characters beyond length are dropped from the final string.
        result[0] = new String(chars, 0, length);
    }

    // String decoder: reversed lookup in the substitution table.
    private static void tableDecode(int[] codes, String text, int offset, String encoded, Object[] result) {
        try {
            int zero = 2 % 2;
            byte[] bytes = encoded != null ? encoded.getBytes("") : null;
            char[] chars = text == null ? null : text.toCharArray();
            Substitution substitution = new Substitution();
            // The table is unmasked into a fresh array, so scopeKey itself keeps its masked
            // values.
            char[] table = scopeKey;
            if (table != null) {
                int tableLength = table.length;
                char[] unmasked = new char[tableLength];
                for (int i = 0; i < tableLength; i++) {
                    unmasked[i] = (char) (int) (table[i] ^ 0x93808fae76673146L);
                }
                int next = decoderCounter + 53;
                decoderCounterSeed = next % 128;
                if (next % 2 == 0) {
                    int half = 4 / 2;
                }
                table = unmasked;
            }
            // The mask is the low 32 bits of keyMask XOR the constant and is subtracted from every
            // character taken from the table.
            int mask = (int) (keyMask ^ 0x93808fae76673146L);
            // Branch order: useForward wins, then useReverse, then the codes array; each branch
            // returns its own string.
            if (!useForward) {
                if (useReverse) {
                    int next = decoderCounter + 93;
                    decoderCounterSeed = next % 128;
                    int parity = next % 2;
                    // Reads text's characters from last to first: with a count of 3, output index
                    // 0 comes from character 2; offset is subtracted from each character to index
                    // the table.
                    substitution.count = chars.length;
                    char[] decoded = new char[substitution.count];
                    substitution.index = 0;
                    next = decoderCounter + 105;
                    decoderCounterSeed = next % 128;
                    parity = next % 2;
                    while (substitution.index < substitution.count) {
                        decoded[substitution.index] = (char) (table[chars[substitution.count - 1 - substitution.index] - offset] - mask);
                        substitution.index++;
                    }
                    result[0] = new String(decoded);
                    return;
                }
                // Same reversed lookup as the text branch, with codes as the source values.
                substitution.count = codes.length;
                char[] decoded = new char[substitution.count];
                substitution.index = 0;
                while (substitution.index < substitution.count) {
                    decoded[substitution.index] = (char) (table[codes[substitution.count - 1 - substitution.index] - offset] - mask);
                    substitution.index++;
                }
                result[0] = new String(decoded);
                return;
            }
            // Forward branch: reads the bytes from last to first and adds offset to each byte,
            // unlike the other branches, which subtract it; bytes are signed, so a negative byte
            // lowers the index.
            int next = decoderCounterSeed + 69;
            decoderCounter = next % 128;
            int parity = next % 2;
            substitution.count = bytes.length;
            char[] decoded = new char[substitution.count];
            substitution.index = 0;
            while (substitution.index < substitution.count) {
                decoded[substitution.index] = (char) (table[bytes[substitution.count - 1 - substitution.index] + offset] - mask);
                substitution.index++;
            }
            result[0] = new String(decoded);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // String decoder: pairs of characters are looked up in a square table.
    private static void pairDecode(int length, String text, byte shift, Object[] result) {
        // text must be non-null whenever length is positive, since chars is indexed without a null
        // check.
        char[] chars = text != null ? text.toCharArray() : null;
        Flag flag = new Flag();
        char[] table = tableChars;
        if (table != null) {
            int tableLength = table.length;
            char[] unmasked = new char[tableLength];
            for (int i = 0; i < tableLength; i++) {
                unmasked[i] = (char) (int) (table[i] ^ 0xab548e39358f57f6L);
            }
            table = unmasked;
        }
        // width is both the row count and the column count of the square table, so tableChars
        // needs at least width * width entries.
        char width = (char) (int) (0xab548e39358f57f6L ^ keyChar);
        char[] decoded = new char[length];
        int pairedLength;
        // An odd length leaves the last character unpaired and only shifted: length 5 decodes
        // pairs 0 and 1, 2 and 3, and shifts index 4.
        if (length % 2 != 0) {
            pairedLength = length - 1;
            decoded[pairedLength] = (char) (chars[pairedLength] - shift);
        } else {
            pairedLength = length;
        }
        if (pairedLength > 1) {
            flag.index = 0;
            while (flag.index < pairedLength) {
                flag.first = chars[flag.index];
                flag.second = chars[flag.index + 1];
                // A pair of equal characters is not looked up; both are only reduced by shift.
                if (flag.first == flag.second) {
                    decoded[flag.index] = (char) (flag.first - shift);
                    decoded[flag.index + 1] = (char) (flag.second - shift);
                } else {
                    // Row and column come from division and remainder by width: with width 5,
                    // character 7 is row 1, column 2.
                    flag.firstRow = flag.first / width;
                    flag.firstColumn = flag.first % width;
                    flag.secondRow = flag.second / width;
                    flag.secondColumn = flag.second % width;
                    // Same column: each character moves up one row with wrap-around, so rows 1 and
                    // 2 become 0 and 1, and row 0 becomes width minus 1.
                    if (flag.firstColumn == flag.secondColumn) {
                        flag.firstRow = (flag.firstRow + width - 1) % width;
                        flag.secondRow = (flag.secondRow + width - 1) % width;
                        int firstIndex = flag.firstRow * width + flag.firstColumn;
                        int secondIndex = flag.secondRow * width + flag.secondColumn;
                        decoded[flag.index] = table[firstIndex];
                        decoded[flag.index + 1] = table[secondIndex];
                    } else if (flag.firstRow == flag.secondRow) {
                        // Same row: each character moves one column left with wrap-around, so
                        // column 0 becomes width minus 1.
                        flag.firstColumn = (flag.firstColumn + width - 1) % width;
                        flag.secondColumn = (flag.secondColumn + width - 1) % width;
                        int firstIndex = flag.firstRow * width + flag.firstColumn;
                        int secondIndex = flag.secondRow * width + flag.secondColumn;
                        decoded[flag.index] = table[firstIndex];
                        decoded[flag.index + 1] = table[secondIndex];
                    } else {
                        // Otherwise each character keeps its row and takes the other's column:
                        // with width 5, characters 7 (row 1, column 2) and 13 (row 2, column 3)
                        // read table indices 8 and 12.
                        int firstIndex = flag.firstRow * width + flag.secondColumn;
                        int secondIndex = flag.secondRow * width + flag.firstColumn;
                        decoded[flag.index] = table[firstIndex];
                        decoded[flag.index + 1] = table[secondIndex];
                    }
                }
                flag.index += 2;
            }
        }
        // Every output character, shifted ones included, is finally XORed with 0x359a.
        for (int i = 0; i < length; i++) {
            decoded[i] ^= 0x359a;
        }
        result[0] = new String(decoded);
    }

    /**
     * Sets pairDecode's table and width key and blockDecode's round keys; it must run before
     * either of those decoders is called.
     */
    static void initChars() {
        tableChars = new char[]{};
        keyChar = '\u57f3';
        keyArray = new int[]{};
    }

    /**
     * Sets xorDecode's source and seed and tableDecode's table, mask and branch flags; with
     * useForward true, tableDecode takes its encoded-bytes branch.
     */
    static void initLongs() {
        rawKey = new char[]{};
        seedLong = 7446978854542000964L;
        scopeKey = new char[]{};
        keyMask = 1986474423;
        useReverse = true;
        useForward = true;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves as it is; T is inferred
        // as an unchecked type at each call site, letting checked exceptions pass without a throws
        // clause, and callers write throw rethrow(...) so the compiler sees that the statement
        // cannot complete normally.
        throw (T) thrown;
    }
}
