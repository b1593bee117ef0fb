/*
 * Collects UserProperty records, one for each UserProperties element. The uri argument of the
 * UserPropertyId, PropertyTypeId and PropertyValue closing tags is copied into the current record.
 * The read flag limits field handling to the span between a UserProperties start tag and its
 * closing tag, where the record is appended to the list getList returns.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.sp.UserProperty;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UserPropertiesParser extends BlueMasterParser {

    private List<UserProperty> list;
    private UserProperty userProperty;
    private boolean read;

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        list = new ArrayList<UserProperty>();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            String name, Attributes attrs) throws SAXException {
        super.startElement(uri, localName, qName, name, attrs);

        if (qName.equalsIgnoreCase("UserProperties")) {
            read = true;
            userProperty = new UserProperty();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName, String name)
            throws SAXException {
        super.endElement(uri, localName, qName, name);

        if (read) {
            if (qName.equalsIgnoreCase("UserPropertyId")) {
                userProperty.setUserPropertyId(uri);
            } else if (qName.equalsIgnoreCase("PropertyTypeId")) {
                userProperty.setPropertyTypeId(uri);
            } else if (qName.equalsIgnoreCase("PropertyValue")) {
                userProperty.setPropertyValue(uri);
            } else if (qName.equalsIgnoreCase("UserProperties")) {
                // Reset so that field tags outside a record are skipped until the next
                // UserProperties start tag.
                read = false;
                list.add(userProperty);
            }
        }
    }

    @Override
    public List<?> getList() {
        return list;
    }
}
