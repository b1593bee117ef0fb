/*
 * Collects default payee accounts from an XML response into a list of UserDefaultAccount objects.
 * Each opening AccountName tag starts a new account and turns reading on. Closing tags inside it
 * fill the account number, bank name and payee name. The closing AccountName tag attaches the
 * current phone and stores the account. The phone comes from a UserProperty tag and is kept in a
 * field shared across accounts.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.sp.UserDefaultAccount;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DefaultAccountParser extends BlueMasterParser {
	private List<UserDefaultAccount> list;
	private boolean read;
	private UserDefaultAccount defaultAccount;
	/**
	 * Starts empty, so accounts closed before any matching UserProperty get an empty phone; once
	 * set, it carries over to every later account until another match replaces it.
	 */
	private String phone = "";
	
	public DefaultAccountParser() {
		
	}
	
	public void startDocument() throws SAXException {
		super.startDocument();
		// The list is rebuilt on each document start, so getList returns results from the most
		// recent parse only.
		list = new ArrayList<UserDefaultAccount>();
	}
	
	public void startElement(String uri, String localName, String qName,
			String name, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, name, attributes);
		
		if (qName.equalsIgnoreCase("AccountName")) {
			read = true;
			defaultAccount = new UserDefaultAccount();
		} else if (qName.equalsIgnoreCase("UserProperty") && attributes.getLength() >= 2) {
			if(attributes.getValue("UserPropertyTypeId").equals("2")){
				phone = attributes.getValue("PropertyValue");
			}
		}
	}

	public void endElement(String value, String uri, String localName,
			String qName) throws SAXException {
		super.endElement(value, uri, localName, qName);
		
		// Closing tags seen before the first AccountName, or between accounts, are ignored so they
		// cannot touch a stale or missing account.
		if (!read)
			return;

		if(localName.equalsIgnoreCase("AccountNumber")) {
			defaultAccount.setAccountNumber(value);
		} else if(localName.equalsIgnoreCase("BankName")) {
			defaultAccount.setBankName(value);
		} else if(localName.equalsIgnoreCase("PayeeName")) {
			defaultAccount.setPayeeName(value);
		} else if(localName.equalsIgnoreCase("AccountName")) {
			// Turning reading off here stops fields that come after this account from overwriting
			// it before the next AccountName begins.
			read = false;
			defaultAccount.setPhone(phone);
			list.add(defaultAccount);
		}
	}

	@Override
	public List<?> getList() {
		return list;
	}

}
