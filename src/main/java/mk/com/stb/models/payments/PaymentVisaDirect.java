/*
 * Builds a Visa Direct transfer from the user's account, either to a recipient found by mobile
 * number alias or to a card number entered by hand. With a mobile number, makeEmpty starts an
 * alias lookup whose response, handled in serviceTastkFinished, fills the receiver rows and
 * decides whether recipient detail rows appear. Without one, the card layout is built at once.
 * Either path may request the country list, whose response fills the country picker and picks a
 * default. getPaymentXML serializes the fields into a VisaDirectPaymentEntity element, choosing
 * its branch by the same parameter check.
 */
package mk.com.stb.models.payments;

import android.text.TextUtils;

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

public class PaymentVisaDirect extends Payment {

    /**
     * Result of the last alias lookup that came back without error or warning; null until then,
     * and read when laying out rows and when building the mobile branch XML.
     */
    private VisaDirectAliasResult visaDirectAliasResult;
    /**
     * Given at construction; whether it carries a mobile number fixes the mode for the payment's
     * whole life, as checked in makeEmpty and isCardNumberPayment.
     */
    private VisaDirectParams visaDirectParams;

    public PaymentVisaDirect(Account account, VisaDirectParams visaDirectParams) {
        super(account);
        this.visaDirectParams = visaDirectParams;
    }

    /**
     * Resets the payment, locks the value date, then picks the layout. With a mobile number, the
     * row list is not rebuilt here; the lookup response builds it later. Without one, the card
     * layout is built immediately.
     */
    @Override
    public void makeEmpty() {
        super.makeEmpty();
        datumNaValuta.setCanChange(false);
        if (visaDirectParams != null && visaDirectParams.getMobileNumber() != null) {
            checkVisaDirectAlias(visaDirectParams.getMobileNumber());
        } else {
            setCardNumberInputLayout();
        }
        setStatus("visa_direct_payment_init_layout");
    }

    /**
     * The value date and the sender and receiver identity rows are switched to keyboard type but
     * kept read-only, while the recipient detail rows and the card number row are made editable.
     */
    @Override
    public void enable() {
        super.enable();

        datumNaValuta.setCanChange(false);
        isprakjacNaziv.setType("type_keyboard");
        isprakjacNaziv.setCanChange(false);
        isprakjacSmetka.setType("type_keyboard");
        isprakjacSmetka.setCanChange(false);
        receiverName.setType("type_keyboard");
        receiverName.setCanChange(false);
        receiverMobile.setType("type_keyboard");
        receiverMobile.setCanChange(false);
        recipientFirstName.setCanChange(true);
        recipientLastName.setCanChange(true);
        recipientAddress.setCanChange(true);
        recipientCity.setCanChange(true);
        recipientCountry.setCanChange(true);
        receiverAccount.setCanChange(true);

        setStatus("visa_direct_payment_init_layout");
    }

    /**
     * Rebuilds the rows from values already present. A non-empty receiverMobile selects the mobile
     * layout even if a card number is also set; with only a card number the card layout is used;
     * with neither, the list built by super is kept.
     */
    @Override
    protected void setLvDataSource(){
        super.setLvDataSource();
        if (receiverMobile.getValue() != null && !receiverMobile.getValue().isEmpty()) {
            setMobileInputLayout();
        } else if (receiverAccount.getValue() != null && !receiverAccount.getValue().isEmpty()) {
            setCardNumberInputLayout();
        }
    }

    @Override
    public String getTitle() {
        return "Visa Direct";
    }

    @Override
    public String getSharePaymentType() {
        return getString(R.string.share_payment_pp30);
    }

    /**
     * The placeholder is removed rather than filled, so the shared body carries no payment
     * details.
     */
    @Override
    public String getShareBody() {
        return getString(R.string.share_friendly_body).replace("{PAYMENT INFO}", "");
    }

    @Override
    public String getShortcutPaymentXML() {
        return "";
    }

