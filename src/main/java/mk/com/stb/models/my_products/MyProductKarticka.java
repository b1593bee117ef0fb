/*
 * Card product model that stores card attributes as strings and, in finalize, turns them into
 * labeled detail rows and two summary lines for the card's list item. Subclasses change the result
 * by overriding getNositel for the holder row, getProductName, getType and finalize to append
 * their own rows. Status codes are turned into localized labels through getStatusNaKarticka, and
 * card product codes through getDescription. getInstanceFrom copies a card into the subclass that
 * matches a card-type code. The base class reports the debit type and adds no holder row.
 */
package mk.com.stb.models.my_products;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.models.Info;

public class MyProductKarticka extends MyProduct {

    /**
     * The three card-type codes are the values getInstanceFrom accepts when picking a subclass;
     * getType returns the debit one here and the credit one in MyProductKreditnaKarticka.
     */
    public static final String CARD_TYPE_DEBIT = "1";
    public static final String CARD_TYPE_CREDIT = "2";
    public static final String CARD_TYPE_ADDITIONAL = "3";

    private String vidNaKarticka;
    private String smetka;
    private String valuta;
    private String vaznostNaKarticka;
    private String status;
    private String productDescription;
    private String odobrenKreditenLimit;
    private String iskoristenKreditenLimit;
    private String godisnaKamatnaStapka;
    private String ime;
    private String prezime;
    private String pan;
    private String cardId;

    /**
     * The credit subclass compares this with "SBOK" before it offers the Google Pay row.
     */
    private String cardProductType;

    /**
     * Turns a raw status code into a localized label: "00", "09" and "11" each have their own
     * string resource, any other non-null code falls back to the neaktivna resource, and null
     * gives an empty string. Example: "09" yields the blokirana string and "05" yields the
     * neaktivna one.
     */
    protected String getStatusNaKarticka(String id) {
        if (id == null) return "";
        String sopis = MyApp.getInstance().getString(R.string.neaktivna);
        if (id.equals("00"))
            sopis = MyApp.getInstance().getString(R.string.aktivna);
        if (id.equals("09"))
            sopis = MyApp.getInstance().getString(R.string.blokirana);
        if (id.equals("11"))
            sopis = MyApp.getInstance().getString(R.string.javise);
        return sopis;
    }

    public String getVidNaKarticka() {
        return vidNaKarticka;
    }

    public void setVidNaKarticka(String vidNaKarticka) {
        this.vidNaKarticka = vidNaKarticka;
    }

    public String getSmetka() {
        return smetka;
    }

    public void setSmetka(String smetka) {
        this.smetka = smetka;
    }

    public String getValuta() {
        return valuta;
    }

    public void setValuta(String valuta) {
        this.valuta = valuta;
    }

    public String getVaznostNaKarticka() {
        return vaznostNaKarticka;
    }

    public void setVaznostNaKarticka(String vaznostNaKarticka) {
        this.vaznostNaKarticka = vaznostNaKarticka;
    }

