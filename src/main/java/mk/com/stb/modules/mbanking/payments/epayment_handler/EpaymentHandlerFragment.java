/*
 * Takes a payment request that reached the app from a home-screen shortcut, a viewed file or link,
 * or a social-pay notification action, and passes it to the payment or social-pay screen before
 * closing its host activity. onCreateView reads the intent's action, loads any payment XML or
 * link, records the allowed payment types and calls handleEpayment. handleEpayment sends the user
 * to login or loads the account list, then continueEPaymentProcess fetches at most one missing
 * prerequisite per pass. Each fetch result arrives in serviceTastkFinished, which re-enters the
 * chain until everything is present. The fields hold the state carried between these passes.
 */
package mk.com.stb.modules.mbanking.payments.epayment_handler;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.api.service_task_api.BlueResponseTypeGSONModel;
import com.dalvitix.api.service_task_api.BlueResponseTypeStringModel;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.CurrencyExchangeAccount;
import mk.com.stb.models.account.Account;
import mk.com.stb.models.payments.Payment;
import mk.com.stb.models.payments.PaymentConstants;
import mk.com.stb.models.sp.SPClient;
import mk.com.stb.models.sp.SPPayment;
import mk.com.stb.models.sp.SPPaymentRequest;
import mk.com.stb.models.sp.SPUser;
import mk.com.stb.models.sp.UserProperty;
import mk.com.stb.modules.DynamicContentPopupActivity;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.home.MainActivity;
import mk.com.stb.modules.mbanking.BaseFragment;
import mk.com.stb.modules.mbanking.login.LoginActivity;
import mk.com.stb.modules.mbanking.payments.PaymentActivity;
import mk.com.stb.modules.mbanking.social_pay.SPPaymentFragment;
import mk.com.stb.modules.mbanking.social_pay.SPShareFragment;
import mk.com.stb.modules.mbanking.social_pay.activate.SocialPayLoginActivity;
import mk.com.stb.modules.mbanking.util.AccountUtil;
import mk.com.stb.parsers.AccountInfoParser;
import mk.com.stb.parsers.AccountsParser;
import mk.com.stb.parsers.BanksParser;
import mk.com.stb.parsers.CurrencyExchangeAccountsParser;
import mk.com.stb.parsers.POPurposeCodeParser;
import mk.com.stb.parsers.PaymentParser;
import mk.com.stb.parsers.UserPropertiesParser;

/**
 * Works through the base fragment's connect call and its serviceTastk callbacks, where the numeric
 * task id passed to connect decides which branch of serviceTastkFinished handles the reply.
 */
public class EpaymentHandlerFragment extends BaseFragment implements PaymentConstants, ModulesConstants, Constants, ServiceTaskConstants {

    /**
     * Handler id given to the login screen; login answers with event 10000 under it.
     */
    private static final String BLUE_API_USER_SESSION_DESTROYED_KEY = "blue_api_user_session_destroyed";

    /**
     * Account number the payment is made from; null means the default account is used, and
     * getAccount then stores that account's number here so later passes and requests use the same
     * one.
     */
    private String accountNum;

    /**
     * Intent action that chose the flow; it is compared again in later passes and in the result
     * handlers, so it has to stay unchanged after onCreateView sets it.
     */
    private String action;
    /**
     * Payment document text: taken from the shortcut extra, read from a local URI, or replaced by
     * the body downloaded under task 8520; it is parsed in continueEPaymentProcess and parsed
     * again in openPayment.
     */
    private String paymentXml;
    /**
     * The viewed URI as text; while it starts with "http" the next pass downloads it, and the
     * download handler sets it to null so the pass after that parses paymentXml instead.
     */
    private String paymentUrl;
    /**
     * Payment parsed only to read the shortcut's source account and the payment type; it is
     * destroyed and cleared once the type is read.
     */
    private Payment paymentStub;

    /**
     * Type checked against allowedTypes and against the account's abilities; the social-pay flows
     * fix it to "1".
     */
    private String paymentType;
    /**
     * Filled only by initInfo, which only the shortcut and view flows call; the social-pay flows
     * return before this list is read.
     */
    private List<String> allowedTypes;
    /**
     * Keeps Api.initApp to a single call per fragment, because handleEpayment runs again after
     * every fetch.
     */
    private boolean appInitComplete;
    /**
     * Task 8310 result waiting for getAccount to attach it to the account; cleared after attaching
     * so it is attached once.
     */
    private List<CurrencyExchangeAccount> currencyExchangeAccounts;
    /**
     * Stops a second accounts request while one is pending; cleared when task 8000 returns.
     */
    private boolean isFetchingAccounts = false;
    /**
     * Built by setupTaskEvents and handed to the GSON response models of the social-pay requests,
     * so they must exist before any of those requests is sent.
     */
    private IBlueOperationResult taskParsePaymentInfo;
    private IBlueOperationResult taskParsePaymentHistory;

