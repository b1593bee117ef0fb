/*
 * Reads user profile data from SAX events into UserInfoData records. A UserData start tag sets the
 * read flag and begins a record, and closing field tags copy the untrimmed uri argument into the
 * matching setter. The closing UserData tag derives a public function code and appends the record
 * to the list getList returns. The message alone comes instead from the Content attribute of a
 * Message start tag. Five flags are parsed as booleans from text; every other field is stored as a
 * string.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.UserInfoData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UserInfoDataParser extends BlueMasterParser {

    private List<UserInfoData> list;
    private UserInfoData userInfo;
    /**
     * Set on the first UserData start tag and not cleared in this class, so once a record has
     * begun, every later closing tag is matched against the fields.
     */
    private boolean read;

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        list = new ArrayList<UserInfoData>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, String name,
            Attributes attrs) throws SAXException {
        super.startElement(uri, localName, qName, name, attrs);

        if (qName.equalsIgnoreCase("UserData")) {
            read = true;
            // The record that every following field tag and Message attribute writes into.
            userInfo = new UserInfoData();
        } else if (qName.equalsIgnoreCase("Message")) {
            // Taken from an attribute at the start tag rather than from element text. The Message
            // tag must follow a UserData start tag so that userInfo is already assigned.
            userInfo.setMessage(attrs.getValue("Content"));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName, String name) throws SAXException {
        super.endElement(uri, localName, qName, name);

        // Closing tags before any UserData start are ignored, so userInfo is never used before a
        // record exists.
        if (read) {
            if (qName.equalsIgnoreCase("UserId")) {
                // Values here are not trimmed, unlike in the transaction parsers, so any
                // surrounding whitespace in uri is kept.
                userInfo.setUserId(uri);
            } else if (qName.equalsIgnoreCase("UserName")) {
                userInfo.setUserName(uri);
            } else if (qName.equalsIgnoreCase("CustomerCode")) {
                userInfo.setCustomerCode(uri);
            } else if (qName.equalsIgnoreCase("ContactAddress")) {
                userInfo.setContactAddress(uri);
            } else if (qName.equalsIgnoreCase("ContactCity")) {
                userInfo.setContactCity(uri);
            } else if (qName.equalsIgnoreCase("ContactCountryCode")) {
                userInfo.setContactCountryCode(uri);
            } else if (qName.equalsIgnoreCase("HomeNumber")) {
                userInfo.setHomeNumber(uri);
            } else if (qName.equalsIgnoreCase("WorkNumber")) {
                userInfo.setWorkNumber(uri);
            } else if (qName.equalsIgnoreCase("MobileNumber")) {
                userInfo.setMobileNumber(uri);
            } else if (qName.equalsIgnoreCase("Employer")) {
                userInfo.setEmployer(uri);
            } else if (qName.equalsIgnoreCase("Occupation")) {
                userInfo.setOccupation(uri);
            } else if (qName.equalsIgnoreCase("DeliveryMethod")) {
                userInfo.setDeliveryMethod(uri);
            } else if (qName.equalsIgnoreCase("Email")) {
                userInfo.setEmail(uri);
            } else if (qName.equalsIgnoreCase("KonPromCeli")) {
                userInfo.setKonPromCeli(uri);
            } else if (qName.equalsIgnoreCase("PolitickaIzloz")) {
                try {
                    userInfo.setPolitickaIzloz(uri);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (qName.equalsIgnoreCase("PersonRelated")) {
                userInfo.setPersonRelated(uri);
            } else if (qName.equalsIgnoreCase("PublicFunction")) {
                userInfo.setPublicFunction(uri);
            } else if (qName.equalsIgnoreCase("FullName")) {
                userInfo.setFullName(uri);
            } else if (qName.equalsIgnoreCase("DateCreated")) {
                userInfo.setDateCreated(uri);
            } else if (qName.equalsIgnoreCase("IdNo")) {
                userInfo.setIdNo(uri);
            } else if (qName.equalsIgnoreCase("RegNo")) {
                userInfo.setRegNo(uri);
            } else if (qName.equalsIgnoreCase("LkExpiryDate")) {
                userInfo.setLkExpiryDate(uri);
            } else if (qName.equalsIgnoreCase("LastChange")) {
                userInfo.setLastChange(uri);
            } else if (qName.equalsIgnoreCase("Address")) {
                userInfo.setAddress(uri);
            } else if (qName.equalsIgnoreCase("LkCity")) {
                userInfo.setLkCity(uri);
            } else if (qName.equalsIgnoreCase("isFirstLogin")) {
                try {
                    // parseBoolean gives true only for "true" in any letter case; any other text,
                    // null included, gives false.
                    userInfo.setFirstLogin(Boolean.parseBoolean(uri));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (qName.equalsIgnoreCase("ContactZip")) {
                userInfo.setContactZip(uri);
            } else if (qName.equalsIgnoreCase("DateBirth")) {
                userInfo.setDateBirth(uri);
            } else if (qName.equalsIgnoreCase("IhaveReadPEP")) {
                try {
                    userInfo.setIhaveReadPEP(Boolean.parseBoolean(uri));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (qName.equalsIgnoreCase("IsUpdateContactExpired")) {
                try {
                    userInfo.setUpdateContactExpired(Boolean.parseBoolean(uri));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (qName.equalsIgnoreCase("IsPersonalDocumentExpired")) {
                try {
                    userInfo.setPersonalDocumentExpired(Boolean.parseBoolean(uri));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (qName.equalsIgnoreCase("IsCoreAvailable")) {
                try {
                    userInfo.setCoreAvailable(Boolean.parseBoolean(uri));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (qName.equalsIgnoreCase("URL")) {
                userInfo.setUrl(uri);
            } else if (qName.equalsIgnoreCase("ActivatedServices")) {
                userInfo.setActivatedServices(uri);
            } else if (qName.equalsIgnoreCase("SoftwareTokenProvisionInfo")) {
                userInfo.setSoftwareTokenProvisionInfo(uri);
            } else if (qName.equalsIgnoreCase("IdCloudMigration")) {
                userInfo.setIdCloudMigration(uri);
            } else if (qName.equalsIgnoreCase("TokenId")) {
                userInfo.setTokenId(uri);
            } else if (qName.equalsIgnoreCase("UserData")) {
                // public function code derived from the exposure and relation flags
                userInfo.setPublicFunctionTemp("1");
                // Worked cases: PolitickaIzloz "0" leaves "1"; PolitickaIzloz "1" with
                // PersonRelated "1" gives "2"; PolitickaIzloz "1" with PersonRelated "2" gives
                // "3". PersonRelated is checked only when the exposure flag is "1".
                if (userInfo.isPolitickaIzloz().equals("1")) {
                    userInfo.setPublicFunctionTemp("2");
                    if (userInfo.getPersonRelated().equals("2")) {
                        userInfo.setPublicFunctionTemp("3");
                    }
                }

                // The record is added only when its UserData tag closes, after the code above has
                // been set.
                list.add(userInfo);
            }

        }
    }

    @Override
    public List<?> getList() {
        return list;
    }

}
