package mk.com.stb.models.payments;

import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.account.Account;
import mk.com.stb.models.kts.AttachmentFile;
import mk.com.stb.models.kts.KtsCode;
import mk.com.stb.models.kts.KtsCountry;
import mk.com.stb.models.kts.KtsProvisionAccount;
import mk.com.stb.modules.mbanking.payments.codes.KtsCodesFragment;
import mk.com.stb.parsers.PaymentParser;

/**
 * KTS payment form for SEPA and SWIFT transfers. init builds the fields, makeEmpty resets them,
 * enable unlocks them, setLvDataSource orders the visible rows, onValidate applies the rules, and
 * getPaymentXML serializes the form into a Payment1450Rq document.
 */
public class PaymentKTS extends Payment {
    private static final boolean DISABLE_VALIDATIONS = false;
    
    // International type constants
    public static final String INTERNATIONAL_TYPE_SEPA = "SEPA";
    public static final String INTERNATIONAL_TYPE_SWIFT = "SWIFT";
    
    // Charge type constants
    public static final String CHARGE_TYPE_OUR = "OUR";
    public static final String CHARGE_TYPE_SHA = "SHA";
    public static final String CHARGE_TYPE_BEN = "BEN";
    
    // Field declarations
    protected PaymentField internationalType;
    protected PaymentField valuta;
    protected PaymentField plakacStatus;
    protected PaymentField primacStatus;
    protected PaymentField datumNaProcesiranje;
    protected PaymentField primacNaziv;
    protected PaymentField primacAdresa;
    protected PaymentField primacGrad;
    protected PaymentField primacZemja;
    protected PaymentField primacSmetkaIBAN;
    protected PaymentField bicSwift;
    protected PaymentField celNaPlakanje;
    protected PaymentField sifra;
    protected PaymentField sifraOpis;
    protected PaymentField chargeType;
    protected PaymentField provisionAccount;
    protected PaymentField bankIdentifier;
    
    // Data lists
    private List<KtsCountry> sepaCountries;
    private List<KtsCountry> swiftCountries;
    private List<KtsCode> purposeCodes;
    private List<KtsProvisionAccount> provisionAccounts;
    private List<AttachmentFile> attachments;

    /**
     * Optional preselected international type (SEPA or SWIFT).
     * When set, the international type is fixed to this value.
     */
    private String preselectedInternationalType;

    /**
     * Sets the preselected international type.
     * @param type "SEPA" or "SWIFT" to preselect, or null for no preselection
     */
    public void setPreselectedInternationalType(String type) {
        this.preselectedInternationalType = type;
    }

    /**
     * Gets the preselected international type.
     * @return The preselected type or null if none
     */
    public String getPreselectedInternationalType() {
        return preselectedInternationalType;
    }

    public PaymentKTS(Account nalogodavacSmetka) {
        super(nalogodavacSmetka);
    }

