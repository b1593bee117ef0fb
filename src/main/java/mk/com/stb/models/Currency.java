/*
 * Serializable record for one entry in an exchange-rate list. It holds the currency code and
 * several rate columns as strings, plus a numeric zname and a visibility flag. FxRates toggles
 * shouldShow on every entry when a currency is selected, and CompareTo offers ordering by the
 * currency string.
 */
package mk.com.stb.models;

import java.io.Serializable;

public class Currency implements Serializable {

    /**
     * Fixed so that previously serialized instances still deserialize; changing it makes old data
     * unreadable.
     */
    private static final long serialVersionUID = -8566872497656736819L;
    private String currency;
    private String number;
    private String ed;
    private String kd_kupoven;
    private String kd_prodazen;
    private String km_kupoven;
	private String km_prodazen;
    private String nbrm;
    private String sb;
    private int zname;
    /**
     * Starts false. FxRates.setSelectedCurrency sets it false for the selected code and true for
     * every other entry.
     */
    private boolean shouldShow;


    /**
     * Compares the currency strings lexicographically, so "EUR" sorts before "USD". A null
     * currency on either side throws NullPointerException. The class does not implement
     * Comparable, so Collections.sort uses this only when a comparator calls it.
     */
    public int CompareTo(Currency cr) {
        return this.currency.compareTo(cr.currency);
    }



    public String getCurrency() {
        return currency;
    }

    public String getNumber() {
        return number;
    }

    public String getEd() {
        return ed;
    }

    public String getKd_kupoven() {
        return kd_kupoven;
    }

	public String getKd_prodazen() {
		return kd_prodazen;
	}

    public String getSb() {
        return sb;
    }

    public String getNbrm() {
        return nbrm;
    }

    public String getKm_kupoven() {
        return km_kupoven;
    }

    public String getKm_prodazen() {
        return km_prodazen;
    }

    public boolean getShouldShow() {
        return shouldShow;
    }
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEd(String ed) {
        this.ed = ed;
    }

    public void setKd_kupoven(String kd_kupoven) {
        this.kd_kupoven = kd_kupoven;
    }

    public void setKd_prodazen(String kd_prodazen) {
        this.kd_prodazen = kd_prodazen;
    }

    public void setKm_kupoven(String km_kupoven) {
        this.km_kupoven = km_kupoven;
    }

    public void setKm_prodazen(String km_prodazen) {
        this.km_prodazen = km_prodazen;
    }

    public void setNbrm(String nbrm) {
        this.nbrm = nbrm;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSb(String sb) {
        this.sb = sb;
    }

    public int getZname() {
        return zname;
    }

    public void setZname(int zname) {
        this.zname = zname;
    }

    public void setShouldShow(boolean flag) {
        this.shouldShow = flag;
    }
}
