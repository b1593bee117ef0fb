/*
 * Serializable bean of four strings: client_ID, telefon, facebook_ID and ime_prezime. The
 * underscored names carry over to the accessor names, and the class does nothing beyond storing
 * values.
 */
package mk.com.stb.models.sp;

import java.io.Serializable;

public class SPUserServiceResult implements Serializable{

	
	/**
	 * Changing it breaks deserialization of instances serialized earlier.
	 */
	private static final long serialVersionUID = 7747982700018071690L;
	
	
	private String client_ID;
	private String telefon;
	private String facebook_ID;
	private String ime_prezime;
	
	
	public String getClient_ID() {
		return client_ID;
	}
	public void setClient_ID(String client_ID) {
		this.client_ID = client_ID;
	}
	public String getTelefon() {
		return telefon;
	}
	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}
	public String getFacebook_ID() {
		return facebook_ID;
	}
	public void setFacebook_ID(String facebook_ID) {
		this.facebook_ID = facebook_ID;
	}
	public String getIme_prezime() {
		return ime_prezime;
	}
	public void setIme_prezime(String ime_prezime) {
		this.ime_prezime = ime_prezime;
	}
	
	
	
	
}
