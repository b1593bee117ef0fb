/*
 * Builds a list of KtsCode entries, one per KtsCode element in any case, taking Code and
 * Description straight from its attributes. Each entry is added when its element opens, so
 * endElement has nothing to do.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.kts.KtsCode;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class KtsCodesParser extends BlueMasterParser {
	
	private List<KtsCode> list;
	private KtsCode code;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		list = new ArrayList<KtsCode>();
	}

	@Override
	public void startElement(String uri, String local, String tag, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, local, tag, name, attributes);
		
		if (tag.equalsIgnoreCase("KtsCode")) {
			code = new KtsCode();
			// getValue gives null for a missing attribute, and that null is stored as it is.
			code.setCode(attributes.getValue("Code"));
			code.setDescription(attributes.getValue("Description"));
			list.add(code);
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
