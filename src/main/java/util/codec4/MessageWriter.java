/*
 * Encodes up to three optional components plus one tagged component that is always present, as a
 * single value. encode appends each present component's encoding to a buffer, then hands the
 * buffer to DataWriter.dispatch with the outer header arguments. Each getEncoded call receives a
 * string argument that decodeSegment rebuilds from the static key fields and tables. encodedLength
 * measures by encoding the whole object, and toDlObject returns the instance unchanged. The static
 * initializer must fill the key fields before any encode call, because decodeSegment reads them.
 */
package util.codec4;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import util.codec9.Mode;

public final class MessageWriter extends LayoutState {
    private static int decodeIndexA;

    private static short[] shortTable;
    private static int keyA;
    private static int offsetA;
    private static int keyB;
    private static int lastState;
    private static int stateIndex;
    private static byte[] encodedBytes;
    static {
        keyA = -2045712555;
        offsetA = -881672715;
        decodeIndexB = 1;
        keyB = 1335774192;
        encodedBytes = new byte[]{-87, 113};
    }
    private static int decodeIndexB;

    // Decodes an embedded string from the scrambled tables into resultArray[0].
    private static void decodeSegment(int currentIndex, byte keyByte, int arrayIndex, short offset, int step, Object[] resultArray) {
        int unusedParity = 2 % 2;
        Mode tmp = new Mode();
        StringBuilder stringBuilder = new StringBuilder();
        // adjustedPos is the requested length shifted by a keyA-derived amount. Only the value -1
        // switches to reading the real length from the table itself.
        int adjustedPos = arrayIndex + (int) (keyA ^ 0x340c609d8610e71eL);
        boolean skipProcessing = false;
        if (adjustedPos == -1) {
            skipProcessing = true;
        }
        if (skipProcessing) {
            // The XOR-ed copy only decides which table is present; the length entry below is still
            // read from encodedBytes directly.
            byte[] localByteData = encodedBytes;
            if (localByteData != null) {
                byte[] decodedBytes = new byte[localByteData.length];
                for (int i = 0; i < decodedBytes.length; i++) {
                    decodedBytes[i] = (byte)(localByteData[i] ^ 0x340c609d8610e71eL);
                }
                localByteData = decodedBytes;
            }
            // With no byte table, the length comes from shortTable at the same index. Each branch
            // undoes the XOR, then adds the keyA-derived shift.
            if (localByteData == null) {
                adjustedPos = (short)(((short)(shortTable[step + (int)(offsetA ^ 0x340c609d8610e71eL)] ^ 0x340c609d8610e71eL)) + (int)(keyA ^ 0x340c609d8610e71eL));
            } else {
                adjustedPos = (byte)(((byte)(encodedBytes[step + (int)(offsetA ^ 0x340c609d8610e71eL)] ^ 0x340c609d8610e71eL)) + (int)(keyA ^ 0x340c609d8610e71eL));
            }
        }
        // A length of zero or less leaves the builder empty, so resultArray[0] becomes an empty
        // string.
        if (!(adjustedPos > 0)) {
            resultArray[0] = stringBuilder.toString();
            return;
        }
        int branch = decodeIndexA + 109;
        decodeIndexB = branch % 128;
        if (branch % 2 != 0) {
            tmp.position = step + adjustedPos - 2 + (int)(offsetA ^ 0x340c609d8610e71eL);
        } else {
            tmp.position = ((adjustedPos * step) % 5) + (int)(offsetA % 3750478819368167198L);
        }
        // When the length was read from the table, the start moves up one slot. In the odd branch
        // this places the start at step plus the offset shift plus length minus one, so the length
        // entry itself is never reread.
        int offsetAdjustment = skipProcessing ? 1 : 0;
        tmp.position += offsetAdjustment;
        // The first character comes from currentIndex plus a keyB-derived shift rather than from a
        // table, so only length minus one table entries are read.
        tmp.current = (char)(currentIndex + (int)(keyB ^ 0x340c609d8610e71eL));
        stringBuilder.append(tmp.current);
        tmp.previous = tmp.current;
        byte[] localByteArray = encodedBytes;
        boolean byteDummyFlag = false;
        if (localByteArray != null) {
            byte[] secondArray = new byte[localByteArray.length];
            for (int j2 = 0; j2 < secondArray.length; j2++) {
                int phase = decodeIndexB;
                int phaseStep = phase + 3;
                decodeIndexA = phaseStep % 128;
                int unusedStep = phaseStep % 2;
                secondArray[j2] = (byte)(localByteArray[j2] ^ 0x340c609d8610e71eL);
                int afterStep = phase + 21;
                decodeIndexA = afterStep % 128;
                int unusedAfter = afterStep % 2;
            }
            localByteArray = secondArray;
        }
        if (localByteArray == null) {
            byteDummyFlag = false;
        } else {
            byteDummyFlag = true;
        }
        // Each later character is the previous one plus a delta. The delta is the table entry
        // XOR-ed with the constant, plus offset, then XOR-ed with keyByte. Byte entries are
        // signed, so each step moves the character by -128 to 127. With adjustedPos 3, one
        // character comes from currentIndex and two come from the table, read at decreasing
        // positions.
        tmp.count = 1;
        while (tmp.count < adjustedPos) {
            if (!byteDummyFlag) {
                short xorResult = (short)(shortTable[tmp.position--] ^ 0x340c609d8610e71eL);
                xorResult = (short)(xorResult + offset);
                xorResult = (short)(xorResult ^ keyByte);
                tmp.current = (char)(tmp.previous + xorResult);
            } else {
                byte xorResult = (byte)(encodedBytes[tmp.position--] ^ 0x340c609d8610e71eL);
                xorResult = (byte)(xorResult + offset);
                xorResult = (byte)(xorResult ^ keyByte);
                tmp.current = (char)(tmp.previous + xorResult);
            }
            stringBuilder.append(tmp.current);
            tmp.previous = tmp.current;
            tmp.count++;
        }
        resultArray[0] = stringBuilder.toString();
    }