    @Override
    protected void init() {
        // The base fields must exist first, because setLvDataSource and the XML reference them
        // alongside the KTS fields.
        super.init();

        // International type (SEPA/SWIFT) - at top of form
        internationalType = new PaymentField();
        internationalType.setName("field_kts_international_type");
        internationalType.setLabel(getString(R.string.kts_international_type));
        internationalType.setType("type_dropdown");
        internationalType.setValues(getInternationalTypeValues());
        internationalType.setCanChange(true);
        internationalType.setValuePosition(0);
        addPaymentField(internationalType);

        // Currency (Валута)
        valuta = new PaymentField();
        valuta.setName("field_kts_valuta");
        valuta.setLabel(getString(R.string.kts_currency));
        valuta.setType("type_dropdown");
        valuta.setCanChange(true);
        valuta.setValuePosition(0);
        addPaymentField(valuta);

        // Payer status (Плакач Статус) - readonly, L=Local/F=Foreign
        plakacStatus = new PaymentField();
        plakacStatus.setName("field_kts_plakac_status");
        plakacStatus.setLabel(getString(R.string.kts_plakac_status));
        plakacStatus.setType("type_none");
        plakacStatus.setCanChange(false);
        plakacStatus.setValuePosition(0);
        addPaymentField(plakacStatus);

        // Receiver status (Примач Статус) - readonly
        primacStatus = new PaymentField();
        primacStatus.setName("field_kts_primac_status");
        primacStatus.setLabel(getString(R.string.kts_primac_status));
        primacStatus.setType("type_none");
        primacStatus.setCanChange(false);
        primacStatus.setValuePosition(0);
        addPaymentField(primacStatus);

        // Date of processing (Датум на процесирање) - readonly, today's date
        datumNaProcesiranje = new PaymentField();
        datumNaProcesiranje.setName("field_kts_datum_na_procesiranje");
        datumNaProcesiranje.setLabel(getString(R.string.kts_datum_na_procesiranje));
        datumNaProcesiranje.setType("type_none");
        datumNaProcesiranje.setCanChange(false);
        addPaymentField(datumNaProcesiranje);

        // Receiver name (Примач нaзив) - text field (regex: ^[A-Z0-9 .,\-+()]+$)
        primacNaziv = new PaymentField();
        primacNaziv.setName("field_kts_primac_naziv");
        primacNaziv.setLabel(getString(R.string.kts_primac_naziv));
        primacNaziv.setInputType("input_type_text");
        // Only uppercase letters, digits, space and . , - + ( ) are accepted. Lowercase input
        // fails this pattern even though the XML uppercases the value.
        primacNaziv.setValidationExpression("^[A-Z0-9 .,\\-+()]+$");
        addPaymentField(primacNaziv);

        // Receiver address (Примач адреса) - text field max 35 chars
        primacAdresa = new PaymentField();
        primacAdresa.setName("field_kts_primac_adresa");
        primacAdresa.setLabel(getString(R.string.kts_primac_adresa));
        primacAdresa.setInputType("input_type_text");
        primacAdresa.setMaxLenght(35);
        // The pattern allows 1 to 35 characters, so an empty address also fails validation.
        primacAdresa.setValidationExpression("^[A-Z0-9 .,\\-+()]{1,35}$");
        addPaymentField(primacAdresa);

        // Receiver city (Примач Град) - text field max 35 chars
        primacGrad = new PaymentField();
        primacGrad.setName("field_kts_primac_grad");
        primacGrad.setLabel(getString(R.string.kts_primac_grad));
        primacGrad.setInputType("input_type_text");
        primacGrad.setMaxLenght(35);
        primacGrad.setValidationExpression("^[A-Z0-9 .,\\-+()]{1,35}$");
        addPaymentField(primacGrad);

        // Receiver country (Примач Земја) - dropdown
        primacZemja = new PaymentField();
        primacZemja.setName("field_kts_primac_zemja");
        primacZemja.setLabel(getString(R.string.kts_primac_zemja));
        primacZemja.setType("type_dropdown");
        primacZemja.setCanChange(true);
        primacZemja.setValuePosition(0);
        addPaymentField(primacZemja);

        // Receiver IBAN account - text field
        primacSmetkaIBAN = new PaymentField();
        primacSmetkaIBAN.setName("field_kts_primac_smetka_iban");
        primacSmetkaIBAN.setLabel(getString(R.string.kts_primac_smetka_iban));
        primacSmetkaIBAN.setInputType("input_type_text_numeric");
        primacSmetkaIBAN.setValidationExpression("^[A-Z0-9 .,\\-+()]+$");
        addPaymentField(primacSmetkaIBAN);

        // BIC SWIFT - text field (regex: ^[A-Z]{6}[A-Z0-9]{2}([A-Z0-9]{3})?$)
        bicSwift = new PaymentField();
        bicSwift.setName("field_kts_bic_swift");
        bicSwift.setLabel(getString(R.string.kts_bic_swift));
        bicSwift.setInputType("input_type_text_numeric");
        // The pattern is six letters, two letters or digits, and an optional three more, giving 8
        // or 11 characters. "ABCDMK22" and "ABCDMK22XXX" pass; a 10-character value does not.
        bicSwift.setValidationExpression("^[A-Z]{6}[A-Z0-9]{2}([A-Z0-9]{3})?$");
        bicSwift.setInvalidAlert(getString(R.string.kts_error_bic_invalid));
        addPaymentField(bicSwift);

        // Purpose of payment (Цел на плакање) - text field
        celNaPlakanje = new PaymentField();
        celNaPlakanje.setName("field_kts_cel_na_plakanje");
        celNaPlakanje.setLabel(getString(R.string.kts_cel_na_plakanje));
        celNaPlakanje.setInputType("input_type_text");
        celNaPlakanje.setMaxLenght(105);
        addPaymentField(celNaPlakanje);

        // Purpose code (Шифра) - keyboard input
        sifra = new PaymentField();
        sifra.setName("field_kts_sifra");
        sifra.setLabel(getString(R.string.kts_sifra));
        sifra.setType("type_keyboard");
        sifra.setCanChange(true);
        sifra.setInputType("input_type_only_numeric");
        // The purpose code is limited to at most four digits.
        sifra.setMaxLenght(4);
        addPaymentField(sifra);

        // Purpose description (Шифра Опис) - readonly, auto-filled by code
        sifraOpis = new PaymentField();
        sifraOpis.setName("field_kts_sifra_opis");
        sifraOpis.setLabel(getString(R.string.kts_sifra_opis));
        sifraOpis.setType("type_none");
        sifraOpis.setCanChange(false);
        addPaymentField(sifraOpis);

        // Charge type - dropdown OUR/SHA/BEN
        chargeType = new PaymentField();
        chargeType.setName("field_kts_charge_type");
        chargeType.setLabel(getString(R.string.kts_charge_type));
        chargeType.setType("type_dropdown");
        chargeType.setCanChange(true);
        chargeType.setValuePosition(0);
        addPaymentField(chargeType);

        // Provision account (Провизија Сметка) - dropdown
        provisionAccount = new PaymentField();
        provisionAccount.setName("field_kts_provision_account");
        provisionAccount.setLabel(getString(R.string.kts_provision_account));
        provisionAccount.setType("type_dropdown");
        provisionAccount.setCanChange(true);
        provisionAccount.setValuePosition(0);
        addPaymentField(provisionAccount);

        // Bank identifier (BSB/TRANZIT/IFSC/ABA)
        bankIdentifier = new PaymentField();
        bankIdentifier.setName("field_kts_bank_identifier");
        bankIdentifier.setLabel(getString(R.string.kts_bank_identifier));
        bankIdentifier.setInputType("input_type_text");
        bankIdentifier.setType("type_keyboard");
        bankIdentifier.setCanChange(true);
        addPaymentField(bankIdentifier);

        // Initialize data lists
        sepaCountries = new ArrayList<>();
        swiftCountries = new ArrayList<>();
        purposeCodes = new ArrayList<>();
        provisionAccounts = new ArrayList<>();
        attachments = new ArrayList<>();
    }

