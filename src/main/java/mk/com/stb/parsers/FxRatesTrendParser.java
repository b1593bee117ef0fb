/*
 * Parses exchange rate trend records from XML into FxRatesTrend objects. Each KursZbir element
 * opens a new record. Closing child tags fill its fields, and the closing KursZbir adds it to the
 * list. getList inserts the parsed records at the front of the caller-supplied list, if one was
 * given, and returns the parsed records.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.api.Api;
import mk.com.stb.models.FxRatesTrend;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FxRatesTrendParser extends BlueMasterParser {
	private List<FxRatesTrend> list;
	/**
	 * Caller-owned list that receives the parsed records; may be null.
	 */
	private List<FxRatesTrend> root;
	private FxRatesTrend trend;

	public FxRatesTrendParser(List<FxRatesTrend> root) {
		this.root = root;
		// Created once in the constructor rather than in startDocument, so reusing one instance
		// for several documents keeps adding to the same list.
		list = new ArrayList<FxRatesTrend>();
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			String name, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, name, attributes);

		if (qName.equalsIgnoreCase("KursZbir"))
			trend = new FxRatesTrend();
	}

	@Override
	public void endElement(String value, String uri, String localName,
			String qName) throws SAXException {
		super.endElement(value, uri, localName, qName);

		value = value.trim();
		if (localName.equalsIgnoreCase("RBr"))
			trend.setRBr(value);
		else if (localName.equalsIgnoreCase("Datum")) {
			// Keeps only the part before "T", dropping any time of day, then reformats it from
			// yyyy-MM-dd to dd.MM.yyyy through Api.formatDateString.
			String[] datumTime = value.split("T");
			String datumInput = datumTime[0];
			String datum = Api.formatDateString(datumInput, "yyyy-MM-dd",
					"dd.MM.yyyy");
			trend.setDatum(datum);
		} else if (localName.equalsIgnoreCase("Valuta"))
			trend.setValuta(value);
		else if (localName.equalsIgnoreCase("Oznaka"))
			trend.setOznaka(value);
		else if (localName.equalsIgnoreCase("Drzava"))
			trend.setDrzava(value);
		else if (localName.equalsIgnoreCase("Nomin"))
			trend.setNomin(value);
		else if (localName.equalsIgnoreCase("Sreden"))
			trend.setSreden(value);
		else if (localName.equalsIgnoreCase("DrzavaAng"))
			trend.setDrzavaAng(value);
		else if (localName.equalsIgnoreCase("NazivMak"))
			trend.setNazivMak(value);
		else if (localName.equalsIgnoreCase("NazivAng"))
			trend.setNazivAng(value);
		else if (localName.equalsIgnoreCase("Datum_f"))
			trend.setDatum_f(value);

		else if (localName.equalsIgnoreCase("KursZbir")) {
			// Records are added in document order only when their closing KursZbir tag is seen.
			list.add(trend);
		}

	}

	@Override
	public List<?> getList() {
		// addAll at index 0 puts the new records ahead of what the caller's list already held.
		// This happens on every call.
		if (root != null)
			root.addAll(0, list);

		return list;
	}
}
