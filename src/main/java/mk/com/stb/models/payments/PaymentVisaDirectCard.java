/*
 * Models a Visa Direct card payment on top of the shared Payment form. init adds four fields for
 * sender name, sender account, recipient name and recipient phone. populatePaymentDetails arranges
 * the rows shown in the list and pre-fills the sender from the account, and enable turns the
 * fields read-only. getPaymentXML assembles the request body from the account number, the amount
 * and the receiverAccount value. The methods that touch the four new fields rely on init having
 * assigned them first; sharing and shortcut XML are empty, and the instrument, type and analytics
 * values are fixed strings.
 */
package mk.com.stb.models.payments;

import android.text.TextUtils;
import android.util.Log;

import java.util.Objects;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.models.account.Account;
import mk.com.stb.modules.mbanking.visadirect.VisaDirectParams;

public class PaymentVisaDirectCard extends Payment {
    protected PaymentField receiverName;
    protected PaymentField receiverMobile;
    protected PaymentField senderName;
    protected PaymentField senderAccount;

    private VisaDirectParams visaDirectParams;

    public PaymentVisaDirectCard(Account account, VisaDirectParams visaDirectParams){
        super(account);
        this.visaDirectParams = visaDirectParams;
    }

    @Override
    protected void init() {
        // The base fields are set up first; the four fields created below are then registered
        // through addPaymentField, each identified by its name string.
        super.init();

        /**
         * Nalogodavac
         */

        senderName = new PaymentField();
        senderName.setName("field_visa_nalogodavac_naziv");
        senderName.setLabel(getString(R.string.visa_sender_name));
        senderName.setInputType("input_type_text");
        addPaymentField(senderName);

        senderAccount = new PaymentField();
        senderAccount.setName("field_visa_nalogodavac_smetka");
        senderAccount.setLabel(getString(R.string.visa_sender_account));
        senderAccount.setInputType("input_type_numeric_text");
        addPaymentField(senderAccount);

        /**
         * Nalogoprimac
         */

        receiverName = new PaymentField();
        receiverName.setName("field_visa_nalogoprimac_naziv");
        receiverName.setLabel(getString(R.string.visa_recipient_name));
        receiverName.setInputType("input_type_text");
        addPaymentField(receiverName);

        receiverMobile = new PaymentField();
        receiverMobile.setName("field_visa_nalogoprimac_alias");
        receiverMobile.setLabel(getString(R.string.visa_recipient_phone));
        receiverMobile.setInputType("input_type_text");
        addPaymentField(receiverMobile);
    }

    @Override
    public void makeEmpty() {
        super.makeEmpty();
        // After the base reset the value date stays fixed and the status switches to the Visa
        // Direct init layout name.
        datumNaValuta.setCanChange(false);
        setStatus("visa_direct_payment_init_layout");
    }

    @Override
    public void enable() {
        super.enable();
        datumNaValuta.setCanChange(false);
        // Runs after the base enable so these settings take effect last: every listed field is
        // shown as a keyboard-type field but cannot be edited.
        isprakjacNaziv.setType("type_keyboard");
        isprakjacNaziv.setCanChange(false);
        isprakjacSmetka.setType("type_keyboard");
        isprakjacSmetka.setCanChange(false);
        senderName.setType("type_keyboard");
        senderName.setCanChange(false);
        senderAccount.setType("type_keyboard");
        senderAccount.setCanChange(false);
        receiverName.setType("type_keyboard");
        receiverName.setCanChange(false);
        receiverMobile.setType("type_keyboard");
        receiverMobile.setCanChange(false);
    }

    @Override
    protected void setLvDataSource() {
        super.setLvDataSource();
        // populatePaymentDetails clears the list first, so the rows the base call added are
        // replaced, not appended to.
        populatePaymentDetails();
    }

    @Override
    public String getTitle() {
        return "Visa Direct";
    }

    @Override
    protected void setAdditionalButtons() {
        super.setAdditionalButtons();
    }

    @Override
    public String getSharePaymentType() {
        return getString(R.string.share_payment_pp30);
    }

    @Override
    public String getShareBody() {
        String body = getString(R.string.share_friendly_body);
        // The placeholder is replaced with an empty string, so the shared text carries no payment
        // details.
        return body.replace("{PAYMENT INFO}", "");
    }

    @Override
    public String getShortcutPaymentXML() {
        return "";
    }

    @Override
    public String getSharePaymentXML() {
        return "";
    }

    @Override
    public String getPaymentXML(String direct) {
        // When direct equals "true" the entity opens without an AliasValue element; any other
        // value, null included, adds AliasValue taken from the app-wide alias result. Any
        // exception while building returns null instead of a partial string.
        String payment = "";
        try {
            // The sender account comes from the account object, not from the senderAccount field
            // value.
            String senderAccount = getAccount().getAccountNumber();

            if(!Objects.equals(direct, "true")) payment += "<VisaDirectPaymentEntity><AliasValue>"+ xmlText(MyApp.getInstance().getVisaDirectAliasResult().getVisaDirectAliasValue()) + "</AliasValue>";
            else                                payment += "<VisaDirectPaymentEntity>";

            payment += "<SenderAccount>"+ xmlText(senderAccount) +"</SenderAccount>";

            payment +=  "<AliasType>Phone</AliasType>";

            payment += "<Amount>"+ xmlText(iznos.getValue()) +"</Amount>";

            payment += "<Currency>MKD</Currency>";

            payment += "<RecipientAliasType>Phone</RecipientAliasType>";

            // The recipient alias is the value typed into receiverAccount; the alias types and the
            // currency around it are fixed.
            payment += "<RecipientAlias>"+ xmlText(receiverAccount.getValue()) +"</RecipientAlias>";

            payment += "</VisaDirectPaymentEntity>";

            return payment;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * String.valueOf turns null into the text "null" rather than throwing. htmlEncode then escapes
     * markup characters, so "A&B" becomes "A&amp;B".
     */
    private static String xmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public String getInstrument() {
        return "0";
    }

    @Override
    public String getInstrumentType() {
        return "PP30";
    }

    @Override
    public String getType() {
        return "10";
    }

    private void populatePaymentDetails(){
        // Cleared first so repeated calls rebuild the list instead of duplicating rows; the two
        // strings are section headings placed between field rows.
        lvDataSource.clear();

        lvDataSource.add(datumNaValuta);
        lvDataSource.add(getString(R.string.sender));
        lvDataSource.add(senderName);
        lvDataSource.add(senderAccount);
        lvDataSource.add(getString(R.string.p_primac));
        lvDataSource.add(receiverAccount);
        lvDataSource.add(iznos);
        lvDataSource.add(recipientFirstName);
        lvDataSource.add(recipientLastName);

        // Sender values are filled from the account after the rows are added, and
        // refreshPaymentFields is called once all rows and values are in place.
        senderName.setValue(getAccount().getAccountName());
        senderAccount.setValue(getAccount().getAccountNumber());

        refreshPaymentFields();
    }

    @Override
    public String getGoogleAnalyticsScreenName() {
        return "Nalog VisaDirect";
    }

    @Override
    public boolean isObserver() {
        return true;
    }
}
