/*
 * Collects purpose codes from tbPOPurposeCodes elements. Each opening tag creates a POPurpuseCode,
 * the trimmed POPurposeCode and POPurpose child texts fill it, and the closing tag adds it to the
 * list that getList returns.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.POPurpuseCode;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class POPurposeCodeParser extends BlueMasterParser {


    private POPurpuseCode code;

    private List<POPurpuseCode> list;

    public POPurposeCodeParser() {


    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        // Recreated for each document, so results from an earlier parse are not kept.
        list = new ArrayList<POPurpuseCode>();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             String rawName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, rawName, attributes);

        if (qName.equalsIgnoreCase("tbPOPurposeCodes")) {
            code = new POPurpuseCode();

        }

    }

    @Override
    public void endElement(String uri, String localName, String qName,
                           String rawName) throws SAXException {
        super.endElement(uri, localName, qName, rawName);

        uri = uri.trim();

        // uri carries the closing element's text, already trimmed above.
        if (qName.equalsIgnoreCase("POPurposeCode")) {
            code.setPoPurposeCode(uri);
        } else if (qName.equalsIgnoreCase("POPurpose")) {
            code.setPoPurpose(uri);
        } else if (qName.equalsIgnoreCase("tbPOPurposeCodes")) {
            // Codes are appended in document order, without checks for duplicates.
            list.add(code);
        }

    }

    @Override
    public List<?> getList() {
        return list;
    }
}
