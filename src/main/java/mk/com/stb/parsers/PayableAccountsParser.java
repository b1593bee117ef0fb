/*
 * Reads Account elements into PayableAccount objects: AccountNo and AccountName are filled from
 * child text, and each account joins the result list when its Account tag closes.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.PayableAccount;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PayableAccountsParser extends BlueMasterParser {


    private PayableAccount account;

    private List<PayableAccount> list;

    public PayableAccountsParser() {

    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        list = new ArrayList<PayableAccount>();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             String rawName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, rawName, attributes);

        if (qName.equalsIgnoreCase("Account")) {

            account = new PayableAccount();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName,
                           String rawName) throws SAXException {
        super.endElement(uri, localName, qName, rawName);

        // The text in uri is used untrimmed, unlike the sibling parsers, so surrounding whitespace
        // stays in the account number and name.
        if (qName.equalsIgnoreCase("AccountNo")) {
            account.setAccountNo(uri);
        } else if (qName.equalsIgnoreCase("AccountName")) {
            account.setAccountName(uri);
        } else if (qName.equalsIgnoreCase("Account")) {
            // Closing Account stores the object; the next opening Account tag makes a new one.
            list.add(account);

        }

    }

    @Override
    public List<?> getList() {
        return list;
    }
}
