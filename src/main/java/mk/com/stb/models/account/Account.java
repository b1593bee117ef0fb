/*
 * Models one bank account, with balances and dates kept as preformatted strings. From the
 * account's type id, category, currency, payments flag and OTP/one-signer flags it works out which
 * option keys apply. getOptions clears and refills one shared list on each call; getInfo,
 * canHandlePayment and showAsPayableAccount call it and then read that list. AddMenuvacnica and
 * GetOptionsByAccountType append to the same list, so they need getOptions to have created it
 * first. Several getters (reserved balance, limit, alias, expiry date) write a default back into
 * the field the first time they read an empty value.
 */
package mk.com.stb.models.account;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.models.CurrencyExchangeAccount;
import mk.com.stb.models.Info;
import mk.com.stb.models.payments.PaymentConstants;

public class Account implements Constants, AdapterConstants, PaymentConstants {

    /**
     * The field is a nullable Boolean, so this can return null when the value was never set;
     * getOptions treats null as false.
     */
    public Boolean isVisaDirectPaymentAllowed() {
        return isVisaDirectPaymentAllowed;
    }

    public void setIsVisaDirectPaymentAllowed(Boolean isVisaDirectPaymentAllowed) {
        this.isVisaDirectPaymentAllowed = isVisaDirectPaymentAllowed;
    }

    /**
     * These option keys go into the options list, and getInfo and canHandlePayment test for them
     * by value, so changing a string changes what those checks match.
     */
    public static final String OPTION_TAB_DNEVEN = "options_tab_dneven";
    public static final String OPTION_TAB_MESECEN = "options_tab_mesecen";

    public static final String OPTION_TAB_IZVODI_VISA_BUSINESS = "options_tab_izvodi_visa_business";
    public static final String OPTION_TAB_IZVODI_PRAVNI = "options_tab_izvodi_pravni";
    public static final String OPTION_TAB_IZVODI = "options_tab_izvodi";

    public static final String OPTION_TAB_NALOZI = "options_tab_nalozi";

    public static final String OPTION_VISA_DIRECT_PAYMENT = "options_visa_direct_payment";


    public static final String OPTION_NALOZI = "options_nalozi";
    public static final String OPTION_SABLONI = "options_sabloni";
    public static final String OPTION_PP30 = "options_pp30";
    public static final String OPTION_PP30_LICEN = "options_pp30_licen";
    public static final String OPTION_PP50 = "options_pp50";
    public static final String OPTION_KTS = "options_kts";
    public static final String OPTION_INTEREN = "options_interen";


    public static final String OPTION_MENUVACNICA = "options_menuvacnica";
    /**
     * Not the same key as OPTION_MENUVACNICA because of the trailing underscore. canHandlePayment
     * checks this one for payment id "6", while the OPTION_TAB_NALOZI check and AddMenuvacnica use
     * the key without the underscore.
     */
    public static final String OPTION_MENUVACNICA_ = "options_menuvacnica_";

    public static final String OPTION_REZERVIRANI = "options_rezervirani";

    public static final String OPTION_TAB_INFO = "options_tab_info";
    public static final String OPTION_NEDOSTASANI = "options_nedostasani";

    /**
     * Shared by getOptions, AddMenuvacnica and GetOptionsByAccountType, and returned to callers as
     * the same instance. A later getOptions call therefore clears and refills a list an earlier
     * caller still holds.
     */
    private List<String> options;
    private List<Info> info;


    private String availableBalance;
    private String creditProduct;
    private String cardProduct;
    private String creditLimit;
    private Boolean isVisaDirectPaymentAllowed;

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public boolean isOtpApproved() {
        return otpApproved;
    }

    public void setOtpApproved(boolean otpApproved) {
        this.otpApproved = otpApproved;
    }

    public boolean isOneSigner() {
        return oneSigner;
    }

    public void setOneSigner(boolean oneSigner) {
        this.oneSigner = oneSigner;
    }


    private String balanceColor;
    private String currency;
    private String currencyId;
    private String accountNumberDefault;
    private String accountNumber;
    private String accountTypeId;
    private String accountTypeDescription;
    private boolean blc;
    private boolean dtr;
    private boolean payments;
    private boolean ptr;
    private String accountName;
    private String customerName;
    private String workingBalance;
    private String lastChangedDate;
    /**
     * Holds the formatted text built by setRaspolozliviSredstva, not the raw input.
     */
    private String raspolozliviSredstva;
    private String reservedBalance;
    private String openActualBalance;
    private String accountAlias;
    private String limit;
    private String limitExpitiryDate;
    private String accountCategory;
    private boolean pupl;
    private String taxNo;
    private List<CurrencyExchangeAccount> currencyExchangeAccounts;
    /**
     * True only after setCurrencyExchangeAccounts runs; reading a null list through the getter
     * sets it back to false.
     */
    private boolean currencyExchangeAccountsSet = false;
    private boolean otpApproved;
    private boolean oneSigner;

