/*
 * Collects users from UserIDs blocks into a map keyed by the SocialPayUserId text, kept in
 * first-seen order. A block whose id is already stored merges its phone or FacebookId into the
 * stored user instead of adding an entry. getList returns a one-element list holding that map.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import mk.com.stb.models.sp.SPUser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SearchForSPUsersParser extends BlueMasterParser {

	private LinkedHashMap<String, SPUser> map;
	private SPUser spUser;
	private String userPropertyTypeId = "";
	/**
	 * True only between a UserIDs start and end; elements outside such a block are ignored.
	 */
	private boolean read;
	/**
	 * Set when the current block's property value went onto an already stored user.
	 */
	private boolean hasField = false;
	
	@Override
	public void startDocument() throws SAXException{
		super.startDocument();
		map = new LinkedHashMap<String, SPUser>();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, String rawName, Attributes attributes) throws SAXException{
		super.startElement(uri, localName, qName, rawName, attributes);
		
		if(qName.equalsIgnoreCase("UserIDs")){
			read = true;
			spUser = new SPUser();
			
			return ;
		}
		
	}
	
	@Override
	public void endElement(String response, String uri, String localName, String qName) throws SAXException{
		super.endElement(response, uri, localName, qName);
		
		// Text is not trimmed here, so keys and values keep any surrounding whitespace.
		if(read){
		
			if(localName.equalsIgnoreCase("SocialPayUserId")){
				spUser.setClientId(response);
				return ;
			}
			
			if(localName.equalsIgnoreCase("UserPropertyTypeId")){
				userPropertyTypeId = response;
				
				return ;
			}
			
			if(localName.equalsIgnoreCase("PropertyValue")){
				// Property type 2 is a phone and 3 a FacebookId. The type and the SocialPayUserId
				// must close before PropertyValue, because both are read here.
				if(userPropertyTypeId.equals("2")){
					if(map.containsKey(spUser.getClientId())){
						hasField = true;
						map.get(spUser.getClientId()).setPhone(response);
						
						return ;
					}
					spUser.setPhone(response);
					
					return ;
				}
				if(userPropertyTypeId.equals("3")){
					if(map.containsKey(spUser.getClientId())){
						hasField = true;
						map.get(spUser.getClientId()).setFacebookId(response);
					
						return ;
					}
					spUser.setFacebookId(response);
					
					return ;
				}
				
				return ;
			}
			
			if(localName.equalsIgnoreCase("SocialPayUserFullName")){
				spUser.setName(response);
				
				return ;
			}
			
			if(localName.equalsIgnoreCase("UserIDs")){
				read = false;
				if(!hasField && !map.containsKey(spUser.getClientId()))
					map.put(spUser.getClientId(), spUser);
				
				hasField = false;
				userPropertyTypeId = "";
				
				return ;
			}
		}
		
	}
	
	@Override
	public List<?> getList(){
		List<LinkedHashMap<String, SPUser>> list = new ArrayList<LinkedHashMap<String,SPUser>>();
		list.add(map);
		
		return list;
	}

}