    @Override
    public void makeEmpty() {
        super.makeEmpty();

        // The payer account stays fixed for this form in both makeEmpty and enable.
        enablePayerAccountChange(false);

        // Set default international type (use preselected if provided)
        String defaultIntType = preselectedInternationalType != null ?
                preselectedInternationalType : INTERNATIONAL_TYPE_SEPA;

        // If preselected type is provided, lock the dropdown
        if (preselectedInternationalType != null) {
            internationalType.setType("type_none");
            internationalType.setCanChange(false);
        } else {
            internationalType.setType("type_dropdown");
            internationalType.setCanChange(true);
        }
        internationalType.setValues(getInternationalTypeValues());
        internationalType.setValue(defaultIntType);

        // Currency - readonly; EUR for SEPA, account currency for SWIFT
        valuta.setType("type_none");
        if (isSEPA()) {
            valuta.setValue("EUR");
        } else {
            // SWIFT uses the payer account's currency. Without an account it falls back to EUR.
            valuta.setValue(getAccount() != null ? getAccount().getCurrency() : "EUR");
        }
        valuta.setCanChange(false);
        
        // Payer status - readonly (no option to change)
        plakacStatus.setType("type_none");
        plakacStatus.setValue("Резидент");
        plakacStatus.setCanChange(false);
        
        // Receiver status - readonly (no option to change)
        primacStatus.setType("type_none");
        primacStatus.setValue("Нерезидент");
        primacStatus.setCanChange(false);
        
        // Processing date - always today
        datumNaProcesiranje.setType("type_none");
        datumNaProcesiranje.setValue(Api.getTodaysDateStringInCommonFormat());
        datumNaProcesiranje.setCanChange(false);
        
        // Receiver fields - empty by default
        primacNaziv.setType("type_keyboard");
        primacNaziv.setValue("");
        primacNaziv.setCanChange(true);
        
        primacAdresa.setType("type_keyboard");
        primacAdresa.setValue("");
        primacAdresa.setCanChange(true);
        
        primacGrad.setType("type_keyboard");
        primacGrad.setValue("");
        primacGrad.setCanChange(true);
        
        primacZemja.setType("type_dropdown");
        primacZemja.setValues(getCountryValues());
        primacZemja.setCanChange(true);
        
        primacSmetkaIBAN.setType("type_keyboard");
        primacSmetkaIBAN.setValue("");
        primacSmetkaIBAN.setCanChange(true);
        
        bicSwift.setType("type_keyboard");
        bicSwift.setValue("");
        bicSwift.setCanChange(true);
        
        celNaPlakanje.setType("type_keyboard");
        celNaPlakanje.setValue("");
        celNaPlakanje.setCanChange(true);
        
        sifra.setValue("");
        sifra.setCanChange(true);
        
        sifraOpis.setType("type_none");
        sifraOpis.setValue("");
        sifraOpis.setCanChange(false);
        
        chargeType.setType("type_dropdown");
        chargeType.setValues(getChargeTypeValues());
        chargeType.setValue(CHARGE_TYPE_SHA);
        chargeType.setCanChange(true);
        
        provisionAccount.setType("type_dropdown");
        provisionAccount.setValues(getProvisionAccountValues());
        provisionAccount.setCanChange(true);
        
        bankIdentifier.setType("type_keyboard");
        bankIdentifier.setValue("");
        // The identifier starts locked and empty. updateBankIdentifierVisibility unlocks it only
        // for SWIFT destinations that need one.
        bankIdentifier.setCanChange(false);
        
        // Update conditional field visibility
        updateProvisionAccountVisibility();
    }

    @Override
    public void enable() {
        super.enable();
        enablePayerAccountChange(false);

        // Value date is selectable, defaulting to today
        datumNaValuta.setType("type_datepicker");
        datumNaValuta.setCanChange(true);
        // An existing value date is kept; today is filled in only when the field is blank.
        if (datumNaValuta.getValue() == null || datumNaValuta.getValue().trim().isEmpty()) {
            datumNaValuta.setValue(Api.getTodaysDateStringInCommonFormat());
        }

        // Override base class defaults for KTS: enable dropdowns and editable fields

        // International type dropdown - user can change between SEPA and SWIFT
        internationalType.setType("type_dropdown");
        internationalType.setCanChange(true);

        // Currency - readonly, determined by international type (managed by onInternationalTypeChange)
        valuta.setType("type_none");
        valuta.setCanChange(false);
        
        // Payer status - readonly
        plakacStatus.setType("type_none");
        plakacStatus.setValue("Резидент");
        plakacStatus.setCanChange(false);
        
        // Receiver status - readonly
        primacStatus.setType("type_none");
        primacStatus.setValue("Нерезидент");
        primacStatus.setCanChange(false);
        
        // Processing date - readonly
        datumNaProcesiranje.setType("type_none");
        datumNaProcesiranje.setCanChange(false);
        
        // Receiver fields - keyboard input enabled
        primacNaziv.setType("type_keyboard");
        primacNaziv.setCanChange(true);
        
        primacAdresa.setType("type_keyboard");
        primacAdresa.setCanChange(true);
        
        primacGrad.setType("type_keyboard");
        primacGrad.setCanChange(true);
        
        primacZemja.setType("type_dropdown");
        primacZemja.setValues(getCountryValues());
        primacZemja.setCanChange(true);
        
        primacSmetkaIBAN.setType("type_keyboard");
        primacSmetkaIBAN.setCanChange(true);
        
        bicSwift.setType("type_keyboard");
        bicSwift.setCanChange(true);
        
        celNaPlakanje.setType("type_keyboard");
        celNaPlakanje.setCanChange(true);
        
        sifra.setCanChange(true);
        // sifraOpis is readonly (auto-filled)
        
        chargeType.setType("type_dropdown");
        chargeType.setCanChange(true);
        
        provisionAccount.setType("type_dropdown");
        provisionAccount.setValues(getProvisionAccountValues());
        
        // Update conditional field visibility
        updateProvisionAccountVisibility();
        // Each of these calls rebuilds lvDataSource. The bank identifier runs last, so the final
        // list reflects both rules.
        updateBankIdentifierVisibility();
    }

    @Override
    protected void setLvDataSource() {
        super.setLvDataSource();

        // Order fields for the KTS form
        // International type at top
        lvDataSource.add(internationalType);

        // Date fields
        lvDataSource.add(datumNaValuta);

        // Payer info
        lvDataSource.add(getString(R.string.p_nalogodavac));
        lvDataSource.add(nalogodavacSmetka);
        lvDataSource.add(valuta);
        lvDataSource.add(nalogodavacNaziv);
        lvDataSource.add(plakacStatus);
        lvDataSource.add(iznos);

        // Receiver info
        lvDataSource.add(getString(R.string.kts_primac));
        lvDataSource.add(primacSmetkaIBAN);
        lvDataSource.add(primacStatus);
        lvDataSource.add(bicSwift);
        lvDataSource.add(primacNaziv);
        lvDataSource.add(primacAdresa);
        lvDataSource.add(primacGrad);
        lvDataSource.add(primacZemja);

        // Payment description
        lvDataSource.add(celNaPlakanje);
        lvDataSource.add(chargeType);

        // Provision account (only when a charge type other than BEN is set)
        String currentChargeType = chargeType.getValue();
        // A null charge type hides the provision account, just as BEN does.
        if (currentChargeType != null && !CHARGE_TYPE_BEN.equals(currentChargeType)) {
            lvDataSource.add(provisionAccount);
        }

        // Purpose code
        lvDataSource.add(sifra);
        lvDataSource.add(sifraOpis);

        // Bank identifier (conditional - only for SWIFT destinations requiring BSB/TRANZIT/etc.)
        if (isSWIFT() && requiresBankIdentifier()) {
            lvDataSource.add(bankIdentifier);
        }

        // Processing date at end
        lvDataSource.add(datumNaProcesiranje);
    }

