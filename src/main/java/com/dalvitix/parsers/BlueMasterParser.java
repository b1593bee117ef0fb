package com.dalvitix.parsers;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX base of the parsers. It gathers each element's text and hands it to the hooks
 * startElement(chars, uri, name, qName, attributes) and endElement(text, uri, name, qName), where
 * name is the element name without its namespace prefix, in its own case.
 */
public abstract class BlueMasterParser extends DefaultHandler {

	/**
	 * Text since the last element boundary. SAX may deliver one text node in several pieces (around
	 * an entity such as "&amp;"), so the pieces are joined here.
	 */
	private final StringBuilder text = new StringBuilder();

	/**
	 * @return what the parse produced; DalviTix.parseXMLString returns it
	 */
	public abstract List<?> getList();

	@Override
	public void startDocument() throws SAXException {
		text.setLength(0);
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String chars = text.toString();
		text.setLength(0);
		startElement(chars, uri, elementName(localName, qName), qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Cleared after the hook, so a leaf element gets exactly its own text, untrimmed.
		String value = text.toString();
		text.setLength(0);
		endElement(value, uri, elementName(localName, qName), qName);
	}

	/**
	 * Called at each start tag.
	 *
	 * @param chars text met since the previous tag
	 * @param name element name without prefix
	 */
	public void startElement(String chars, String uri, String name, String qName, Attributes attributes) throws SAXException {
	}

	/**
	 * Called at each end tag.
	 *
	 * @param text the element's text, never null
	 * @param name element name without prefix
	 */
	public void endElement(String text, String uri, String name, String qName) throws SAXException {
	}

	/**
	 * A namespace-aware reader fills localName; otherwise only qName is there, prefix included.
	 */
	private static String elementName(String localName, String qName) {
		if (localName != null && localName.length() > 0) {
			return localName;
		}
		if (qName == null) {
			return "";
		}
		return qName.substring(qName.indexOf(':') + 1);
	}
}
