/*
 * Reads a card's details from an XML response into a single CardInfo. The opening NewDataSet tag
 * creates the object and turns reading on. Closing child tags copy their text into the matching
 * fields. The closing NewDataSet turns reading off and adds the card. getList returns the cards
 * from the latest parse.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.my_products.CardInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetSingleCardInfoParser extends BlueMasterParser {
	private List<CardInfo> list;
	private boolean read;
	private CardInfo cardInfo;
	
	public GetSingleCardInfoParser() {
		
	}
	
	public void startDocument() throws SAXException {
		super.startDocument();
		// Reset on each document start so earlier parses do not add to this result.
		list = new ArrayList<CardInfo>();
	}
	
	public void startElement(String uri, String localName, String qName,
			String name, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, name, attributes);
		
		// One CardInfo is made per NewDataSet, so a response with one data set gives a list of one
		// card.
		if (qName.equalsIgnoreCase("NewDataSet")) {
			read = true;
			cardInfo = new CardInfo();
		}
	}

	public void endElement(String value, String uri, String localName,
			String qName) throws SAXException {
		super.endElement(value, uri, localName, qName);
		
		// End tags outside a NewDataSet are ignored, so cardInfo is never touched before it
		// exists.
		if (!read)
			return;
		
		if(localName.equalsIgnoreCase("Account")){
			// Text is stored as received, without trimming.
			cardInfo.setAccount(value);
		}else if (localName.equalsIgnoreCase("Product")) {
			cardInfo.setProduct(value);
		}else if (localName.equalsIgnoreCase("Status")) {
			cardInfo.setStatus(value);
		}else if (localName.equalsIgnoreCase("Date")) {
			cardInfo.setDate(value);
		} else if (localName.equalsIgnoreCase("ClassId")) {
			cardInfo.setClassId(value);
		} else if (localName.equalsIgnoreCase("Av")) {
			cardInfo.setAv(value);
		} else if (localName.equalsIgnoreCase("Currency")) {
			cardInfo.setCurrency(value);
		}else if (localName.equalsIgnoreCase("StatusCode")) {
			cardInfo.setStatusCode(value);
		}else if (localName.equalsIgnoreCase("DateCreated")) {
			cardInfo.setDateCreated(value);
		}else if (localName.equalsIgnoreCase("PanDisplay")) {
			cardInfo.setPanDisplay(value);
		}else if (localName.equalsIgnoreCase("PrimaryCard")) {
			cardInfo.setPrimaryCard(value);
		}else if (localName.equalsIgnoreCase("CortexId")) {
			cardInfo.setCortexId(value);
		}else if (localName.equalsIgnoreCase("CardId")) {
			cardInfo.setCardId(value);
		}else if (localName.equalsIgnoreCase("Column17")) {
			cardInfo.setCardId(value);
		}else if (localName.equalsIgnoreCase("NewDataSet")) {
			// Turning reading off here keeps trailing tags after the data set from changing the
			// stored card.
			read = false;
			list.add(cardInfo);
		}
	}
	
	@Override
	public List<?> getList() {
		return list;
	}
}
