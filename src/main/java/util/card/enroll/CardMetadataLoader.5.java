package util.card.enroll;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;
import com.galtador.welrotec.d1.core.D1Core;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Random;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

import util.codec9.Lane;
import util.codec9.Registers;
import util.dispatch.ThreadDispatcher;
import util.response.CardException;
import util.card.crypto.TransactionHistoryRequest;
import util.pinning.CertificatePinner2;
import util.pinning.PinningTrustManager;
import util.response.BaseRequest2;
import util.card2.SecureDatabase;
import util.cipher3.CipherProvider;
import util.cipher.CollectorMirror;

public final class CardMetadataLoader {

    private static int cursorPrev;

    private static int cursorNext = 1;

    private static int guardLevel = 1;

    private static int guardIndex;

    public final void notifyEnrollmentCompletion(String primaryArgument, String secondaryArgument,
            D1CCallback<Void> callback) {
        int zero = 2 % 2;
        int[] encoded = {};
        int blockKey = 13 - (ViewConfiguration.getTapTimeout() >> 16);
        Object[] blockResult = new Object[1];
        decryptBlocks(encoded, blockKey, blockResult);
        onSuccess(((String) blockResult[0]).intern(), new DecodingCallback<Void>(callback) {
            private static int cursorPrev;
            private static int cursorNext = 1;
            private static int guardLevel = 1;
            private static long seedKey;
            private static int guardIndex;
            private static long secretKey;
            private static char[] charTable;
            private static char charKey;

            static {
                initLongKey();
                secretKey = 1800542844098035559L;
                charTable = new char[]{};
                charKey = '\u57f0';
            }

            // Decodes a string by XOR with a position-dependent long key.
            private static void decodeWithLongKey(String input, int key, Object[] output) {
                char[] chars = (char[]) (input != null ? input.toCharArray() : input);
                Lane lane = new Lane();
                lane.setCode = key;
                int length = chars.length;
                long[] mixed = new long[length];
                lane.D1CWipeable = 0;
                while (lane.D1CWipeable < chars.length) {
                    mixed[lane.D1CWipeable] = chars[lane.D1CWipeable] ^ (long) lane.D1CWipeable * lane.setCode
                            ^ (seedKey ^ 0xe27bc2858fe565f2L);
                    lane.D1CWipeable++;
                }
                char[] decoded = new char[length];
                lane.D1CWipeable = 0;
                while (lane.D1CWipeable < chars.length) {
                    decoded[lane.D1CWipeable] = (char) (int) mixed[lane.D1CWipeable];
                    lane.D1CWipeable++;
                }
                output[0] = new String(decoded);
            }

            private static void decodeWithSwitchKey(String input, int key, Object[] output) {
                int zero = 2 % 2;
                int step = cursorNext + 57;
                cursorPrev = step % 128;
                int stepParity = step % 2;
                char[] chars = (char[]) (input != null ? input.toCharArray() : input);
                Lane lane = new Lane();
                lane.setCode = key;
                int length = chars.length;
                long[] mixed = new long[length];
                lane.D1CWipeable = 0;
                while (lane.D1CWipeable < chars.length) {
                    mixed[lane.D1CWipeable] = chars[lane.D1CWipeable] ^ (long) lane.D1CWipeable * lane.setCode
                            ^ (secretKey ^ 0xe27bc2858fe565f2L);
                    lane.D1CWipeable++;
                }
                char[] decoded = new char[length];
                lane.D1CWipeable = 0;
                while (lane.D1CWipeable < chars.length) {
                    int loopStep = cursorPrev + 103;
                    cursorNext = loopStep % 128;
                    int next;
                    if (loopStep % 2 != 0) {
                        decoded[lane.D1CWipeable] = (char) (int) mixed[lane.D1CWipeable];
                        next = lane.D1CWipeable + 1;
                    } else {
                        decoded[lane.D1CWipeable] = (char) (int) mixed[lane.D1CWipeable];
                        next = lane.D1CWipeable >>> 1;
                    }
                    lane.D1CWipeable = next;
                }
                output[0] = new String(decoded);
            }

            // Decodes character pairs through a substitution table, then applies a final XOR.
            private static void decodeWithPairKey(String input, byte offset, int length, Object[] output) {
                int zero = 2 % 2;
                char[] chars = (char[]) (input == null ? input : input.toCharArray());
                Registers registers = new Registers();
                char[] table = charTable;
                if (table != null) {
                    int tableStep = cursorPrev + 87;
                    cursorNext = tableStep % 128;
                    int tableLength;
                    char[] decodedTable;
                    if (tableStep % 2 != 0) {
                        tableLength = table.length;
                        decodedTable = new char[tableLength];
                    } else {
                        tableLength = table.length;
                        decodedTable = new char[tableLength];
                    }
                    for (int index = 0; index < tableLength; index++) {
                        decodedTable[index] = (char) (int) (table[index] ^ 0xab548e39358f57f6L);
                    }
                    table = decodedTable;
                }
                char width = (char) (int) (charKey ^ 0xab548e39358f57f6L);
                char[] result = new char[length];
                int pairedLength;
                if (length % 2 == 0) {
                    pairedLength = length;
                } else {
                    pairedLength = length - 1;
                    result[pairedLength] = (char) (chars[pairedLength] - offset);
                }
                if (pairedLength > 1) {
                    registers.D1CWipeable = 0;
                    while (registers.D1CWipeable < pairedLength) {
                        registers.getVersion = chars[registers.D1CWipeable];
                        registers.wipe = chars[registers.D1CWipeable + 1];
                        if (registers.getVersion != registers.wipe) {
                            registers.setCode = registers.getVersion / width;
                            registers.firstColumn = registers.getVersion % width;
                            registers.onSuccess = registers.wipe / width;
                            registers.secondColumn = registers.wipe % width;
                            if (registers.firstColumn != registers.secondColumn) {
                                if (registers.setCode != registers.onSuccess) {
                                    int firstIndex = registers.setCode * width + registers.secondColumn;
                                    int secondIndex = registers.onSuccess * width + registers.firstColumn;
                                    result[registers.D1CWipeable] = table[firstIndex];
                                    result[registers.D1CWipeable + 1] = table[secondIndex];
                                } else {
                                    registers.firstColumn = (registers.firstColumn + width - 1) % width;
                                    registers.secondColumn = (registers.secondColumn + width - 1) % width;
                                    int firstIndex = registers.setCode * width + registers.firstColumn;
                                    int secondIndex = registers.onSuccess * width + registers.secondColumn;
                                    result[registers.D1CWipeable] = table[firstIndex];
                                    result[registers.D1CWipeable + 1] = table[secondIndex];
                                }
                            } else {
                                registers.setCode = (registers.setCode + width - 1) % width;
                                registers.onSuccess = (registers.onSuccess + width - 1) % width;
                                int firstIndex = registers.setCode * width + registers.firstColumn;
                                int secondIndex = registers.onSuccess * width + registers.secondColumn;
                                result[registers.D1CWipeable] = table[firstIndex];
                                result[registers.D1CWipeable + 1] = table[secondIndex];
                                int columnStep = cursorNext + 101;
                                cursorPrev = columnStep % 128;
                                int columnParity = columnStep % 2;
                            }
                        } else {
                            int sameStep = cursorNext + 125;
                            cursorPrev = sameStep % 128;
                            int sameParity = sameStep % 2;
                            result[registers.D1CWipeable] = (char) (registers.getVersion - offset);
                            result[registers.D1CWipeable + 1] = (char) (registers.wipe - offset);
                        }
                        registers.D1CWipeable += 2;
                    }
                }
                int position = 0;
                while (position < length) {
                    int xorStep = cursorPrev + 5;
                    cursorNext = xorStep % 128;
                    if (xorStep % 2 != 0) {
                        result[position] ^= 0x359a;
                        position++;
                        continue;
                    }
                    result[position] ^= 0x6a14;
                    position += 23;
                }
                output[0] = new String(result);
            }

            @Override
            protected final void decode(String response) {
                try {
                    Class byteArrayClass = byte[].class;
                    int zero = 2 % 2;
                    int randomKey = 36433 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                    Object[] randomResult = new Object[1];
                    decodeWithLongKey("",
                            randomKey, randomResult);
                    String randomClassName = (String) randomResult[0];
                    int storeKey = 29526 - (byte) KeyEvent.getModifierMetaStateMask();
                    Object[] storeResult = new Object[1];
                    decodeWithLongKey("",
                            storeKey, storeResult);
                    String storeClassName = (String) storeResult[0];
                    int setupKey = 42487 - (android.os.Process.myTid() >> 22);
                    Object[] setupResult = new Object[1];
                    decodeWithSwitchKey("", setupKey, setupResult);
                    String setupMethodName = ((String) setupResult[0]).intern();
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    int lookupKey = 58440 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                    Object[] lookupResult = new Object[1];
                    decodeWithSwitchKey("", lookupKey, lookupResult);
                    String lookupMethodName = ((String) lookupResult[0]).intern();
                    byte[] challenge = new byte[16];
                    Throwable failure;
                    checks: {
                        Random seedRandom;
                        try {
                            seedRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable error) {
                            failure = error;
                            break checks;
                        }
                        int firstSeed = seedRandom.nextInt(255);
                        Random pairRandom;
                        try {
                            pairRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable error) {
                            failure = error;
                            break checks;
                        }
                        int secondSeed = pairRandom.nextInt(255);
                        Random bytesRandom;
                        try {
                            bytesRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null).newInstance(null);
                        } catch (Throwable error) {
                            failure = error;
                            break checks;
                        }
                        bytesRandom.nextBytes(challenge);
                        // Each check answers with 16 bytes holding a checksum byte and a status byte
                        // at positions derived from the two seeds.
                        byte[] verdict = CipherProvider.openCipher(D1Core.getApplicationContext())
                                .checkIntegrity(challenge, firstSeed, secondSeed);
                        int common = firstSeed & secondSeed;
                        int checksumIndex = (common ^ (firstSeed | secondSeed)) % 16;
                        int statusIndex = (secondSeed ^ firstSeed | common) % 16;
                        if (checksumIndex == statusIndex) {
                            int step = guardIndex + 59;
                            guardLevel = step % 128;
                            int stepParity = step % 2;
                            checksumIndex++;
                            checksumIndex %= 16;
                        }
                        int sum = 0;
                        for (int index = 0; index < 16; index++) {
                            sum += verdict[index];
                        }
                        byte checksum = verdict[checksumIndex];
                        if (checksum != (byte) ((sum - checksum) % 255)) {
                            ThreadDispatcher.onSuccess(callback,
                                    D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                            return;
                        }
                        switch (verdict[statusIndex]) {
                            case 19:
                                ThreadDispatcher.onSuccess(callback,
                                        D1CException.from(new CardException(CardException.ErrorCode.getZipCode)));
                                return;
                            case 20:
                                ThreadDispatcher.onSuccess(callback,
                                        D1CException.from(new CardException(CardException.ErrorCode.D1CardMetadataStorage)));
                                return;
                            case 21:
                                {
                                    int counter = guardLevel + 107;
                                    guardIndex = counter % 128;
                                    int parity = counter % 2;
                                    if (CardMetadataLoader.securityLevelOf(CardMetadataLoader.this) == 1024) {
                                        byte[] keyChallenge = new byte[16];
                                        Random keySeedRandom;
                                        try {
                                            keySeedRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                    .newInstance(null);
                                        } catch (Throwable error) {
                                            failure = error;
                                            break;
                                        }
                                        int keyFirstSeed = keySeedRandom.nextInt(255);
                                        Random keyPairRandom;
                                        try {
                                            keyPairRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                    .newInstance(null);
                                        } catch (Throwable error) {
                                            failure = error;
                                            break;
                                        }
                                        int keySecondSeed = keyPairRandom.nextInt(255);
                                        int keyStep = guardLevel + 91;
                                        guardIndex = keyStep % 128;
                                        int keyStepParity = keyStep % 2;
                                        Random keyBytesRandom;
                                        try {
                                            keyBytesRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                    .newInstance(null);
                                        } catch (Throwable error) {
                                            failure = error;
                                            break;
                                        }
                                        keyBytesRandom.nextBytes(keyChallenge);
                                        byte[] keyVerdict = CipherProvider.openCipher(D1Core.getApplicationContext())
                                                .checkKeyStrength(keyChallenge, keyFirstSeed, keySecondSeed);
                                        int keyCommon = keyFirstSeed & keySecondSeed;
                                        int keyChecksumIndex = ((keyFirstSeed | keySecondSeed) ^ keyCommon) % 16;
                                        int keyStatusIndex = (keyFirstSeed ^ keySecondSeed | keyCommon) % 16;
                                        if (keyChecksumIndex == keyStatusIndex) {
                                            keyChecksumIndex++;
                                            keyChecksumIndex %= 16;
                                        }
                                        int keySum = 0;
                                        for (int index = 0; index < 16; index++) {
                                            keySum += keyVerdict[index];
                                        }
                                        byte keyChecksum = keyVerdict[keyChecksumIndex];
                                        if (keyChecksum != (byte) ((keySum - keyChecksum) % 255)) {
                                            ThreadDispatcher.onSuccess(callback,
                                                    D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                                            return;
                                        }
                                        byte keyStatus = keyVerdict[keyStatusIndex];
                                        if (keyStatus != 21) {
                                            if (keyStatus != 23) {
                                                ThreadDispatcher.onSuccess(callback,
                                                        D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                                return;
                                            }
                                            ThreadDispatcher.onSuccess(callback,
                                                    D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName)));
                                            return;
                                        }
                                    }
                                    CollectorMirror collector = new CollectorMirror<>();
                                    collector.add(TransactionHistoryRequest.class);
                                    collector.add(JSONObject.class);
                                    collector.add(JSONException.class);
                                    collector.add(BaseRequest2.class);
                                    collector.add(PinningTrustManager.class);
                                    collector.add(CertificatePinner2.class);
                                    collector.add(SecureDatabase.class);
                                    storeSetup: {
                                        Class storeClass;
                                        String storeMethodName;
                                        int parameterKey;
                                        try {
                                            storeClass = Class.forName(storeClassName);
                                            int nameKey = 18427 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                            Object[] decoded = new Object[1];
                                            decodeWithSwitchKey("",
                                                    nameKey, decoded);
                                            storeMethodName = ((String) decoded[0]).intern();
                                            parameterKey = 51109 - (ViewConfiguration.getLongPressTimeout() >> 16);
                                        } catch (Throwable ignored) {
                                            break storeSetup;
                                        }
                                        try {
                                            Class[] parameterTypes = new Class[2];
                                            parameterTypes[0] = String.class;
                                            Object[] decoded = new Object[1];
                                            decodeWithLongKey("",
                                                    parameterKey, decoded);
                                            parameterTypes[1] = Class.forName((String) decoded[0]);
                                            collector.add(storeClass.getMethod(storeMethodName, parameterTypes));
                                        } catch (Throwable ignored) {}
                                    }
                                    try {
                                        byte offset = (byte) (90 - TextUtils.getCapsMode("", 0, 0));
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        int length = 20 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("",
                                                offset, length, decoded);
                                        collector.add(TrustManagerFactory.class.getMethod(((String) decoded[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] parameterTypes = {String.class};
                                        collector.add(TrustManagerFactory.class.getMethod(lookupMethodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] parameterTypes = {Class.forName(storeClassName)};
                                        collector.add(TrustManagerFactory.class.getMethod(setupMethodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] parameterTypes = {KeyManager[].class, TrustManager[].class, Class.forName(randomClassName)};
                                        collector.add(SSLContext.class.getMethod(setupMethodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] parameterTypes = {String.class};
                                        collector.add(SSLContext.class.getMethod(lookupMethodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] parameterTypes = {String.class};
                                        collector.add(Cipher.class.getMethod(lookupMethodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] parameterTypes = {int.class, Key.class};
                                        collector.add(Cipher.class.getMethod(setupMethodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] parameterTypes = {int.class, Key.class, AlgorithmParameterSpec.class};
                                        collector.add(Cipher.class.getMethod(setupMethodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        byte offset = (byte) (TextUtils.getCapsMode("", 0, 0) + 8);
                                        int length = 7 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        String methodName = ((String) decoded[0]).intern();
                                        Class[] parameterTypes = {byteArrayClass};
                                        collector.add(Cipher.class.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        byte offset = (byte) (8 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                                        long cpuTime = android.os.Process.getElapsedCpuTime();
                                        int length = 8 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        String methodName = ((String) decoded[0]).intern();
                                        Class[] parameterTypes = {byteArrayClass, int.class};
                                        collector.add(Cipher.class.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        byte offset = (byte) (84 - (ViewConfiguration.getLongPressTimeout() >> 16));
                                        int length = 6 - (ViewConfiguration.getLongPressTimeout() >> 16);
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        String methodName = ((String) decoded[0]).intern();
                                        Class[] parameterTypes = {Object.class};
                                        collector.add(String.class.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                        byte offset = (byte) ((zoomControlsTimeout < 0L ? -1
                                                : zoomControlsTimeout == 0L ? 0 : 1) + 44);
                                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                        int length = (packedPositionForChild < 0L ? -1
                                                : packedPositionForChild == 0L ? 0 : 1) + 5;
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        collector.add(String.class.getMethod(((String) decoded[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    try {
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        int decodeKey = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)
                                                + 44617;
                                        Object[] decoded = new Object[1];
                                        decodeWithSwitchKey("", decodeKey, decoded);
                                        String methodName = ((String) decoded[0]).intern();
                                        Class[] parameterTypes = {Object.class, int.class, Object.class, int.class, int.class};
                                        collector.add(System.class.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        byte offset = (byte) (ExpandableListView.getPackedPositionGroup(0L) + 125);
                                        int length = Color.rgb(0, 0, 0) + 16777224;
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        collector.add(HashMap.class.getMethod(((String) decoded[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int decodeKey = 17880 - TextUtils.indexOf("", '0', 0, 0);
                                        Object[] decoded = new Object[1];
                                        decodeWithSwitchKey("", decodeKey, decoded);
                                        collector.add(HashMap.class.getMethod(((String) decoded[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int decodeKey = -16771013 - Color.rgb(0, 0, 0);
                                        Object[] decoded = new Object[1];
                                        decodeWithSwitchKey("", decodeKey, decoded);
                                        collector.add(HashMap.class.getMethod(((String) decoded[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    try {
                                        byte offset = (byte) (55 - (ViewConfiguration.getScrollBarSize() >> 8));
                                        float minVolume = AudioTrack.getMinVolume();
                                        int length = 11 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        String methodName = ((String) decoded[0]).intern();
                                        Class[] parameterTypes = {Object.class};
                                        collector.add(HashMap.class.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        byte offset = (byte) (99 - MotionEvent.axisFromString(""));
                                        int length = 6 - (KeyEvent.getMaxKeyCode() >> 16);
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        String methodName = ((String) decoded[0]).intern();
                                        Class[] parameterTypes = {Object.class};
                                        collector.add(HashMap.class.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        byte offset = (byte) (KeyEvent.getDeadChar(0, 0) + 11);
                                        int length = KeyEvent.getDeadChar(0, 0) + 11;
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        collector.add(ByteArrayOutputStream.class.getMethod(((String) decoded[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    streamWrite: {
                                        try {
                                            float pointLength = PointF.length(0.0F, 0.0F);
                                            int decodeKey = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 59351;
                                            Object[] decoded = new Object[1];
                                            decodeWithSwitchKey("", decodeKey, decoded);
                                            String methodName = ((String) decoded[0]).intern();
                                            Class[] parameterTypes = {byteArrayClass, int.class, int.class};
                                            collector.add(ByteArrayOutputStream.class.getMethod(methodName, parameterTypes));
                                        } catch (Throwable ignored) {
                                            break streamWrite;
                                        }
                                        int writeStep = guardLevel + 45;
                                        guardIndex = writeStep % 128;
                                        int writeParity = writeStep % 2;
                                    }
                                    try {
                                        byte offset = (byte) ((KeyEvent.getMaxKeyCode() >> 16) + 114);
                                        int length = 4 - MotionEvent.axisFromString("");
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        collector.add(FileInputStream.class.getMethod(((String) decoded[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int decodeKey = 59957 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                                        Object[] decoded = new Object[1];
                                        decodeWithSwitchKey("", decodeKey, decoded);
                                        collector.add(FileInputStream.class.getMethod(((String) decoded[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(Class.forName(storeClassName).getMethod(lookupMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        int decodeKey = 43441 - (ViewConfiguration.getEdgeSlop() >> 16);
                                        Object[] decoded = new Object[1];
                                        decodeWithSwitchKey("", decodeKey, decoded);
                                        collector.add(storeClass.getMethod(((String) decoded[0]).intern(), InputStream.class, char[].class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        int decodeKey = 43441 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                                        Object[] decoded = new Object[1];
                                        decodeWithSwitchKey("", decodeKey, decoded);
                                        collector.add(storeClass.getMethod(((String) decoded[0]).intern(), KeyStore.LoadStoreParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                        int decodeKey = (packedPositionForChild < 0L ? -1
                                                : packedPositionForChild == 0L ? 0 : 1) + 45692;
                                        Object[] decoded = new Object[1];
                                        decodeWithSwitchKey("", decodeKey, decoded);
                                        collector.add(storeClass.getMethod(((String) decoded[0]).intern(), String.class,
                                                KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        int decodeKey = 43237 - Color.red(0);
                                        Object[] decoded = new Object[1];
                                        decodeWithSwitchKey("", decodeKey, decoded);
                                        collector.add(storeClass.getMethod(((String) decoded[0]).intern(), OutputStream.class, char[].class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        byte offset = (byte) (7 - View.MeasureSpec.makeMeasureSpec(0, 0));
                                        float complexToFloat = TypedValue.complexToFloat(0);
                                        int length = 14 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        collector.add(storeClass.getMethod(((String) decoded[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class<?> storeClass = Class.forName(storeClassName);
                                        long uptime = SystemClock.uptimeMillis();
                                        byte offset = (byte) (41 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1));
                                        long laterUptime = SystemClock.uptimeMillis();
                                        int length = (laterUptime < 0L ? -1 : laterUptime == 0L ? 0 : 1) + 7;
                                        Object[] decoded = new Object[1];
                                        decodeWithPairKey("", offset, length, decoded);
                                        collector.add(storeClass.getMethod(((String) decoded[0]).intern(), String.class,
                                                KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        float pointLength = PointF.length(0.0F, 0.0F);
                                        int classKey = 41221 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                                        Object[] decodedClass = new Object[1];
                                        decodeWithLongKey("",
                                                classKey, decodedClass);
                                        Class<?> targetClass = Class.forName((String) decodedClass[0]);
                                        int methodKey = 64122 - TextUtils.lastIndexOf("", '0', 0, 0);
                                        Object[] decodedMethod = new Object[1];
                                        decodeWithSwitchKey("",
                                                methodKey, decodedMethod);
                                        collector.add(targetClass.getMethod(((String) decodedMethod[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    try {
                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        int classKey = (globalActionKeyTimeout < 0L ? -1
                                                : globalActionKeyTimeout == 0L ? 0 : 1) + 7206;
                                        Object[] decodedClass = new Object[1];
                                        decodeWithLongKey("",
                                                classKey, decodedClass);
                                        Class<?> targetClass = Class.forName((String) decodedClass[0]);
                                        byte offset = (byte) (69 - (android.os.Process.myPid() >> 22));
                                        int length = View.MeasureSpec.getMode(0) + 11;
                                        Object[] decodedMethod = new Object[1];
                                        decodeWithPairKey("", offset, length, decodedMethod);
                                        collector.add(targetClass.getMethod(((String) decodedMethod[0]).intern(), null));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int classKey = TextUtils.indexOf("", '0') + 7208;
                                        Object[] decodedClass = new Object[1];
                                        decodeWithLongKey("",
                                                classKey, decodedClass);
                                        collector.add(Class.forName((String) decodedClass[0]).getMethod(setupMethodName, AlgorithmParameterSpec.class));
                                    } catch (Throwable ignored) {}
                                    int methodSum;
                                    generatorLookup: {
                                        Object[] decodedClass;
                                        try {
                                            int classKey = ExpandableListView.getPackedPositionType(0L) + 7207;
                                            decodedClass = new Object[1];
                                            decodeWithLongKey("",
                                                    classKey, decodedClass);
                                            methodSum = 0;
                                        } catch (Throwable ignored) {
                                            methodSum = 0;
                                            break generatorLookup;
                                        }
                                        try {
                                            collector.add(Class.forName((String) decodedClass[0]).getMethod(lookupMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                    }
                                    byte[] methodChallenge = new byte[16];
                                    Random methodSeedRandom;
                                    try {
                                        methodSeedRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                .newInstance(null);
                                    } catch (Throwable error) {
                                        failure = error;
                                        break;
                                    }
                                    int methodFirstSeed = methodSeedRandom.nextInt(255);
                                    int guardStep = guardIndex + 29;
                                    guardLevel = guardStep % 128;
                                    int guardStepParity = guardStep % 2;
                                    Random methodPairRandom;
                                    try {
                                        methodPairRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                .newInstance(null);
                                    } catch (Throwable error) {
                                        failure = error;
                                        break;
                                    }
                                    int methodSecondSeed = methodPairRandom.nextInt(255);
                                    int nextGuardStep = guardLevel + 103;
                                    guardIndex = nextGuardStep % 128;
                                    int nextGuardStepParity = nextGuardStep % 2;
                                    Random methodBytesRandom;
                                    try {
                                        methodBytesRandom = (Random) Class.forName(randomClassName).getDeclaredConstructor(null)
                                                .newInstance(null);
                                    } catch (Throwable error) {
                                        failure = error;
                                        break;
                                    }
                                    methodBytesRandom.nextBytes(methodChallenge);
                                    byte[] methodVerdict = CipherProvider.openCipher(D1Core.getApplicationContext())
                                            .checkMethods(collector, methodChallenge, methodFirstSeed, methodSecondSeed);
                                    int methodCommon = methodFirstSeed & methodSecondSeed;
                                    int methodChecksumIndex = ((methodFirstSeed | methodSecondSeed) ^ methodCommon) % 16;
                                    int methodStatusIndex = (methodFirstSeed ^ methodSecondSeed | methodCommon) % 16;
                                    if (methodChecksumIndex == methodStatusIndex) {
                                        int adjustStep = guardLevel + 17;
                                        guardIndex = adjustStep % 128;
                                        int adjustParity = adjustStep % 2;
                                        methodChecksumIndex++;
                                        methodChecksumIndex %= 16;
                                    }
                                    int position = 0;
                                    while (position < 16) {
                                        int loopStep = guardLevel + 123;
                                        guardIndex = loopStep % 128;
                                        if (loopStep % 2 != 0) {
                                            methodSum /= methodVerdict[position];
                                            position += 52;
                                            continue;
                                        }
                                        methodSum += methodVerdict[position];
                                        position++;
                                    }
                                    byte methodChecksum = methodVerdict[methodChecksumIndex];
                                    if (methodChecksum == (byte) ((methodSum - methodChecksum) % 255)) {
                                        switch (methodVerdict[methodStatusIndex]) {
                                            case 17:
                                                ThreadDispatcher.onSuccess(callback,
                                                        D1CException.from(new CardException(CardException.ErrorCode.getAddress2)));
                                                return;
                                            case 18:
                                                ThreadDispatcher.onSuccess(callback,
                                                        D1CException.from(new CardException(CardException.ErrorCode.getAddress1)));
                                                return;
                                            case 21:
                                                {
                                                    int dispatchStep = guardIndex + 17;
                                                    guardLevel = dispatchStep % 128;
                                                    int dispatchStepParity = dispatchStep % 2;
                                                    ThreadDispatcher.setId().parseResponse().execute(() -> {
                                                        int callZero = 2 % 2;
                                                        int callStep = guardLevel + 39;
                                                        guardIndex = callStep % 128;
                                                        int callParity = callStep % 2;
                                                        CardMetadataLoader.D1CCallback(new Object[]{CardMetadataLoader.this, response,
                                                                primaryArgument, secondaryArgument,
                                                                callback}, 1484173560, -1484173559,
                                                                (int) System.currentTimeMillis());
                                                        int exitStep = guardIndex + 79;
                                                        guardLevel = exitStep % 128;
                                                        if (exitStep % 2 == 0) {
                                                            throw new ArithmeticException();
                                                        }
                                                    });
                                                    return;
                                                }
                                            case 22:
                                                ThreadDispatcher.onSuccess(callback,
                                                        D1CException.from(new CardException(CardException.ErrorCode.getPan)));
                                                return;
                                            case 23:
                                                ThreadDispatcher.onSuccess(callback,
                                                        D1CException.from(new CardException(CardException.ErrorCode.getCardHolderName)));
                                                return;
                                            default:
                                                ThreadDispatcher.onSuccess(callback,
                                                        D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                                return;
                                        }
                                    }
                                    ThreadDispatcher.onSuccess(callback,
                                            D1CException.from(new CardException(CardException.ErrorCode.getCvv)));
                                    return;
                                }
                            case 22:
                                ThreadDispatcher.onSuccess(callback,
                                        D1CException.from(new CardException(CardException.ErrorCode.getPan)));
                                return;
                            default:
                                ThreadDispatcher.onSuccess(callback,
                                        D1CException.from(new CardException(CardException.ErrorCode.deleteAll)));
                                return;
                        }
                    }
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            }

            static void initLongKey() {
                seedKey = 7663133641860305100L;
            }

            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int finalStep = guardIndex + 61;
        guardLevel = finalStep % 128;
        if (finalStep % 2 == 0) {
            throw new NullPointerException();
        }
    }
}
