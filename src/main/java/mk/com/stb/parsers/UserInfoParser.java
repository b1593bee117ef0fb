/*
 * Turns SAX events into UserInfo records. A UserInfo start tag sets the read flag and creates a
 * record, and closing field tags copy the uri argument into it. The closing UserInfo tag clears
 * the flag and appends the record to the list from getList. Field tags that close outside a
 * UserInfo element are ignored.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.UserInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UserInfoParser extends BlueMasterParser {

    private List<UserInfo> list;
    private UserInfo userInfo;
    /**
     * True only between a UserInfo start tag and its closing tag.
     */
    private boolean read;

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        list = new ArrayList<UserInfo>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, String name,
            Attributes attrs) throws SAXException {
        super.startElement(uri, localName, qName, name, attrs);

        if (qName.equalsIgnoreCase("UserInfo")) {
            read = true;
            userInfo = new UserInfo();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName, String name)
            throws SAXException {
        super.endElement(uri, localName, qName, name);
        if (read) {
            if (qName.equalsIgnoreCase("UserName")) {
                userInfo.setUsername(uri);
            } else if (qName.equalsIgnoreCase("FullName")) {
                userInfo.setFullName(uri);
            } else if (qName.equalsIgnoreCase("DateCreated")) {
                userInfo.setDateCreated(uri);
            } else if (qName.equalsIgnoreCase("IdNo")) {
                userInfo.setIdNo(uri);
            } else if (qName.equalsIgnoreCase("IsFirstLogin")) {
                // Boolean.valueOf yields TRUE only for "true" in any letter case; other text gives
                // FALSE.
                userInfo.setIsFirstLogin(Boolean.valueOf(uri));
            } else if (qName.equalsIgnoreCase("CustomerCode")) {
                userInfo.setCustomerCode(uri);
            } else if (qName.equalsIgnoreCase("ContactAddress")) {
                userInfo.setContactAddress(uri);
            } else if (qName.equalsIgnoreCase("ContactCity")) {
                userInfo.setContactCity(uri);
            } else if (qName.equalsIgnoreCase("ContactZip")) {
                userInfo.setContactZip(uri);
            } else if (qName.equalsIgnoreCase("DtBirth")) {
                userInfo.setDtBirth(uri);
            } else if (qName.equalsIgnoreCase("TelMob")) {
                userInfo.setTelMob(uri);
            } else if (qName.equalsIgnoreCase("TelHome")) {
                userInfo.setTelHome(uri);
            } else if (qName.equalsIgnoreCase("Email")) {
                userInfo.setEmail(uri);
            } else if (qName.equalsIgnoreCase("UserId")) {
                userInfo.setUserId(uri);
            } else if (qName.equalsIgnoreCase("ActivatedServices")) {
                userInfo.setActivatedServices(uri);
            } else if (qName.equalsIgnoreCase("SoftwareTokenProvisionInfo")) {
                userInfo.setSoftwareTokenProvisionInfo(uri);
            } else if (qName.equalsIgnoreCase("UserInfo")) {
                // With the flag cleared, tags between records leave the finished record, already
                // in the list, untouched.
                read = false;
                list.add(userInfo);
            }
        }
    }

    @Override
    public List<?> getList() {
        return list;
    }
}
