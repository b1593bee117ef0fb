/*
 * Reads one boolean result from a SAX response and exposes it through the parser itself.
 * startDocument resets the flag and list; when PaymentNeedsAttachmentsResult closes, its trimmed
 * text is parsed and this parser is added to the list, so callers read getNeedsAttachments from
 * the list entry. Boolean.parseBoolean gives true only for "true" in any case, otherwise false.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public class PaymentNeedsAttachmentsParser extends BlueMasterParser {

    private boolean needsAttachments = false;
    private List<PaymentNeedsAttachmentsParser> list = new ArrayList<PaymentNeedsAttachmentsParser>();

    public PaymentNeedsAttachmentsParser() {
        super();
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        needsAttachments = false;
        list.clear();
    }

    @Override
    public void endElement(String value, String localName, String qName, String rawName) throws SAXException {
        super.endElement(value, localName, qName, rawName);
        value = value.trim();
        if (qName.equalsIgnoreCase("PaymentNeedsAttachmentsResult")) {
            try {
                needsAttachments = Boolean.parseBoolean(value);
                // The list holds this parser, not a copy, so a second result element would add the
                // same object twice.
                list.add(this);
            } catch (Exception ex) {
                needsAttachments = false;
                ex.printStackTrace();
            }
        }
    }

    @Override
    public List<?> getList() {
        return list;
    }

    public boolean getNeedsAttachments() {
        return needsAttachments;
    }


}
