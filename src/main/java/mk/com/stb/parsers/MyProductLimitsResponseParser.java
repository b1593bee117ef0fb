/*
 * Reads a limit-change response. Only the Content attribute of a Message element is kept, stored
 * on a single MyProductLimitResponse created in startDocument. getList returns that response
 * inside a list.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.api.Constants;
import mk.com.stb.models.my_products.MyProductLimitResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MyProductLimitsResponseParser extends BlueMasterParser implements Constants
{
	private List<MyProductLimitResponse> list;
	private MyProductLimitResponse wrapper;

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		wrapper = new MyProductLimitResponse();
		list = new ArrayList<MyProductLimitResponse>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, String name, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, name, attributes);

		if(qName.equalsIgnoreCase("Message"))
		{
			try
			{
				// An absent attribute yields null per SAX, leaving the message null; a later
				// Message overwrites an earlier one.
				String content = attributes.getValue("Content");
				wrapper.setMessage(content);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void endElement(String content, String localName, String qName, String name) throws SAXException
	{
		// No element text is read, so end tags only reach the base class.
		super.endElement(content, localName, qName, name);
	}

	@Override
	public List<?> getList()
	{
		// Each call appends the same response object again.
		list.add(wrapper);
		return list;
	}
}