    @Override
    public String getTitle() {
        return getString(R.string.kts_nalog);
    }

    @Override
    public List<String[]> getMultivalues(String field) {
        if (field.equals("field_kts_primac_zemja")) {
            return getCountryValues();
        } else if (field.equals("field_kts_provision_account")) {
            return getProvisionAccountValues();
        } else if (field.equals("field_kts_international_type")) {
            return getInternationalTypeValues();
        } else if (field.equals("field_kts_charge_type")) {
            return getChargeTypeValues();
        } else if (field.equals("field_kts_valuta")) {
            return getCurrencyValues();
        } else if (field.equals("field_kts_plakac_status") || field.equals("field_kts_primac_status")) {
            // L=Local, F=Foreign
            return getStatusValues();
        }
        return super.getMultivalues(field);
    }

    @Override
    public boolean onUpdateValue(PaymentField paymentField, String value) {
        // value must be non-null; trim is called on it unconditionally.
        String val = value.trim();
        
        if (paymentField.getName().equals("field_kts_sifra")) {
            // Auto-fill purpose description when code changes
            sifraOpis.setValue("");
            for (KtsCode code : purposeCodes) {
                // The first purpose code whose code equals the trimmed input wins. When no code
                // matches, sifraOpis is left empty.
                if (code.getCode().equals(val)) {
                    sifraOpis.setValue(code.getDescription());
                    break;
                }
            }
        }
        
        // International type change controls currency and payment fields
        if (paymentField.getName().equals("field_kts_international_type")) {
            paymentField.setValue(val);
            onInternationalTypeChange(val);
        }
        
        if (paymentField.getName().equals("field_kts_primac_smetka_iban")) {
            // Uppercase IBAN
            val = val.toUpperCase();
            paymentField.setValue(val);
            // Auto-select country from IBAN prefix
            if ((isSEPA() || isSWIFT()) && val.length() >= 2) {
                String countryCode = val.substring(0, 2);
                autoSelectCountry(countryCode);
                updateBankIdentifierVisibility();
            }
        }
        
        if (paymentField.getName().equals("field_kts_bic_swift")) {
            // Uppercase BIC
            val = val.toUpperCase();
            paymentField.setValue(val);
            // Update bank identifier visibility when BIC changes
            updateBankIdentifierVisibility();
        }
        
        if (paymentField.getName().equals("field_kts_charge_type")) {
            // Update visibility of provision account based on charge type
            paymentField.setValue(val);
            updateProvisionAccountVisibility();
        }
        
        if (paymentField.getName().equals("field_kts_primac_zemja")) {
            // Update bank identifier when country changes
            paymentField.setValue(val);
            updateBankIdentifierVisibility();
        }
        
        return super.onUpdateValue(paymentField, val);
    }

    @Override
    protected void setAdditionalButtons() {
        super.setAdditionalButtons();
        // The purpose code field gets an extra button that starts task "task_kts_sifri".
        sifra.addAdditionalButton(getString(R.string.lista_na_sifri), "task_kts_sifri");
    }

    @Override
    public Object[] onValidate() {
        // The processing date is reset to today at validation time, so a form left open from an
        // earlier day still submits the current date.
        datumNaProcesiranje.setValue(Api.getTodaysDateStringInCommonFormat());

        // SEPA currency must be EUR
        if (isSEPA()) {
            if (!valuta.getValue().equals("EUR")) {
                // Each rule writes its message into slot 1 of INVALID_PAYMENT and returns that
                // same array. Only the last message written is ever present.
                INVALID_PAYMENT[1] = getString(R.string.kts_error_sepa_eur_only);
                return INVALID_PAYMENT;
            }
            // SEPA only supports SHA charge type
            if (!chargeType.getValue().equals(CHARGE_TYPE_SHA)) {
                INVALID_PAYMENT[1] = getString(R.string.kts_error_sepa_sha_only);
                return INVALID_PAYMENT;
            }
            // SEPA must not have a bank identifier (BSB/TRANZIT/IFSC/ABA)
            if (!bankIdentifier.getValue().isEmpty()) {
                INVALID_PAYMENT[1] = getString(R.string.kts_error_sepa_no_bank_id);
                return INVALID_PAYMENT;
            }
            // SEPA: bank country (from BIC) must match beneficiary country (from IBAN)
            if (primacSmetkaIBAN.getValue().length() >= 2 && bicSwift.getValue().length() >= 6) {
                String ibanCountry = primacSmetkaIBAN.getValue().substring(0, 2);
                // Characters at indexes 4 and 5 of a BIC are compared with the first two
                // characters of the IBAN. For example, IBAN "MK07..." gives "MK" and BIC
                // "ABCDMK22" gives "MK", so the two match. The comparison ignores case.
                String bicCountry = bicSwift.getValue().substring(4, 6);
                if (!ibanCountry.equalsIgnoreCase(bicCountry)) {
                    INVALID_PAYMENT[1] = getString(R.string.kts_error_iban_bic_country_mismatch);
                    return INVALID_PAYMENT;
                }
            }
        }
        
        // SWIFT: if bank identifier is required (AU/US/IN/CA), it must be filled
        if (!isSEPA() && requiresBankIdentifier()) {
            if (bankIdentifier.getValue().isEmpty()) {
                INVALID_PAYMENT[1] = getString(R.string.kts_error_bank_identifier_required);
                return INVALID_PAYMENT;
            }
        }
        
        // Provision account required for OUR and SHA
        if (!isSEPA() && !chargeType.getValue().equals(CHARGE_TYPE_BEN)) {
            if (provisionAccount.getValue().isEmpty()) {
                INVALID_PAYMENT[1] = getString(R.string.kts_error_provision_account_required);
                return INVALID_PAYMENT;
            }
        }
        
        // Purpose code and description required
        if (sifra.getValue() == null || sifra.getValue().trim().isEmpty()) {
            INVALID_PAYMENT[1] = getString(R.string.kts_error_purpose_code_required);
            return INVALID_PAYMENT;
        }
        if (sifraOpis.getValue() == null || sifraOpis.getValue().trim().isEmpty()) {
            INVALID_PAYMENT[1] = getString(R.string.kts_error_purpose_description_required);
            return INVALID_PAYMENT;
        }
        
        // Payer and receiver must not both be local (L)
        if ("L".equals(plakacStatus.getValue()) && "L".equals(primacStatus.getValue())) {
            INVALID_PAYMENT[1] = getString(R.string.kts_error_both_local);
            return INVALID_PAYMENT;
        }
        
        // Standard field validations - only for visible fields
        for (Object obj : lvDataSource) {
            if (obj instanceof PaymentField) {
                PaymentField paymentField = (PaymentField) obj;
                // Skip validation for hidden fields
                if (paymentField.getName().equals("field_kts_bank_identifier") && !requiresBankIdentifier()) {
                    continue;
                }
                if (paymentField.getName().equals("field_kts_provision_account") && chargeType.getValue().equals(CHARGE_TYPE_BEN)) {
                    continue;
                }
                Object[] result = performFieldValidation(paymentField);
                // Slot 0 of the result is the valid flag. The first failing field's result is
                // returned as it stands.
                if (!(boolean) result[0]) {
                    return result;
                }
            }
        }

        return VALID_PAYMENT;
    }

