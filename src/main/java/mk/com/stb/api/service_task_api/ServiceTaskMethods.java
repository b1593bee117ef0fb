/*
 * Builds each outbound request of the app as a static factory that returns an
 * IBlueConnectionRunnable for the service task to execute later. Arguments are escaped or
 * url-encoded when the factory is called, while the server url, the TLS factory and the credential
 * headers are read from the MyApp singleton only when the runnable runs. Most banking calls go
 * through soap(), which pairs a method name with a body made of param() fragments. Social pay
 * calls go through topsi(), which adds the same credentials plus an HMAC header, and public site
 * feeds use the inherited downloadFromURL. apply, spSendNotification and getMKDRate build their
 * requests directly and send none of the banking headers.
 */
package mk.com.stb.api.service_task_api;

import android.text.TextUtils;

import com.dalvitix.api.service_task_api.BlueServiceTaskMethods;
import com.dalvitix.api.service_task_api.IBlueConnectionRunnable;
import com.dalvitix.api.service_task_api.TLSSocketFactory;
import com.dalvitix.models.NameValuePair;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.api.Api;
import mk.com.stb.models.AuthenticateResponse;
import mk.com.stb.models.Branch;
import mk.com.stb.models.Product;
import mk.com.stb.models.Notifications.NotificationSettings;
import mk.com.stb.models.Notifications.NotificationSettingsTmp;
import mk.com.stb.models.account.Account;
import mk.com.stb.models.account.AccountActive;

/**
 * The app's requests. Each method only describes a request; the connection is opened when the
 * service task runs the returned runnable, so the service url and the credentials are read then.
 * mbanking calls are SOAP on the url the login chose (getMbankingServiceUrl), with the Basic
 * credentials and the session token as headers. The public site is plain GET, the social pay
 * ("topsi") api GET/POST with the customer's credentials. Every pair of method and reply is
 * listed in notes-lead/servicetask-contract.md.
 */
public class ServiceTaskMethods extends BlueServiceTaskMethods implements ServiceTaskConstants {

    /**
     * Namespace used only by getMKDRate, the one SOAP call here that names its own namespace.
     */
    private static final String XML_NS_NBRM = "http://www.nbrm.mk/klservice/";
    /**
     * Sent as the app_id of the push payload that spSendNotification builds.
     */
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    /**
     * Element names for getPaymentsWhere, in the order its filterArgs array is read: index 0
     * becomes the type element and index 11 the status element. Reordering this array changes
     * which screen field lands in which element.
     */
    private static final String[] PAYMENTS_WHERE_FIELDS = {"type", "dateFrom", "dateTo", "toAccountName",
            "toAccountNumber", "amountFrom", "amountTo", "fromRefNumber", "toRefNumber", "purposeCode",
            "paymentType", "status"};

    // - HELPERS

    /**
     * One SOAP parameter. The value is escaped, so an xml document travels as text (a declaration
     * could not stand inside the envelope). A null value is left out, which the service reads as
     * null.
     */
    private static String param(String name, Object value) {
        // A null value yields an empty string, so the concatenated body simply lacks that element;
        // for example param("alias", null) + param("langId", 2) gives just <langId>2</langId>.
        if (value == null) return "";
        // String.valueOf also covers ints and booleans, so param("IsActive", true) gives
        // <IsActive>true</IsActive>. htmlEncode turns markup characters into entities, so
        // param("alias", "A&B") gives <alias>A&amp;B</alias>.
        return "<" + name + ">" + TextUtils.htmlEncode(String.valueOf(value)) + "</" + name + ">";
    }

