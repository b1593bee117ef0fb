/*
 * Plain holder of eleven string fields for one trend row, with a getter and a setter for each.
 * Nothing is parsed, converted or defaulted: datum and datum_f are stored independently, and any
 * field that was never set reads back as null.
 */
package mk.com.stb.models;

public class FxRatesTrend {
	/**
	 * Some fields come in pairs with and without the Ang suffix (drzava/drzavaAng,
	 * nazivMak/nazivAng). Each is set on its own, and no getter falls back from one to the other.
	 */
	private String drzavaAng;
	private String oznaka;
	private String RBr;
	private String sreden;
	private String drzava;
	private String valuta;
	private String datum_f;
	private String datum;
	private String nazivAng;
	private String nomin;
	private String nazivMak;
	
	public String getRBr() {
		return RBr;
	}
	
	public void setRBr(String RBr) {
		this.RBr = RBr;
	}
	
	public String getDatum() {
		return datum;
	}
	
	public void setDatum(String datum) {
		this.datum = datum;
	}
	
	public String getValuta() {
		return valuta;
	}
	
	public void setValuta(String valuta) {
		this.valuta = valuta;
	}
	
	public String getOznaka() {
		return oznaka;
	}
	
	public void setOznaka(String oznaka) {
		this.oznaka = oznaka;
	}
	
	public String getDrzava() {
		return drzava;
	}
	
	public void setDrzava(String drzava) {
		this.drzava = drzava;
	}
	
	public String getNomin() {
		return nomin;
	}
	
	public void setNomin(String nomin) {
		this.nomin = nomin;
	}
	
	public String getSreden() {
		return sreden;
	}
	
	public void setSreden(String sreden) {
		this.sreden = sreden;
	}
	
	public String getDrzavaAng() {
		return drzavaAng;
	}
	
	public void setDrzavaAng(String drzavaAng) {
		this.drzavaAng = drzavaAng;
	}
	
	public String getNazivMak() {
		return nazivMak;
	}
	
	public void setNazivMak(String nazivMak) {
		this.nazivMak = nazivMak;
	}
	
	public String getNazivAng() {
		return nazivAng;
	}
	
	public void setNazivAng(String nazivAng) {
		this.nazivAng = nazivAng;
	}

	public String getDatum_f() {
		return datum_f;
	}

	public void setDatum_f(String datum_f) {
		this.datum_f = datum_f;
	}
}
