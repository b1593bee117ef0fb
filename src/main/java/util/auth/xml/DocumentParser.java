/*
 * Contract for turning an XML string into a DOM Document, failing with AuthException.
 */
package util.auth.xml;

import org.w3c.dom.Document;

import util.auth.core.error.AuthException;

public interface DocumentParser {
	public Document parse(String xml) throws AuthException;;

}
