/*
 * Gathers alias strings: while inside a CheckVisaDirectAliasListResult element, the trimmed text
 * of each closing string element is appended, and string elements outside it are ignored.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CheckVisaDirectAliasListParser extends BlueMasterParser {

	/**
	 * One final list is reused for every parse and startDocument clears it, so a list obtained
	 * from getList earlier is emptied by the next parse.
	 */
	private final List<String> aliasList = new ArrayList<String>();
	private boolean insideResult = false;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		aliasList.clear();
	}

	@Override
	public void startElement(String chars, String localName, String name,
			String qName, Attributes atts) throws SAXException {
		super.startElement(chars, localName, name, qName, atts);

		if (name.equalsIgnoreCase("CheckVisaDirectAliasListResult")) {
			insideResult = true;
		}
	}

	@Override
	public void endElement(String chars, String localName, String name,
			String qName) throws SAXException {
		super.endElement(chars, localName, name, qName);

		if (insideResult) {
			if (name.equalsIgnoreCase("string")) {
				aliasList.add(chars.trim());
			} else if (name.equalsIgnoreCase("CheckVisaDirectAliasListResult")) {
				insideResult = false;
			}
		}
	}

	@Override
	public List<?> getList() {
		return aliasList;
	}
}
