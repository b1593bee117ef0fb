/*
 * Describes a product of type MY_PRODUCT_DEPOZIT. finalize turns its String fields into ten
 * labelled detail rows plus the two list-item strings, and getDescription picks a label from
 * creditDepCateg and spcCode. All data arrives through setters and is stored as given.
 * getDescription and getDrowdownAccount rewrite null or blank fields in place, so reading those
 * fields after calling them can show changed values.
 */
package mk.com.stb.models.my_products;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.models.Info;

public class MyProductDepozit extends MyProduct {

    /**
     * Each field is a raw String with no parsing; datumNaPreorocuvanje, godisnaKamatnaStapka,
     * ovlastenoLice, drawdownAccount, prinLiqAcct, intLiqAcct, creditDepCateg and spcCode are not
     * put into details by finalize.
     */
    private String vidNaOrocenDepozit;
    private String ldBroj;
    private String valuta;
    private String iznos;
    private String rokNaOrocuvanje;
    private String datumNaOrocuvanje;
    private String datumNaDospevanje;
    private String datumNaPreorocuvanje;
    private String godisnaKamatnaStapka;
    private String nalogZaPreorocuvanje;
    private String kapitalizacijaNaKamata;
    private String smetkaZaPovlekuvanje;
    private String ovlastenoLice;
    private String drawdownAccount;
    private String prinLiqAcct;
    private String intLiqAcct;
    private String creditDepCateg;
    private String spcCode;


    /**
     * super() creates details and listItemValues, which finalize writes into; the type code is
     * then set to MY_PRODUCT_DEPOZIT (2).
     */
    public MyProductDepozit() {
        super();
        setProductType(MY_PRODUCT_DEPOZIT);
    }

    /**
     * Ignores its argument and derives the label from creditDepCateg, consulting spcCode only for
     * 21008. A null or empty category returns an empty string, a listed code returns its own
     * label, and an unlisted code falls through to the generic label held in ret.
     */
    @Override
    public String getDescription(String value) {
        String ret = MyApp.getInstance().getString(R.string.orocen_depozit);

        String cdcode = getCreditDepCateg();
        if (cdcode != null && !cdcode.equals("")) {

            // Normalizes a null or empty spcCode to "0" by writing the field itself, so getSpcCode
            // returns "0" afterwards; this happens only when creditDepCateg is non-empty.
            if (spcCode == null || spcCode.equals(""))
                spcCode = "0";

            if (cdcode.equals("21005") || cdcode.equals("21006"))
                return MyApp.getInstance().getString(R.string.evro_bonus);
            // 21008 is matched only with spcCode 7 or 13; with any other spcCode, such as "0",
            // none of the later checks match either, and the method returns ret.
            if (cdcode.equals("21008")) {
                if (spcCode.equals("7"))
                    return "12/13";
                if (spcCode.equals("13"))
                    return "18/20";
            }
            if (cdcode.equals("21010"))
                return MyApp.getInstance().getString(R.string.premium);
            if (cdcode.equals("21019"))
                return MyApp.getInstance().getString(R.string.orocen_na_6_9);
            if (cdcode.equals("21020"))
                return MyApp.getInstance().getString(R.string.detski);
            // 21001, 21003 and 21009 all give the same label; the order of checks does not matter,
            // because each code matches at most one of them.
            if (cdcode.equals("21001"))
                return MyApp.getInstance().getString(R.string.klasicen);
            if (cdcode.equals("21003"))
                return MyApp.getInstance().getString(R.string.klasicen);
            if (cdcode.equals("21004"))
                return MyApp.getInstance().getString(R.string.devizen_depozit);
            if (cdcode.equals("21009"))
                return MyApp.getInstance().getString(R.string.klasicen);
            if (cdcode.equals("21021"))
                return MyApp.getInstance().getString(R.string.steden_plan);

            return ret;
        }
        return "";
    }

    /**
     * Always returns a fixed string-resource label; this class's only constructor never sets the
     * inherited productName.
     */
    @Override
    public String getProductName() {
        return MyApp.getInstance().getString(R.string.orocen_depozit);
    }

    @Override
    public void finalize() {
        // super.finalize adds nothing and details is not cleared first, so a second call appends
        // all ten rows again.
        super.finalize();
        details.add(new Info(MyApp.getInstance().getString(R.string.vid_na_orocen_depozit),
                getVidNaOrocenDepozit()));
        details.add(new Info(MyApp.getInstance().getString(R.string.ld_broj),
                getLdBroj()));
        details.add(new Info(MyApp.getInstance().getString(R.string.valuta),
                getValuta()));
        // The amount is formatted with its currency through Api.getFormattedMoneyAmount, the same
        // call used for listItemValues[1] below.
        details.add(new Info(MyApp.getInstance().getString(R.string.iznos),
                Api.getFormattedMoneyAmount(getIznos(), getValuta(), true)));
        details.add(new Info(MyApp.getInstance().getString(R.string.rok_na_orocuvanje),
                getRokNaOrocuvanje()));
        details.add(new Info(MyApp.getInstance().getString(R.string.datum_na_orocuvanje),
                getDatumNaOrocuvanje()));
        details.add(new Info(MyApp.getInstance().getString(R.string.datum_na_dospevanje),
                getDatumNaDospevanje()));
        details.add(new Info(MyApp.getInstance().getString(R.string.nalog_za_preorocuvanje),
                getNalogZaPreorocuvanje()));
        details.add(new Info(MyApp.getInstance().getString(R.string.kapitalizacija_na_kamata),
                getKapitalizacijaNaKamata()));
        details.add(new Info(MyApp.getInstance().getString(R.string.smetka_za_povlekuvanje),
                getSmetkaZaPovlekuvanje()));


        // Slot 0 holds the deposit kind, and slot 1 holds the amount label, a colon and a space,
        // then the formatted amount.
        listItemValues[0] = getVidNaOrocenDepozit();
        listItemValues[1] = MyApp.getInstance().getString(R.string.iznos) + ": " + Api.getFormattedMoneyAmount(getIznos(), getValuta(), true);

    }

