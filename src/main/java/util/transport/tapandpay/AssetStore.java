/*
 * Stores card assets as files under a directory in the app's files area. There is one subdirectory
 * per id, and each asset file's name holds the MIME type ordinal, width, height and a random UUID,
 * joined by a decoded separator. Single byte blobs go to a separate directory, in a file named by
 * the hex digest of their name. Every directory and file name, and the digest algorithm, comes
 * from decodeString. decodeString reads the key fields that initKeys fills, and the static
 * initializer runs initKeys before any decode. Most I/O failures are caught, and the methods
 * return null or do nothing.
 */
package util.transport.tapandpay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.card.AssetContent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import util.transport.tapandpay.cipher.CipherState;

/**
 * Asset store.
 * <p>
 * Stores card assets as files below the app's files directory.
 */
final class AssetStore {

    // Counters used by the opaque branch conditions.
    private static int counterB;
    /**
     * Updated by decodeString alongside counterC.
     */
    private static int counterD;
    private static int counterC;
    /**
     * Key char and key table read by decodeString, which unmasks each one by XOR with a long
     * constant cast to char.
     */
    private static char keyChar;
    private static char[] keyChars;
    private static final String NAME_SEPARATOR;
    private static final String BASE_DIRECTORY_NAME;

    /**
     * Hexadecimal digits used by {@link #toHex(byte[])}.
     */
    private static final byte[] HEX_DIGITS;
    private static int counterA;

    /**
     * Weak reference to the context {@link Context}.
     */
    private final WeakReference<Context> contextRef;

