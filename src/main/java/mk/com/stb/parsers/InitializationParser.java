/*
 * Turns a ClientInitialization response, delivered as SAX callbacks, into a list of
 * InitializationData records. Opening ClientInitialization starts a record. Opening UserData or
 * VisaAlias creates a fresh holder and raises its read flag. Leaf elements that close while a flag
 * is up are copied into that holder, and closing UserData or VisaAlias lowers the flag and
 * attaches the holder to the current record. Closing ClientInitialization appends the record to
 * the list that getList returns. startDocument must run before any element, since it creates that
 * list, and every setter call is wrapped so that a failure is printed and parsing goes on.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.InitializationData;
import mk.com.stb.models.UserInfoData;
import mk.com.stb.modules.mbanking.visadirect.VisaDirectAliasResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser created to parse <b>ClientInitialization</b> responses, containing
 * the user data and the Visa Direct alias of the user.
 */
public class InitializationParser extends BlueMasterParser {
	
	/**
	 * Finished records in document order. startDocument creates it anew, so each parse starts
	 * empty; it stays null until then.
	 */
	private List<InitializationData> list;
	/**
	 * Record built between the opening and closing of ClientInitialization. It is null before the
	 * first one opens, so a UserData or VisaAlias that closes earlier throws inside its try and
	 * the exception is only printed.
	 */
	private InitializationData initData;
	private UserInfoData userInfo;
	private VisaDirectAliasResult visaAlias;
	/**
	 * True while a UserData element is open; endElement fills userInfo only while this is set.
	 */
	private boolean readUserData;
	/**
	 * True while a VisaAlias element is open; endElement fills visaAlias only while this is set.
	 */
	private boolean readVisaAlias;
	
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		list = new ArrayList<InitializationData>();
	}
	
	@Override
	public void startElement(String uri, String local, String tag, String name, Attributes attributes) throws SAXException {
		super.startElement(uri, local, tag, name, attributes);
		
		// Names are compared with equals, so case must match exactly; for example,
		// clientinitialization is ignored.
		if (tag.equals("ClientInitialization")) {
			initData = new InitializationData();
		} else if (tag.equals("UserData")) {
			readUserData = true;
			// Each UserData gets a new holder, so a second UserData block replaces the first
			// rather than merging its fields into it.
			userInfo = new UserInfoData();
		} else if (tag.equals("VisaAlias")) {
			readVisaAlias = true;
			visaAlias = new VisaDirectAliasResult();
		} else if (tag.equals("Message")) {
			// A Message goes only to the holder whose element is currently open, so a finished
			// holder keeps its own message.
			String content = safeString(attributes.getValue("Content"));
			try {
				if(readUserData){
					userInfo.setMessage(content);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The two checks are separate, so if both sections are open at once, the same content
			// goes to both holders.
			try {
				if(readVisaAlias){
					visaAlias.setMessageContent(content);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void endElement(String uri, String local, String name, String tag) throws SAXException {
		super.endElement(uri, local, name, tag);
		
		// The first argument is read as the element's text. Null becomes an empty string and
		// surrounding whitespace is dropped, so every setter below gets a non-null, trimmed value.
		String value = safeString(uri);
		
		// The third argument, the closing element's name, is mapped to a UserInfoData field only
		// while UserData is open. Names that are not listed fall through and are ignored.
		if (readUserData) {
			if (name.equals("UserId")) {
				try {
					userInfo.setUserId(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (name.equals("UserName")) {
				try {
					userInfo.setUserName(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (name.equals("FullName")){
				try {
					userInfo.setFullName(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (name.equals("DateCreated")){
				try {
					userInfo.setDateCreated(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (name.equals("IdNo")){
				try {
					userInfo.setIdNo(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (name.equals("RegNo")){
				try {
					userInfo.setRegNo(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (name.equals("LkExpiryDate")){
				try {
					userInfo.setLkExpiryDate(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (name.equals("LastChange")){
				try {
					userInfo.setLastChange(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (name.equals("Address")){
				try {
					userInfo.setAddress(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (name.equals("LkCity")){
				try {
					userInfo.setLkCity(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (name.equals("IsFirstLogin")){
				// Boolean.parseBoolean gives true only for "true" in any case. "1", "yes" or an
				// empty value all become false, so this parse never throws.
				try {
					userInfo.setFirstLogin(Boolean.parseBoolean(value));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (name.equals("CustomerCode")){
				try {
					userInfo.setCustomerCode(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (name.equals("ContactAddress")){
				try {
					userInfo.setContactAddress(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (name.equals("ActivatedServices")){
				try {
					userInfo.setActivatedServices(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (name.equals("ContactCity")){
				try {
					userInfo.setContactCity(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (name.equals("ContactCountryCode")){
				try {
					userInfo.setContactCountryCode(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (name.equals("ContactZip")){
				try {
					userInfo.setContactZip(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (name.equals("DateBirth")){
				try {
					userInfo.setDateBirth(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (name.equals("WorkNumber")){
				try {
					userInfo.setWorkNumber(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (name.equals("MobileNumber")){
				try {
					userInfo.setMobileNumber(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (name.equals("HomeNumber")){
				try {
					userInfo.setHomeNumber(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (name.equals("Employer")){
				try {
					userInfo.setEmployer(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (name.equals("Occupation")){
				try {
					userInfo.setOccupation(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (name.equals("DeliveryMethod")){
				try {
					userInfo.setDeliveryMethod(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else if (name.equals("Email")){
				try {
					userInfo.setEmail(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			//KON PromCeli
			} else if (name.equals("KonPromCeli")) {
				try {
					userInfo.setKonPromCeli(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			//Public Function PEP
			} else if (name.equals("PublicFunction")) {
				try {
					userInfo.setPublicFunction(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			//I Have Read PEP
			} else if (name.equals("IhaveReadPEP")) {
				try {
					userInfo.setIhaveReadPEP(Boolean.parseBoolean(value));
				} catch (Exception e) {
					e.printStackTrace();
				}
			//PolitickaIzloz
			} else if (name.equals("PolitickaIzloz")) {
				try {
					userInfo.setPolitickaIzloz(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			//PersonRelated
			} else if (name.equals("PersonRelated")) {
				try {
					userInfo.setPersonRelated(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			//SoftwareTokenProvisionInfo
			} else if (name.equals("SoftwareTokenProvisionInfo")) {
				try {
					userInfo.setSoftwareTokenProvisionInfo(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			//IsUpdateContactExpired
			} else if (name.equals("IsUpdateContactExpired")) {
				try {
					userInfo.setUpdateContactExpired(Boolean.parseBoolean(value));
				} catch (Exception e) {
					e.printStackTrace();
				}
			//IsPersonalDocumentExpired
			} else if (name.equals("IsPersonalDocumentExpired")) {
				try {
					userInfo.setPersonalDocumentExpired(Boolean.parseBoolean(value));
				} catch (Exception e) {
					e.printStackTrace();
				}
			//IsCoreAvailable
			} else if (name.equals("IsCoreAvailable")) {
				try {
					userInfo.setCoreAvailable(Boolean.parseBoolean(value));
				} catch (Exception e) {
					e.printStackTrace();
				}
			//IdCloudMigration
			} else if (name.equals("IdCloudMigration")) {
				try {
					userInfo.setIdCloudMigration(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// This is a separate if, not an else, so a name that closes while both flags are up is
		// checked against both tables.
		if (readVisaAlias) {
			if (name.equals("VisaDirectAliasType")) {
				try {
					visaAlias.setVisaDirectAliasType(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (name.equals("VisaDirectAliasValue")) {
				try {
					visaAlias.setVisaDirectAliasValue(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (name.equals("VisaDirectAliasStatus")) {
				try {
					visaAlias.setVisaDirectAliasStatus(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (name.equals("CardId")) {
				try {
					visaAlias.setCardId(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (name.equals("VisaDirectCardNumber")) {
				try {
					visaAlias.setCardNumber(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (name.equals("VisaDirectCardType")) {
				try {
					visaAlias.setCardName(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (name.equals("VisaDirectIdType")) {
				try {
					visaAlias.setIdType(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (name.equals("VisaDirectCustomerName")) {
				try {
					visaAlias.setName(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (name.equals("VisaDirectCustomerSurname")) {
				try {
					visaAlias.setSurname(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (name.equals("VisaDirectDateOfBirth")) {
				try {
					visaAlias.setDateOfBirth(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (name.equals("PaymentType")) {
				try {
					visaAlias.setPaymentType(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// These checks run after the field mapping on every closing element. The flag is cleared
		// before the holder is attached, so the section ends even if attaching fails, and elements
		// after the closing VisaAlias no longer reach visaAlias.
		if (name.equals("VisaAlias")) {
			try {
				readVisaAlias = false;
				initData.setVisaDirectResult(visaAlias);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (name.equals("UserData")) {
			try {
				readUserData = false;
				initData.setUserInfo(userInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (name.equals("ClientInitialization")) {
			try {
				// The record is appended only when ClientInitialization closes. initData is not
				// cleared, so it still points at the same object until the next
				// ClientInitialization opens.
				list.add(initData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Null-tolerant trim used for both attribute values and element text; for example, null gives
	 * "" and "  42 " gives "42".
	 */
	private String safeString(String s) {
		return s == null ? "" : s.trim();
	}
	
	/**
	 * Returns the live list, not a copy; it is null if no document has been parsed yet.
	 */
	@Override
	public List<?> getList() {
		return list;
	}
}
