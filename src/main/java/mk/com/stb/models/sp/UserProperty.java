/*
 * Serializable bean of three string values: a user property id, a property type id and the
 * property value. The field names are capitalized, while the accessors follow the normal get/set
 * form.
 */
package mk.com.stb.models.sp;

import java.io.Serializable;

public class UserProperty implements Serializable {
	
	/**
	 * Keep this fixed so that stored instances still deserialize.
	 */
	private static final long serialVersionUID = -731377826417170534L;
	
	private String UserPropertyId;
	private String PropertyTypeId;
	private String PropertyValue;
	
	public String getUserPropertyId() {
		return UserPropertyId;
	}
	public void setUserPropertyId(String userPropertyId) {
		UserPropertyId = userPropertyId;
	}
	public String getPropertyTypeId() {
		return PropertyTypeId;
	}
	public void setPropertyTypeId(String propertyTypeId) {
		PropertyTypeId = propertyTypeId;
	}
	public String getPropertyValue() {
		return PropertyValue;
	}
	public void setPropertyValue(String propertyValue) {
		PropertyValue = propertyValue;
	}

}
