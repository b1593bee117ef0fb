/*
 * Reads the result of a token migration from XML into an IdCloudMigrationResponse. The opening
 * Idcloud tag creates the response and turns reading on. A Message tag's Content and MessageTypeId
 * attributes become its message. Closing Pin, RegistrationCode, TokenName and MigrationStatus tags
 * fill the other fields. The closing Idcloud tag adds the response to the list.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.migration.IdCloudMigrationResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class IdCloudMigrationParser extends BlueMasterParser {
	private List<IdCloudMigrationResponse> list;
	private boolean read;
	private IdCloudMigrationResponse idCloudMigration;
	
	public IdCloudMigrationParser() {
		
	}
	
	public void startDocument() throws SAXException {
		super.startDocument();
		list = new ArrayList<IdCloudMigrationResponse>();
	}
	
	public void startElement(String uri, String localName, String qName,
			String name, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, name, attributes);
		
		if (qName.equalsIgnoreCase("Idcloud")) {
			read = true;
			idCloudMigration = new IdCloudMigrationResponse();
		} else	if(qName.equalsIgnoreCase("Message")){
			// Message data comes from attributes rather than element text, so it is set at the
			// opening tag.
			idCloudMigration.setMessage(attributes.getValue("Content"));
			idCloudMigration.setMessageTypeId(attributes.getValue("MessageTypeId"));
		}
	}

	public void endElement(String value, String uri, String localName,
			String qName) throws SAXException {
		super.endElement(value, uri, localName, qName);
		// Closing tags seen before Idcloud opens are skipped.
		if (!read)
			return;
		if(localName.equalsIgnoreCase("Pin")){
			// Each setter is wrapped separately, so an exception in one field is printed and
			// parsing carries on with the rest.
			try{ idCloudMigration.setPin(value); }catch(Exception e){e.printStackTrace();}
		}else if(localName.equalsIgnoreCase("RegistrationCode")){
			try{ idCloudMigration.setRegistrationCode(value); }catch(Exception e){e.printStackTrace();}
		}else if(localName.equalsIgnoreCase("TokenName")){
			try{ idCloudMigration.setTokenName(value); }catch(Exception e){e.printStackTrace();}
		}else if(localName.equalsIgnoreCase("MigrationStatus")){
			// Boolean.parseBoolean gives true only for "true" in any case; any other text, or
			// null, gives false.
			try{ idCloudMigration.setMigrationStatus(Boolean.parseBoolean(value)); }catch(Exception e){e.printStackTrace();}
		}
		// This check is separate from the chain above and does not turn reading off, so tags after
		// Idcloud closes can still change the stored response.
		if(localName.equalsIgnoreCase("Idcloud"))
			list.add(idCloudMigration);
	}

	@Override
	public List<?> getList() {
		return list;
	}
}
