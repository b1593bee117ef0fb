/*
 * Builds a list of Bank objects from a SAX stream. startDocument makes a fresh list, each tbBanks
 * start element opens a new Bank, and the field elements that close inside it fill that Bank with
 * trimmed text. The closing tbBanks tag appends the Bank, and getList returns the list built by
 * the last parse.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.Bank;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BanksParser extends BlueMasterParser {

	private List<Bank> list;
	/**
	 * Bank currently being filled; the field setters run against it, so they expect a tbBanks
	 * start element to come before any field element.
	 */
	private Bank bank;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		list = new ArrayList<Bank>();
	}

	@Override
	public void startElement(String chars, String localName, String name,
			String qName, Attributes atts) throws SAXException {
		super.startElement(chars, localName, name, qName, atts);

		if (name.equalsIgnoreCase("tbBanks")) {
			bank = new Bank();
		}

	}

	@Override
	public void endElement(String chars, String localName, String name,
			String qName) throws SAXException {
		super.endElement(chars, localName, name, qName);

		String localVar = chars.trim();

		if (name.equalsIgnoreCase("BankSWIFT")) {
			bank.setBankSWIFT(localVar);
		} else if (name.equalsIgnoreCase("BankName")) {
			bank.setBankName(localVar);
		} else if (name.equalsIgnoreCase("BankCode")) {
			bank.setBankCode(localVar);
		} else if (name.equalsIgnoreCase("BankAccount")) {
			bank.setBankAccount(localVar);
		} else if (name.equalsIgnoreCase("tbBanks")) {
			list.add(bank);

		}

	}

	@Override
	public List<?> getList() {
		return list;
	}
}