    @Override
    public String getSharePaymentXML() {
        return "";
    }

    /**
     * Returns null if building the XML throws. The mobile branch writes the stored lookup's alias
     * value as RecipientAlias, or an empty alias when no lookup has succeeded.
     */
    @Override
    public String getPaymentXML(String pakjacId) {
        // The card branch is chosen when params are null or carry no mobile number, matching
        // makeEmpty.
        if (isCardNumberPayment()) {
            return getCardNumberPayment();
        } else {
            try{
                String debitAccount = getAccount().getAccountNumber();
                String jiroSECreditror = "";
                if(visaDirectAliasResult != null)
                    jiroSECreditror = visaDirectAliasResult.getVisaDirectAliasValue();
                String ammount = getUnformattedAmmount(iznos.getValue());

                String moneyXml = "";

                //sender account
                moneyXml += "<VisaDirectPaymentEntity>";
                moneyXml += "<SenderAccount>" + debitAccount + "</SenderAccount>";

                // The sender alias comes from the alias state held by the app instance, not from
                // this payment's lookup, and is written only when its status equals
                // ActiveAliasInCurrentBank.
                if(hasActiveVisaDirectAlias()) {
                    moneyXml += "<AliasType>Phone</AliasType>";
                    moneyXml += "<AliasValue>" + MyApp.getInstance().getVisaDirectAliasResult().getVisaDirectAliasValue() + "</AliasValue>";
                }

                moneyXml += "<Amount>" + ammount + "</Amount>";

                moneyXml += "<Currency>MKD</Currency>";
                moneyXml += "<RecipientAliasType>Phone</RecipientAliasType>";

                moneyXml += "<RecipientAlias>" + jiroSECreditror + "</RecipientAlias>";
                // Recipient detail elements are written under the same hasExtraFields test that
                // decides whether their rows are shown. Their text is escaped, and the country
                // element is left out when no country name matches.
                if (hasExtraFields(visaDirectAliasResult)) {
                    moneyXml += "<RecipientFirstName>" + escapeXml(recipientFirstName.getValue()) + "</RecipientFirstName>";
                    moneyXml += "<RecipientLastName>" + escapeXml(recipientLastName.getValue()) + "</RecipientLastName>";
                    moneyXml += "<RecipientAddress>" + escapeXml(recipientAddress.getValue()) + "</RecipientAddress>";
                    moneyXml += "<RecipientCity>" + escapeXml(recipientCity.getValue()) + "</RecipientCity>";

                    // A failed country lookup drops only the RecipientCountryCode element; the
                    // rest of the XML is still returned.
                    try {
                        String recipientCountryCode = getCountryByName(recipientCountry.getValue());
                        if (recipientCountryCode != null) {
                            moneyXml += "<RecipientCountryCode>" + recipientCountryCode + "</RecipientCountryCode>";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                moneyXml += "</VisaDirectPaymentEntity>";

                return moneyXml;
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Get xml for manual input card number
     *
     * @return xml for payment
     */
    private String getCardNumberPayment() {
        try {
            String debitAccount = getAccount().getAccountNumber();
            String jroRecipientPan = receiverAccount.getValue();
            String ammount = getUnformattedAmmount(iznos.getValue());

            String moneyXml = "";

            //sender account
            moneyXml += "<VisaDirectPaymentEntity>";
            moneyXml += "<SenderAccount>" + debitAccount + "</SenderAccount>";

            // Same sender alias rule as the mobile branch.
            if(hasActiveVisaDirectAlias()) {
                moneyXml += "<AliasType>Phone</AliasType>";
                moneyXml += "<AliasValue>" + MyApp.getInstance().getVisaDirectAliasResult().getVisaDirectAliasValue() + "</AliasValue>";
            }

            moneyXml += "<Amount>" + ammount + "</Amount>";

            moneyXml += "<Currency>MKD</Currency>";
            // In this branch the card number and every recipient detail field are always written,
            // because the card layout always shows those rows; the country code is the only
            // optional element.
            moneyXml += "<RecipientPAN>" + escapeXml(jroRecipientPan) + "</RecipientPAN>";

            moneyXml += "<RecipientFirstName>" + escapeXml(recipientFirstName.getValue()) + "</RecipientFirstName>";
            moneyXml += "<RecipientLastName>" + escapeXml(recipientLastName.getValue()) + "</RecipientLastName>";
            moneyXml += "<RecipientAddress>" + escapeXml(recipientAddress.getValue()) + "</RecipientAddress>";
            moneyXml += "<RecipientCity>" + escapeXml(recipientCity.getValue()) + "</RecipientCity>";

            // As in the mobile branch, a failed country lookup only omits RecipientCountryCode.
            try {
                String recipientCountryCode = getCountryByName(recipientCountry.getValue());
                if (recipientCountryCode != null) {
                    moneyXml += "<RecipientCountryCode>" + recipientCountryCode + "</RecipientCountryCode>";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            moneyXml += "</VisaDirectPaymentEntity>";

            return moneyXml;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Escapes user-entered text for use inside an XML element; null stays null.
     */
    private static String escapeXml(String value) {
        // htmlEncode replaces characters such as <, >, & and quotes with entities, so "A&B"
        // becomes "A&amp;B" inside the element.
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /* PAYMENT CONSTANTS */
    @Override
    public String getInstrument() {
        // Literal codes for this payment kind; none depends on the entered values or on the chosen
        // mode.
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

    /* API methods */

    /**
     * Looks up the Visa Direct alias registered for the given mobile number
     *
     * @param number user entered mobile number
     */
    private void checkVisaDirectAlias(String number) {
        // CheckVisaDirectAlias
        this.connect(61410,
                ServiceTaskMethods.checkVisaDirectAlias(number, "1", Integer.parseInt(MyApp.getInstance().getString(R.string.lang_id))),
                new BlueResponseTypeXMLModel(new VisaDirectAliasParser()), true, false, false, true);
    }

    /**
     * Mobile layout without filling the receiver values, for cases where they are already set.
     * lvDataSource mixes header strings and field objects, so the order of the adds is the order
     * shown. The five recipient detail rows follow the amount only when hasExtraFields holds, and
     * countries are fetched only if none are loaded yet.
     */
    private void setMobileInputLayout() {
        lvDataSource.clear();

        lvDataSource.add(datumNaValuta);
        //Sender information
        lvDataSource.add(getString(R.string.sender));
        lvDataSource.add(senderName);
        lvDataSource.add(senderAccount);
        // Recipient information
        lvDataSource.add(getString(R.string.p_primac));
        lvDataSource.add(receiverName);
        lvDataSource.add(receiverMobile);
        lvDataSource.add(iznos);

        // Sender fields are overwritten from the current account each time the layout is built.
        senderName.setValue(getAccount().getAccountName());
        senderAccount.setValue(getAccount().getAccountNumber());

        if (hasExtraFields(visaDirectAliasResult)) {
            lvDataSource.add(recipientFirstName);
            lvDataSource.add(recipientLastName);
            lvDataSource.add(recipientAddress);
            lvDataSource.add(recipientCity);
            lvDataSource.add(recipientCountry);

            if (countriesValues.isEmpty()) {
                getCountries();
            }
        }

        refreshPaymentFields();
    }

    /**
     * Card layout: the card number row replaces the receiver name and mobile rows, and the five
     * recipient detail rows are always present, so the country list is requested whenever it is
     * still empty.
     */
    private void setCardNumberInputLayout() {
        lvDataSource.clear();

        lvDataSource.add(datumNaValuta);
        //Sender information
        lvDataSource.add(getString(R.string.sender));
        lvDataSource.add(senderName);
        lvDataSource.add(senderAccount);
        // Recipient information
        lvDataSource.add(getString(R.string.p_primac));
        lvDataSource.add(receiverAccount);
        lvDataSource.add(iznos);

        lvDataSource.add(recipientFirstName);
        lvDataSource.add(recipientLastName);
        lvDataSource.add(recipientAddress);
        lvDataSource.add(recipientCity);
        lvDataSource.add(recipientCountry);

        senderName.setValue(getAccount().getAccountName());
        senderAccount.setValue(getAccount().getAccountNumber());

        if (countriesValues.isEmpty()) {
            getCountries();
        }

        refreshPaymentFields();
    }

    /**
     * Builds the mobile layout from a lookup result and fills the receiver rows from it; a null
     * result leaves the list untouched. Unlike setMobileInputLayout, it does not fetch countries;
     * serviceTastkFinished does that afterwards.
     */
    private void populatePaymentDetails(VisaDirectAliasResult visaDirectAliasResult) {
        if (visaDirectAliasResult == null) return;
        lvDataSource.clear();

        lvDataSource.add(datumNaValuta);
        //Sender information
        lvDataSource.add(getString(R.string.sender));
        lvDataSource.add(senderName);
        lvDataSource.add(senderAccount);
        // Recipient information
        lvDataSource.add(getString(R.string.p_primac));
        lvDataSource.add(receiverName);
        lvDataSource.add(receiverMobile);
        lvDataSource.add(iznos);

        senderName.setValue(getAccount().getAccountName());
        senderAccount.setValue(getAccount().getAccountNumber());

        String firstName = visaDirectAliasResult.getName() != null ? visaDirectAliasResult.getName() : "";
        String lastName = visaDirectAliasResult.getSurname() != null ? visaDirectAliasResult.getSurname() : "";
        // A null name or surname counts as empty and the join is trimmed, so name "X" with no
        // surname gives "X", and two nulls give an empty string.
        String fullName = (firstName + " " + lastName).trim();

        String receiverMobileNumber = visaDirectAliasResult.getVisaDirectAliasValue();
        receiverName.setValue(fullName);
        receiverMobile.setValue(receiverMobileNumber);

        // Both branches refresh the fields; the detail rows are added after the amount only for a
        // cross-border result or an already entered city.
        if (!hasExtraFields(visaDirectAliasResult)) {
            refreshPaymentFields();
        } else {
            lvDataSource.add(recipientFirstName);
            lvDataSource.add(recipientLastName);
            lvDataSource.add(recipientAddress);
            lvDataSource.add(recipientCity);
            lvDataSource.add(recipientCountry);

            refreshPaymentFields();
        }
    }

    /**
     * && binds tighter than ||, so this is true for a cross-border alias result, or, whatever the
     * result, when recipientCity is non-empty. A null result with city "X" gives true; a null
     * result with an empty city gives false.
     */
    private boolean hasExtraFields(VisaDirectAliasResult visaDirectAliasResult) {
        return visaDirectAliasResult != null && Objects.equals(visaDirectAliasResult.getPaymentType(), "AliasCrossBorderPayment")
                || recipientCity.getValue() != null && !recipientCity.getValue().isEmpty(); // or the extra fields were already filled in
    }

    /**
     * @return true when no parameters or no mobile number were given
     */
    private boolean isCardNumberPayment() {
        return visaDirectParams == null || visaDirectParams.getMobileNumber() == null;
    }

    /**
     * The response arrives in serviceTastkFinished under id 8423, which must match the check
     * there. The lang_id string resource must parse as an integer, or this throws.
     */
    private void getCountries() {
        this.connect(8423, ServiceTaskMethods.getVisaDirectCountries(Integer.parseInt(getString(R.string.lang_id))), new BlueResponseTypeXMLModel(new CountriesParser()), true, false, false, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void serviceTastkFinished(int responseId, List<?> list, Object[] extra_data, boolean is_loader, boolean is_pull_refresh, HttpURLConnection connection) {
        // The parent handler runs first, and the session is renewed for every response, including
        // ids this class does not handle.
        super.serviceTastkFinished(responseId, list, extra_data, is_loader, is_pull_refresh, connection);
        Api.renewUserSession();

        if (responseId == 61410) {
            // Only the first element is read, so an alias response must hold at least one result.
            VisaDirectAliasResult task = (VisaDirectAliasResult) list.get(0);
            // Stop on error or warning results
            if (Objects.equals(task.getMessageTypeId(), MessageTypeId.ERROR_MESSAGE.id) || Objects.equals(task.getMessageTypeId(), MessageTypeId.WARNING.id)) {
                // On an error or warning, only the message is shown; the earlier lookup result and
                // the rows stay as they were.
                Api.showToast(task.getMessageContent());
                return;
            }
            visaDirectAliasResult = task;
            populatePaymentDetails(visaDirectAliasResult);

            // Countries are requested on every cross-border result, even if already loaded,
            // because populatePaymentDetails does not fetch them.
            if (hasExtraFields(visaDirectAliasResult)) {
                getCountries();
            }
        } else if (responseId == 8423) {
            // getCountryByCode and getCountryByName look for the name at index 0 and the code at
            // index 2 of the picker rows built here.
            setCountriesValues(((List<mk.com.stb.models.Country>) list));
            recipientCountry.setValues(getMultivalues("field_visa_nalogoprimac_drzava_kod"));

            // fall back to the default country code when none is selected
            String currentCountryId = recipientCountry.getValue();
            if (currentCountryId == null || currentCountryId.isEmpty()) {
                currentCountryId = "807";
            }
            // Turns the stored code into its display name. If the field already holds a name,
            // isValidNumber fails, null comes back, and the field and rows are left unchanged.
            String value = getCountryByCode(currentCountryId);
            if (value != null) {
                recipientCountry.setValue(value);
                refreshPaymentFields();
            }
        }
    }

    /**
     * @param code Country code e.g. 807
     * @return Name of country
     */
    private String getCountryByCode(String code) {
        // Linear search over the picker rows, skipping rows with fewer than three entries. A code
        // returns index 0 of the first row whose index 2 equals it; a null, empty or non-numeric
        // code returns null without searching.
        try {
            // check if parameter is valid
            if (code == null || code.isEmpty() || !isValidNumber(code)) {
                return null;
            }

            for (String[] country : recipientCountry.getValues()) {
                if (country.length < 3) continue;

                if (code.equals(country[2])) {
                    return country[0];
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param name Name of country
     * @return Country code e.g. 807
     */
    private String getCountryByName(String name) {
        // Inverse of getCountryByCode: an exact, case-sensitive match on index 0 returns index 2
        // of the first matching row. No match, an empty name or an exception gives null.
        try {
            // check if parameter is valid
            if (name == null || name.isEmpty()) {
                return null;
            }

            for (String[] country : recipientCountry.getValues()) {
                if (country.length < 3) continue;

                if (name.equals(country[0])) {
                    return country[2];
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // region utils
    private boolean hasActiveVisaDirectAlias() {
        // Reads the alias state held by the app instance, so it reflects the sender's own
        // registration, not the recipient lookup stored in this payment.
        return MyApp.getInstance().getVisaDirectAliasResult() != null
                && MyApp.getInstance().getVisaDirectAliasResult().getVisaDirectAliasStatus() != null
                && Objects.equals(MyApp.getInstance().getVisaDirectAliasResult().getVisaDirectAliasStatus(), "ActiveAliasInCurrentBank");
    }

    /**
     * Trims the input and turns a decimal comma into a dot before parsing, so "1,5" and " 807 "
     * are valid while "abc" or a blank string is not. The converted copy is used only for this
     * check.
     */
    public static boolean isValidNumber(String str) {
        if (str == null || str.trim().isEmpty()) return false;

        str = str.trim().replace(",", ".");
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    //endregion

    @Override
    public String getGoogleAnalyticsScreenName() {
        return "Nalog VisaDirect";
    }

    @Override
    public boolean isObserver() {
        return true;
    }
}
