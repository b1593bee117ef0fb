/*
 * Turns an authentication response into AuthenticateResponse objects. An opening
 * AuthenticateResponse element starts a response. Message data comes from attributes on the start
 * tag, while the other fields come from element ends using the trimmed first argument. Inside
 * Features, a nested VisaDirect or GooglePay element sets currentFeatureTag, so the following
 * ServiceFeatureActivity value is stored on the matching feature, and closing Features attaches
 * the FeaturesData to the response. Closing AuthenticateResponse appends the response to the list
 * and drops the reference.
 */
package mk.com.stb.parsers;

import android.util.Log;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.AuthenticateResponse;
import mk.com.stb.models.FeaturesData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AuthenticateParser extends BlueMasterParser {

    /**
     * Final and cleared in startDocument rather than replaced, so a caller still holding the list
     * from getList sees it emptied when a new document starts.
     */
    private final List<AuthenticateResponse> list = new ArrayList<>();

    private AuthenticateResponse authenticateResponse;
    /**
     * Gates all element-end handling; false outside AuthenticateResponse.
     */
    private boolean inAuthenticate;
    /**
     * While true, only feature elements are handled and ordinary response fields are skipped.
     */
    private boolean inFeatures;

    private FeaturesData features;
    private String currentFeatureTag;   // "VisaDirect" or "GooglePay" while inside that element

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        list.clear();
    }

    @Override
    public void startElement(String uri, String localName, String name, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, qName, attributes);

        // Returns right after starting the response, so the opening tag itself is not checked
        // against the inner cases.
        if (name.equalsIgnoreCase("AuthenticateResponse")) {
            inAuthenticate = true;
            authenticateResponse = new AuthenticateResponse();
            return;
        }

        if (inAuthenticate) {
            // Message values come from the Content and MessageTypeId attributes rather than from
            // element text, each read in its own try so that a failure in one does not stop the
            // other.
            if (name.equalsIgnoreCase("Message")) {
                try {
                    String content = attributes.getValue("Content");
                    authenticateResponse.setMessage(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String typeId = attributes.getValue("MessageTypeId");
                    authenticateResponse.setMessageTypeId(typeId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (name.equalsIgnoreCase("Features")) {
                inFeatures = true;
                features = new FeaturesData();
                currentFeatureTag = null;
            } else if (inFeatures) {
                // Tag names other than VisaDirect and GooglePay leave currentFeatureTag unchanged.
                if (name.equalsIgnoreCase("VisaDirect") || name.equalsIgnoreCase("GooglePay")) {
                    // remember which feature the following ServiceFeatureActivity belongs to
                    currentFeatureTag = name;
                }
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String name, String qName) throws SAXException {
        super.endElement(uri, localName, name, qName);

        if (!inAuthenticate) return;

        // Null text becomes an empty string, so the numeric parsing below fails into its catch
        // paths.
        String v = uri == null ? "" : uri.trim();

        // ServiceFeatureActivity value is stored on the feature given by currentFeatureTag
        if (inFeatures) {
            if (name.equalsIgnoreCase("ServiceFeatureActivity")) {
                // The literal is compared against the tag, so a null currentFeatureTag matches
                // neither branch and the value is dropped.
                if ("VisaDirect".equalsIgnoreCase(currentFeatureTag)) {
                    try {
                        features.setVisaDirect(v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("GooglePay".equalsIgnoreCase(currentFeatureTag)) {
                    try {
                        features.setGooglePay(v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (name.equalsIgnoreCase("VisaDirect") || name.equalsIgnoreCase("GooglePay")) {
                // Cleared at the feature's closing tag, so a later ServiceFeatureActivity outside
                // VisaDirect or GooglePay is not stored on the previous feature.
                currentFeatureTag = null;
            } else if (name.equalsIgnoreCase("Features")) {
                inFeatures = false;
                try {
                    authenticateResponse.setFeaturesData(features);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return; // inside Features no other response fields are read
        }

        // Normal (non-Features) fields

        if (name.equalsIgnoreCase("LastSCALogin")) {
            Log.d("AuthenticateParser", "LastSCALogin value " + v);

            try {
                authenticateResponse.setLastScaLogin(v);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (name.equalsIgnoreCase("SCAPeriodInDays")) {
            // A non-numeric value, for example "", makes parseInt throw, and the period is then
            // set to 0.
            try {
                authenticateResponse.setScaPeriodInDays(Integer.parseInt(v));
            } catch (Exception e) {
                e.printStackTrace();
                authenticateResponse.setScaPeriodInDays(0);
            }
        } else if (name.equalsIgnoreCase("IsAuthenticated")) {
            try {
                // parseBoolean does not throw; anything other than "true" in any letter case gives
                // false.
                authenticateResponse.setAuthenticated(Boolean.parseBoolean(v));
            } catch (Exception e) {
                e.printStackTrace();
                authenticateResponse.setAuthenticated(false);
            }
        } else if (name.equalsIgnoreCase("UserName")) {
            try {
                authenticateResponse.setUsername(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (name.equalsIgnoreCase("CustomerCode")) {
            try {
                authenticateResponse.setCustomerCode(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (name.equalsIgnoreCase("SoftwareTokenProvisionInfo")) {
            try {
                authenticateResponse.setSoftwareTokenProvisionInfo(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (name.equalsIgnoreCase("IdCloudMigration")) {
            try {
                authenticateResponse.setIdCloudMigration(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (name.equalsIgnoreCase("SessionToken")) {
            try {
                authenticateResponse.setSessionToken(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (name.equalsIgnoreCase("SessionTimeoutInMinutes")) {
            try {
                // Unlike the SCA period, a failed parse here sets nothing, so the timeout keeps
                // whatever value the response object already had.
                authenticateResponse.setSessionTimeoutInMinutes(Integer.parseInt(v));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (name.equalsIgnoreCase("IsFirstLogin")) {
            try {
                authenticateResponse.setIsFirstLogin(Boolean.parseBoolean(v));
            } catch (Exception e) {
                e.printStackTrace();
                authenticateResponse.setIsFirstLogin(false);
            }
        } else if (name.equalsIgnoreCase("AuthenticateResponse")) {
            inAuthenticate = false;
            // The reference is nulled after adding, so the stored object is not changed by later
            // handling.
            list.add(authenticateResponse);
            authenticateResponse = null;
        }
    }

    @Override
    public List<?> getList() {
        // Returns the live list, which startDocument clears for the next document.
        return list;
    }
}
