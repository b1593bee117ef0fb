/*
 * Reads a card status change reply into a single CardChangeStatusResponse. The Message element's
 * Content and MessageTypeId attributes become its message fields, and the trimmed text of StatusId
 * becomes its status. A repeated element overwrites the earlier value, so the last one wins.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.api.Constants;
import mk.com.stb.models.my_products.CardChangeStatusResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CardChangeStatusResponseParser extends BlueMasterParser implements
		Constants {

	private List<CardChangeStatusResponse> list;
	private CardChangeStatusResponse wrapper;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		wrapper = new CardChangeStatusResponse();
		list = new ArrayList<CardChangeStatusResponse>();
	}

	@Override
	public void startElement(String chars, String localName, String name,
			String qName, Attributes atts) throws SAXException {
		super.startElement(chars, localName, name, qName, atts);

		if (name.equalsIgnoreCase("Message")) {
			// Each attribute is read in its own try, so a failure on one still lets the other be
			// set.
			try {
				String s = atts.getValue("Content");
				wrapper.setMessage(s);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				String s = atts.getValue("MessageTypeId");
				wrapper.setMessageTypeId(s);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void endElement(String chars, String localName, String name,
			String qName) throws SAXException {
		super.endElement(chars, localName, name, qName);

		String localVar = chars.trim();

		if (name.equalsIgnoreCase("StatusId")) {
			wrapper.setStatusId(localVar);
		}
	}

	@Override
	public List<?> getList() {
		// The wrapper is added only while the list is empty, so repeated calls return one entry
		// rather than duplicates; it is returned even when no element matched.
		if (list.isEmpty()) {
			list.add(wrapper);
		}
		return list;
	}
}
