/*
 * Models an international Visa Direct payment that works in one of two modes chosen from
 * visaDirectParams. When a mobile number is present, makeEmpty sends an alias check (task 61410).
 * A response that is not an error or warning is kept in visaDirectAliasResult, and the list is
 * rebuilt with the recipient name and phone from it. serviceTastkFinished then requests the
 * country list (task 8423) to fill the recipient country choices. When params exist but carry no
 * mobile number, the list shows receiverAccount and that value becomes the recipient alias.
 * getPaymentXML reads the stored alias result and the recipient detail fields, so its output
 * depends on whether the callbacks have run.
 */
package mk.com.stb.models.payments;

import android.text.TextUtils;
import android.util.Log;

import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Objects;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.account.Account;
import mk.com.stb.models.migration.MessageTypeId;
import mk.com.stb.modules.mbanking.visadirect.VisaDirectAliasResult;
import mk.com.stb.modules.mbanking.visadirect.VisaDirectParams;
import mk.com.stb.parsers.CountriesParser;
import mk.com.stb.parsers.VisaDirectAliasParser;

public class PaymentVisaDirectInternational extends Payment {
    protected PaymentField receiverName;
    protected PaymentField receiverMobile;
    protected PaymentField senderName;
    protected PaymentField senderAccount;
    private VisaDirectParams visaDirectParams;
    /**
     * Null until a successful alias check; set only by the two service callbacks and read by
     * getPaymentXML, which uses an empty alias while it is null.
     */
    private VisaDirectAliasResult visaDirectAliasResult;

    public PaymentVisaDirectInternational(Account account, VisaDirectParams visaDirectParams){
        super(account);
        this.visaDirectParams = visaDirectParams;
    }

    @Override
    protected void init() {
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
        datumNaValuta.setCanChange(false);

        // Only phone mode sends the alias check; with no params, or params without a mobile
        // number, no request is made.
        if(visaDirectParams != null && visaDirectParams.getMobileNumber() != null) {
            checkVisaDirectAlias(visaDirectParams.getMobileNumber());
        }

        setStatus("visa_direct_payment_init_layout");
    }

    @Override
    public void enable() {
        super.enable();
        datumNaValuta.setCanChange(false);
        // Sender fields and the receiver name and phone fields become read-only; the recipient
        // detail fields are not changed here.
        isprakjacNaziv.setCanChange(false);
        isprakjacSmetka.setCanChange(false);
        receiverName.setCanChange(false);
        receiverMobile.setCanChange(false);
    }

    @Override
    protected void setLvDataSource() {
        super.setLvDataSource();
        // A null result builds the list without alias data, including every recipient detail row.
        populatePaymentDetails(null);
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
        return getString(R.string.visa_direct_payment);
    }