    // One account if all three match, otherwise all three on separate lines
    public String getDrowdownAccount() {
        // Each null account field is replaced with an empty string and stays that way, so the raw
        // getters return an empty string instead of null after this runs.
        if(drawdownAccount == null)
            drawdownAccount = "";

        if(prinLiqAcct == null)
            prinLiqAcct = "";

        if(intLiqAcct == null)
            intLiqAcct = "";

        // For example, three null fields give a single empty account, while A, A, B gives A, A and
        // B on three separate lines.
        if (drawdownAccount.equals(prinLiqAcct) && drawdownAccount.equals(intLiqAcct) && prinLiqAcct.equals(intLiqAcct))
            return drawdownAccount;

        return drawdownAccount + "\n" + prinLiqAcct + "\n" + intLiqAcct;
    }

    public String getVidNaOrocenDepozit() {
        return vidNaOrocenDepozit;
    }

    public void setVidNaOrocenDepozit(String vidNaOrocenDepozit) {
        this.vidNaOrocenDepozit = vidNaOrocenDepozit;
    }

    public String getLdBroj() {
        return ldBroj;
    }

    public void setLdBroj(String ldBroj) {
        this.ldBroj = ldBroj;
    }

    public String getValuta() {
        return valuta;
    }

    public void setValuta(String valuta) {
        this.valuta = valuta;
    }

    public String getIznos() {
        return iznos;
    }

    public void setIznos(String iznos) {
        this.iznos = iznos;
    }

    public String getRokNaOrocuvanje() {
        return rokNaOrocuvanje;
    }

    public void setRokNaOrocuvanje(String rokNaOrocuvanje) {
        this.rokNaOrocuvanje = rokNaOrocuvanje;
    }

    public String getDatumNaOrocuvanje() {
        return datumNaOrocuvanje;
    }

    public void setDatumNaOrocuvanje(String datumNaOrocuvanje) {
        this.datumNaOrocuvanje = datumNaOrocuvanje;
    }

    public String getDatumNaDospevanje() {
        return datumNaDospevanje;
    }

    public void setDatumNaDospevanje(String datumNaDospevanje) {
        this.datumNaDospevanje = datumNaDospevanje;
    }

    public String getDatumNaPreorocuvanje() {
        return datumNaPreorocuvanje;
    }

    public void setDatumNaPreorocuvanje(String datumNaPreorocuvanje) {
        this.datumNaPreorocuvanje = datumNaPreorocuvanje;
    }

    public String getGodisnaKamatnaStapka() {
        return godisnaKamatnaStapka;
    }

    public void setGodisnaKamatnaStapka(String godisnaKamatnaStapka) {
        this.godisnaKamatnaStapka = godisnaKamatnaStapka;
    }

    public String getNalogZaPreorocuvanje() {
        return nalogZaPreorocuvanje;
    }

    public void setNalogZaPreorocuvanje(String nalogZaPreorocuvanje) {
        this.nalogZaPreorocuvanje = nalogZaPreorocuvanje;
    }

    public String getKapitalizacijaNaKamata() {
        return kapitalizacijaNaKamata;
    }

    public void setKapitalizacijaNaKamata(String kapitalizacijaNaKamata) {
        this.kapitalizacijaNaKamata = kapitalizacijaNaKamata;
    }

    public String getSmetkaZaPovlekuvanje() {
        return smetkaZaPovlekuvanje;
    }

    public void setSmetkaZaPovlekuvanje(String smetkaZaPovlekuvanje) {
        this.smetkaZaPovlekuvanje = smetkaZaPovlekuvanje;
    }

    public String getOvlastenoLice() {
        return ovlastenoLice;
    }

    public void setOvlastenoLice(String ovlastenoLice) {
        this.ovlastenoLice = ovlastenoLice;
    }

    /**
     * Returns the raw field, unlike getDrowdownAccount, which combines it with prinLiqAcct and
     * intLiqAcct.
     */
    public String getDrawdownAccount() {
        return drawdownAccount;
    }

    public void setDrawdownAccount(String drawdownAccount) {
        this.drawdownAccount = drawdownAccount;
    }

    public String getPrinLiqAcct() {
        return prinLiqAcct;
    }

    public void setPrinLiqAcct(String prinLiqAcct) {
        this.prinLiqAcct = prinLiqAcct;
    }

    public String getIntLiqAcct() {
        return intLiqAcct;
    }

    public void setIntLiqAcct(String intLiqAcct) {
        this.intLiqAcct = intLiqAcct;
    }

    public String getCreditDepCateg() {
        return creditDepCateg;
    }

    public void setCreditDepCateg(String creditDepCateg) {
        this.creditDepCateg = creditDepCateg;
    }

    public String getSpcCode() {
        return spcCode;
    }

    public void setSpcCode(String spcCode) {
        this.spcCode = spcCode;
    }
}
