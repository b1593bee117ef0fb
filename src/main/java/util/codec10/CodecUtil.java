package util.codec10;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import util.codec9.Mode;

public final class CodecUtil {

    private static int counterA;
    private static int counterB = 1;
    private static short[] shortTable;
    private static int xorA;
    private static byte[] byteTable;
    private static int xorB;
    private static int xorC;
    private static int stateB;
    private static final char[] hexDigits;
    private static int stateA;

    static {
        stateA = 1;
        initTables();
        int n = KeyEvent.normalizeMetaState(0) - 70;
        byte b = (byte) ((android.os.Process.myPid() >> 22) + 44);
        int n1 = -34449790 + TextUtils.getOffsetBefore("", 0);
        int n2 = View.combineMeasuredStates(0, 0) + 644246380;
        short x = (short) (-52 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
        Object[] result = new Object[1];
        decodeString(n, b, n1, n2, x, result);
        hexDigits = ((String) result[0]).intern().toCharArray();
        int t = stateB + 11;
        stateA = t % 128;
        int parity = t % 2;
    }

    public static Object dispatch(Object[] fArgs, int arg2, int arg3, int arg4) {
        int notArg2 = ~arg2;
        int mixed = ~(notArg2 | arg3);
        int notArg3 = ~arg3;
        int notArg4 = ~arg4;
        // Opaque predicate: selects hex decoding or wiping of the argument.
        if (arg2 * 615 + arg3 * -613 + (arg4 | mixed | ~(notArg3 | arg2)) * 614
                + (mixed | ~(notArg2 | notArg4) | ~(notArg4 | arg3)) * -1228
                + (~(arg2 | notArg4 | arg3) | ~(notArg2 | notArg3 | notArg4)) * 614 != 1) {
            int i = 0;
            String s = (String) fArgs[0];
            int n3 = 2 % 2;
            if (s != null) {
                if (s.length() % 2 == 0) {
                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    int n1 = -74 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                    byte b = (byte) (TextUtils.indexOf("", '0') - 32);
                    int n2 = TextUtils.indexOf("", '0', 0, 0) - 34449746;
                    int n4 = (ViewConfiguration.getPressedStateDuration() >> 16) + 644246309;
                    short x = (short) (-27 - (ViewConfiguration.getEdgeSlop() >> 16));
                    Object[] pattern = new Object[1];
                    decodeString(n1, b, n2, n4, x, pattern);
                    if (s.matches(((String) pattern[0]).intern())) {
                        char[] chars = s.toCharArray();
                        int length = chars.length / 2;
                        byte[] array = new byte[length];
                        while (i < length) {
                            int t = stateB + 77;
                            stateA = t % 128;
                            if (t % 2 != 0) {
                                int j = i * 2;
                                array[i] = (byte) (Character.getNumericValue(chars[j]) * 16
                                        + Character.getNumericValue(chars[j + 1]));
                                i++;
                                continue;
                            }
                            int high = Character.getNumericValue(chars[i >> 5]);
                            int low = Character.getNumericValue(chars[i << 5]);
                            array[i] = (byte) (high / 43 + low);
                            i += 111;
                        }
                        int t = stateA + 83;
                        stateB = t % 128;
                        int parity = t % 2;
                        return array;
                    }
                    int n5 = (ViewConfiguration.getWindowTouchSlop() >> 8) - 48;
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    byte b1 = (byte) (56 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                    int n6 = TextUtils.getTrimmedLength("") - 34449766;
                    float pointLength = PointF.length(0.0F, 0.0F);
                    int n7 = 644246320 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                    short x1 = (short) (-110 - TextUtils.indexOf("", "", 0, 0));
                    Object[] message = new Object[1];
                    decodeString(n5, b1, n6, n7, x1, message);
                    String text = ((String) message[0]).intern();
                    throw new IllegalArgumentException(text);
                }
                int n1 = Color.alpha(0) - 57;
                byte b = (byte) (43 - Color.argb(0, 0, 0, 0));
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int n2 = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) - 34449766;
                int n4 = (ViewConfiguration.getTapTimeout() >> 16) + 644246281;
                short x = (short) (-7 - ExpandableListView.getPackedPositionType(0L));
                Object[] message = new Object[1];
                decodeString(n1, b, n2, n4, x, message);
                String text = ((String) message[0]).intern();
                throw new IllegalArgumentException(text);
            }
            int t = stateA + 119;
            stateB = t % 128;
            int parity = t % 2;
            return null;
        }
        return clear(fArgs);
    }

    public static char[] toChars(final byte[] array) {
        final int n = 2 % 2;
        final char[] array2 = new char[array.length];
        int i = 0;
        while (i < array.length) {
            int t = stateA + 47;
            int next = t % 128;
            stateB = next;
            if (t % 2 != 0) {
                array2[i] = (char) array[i];
                i += 5;
            } else {
                array2[i] = (char) array[i];
                i++;
            }
            next += 23;
            stateA = next % 128;
            int parity = next % 2;
        }
        return array2;
    }

    public static String toHexString(final byte[] array) {
        int n = 2 % 2;
        int t = stateA + 77;
        stateB = t % 128;
        if (t % 2 != 0) {
            throw new NullPointerException();
        }
        if (array == null) {
            return null;
        }
        final String hex = toHex(array, 0, array.length);
        t = stateB + 99;
        stateA = t % 128;
        int parity = t % 2;
        return hex;
    }

    public static String toHex(final byte[] array, final int n, final int n2) {
        final int n3 = 2 % 2;
        int t = stateB + 117;
        stateA = t % 128;
        if (t % 2 == 0) {
            throw new NullPointerException();
        }
        if (array == null) {
            return null;
        }
        int length = array.length;
        int i = 0;
        if (length >= n2) {
            final char[] array2 = new char[n2 * 2];
            for (; i < n2; i++) {
                int t2 = stateA + 5;
                stateB = t2 % 128;
                int parity = t2 % 2;
                final byte b = array[i];
                final int n5 = i * 2;
                char[] digits = CodecUtil.hexDigits;
                array2[n5] = digits[(b & 0xFF) >>> 4];
                array2[n5 + 1] = digits[b & 0xF];
            }
            String hex = new String(array2);
            int t2 = stateA + 39;
            stateB = t2 % 128;
            int parity = t2 % 2;
            return hex;
        }
        final StringBuilder sb = new StringBuilder();
        int n5 = (ViewConfiguration.getMinimumFlingVelocity() >> 16) - 57;
        byte b = (byte) (49 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int n6 = -34449766 + (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        long elapsedRealtime1 = SystemClock.elapsedRealtime();
        int n7 = 644246239 + (elapsedRealtime1 < 0L ? -1 : elapsedRealtime1 == 0L ? 0 : 1);
        short x = (short) (83 - android.os.Process.getGidForName(""));
        Object[] prefix = new Object[1];
        decodeString(n5, b, n6, n7, x, prefix);
        StringBuilder message = sb.append(((String) prefix[0]).intern()).append(array.length);
        int n8 = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 72;
        byte b1 = (byte) (View.MeasureSpec.makeMeasureSpec(0, 0) - 124);
        float minVolume = AudioTrack.getMinVolume();
        int n9 = -34449806 + (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        int n10 = 644246268 - TextUtils.indexOf("", "", 0, 0);
        short x1 = (short) (Color.red(0) + 16);
        Object[] separator = new Object[1];
        decodeString(n8, b1, n9, n10, x1, separator);
        String text = message.append(((String) separator[0]).intern()).append(n2).toString();
        throw new IllegalArgumentException(text);
    }

    private static Object clear(Object[] fArgs) {
        byte[] array = (byte[]) fArgs[0];
        int n = 2 % 2;
        int t = stateA + 63;
        stateB = t % 128;
        if (t % 2 != 0) {
            throw new NullPointerException();
        }
        if (array != null && array.length > 0) {
            Arrays.fill(array, (byte) 0);
            int t2 = stateA + 7;
            stateB = t2 % 128;
            int parity = t2 % 2;
        }
        int t2 = stateA + 37;
        stateB = t2 % 128;
        int parity = t2 % 2;
        return null;
    }

    public static void wipe(char[] array) {
        int n = 2 % 2;
        int stateB = CodecUtil.stateB;
        int t = stateB + 47;
        stateA = t % 128;
        int parity = t % 2;
        if (array != null) {
            stateB += 91;
            stateA = stateB % 128;
            int parity2 = stateB % 2;
            if (array.length > 0) {
                Arrays.fill(array, '\u0000');
            }
        }
        int t2 = CodecUtil.stateB + 91;
        stateA = t2 % 128;
        if (t2 % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public static void wipeAll(final Collection<byte[]> collection) {
        int n = 2 % 2;
        int t = stateA + 35;
        stateB = t % 128;
        if (t % 2 != 0) {
            throw new NullPointerException();
        }
        if (collection == null) {
            return;
        }
        if (collection.isEmpty()) {
            return;
        }
        final Iterator<byte[]> iterator = collection.iterator();
        t = stateA + 21;
        stateB = t % 128;
        int parity = t % 2;
        while (iterator.hasNext()) {
            int t2 = stateB + 63;
            stateA = t2 % 128;
            if (t2 % 2 == 0) {
                dispatch(new Object[] {iterator.next()}, -1285899049, 1285899050, (int) System.currentTimeMillis());
                throw new NullPointerException();
            }
            dispatch(new Object[] {iterator.next()}, -1285899049, 1285899050, (int) System.currentTimeMillis());
        }
        collection.clear();
    }

    public static void wipeAll(final byte[][] array) {
        int n = 2 % 2;
        if (array != null) {
            int t = stateB + 123;
            int next = t % 128;
            stateA = next;
            int parity = t % 2;
            if (array.length > 0) {
                next += 19;
                stateB = next % 128;
                int parity2 = next % 2;
                for (int i = 0; i < array.length; ++i) {
                    dispatch(new Object[] {array[i]}, -1285899049, 1285899050, (int) System.currentTimeMillis());
                    array[i] = null;
                }
            }
        }
        int t = stateA + 29;
        stateB = t % 128;
        int parity = t % 2;
    }

    public static byte[] intToBytes(int n) {
        final int n2 = 2 % 2;
        int t = stateA + 37;
        stateB = t % 128;
        int parity = t % 2;
        final byte[] writeIntLE = writeIntLE(n, new byte[4], 0);
        t = stateA + 71;
        stateB = t % 128;
        parity = t % 2;
        return writeIntLE;
    }

    private static byte[] writeIntLE(int n, final byte[] array, final int n2) {
        final int n3 = 2 % 2;
        int state = stateA;
        int t = state + 35;
        stateB = t % 128;
        int parity = t % 2;
        final int length = array.length;
        array[0] = (byte) n;
        array[1] = (byte) (n >> 8);
        array[2] = (byte) (n >> 16);
        array[3] = (byte) (n >> 24);
        t = state + 123;
        stateB = t % 128;
        parity = t % 2;
        return array;
    }

    public static byte[] longToBytes(final long n) {
        final int n2 = 2 % 2;
        int t = stateA + 87;
        stateB = t % 128;
        final ByteBuffer allocate = ByteBuffer.allocate(t % 2 != 0 ? 75 : 8);
        allocate.putLong(n);
        return allocate.array();
    }

    public static long bytesToLong(final byte[] array) {
        final int n = 2 % 2;
        int t = stateB + 57;
        stateA = t % 128;
        final ByteBuffer buffer = ByteBuffer.allocate(t % 2 == 0 ? 18 : 8);
        buffer.put(array);
        ((Buffer) buffer).flip();
        long value = buffer.getLong();
        t = stateB + 45;
        stateA = t % 128;
        int parity = t % 2;
        return value;
    }

    // Decodes an obfuscated string from the byte table into object[0].
    private static void decodeString(int n, byte b, int n2, int n3, short n4, Object[] object) {
        int n5 = 2 % 2;
        Mode mode = new Mode();
        StringBuilder str = new StringBuilder();
        int n8 = n + (int) (xorA ^ 0x340C609D8610E71EL);
        int fromTable;
        if (n8 != -1) {
            fromTable = 0;
        } else {
            fromTable = 1;
        }
        if (fromTable != 0) {
            int t = counterB + 103;
            counterA = t % 128;
            if (t % 2 != 0) {
                throw new NullPointerException();
            }
            byte[] table = CodecUtil.byteTable;
            if (table != null) {
                int length = table.length;
                final byte[] original = new byte[length];
                for (int i = 0; i < length; ++i) {
                    original[i] = (byte) (table[i] ^ 0x340C609D8610E71EL);
                }
                table = original;
            }
            if (table == null) {
                n8 = (short) ((short) (shortTable[n3 + (int) (xorB ^ 0x340C609D8610E71EL)] ^ 0x340C609D8610E71EL)
                        + (int) (xorA ^ 0x340C609D8610E71EL));
            } else {
                n8 = (byte) ((byte) (CodecUtil.byteTable[n3 + (int) (xorB ^ 0x340C609D8610E71EL)] ^ 0x340C609D8610E71EL)
                        + (int) (xorA ^ 0x340C609D8610E71EL));
            }
        }
        if (n8 > 0) {
            mode.position = n3 + n8 - 2 + (int) (xorB ^ 0x340C609D8610E71EL) + fromTable;
            mode.current = (char) (n2 + (int) (xorC ^ 0x340C609D8610E71EL));
            str.append(mode.current);
            mode.previous = mode.current;
            byte[] table = CodecUtil.byteTable;
            if (table != null) {
                int t2 = counterA + 55;
                counterB = t2 % 128;
                int length;
                byte[] array;
                if (t2 % 2 != 0) {
                    length = table.length;
                    array = new byte[length];
                } else {
                    length = table.length;
                    array = new byte[length];
                }
                for (int j = 0; j < length; ++j) {
                    int t3 = counterA + 11;
                    counterB = t3 % 128;
                    int parity = t3 % 2;
                    array[j] = (byte) (table[j] ^ 0x340C609D8610E71EL);
                }
                table = array;
            }
            int useBytes;
            if (table == null) {
                useBytes = 0;
            } else {
                int t2 = counterB + 45;
                counterA = t2 % 128;
                int parity = t2 % 2;
                useBytes = 1;
            }
            mode.index = 1;
            while (mode.index < n8) {
                if (useBytes == 0) {
                    short value = (short) (shortTable[mode.position--] ^ 0x340C609D8610E71EL);
                    mode.current = (char) (mode.previous + ((short) (value + n4) ^ b));
                } else {
                    byte value = (byte) (CodecUtil.byteTable[mode.position--] ^ 0x340C609D8610E71EL);
                    mode.current = (char) (mode.previous + ((byte) (value + n4) ^ b));
                    int t3 = counterA + 99;
                    counterB = t3 % 128;
                    int parity = t3 % 2;
                }
                str.append(mode.current);
                mode.previous = mode.current;
                mode.index++;
            }
        }
        object[0] = str.toString();
    }

    static void initTables() {
        xorB = 1602843198;
        xorA = -2045712568;
        xorC = -2078454096;
        CodecUtil.byteTable = new byte[] { -114, 111, -10, 106, -6, 106, -91, 40, -11, 114, 104, -52, 1, -99, -111, 111, -10, 106, -6, 106, 55, 39, 104, 102, -8, -104, -5, -34, 76, 92, 105, 118, 121, -40, 51, 115, 111, 122, 109, 116, -34, 55, -43, 95, 107, -112, 43, 47, 114, -109, 54, 119, -124, -8, 51, -57, 55, -57, 112, -121, -57, 43, -3, -62, 47, 97, -108, 33, 35, 51, 93, 31, 48, -63, -1, 80, -20, -16, 35, 59, -70, -74, 42, -118, -67, 88, -118, 34, -66, -4, -25, 36, 38, -76, 84, -77, -66, -14, 22, -66, -66, -77, 86, -127, 40, -73, -4, -30, 34, -66, 48, 41, -70, -52, 19, -116, -122, 102, 124, 101, 62, -38, 104, 126, -104, 19, -78, 82, 124, -98, 80, 82, 17, -37, -106, -104, 70, 102, 71, 48, 127, 127, 127, 127, 127, 70, 127, 127, 127, 127, 127, 127, 127, 127, 127, 30, 30, 30, 30, 30, 30, 30 };
    }

    public static byte[] hexToBytes(final String s) {
        return (byte[]) dispatch(new Object[] { s }, -157816409, 157816409, (int) System.currentTimeMillis());
    }

    public static void wipe(final byte[] array) {
        dispatch(new Object[] { array }, -1285899049, 1285899050, (int) System.currentTimeMillis());
    }
}
