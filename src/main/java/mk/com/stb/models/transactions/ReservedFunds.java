/*
 * Holds a reserved-funds entry as string fields and maps it onto the TransactionMasterModel list
 * hooks: datum is the date, opis the description, iznosNaAvtorizacija the amount and valuta2 the
 * currency. It has no finalize override, so finalize adds no detail rows, and hasAction reports
 * false.
 */
package mk.com.stb.models.transactions;

public class ReservedFunds extends TransactionMasterModel {
    private String datum;
    private String opis;
    private String orginalenIznos;
    private String valuta1;
    private String naRati;
    private String iznosNaAvtorizacija;
    private String valuta2;

    /**
     * datum feeds the base getDay, getMonth and getYear, so it needs a leading "dd.MM.yyyy" token
     * for them to be non-empty.
     */
    @Override
    public String getItemDate()   {
        return datum;
    }
    @Override
    public String getItemDescription()   {
        return opis;
    }
    @Override
    public String getItemAmount()   {
        return iznosNaAvtorizacija;
    }
    /**
     * The other transaction types here keep the base empty currency. valuta2, not valuta1, is the
     * currency paired with the amount returned above.
     */
    @Override
    public String getItemCurrency()   {
        return valuta2;
    }

    public String getDatum() {
        return datum;
    }
    public void setDatum(String datum) {
        this.datum = datum;
    }

    public String getOpis() {
        return opis;
    }
    public void setOpis(String opis) {
        this.opis = opis;
    }

    public String getOrginalenIznos() {
        return orginalenIznos;
    }
    public void setOrginalenIznos(String orginalenIznos) {
        this.orginalenIznos = orginalenIznos;
    }

    public String getValuta1() {
        return valuta1;
    }
    public void setValuta1(String valuta1) {
        this.valuta1 = valuta1;
    }

    public String getIznosNaAvtorizacija() {
        return iznosNaAvtorizacija;
    }
    public void setIznosNaAvtorizacija(String iznosNaAvtorizacija) {
        this.iznosNaAvtorizacija = iznosNaAvtorizacija;
    }

    public String getValuta2() {
        return valuta2;
    }
    public void setValuta2(String valuta2) {
        this.valuta2 = valuta2;
    }

    public String getNaRati() {
        return naRati;
    }
    public void setNaRati(String naRati) {
        this.naRati = naRati;
    }

    @Override
    public boolean hasAction()   {
        return false;
    }
}
