/*
 * Turns Country elements into a list of Country objects. A Country start creates one, the
 * CountryId, CountryCode and CountryFullName end tags fill it, and the Country end tag appends it.
 * The text is stored without trimming, so whitespace around values in the XML is kept.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.Country;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CountriesParser extends BlueMasterParser {

	private List<Country> list;
	/**
	 * Country being filled; its field elements expect a Country start to come before them.
	 */
	private Country country;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		list = new ArrayList<Country>();
	}

	@Override
	public void startElement(String chars, String localName, String name,
			String qName, Attributes atts) throws SAXException {
		super.startElement(chars, localName, name, qName, atts);

		if (name.equalsIgnoreCase("Country")) {
			country = new Country();
		}

	}

	@Override
	public void endElement(String chars, String localName, String name,
			String qName) throws SAXException {
		super.endElement(chars, localName, name, qName);

		if (name.equalsIgnoreCase("CountryId")) {
			country.setCountryId(chars);
		} else if (name.equalsIgnoreCase("CountryCode")) {
			country.setCountryCode(chars);
		} else if (name.equalsIgnoreCase("CountryFullName")) {
			country.setCountryFullName(chars);
		} else if (name.equalsIgnoreCase("Country")) {
			list.add(country);
		}

	}

	@Override
	public List<?> getList() {
		return list;
	}

}