    /**
     * Strings start empty instead of null; onCreateView replaces action with the intent's action.
     */
    public EpaymentHandlerFragment() {
        this.action = "";
        this.paymentXml = "";
        this.paymentType = "";
        this.appInitComplete = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The host activity's intent carries the action and data from which the whole flow is
        // chosen.
        Intent intent = getActivity().getIntent();
        action = intent.getAction();

        // Applies the saved language before any toast or screen is shown from here; without a
        // saved value the resource lang_locale is used.
        String languageLocale = MyApp.getInstance().getSharedPreferences("application_preferences", 0).getString("language_locale", getString(R.string.lang_locale));
        MyApp.getInstance().setLanguageLocale(languageLocale);

        Api.changeLanguageIfNeeded(getResources());

        // Creates the parse callbacks before handleEpayment can issue a social-pay request that
        // needs them.
        setupTaskEvents();

        Log.e("ACTION", action);
        // Any exception while reading the intent, such as unparsable XML or an unreadable URI,
        // reaches the outer catch and closes the activity.
        try {
            // Shortcut flow: the XML arrives in an extra and names its own source account, so that
            // account is used and types 1, 2, 5 and 6 are accepted.
            if (action.equals("mk.com.stb.payment_shortcut")) {
                paymentXml = intent.getStringExtra("param_payment_shortcut_content");
                // get(0) takes the first parsed payment; an empty result throws and ends in the
                // outer catch.
                paymentStub = (Payment) Api.parseXMLString(paymentXml, new PaymentParser()).get(0);
                String accountNumberTaken = paymentStub.getNalogodavacSmetka().getValue();

                initInfo(accountNumberTaken, "1", "2", "5", "6");
                handleEpayment();

            } else if (action.equals(Intent.ACTION_VIEW)) {

                // View flow: the data URI is either a web link, downloaded later, or a local or
                // content URI whose text is read here.
                Uri paymentContentUri = intent.getData();
                Log.e("EPAYMENT URI", paymentContentUri.toString());
                // The MIME type is looked up only for logging, and any failure there is swallowed.
                try {
                    Log.e("EPAYMENT TYPE", getActivity().getContentResolver().getType(paymentContentUri));
                } catch (Exception e) {
                }

                // The app's current account is used only when it can handle type 1, 2 or 5;
                // otherwise accountNum stays null and getAccount falls back to the default
                // account.
                Account defaultAccount = MyApp.getInstance().getAccount();
                String accountNumberTaken = null;
                if (defaultAccount != null && (defaultAccount.canHandlePayment("1") || defaultAccount.canHandlePayment("2") || defaultAccount.canHandlePayment("5"))) {
                    accountNumberTaken = defaultAccount.getAccountNumber();
                }

                // Unlike the shortcut flow, type 6 is not accepted for a viewed file or link.
                initInfo(accountNumberTaken, "1", "2", "5");
                paymentUrl = paymentContentUri.toString();
                // Any text starting with "http", which includes "https", is left for
                // continueEPaymentProcess to download; everything else is read as text now.
                if (!paymentUrl.startsWith("http") && !paymentUrl.startsWith("https")) {
                    InputStream is = getActivity().getContentResolver().openInputStream(paymentContentUri);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder sb = new StringBuilder();
                    try {
                        String line = null;
                        // readLine strips line breaks, so the lines are joined with nothing
                        // between them.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                    } finally {
                        reader.close();
                        is.close();
                    }

                    paymentXml = sb.toString();
                }
                // Cleared so continueEPaymentProcess parses paymentXml itself once the text is
                // available.
                paymentStub = null;

                handleEpayment();
            } else if (action.equals("sp_payment")) {
                handleEpayment();
            } else if (action.equals("sp_payment_history")) {
                handleEpayment();
            } else if (action.equals("sp_payment_info")) {
                handleEpayment();
            } else if (action.equals("start_sp")) {
                handleEpayment();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Closing the host activity ends the handler when the intent can't be read.
            getActivity().finish();
        }

        // The view is returned even when the activity is already finishing.
        return view;
    }

    /**
     * Replaces any previous allowed types; a null varargs array leaves an empty list, which makes
     * every payment type fail the check. Example: initInfo(null, "1", "2", "5") leaves accountNum
     * null and allowedTypes [1, 2, 5].
     */
    private void initInfo(String accountNumber, String... allowedPaymentTypes) {
        this.accountNum = accountNumber;
        this.allowedTypes = new ArrayList<String>();
        if (allowedPaymentTypes != null) {
            for (String type : allowedPaymentTypes) {
                allowedTypes.add(type);
            }
        }
    }

    /**
     * Central re-entry point, called from onCreateView, from several fetch handlers and from
     * onUpdate after login; each call checks login, then accounts, then hands over to
     * continueEPaymentProcess.
     */
    private void handleEpayment() {
        // When the app was opened straight from this intent and not started normally, it is
        // initialised here, once.
        if (!MyApp.getInstance().isAppStartedNormally() && !appInitComplete) {
            appInitComplete = true;
            Api.initApp(getActivity());
        }

        if (!MyApp.getInstance().isLoggedIn()) {
            // The login screen receives this handler key; onUpdate runs this method again when
            // login reports back under it.
            LoginActivity.startActivity(getActivity(), "param_epayment_handler_id", BLUE_API_USER_SESSION_DESTROYED_KEY);
        } else {
            // getAccount may fill accountNum from the default account as a side effect.
            Account account = getAccount();
            if (account == null) {
                // A file or shortcut is refused only when the accounts are loaded and none fits; right
                // after the login this handler opened, they are fetched first.
                if ((action.equals(Intent.ACTION_VIEW) || action.equals("mk.com.stb.payment_shortcut")) && MyApp.getInstance().getAccounts() != null) {
                    Api.showToast(getString(R.string.alert_epayment_complete_error));
                    getActivity().finish();
                    return;
                } else {
                    // The accounts reply (task 8000) leads to the user properties request (task
                    // 11125), whose handler calls continueEPaymentProcess directly.
                    getAccounts();
                }
            } else {
                continueEPaymentProcess();
            }
        }

    }

    /**
     * Fetches at most one missing prerequisite and returns; its reply handler calls
     * handleEpayment, which comes back here. The order is download, currency exchange accounts,
     * banks, purpose codes, then dispatch. Example: a viewed https link is downloaded under task
     * 8520, the handler stores the text and clears paymentUrl, and the next pass moves on to the
     * banks check.
     */
    private void continueEPaymentProcess() {
        Account account = getAccount();
        // Nothing goes further without a resolved account.
        if (account == null) return;

        if (action.equals(Intent.ACTION_VIEW) && paymentUrl != null && (paymentUrl.startsWith("http") || paymentUrl.startsWith("https"))) {
            // The downloaded body comes back as a string under task 8520.
            connect(8520, ServiceTaskMethods.downloadFromURL(paymentUrl), new BlueResponseTypeStringModel(), true, false, false, true);
        } else if (action.equals("mk.com.stb.payment_shortcut") && paymentStub.isOfType("6") && !account.isCurrencyExchangeAccountsSet()) {
            connect(8310, ServiceTaskMethods.getMyPayableAccountsForCurrencyExchange(accountNum), new BlueResponseTypeXMLModel(new CurrencyExchangeAccountsParser()), true, true, false, true);
        } else {
            // Banks are cached in storage together with an update date; they are fetched again
            // when missing or more than a week old, otherwise loaded into MyApp.
            Object banks = Api.getObjectFromStorage("STB_banks");
            if (banks == null || Api.isOlderThanWeek(Api.getObjectFromStorage("STB_banks_update"))) {
                connect(8340, ServiceTaskMethods.getBanks(), new BlueResponseTypeXMLModel(new BanksParser()), true, true, false, true);
            } else {
                MyApp.getInstance().setBanks((List) banks);

                // Purpose codes use the same cache and week rule as the banks.
                Object poPurposeCodes = Api.getObjectFromStorage("STB_codes");
                if (poPurposeCodes == null || Api.isOlderThanWeek(Api.getObjectFromStorage("STB_codes_update"))) {
                    connect(8330, ServiceTaskMethods.getPOPurposeCodes(), new BlueResponseTypeXMLModel(new POPurposeCodeParser()), true, true, false, true);
                } else {
                    MyApp.getInstance().setPurposeCodes((List) poPurposeCodes);
                    // Social-pay actions are dispatched here, after banks and purpose codes are
                    // loaded, and never reach the XML parsing below.
                    if (action.equals("sp_payment")) {
                        openSocialPayPayment();
                        return;
                    } else if (action.equals("sp_payment_history")) {
                        openSocialPayPaymentHistory();
                        return;
                    } else if (action.equals("sp_payment_info")) {
                        openSocialPayPaymentInfo();
                        return;
                    } else if (action.equals("start_sp")) {
                        openSocialPay();
                        return;
                    }
                    Log.e("PAYMENT XML RECIEVED", paymentXml);
                    try {
                        // The view flow parses here; the shortcut flow reuses the payment parsed
                        // in onCreateView.
                        if (paymentStub == null) {
                            paymentStub = (Payment) Api.parseXMLString(paymentXml, new PaymentParser()).get(0);
                        }
                        paymentType = paymentStub.getType();
                        // The stub is released as soon as its type is known; openPayment parses a
                        // fresh payment bound to the account.
                        paymentStub.destroy();
                        paymentStub = null;
                        // Example: a viewed file of type "6" is refused here, because the view
                        // flow allows only 1, 2 and 5.
                        if (!allowedTypes.contains(paymentType)) {
                            Api.showToast(getString(R.string.alert_epayment_complete_error));
                            getActivity().finish();
                            return;
                        }
                    } catch (Exception e) {
                        Log.e("ERROR", "Error while parsing the Payment xml");
                        Api.showToast(getString(R.string.alert_epayment_complete_error));
                        if (paymentStub != null) {
                            paymentStub.destroy();
                        }
                        paymentStub = null;
                        getActivity().finish();
                        return;
                    }

                    openPayment();
                }
            }
        }
    }

    /**
     * Resolves the account: the default one when accountNum is null, otherwise a lookup by number;
     * either can be null when accounts are not loaded or the number is unknown. Pending currency
     * exchange accounts are attached to the first account found.
     */
    private Account getAccount() {
        Account account = null;
        if (accountNum == null) {
            account = MyApp.getInstance().getDefaultAccount();
        } else {
            account = Api.getAccount(accountNum);
        }
        if (accountNum == null && account != null) {
            accountNum = account.getAccountNumber();
        }

        if (account != null && currencyExchangeAccounts != null) {
            account.setCurrencyExchangeAccounts(currencyExchangeAccounts);
            currencyExchangeAccounts = null;
        }
        return account;
    }

    /**
     * Sends the accounts request, at most one at a time.
     */
    private void getAccounts() {
        if (isFetchingAccounts) return;
        isFetchingAccounts = true;
        connect(8000, ServiceTaskMethods.getAccounts("1"), new BlueResponseTypeXMLModel(new AccountsParser()), false, true, false, false);
    }

    /**
     * showAsPayableAccount returns two flags. When the second is set, account info is fetched and
     * task 8303 calls this method again; when only the first is set, the social-pay login screen
     * opens; when neither is set, the flow ends with a toast.
     */
    private void openSocialPay() {
        Account account = getAccount();
        // The resolved account is made current in MyApp before the null check, so a null is stored
        // as well.
        MyApp.getInstance().setAccount(account);
        if (account == null) {
            Api.showToast(getString(R.string.alert_no_payment_account_sp));
            getActivity().finish();
            return;
        }
        // Social pay always checks the account against type "1".
        paymentType = "1";
        boolean[] canHandle = account.showAsPayableAccount(paymentType);
        if (canHandle[1]) {
            getAccountInfo();
        } else if (canHandle[0]) {
            // Hands over to the social-pay login screen and closes this one.
            startActivity(new Intent(getActivity(), SocialPayLoginActivity.class));
            getActivity().finish();
        } else {
            Api.showToast(getString(R.string.alert_no_payment_account_sp));
            getActivity().finish();
        }
    }

    /**
     * Same account checks as openSocialPay; it then takes the stored notification payment id and
     * fetches that request, tagged "sp_payment" so the reply handler knows which screen to open.
     */
    private void openSocialPayPayment() {
        Account account = getAccount();
        MyApp.getInstance().setAccount(account);
        if (account == null) {
            Api.showToast(getString(R.string.alert_no_payment_account_sp));
            getActivity().finish();
            return;
        }
        paymentType = "1";
        boolean[] canHandle = account.showAsPayableAccount(paymentType);
        if (canHandle[1]) {
            getAccountInfo();
        } else if (canHandle[0]) {
            String paymentRequestId = MyApp.getInstance().getNotificationPaymentId();
            MyApp.getInstance().setNotificationPaymentId(null); //reset the notification id
            getPaymentRequestById(paymentRequestId, "sp_payment");
        } else {
            Api.showToast(getString(R.string.alert_no_payment_account_sp));
            getActivity().finish();
        }
    }

    /**
     * Same account checks; it then fetches the payment list and lets task 22210 pick the entry
     * matching the stored notification id.
     */
    private void openSocialPayPaymentHistory() {
        Account account = getAccount();
        MyApp.getInstance().setAccount(account);
        if (account == null) {
            Api.showToast(getString(R.string.alert_no_payment_account_sp));
            getActivity().finish();
            return;
        }
        paymentType = "1";
        boolean[] canHandle = account.showAsPayableAccount(paymentType);
        if (canHandle[1]) {
            getAccountInfo();
        } else if (canHandle[0]) {
            String paymentRequestId = MyApp.getInstance().getNotificationPaymentId();
            MyApp.getInstance().setNotificationPaymentId(null); //reset the notification id
            getPaymentHistory(paymentRequestId);
        } else {
            Api.showToast(getString(R.string.alert_no_payment_account_sp));
            getActivity().finish();
        }
    }

    /**
     * Same as openSocialPayPayment, except that the request is tagged "sp_payment_info", which
     * picks the share or payment screen in the reply handler.
     */
    private void openSocialPayPaymentInfo() {
        Account account = getAccount();
        MyApp.getInstance().setAccount(account);
        if (account == null) {
            Api.showToast(getString(R.string.alert_no_payment_account_sp));
            getActivity().finish();
            return;
        }
        paymentType = "1";
        boolean[] canHandle = account.showAsPayableAccount(paymentType);
        if (canHandle[1]) {
            getAccountInfo();
        } else if (canHandle[0]) {
            String paymentRequestId = MyApp.getInstance().getNotificationPaymentId();
            MyApp.getInstance().setNotificationPaymentId(null); //reset the notification id
            getPaymentRequestById(paymentRequestId, "sp_payment_info");
        } else {
            Api.showToast(getString(R.string.alert_no_payment_account_sp));
            getActivity().finish();
        }
    }

    /**
     * Parses paymentXml again with a parser bound to the account and the "o_empty" option.
     * Depending on the account flags it fetches account info first, hands the payment over and
     * closes, or refuses the account.
     */
    private void openPayment() {
        try {
            Account account = getAccount();
            if (account == null) {
                Api.showToast(getString(R.string.alert_epayment_complete_error));
                getActivity().finish();
                return;
            }
            PaymentParser paymentParser = new PaymentParser(account);
            paymentParser.setPaymentOptions("o_empty");
            // A parse failure here, or an empty result, lands in the catch below with the generic
            // error toast.
            Payment payment = (Payment) Api.parseXMLString(paymentXml, paymentParser).get(0);
            boolean[] canHandle = account.showAsPayableAccount(paymentType);
            if (canHandle[1]) {
                getAccountInfo();
            } else if (canHandle[0]) {
                // A normally started app receives the payment through observer event 9020 on the
                // main screen; otherwise a standalone payment screen is opened with the "o_as_new"
                // and "o_disable_for_quick_change" options.
                if (MyApp.getInstance().isAppStartedNormally()) {
                    MyApp.getInstance().getObserverable().triggerObservers(9020, MainActivity.class.toString(), payment);
                } else {
                    PaymentActivity.startActivity(getActivity(), payment, "o_as_new", "o_disable_for_quick_change");
                }

                getActivity().finish();
            } else {
                Api.showToast(getString(R.string.alert_invalid_epayment_account));
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Api.showToast(getString(R.string.alert_epayment_complete_error));
            getActivity().finish();
        }
    }

    /**
     * The action travels as the task object and comes back as taskObject[0] in the 22500 handler;
     * the JSON reply is turned into requests by taskParsePaymentInfo.
     */
    private void getPaymentRequestById(String paymentRequestId, String action) {
        connect(22500, ServiceTaskMethods.spGetPaymentRequestsById(paymentRequestId), new BlueResponseTypeGSONModel(taskParsePaymentInfo), new Object[]{action}, true, false, false, true);
    }

    /**
     * The notification id is not sent with the request; it travels as taskObject[0] and is matched
     * against the returned payments in the 22210 handler.
     */
    private void getPaymentHistory(String paymentRequestId) {
        connect(22210, ServiceTaskMethods.spGetPayments(-1), new BlueResponseTypeGSONModel(taskParsePaymentHistory), new String[]{paymentRequestId}, true, false, false, true);
    }

    /**
     * The lang_id string resource must parse as an int. The reply is parsed against the current
     * account and arrives under task 8303.
     */
    private void getAccountInfo() {
        int langId = Integer.parseInt(getString(R.string.lang_id));
        connect(8303, ServiceTaskMethods.getAccountInfoLocalized(accountNum, "0", langId), new BlueResponseTypeXMLModel(new AccountInfoParser(getAccount())), true, false, false, true);
    }

    /**
     * The user properties reply arrives under task 11125 and decides whether a default account
     * must be set.
     */
    private void getUserProperties() {
        connect(11125, ServiceTaskMethods.spGetProperties(), new BlueResponseTypeXMLModel(new UserPropertiesParser()), true, false, false, true);
    }

    /**
     * Routes each reply by task id; most branches either store the result and re-enter
     * handleEpayment or continueEPaymentProcess, or open the target screen and close the activity.
     */
    @Override
    public void serviceTastkFinished(final int taskId, final List<?> result, final Object[] taskObject, boolean hasErrors, boolean noResult, HttpURLConnection urlConnection) {
        super.serviceTastkFinished(taskId, result, taskObject, hasErrors, noResult, urlConnection);

        // The user session is renewed after every successful reply, before routing.
        Api.renewUserSession();

        if (taskId == 8303) {
            // The refreshed account is the first parsed item; when it can handle paymentType, the
            // method that asked for it is called again, chosen by action.
            Account account = (Account) result.get(0);
            if (account.canHandlePayment(paymentType)) {
                if (action.equals("sp_payment")) {
                    openSocialPayPayment();
                } else if (action.equals("sp_payment_history")) {
                    openSocialPayPaymentHistory();
                } else if (action.equals("sp_payment_info")) {
                    openSocialPayPaymentInfo();
                } else if (action.equals("start_sp")) {
                    openSocialPay();
                } else {
                    openPayment();
                }
            } else {
                Api.showToast(getString(R.string.alert_invalid_epayment_account));
                getActivity().finish();
            }
        } else if (taskId == 8000) {
            // The flag is cleared before the result is used, so an exception below still allows a
            // new request.
            isFetchingAccounts = false;
            try {
                MyApp.getInstance().setAccounts((List<Account>) result);
                getUserProperties();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (taskId == 8520) {
            // The downloaded text replaces paymentXml, and clearing paymentUrl keeps the next pass
            // from downloading again.
            paymentXml = result.get(0).toString();
            paymentUrl = null;
            handleEpayment();
        } else if (taskId == 8310) {
            // Held until getAccount attaches it on the next pass.
            currencyExchangeAccounts = (List<CurrencyExchangeAccount>) result;
            handleEpayment();
        } else if (taskId == 8340) {
            List banks = (List) result;
            MyApp.getInstance().setBanks(banks);
            // Saved with today's date so the week check in continueEPaymentProcess can reuse the
            // list.
            Api.saveObjectToStorage(result, "STB_banks");
            Api.saveObjectToStorage(Api.getTodaysDateStringInCommonFormat(), "STB_banks_update");
            handleEpayment();
        } else if (taskId == 8330) {
            List poPurposeCodes = (List) result;
            MyApp.getInstance().setPurposeCodes(poPurposeCodes);
            Api.saveObjectToStorage(result, "STB_codes");
            Api.saveObjectToStorage(Api.getTodaysDateStringInCommonFormat(), "STB_codes_update");
            handleEpayment();
        } else if (taskId == 11125) {
            // Looks for the first property whose type id is "1" and stores its value under a key
            // built from the mobile-banking username.
            boolean isSet = false;
            try {
                List<UserProperty> userProperties = (List<UserProperty>) result;
                Iterator<UserProperty> iterator = userProperties.iterator();
                while (iterator.hasNext()) {
                    UserProperty property = iterator.next();
                    if (property.getPropertyTypeId().equals("1")) {
                        String accountNumberSet = "STB_default_account_" + MyApp.getInstance().getMbankingUsername();
                        String accNumber = property.getPropertyValue();
                        Api.saveObjectToStorage(accNumber, accountNumberSet);
                        isSet = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AccountUtil.setDefaultAccount(null);
            Log.e("HAS DEFAULT ACC", isSet + "");
            // With no such property a request is sent through spSetDefaultAccount and the process
            // resumes when task 10205 returns; either way the same storage flag is set before
            // continuing.
            if (!isSet) {
                connect(10205, ServiceTaskMethods.spSetDefaultAccount(), new BlueResponseTypeStringModel(), true, false, false, true);
            } else {
                Api.saveObjectToStorage(true, "STB_sp_is_set_default_account_");
                continueEPaymentProcess();
            }
        } else if (taskId == 10205) {
            // Reached only after the default-account request of the 11125 branch succeeds.
            Api.saveObjectToStorage(true, "STB_sp_is_set_default_account_");
            continueEPaymentProcess();
        } else if (taskId == 22500) {
            try {
                // The first parsed request is used; the local action, read back from
                // taskObject[0], hides the field of the same name.
                SPPaymentRequest request = (SPPaymentRequest) result.get(0);

                String action = taskObject[0].toString();
                if (action.equals("sp_payment")) {
                    // Builds a request holding the id, sender, description and date, plus the
                    // amount and status from the client entry addressed to the current user id;
                    // when no entry matches, both stay empty strings.
                    SPPaymentRequest spPaymentRequest = new SPPaymentRequest();
                    spPaymentRequest.setId(request.getId());
                    spPaymentRequest.setFromClientId(request.getFromClientId());
                    spPaymentRequest.setDescription(request.getDescription());
                    spPaymentRequest.setDateCreated(request.getDateCreated());
                    String amount = "", status = "";
                    Iterator<SPClient> iterator = request.getClientsList().iterator();
                    while (iterator.hasNext()) {
                        SPClient c = iterator.next();
                        if (c.getToClient().equals(MyApp.getInstance().getUserInfo().getUserId())) {
                            amount = c.getAmount();
                            status = c.getStatus();
                            break;
                        }
                    }
                    spPaymentRequest.setAmount(amount);
                    spPaymentRequest.setStatus(status);
                    // A normally started app receives the request on the main screen through
                    // observer event 9040 and returns early; otherwise a popup activity is started
                    // from the application context.
                    if (MyApp.getInstance().isAppStartedNormally()) {
                        MyApp.getInstance().getObserverable().triggerObservers(9040, MainActivity.class.toString(), "sp_payment", spPaymentRequest, SPPaymentFragment.class);
                        getActivity().finish();
                        return;
                    } else {
                        DynamicContentPopupActivity.startActivity(MyApp.getInstance().getApplicationContext(), SPPaymentFragment.class, new Object[]{"sp_payment", spPaymentRequest});
                    }

                    getActivity().finish();
                } else if (action.equals("sp_payment_info")) {
                    // Example: a request with three client entries opens the share screen, while
                    // one with a single entry opens the payment screen.
                    if (request.getClientsList().size() > 1) {
                        if (MyApp.getInstance().isAppStartedNormally()) {
                            MyApp.getInstance().getObserverable().triggerObservers(9040, MainActivity.class.toString(), "sp_payment_info", request, SPShareFragment.class);
                        } else {
                            DynamicContentPopupActivity.startActivity(MyApp.getInstance().getApplicationContext(), SPShareFragment.class, new Object[]{"sp_payment_info", request});
                        }
                    } else {
                        if (MyApp.getInstance().isAppStartedNormally()) {
                            MyApp.getInstance().getObserverable().triggerObservers(9040, MainActivity.class.toString(), "sp_payment_info", request, SPPaymentFragment.class);
                        } else {
                            DynamicContentPopupActivity.startActivity(MyApp.getInstance().getApplicationContext(), SPPaymentFragment.class, new Object[]{"sp_payment_info", request});
                        }
                    }
                    getActivity().finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                getActivity().finish();
            }
        } else if (taskId == 22210) {
            try {
                // The notification id, passed as taskObject[0], is compared with each payment's
                // ID; only the first match is shown.
                List<SPPayment> payments = (List<SPPayment>) result;
                String paymentRequestId = taskObject[0].toString();
                Iterator<SPPayment> iterator = payments.iterator();
                // Saved social-pay users, keyed by customer code; when none are saved an empty map
                // is used, so the attached user can be null.
                LinkedHashMap<String, SPUser> userMap = (LinkedHashMap<String, SPUser>) Api.getObjectFromStorage("STB_sp_all_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());
                if (userMap == null) userMap = new LinkedHashMap<>();
                while (iterator.hasNext()) {
                    SPPayment payment = iterator.next();
                    if (payment.getID().equals(paymentRequestId)) {
                        SPPaymentRequest spPaymentRequest = new SPPaymentRequest();
                        // Example: a payment flag of "0" takes fromClient as the other party, and
                        // any other value takes toClient.
                        String user = payment.getPayment().equals("0") ? payment.getFromClient() : payment.getToClient();
                        spPaymentRequest.setFromClientId(user);
                        spPaymentRequest.setPaymentFromTo(payment.getPayment());
                        spPaymentRequest.setStatus(payment.getStatusNalog());
                        spPaymentRequest.setAmount(payment.getAmount());
                        SPUser u = userMap.get(user);
                        spPaymentRequest.setSpUser(u);
                        spPaymentRequest.setDateCreated(payment.getDateCreated());
                        spPaymentRequest.setDescription(payment.getDescription());
                        if (MyApp.getInstance().isAppStartedNormally()) {
                            MyApp.getInstance().getObserverable().triggerObservers(9040, MainActivity.class.toString(), "sp_payment", spPaymentRequest, SPPaymentFragment.class);
                        } else {
                            DynamicContentPopupActivity.startActivity(MyApp.getInstance().getApplicationContext(), SPPaymentFragment.class, new Object[]{"sp_payment", spPaymentRequest});
                        }
                        getActivity().finish();
                        return;
                    }
                }
                // When no payment matches, the activity closes without opening anything.
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
                getActivity().finish();
            }
        }
    }

    /**
     * Any failed request ends the handler by closing the host activity.
     */
    @Override
    public void serviceTastkFailed(int taskId, List<?> result, Object[] taskObject, boolean hasErrors, boolean noResult, HttpURLConnection urlConnection) {
        super.serviceTastkFailed(taskId, result, taskObject, hasErrors, noResult, urlConnection);

        getActivity().finish();
    }

    /**
     * Unauthorized replies are passed to Api.triggerDestroyUserSession with the task id and
     * connection; this handler does not close itself here.
     */
    @Override
    public void serviceTastkUnauthorized(int taskId, List<?> result, Object[] taskObject, boolean hasErrors, boolean noResult, HttpURLConnection urlConnection) {
        super.serviceTastkUnauthorized(taskId, result, taskObject, hasErrors, noResult, urlConnection);

        Api.triggerDestroyUserSession(taskId, urlConnection);
    }

    /**
     * Reacts only to the handler key given to login and only with id 10000, and answers by running
     * handleEpayment again.
     */
    @Override
    public void onUpdate(Object[] observerCaller, int observerId, String observerEvent, Observable observerable, Object data) {
        super.onUpdate(observerCaller, observerId, observerEvent, observerable, data);

        if (observerEvent.equals(BLUE_API_USER_SESSION_DESTROYED_KEY)) {
            if (observerId == 10000) {
                handleEpayment();
            }
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_epayment_handler;
    }

    /**
     * Builds the two JSON parse callbacks; each receives the Gson instance as objects[0] and the
     * raw response as objects[1].
     */
    private void setupTaskEvents() {
        taskParsePaymentInfo = new IBlueOperationResult() {
            @Override
            public Object run(Object... objects) {
                Gson gson = (Gson) objects[0];
                String response = objects[1].toString();
                JsonObject resObject = new JsonParser().parse(response).getAsJsonObject();
                // Each element of the "PaymentRequests" array is mapped to a request, and its
                // "clients" member is then converted on its own into the clients list.
                JsonArray array = resObject.getAsJsonArray("PaymentRequests");
                List<SPPaymentRequest> spPaymentRequests = new ArrayList<>();
                Iterator<JsonElement> iterator = array.iterator();
                while (iterator.hasNext()) {
                    JsonElement element = iterator.next();
                    JsonObject object1 = element.getAsJsonObject();
                    SPPaymentRequest spPaymentRequest = gson.fromJson(element.toString(), SPPaymentRequest.class);
                    SPClient[] clients = null;
                    // "clients" may come as a single object or as an array
                    try {
                        // When "clients" is an array, getAsJsonObject throws a ClassCastException
                        // and the catch reads it as an array instead.
                        SPClient c = gson.fromJson(object1.getAsJsonObject("clients").toString(), SPClient.class);
                        List<SPClient> clientList = new ArrayList<>();
                        clientList.add(c);
                        spPaymentRequest.setClientsList(clientList);
                    } catch (Exception e) {
                        clients = gson.fromJson(object1.getAsJsonArray("clients").toString(), SPClient[].class);
                        List<SPClient> clientList = new ArrayList<>();
                        for (SPClient client : clients) {
                            clientList.add(client);
                        }
                        spPaymentRequest.setClientsList(clientList);
                    }
                    spPaymentRequests.add(spPaymentRequest);
                }
                return spPaymentRequests;
            }
        };

        taskParsePaymentHistory = new IBlueOperationResult() {
            @Override
            public Object run(Object... objects) {
                Gson gson = (Gson) objects[0];
                String response = objects[1].toString();
                JsonObject resObject = new JsonParser().parse(response).getAsJsonObject();
                // The "Payments" array is mapped straight to payments; Arrays.asList gives a
                // fixed-size list backed by that array.
                JsonArray array = resObject.getAsJsonArray("Payments");
                SPPayment[] payments = gson.fromJson(array.toString(), SPPayment[].class);
                List<SPPayment> spPaymentList = Arrays.asList(payments);
                return spPaymentList;
            }
        };
    }
}
