/*
 * Collects fee messages: each Message start element becomes a CalculateFee whose message is that
 * element's Content attribute, added to the list at once, so the list holds one entry per Message
 * element in document order. Closing tags and element text are not used.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.api.Constants;
import mk.com.stb.models.payments.CalculateFee;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CalculateFeeParser extends BlueMasterParser implements Constants {

	private List<CalculateFee> list;
	private CalculateFee calculateFee;
		
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		list = new ArrayList<CalculateFee>();
	}
	
	@Override
	public void startElement(String chars, String localName, String name,
			String qName, Attributes atts) throws SAXException {
		super.startElement(chars, localName, name, qName, atts);
		
		if (name.equalsIgnoreCase("Message")){
			calculateFee = new CalculateFee();
			// getValue returns null when the attribute is absent, so the stored message may be
			// null.
			String s = atts.getValue("Content");
			calculateFee.setMessage(s);
			list.add(calculateFee);
		}
	}
	
	@Override
	public void endElement(String chars, String localName, String name,
			String qName) throws SAXException {
		super.endElement(chars, localName, name, qName);
	}

	@Override
	public List<?> getList() {
		return list;
	}
}
