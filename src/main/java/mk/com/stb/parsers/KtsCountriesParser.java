/*
 * Builds a list of KtsCountry entries, one per Country element in any case, from its CountryCode,
 * CountryName and Country attributes. Each entry is complete and added as soon as its element
 * opens, so endElement only calls the superclass.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.kts.KtsCountry;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class KtsCountriesParser extends BlueMasterParser {
	
	private List<KtsCountry> list;
	private KtsCountry country;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		list = new ArrayList<KtsCountry>();
	}

	@Override
	public void startElement(String uri, String local, String tag, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, local, tag, name, attributes);
		
		if (tag.equalsIgnoreCase("Country")) {
			country = new KtsCountry();
			String code = attributes.getValue("CountryCode");
			String countryName = attributes.getValue("CountryName");
			String countryText = attributes.getValue("Country");
			
			// Absent attributes are skipped rather than passed as null, so those fields keep
			// whatever default KtsCountry gives them.
			if (code != null) {
				country.setCountryCode(code);
			}
			
			if (countryName != null) {
				country.setCountryName(countryName);
			}
			
			if (countryText != null) {
				country.setCountry(countryText);
			}
			
			// The entry is added even when all three attributes are missing.
			list.add(country);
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
