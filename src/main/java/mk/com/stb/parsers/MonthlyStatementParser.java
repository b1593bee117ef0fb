/*
 * Builds a list of MonthlyStatement records from a SAX stream. Each Table element opens a new
 * record, and its Column1 to Column24 children fill the matching fields with trimmed text. The
 * closing Table appends the record. The list is created in startDocument and only returned by
 * getList, so the result reflects the latest document parsed.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.transactions.MonthlyStatement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MonthlyStatementParser extends BlueMasterParser
{
	/**
	 * Recreated on every startDocument, so a parser reused for a second document does not keep
	 * earlier rows.
	 */
	private List<MonthlyStatement> list;
	/**
	 * Row being filled; it is replaced at each Table start and written by every Column end tag, so
	 * column data must sit inside a Table.
	 */
	private MonthlyStatement statement;

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		list = new ArrayList<MonthlyStatement>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, String name, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, name, attributes);
		// Tag names are compared ignoring case, so TABLE or table also opens a row.
		if(qName.equalsIgnoreCase("Table"))
		{
			statement = new MonthlyStatement();
		}
	}

	@Override
	public void endElement(String content, String localName, String qName, String name) throws SAXException
	{
		super.endElement(content, localName, qName, name);

		// Text is trimmed before storing, so " 100.00 " is saved as "100.00".
		content = content.trim();
		// Only Column1 to Column24 are mapped; any other tag, including a Column25, falls through
		// every branch and is ignored.
		if(qName.equalsIgnoreCase("Column1"))
		{
			statement.setColumn1(content);
		}
		else if(qName.equalsIgnoreCase("Column2"))
		{
			statement.setColumn2(content);
		}
		else if(qName.equalsIgnoreCase("Column3"))
		{
			statement.setColumn3(content);
		}
		else if(qName.equalsIgnoreCase("Column4"))
		{
			statement.setColumn4(content);
		}
		else if(qName.equalsIgnoreCase("Column5"))
		{
			statement.setColumn5(content);
		}
		else if(qName.equalsIgnoreCase("Column6"))
		{
			statement.setColumn6(content);
		}
		else if(qName.equalsIgnoreCase("Column7"))
		{
			statement.setColumn7(content);
		}
		else if(qName.equalsIgnoreCase("Column8"))
		{
			statement.setColumn8(content);
		}
		else if(qName.equalsIgnoreCase("Column9"))
		{
			statement.setColumn9(content);
		}
		else if(qName.equalsIgnoreCase("Column10"))
		{
			statement.setColumn10(content);
		}
		else if(qName.equalsIgnoreCase("Column11"))
		{
			statement.setColumn11(content);
		}
		else if(qName.equalsIgnoreCase("Column12"))
		{
			statement.setColumn12(content);
		}
		else if(qName.equalsIgnoreCase("Column13"))
		{
			statement.setColumn13(content);
		}
		else if(qName.equalsIgnoreCase("Column14"))
		{
			statement.setColumn14(content);
		}
		else if(qName.equalsIgnoreCase("Column15"))
		{
			statement.setColumn15(content);
		}
		else if(qName.equalsIgnoreCase("Column16"))
		{
			statement.setColumn16(content);
		}
		else if(qName.equalsIgnoreCase("Column17"))
		{
			statement.setColumn17(content);
		}
		else if(qName.equalsIgnoreCase("Column18"))
		{
			statement.setColumn18(content);
		}
		else if(qName.equalsIgnoreCase("Column19"))
		{
			statement.setColumn19(content);
		}
		else if(qName.equalsIgnoreCase("Column20"))
		{
			statement.setColumn20(content);
		}
		else if(qName.equalsIgnoreCase("Column21"))
		{
			statement.setColumn21(content);
		}
		else if(qName.equalsIgnoreCase("Column22"))
		{
			statement.setColumn22(content);
		}
		else if(qName.equalsIgnoreCase("Column23"))
		{
			statement.setColumn23(content);
		}
		else if(qName.equalsIgnoreCase("Column24"))
		{
			statement.setColumn24(content);
		}
		else if(qName.equalsIgnoreCase("Table"))
		{
			// Appends the object that the columns just filled; the next Table start allocates a
			// fresh one, so rows stay independent.
			list.add(statement);
		}
	}

	@Override
	public List<?> getList()
	{
		// Returns the live list held by the parser, not a copy.
		return list;
	}	
}
