/*
 * Parses one product's limit settings into a single MyProductLimitWrapper. Card-level tags
 * (CardId, Product, StatusId, Stepper) and the Message element's Content attribute go on the
 * wrapper. Each Rule element yields a MyProductLimit that is filled from its child tags and
 * collected in a list. getList then attaches that list to the wrapper and appends the wrapper to
 * the result, so it is meant to run after parsing ends.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.api.Constants;
import mk.com.stb.models.my_products.MyProductLimit;
import mk.com.stb.models.my_products.MyProductLimitWrapper;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MyProductLimitsParser extends BlueMasterParser implements Constants
{
	private List<MyProductLimit> limits;
	private List<MyProductLimitWrapper> list;
	private MyProductLimit productLimit;
	private MyProductLimitWrapper wrapper;

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		wrapper = new MyProductLimitWrapper();
		list = new ArrayList<MyProductLimitWrapper>();
		limits = new ArrayList<MyProductLimit>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, String name, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, name, attributes);
		// A new limit starts only on an exactly spelled Rule tag, while its end tag is matched
		// ignoring case.
		if(qName.equals("Rule"))
		{
			productLimit = new MyProductLimit();
		}
		else if(qName.equalsIgnoreCase("Message"))
		{
			try
			{
				// SAX returns null when the attribute is absent, so the message is then set to
				// null; a later Message overwrites an earlier one.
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
		super.endElement(content, localName, qName, name);
		content = content.trim();

		if(qName.equalsIgnoreCase("CardId"))
		{
			wrapper.setCardId(content);
		}
		else if(qName.equalsIgnoreCase("Product"))
		{
			wrapper.setProduct(content);
		}
		else if(qName.equalsIgnoreCase("StatusId"))
		{
			wrapper.setStatusId(content);
		}
		else if(qName.equalsIgnoreCase("Stepper"))
		{
			try
			{
				// Numeric fields are parsed from trimmed text, so "10" becomes 10.0f. On bad input
				// such as "abc" the exception is printed and the field keeps its previous value.
				wrapper.setStepper(Float.parseFloat(content));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else if(qName.equalsIgnoreCase("RuleTypeId"))
		{
			productLimit.setRuleTypeId(content);
		}
		else if(qName.equalsIgnoreCase("MaxValue"))
		{
			try
			{
				productLimit.setMaxValue(Float.parseFloat(content));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else if(qName.equalsIgnoreCase("RemainingValue"))
		{
			try
			{
				productLimit.setRemainingValue(Float.parseFloat(content));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else if(qName.equalsIgnoreCase("CardCurrency"))
		{
			try
			{
				// The card currency is stored as an integer code, not as text.
				productLimit.setCardCurrency(Integer.parseInt(content));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else if(qName.equalsIgnoreCase("ConfigMaxRange"))
		{
			try
			{
				productLimit.setConfigMaxRange(Float.parseFloat(content));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else if(qName.equalsIgnoreCase("Rule"))
			limits.add(productLimit);
	}

	@Override
	public List<?> getList()
	{
		// Limits are attached here rather than at the end of the document, and each call appends
		// the same wrapper once more to the list.
		wrapper.setLimits(limits);
		list.add(wrapper);
		return list;
	}
}
