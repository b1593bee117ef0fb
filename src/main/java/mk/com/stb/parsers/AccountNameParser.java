/*
 * Collects bank and payee names into a list of AccountName objects. Each opening AccountName
 * element creates a new object, BankName and PayeeName ends fill it with trimmed text, and the
 * closing AccountName element adds it to the list that getList returns.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.AccountName;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AccountNameParser extends BlueMasterParser {
    private AccountName info;
    private List<AccountName> list;

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        list = new ArrayList<AccountName>();
    }

    @Override
    public void startElement(String uri, String localName, String name, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, qName, attributes);
        if (name.equalsIgnoreCase("AccountName")) {
            info = new AccountName();
        }
    }

    @Override
    public void endElement(String uri, String localName, String name, String qName) throws SAXException {
        super.endElement(uri, localName, name, qName);

        // Trimmed on every element end, so the first argument must be non-null for any element,
        // not only for the recognised names.
        String xvalue = uri.trim();
        if (name.equalsIgnoreCase("BankName")) {
            info.setBankName(xvalue);
        } else if (name.equalsIgnoreCase("PayeeName")) {
            info.setPayeeName(xvalue);
        } else if (name.equalsIgnoreCase("AccountName")) {
            list.add(info);
        }
    }

    @Override
    public List<?> getList() {
        return list;
    }

}