    /**
     * Both constructors pass straight to LayoutState, which holds the components that encode
     * reads.
     */
    public MessageWriter(KeyParams reference, LongValue index, TextCodec descriptor, int encoding, TextCodec content) {
        super(reference, index, descriptor, encoding, content);
    }

    public MessageWriter(Asn1Sequence sequence) {
        super(sequence);
    }

    @Override
    final void encode(DataWriter writer, boolean withTag) throws IOException {
        int unusedParity = 2 % 2;
        // Component encodings are collected first so the full body length is known before the
        // outer header is written.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Components are written in a fixed order: keyParams, baseline, optionalValue, then the
        // tagged part. A null component is skipped, and reordering these blocks changes the output
        // bytes.
        if (this.keyParams != null) {
            Asn1Object reference = this.keyParams;
            int charStart = 913396566 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            byte keyByte = (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 24);
            int length = -76 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            short offset = (short) (-95 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
            int index = -1298291435 - TextUtils.indexOf("", "", 0, 0);
            Object[] out = new Object[1];
            decodeSegment(charStart, keyByte, length, offset, index, out);
            // The rebuilt string is interned and passed to getEncoded. An IOException from any
            // component aborts the whole encode.
            stream.write(reference.getEncoded(((String) out[0]).intern()));
        }

        if (this.baseline != null) {
            Asn1Object reference = this.baseline;
            int charStart = 913396566 - (android.os.Process.myTid() >> 22);
            float pointLength = PointF.length(0.0F, 0.0F);
            byte keyByte = (byte) (24 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
            int length = (ViewConfiguration.getTouchSlop() >> 8) - 76;
            short offset = (short) (-95 - (ViewConfiguration.getWindowTouchSlop() >> 8));
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int index = -1298291435 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
            Object[] out = new Object[1];
            decodeSegment(charStart, keyByte, length, offset, index, out);
            stream.write(reference.getEncoded(((String) out[0]).intern()));
            int state = stateIndex + 67;
            lastState = state % 128;
            int unusedState = state % 2;
        }

        if (this.optionalValue != null) {
            int state = stateIndex + 111;
            lastState = state % 128;
            int unusedState = state % 2;
            Asn1Object descriptorObject = this.optionalValue;
            int charStart = (android.os.Process.myTid() >> 22) + 913396566;
            byte keyByte = (byte) (View.combineMeasuredStates(0, 0) + 24);
            int length = KeyEvent.getDeadChar(0, 0) - 76;
            short offset = (short) (TextUtils.indexOf("", '0', 0, 0) - 94);
            int index = -1298291435 - Drawable.resolveOpacity(0, 0);
            Object[] out = new Object[1];
            decodeSegment(charStart, keyByte, length, offset, index, out);
            stream.write(descriptorObject.getEncoded(((String) out[0]).intern()));
        }

        // This part is always built from defaultSize and combinedState with its flag set to true,
        // so it is written even when every optional component is null.
        Asn1Object tagged = new DragSession(true, defaultSize, combinedState);
        int charStart = ExpandableListView.getPackedPositionGroup(0L) + 913396566;
        byte keyByte = (byte) (View.resolveSizeAndState(0, 0, 0) + 24);
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int length = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 77;
        short offset = (short) (-95 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
        int index = -1298291435 - (ViewConfiguration.getTouchSlop() >> 8);
        Object[] out = new Object[1];
        decodeSegment(charStart, keyByte, length, offset, index, out);
        stream.write(tagged.getEncoded(((String) out[0]).intern()));
        // DataWriter.dispatch expects the argument array in this order: writer, withTag, 32, 8,
        // then the collected body bytes.
        Object[] writeArgs = new Object[5];
        writeArgs[0] = writer;
        byte[] body = stream.toByteArray();
        writeArgs[1] = withTag;
        writeArgs[2] = 32;
        writeArgs[3] = 8;
        writeArgs[4] = body;
        DataWriter.dispatch(writeArgs, -1243196330, 1243196331, 32);
    }

    @Override
    final int encodedLength() throws IOException {
        int unusedParity = 2 % 2;
        int state = stateIndex + 125;
        lastState = state % 128;
        int unusedState = state % 2;
        // The length comes from a full getEncoded call, so measuring costs as much as encoding.
        int length = this.getEncoded().length;
        int exitState = stateIndex + 59;
        lastState = exitState % 128;
        int unusedExit = exitState % 2;
        return length;
    }

    @Override
    final TextCodec toDlObject() {
        int unusedParity = 2 % 2;
        int state = stateIndex + 53;
        int current = lastState = state % 128;
        int unusedState = state % 2;
        int exitState = current + 89;
        stateIndex = exitState % 128;
        if (exitState % 2 == 0) {
            throw new ArithmeticException();
        }
        // No conversion happens; the same object serves as its own form.
        return this;
    }

    static {
        stateIndex = 1;
    }
}
