/*
 * Fills a single CurrencyExchangeRate from the reply. The list holds exactly that one object,
 * created and added in startDocument, and later Currency or NbrmEurMidExchangeRate elements
 * overwrite earlier ones.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.payments.CurrencyExchangeRate;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CurrencyExchangeRateParser extends BlueMasterParser {

	private List<CurrencyExchangeRate> list;
	private CurrencyExchangeRate rate;
	
	/**
	 * Counts CurrentExchangeRate start tags so that only the second one's text is kept.
	 */
	private int counter = 0;
		
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		list = new ArrayList<CurrencyExchangeRate>();
		rate = new CurrencyExchangeRate();
		counter = 0;
		list.add(rate);
	}
	
	@Override
	public void startElement(String chars, String localName, String name,
			String qName, Attributes atts) throws SAXException {
		super.startElement(chars, localName, name, qName, atts);
		if (name.equalsIgnoreCase("CurrentExchangeRate")) {
			counter ++;
		}
	}
	
	@Override
	public void endElement(String chars, String localName, String name,
			String qName) throws SAXException {
		super.endElement(chars, localName, name, qName);

		String text = chars.trim();
		
		if (name.equalsIgnoreCase("Currency")) {
			rate.setCurrency(text);
		} else if(name.equalsIgnoreCase("NbrmEurMidExchangeRate")) {
			rate.setNbrmEurMidExchangeRate(text);
		} else if (name.equalsIgnoreCase("CurrentExchangeRate")) {
			// Trace: the first start sets counter to 1 and its end is ignored; the second start
			// sets 2, so its end stores the text and resets to 0. Of every pair only the second
			// value is used, whether the two are siblings or nested.
			if (counter == 2) {
				counter = 0;
				rate.setCurrentExchangeRate(text);
			}
		}
	}

	@Override
	public List<?> getList() {
		return list;
	}
}
