/*
 * Builds one AccountActive per ActiveUserAccounts element. The opening tag creates the object, the
 * ends of child elements set its fields from the trimmed first argument, and the closing tag adds
 * it to the list that getList returns.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.account.AccountActive;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AccountsActiveParser extends BlueMasterParser {

    private AccountActive account;
    private List<AccountActive> list;

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A new list for each document, so a reused parser starts empty.
        list = new ArrayList<AccountActive>();
    }

    @Override
    public void startElement(String uri, String localName, String name, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, qName, attributes);

        // Child fields are written to the object most recently created here.
        if (name.equalsIgnoreCase("ActiveUserAccounts")) {
            account = new AccountActive();
        }
    }

    @Override
    public void endElement(String uri, String localName, String name, String qName) throws SAXException {
        super.endElement(uri, localName, name, qName);

        String value = uri.trim();

        if (name.equalsIgnoreCase("AccountNumber")) {
            account.setAccountNumber(value);
        } else if (name.equalsIgnoreCase("Currency")) {
            account.setCurrency(value);
        } else if (name.equalsIgnoreCase("AccountDescription")) {
            account.setAccountDescription(value);
        } else if (name.equalsIgnoreCase("IsActive")) {
            // Boolean.valueOf gives true only for "true" in any letter case, so values such as "1"
            // or "yes" become false.
            account.setActive(Boolean.valueOf(value));
        } else if (name.equalsIgnoreCase("CanBeActivated")) {
            account.setCanBeActivated(Boolean.valueOf(value));
        } else if (name.equalsIgnoreCase("CanUsePayments")) {
            account.setCanUsePayments(Boolean.valueOf(value));
        } else if (name.equalsIgnoreCase("ActiveUserAccounts")) {
            list.add(account);
        }
    }

    @Override
    public List<?> getList() {
        return list;
    }

}
