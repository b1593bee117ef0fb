/*
 * Collects one string per closing element whose qualified name matches fieldName, ignoring case,
 * during a SAX parse; getList returns null until startDocument has run.
 */
package com.dalvitix.parsers;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Parser implementation to recover the values of a field defined in the
 * fieldName parameter.
 */
public class BlueOneFieldParser extends BlueMasterParser {

	private List<String> list;

	private String fieldName;

	public BlueOneFieldParser(String nameField) {
		this.fieldName = nameField;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A new list for each document means a reused parser drops the previous parse's results.
		this.list = new ArrayList<String>();
	}

	@Override
	public void endElement(String uri, String localName, String qName,
			String value) throws SAXException {
		super.endElement(uri, localName, qName, value);
		if (qName.equalsIgnoreCase(fieldName)) {
			list.add(uri);
		}
	}

	@Override
	public List<?> getList() {
		return list;
	}

}
