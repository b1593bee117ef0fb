/*
 * Collects the values decoded from one transaction: the scalar setters keep only the last value
 * given, while tagged values, primitives and templates accumulate. As its own EmvTransactionInfo,
 * it lets a processor reach this same object through transactionInfo.
 */
package util.auth.emv.gui;

import com.welrotec.idp.mobile.qr.emv.EmvTransactionInfo;
import com.welrotec.idp.mobile.qr.emv.transaction.TemplateWithGui;
import com.welrotec.idp.mobile.qr.emv.transaction.TipOrConvenienceIndicator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import util.auth.data.SimplePrimitive;
import util.auth.data.TemplateData;
import util.auth.spi.TransactionInfoSource;

/** The transaction being decoded: each data-object processor stores its value here. */
public class GuiSink implements TransactionInfoSource, EmvTransactionInfo {

    /**
     * Each scalar field holds only the value from the latest call to its setter.
     */
    private byte byteValue;
    private int intValue;
    private int intFieldValue;
    private String stringValue;
    private String text;
    private String rawValue;
    private BigDecimal decimal;
    private TipOrConvenienceIndicator indicator;
    private TemplateData template;
    /**
     * TreeMap keeps tags in signed Byte order, so tag (byte) 0x80, which is -128, sorts before
     * 0x01; a repeated tag replaces the earlier value.
     */
    private final SortedMap<Byte, String> taggedValues = new TreeMap<>();
    /**
     * Both lists append in call order and keep duplicates.
     */
    private final List<SimplePrimitive> primitives = new ArrayList<>();
    private final List<TemplateWithGui> templates = new ArrayList<>();

    @Override
    public EmvTransactionInfo transactionInfo() {
        // Returns this object, so values stored through the EmvTransactionInfo view and through
        // the setters land in one place.
        return this;
    }

    public void setByte(byte value) {
        byteValue = value;
    }

    public void setInt(int value) {
        intValue = value;
    }

    public void setIntValue(int value) {
        intFieldValue = value;
    }

    public void setString(String value) {
        stringValue = value;
    }

    public void setText(String value) {
        text = value;
    }

    public void setRawValue(String value) {
        rawValue = value;
    }

    public void setDecimal(BigDecimal value) {
        decimal = value;
    }

    public void setIndicator(TipOrConvenienceIndicator value) {
        indicator = value;
    }

    public void setTemplate(TemplateData value) {
        template = value;
    }

    public void setTaggedValue(byte tag, String value) {
        taggedValues.put(tag, value);
    }

    public void setPrimitive(SimplePrimitive primitive) {
        primitives.add(primitive);
    }

    public void accept(TemplateWithGui templateWithGui) {
        templates.add(templateWithGui);
    }
}