    @Override
    public String getInstrument() {
        return "1";
    }

    @Override
    public String getSharePaymentType() {
        return getString(R.string.share_payment_kts);
    }

    @Override
    public String getShareBody() {
        String s = "";
        s += "<b>" + getString(R.string.kts_international_type) + ":</b><br/>" + internationalType.getValue() + "<br/><br/>";
        s += "<b>" + getString(R.string.kts_primac_naziv) + ":</b><br/>" + primacNaziv.getValue() + "<br/><br/>";
        s += "<b>" + getString(R.string.kts_primac_smetka_iban) + ":</b><br/>" + primacSmetkaIBAN.getValue() + "<br/><br/>";
        s += "<b>" + getString(R.string.kts_bic_swift) + ":</b><br/>" + bicSwift.getValue() + "<br/><br/>";
        s += "<b>" + getString(R.string.p_iznos) + "</b>:<br/>" + iznos.getValue() + "<br/><br/>";
        s += "<b>" + getString(R.string.kts_cel_na_plakanje) + "</b>:<br/>" + celNaPlakanje.getValue() + "<br/><br/>";
        
        // The fields are joined as an HTML fragment that replaces the "{PAYMENT INFO}" placeholder
        // in the share text.
        return getString(R.string.share_friendly_body).replace("{PAYMENT INFO}", s);
    }

    @Override
    public String getType() {
        return "106";
    }

    //<editor-fold desc="KTS Helper Methods">

    public boolean isSEPA() {
        return INTERNATIONAL_TYPE_SEPA.equals(internationalType.getValue());
    }

    public boolean isSWIFT() {
        return INTERNATIONAL_TYPE_SWIFT.equals(internationalType.getValue());
    }

    private void onInternationalTypeChange(String type) {
        if (INTERNATIONAL_TYPE_SEPA.equals(type)) {
            // SEPA: Force EUR
            chargeType.setValues(getChargeTypeValues());
            chargeType.setValue(CHARGE_TYPE_SHA);
            chargeType.setCanChange(true);
            valuta.setValues(getCurrencyValues());
            valuta.setValue("EUR");
            // Clear bank identifier for SEPA
            bankIdentifier.setValue("");
            bankIdentifier.setCanChange(false);
            // Update country list for SEPA
            updateCountryList(sepaCountries);
            // If IBAN already has value, auto-select country
            if (primacSmetkaIBAN.getValue().length() >= 2) {
                autoSelectCountry(primacSmetkaIBAN.getValue().substring(0, 2));
            }
            // Update provision account field
            updateProvisionAccountVisibility();
        } else if (INTERNATIONAL_TYPE_SWIFT.equals(type)) {
            // SWIFT: All charge types available, multi-currency
            chargeType.setValues(getChargeTypeValues());
            chargeType.setCanChange(true);
            // Switching to SWIFT keeps an already chosen charge type, applying SHA only when it is
            // empty. The currency is set to the account currency, or EUR without an account.
            if (chargeType.getValue().isEmpty()) {
                chargeType.setValue(CHARGE_TYPE_SHA);
            }
            valuta.setValues(getCurrencyValues());
            valuta.setValue(getAccount() != null ? getAccount().getCurrency() : "EUR");
            // Update country list for SWIFT
            updateCountryList(swiftCountries);
            // Check if bank identifier is needed
            updateBankIdentifierVisibility();
            // Update provision account field
            updateProvisionAccountVisibility();
        }
    }

    private boolean requiresBankIdentifier() {
        // Countries requiring bank identifier: Australia (BSB), US (ABA), India (IFSC), Canada (Transit)
        String bicCountry = "";
        if (bicSwift.getValue().length() >= 6) {
            bicCountry = bicSwift.getValue().substring(4, 6).toUpperCase();
        }

        // The country is taken from BIC indexes 4 and 5, uppercased. A BIC shorter than 6
        // characters leaves it empty, and only the country-name check below can then return true.
        if ("AU".equals(bicCountry) || "US".equals(bicCountry) || "IN".equals(bicCountry) || "CA".equals(bicCountry)) {
            return true;
        }

        // Also check country name
        String zemja = primacZemja.getValue();
        if (zemja != null && !zemja.isEmpty()) {
            String zemjaUpper = zemja.toUpperCase();
            // These are substring matches on the uppercased country name, so any name containing
            // "AMERICA" or "INDIA" qualifies. "USA" must match exactly.
            if (zemjaUpper.contains("AUSTRALIA") || zemjaUpper.contains("АВСТРАЛИЈА") ||
                    zemjaUpper.contains("UNITED STATES") || zemjaUpper.contains("AMERICA") || zemjaUpper.contains("АМЕРИКА") || zemjaUpper.equals("USA") ||
                    zemjaUpper.contains("INDIA") || zemjaUpper.contains("ИНДИЈА") ||
                    zemjaUpper.contains("CANADA") || zemjaUpper.contains("КАНАДА")) {
                return true;
            }
        }

        return false;
    }