    @Override
    public String getShareBody() {
        String body = getString(R.string.share_friendly_body);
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
        String payment = "";
        String senderAccount;
        String refAlias;
        String refStringArray[];
        try {
            senderAccount = getAccount().getAccountNumber();

            if (visaDirectAliasResult != null) refAlias = visaDirectAliasResult.getVisaDirectAliasValue();
            else refAlias = "";

            // Card mode sends the typed card value; phone mode sends the stored alias, or an empty
            // string when no check has succeeded, which xmlText leaves as an empty element.
            String recipientAlias = isCardNumberPayment() ? receiverAccount.getValue() : refAlias;

            // As in the card payment, direct "true" omits AliasValue; otherwise it is read from
            // the app-wide alias result, not from visaDirectAliasResult.
            if(!Objects.equals(direct, "true")) payment += "<VisaDirectPaymentEntity><AliasValue>"+ xmlText(MyApp.getInstance().getVisaDirectAliasResult().getVisaDirectAliasValue()) + "</AliasValue>";
            else                                payment += "<VisaDirectPaymentEntity>";

            payment += "<SenderAccount>"+ xmlText(senderAccount) +"</SenderAccount>";

            payment +=  "<AliasType>Phone</AliasType>";

            payment += "<Amount>"+ xmlText(iznos.getValue()) +"</Amount>";

            payment += "<Currency>MKD</Currency>";

            payment += "<RecipientAliasType>Phone</RecipientAliasType>";

            payment += "<RecipientAlias>"+ xmlText(recipientAlias) +"</RecipientAlias>";

            payment += "<RecipientFirstName>" + xmlText(recipientFirstName.getValue()) + "</RecipientFirstName>";

            payment += "<RecipientLastName>" + xmlText(recipientLastName.getValue()) + "</RecipientLastName>";

            payment += "<RecipientAddress>" + xmlText(recipientAddress.getValue()) + "</RecipientAddress>";

            payment += "<RecipientCity>" + xmlText(recipientCity.getValue()) + "</RecipientCity>";

            try {
                // The country code is the first string of the third entry in the country field's
                // values; any failure here is caught so the XML still closes, just without
                // RecipientCountryCode.
                refStringArray = (String[]) recipientCountry.getValues().get(2);
                String refString = refStringArray[0];
                payment += "<RecipientCountryCode>" + xmlText(refString) + "</RecipientCountryCode>";
            }catch (Exception e){
                e.printStackTrace();
            }
            payment += "</VisaDirectPaymentEntity>";

            Log.d("VALUE", payment);
            return payment;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when building fails; callers get null rather than partial XML.
        return null;
    }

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

    private void checkVisaDirectAlias(String aliasValue){
        // Task id 61410 routes the response in both callbacks; the request carries the alias, this
        // type string and the language id parsed from resources, so a non-numeric lang_id throws
        // NumberFormatException.
        String aliasType = "1";

        connect(
                61410,
                ServiceTaskMethods.checkVisaDirectAlias(aliasValue, aliasType, Integer.parseInt(MyApp.getInstance().getString(R.string.lang_id))),
                new BlueResponseTypeXMLModel(new VisaDirectAliasParser()),
                true,
                false,
                false,
                true);
    }

    private void populatePaymentDetails(VisaDirectAliasResult result){
        // Rows are rebuilt from scratch. In card mode with no result the list holds 12 rows: date,
        // sender heading, sender name and account, recipient heading, receiverAccount, amount,
        // first and last name, address, city, country. Phone mode shows receiverName and
        // receiverMobile instead of receiverAccount and holds 13.
        lvDataSource.clear();

        lvDataSource.add(datumNaValuta);
        lvDataSource.add(getString(R.string.sender));
        lvDataSource.add(senderName);
        lvDataSource.add(senderAccount);
        lvDataSource.add(getString(R.string.p_primac));

        if(isCardNumberPayment()){
            lvDataSource.add(receiverAccount);
        } else {
            lvDataSource.add(receiverName);
            lvDataSource.add(receiverMobile);
        }

        lvDataSource.add(iznos);
        if(isCardNumberPayment()){
            lvDataSource.add(recipientFirstName);
            lvDataSource.add(recipientLastName);
        }

        senderName.setValue(getAccount().getAccountName());
        senderAccount.setValue(getAccount().getAccountNumber());

        // First and last name rows are added here only in phone mode, because card mode already
        // added them after the amount.
        if(result == null) {
            if(!isCardNumberPayment()){
                lvDataSource.add(recipientFirstName);
                lvDataSource.add(recipientLastName);
            }
            lvDataSource.add(recipientAddress);
            lvDataSource.add(recipientCity);
            lvDataSource.add(recipientCountry);
            return;
        }

        // Missing parts become empty strings and trim drops the joining space: name "Ana" with a
        // null surname gives "Ana", and both null give an empty string.
        String name = result.getName() != null ?  result.getName() : "";
        String surname = result.getSurname() != null ?  result.getSurname() : "";
        name = (name + " " +  surname).trim();

        String mobile = result.getVisaDirectAliasValue();

        receiverName.setValue(name);
        receiverMobile.setValue(mobile);
        refreshPaymentFields();

        lvDataSource.add(recipientFirstName);
        lvDataSource.add(recipientLastName);
        lvDataSource.add(recipientAddress);
        lvDataSource.add(recipientCity);
        lvDataSource.add(recipientCountry);

        // Fields are refreshed once after the receiver values are set and again after the
        // remaining rows are appended.
        refreshPaymentFields();
    }

    private boolean isCardNumberPayment(){
        // Card mode needs params with no mobile number; null params count as phone mode for the
        // list layout, though makeEmpty sends no alias check then.
        return visaDirectParams != null && visaDirectParams.getMobileNumber() == null;
    }

    private void getCountries(){
        // Called only after a successful alias check in serviceTastkFinished; task id 8423 routes
        // the response back to that callback.
        int langId = Integer.parseInt(getString(R.string.lang_id));
        connect(
                8423,
                ServiceTaskMethods.getVisaDirectCountries(langId),
                new BlueResponseTypeXMLModel(new CountriesParser()),
                true,
                false,
                false,
                true);
    }

    @Override
    public void serviceTastkFinished(int taskID, List<?> data, Object[] params, boolean isNetworkTask, boolean isPostRecieve, HttpURLConnection httpConnection) {
        super.serviceTastkFinished(taskID, data, params, isNetworkTask, isPostRecieve, httpConnection);
        // The user session is renewed for every finished task, whatever its id.
        Api.renewUserSession();
        if(taskID == 61410){
            // The first data item is taken as the parsed alias result; an error or warning message
            // type only shows its text as a toast and leaves the stored result and the list
            // unchanged.
            VisaDirectAliasResult result = (VisaDirectAliasResult) data.get(0);
            if(Objects.equals(result.getMessageTypeId(), MessageTypeId.ERROR_MESSAGE.id) || Objects.equals(result.getMessageTypeId(), MessageTypeId.WARNING.id) ){
                Api.showToast(result.getMessageContent());
            }
            else {
                visaDirectAliasResult = result;
                populatePaymentDetails(result);
                getCountries();
            }
        }
        else if(taskID == 8423){
            // The country list is stored first, then the recipient country choices are read back
            // under the field name field_visa_nalogoprimac_drzava_kod.
            setCountriesValues((List) data);
            recipientCountry.setValues(getMultivalues("field_visa_nalogoprimac_drzava_kod"));
        }
    }

    @Override
    public void serviceTastkPostExecute(int taskID, List<?> data, Object[] params, boolean isNetworkTask, boolean isPostRecieve, HttpURLConnection httpConnection) {
        super.serviceTastkPostExecute(taskID, data, params, isNetworkTask, isPostRecieve, httpConnection);
        // Repeats the alias handling without the countries request or session renewal; if both
        // callbacks handle the same response, the list is simply rebuilt because
        // populatePaymentDetails clears it first.
        if(taskID == 61410){
            VisaDirectAliasResult result = (VisaDirectAliasResult) data.get(0);
            if(Objects.equals(result.getMessageTypeId(), MessageTypeId.ERROR_MESSAGE.id) || Objects.equals(result.getMessageTypeId(), MessageTypeId.WARNING.id) ){
                Api.showToast(result.getMessageContent());
            }
            else {
                visaDirectAliasResult = result;
                populatePaymentDetails(result);
            }
        }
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
