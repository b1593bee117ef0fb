/*
 * Builds a list of KtsProvisionAccount entries, one per Account element in any case. Each is
 * filled from its Number and Currency attributes and appended as soon as the element opens; no
 * element text is read.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.kts.KtsProvisionAccount;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class KtsProvisionAccountsParser extends BlueMasterParser {
	
	private List<KtsProvisionAccount> list;
	private KtsProvisionAccount account;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A new list for each document, so results never mix between parses.
		list = new ArrayList<KtsProvisionAccount>();
	}

	@Override
	public void startElement(String uri, String local, String tag, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, local, tag, name, attributes);
		
		if (tag.equalsIgnoreCase("Account")) {
			account = new KtsProvisionAccount();
			// getValue returns null for a missing attribute, which is stored unchanged.
			account.setNumber(attributes.getValue("Number"));
			account.setCurrency(attributes.getValue("Currency"));
			list.add(account);
		}
	}

	@Override
	public void endElement(String uri, String local, String tag, String name)
			throws SAXException {
		super.endElement(uri, local, tag, name);
	}

	@Override
	public List<?> getList() {
		return this.list;
	}

}