    public Account() {

    }

    public String getCreditProduct() {
        return creditProduct;
    }

    public void setCreditProduct(String creditProduct) {
        this.creditProduct = creditProduct;
    }

    public String getCardProduct() {
        return cardProduct;
    }

    public void setCardProduct(String cardProduct) {
        this.cardProduct = cardProduct;
    }

    public String getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    /**
     * Prefers a non-empty alias and otherwise falls back to the account name, with "" when both
     * are missing. Example: alias "" and name "Main" gives "Main".
     */
    public String getAccountIdentifier() {
        if(accountAlias == null || accountAlias.equals("")){
            if(accountName == null )
                return "";
            return accountName;
        }
        if(accountAlias == null )
            return "";
        return accountAlias;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    /**
     * Also overwrites accountNumberDefault, so to keep a different default, call
     * setAccountNumberDefault after this.
     */
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
        this.accountNumberDefault = accountNumber;
    }

    public String getAccountNumberDefault() {
        return accountNumberDefault;
    }

    public void setAccountNumberDefault(String accountNumberDefault) {
        this.accountNumberDefault = accountNumberDefault;
    }

    public boolean getBlc() {
        return blc;
    }

    public void setBlc(boolean blc) {
        this.blc = blc;
    }

    public boolean getDtr() {
        return dtr;
    }

    public void setDtr(boolean dtr) {
        this.dtr = dtr;
    }

    public boolean getPtr() {
        return ptr;
    }

    public void setPtr(boolean ptr) {
        this.ptr = ptr;
    }

    public boolean getPayments() {
        return payments;
    }

