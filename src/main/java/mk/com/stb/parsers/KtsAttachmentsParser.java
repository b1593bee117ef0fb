/*
 * Collects AttachmentFile records from SAX callbacks. Opening tbUploads starts a new file, each
 * known child element that closes sets one field from its trimmed text, and closing tbUploads
 * appends the file to the list that getList returns. Element names are compared ignoring case.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mk.com.stb.models.kts.AttachmentFile;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class KtsAttachmentsParser extends BlueMasterParser {
	
	private List<AttachmentFile> list;
	private AttachmentFile file;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		list = new ArrayList<AttachmentFile>();
	}

	@Override
	public void startElement(String uri, String local, String tag, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, local, tag, name, attributes);
		
		if (tag.equalsIgnoreCase("tbUploads")) {
			file = new AttachmentFile();
		}
	}

	@Override
	public void endElement(String uri, String local, String tag, String name)
			throws SAXException {
		super.endElement(uri, local, tag, name);
		
		// The first argument is read as the element's text and trimmed, with no null check.
		String value = uri.trim();
		if (tag.equalsIgnoreCase("UploadId")) {
			file.setUploadId(value);
		} else if (tag.equalsIgnoreCase("Name")) {
			file.setName(value);
		} else if (tag.equalsIgnoreCase("Description")) {
			file.setDescription(value);
		} else if (tag.equalsIgnoreCase("RelationId")) {
			file.setRelationId(value);
		} else if (tag.equalsIgnoreCase("DateCreated")) {
			try {
				// The pattern has no time zone, so the time is read in the default zone. A value
				// that does not match is printed and leaves the date unset.
				Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(value);
				file.setDateCreated(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (tag.equalsIgnoreCase("Size")) {
			try {
				long fileSize = Long.parseLong(value);
				file.setSize(fileSize);
			} catch (NumberFormatException e) {
				// An empty or non-integer size, such as "12.5", is stored as 0.
				file.setSize(0L);
			}
		} else if (tag.equalsIgnoreCase("Type")) {
			try {
				int fileType = Integer.parseInt(value);
				file.setType(fileType);
			} catch (NumberFormatException e) {
				file.setType(0);
			}
		} else if (tag.equalsIgnoreCase("tbUploads")) {
			list.add(file);
		}
	}

	@Override
	public List<?> getList() {
		return this.list;
	}

}