    /**
     * Creates a new factory for each request; on failure it prints the stack trace and returns
     * null, which callers pass on to makeSOAPRequest or enableTLS unchanged.
     */
    private static TLSSocketFactory tls() {
        try {
            return new TLSSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Url-encodes one query value as UTF-8 and treats null as empty; for example enc("a b&c")
     * gives a+b%26c, so a value cannot add parameters of its own.
     */
    private static String enc(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            // Any encoding failure yields an empty value instead of an exception.
            return "";
        }
    }

    /**
     * The mbanking credentials: the Basic header login() stored and, once authenticated, the
     * session token of the AuthenticateResponse.
     */
    private static List<NameValuePair> mbankingHeaders() {
        // The list is built fresh on each run, so it reflects the login state when the request
        // executes. Before login it is empty, after login it holds the Basic header, and once an
        // AuthenticateResponse with a token is stored it holds both headers.
        List<NameValuePair> headers = new ArrayList<>();
        String auth = MyApp.getInstance().getMbankingAuthHeader();
        if (auth != null) headers.add(new NameValuePair(HEADER_AUTHORIZATION, auth));
        AuthenticateResponse response = MyApp.getInstance().getAuthenticateResponse();
        // A stored response without a token adds nothing, so such calls carry only the Basic
        // header.
        if (response != null && response.getSessionToken() != null)
            headers.add(new NameValuePair(HEADER_SESSION_TOKEN, response.getSessionToken()));
        return headers;
    }

    /**
     * The method name and body are fixed here, while the url, the TLS factory and the headers are
     * resolved inside the lambda. A runnable created before login and run after it therefore uses
     * the url and credentials that the login stored.
     */
    private static IBlueConnectionRunnable soap(final String method, final String body) {
        return () -> makeSOAPRequest(MyApp.getInstance().getMbankingServiceUrl(), true, tls(), method, body,
                mbankingHeaders().toArray(new NameValuePair[0]));
    }

    /**
     * Social pay api: the customer is known by the same Basic credentials; AuthorizationTopsi
     * signs the customer code with the app's key. A json body makes it a POST.
     */
    private static IBlueConnectionRunnable topsi(final String url, final String json) {
        // Everything in this lambda runs when the service task executes the runnable, not when the
        // factory is called.
        return () -> {
            // A null json selects GET with no body; any non-null json, even an empty string,
            // selects POST.
            HttpURLConnection con = getConnectionInstance(json == null ? "GET" : "POST", url);
            enableTLS(con, tls());
            for (NameValuePair header : mbankingHeaders())
                con.setRequestProperty(header.getName(), header.getValue());
            // The HMAC header is computed on each run from the current customer code. If signing
            // or reading the user info throws, the request still goes out, only without this
            // header.
            try {
                con.setRequestProperty(HEADER_AUTHORIZATION_TOPSI,
                        Api.encodeHmac256(KEY_HMAC256, MyApp.getInstance().getUserInfo().getCustomerCode()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // All headers are set before the body, because HttpURLConnection rejects request
            // properties once the connection is opened for writing.
            if (json != null) addPostBodyToRequest(con, json, "UTF-8", "application/json; charset=utf-8");
            return con;
        };
    }

    /**
     * Shorthand for the GET form, without a body.
     */
    private static IBlueConnectionRunnable topsi(String url) {
        return topsi(url, null);
    }

    // - MBANKING: LOGIN AND USER

    public static IBlueConnectionRunnable authenticate(String authenticateXml, int langId) {
        // authenticateXml is a whole document, which param escapes so that it becomes the text of
        // authenticateRequest rather than nested elements.
        return soap("Authenticate", param("authenticateRequest", authenticateXml) + param("langId", langId));
    }

    public static IBlueConnectionRunnable authenticateWithSignature(String authenticateXml, String signature, int langId) {
        // Sends the same request as authenticate with a signature element between the request and
        // langId.
        return soap("AuthenticateWithSignature", param("authenticateRequest", authenticateXml) + param("signature", signature) + param("langId", langId));
    }

    public static IBlueConnectionRunnable initialization(int langId) {
        return soap("Initialization", param("langId", langId));
    }

    public static IBlueConnectionRunnable heartBeat(int langId) {
        return soap("HeartBeat", param("langId", langId));
    }

    public static IBlueConnectionRunnable getUserInfoData(int langId) {
        return soap("GetUserInfoData", param("langId", langId));
    }

    public static IBlueConnectionRunnable saveUserInfoData(String userDataXml, String signature, int langId) {
        return soap("SaveUserInfoData", param("userData", userDataXml) + param("signature", signature) + param("langId", langId));
    }

    public static IBlueConnectionRunnable getUserInfoByUserId(String userId) {
        return soap("GetUserInfoByUserId", param("userId", userId));
    }

    public static IBlueConnectionRunnable changePassword(String oldPassword, String newPassword) {
        // The SOAP method sent is ResetPassword, which differs from the name of this factory; both
        // passwords travel as escaped elements.
        return soap("ResetPassword", param("oldPassword", oldPassword) + param("newPassword", newPassword));
    }

    // - MBANKING: ACCOUNTS

    public static IBlueConnectionRunnable getAccounts(String flag) {
        return soap("GetAccounts", param("flag", flag));
    }

    public static IBlueConnectionRunnable getAccountInfoLocalized(String accountNumber, String refresh, int langId) {
        return soap("GetAccountInfoLocalized", param("accountNumber", accountNumber) + param("refresh", refresh) + param("langId", langId));
    }

    public static IBlueConnectionRunnable setAccountAlias(String accountNumber, String alias) {
        return soap("SetAccountAlias", param("accountNumber", accountNumber) + param("alias", alias));
    }

    public static IBlueConnectionRunnable getActiveUserAccounts() {
        // Calls without arguments pass an empty body string, so the method element carries no
        // parameters.
        return soap("GetActiveUserAccounts", "");
    }

    public static IBlueConnectionRunnable setActiveUserAccounts(List<AccountActive> accounts) {
        // Each account becomes one ActiveUserAccounts record inside a single accounts element. An
        // empty list sends <accounts></accounts>, and an account with a null number sends a record
        // that holds only IsActive.
        StringBuilder body = new StringBuilder("<accounts>");
        for (AccountActive account : accounts)
            body.append("<ActiveUserAccounts>").append(param("AccountNumber", account.getAccountNumber()))
                    .append(param("IsActive", account.isActive())).append("</ActiveUserAccounts>");
        return soap("SetActiveUserAccounts", body.append("</accounts>").toString());
    }

    public static IBlueConnectionRunnable getAccountName(String accountNumber) {
        return soap("GetAccountName", param("accountNumber", accountNumber));
    }

    public static IBlueConnectionRunnable getBanks() {
        return soap("GetBanks", "");
    }

    public static IBlueConnectionRunnable getPOPurposeCodes() {
        return soap("GetPOPurposeCodes", "");
    }

    public static IBlueConnectionRunnable getMyPayableAccounts() {
        return soap("GetMyPayableAccounts", "");
    }

    public static IBlueConnectionRunnable getMyPayableAccountsForCurrencyExchange(String accountNumber) {
        return soap("GetMyPayableAccountsForCurrencyExchange", param("accountNumber", accountNumber));
    }

    public static IBlueConnectionRunnable getCurrentExchangeRate(String fromCurrency, String toCurrency) {
        return soap("GetCurrentExchangeRate", param("fromCurrency", fromCurrency) + param("toCurrency", toCurrency));
    }

    public static IBlueConnectionRunnable getPastTransactions(String accountNumber, String dateFrom, String dateTo) {
        return soap("GetPastTransactions", param("accountNumber", accountNumber) + param("dateFrom", dateFrom) + param("dateTo", dateTo));
    }

    public static IBlueConnectionRunnable getDailyTransactions(String accountNumber) {
        return soap("GetDailyTransactions", param("accountNumber", accountNumber));
    }

    public static IBlueConnectionRunnable getReservedFunds(String accountNumber) {
        return soap("GetReservedFunds", param("accountNumber", accountNumber));
    }

    public static IBlueConnectionRunnable getListaNaUplati(String accountNumber, String dateFrom, String dateTo) {
        return soap("GetListaNaUplati", param("accountNumber", accountNumber) + param("dateFrom", dateFrom) + param("dateTo", dateTo));
    }

    public static IBlueConnectionRunnable getCreditCardStatement(String accountNumber) {
        return soap("GetCreditCardStatement", param("accountNumber", accountNumber));
    }

    // - MBANKING: PRODUCTS AND CARDS

    public static IBlueConnectionRunnable getMyProductsLng(int langId) {
        return soap("GetMyProductsLng", param("langId", langId));
    }

    public static IBlueConnectionRunnable getAmortPlan(String mgId, String refresh) {
        return soap("GetAmortPlan", param("mgId", mgId) + param("refresh", refresh));
    }

    public static IBlueConnectionRunnable GetCardLimits(String cardId, int langId) {
        return soap("GetCardLimits", param("cardId", cardId) + param("langId", langId));
    }

    public static IBlueConnectionRunnable UpdateCardLimits(String cardLimitsXml, String signature, int langId) {
        // cardLimitsXml is escaped to text by param, and the signature travels beside it as its
        // own element.
        return soap("UpdateCardLimits", param("cardLimits", cardLimitsXml) + param("signature", signature) + param("langId", langId));
    }

    public static IBlueConnectionRunnable ChangeCardStatus(String cardStatusXml, String signature, int langId) {
        return soap("ChangeCardStatus", param("cardStatus", cardStatusXml) + param("signature", signature) + param("langId", langId));
    }

    public static IBlueConnectionRunnable getSingleCardInfo(String cardId) {
        return soap("GetSingleCardInfo", param("cardId", cardId));
    }

    public static IBlueConnectionRunnable getAuthorization(String cardId, String authorizationType) {
        return soap("GetAuthorization", param("cardId", cardId) + param("authorizationType", authorizationType));
    }

    // - MBANKING: PAYMENTS AND TEMPLATES

    public static IBlueConnectionRunnable savePayment(String paymentXml) {
        return soap("SavePayment", param("paymentXml", paymentXml));
    }

    public static IBlueConnectionRunnable processPayment(String paymentXml, String signature) {
        return soap("ProcessPayment", param("paymentXml", paymentXml) + param("signature", signature));
    }

    public static IBlueConnectionRunnable processPaymentVisaDirect(String paymentXml, String signature, int langId) {
        return soap("ProcessPaymentVisaDirect", param("paymentXml", paymentXml) + param("signature", signature) + param("langId", langId));
    }

    public static IBlueConnectionRunnable deletePayment(String paymentId) {
        return soap("DeletePayment", param("paymentId", paymentId));
    }

    public static IBlueConnectionRunnable checkPaymentStatus(String paymentId) {
        return soap("CheckPaymentStatus", param("paymentId", paymentId));
    }

    public static IBlueConnectionRunnable saveTemplate(String templateName, String paymentXml) {
        return soap("SaveTemplate", param("templateName", templateName) + param("paymentXml", paymentXml));
    }

    public static IBlueConnectionRunnable deleteTemplate(String templateId) {
        // The SOAP method sent is DeletePaymentTemplate, not the name of this factory.
        return soap("DeletePaymentTemplate", param("templateId", templateId));
    }

    public static IBlueConnectionRunnable getDatesWithPayments(String accountNumber) {
        return soap("GetDatesWithPayments", param("accountNumber", accountNumber));
    }

    public static IBlueConnectionRunnable getPayments(String accountNumber, String date) {
        return soap("GetPayments", param("accountNumber", accountNumber) + param("date", date));
    }

    /**
     * filterArgs holds the twelve fields of the payments filter screen, in the order of
     * PAYMENTS_WHERE_FIELDS; an empty one does not filter.
     */
    public static IBlueConnectionRunnable getPaymentsWhere(String accountNumber, String[] filterArgs) {
        // filterArgs must have at least twelve entries or the loop throws
        // ArrayIndexOutOfBoundsException, and any extra entries are ignored. A null entry omits
        // its element, while an empty string sends an empty element.
        StringBuilder body = new StringBuilder(param("accountNumber", accountNumber));
        for (int i = 0; i < PAYMENTS_WHERE_FIELDS.length; i++)
            body.append(param(PAYMENTS_WHERE_FIELDS[i], filterArgs[i]));
        return soap("GetPaymentsWhere", body.toString());
    }

    public static IBlueConnectionRunnable getPaymentDetails(String paymentId) {
        return soap("GetPaymentDetails", param("paymentId", paymentId));
    }

    public static IBlueConnectionRunnable getPaymentTemplates(String accountNumber) {
        return soap("GetPaymentTemplates", param("accountNumber", accountNumber));
    }

    public static IBlueConnectionRunnable getCustomPaymentTemplates(String accountNumber) {
        return soap("GetCustomPaymentTemplates", param("accountNumber", accountNumber));
    }

    public static IBlueConnectionRunnable CalculateFee(String paymentXml, int langId) {
        return soap("CalculateFee", param("paymentXml", paymentXml) + param("langId", langId));
    }

    public static IBlueConnectionRunnable paymentNeedsAttachments(String paymentXml) {
        return soap("PaymentNeedsAttachments", param("paymentXml", paymentXml));
    }

    // - MBANKING: KTS (PAYMENTS ABROAD)

    public static IBlueConnectionRunnable getKtsCodes() {
        return soap("GetKtsCodes", "");
    }

    public static IBlueConnectionRunnable getKtsCountries(String paymentSystem) {
        return soap("GetKtsCountries", param("paymentSystem", paymentSystem));
    }

    public static IBlueConnectionRunnable getKtsProvisionAccounts() {
        return soap("GetKtsProvisionAccounts", "");
    }

    public static IBlueConnectionRunnable getKtsUploads(String relationId) {
        return soap("GetKtsUploads", param("relationId", relationId));
    }

    public static IBlueConnectionRunnable uploadKtsFile(String fileName, String description, String fileData, String relationId) {
        // fileData is escaped like any other value, so the file content reaches the service in
        // whatever text form the caller chose.
        return soap("UploadKtsFile", param("fileName", fileName) + param("description", description) + param("fileData", fileData) + param("relationId", relationId));
    }

    public static IBlueConnectionRunnable downloadKtsFile(String uploadId) {
        return soap("DownloadKtsFile", param("uploadId", uploadId));
    }

    public static IBlueConnectionRunnable updateKtsFile(String uploadId, String fileName, String description) {
        return soap("UpdateKtsFile", param("uploadId", uploadId) + param("fileName", fileName) + param("description", description));
    }

    public static IBlueConnectionRunnable deleteKtsFile(String uploadId) {
        return soap("DeleteKtsFile", param("uploadId", uploadId));
    }

    // - MBANKING: UNALLOCATED INFLOWS

    public static IBlueConnectionRunnable GetInflowsAllocationList(String accountNumber, int langId) {
        return soap("GetInflowsAllocationList", param("accountNumber", accountNumber) + param("langId", langId));
    }

    public static IBlueConnectionRunnable GetInflowsAllocation(String accountNumber, String inflowFT, int langId) {
        return soap("GetInflowsAllocation", param("accountNumber", accountNumber) + param("inflowFT", inflowFT) + param("langId", langId));
    }

    public static IBlueConnectionRunnable GetInflowsAllocationPurposeCodes(String accountNumber, int langId) {
        return soap("GetInflowsAllocationPurposeCodes", param("accountNumber", accountNumber) + param("langId", langId));
    }

    public static IBlueConnectionRunnable SaveInflowsAllocation(String inflowXml, String signature, int langId) {
        return soap("SaveInflowsAllocation", param("inflowAllocation", inflowXml) + param("signature", signature) + param("langId", langId));
    }

    // - MBANKING: NEW DEPOSIT

    public static IBlueConnectionRunnable getNewDeposit(String productType, int langId) {
        return soap("GetNewDeposit", param("productType", productType) + param("langId", langId));
    }

    /**
     * depositXml is escaped to text like the other xml arguments, and the five elements go out in
     * the order written here.
     */
    public static IBlueConnectionRunnable actionNewDeposit(String productType, String actionValue, String depositXml, String signature, int langId) {
        return soap("ActionNewDeposit", param("productType", productType) + param("actionValue", actionValue) + param("depositXml", depositXml)
                + param("signature", signature) + param("langId", langId));
    }

    // - MBANKING: COUNTRIES AND VISA DIRECT

    public static IBlueConnectionRunnable getCountries(int langId) {
        return soap("GetCountries", param("langId", langId));
    }

    public static IBlueConnectionRunnable getVisaDirectCountries(int langId) {
        return soap("GetVisaDirectCountries", param("langId", langId));
    }

    public static IBlueConnectionRunnable getVisaDirectAlias(int langId) {
        return soap("GetVisaDirectAlias", param("langId", langId));
    }

    public static IBlueConnectionRunnable changeVisaDirectAlias(String cardId, String smsCode, int langId) {
        return soap("ChangeVisaDirectAlias", param("cardId", cardId) + param("smsCode", smsCode) + param("langId", langId));
    }

    public static IBlueConnectionRunnable deleteVisaDirectAlias(int langId) {
        return soap("DeleteVisaDirectAlias", param("langId", langId));
    }

    public static IBlueConnectionRunnable checkVisaDirectAlias(String aliasValue, String aliasType, int langId) {
        return soap("CheckVisaDirectAlias", param("aliasValue", aliasValue) + param("aliasType", aliasType) + param("langId", langId));
    }

    public static IBlueConnectionRunnable checkVisaDirectAliasList(List<String> phones) {
        StringBuilder body = new StringBuilder("<phones>");
        // Each phone becomes a <string> item inside phones; a null phone adds nothing, and an
        // empty list sends <phones></phones>.
        for (String phone : phones) body.append(param("string", phone));
        return soap("CheckVisaDirectAliasList", body.append("</phones>").toString());
    }

    public static IBlueConnectionRunnable sendSmsCodeToClient(int langId) {
        return soap("SendSMSCodeToClient", param("langId", langId));
    }

    // - MBANKING: SOFTWARE TOKEN

    public static IBlueConnectionRunnable activateSoftwareToken(String tokenId, String activationCode, String deviceName, String deviceSerial) {
        return soap("ActivateSoftwareToken", param("tokenId", tokenId) + param("activationCode", activationCode) + param("deviceName", deviceName)
                + param("deviceSerial", deviceSerial));
    }

    public static IBlueConnectionRunnable verifySoftwareToken(String otp) {
        // The SOAP method sent is VerifyOtpCode, whose name differs from this factory's.
        return soap("VerifyOtpCode", param("otp", otp));
    }

    public static IBlueConnectionRunnable destroySoftwareToken(String tokenName) {
        return soap("DestroySoftwareToken", param("tokenName", tokenName));
    }

    public static IBlueConnectionRunnable migrateUserToIdCloud(String tokenId, String otp) {
        return soap("MigrateUserToIdCloud", param("tokenId", tokenId) + param("otp", otp));
    }

    // - MBANKING: SOCIAL PAY USERS

    public static IBlueConnectionRunnable spGetProperties() {
        // Sends GetUserProperties with an empty body.
        return soap("GetUserProperties", "");
    }

    public static IBlueConnectionRunnable spGetUserDefaultAccount(String clientId) {
        return soap("GetUserDefaultAccount", param("clientId", clientId));
    }

    /**
     * searchXml is a run of SearchForSocialPayUsers records the caller built, so it goes in as
     * elements, not text.
     */
    public static IBlueConnectionRunnable spSearchForSPUsers(String searchXml) {
        // Unlike param, nothing here is escaped, so searchXml must already be well-formed markup.
        // A null searchXml is concatenated as the text null.
        return soap("SearchForSocialPayUsers", "<users>" + searchXml + "</users>");
    }

    /**
     * Sends the account the app holds as default (AccountUtil keeps it in MyApp).
     */
    public static IBlueConnectionRunnable spSetDefaultAccount() {
        // The default account is read when the factory is called, not when the runnable runs. With
        // no default account, the accountNumber element is left out.
        Account account = MyApp.getInstance().getDefaultAccount();
        return soap("SetDefaultAccount", param("accountNumber", account == null ? null : account.getAccountNumber()));
    }

    public static IBlueConnectionRunnable spSetUserProperties(String phone, String facebookId) {
        return soap("SetUserProperties", param("phone", phone) + param("facebookId", facebookId));
    }

    public static IBlueConnectionRunnable spActivateService(String mobileNumber) {
        return soap("ActivateService", param("mobileNumber", mobileNumber));
    }

    public static IBlueConnectionRunnable spDeactivateService(String mobileNumber) {
        return soap("DeactivateService", param("mobileNumber", mobileNumber));
    }

    // - PUBLIC SITE

    public static IBlueConnectionRunnable getFxRates() {
        // Public site requests go through the inherited downloadFromURL and carry none of the
        // banking credentials.
        return downloadFromURL(URL_GET_FXRATES);
    }

    /**
     * Merchant lists (installments "4", e-commerce "5") come from the merchants feed.
     */
    public static IBlueConnectionRunnable getLocations(String locationType) {
        // locationType must not be null, because equals is called on it. For example "4" yields
        // URL_GET_LOCATIONS_MERCHANTS + "4", while "1" yields URL_GET_LOCATIONS + "1"; the type is
        // url-encoded before it is appended.
        boolean merchants = locationType.equals("4") || locationType.equals("5");
        return downloadFromURL((merchants ? URL_GET_LOCATIONS_MERCHANTS : URL_GET_LOCATIONS) + enc(locationType));
    }

    public static IBlueConnectionRunnable getProduct(String productTypeId) {
        return downloadFromURL(URL_GET_PRODUCTS + enc(productTypeId));
    }

    /**
     * The news feed sits beside the other rss feeds of the site's api.
     */
    public static IBlueConnectionRunnable getNews() {
        // The news path is appended to the base url constant as written.
        return downloadFromURL(URL_NEW_STB_PHONES + "/newsrss/");
    }

    public static IBlueConnectionRunnable getNotifications() {
        return downloadFromURL(URL_STB_PHONES_SERVICE);
    }

    public static IBlueConnectionRunnable getBranches() {
        return downloadFromURL(URL_GET_BRANCHES);
    }

    public static IBlueConnectionRunnable getMbankLeads() {
        return downloadFromURL(URL_GET_MBANK_LEADS);
    }

    /**
     * The application form; the service answers "1" when it took it.
     */
    public static IBlueConnectionRunnable apply(final Product product, final Branch branch, final String name, final String surname,
                                                final String embg, final String income, final String phone, final String email,
                                                final int incomeSTB) {
        return () -> {
            // Unlike the helpers, this request sends neither the banking headers nor the HMAC
            // header; the fields are posted as a form body.
            HttpURLConnection con = getConnectionInstance("POST", URL_APPLY);
            enableTLS(con, tls());
            // product and branch are dereferenced only when the runnable runs, so a null product
            // or branch fails then rather than when the factory is called. incomeSTB goes out as
            // its decimal text, e.g. 1 as "1".
            addPostParamsToRequest(con, "UTF-8", "application/x-www-form-urlencoded",
                    new NameValuePair("product", product.getName()), new NameValuePair("branch", branch.getId()),
                    new NameValuePair("name", name), new NameValuePair("surname", surname), new NameValuePair("embg", embg),
                    new NameValuePair("income", income), new NameValuePair("phone", phone), new NameValuePair("email", email),
                    new NameValuePair("incomeSTB", String.valueOf(incomeSTB)));
            return con;
        };
    }

    // - SOCIAL PAY ("TOPSI") API

    public static IBlueConnectionRunnable checkGroups() {
        // The topsi GET requests send the banking headers plus the HMAC header, using the url
        // constant as given.
        return topsi(URL_GET_CHECK_GROUPS);
    }

    public static IBlueConnectionRunnable getVouchers() {
        return topsi(URL_GET_VOUCHERS);
    }

    public static IBlueConnectionRunnable getNotificationInbox() {
        return topsi(URL_GET_NOTIFICATION_INBOX);
    }

    public static IBlueConnectionRunnable getNotificationSettings() {
        return topsi(URL_GET_NOTIFICATION_SETTINGS);
    }

    /**
     * Sent in the service's own form (NotificationSettingsTmp): flags as "1"/"0", amounts as text.
     */
    public static IBlueConnectionRunnable saveNotificationSettings(NotificationSettings settings) {
        // The mapping happens when the factory is called, so later changes to settings do not
        // affect the request. The client id is the customer code current at that moment.
        NotificationSettingsTmp tmp = new NotificationSettingsTmp();
        tmp.setClientId(MyApp.getInstance().getUserInfo().getCustomerCode());
        tmp.setAccount(settings.getAccount());
        // Booleans become "1" or "0"; for example, income true gives "1" and outflow false gives
        // "0".
        tmp.setIncome(settings.isIncome() ? "1" : "0");
        tmp.setOutflow(settings.isOutflow() ? "1" : "0");
        tmp.setAmountIncome(String.valueOf(settings.getAmountIncome()));
        tmp.setAmountOutflow(String.valueOf(settings.getAmountOutflow()));
        // Because the json body is non-null, topsi sends this request as a POST with a json
        // content type.
        return topsi(URL_POST_NOTIFICATION_SETTINGS, new Gson().toJson(tmp));
    }

    public static IBlueConnectionRunnable spCheckService() {
        return topsi(URL_SP_CHECK_SERVER);
    }

    public static IBlueConnectionRunnable spSendValidPhoneNumber(String phone, String oldPhone) {
        // The phone fills the PHONE placeholder, and oldPhone is appended after an & separator.
        // Both values are url-encoded, so a null oldPhone is sent as an empty parameter.
        return topsi(URL_SP_SEND_VALID_PHONE_NUMBER.replace(PHONE, enc(phone)) + "&oldPhone=" + enc(oldPhone));
    }

    public static IBlueConnectionRunnable spValidateSmsCode(String phone, String code) {
        // String.replace substitutes every occurrence of each placeholder, the phone first and
        // then the code, each one url-encoded.
        return topsi(URL_SP_VALIDATE_SMS_CODE.replace(PHONE, enc(phone)).replace(CODE, enc(code)));
    }

    public static IBlueConnectionRunnable spCreatePayment(String toClientId, String amount, String paymentId, String povikNaBroj,
                                                          String paymentRequestId, String status) {
        // Three values fill placeholders and three more are appended as query parameters, all
        // url-encoded. A null argument becomes an empty value; for example a null status sends
        // &status=.
        return topsi(URL_SP_CREATE_PAYMENT.replace(TO_CLIENT_ID, enc(toClientId)).replace(AMOUNT, enc(amount))
                .replace(NALOG_ID, enc(paymentId)) + "&povikNaBroj=" + enc(povikNaBroj)
                + "&paymentRequest=" + enc(paymentRequestId) + "&status=" + enc(status));
    }

    /**
     * requests pairs each client id (name) with the amount asked of that client (value).
     */
    public static IBlueConnectionRunnable spCreatePaymentRequest(List<NameValuePair> requests, String description) {
        // The json is built when the factory is called, with one clientsList entry for each pair.
        // For example, pairs (c1, 10) and (c2, 5) give a clientsList of
        // [{"toClient":"c1","amount":"10"},{"toClient":"c2","amount":"5"}], and an empty list
        // sends an empty clientsList.
        try {
            JSONArray clients = new JSONArray();
            for (NameValuePair request : requests)
                clients.put(new JSONObject().put("toClient", request.getName()).put("amount", request.getValue()));
            return topsi(URL_SP_CREATE_PAYMENT_REQUEST, new JSONObject().put("description", description)
                    .put("clientsList", clients).toString());
        } catch (Exception e) {
            // The checked JSONException is rethrown unchecked, so a bad value fails where the
            // factory is called instead of on the service thread.
            throw new IllegalArgumentException(e);
        }
    }

    public static IBlueConnectionRunnable spCancelPaymentRequest(String paymentRequestId) {
        return topsi(URL_SP_CANCEL_PAYMENT_REQUEST.replace(PAYMENT_REQUEST_ID, enc(paymentRequestId)));
    }

    public static IBlueConnectionRunnable spGetPaymentRequestsById(String paymentRequestId) {
        return topsi(URL_SP_GET_PAYMENT_REQUEST_BY_ID.replace(PAYMENT_REQUEST_ID, enc(paymentRequestId)));
    }

    /**
     * page counts from 0 in pages of 20; -1 asks for the whole history.
     */
    public static IBlueConnectionRunnable spGetPayments(int page) {
        // The page is appended as a plain int, so -1 goes out as &page=-1.
        return topsi(URL_SP_GET_PAYMENTS + "&page=" + page);
    }

    public static IBlueConnectionRunnable spGetPaymentsWithClient(String clientId) {
        return topsi(URL_SP_GET_PAYMENTS_WITH_CLIENT.replace(CLIENT_ID, enc(clientId)));
    }

    public static IBlueConnectionRunnable spGetSentPaymentRequests() {
        return topsi(URL_SP_GET_SENT_PAYMENT_REQUESTS);
    }

    public static IBlueConnectionRunnable spGetRecievedPaymentRequests() {
        return topsi(URL_SP_GET_RECEIVED_PAYMENT_REQUESTS);
    }

    public static IBlueConnectionRunnable spMarkPaymentAsRead(String paymentRequestId) {
        return topsi(URL_SP_MARK_AS_READ_PAYMENT.replace(PAYMENT_REQUEST_ID, enc(paymentRequestId)));
    }

    public static IBlueConnectionRunnable spUpdatePaymentStatus(String nalogId, String status) {
        // Both values are url-encoded and appended after & separators to the base url.
        return topsi(URL_SP_UPDATE_STATUS_NALOG + "&nalogId=" + enc(nalogId) + "&status=" + enc(status));
    }

    // - OTHER SERVICES

    /**
     * A push to the given Social Pay clients through the push provider's REST api. They are found by
     * the "UserId" tag the Social Pay screen sets (a Social Pay client id is the UserId); type, id and fromRequest are what
     * STBNotificationOpenedHandler routes on.
     */
    public static IBlueConnectionRunnable spSendNotification(List<String> clientIds, String type, String id, String text, String fromRequest) {
        try {
            // Tag filters are joined by OR entries placed between them. For example, ids a and b
            // give [tag UserId = a, OR, tag UserId = b], and an empty clientIds list sends an
            // empty filters array.
            JSONArray filters = new JSONArray();
            for (String clientId : clientIds) {
                if (filters.length() > 0) filters.put(new JSONObject().put("operator", "OR"));
                filters.put(new JSONObject().put("field", "tag").put("key", "UserId").put("relation", "=").put("value", clientId));
            }
            JSONObject data = new JSONObject().put("type", type).put("id", id);
            // When fromRequest is null, the data object carries only type and id.
            if (fromRequest != null) data.put("fromRequest", fromRequest);
            // The json is fixed when the factory is called, with the text under the "en" key of
            // contents. The runnable only posts it, without the banking headers or the HMAC
            // header.
            final String json = new JSONObject().put("app_id", ONESIGNAL_APP_ID).put("filters", filters)
                    .put("contents", new JSONObject().put("en", text)).put("data", data).toString();
            return () -> {
                HttpURLConnection con = getConnectionInstance("POST", URL_SP_SEND_NOTIFICATION);
                enableTLS(con, tls());
                addPostBodyToRequest(con, json, "UTF-8", "application/json; charset=utf-8");
                return con;
            };
        } catch (Exception e) {
            // Errors in building the json surface as IllegalArgumentException where the factory is
            // called.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The central bank's rates between two dates (dd.MM.yyyy); its reply carries the rate table
     * as escaped text, which FxRatesTrendFragment unescapes.
     */
    public static IBlueConnectionRunnable getMKDRate(final String dateFrom, final String dateTo) {
        // The dates are captured as given and sent as StartDate and EndDate. This overload names
        // the namespace explicitly and, unlike soap(), passes no header pairs.
        return () -> makeSOAPRequest(URL_GET_MKD_RATE, true, tls(), "GetExchangeRate", XML_NS_NBRM,
                param("StartDate", dateFrom) + param("EndDate", dateTo));
    }
}
