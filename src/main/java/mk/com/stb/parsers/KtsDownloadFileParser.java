/*
 * Reads the name, size and content of one downloaded file, accepting two element names for each,
 * and keeps them in this parser. At endDocument the parser adds itself to the list, so after a
 * full parse getList yields one entry, which is this parser.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public class KtsDownloadFileParser extends BlueMasterParser {
	
	private String fileName;
	private long fileSize;
	private String fileData;
	private List<KtsDownloadFileParser> list;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Reset for each document, so values from an earlier parse don't carry over when a field
		// is missing.
		fileData = "";
		fileName = "";
		fileSize = 0;
		list = new ArrayList<KtsDownloadFileParser>();
	}
	
	@Override
	public void endElement(String uri, String local, String tag, String name)
			throws SAXException {
		super.endElement(uri, local, tag, name);
		String value = uri.trim();
		
		// If several matching elements close, the last one wins.
		if (tag.equalsIgnoreCase("Content") || tag.equalsIgnoreCase("FileData")) {
			fileData = value;
		} else if (tag.equalsIgnoreCase("FileName") || tag.equalsIgnoreCase("Name")) {
			fileName = value;
		} else if (tag.equalsIgnoreCase("FileSize") || tag.equalsIgnoreCase("Size")) {
			try {
				long parsedSize = Long.parseLong(value);
				fileSize = parsedSize;
			} catch (NumberFormatException e) {
				// A non-numeric size, such as "", becomes 0.
				fileSize = 0;
			}
		}
	}
	
	public String getFileData() {
		return fileData;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public long getFileSize() {
		return fileSize;
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		list.add(this);
	}

	@Override
	public List<?> getList() {
		return list;
	}

}
