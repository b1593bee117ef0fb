/*
 * Builds PaymentInflowPurposeCode entries from tbPOPurposeCodesInflows elements. The opening tag
 * creates an entry, the POPurposeCode, POPurpose, UseType and AllowDocumentAttachment children
 * fill it from their text, and the closing tag appends it to the list that getList returns.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.api.Constants;
import mk.com.stb.models.unallocated_inflows.PaymentInflowPurposeCode;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PaymentInflowPurposeCodesParser extends BlueMasterParser implements Constants {

    private List<PaymentInflowPurposeCode> list;
    private PaymentInflowPurposeCode purposeCode;

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        // A fresh list per document, so an earlier parse's entries are dropped.
        list = new ArrayList<PaymentInflowPurposeCode>();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             String rawName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, rawName, attributes);


        if (qName.equalsIgnoreCase("tbPOPurposeCodesInflows")) {
            purposeCode = new PaymentInflowPurposeCode();
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName,
                           String rawName) throws SAXException {
        super.endElement(uri, localName, qName, rawName);


        // The text arrives untrimmed in uri, so whitespace around codes is kept.
        if (qName.equalsIgnoreCase("POPurposeCode")) {

            purposeCode.setPoPurposeCode(uri);

        } else if (qName.equalsIgnoreCase("AllowDocumentAttachment")) {
            try {
                // parseBoolean returns true only for "true" in any letter case and false for
                // anything else, including null, so it does not throw.
                purposeCode.setAllowDocumentAttachment(Boolean.parseBoolean(uri));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (qName.equalsIgnoreCase("POPurpose")) {

            purposeCode.setPoPurpose(uri);
        } else if (qName.equalsIgnoreCase("UseType")) {

            purposeCode.setUseType(uri);
        } else if (qName.equalsIgnoreCase("tbPOPurposeCodesInflows")) {
            // Entries are appended in document order, without checks for duplicates.
            list.add(purposeCode);

        }

    }

    @Override
    public List<?> getList() {
        return list;
    }
}
