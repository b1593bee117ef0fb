/*
 * Serializable bean of three strings, ime_prezime, token and trans, with plain accessors and no
 * logic.
 */
package mk.com.stb.models.sp;

import java.io.Serializable;

public class SPUserAdditionalInfo implements Serializable {

	/**
	 * Must stay fixed so that stored instances keep deserializing.
	 */
	private static final long serialVersionUID = 2470076601483376562L;

	private String ime_prezime;
	private String token;
	private String trans;
	
	
	public String getTrans() {
		return trans;
	}
	public void setTrans(String trans) {
		this.trans = trans;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getIme_prezime() {
		return ime_prezime;
	}
	public void setIme_prezime(String ime_prezime) {
		this.ime_prezime = ime_prezime;
	}
	
	
}