    private void updateBankIdentifierVisibility() {
        if (isSWIFT() && requiresBankIdentifier()) {
            bankIdentifier.setCanChange(true);
        } else {
            // When no identifier is needed, the value is cleared. This keeps onValidate's SEPA
            // check passing and keeps BankDetails1/2 out of the XML.
            bankIdentifier.setValue("");
            bankIdentifier.setCanChange(false);
        }
        // Refresh the UI list
        setLvDataSource();
        if (callerId != null) {
            refreshPaymentFields();
        }
    }

    private void updateProvisionAccountVisibility() {
        if (CHARGE_TYPE_BEN.equals(chargeType.getValue())) {
            // Under BEN the provision account is cleared. getPaymentXML then omits ChargeAccount,
            // and setLvDataSource drops the field.
            provisionAccount.setValue("");
            provisionAccount.setCanChange(false);
        } else {
            provisionAccount.setValues(getProvisionAccountValues());
            provisionAccount.setCanChange(true);
        }
        // Refresh the UI list
        setLvDataSource();
        if (callerId != null) {
            refreshPaymentFields();
        }
    }

    private String getBankIdentifierType() {
        // The identifier type depends only on the BIC's country characters and is case-sensitive.
        // A BIC shorter than 6 characters, or one from any other country, yields an empty type.
        if (bicSwift.getValue().length() < 6) return "";

        String country = bicSwift.getValue().substring(4, 6);
        switch (country) {
            case "AU":
                return "BSB";
            case "US":
                return "ABA";
            case "IN":
                return "IFSC";
            case "CA":
                return "TRANZIT";
            default:
                return "";
        }
    }

    private void autoSelectCountry(String countryCode) {
        // Only two-character codes are looked up. Anything else leaves the country unchanged.
        if (countryCode == null || countryCode.length() != 2) {
            return;
        }

        // The lookup uses the list for the current international type. A code present only in the
        // other list is not found.
        List<KtsCountry> countries = isSEPA() ? sepaCountries : swiftCountries;
        for (KtsCountry country : countries) {
            if (country.getCountry() != null &&
                    country.getCountry().equalsIgnoreCase(countryCode)) {
                // Set the country name directly (dropdown values are country names)
                primacZemja.setValue(country.getCountryName().toUpperCase());
                refreshPaymentFields();
                break;
            }
        }
    }

    private void updateCountryList(List<KtsCountry> countries) {
        List<String[]> countryValues = new ArrayList<>();
        if (countries != null && !countries.isEmpty()) {
            for (KtsCountry country : countries) {
                countryValues.add(new String[]{country.getCountryName().toUpperCase(), country.getCountryName()});
            }
        }
        // If list is empty, still set empty values
        primacZemja.setValues(countryValues);
        if (!countryValues.isEmpty()) {
            primacZemja.setValue(countryValues.get(0)[0]);
        }
    }

    //</editor-fold>

    //<editor-fold desc="Dropdown Values">

    private List<String[]> getInternationalTypeValues() {
        List<String[]> values = new ArrayList<>();
        values.add(new String[]{INTERNATIONAL_TYPE_SEPA, getString(R.string.kts_type_sepa)});
        values.add(new String[]{INTERNATIONAL_TYPE_SWIFT, getString(R.string.kts_type_swift)});
        return values;
    }

    private List<String[]> getChargeTypeValues() {
        List<String[]> values = new ArrayList<>();
        // SEPA offers SHA alone, matching the onValidate rule that rejects any other charge type
        // under SEPA.
        if (isSEPA()) {
            // SEPA only supports SHA
            values.add(new String[]{CHARGE_TYPE_SHA, getString(R.string.kts_charge_sha)});
        } else {
            values.add(new String[]{CHARGE_TYPE_SHA, getString(R.string.kts_charge_sha)});
            values.add(new String[]{CHARGE_TYPE_OUR, getString(R.string.kts_charge_our)});
            values.add(new String[]{CHARGE_TYPE_BEN, getString(R.string.kts_charge_ben)});
        }
        return values;
    }

    private List<String[]> getCurrencyValues() {
        List<String[]> values = new ArrayList<>();
        // SEPA offers EUR alone, matching the EUR-only rule in onValidate.
        if (isSEPA()) {
            // SEPA only supports EUR
            values.add(new String[]{"EUR", "EUR - Euro"});
        } else {
            values.add(new String[]{"EUR", "EUR - Euro"});
            values.add(new String[]{"USD", "USD - US Dollar"});
            values.add(new String[]{"GBP", "GBP - British Pound"});
            values.add(new String[]{"CHF", "CHF - Swiss Franc"});
            values.add(new String[]{"MKD", "MKD - Macedonian Denar"});
        }
        return values;
    }

    private List<String[]> getStatusValues() {
        // L=Local, F=Foreign
        List<String[]> values = new ArrayList<>();
        values.add(new String[]{"L", "L - " + getString(R.string.kts_status_local)});
        values.add(new String[]{"F", "F - " + getString(R.string.kts_status_foreign)});
        return values;
    }

    private List<String[]> getCountryValues() {
        List<String[]> values = new ArrayList<>();
        List<KtsCountry> countries = isSEPA() ? sepaCountries : swiftCountries;

        if (countries != null && !countries.isEmpty()) {
            for (KtsCountry country : countries) {
                values.add(new String[]{country.getCountryName().toUpperCase(), country.getCountryName()});
            }
        }
        return values;
    }