    /**
     * Replaces a null status with "" and stores it, so finalize and the credit subclass can call
     * equals on the result without a null check. It also means getInstanceFrom copies "" rather
     * than null.
     */
    public String getStatus() {
        if (status == null)
            status = "";
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getOdobrenKreditenLimit() {
        return odobrenKreditenLimit;
    }

    public void setOdobrenKreditenLimit(String odobrenKreditenLimit) {
        this.odobrenKreditenLimit = odobrenKreditenLimit;
    }

    public String getIskoristenKreditenLimit() {
        return iskoristenKreditenLimit;
    }

    public void setIskoristenKreditenLimit(String iskoristenKreditenLimit) {
        this.iskoristenKreditenLimit = iskoristenKreditenLimit;
    }

    public String getGodisnaKamatnaStapka() {
        return godisnaKamatnaStapka;
    }

    public void setGodisnaKamatnaStapka(String godisnaKamatnaStapka) {
        this.godisnaKamatnaStapka = godisnaKamatnaStapka;
    }

    public String getIme() {
        return ime;
    }

    public void setIme(String ime) {
        this.ime = ime;
    }

    public String getPrezime() {
        return prezime;
    }

    public void setPrezime(String prezime) {
        this.prezime = prezime;
    }

    /**
     * Masks the number in place by replacing each underscore with nine asterisks and writes the
     * result back to the field, so later calls and copies made through getInstanceFrom see the
     * masked form. A repeat call changes nothing, because the inserted asterisks contain no
     * underscore. Example: "4111_1234" becomes "4111*********1234".
     */
    public String getPan() {
        if (pan != null && !pan.equals(null)) {
            pan = pan.replace("_", "*********");
        }
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    /**
     * finalize places the holder row right after the description row. This base version returns
     * null, so no holder row is added; the credit subclass overrides it to return the user's full
     * name.
     */
    public Info getNositel() {
        return null;
    }

    @Override
    public String getProductName() {
        return MyApp.getInstance().getString(R.string.debitni_karticki);
    }

    /**
     * Runs super.finalize first so the base entries come before these rows. It then appends, in
     * display order: description, optional holder, account, masked card number, validity and
     * status label. Finally it sets the two list-item lines to the description and to the status
     * label prefixed with the status resource. Subclasses append their own rows after calling
     * this.
     */
    @Override
    public void finalize() {
        super.finalize();
        details.add(new Info(MyApp.getInstance().getString(R.string.vid_na_kreditna_karticka), getProductDescription()));
        Info nositel = getNositel();
        if (nositel != null) {
            details.add(nositel);
        }
        details.add(new Info(MyApp.getInstance().getString(R.string.smetka), getSmetka()));
        details.add(new Info(MyApp.getInstance().getString(R.string.number_card), getPan()));
        details.add(new Info(MyApp.getInstance().getString(R.string.vaznost_na_karticka), getVaznostNaKarticka()));
        details.add(new Info(MyApp.getInstance().getString(R.string.status), getStatusNaKarticka(getStatus())));

        listItemValues[0] = getProductDescription();
        listItemValues[1] = MyApp.getInstance().getString(R.string.status) + ": " + getStatusNaKarticka(getStatus());
    }

    public String getType() {
        return CARD_TYPE_DEBIT;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    private boolean allowLimitChange;

    public boolean isAllowLimitChange() {
        return allowLimitChange;
    }

    public void setAllowLimitChange(boolean allowLimitChange) {
        this.allowLimitChange = allowLimitChange;
    }

    /**
     * Translates a card product code into a localized name through matching string resources; both
     * "VERO" and "VVCC" resolve to the VERO resource. Null yields "", and an unrecognized code
     * comes back unchanged, e.g. "ABCD" gives "ABCD".
     */
    @Override
    public String getDescription(String type) {
        if (type == null) return "";
        if (type.equals("VERO"))
            return MyApp.getInstance().getString(R.string.VERO);
        if (type.equals("VVCC"))
            return MyApp.getInstance().getString(R.string.VERO);
        if (type.equals("MSCR"))
            return MyApp.getInstance().getString(R.string.MSCR);
        if (type.equals("MSDB"))
            return MyApp.getInstance().getString(R.string.MSDB);
        if (type.equals("MSCD"))
            return MyApp.getInstance().getString(R.string.MSCD);
        if (type.equals("VCLA"))
            return MyApp.getInstance().getString(R.string.VCLA);
        if (type.equals("VGDC"))
            return MyApp.getInstance().getString(R.string.VGDC);
        if (type.equals("VCCR"))
            return MyApp.getInstance().getString(R.string.VCCR);
        if (type.equals("VCCC"))
            return MyApp.getInstance().getString(R.string.VCCC);
        if (type.equals("VELE"))
            return MyApp.getInstance().getString(R.string.VELE);
        if (type.equals("VEDC"))
            return MyApp.getInstance().getString(R.string.VEDC);
        if (type.equals("SBOK"))
            return MyApp.getInstance().getString(R.string.SBOK);
        if (type.equals("VECR"))
            return MyApp.getInstance().getString(R.string.VECR);
        if (type.equals("VECC"))
            return MyApp.getInstance().getString(R.string.VECC);
        if (type.equals("VIRT"))
            return MyApp.getInstance().getString(R.string.VIRT);
        if (type.equals("VBDC"))
            return MyApp.getInstance().getString(R.string.VBDC);
        if (type.equals("VBUS"))
            return MyApp.getInstance().getString(R.string.VBUS);
        if (type.equals("VGCR"))
            return MyApp.getInstance().getString(R.string.VGCR);
        if (type.equals("VGCC"))
            return MyApp.getInstance().getString(R.string.VGCC);

        if (type.equals("MCCC"))
            return MyApp.getInstance().getString(R.string.MCCC);
        if (type.equals("MCCR"))
            return MyApp.getInstance().getString(R.string.MCCR);
        if (type.equals("MCDC"))
            return MyApp.getInstance().getString(R.string.MCDC);
        if (type.equals("MCDB"))
            return MyApp.getInstance().getString(R.string.MCDB);

        return type.toString();
    }

    public String getCardProductType() {
        return cardProductType;
    }

    public void setCardProductType(String cardProductType) {
        this.cardProductType = cardProductType;
    }

    /**
     * Builds a new card of the subclass that matches vidKartica (credit, debit or additional) and
     * copies each card field from karticka into it. vidKartica must be non-null and equal one of
     * the three CARD_TYPE constants, because only those values create an instance. The copy goes
     * through the getters, so a null status arrives as "" and the card number arrives masked.
     */
    public static MyProductKarticka getInstanceFrom(MyProductKarticka karticka, String vidKartica) {
        MyProductKarticka newKartica = null;
        if (vidKartica.equals(CARD_TYPE_CREDIT))
            newKartica = new MyProductKreditnaKarticka();
        else if (vidKartica.equals(CARD_TYPE_DEBIT))
            newKartica = new MyProductDebitnaKarticka();
        else if (vidKartica.equals(CARD_TYPE_ADDITIONAL))
            newKartica = new MyProductDopolnitelnaKarticka();

        newKartica.setVidNaKarticka(karticka.getVidNaKarticka());
        newKartica.setSmetka(karticka.getSmetka());
        newKartica.setValuta(karticka.getValuta());
        newKartica.setVaznostNaKarticka(karticka.getVaznostNaKarticka());
        newKartica.setStatus(karticka.getStatus());
        newKartica.setOdobrenKreditenLimit(karticka.getOdobrenKreditenLimit());
        newKartica.setIskoristenKreditenLimit(karticka.getIskoristenKreditenLimit());
        newKartica.setGodisnaKamatnaStapka(karticka.getGodisnaKamatnaStapka());
        newKartica.setIme(karticka.getIme());
        newKartica.setPrezime(karticka.getPrezime());
        newKartica.setPan(karticka.getPan());
        newKartica.setCardId(karticka.getCardId());
        newKartica.setProductDescription(karticka.getProductDescription());
        newKartica.setCardProductType(karticka.getCardProductType());
        newKartica.setAllowLimitChange(karticka.isAllowLimitChange());

        return newKartica;
    }
}