    public void setPayments(boolean payments) {
        this.payments = payments;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getWorkingBalance() {
        return workingBalance;
    }

    public void setWorkingBalance(String workingBalance) {
        this.workingBalance = workingBalance;
    }

    public String getLastChangedDate() {
        return lastChangedDate;
    }

    public void setLastChangedDate(String lastChangedDate) {
        this.lastChangedDate = lastChangedDate;
    }

    public String getBalanceColor() {
        return balanceColor;
    }

    public void setBalanceColor(String balanceColor) {
        this.balanceColor = balanceColor;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public boolean getPupl() {
        return pupl;
    }

    public void setPupl(boolean pupl) {
        this.pupl = pupl;
    }

    public String getAccountTypeId() {
        return accountTypeId;
    }

    public void setAccountTypeId(String accountTypeId) {
        this.accountTypeId = accountTypeId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountTypeDescription() {
        return accountTypeDescription;
    }

    public void setAccountTypeDescription(String accountTypeDescription) {
        this.accountTypeDescription = accountTypeDescription;
    }

    /**
     * An "error" value returns "" and the field stays as it is. A null or empty value is replaced
     * with a formatted zero and stored, so later calls return that stored zero.
     */
    public String getReservedBalance() {
        if (reservedBalance != null && reservedBalance.equals("error"))
            return "";
        if (reservedBalance == null || reservedBalance.equals(""))
            this.reservedBalance = Api.formatNumber("0", QUICK_FORMAT_MONEY_AMOUNT);
        return reservedBalance;
    }

    public void setReservedBalance(String reservedBalance) {
        this.reservedBalance = reservedBalance;
    }

    public String getOpenActualBalance() {
        return openActualBalance;
    }

    public void setOpenActualBalance(String openActualBalance) {
        this.openActualBalance = openActualBalance;
    }

    /**
     * Replaces null with "" and stores it; getAccountIdentifier treats "" and null the same way,
     * so its result does not change.
     */
    public String getAccountAlias() {
        if (accountAlias == null) {
            accountAlias = "";
        }
        return accountAlias;
    }

    public void setAccountAlias(String accountAlias) {
        this.accountAlias = accountAlias;
    }

    /**
     * A null or empty limit becomes a formatted zero and is stored. Unlike getReservedBalance,
     * "error" is returned as is, and getRaspolozliviSredstva2 checks for it.
     */
    public String getLimit() {
        if (limit == null || limit.equals(""))
            this.limit = Api.formatNumber("0", QUICK_FORMAT_MONEY_AMOUNT);
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getLimitExpitiryDate() {
        if (limitExpitiryDate == null)
            limitExpitiryDate = "";
        return limitExpitiryDate;
    }

    public void setLimitExpitiryDate(String limitExpitiryDate) {
        this.limitExpitiryDate = limitExpitiryDate;
    }

    public String getAccountCategory() {
        return accountCategory;
    }

    public void setAccountCategory(String accountCategory) {
        this.accountCategory = accountCategory;
    }


    /**
     * Null-safe: when the category is null, every argument, including null, gives false.
     */
    public boolean categoryEquals(String category){
        if(getAccountCategory() == null)
            return false;
        return getAccountCategory().equals(category);
    }

    /**
     * Non-empty input is formatted with the current currency, so setCurrency must come first; null
     * or "" is stored unchanged.
     */
    public void setRaspolozliviSredstva(String raspolozliviSredstva) {
        if (raspolozliviSredstva == null || raspolozliviSredstva.equals("")) {
            this.raspolozliviSredstva = raspolozliviSredstva;
        } else {
            this.raspolozliviSredstva = Api.getFormattedMoneyAmount(raspolozliviSredstva, getCurrency(), false);
        }
    }

    public String getRaspolozliviSredstva() {
        return raspolozliviSredstva;
    }

    // Working balance plus limit; for category 1056 capped at the limit
    public String getRaspolozliviSredstva2() {

        // getLimit never returns null, so this comparison cannot throw.
        if (getLimit().equals("error")) {
            return "";
        }

        // Both values go from formatted strings to doubles; parseDouble throws
        // NumberFormatException on non-numeric text, and nothing here catches it.
        double workingBalance = Double.parseDouble(Api.getUnformattedMoneyAmount(getWorkingBalance()));
        double limit = Double.parseDouble(Api.getUnformattedMoneyAmount(getLimit()));
        // The condition workingBalance + limit > limit holds exactly when workingBalance > 0.
        // Example with a limit of 1000: a balance of 200 gives 1200 > 1000, so 1000 is returned; a
        // balance of -300 gives 700.
        if (categoryEquals("1056") && workingBalance + limit > limit) {
            return Api.getFormattedMoneyAmount(String.valueOf(limit), getCurrency(), false);
        }
        return Api.getFormattedMoneyAmount(String.valueOf(workingBalance + limit), getCurrency(), false);
    }

    /**
     * Creates an empty list on first read, so callers never get null; a list set to null through
     * the setter is replaced here and the set flag goes back to false.
     */
    public List<CurrencyExchangeAccount> getCurrencyExchangeAccounts() {
        if(currencyExchangeAccounts == null) {
            currencyExchangeAccountsSet = false;
            currencyExchangeAccounts = new ArrayList<>();
        }
        return currencyExchangeAccounts;
    }

    public void setCurrencyExchangeAccounts(List<CurrencyExchangeAccount> currencyExchangeAccounts) {
        this.currencyExchangeAccountsSet = true;
        this.currencyExchangeAccounts = currencyExchangeAccounts;
    }

    public boolean isCurrencyExchangeAccountsSet() {
        return currencyExchangeAccountsSet;
    }

    /**
     * Every call inside getOptions comes from the type "2" branch, so there it always adds
     * OPTION_TAB_IZVODI. For type "1" it can add OPTION_TAB_IZVODI_PRAVNI and then defers to
     * AddMenuvacnica. It throws NullPointerException if the options list or the type id is null.
     */
    public void GetOptionsByAccountType()
    {
        if ( getAccountTypeId().equals("1") ) {
            if(isOneSigner() && isOtpApproved()) {
                options.add(OPTION_TAB_IZVODI_PRAVNI);
            }
            AddMenuvacnica();
        } else {
            options.add(OPTION_TAB_IZVODI);
        }
    }

    /**
     * Adds OPTION_MENUVACNICA and returns true only when the type's rule passes. Type "1" needs
     * exchange accounts plus OTP approval and one signer, type "2" needs only exchange accounts,
     * and type "3" needs only OTP approval and one signer; any other type returns false.
     */
    public boolean AddMenuvacnica(){
        if ( getAccountTypeId().equals("1") ) {
            if ( getCurrencyExchangeAccounts().size() > 0 && isOtpApproved() && isOneSigner()) {
                options.add(OPTION_MENUVACNICA);
                return true;
            }
        } else if(getAccountTypeId().equals("2")){
            if (getCurrencyExchangeAccounts().size() > 0) {
                options.add(OPTION_MENUVACNICA);
                return true;
            }
        }else if(getAccountTypeId().equals("3")){
            if(isOtpApproved() && isOneSigner()) {
                options.add(OPTION_MENUVACNICA);
                return true;
            }
        }

        return false;
    }

    public List<String> getOptions() {
        try {

            // The list is cleared rather than replaced, so any list handed out earlier is emptied
            // too.
            if (options == null)
                options = new ArrayList<>();
            else
                options.clear();

            if(isVisaDirectPaymentAllowed != null && isVisaDirectPaymentAllowed){
                options.add(OPTION_VISA_DIRECT_PAYMENT);
            }

            // Each branch ends by throwing so the common options are added in the catch block
            if ( getAccountTypeId().equals("1") ) {

                options.add(OPTION_TAB_DNEVEN);

                options.add(OPTION_TAB_IZVODI_PRAVNI);
                if(isOtpApproved() && isOneSigner()) {
                    options.add(OPTION_NALOZI);
                    options.add(OPTION_SABLONI);

                    // A null currency throws NullPointerException here; the catch block below then
                    // adds the common options to whatever was built so far.
                    if (getCurrency().equals("MKD")) {
                        options.add(OPTION_PP30);
                        options.add(OPTION_PP30_LICEN);
                        options.add(OPTION_PP50);
                    }

                    if (!getCurrency().equals("MKD")) {
                        options.add(OPTION_KTS);
                    }
                    options.add(OPTION_INTEREN);
                    // OPTION_NALOZI is already in the list, so this adds it a second time. getInfo
                    // and canHandlePayment only test membership, so the duplicate does not change
                    // their results.
                    if(AddMenuvacnica())
                        options.add(OPTION_NALOZI);
                }
                if ((categoryEquals("1005") || categoryEquals("1045")) 
                        && !getCurrency().equals("MKD") 
                        && getPayments()
                    && isOtpApproved() && isOneSigner()) {

                        
                        if ( !options.contains(OPTION_KTS) )
                            options.add(OPTION_KTS);
                        if(!options.contains(OPTION_NALOZI))
                            options.add(OPTION_NALOZI);
                        if(!options.contains(OPTION_SABLONI))
                            options.add(OPTION_SABLONI);
                }


                throw new Exception("");

            } else if ( getAccountTypeId().equals("2") ) {
                // This branch is checked before the general non-MKD branch, so foreign-currency
                // accounts in category 1001 with payments take this path and none of the later
                // ones.
                if ((categoryEquals("1001") )
                        && !getCurrency().equals("MKD")
                        && getPayments() ) {
                    options.add(OPTION_NALOZI);
                    options.add(OPTION_SABLONI);
                    options.add(OPTION_MENUVACNICA_);
                    options.add(OPTION_NALOZI);
                    options.add(OPTION_KTS);
                    AddMenuvacnica();

                    GetOptionsByAccountType();
                    options.add(OPTION_TAB_DNEVEN);

                    throw new Exception("");
                }

                // Every other non-MKD type "2" account ends here, so the branches below only ever
                // see MKD accounts.
                if ( !getCurrency().equals("MKD")) {
                    
                    if ( getPayments() ) {
                        options.add(OPTION_KTS);
                        options.add(OPTION_NALOZI);
                        options.add(OPTION_SABLONI);
                    }

                    GetOptionsByAccountType();
                    options.add(OPTION_TAB_DNEVEN);
                    // Category 6001 gets OPTION_MENUVACNICA here whether or not it has exchange
                    // accounts.
                    if ( categoryEquals("6001") ) {
                        options.add(OPTION_MENUVACNICA);
                    }

                    throw new Exception("");
                }

                if ((categoryEquals("1001")
                        || categoryEquals("1055")
                        || categoryEquals("1032")
                        || categoryEquals("6001")
                        || categoryEquals("6011")
                        || categoryEquals("6012")
                        || categoryEquals("1090"))
                        && getPayments()) {
                    options.add(OPTION_NALOZI);
                    options.add(OPTION_SABLONI);
                    options.add(OPTION_PP30);
                    options.add(OPTION_PP30_LICEN);
                    options.add(OPTION_PP50);
                    if ( !getCurrency().equals("MKD") ) {                        
                        options.add(OPTION_KTS);                        
                    }
                    options.add(OPTION_INTEREN);
                    options.add(OPTION_MENUVACNICA_);
                    AddMenuvacnica();


                    GetOptionsByAccountType();
                    options.add(OPTION_TAB_DNEVEN);

                    throw new Exception("");
                }

                if ((categoryEquals("6004")
                        || categoryEquals("6015"))) {
                    GetOptionsByAccountType();
                    options.add(OPTION_TAB_DNEVEN);

                    throw new Exception("");
                }

                // getInfo adds an extra row when it finds OPTION_NEDOSTASANI.
                if (categoryEquals("1056")) {
                    options.add(OPTION_NEDOSTASANI);
                    GetOptionsByAccountType();
                    options.add(OPTION_TAB_DNEVEN);
                    options.add(OPTION_TAB_MESECEN);

                    throw new Exception("");
                }

                if (categoryEquals("1022")) {
                    options.add(OPTION_SABLONI);
                    GetOptionsByAccountType();
                    options.add(OPTION_TAB_DNEVEN);

                    throw new Exception("");
                }

                GetOptionsByAccountType();
                options.add(OPTION_TAB_DNEVEN);

                throw new Exception("");

            } else if(getAccountTypeId().equals("3")){
                // When AddMenuvacnica succeeds, OPTION_NALOZI is also added, which makes the catch
                // block add OPTION_TAB_NALOZI.
                if (AddMenuvacnica()) {
                    options.add(OPTION_NALOZI);
                }

                options.add(OPTION_TAB_IZVODI_PRAVNI);

                throw new Exception("");
            }
            else if(getAccountTypeId().equals("4"))
            {
                options.add(OPTION_TAB_IZVODI_VISA_BUSINESS);
                options.add(OPTION_TAB_DNEVEN);
                throw new Exception("");
            }


        } catch (Exception e) {
            // Reached for type ids "1" to "4", and for any exception thrown partway through.
            // Example: type "4" ends with OPTION_TAB_IZVODI_VISA_BUSINESS, OPTION_TAB_DNEVEN,
            // OPTION_TAB_INFO and OPTION_REZERVIRANI, after OPTION_VISA_DIRECT_PAYMENT if that
            // flag is set.
            options.add(OPTION_TAB_INFO);
            options.add(OPTION_REZERVIRANI);
            // OPTION_PP30_LICEN and OPTION_MENUVACNICA_ on their own do not add OPTION_TAB_NALOZI;
            // one of the listed keys must be present.
            if(this.options.contains(OPTION_NALOZI) || this.options.contains(OPTION_SABLONI)
    || this.options.contains(OPTION_PP30) || this.options.contains(OPTION_PP50) || this.options.contains(OPTION_KTS) || this.options.contains(OPTION_INTEREN)
    || this.options.contains(OPTION_MENUVACNICA)){

            options.add(OPTION_TAB_NALOZI);
            }

            // The deliberate throws carry an empty message and stay silent. A real error, such as
            // a NullPointerException with a null message, gets its stack trace printed.
            if (e.getMessage() == null || !e.getMessage().equals("")) {
                e.printStackTrace();
            }
        }

        // A type id other than "1" to "4" throws nothing, so it skips the catch block and gets
        // none of the common options.
        return options;
    }

    public List<Info> getInfo() {

        // Rebuilds the shared options list first; the row choices below depend on its contents.
        List<String> options = getOptions();

        if ( info == null)
            info = new ArrayList<>();
        else
            info.clear();

        info.add(new Info(MyApp.getInstance().getString(R.string.smetka), getAccountNumber()));
        info.add(new Info(MyApp.getInstance().getString(R.string.ime_na_smetka), getAccountName()));
        info.add(new Info(MyApp.getInstance().getString(R.string.alias), getAccountAlias()));
        info.add(new Info(MyApp.getInstance().getString(R.string.valuta), getCurrency()));
        // A null element sits in the list between the currency row and the balance row, so
        // anything reading the list must handle null.
        info.add(null);
        info.add(new Info(MyApp.getInstance().getString(R.string.sostojba_na_smetka), getWorkingBalance()));
        String datumSostojba = "";
        try {
            // Cuts everything from the first '+' and turns 'T' into a space before reformatting. A
            // null date leaves "", and a formatting failure keeps the cut text; neither stops the
            // method.
            datumSostojba = getLastChangedDate().split("\\+")[0].replace("T", " ");
            datumSostojba = Api.formatDateString(datumSostojba, "yyyy-MM-dd HH:mm:ss", "dd.MM.yyyy HH:mm:ss");
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.add(new Info(MyApp.getInstance().getString(R.string.sostojba_od), datumSostojba));


        // Present only when getOptions reached its catch block, which covers type ids "1" to "4".
        if (options.contains(OPTION_REZERVIRANI)) {
            info.add(new Info(MyApp.getInstance().getString(R.string.rezervirani_sredstva), getReservedBalance(), 4));
        }


        if(options.contains(OPTION_NEDOSTASANI)) {
            info.add(new Info("", MyApp.getInstance().getString(R.string.nedostasani_rati), 5));
        }

        String ra = MyApp.getInstance().getString(R.string.raspolozlivi_redstva);
        // A non-empty card product swaps the label for the available-balance row.
        if(getCardProduct() != null && !getCardProduct().isEmpty()){
            ra = MyApp.getInstance().getString(R.string.raspolozlivi_sredstva_karticka);
        }
        // This row uses availableBalance, not the limit-based getRaspolozliviSredstva2 value.
        String availBalance = Api.getFormattedMoneyAmount(getAvailableBalance(), getCurrency(), false);
        info.add(new Info(ra, availBalance));
        // From here on the currency must be non-null. Its direct equals call throws
        // on null, and this method catches nothing around it.
        if (!categoryEquals("1022")) {
            info.add(new Info(MyApp.getInstance().getString(R.string.limit), getLimit()));
        }
        if (!categoryEquals("1056") && !categoryEquals("1022")) {
            String datumIstekuvanje = "";
            try {
                // Same cleanup as the balance date, but the output keeps only the day, month and
                // year.
                datumIstekuvanje = getLimitExpitiryDate().split("\\+")[0].replace("T", " ");
                datumIstekuvanje = Api.formatDateString(datumIstekuvanje, "yyyy-MM-dd HH:mm:ss", "dd.MM.yyyy");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String labelDatum = MyApp.getInstance().getString(R.string.datum_na_istekuvanje);
            if(categoryEquals("1001") || categoryEquals("1055") || categoryEquals("1032")|| categoryEquals("6001")
                    || categoryEquals("6011") || categoryEquals("6012")){
                labelDatum = MyApp.getInstance().getString(R.string.datum_na_istekuvanje_na_limit);
            }
            info.add(new Info(labelDatum, datumIstekuvanje));
        }
        // Foreign-currency accounts also get an IBAN built from a fixed prefix plus the account
        // number, and a fixed SWIFT code.
        if (!getCurrency().equals("MKD")) {
            info.add(new Info(MyApp.getInstance().getString(R.string.iban), "МК07" + getAccountNumber()));
            info.add(new Info(MyApp.getInstance().getString(R.string.swift),"STOBMK2X"));
        }


        return info;
    }

    /**
     * Returns two flags. Only type "2" accounts with payments can get any true. A missing category
     * or type description gives {true, true}; otherwise the result is
     * {canHandlePayment(paymentId), false}. A null type id throws NullPointerException, since
     * nothing catches it here.
     */
    public boolean[] showAsPayableAccount(String paymentId){
        if(getPayments() && getAccountTypeId().equals("2"))
        {
            if(getAccountCategory() == null || getAccountTypeDescription() == null){
                return new boolean[]{true, true};
            } else {
                boolean canHandlePayment = canHandlePayment(paymentId);
                return new boolean[]{canHandlePayment, false};
            }
        }

        return new boolean[]{false, false};
    }

    /**
     * Each payment id "1", "2", "106", "5" and "6" needs its own option key, and any other id
     * returns false. Example: an MKD type "2" account in category 1001 with payments gets
     * OPTION_PP30, so id "1" returns true. Calling this also rebuilds the shared options list.
     */
    public boolean canHandlePayment(String paymentId)
    {
        if(paymentId == null)
            return false;
        List<String> options = getOptions();
        if ((paymentId.equals("1") && options.contains(OPTION_PP30))
                ||
                (paymentId.equals("2") && options.contains(OPTION_PP50))
                ||
                (paymentId.equals("106") && options.contains(OPTION_KTS))
                ||
                (paymentId.equals("5") && options.contains(OPTION_INTEREN))
                ||
                (paymentId.equals("6") && options.contains(OPTION_MENUVACNICA_))) {
            return true;
        }

        return false;
    }

    /**
     * Returns null, not a copy.
     */
    public Account getClone1() {
        return null;
    }
}