    private List<String[]> getPurposeCodeValues() {
        List<String[]> values = new ArrayList<>();
        for (KtsCode code : purposeCodes) {
            String display = code.getCode() + " - " + code.getDescription();
            values.add(new String[]{code.getCode(), display});
        }
        return values;
    }

    private List<String[]> getProvisionAccountValues() {
        List<String[]> values = new ArrayList<>();
        for (KtsProvisionAccount account : provisionAccounts) {
            // The key is the account number, and the label adds the currency. For example, number
            // "123" in "EUR" shows as "123 (EUR)".
            String display = account.getNumber() + " (" + account.getCurrency() + ")";
            values.add(new String[]{account.getNumber(), display});
        }
        return values;
    }

    //</editor-fold>

    /**
     * Escapes XML special characters.
     * Replaces: & < > " '
     */
    private String escapeXml(String input) {
        if (input == null) {
            return "";
        }
        // The ampersand must be replaced first. If it came later, the "&lt;" produced for "<"
        // would be turned into "&amp;lt;". In this order, "A<B" becomes "A&lt;B". A null input
        // yields an empty string, so callers never write "null" into the XML.
        return input
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    //<editor-fold desc="Getters">

    public PaymentField getInternationalType() {
        return internationalType;
    }

    public PaymentField getValuta() {
        return valuta;
    }

    public PaymentField getPlakacStatus() {
        return plakacStatus;
    }

    public PaymentField getPrimacStatus() {
        return primacStatus;
    }

    public PaymentField getDatumNaProcesiranje() {
        return datumNaProcesiranje;
    }

    public PaymentField getPrimacNaziv() {
        return primacNaziv;
    }

    public PaymentField getPrimacAdresa() {
        return primacAdresa;
    }

    public PaymentField getPrimacGrad() {
        return primacGrad;
    }

    public PaymentField getPrimacZemja() {
        return primacZemja;
    }

    public PaymentField getPrimacSmetkaIBAN() {
        return primacSmetkaIBAN;
    }

    public PaymentField getBicSwift() {
        return bicSwift;
    }

    public PaymentField getCelNaPlakanje() {
        return celNaPlakanje;
    }

    public PaymentField getSifra() {
        return sifra;
    }

    public PaymentField getSifraOpis() {
        return sifraOpis;
    }

    public PaymentField getChargeType() {
        return chargeType;
    }

    public PaymentField getProvisionAccount() {
        return provisionAccount;
    }

    public PaymentField getBankIdentifier() {
        return bankIdentifier;
    }

    public List<KtsCountry> getSepaCountries() {
        return sepaCountries;
    }

    public void setSepaCountries(List<KtsCountry> sepaCountries) {
        this.sepaCountries = sepaCountries;
    }

    public List<KtsCountry> getSwiftCountries() {
        return swiftCountries;
    }

    public void setSwiftCountries(List<KtsCountry> swiftCountries) {
        this.swiftCountries = swiftCountries;
    }

    public List<KtsCode> getPurposeCodes() {
        return purposeCodes;
    }

    public void setPurposeCodes(List<KtsCode> purposeCodes) {
        this.purposeCodes = purposeCodes;
    }

    public List<KtsProvisionAccount> getProvisionAccounts() {
        return provisionAccounts;
    }

    public void setProvisionAccounts(List<KtsProvisionAccount> provisionAccounts) {
        this.provisionAccounts = provisionAccounts;
    }

    public List<AttachmentFile> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentFile> attachments) {
        this.attachments = attachments;
    }

    /**
     * Check if this payment can have documents uploaded to it.
     *
     * Documents can only be uploaded after the payment has been saved
     * and has an ObjectGUID (stored in paymentId).
     *
     * @return true if the payment is saved and ready for document upload
     */
    public boolean canUploadDocuments() {
        // paymentId is set only once the payment has been saved. Both null and empty mean not yet
        // saved.
        return paymentId != null && !paymentId.isEmpty();
    }

    /**
     * Get the RelationId to use for document uploads.
     * This is the ObjectGUID of the saved payment.
     *
     * @return The RelationId (ObjectGUID) for document upload
     * @throws IllegalStateException if payment has not been saved (no ObjectGUID available)
     */
    public String getRelationIdForUpload() {
        // The method throws instead of returning an empty id, so an upload can never be linked to
        // an unsaved payment.
        if (!canUploadDocuments()) {
            throw new IllegalStateException(
                "Cannot upload documents - payment must be saved first. " +
                "Call save() to obtain ObjectGUID, then upload documents."
            );
        }
        return paymentId;
    }

    //</editor-fold>

    @Override
    protected void process(String pin) {
        // Generate XML with the ObjectGUID of the saved payment, if any
        String paymentXML = getPaymentXML(getPaymentId());

        // Generate signature for this XML
        String signature = getPaymentSignature(paymentXML, pin);
        // A null signature stops processing here, and no request is sent.
        if (signature == null) {
            return;
        }

        // Build complete document with Status before closing tag
        String finalXML = paymentXML.replace("</STBXML:Document>", "");
        finalXML += "<Status>0</Status>";
        finalXML += "<Response />";
        finalXML += "</STBXML:Document>";

        // The XML declaration is prepended after signing, so it is not part of the signed text
        // either.
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + finalXML;
        com.dalvitix.api.service_task_api.IBlueConnectionRunnable request = ServiceTaskMethods.processPayment(xml, signature);

        connect(8420, request, new BlueResponseTypeXMLModel(new PaymentParser(this)),
                true, false, false, true);
    }

