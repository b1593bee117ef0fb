/*
 * Loan product model that stores loan attributes as strings and tags itself with the loan product
 * type when constructed. In finalize it turns those attributes into labeled detail rows and two
 * summary lines for a list item. Money amounts are formatted by Api.getFormattedMoneyAmount
 * together with the loan currency. getDescription swaps three known loan-kind words for localized
 * descriptions.
 */
package mk.com.stb.models.my_products;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.api.Api;
import mk.com.stb.models.Info;

public class MyProductKredit extends MyProduct implements AdapterConstants {

    private String vidNaKredit;
    private String kreditnaPartija;
    private String valuta;
    private String odobrenIznosNaKredit;
    private String datumNaOdobruvanje;
    private String smetkaZaUplata;
    /**
     * finalize shows the payment list and the amortization plan only as label rows with an empty
     * first text and the markers 5 and 4. The strings stored in these two fields are not placed in
     * those rows.
     */
    private String listaNaUplati;
    private String amortizacionenPlan;
    private String statusNaKreditot;
    private String kreditDatumOtpl;
    private String MGID;

    /**
     * Sets the product type in the constructor, so every instance carries the loan tag from
     * AdapterConstants before anything reads it.
     */
    public MyProductKredit() {
        setProductType(MY_PRODUCT_KREDIT);
    }

    @Override
    public String getProductName() {
        return MyApp.getInstance().getString(R.string.krediti);
    }

    /**
     * Compares type, ignoring case, against three fixed words and returns the matching localized
     * description; any other value is returned unchanged. type must be non-null, because
     * equalsIgnoreCase is called on it directly.
     */
    @Override
    public String getDescription(String type) {
        if (type.equalsIgnoreCase("АВТОМОБИЛСКИ"))
            return MyApp.getInstance().getString(R.string.avtomobilski_opis);
        else if (type.equalsIgnoreCase("ПОТРОШУВАЧКИ"))
            return MyApp.getInstance().getString(R.string.potrosuvacki_opis);
        else if (type.equalsIgnoreCase("СТАНБЕНИ"))
            return MyApp.getInstance().getString(R.string.stanbeni_opis);
        else return type;
    }

    /**
     * Runs the base finalize first, then appends rows in display order: loan kind, loan account,
     * currency, approved amount formatted with the currency, approval date, payment account, and
     * two label-only rows that carry the integers 4 and 5. The list item shows the loan kind and
     * the approved-amount label followed by the formatted amount.
     */
    @Override
    public void finalize() {
        super.finalize();
        details.add(new Info(
                MyApp.getInstance().getString(R.string.vid_na_kredit), getVidNaKredit()));
        details.add(new Info(
                MyApp.getInstance().getString(R.string.kreditna_partija), getKreditnaPartija()));
        details.add(new Info(
                MyApp.getInstance().getString(R.string.valuta), getValuta()));
        details.add(new Info(
                MyApp.getInstance().getString(R.string.odobren_iznos_na_kredit),
                Api.getFormattedMoneyAmount(getOdobrenIznosNaKredit(), getValuta(), true)));
        details.add(new Info(
                MyApp.getInstance().getString(R.string.datum_na_odobruvanje), getDatumNaOdobruvanje()));
        details.add(new Info(
                MyApp.getInstance().getString(R.string.smetka_za_uplata), getSmetkaZaUplata()));
        details.add(new Info("",
                MyApp.getInstance().getString(R.string.amortizacionen_plan), 4));
        details.add(new Info("",
                MyApp.getInstance().getString(R.string.lista_na_uplati), 5));
        listItemValues[0] = getVidNaKredit();
        listItemValues[1] = MyApp.getInstance().getString(R.string.odobren_iznos) + ": " +
                Api.getFormattedMoneyAmount(getOdobrenIznosNaKredit(), getValuta(), true);
    }

    public String getVidNaKredit() {
        return vidNaKredit;
    }

    public void setVidNaKredit(String vidNaKredit) {
        this.vidNaKredit = vidNaKredit;
    }

    public String getKreditnaPartija() {
        return kreditnaPartija;
    }

    public void setKreditnaPartija(String kreditnaPartija) {
        this.kreditnaPartija = kreditnaPartija;
    }

    public String getValuta() {
        return valuta;
    }

    public void setValuta(String valuta) {
        this.valuta = valuta;
    }

    public String getOdobrenIznosNaKredit() {
        return odobrenIznosNaKredit;
    }

    public void setOdobrenIznosNaKredit(String odobrenIznosNaKredit) {
        this.odobrenIznosNaKredit = odobrenIznosNaKredit;
    }

    public String getDatumNaOdobruvanje() {
        return datumNaOdobruvanje;
    }

    public void setDatumNaOdobruvanje(String datumNaOdobruvanje) {
        this.datumNaOdobruvanje = datumNaOdobruvanje;
    }

    public String getSmetkaZaUplata() {
        return smetkaZaUplata;
    }

    public void setSmetkaZaUplata(String smetkaZaUplata) {
        this.smetkaZaUplata = smetkaZaUplata;
    }

    public String getListaNaUplati() {
        return listaNaUplati;
    }

    public void setListaNaUplati(String listaNaUplati) {
        this.listaNaUplati = listaNaUplati;
    }

    public String getAmortizacionenPlan() {
        return amortizacionenPlan;
    }

    public void setAmortizacionenPlan(String amortizacionenPlan) {
        this.amortizacionenPlan = amortizacionenPlan;
    }

    public String getStatusNaKreditot() {
        return statusNaKreditot;
    }

    public void setStatusNaKreditot(String statusNaKreditot) {
        this.statusNaKreditot = statusNaKreditot;
    }

    public String getKreditDatumOtpl() {
        return kreditDatumOtpl;
    }

    public void setKreditDatumOtpl(String kreditDatumOtpl) {
        this.kreditDatumOtpl = kreditDatumOtpl;
    }

    public String getMGID() {
        return MGID;
    }

    public void setMGID(String MGID) {
        this.MGID = MGID;
    }
}
