/*
 * Reads the authorization result from an XML response into an AuthorizationResponse. The opening
 * GetAuthorizationResponse tag creates the response and turns reading on. The closing
 * GetAuthorizationResult tag stores its text as the JWT.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.AuthorizationResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetAuthorizationParser extends BlueMasterParser {
	private List<AuthorizationResponse> list;
	private AuthorizationResponse authorizationResponse;
	
	/**
	 * Stays true once set, since nothing resets it within a document.
	 */
	private boolean read;
	
	public GetAuthorizationParser() {
		
	}
	
	public void startDocument() throws SAXException {
		super.startDocument();
		list = new ArrayList<AuthorizationResponse>();
	}
	
	public void startElement(String uri, String localName, String qName,
			String name, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, name, attributes);
		
		if (qName.equalsIgnoreCase("GetAuthorizationResponse")) {
			read = true;
			authorizationResponse = new AuthorizationResponse();
		}
	}

	public void endElement(String value, String uri, String localName,
			String qName) throws SAXException {
		super.endElement(value, uri, localName, qName);
		
		// Closing tags before GetAuthorizationResponse opens are skipped, so nothing is added for
		// them.
		if (!read)
			return;
		
		if(localName.equalsIgnoreCase("GetAuthorizationResult")) {
			authorizationResponse.setJwt(value);
		}
		// This runs for every closing tag while reading, so the list can hold the same response
		// object several times.
		list.add(authorizationResponse);
	}

	@Override
	public List<?> getList() {
		return list;
	}
}