    static {
        counterA = 1;
        counterC = 1;
        // Must come before the first decodeString call, because decodeString reads keyChars and
        // keyChar.
        initKeys();
        Object[] separator = new Object[1];
        // Color.argb(0, 0, 0, 0) is 0, so the length passed is 1; each decode returns its text in
        // slot 0 of the one-element array.
        decodeString("", (byte) (74 - KeyEvent.keyCodeFromString("")), 1 - Color.argb(0, 0, 0, 0), separator);
        NAME_SEPARATOR = ((String) separator[0]).intern();
        Object[] baseName = new Object[1];
        decodeString("", (byte) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 79),
                (android.os.Process.myPid() >> 22) + 11, baseName);
        BASE_DIRECTORY_NAME = ((String) baseName[0]).intern();
        Object[] digits = new Object[1];
        decodeString("", (byte) (24 - View.combineMeasuredStates(0, 0)),
                16 - (ViewConfiguration.getFadingEdgeLength() >> 16), digits);
        // Stored as ASCII bytes so toHex can copy digits straight into its byte array.
        HEX_DIGITS = ((String) digits[0]).intern().getBytes(StandardCharsets.US_ASCII);
        int step = counterB + 55;
        counterA = step % 128;
    }

    /**
     * Only args is used; it must hold the store, the id string and the content list in that order,
     * because writeAssetFiles casts each slot.
     */
    public static Object invokeWriteAssetFiles(final Object[] args, final int i, final int i1, final int i2) {
        return writeAssetFiles(args);
    }

    /**
     * Instantiates asset store object.
     *
     * @param context Context
     */
    AssetStore(Context context) {
        // Held weakly so the store does not keep the Context alive. If the Context is collected,
        // getBaseDirectory throws, and the catch blocks of the callers turn that into null or a
        // no-op.
        contextRef = new WeakReference<>(context);
    }

    /**
     * Reads bytes from the file stored for the specified name.
     *
     * @param fileName File name
     * @return ByteArrayOutputStream, or null on failure
     */
    final ByteArrayOutputStream readFileBytes(final String fileName) {
        ByteArrayOutputStream result;
        try {
            result = new ByteArrayOutputStream();

            // The file is located by hashing fileName, so the caller's name never appears on disk.
            // A missing file throws here, and the method returns null.
            try (InputStream in = new FileInputStream(resolveHashedFile(fileName))) {
                byte[] buf = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1. An empty file gives an empty
                // stream, not null, and try-with-resources closes the stream on every path.
                for (int bytesRead; (bytesRead = in.read(buf)) > 0; ) {
                    int step = counterB + 43;
                    counterA = step % 128;
                    result.write(buf, 0, bytesRead);
                }
            }
            int step = counterB + 97;
            counterA = step % 128;
            step = counterA + 119;
            counterB = step % 128;
            return result;
        } catch (Throwable ignored) {
        }

        // Reached after a caught failure, so callers can tell null (no data) apart from an empty
        // result.
        int step = counterA + 119;
        counterB = step % 128;
        return null;
    }

    /**
     * Saves bytes to the file stored for the specified name.
     *
     * @param fileName File name
     * @param bytes    Bytes
     */
    final void writeBytes(final String fileName, final byte[] bytes) {
        // Null bytes skip everything, and an empty array returns before any file is opened, so an
        // existing file stays unchanged in both cases.
        if (null != bytes) {
            int step = counterA + 67;
            counterB = step % 128;
            try {
                if (step % 2 != 0) {
                    throw new NullPointerException();
                }
                if (bytes.length <= 0) {
                    return;
                }
                // FileOutputStream truncates any earlier file for the same name. Open or write
                // failures, including a collected Context, are absorbed by the catch below.
                try (OutputStream out = new FileOutputStream(resolveHashedFile(fileName))) {
                    out.write(bytes, 0, bytes.length);
                }
            } catch (Throwable ignored) {
            }
            step = counterB + 71;
            counterA = step % 128;
            if (step % 2 == 0) {
                throw new NullPointerException();
            }
        }
    }

    /**
     * Saves the asset files to local storage.
     *
     * @param panId    Pan id
     * @param contents List of AssetContent objects
     */
    final void saveAssets(final String panId, final List<AssetContent> contents) {
        // Packs the store, id and list into the array layout that writeAssetFiles expects; the
        // three ints are not read.
        invokeWriteAssetFiles(new Object[]{this, panId, contents}, 57746857, -57746857, System.identityHashCode(AssetStore.this));
    }

    /**
     * Reads the assets associated with the given doorwayId from local storage.
     *
     * @param doorwayId doorwayId
     * @return List of assets, or null if there are none or reading failed
     */
    final List<AssetContent> readAssets(final String doorwayId) {
        try {
            // An empty id makes getAssetDirectory return null, and calling listFiles on it throws,
            // so the catch returns null. Because getAssetDirectory creates missing directories,
            // reading an unknown id leaves an empty directory behind.
            final File[] files = getAssetDirectory(doorwayId).listFiles();
            final List<AssetContent> result = new ArrayList<>();

            for (final File file : files) {
                final String fileName = file.getName();
                final long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                final float complexToFloat = TypedValue.complexToFloat(0);
                final Object[] separator = new Object[1];
                // elapsedRealtimeNanos is positive, so the key byte is 75 - 1 = 74.
                // complexToFloat(0) is 0.0, so the length is 0 + 1 = 1. These match the key and
                // length the writer uses for its separators.
                decodeString("", (byte) (75 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
                        (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1, separator);
                // segments[0], [1] and [2] must be the MIME ordinal, width and height; the UUID in
                // segments[3] is ignored.
                final String[] segments = fileName.split(((String) separator[0]).intern());
                final StringBuilder content = new StringBuilder();

                // Read the encoded content.
                try (BufferedReader in = new BufferedReader(new FileReader(file))) {
                    String read;

                    while (null != (read = in.readLine())) {
                        content.append(read);
                    }
                }

                // Parse MIME type, width and height from the file name.
                result.add(new AssetContent(
                        AssetContent.MimeType.values()[Integer.parseInt(segments[0])],
                        content.toString(),
                        Integer.parseInt(segments[1]),
                        Integer.parseInt(segments[2])
                ));
                int step = counterB + 97;
                counterA = step % 128;
            }

            // An empty directory gives null, the same as a failure.
            if (!result.isEmpty()) {
                return result;
            }
        } catch (final Throwable ignored) {
            return null;
        }

        int step = counterA + 3;
        counterB = step % 128;
        return null;
    }

    /**
     * Saves the asset files.
     *
     * @param args the store, the directory id and the list of contents
     * @return always null
     */
    private static Object writeAssetFiles(final Object[] args) {
        AssetStore store = (AssetStore) args[0];
        String doorwayId = (String) args[1];
        List<AssetContent> cachedContents = (List<AssetContent>) args[2];
        int step = counterB + 73;
        counterA = step % 128;

        try {
            if (step % 2 == 0) {
                store.getAssetDirectory(doorwayId);
                throw new NullPointerException();
            }
            // Returns null for an empty id. The null is turned into an exception so the method
            // leaves through the catch without writing anything.
            final File assetDir = store.getAssetDirectory(doorwayId);

            if (null == assetDir) {
                throw new Exception();
            }

            // A null list throws here. If one file fails, the files already written stay on disk
            // and the rest are not written.
            for (final AssetContent cachedContent : cachedContents) {
                // Create a filename containing content characteristics and a random UUID.
                final StringBuilder name = new StringBuilder().append(cachedContent.getMimeType().ordinal());
                final Object[] first = new Object[1];
                // Drawable.resolveOpacity(0, 0) returns 0 when both arguments are equal, so the
                // key byte is 74, as in readAssets.
                decodeString("", (byte) (74 - Drawable.resolveOpacity(0, 0)), (android.os.Process.myTid() >> 22) + 1, first);
                name.append(((String) first[0]).intern()).append(cachedContent.getWidth());
                final long uptimeMillis = SystemClock.uptimeMillis();
                final Object[] second = new Object[1];
                decodeString("", (byte) (75 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                        -ExpandableListView.getPackedPositionChild(0L), second);
                name.append(((String) second[0]).intern()).append(cachedContent.getHeight());
                final Object[] third = new Object[1];
                decodeString("", (byte) ((android.os.Process.myPid() >> 22) + 74),
                        1 - (android.os.Process.getThreadPriority(0) + 20 >> 6), third);
                final String fileName = name.append(((String) third[0]).intern()).append(UUID.randomUUID().toString()).toString();
                final File assetFile = new File(assetDir, fileName);
                final String cachedEncodedData = cachedContent.getEncodedData();

                // Create the file with encoded data.
                if (!TextUtils.isEmpty(cachedEncodedData)) {
                    try (Writer writer = new BufferedWriter(new FileWriter(assetFile))) {
                        writer.write(cachedEncodedData);
                    }
                }
            }
        } catch (Throwable ignored) {
            return null;
        }

        step = counterB + 117;
        counterA = step % 128;
        return null;
    }

    /**
     * Gets the base directory for all assets.
     *
     * @return base directory
     */
    private File getBaseDirectory() {
        // Throws NullPointerException once the weakly held Context is gone; each caller here runs
        // inside a catch that absorbs it.
        final File filesDir = contextRef.get().getFilesDir();
        final Object[] baseName = new Object[1];
        // TextUtils.indexOf on an empty string returns -1, so the key byte is -1 + 80 = 79, the
        // same key byte the static initializer uses for the base name.
        decodeString("", (byte) (TextUtils.indexOf("", '0', 0) + 80), (ViewConfiguration.getJumpTapTimeout() >> 16) + 11, baseName);
        final File baseDir = new File(filesDir, ((String) baseName[0]).intern());
        int step = counterA + 31;
        counterB = step % 128;
        return baseDir;
    }

    /**
     * Resolves the file named by the hex digest of the given name.
     *
     * @param ad The asset name
     * @return asset resource hashed file
     * @throws Exception Exception
     */
    private File resolveHashedFile(final String ad) throws Exception {
        final File baseDir = getBaseDirectory();
        final float maxVolume = AudioTrack.getMaxVolume();
        final Object[] rootName = new Object[1];
        // getTrimmedLength("") is 0, so the key byte is 108. The length is 5 minus the sign of the
        // maximum volume, which is 4 when that volume is positive.
        decodeString("", (byte) (TextUtils.getTrimmedLength("") + 108),
                5 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), rootName);
        final File hashRoot = new File(baseDir, ((String) rootName[0]).intern());

        // The mkdirs result is not checked; if the directory cannot be made, opening the stream
        // fails later and the caller's catch handles it.
        if (!hashRoot.exists()) {
            int step = counterB + 33;
            counterA = step % 128;
            hashRoot.mkdirs();
        }

        final Object[] algorithm = new Object[1];
        decodeString("", (byte) (66 - ExpandableListView.getPackedPositionGroup(0L)), 7 - View.MeasureSpec.getMode(0), algorithm);
        // An unknown algorithm name makes getInstance throw, which the callers catch.
        final MessageDigest md = MessageDigest.getInstance(((String) algorithm[0]).intern());
        // getBytes without a charset uses the platform default, so the same name must be encoded
        // the same way to find its file again.
        md.update(ad.getBytes());
        // The digest length is fixed by the algorithm, so names of any length map to hex file
        // names of one fixed length, two characters per byte.
        final File resultFile = new File(hashRoot, toHex(md.digest()));

        int step = counterA + 67;
        counterB = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        return resultFile;
    }

    /**
     * Gets the asset directory.
     *
     * @param doorwayId doorwayId
     * @return asset directory, or null for an empty id
     */
    private File getAssetDirectory(final String doorwayId) {
        // A null or empty id returns null, so nothing is listed from or written into the base
        // directory itself.
        if (TextUtils.isEmpty(doorwayId)) {
            int step = counterA + 39;
            counterB = step % 128;
            if (step % 2 != 0) {
                throw new NullPointerException();
            }
            return null;
        }

        final File baseDir = getBaseDirectory();
        final float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        final Object[] prefix = new Object[1];
        // Color.rgb(0, 0, 0) is -16777216, so the key byte is -16777117 + 16777216 = 99.
        // complexToFraction gives 0, so the length is 11.
        decodeString("", (byte) (-16777117 - Color.rgb(0, 0, 0)),
                (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 11, prefix);
        // The raw id is appended to the decoded prefix, so an id with path separators would point
        // into nested directories.
        final File assetDir = new File(baseDir, new StringBuilder().append(((String) prefix[0]).intern()).append(doorwayId).toString());

        // Created on both the read path and the write path.
        if (!assetDir.exists()) {
            int step = counterA + 49;
            counterB = step % 128;
            assetDir.mkdirs();
        }

        return assetDir;
    }

    /**
     * Converts bytes into a hex string.
     *
     * @param data The data to convert
     * @return A hex string
     */
    private static String toHex(final byte[] data) {
        // Writes each byte as two digits, high nibble first; for example, 0xA7 becomes
        // HEX_DIGITS[10] followed by HEX_DIGITS[7].
        int step = counterB + 85;
        counterA = step % 128;
        final byte[] chars;
        int idx;
        if (step % 2 == 0) {
            chars = new byte[data.length / 3];
            idx = 1;
        } else {
            chars = new byte[data.length * 2];
            idx = 0;
        }
        step = counterB + 19;
        counterA = step % 128;

        for (; idx < data.length; idx++) {
            final byte value = data[idx];
            final int position = idx * 2;
            final byte[] hexDigits = HEX_DIGITS;
            // Masking with 0xff before the shift stops sign extension: byte -89 (0xA7) gives 167
            // >>> 4 = 10, not a negative index.
            chars[position] = hexDigits[(value & 0xff) >>> 4];
            chars[position + 1] = hexDigits[value & 0xf];
        }

        // The digits are ASCII, so UTF-8 decoding yields one character per byte.
        return new String(chars, StandardCharsets.UTF_8);
    }

    /**
     * Decodes an obfuscated string and stores the result in {@code out[0]}.
     */
    private static void decodeString(String x, byte y, int z, Object[] out) {
        int step = counterD + 63;
        counterC = step % 128;
        // x is the encoded text, y a shift for unpaired or repeated characters, and z the output
        // length; x must hold at least z characters.
        char[] input = x != null ? x.toCharArray() : null;
        CipherState state = new CipherState();
        char[] keyChars1 = keyChars;
        if (keyChars1 != null) {
            step = counterD + 123;
            counterC = step % 128;
            int length = keyChars1.length;
            char[] decodedKey = new char[length];
            int i = step % 2 == 0 ? 1 : 0;
            for (; i < length; i++) {
                // Unmasks into a copy, so the static keyChars stays masked for the next call.
                decodedKey[i] = (char) (keyChars1[i] ^ 0xF727FC5A3F7CF350L);
            }
            keyChars1 = decodedKey;
        }
        // keyChar2 is the side of the square key table: character c sits at row c / keyChar2 and
        // column c % keyChar2.
        char keyChar2 = (char) (0xF727FC5A3F7CF350L ^ keyChar);
        char[] output = new char[z];
        int pairLength;
        // With an odd length, the last character has no partner and is only shifted down by y.
        if (z % 2 != 0) {
            step = counterC + 67;
            counterD = step % 128;
            pairLength = z - 1;
            output[pairLength] = (char) (input[pairLength] - y);
        } else {
            pairLength = z;
        }
        if (pairLength > 1) {
            state.index = 0;
            while (state.index < pairLength) {
                state.first = input[state.index];
                state.second = input[state.index + 1];
                // Two equal characters are each shifted down by y instead of being looked up.
                if (state.first == state.second) {
                    output[state.index] = (char) (state.first - y);
                    output[state.index + 1] = (char) (state.second - y);
                } else {
                    state.firstRow = state.first / keyChar2;
                    state.firstColumn = state.first % keyChar2;
                    state.secondRow = state.second / keyChar2;
                    state.secondColumn = state.second % keyChar2;
                    // Same column: both move up one row with wraparound, and adding keyChar2 - 1
                    // before the modulo keeps the index non-negative.
                    if (state.firstColumn == state.secondColumn) {
                        state.firstRow = (state.firstRow + keyChar2 - 1) % keyChar2;
                        state.secondRow = (state.secondRow + keyChar2 - 1) % keyChar2;
                        int h1 = state.firstRow * keyChar2 + state.firstColumn;
                        int h2 = state.secondRow * keyChar2 + state.secondColumn;
                        output[state.index] = keyChars1[h1];
                        output[state.index + 1] = keyChars1[h2];
                    } else if (state.firstRow == state.secondRow) {
                        state.firstColumn = (state.firstColumn + keyChar2 - 1) % keyChar2;
                        state.secondColumn = (state.secondColumn + keyChar2 - 1) % keyChar2;
                        int h3 = state.firstRow * keyChar2 + state.firstColumn;
                        int h2 = state.secondRow * keyChar2 + state.secondColumn;
                        output[state.index] = keyChars1[h3];
                        output[state.index + 1] = keyChars1[h2];
                        step = counterC + 81;
                        counterD = step % 128;
                    } else {
                        int h3 = state.firstRow * keyChar2 + state.secondColumn;
                        int h2 = state.secondRow * keyChar2 + state.firstColumn;
                        output[state.index] = keyChars1[h3];
                        output[state.index + 1] = keyChars1[h2];
                        step = counterD + 99;
                        counterC = step % 128;
                    }
                }
                state.index += 2;
            }
        }
        // Each step XORs with 0x4a42 and jumps 64 positions when the updated counter is odd, or
        // XORs with 0x359A and moves one position when it is even.
        for (int position = 0; position < z; ) {
            step = counterC + 9;
            counterD = step % 128;
            if (step % 2 != 0) {
                output[position] = (char) (output[position] ^ 0x4a42);
                position += 64;
            } else {
                output[position] = (char) (output[position] ^ 0x359A);
                position += 1;
            }
        }
        out[0] = new String(output);
    }

    /**
     * Fills the masked key table and key char read by decodeString.
     */
    static void initKeys() {
        keyChars = new char[] {  };
        keyChar = 62294;
    }
}
