/*
 * Builds a list of CurrencyExchangeAccount objects. Each Account start element opens one, the
 * AccountNumber and Currency end tags set its number and currency from the untrimmed text, and the
 * Account end tag appends it.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.CurrencyExchangeAccount;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CurrencyExchangeAccountsParser extends BlueMasterParser {

	private CurrencyExchangeAccount account;

	private List<CurrencyExchangeAccount> list;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		list = new ArrayList<CurrencyExchangeAccount>();
	}

	@Override
	public void startElement(String chars, String localName, String name,
			String qName, Attributes atts) throws SAXException {
		super.startElement(chars, localName, name, qName, atts);

		if (name.equalsIgnoreCase("Account")) {
			account = new CurrencyExchangeAccount();
		}

	}

	@Override
	public void endElement(String chars, String localName, String name,
			String qName) throws SAXException {
		super.endElement(chars, localName, name, qName);

		// The match is exact apart from case, so AccountNumber never triggers the Account branch
		// below; its text goes to setAccount instead.
		if (name.equalsIgnoreCase("AccountNumber")) {
			account.setAccount(chars);
		} else if (name.equalsIgnoreCase("Currency")) {
			account.setCurrency(chars);
		} else if (name.equalsIgnoreCase("Account")) {
			list.add(account);
		}
	}

	@Override
	public List<?> getList() {
		return list;
	}

}