    /**
     * Generate KTS payment XML for submission to server
     * Uses Payment1450Rq wrapper with PaymentInstrument=true for KTS format
     * Includes ObjectGUID for saved payments

     * @param objectGuid The ObjectGUID for saved KTS payments (null for new payments)
     * @return XML string containing Payment1450Rq request
     */
    @Override
    public String getPaymentXML(String objectGuid) {
        String xml = "<STBXML:Document xmlns:STBXML=\"http://ebank.stb.com.mk/schemas/STBXML.xsd\">";
        xml += "<Payment1450Rq>";

        // Add ObjectGUID if this is a saved payment
        if (objectGuid != null && !objectGuid.equals("")) {
            xml += "<ObjectGUID>" + objectGuid + "</ObjectGUID>";
        }

        // Account numbers - keep as-is (numeric values don't need escaping)
        xml += "<DebitAccountNo>" + getNalogodavacSmetka().getValue() + "</DebitAccountNo>";

        // Customer Name Fields - escape XML special characters
        xml += "<DebitCustName>" + escapeXml(getNalogodavacNaziv().getValue().toUpperCase()) + "</DebitCustName>";

        // KTS-specific: Credit account in IBAN format
        xml += "<CreditAccountNo>" + primacSmetkaIBAN.getValue().toUpperCase() + "</CreditAccountNo>";

        // KTS-specific: SWIFT BIC code for beneficiary bank
        xml += "<CreditBankSWIFT>" + bicSwift.getValue().toUpperCase() + "</CreditBankSWIFT>";

        // KTS-specific: Currency
        xml += "<DebitCurrency>" + valuta.getValue().toUpperCase() + "</DebitCurrency>";

        // Amount
        String amount = getUnformattedAmmount(getIznos().getValue());
        try {
            // An empty amount is treated as "0" and sent as "0.00". Locale.US forces a dot as the
            // decimal separator whatever the device locale. For example, "1234.5" becomes
            // "1234.50" and "1234.567" becomes "1234.57". A value Double cannot parse is sent
            // unchanged.
            String amountStr = amount.isEmpty() ? "0" : amount;
            double amountDouble = Double.parseDouble(amountStr);
            amount = String.format(Locale.US, "%.2f", amountDouble);
        } catch (NumberFormatException e) {
            // Keep original value
        }
        xml += "<DebitAmount>" + amount + "</DebitAmount>";

        // KTS-specific: Purpose code
        xml += "<POPurposeCode>" + sifra.getValue() + "</POPurposeCode>";

        // KTS-specific: Purpose of payment (string not number) - escape XML
        xml += "<POPurpose>" + escapeXml(sifraOpis.getValue().toUpperCase()) + "</POPurpose>";

        // Payment Reference - escape XML
        xml += "<CreditRefNumber>" + escapeXml(celNaPlakanje.getValue().toUpperCase()) + "</CreditRefNumber>";

        // Payment Date Fields (KTS uses DateCreated and ValueDate with ISO format)
        xml += "<DateCreated>" + getTodaysSubmissionDate() + "</DateCreated>";
        xml += "<ValueDate>" + getFormattedValueDate(getDatumNaValuta().getValue()) + "</ValueDate>";
        xml += "<LastModification>" + getTodaysSubmissionDate() + "</LastModification>";

        // Conditional Bank Identifier fields
        if (!bankIdentifier.getValue().isEmpty()) {
            String bankIdentType = getBankIdentifierType();
            xml += "<BankDetails1>" + bankIdentType + "</BankDetails1>";
            xml += "<BankDetails2>" + escapeXml(bankIdentifier.getValue().toUpperCase()) + "</BankDetails2>";
        }

        // Banking Charges
        xml += "<ChargeInfo>" + chargeType.getValue() + "</ChargeInfo>";

        // Provision Account (if needed)
        if (!chargeType.getValue().equals(CHARGE_TYPE_BEN) && !provisionAccount.getValue().isEmpty()) {
            xml += "<ChargeAccount>" + provisionAccount.getValue() + "</ChargeAccount>";
        }

        // Beneficiary Customer Details - escape XML
        xml += "<CreditCustName>" + escapeXml(primacNaziv.getValue().toUpperCase()) + "</CreditCustName>";
        xml += "<CreditCustAddress>" + escapeXml(primacAdresa.getValue().toUpperCase()) + "</CreditCustAddress>";
        xml += "<CreditCustCity>" + escapeXml(primacGrad.getValue().toUpperCase()) + "</CreditCustCity>";
        xml += "<CreditCustCountry>" + escapeXml(primacZemja.getValue().toUpperCase()) + "</CreditCustCountry>";

        // Account Type
        xml += "<CreditAccountType>F</CreditAccountType>";
        xml += "<DebitAccountType>L</DebitAccountType>";

        // KTS-specific: International Type
        xml += "<InternationalType>" + internationalType.getValue() + "</InternationalType>";

        // Payment flag
        xml += "<PaymentInstrument>true</PaymentInstrument>";

        xml += "</Payment1450Rq>";

        xml += "</STBXML:Document>";

        return xml;
    }

    @Override
    protected String getFormattedValueDate(String date) {
        try {
            // A blank or null date falls back to today. The day-month-year value with dots is
            // rewritten as year-month-day with dashes, and a midnight time is appended for the
            // ISO-style ValueDate.
            String formattedDate = date == null || date.trim().isEmpty() ? Api.getTodaysDateStringInCommonFormat() : date;
            String converted = Api.formatDateString(formattedDate, "dd.MM.yyyy", "yyyy-MM-dd");
            return converted + "T00:00:00";
        } catch (Exception ex) {
            ex.printStackTrace();
            // This fallback call sits outside the try, so if converting today's date also throws,
            // the exception propagates to the caller.
            String converted = Api.formatDateString(Api.getTodaysDateStringInCommonFormat(), "dd.MM.yyyy", "yyyy-MM-dd");
            return converted + "T00:00:00";
        }
    }

    @Override
    protected void save() {
        super.save();
    }

    @Override
    public void onUpdate(Object[] result, int task, String callerID, Observable o, Object observable) {
        if (task == 12800 && callerID.equals(callerId)) {
            // On task 12800 for this payment's own callerId, the loaded purpose codes are handed
            // to KtsCodesFragment before the base class handles the result. Results for other
            // callers pass straight through. callerID must be non-null here.
            KtsCodesFragment.setTemporaryKtsCodes(purposeCodes);
        }
        super.onUpdate(result, task, callerID, o, observable);
    }
}
