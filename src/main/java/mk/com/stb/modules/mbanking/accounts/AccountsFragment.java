/*
 * Shows the user's accounts in a list with a pager of promotional leads, and keeps app-wide
 * accounts, default account, banks, purpose codes and notifications current. On first display the
 * list is drawn from accounts already held in MyApp. Service calls are then issued, each tagged
 * with a numeric task id, and serviceTastkFinished dispatches every response by that id. Some
 * responses chain further calls: accounts with no known default lead to user properties and
 * possibly a server default update, the group check leads to the leads request, and an account
 * info lookup leads to setting a default.
 */
package mk.com.stb.modules.mbanking.accounts;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.api.service_task_api.BlueResponseTypeGSONModel;
import com.dalvitix.api.service_task_api.BlueResponseTypeStringModel;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.models.BlueListItem;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.viewpagerindicator.CirclePageIndicator;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.AccountsAdapter;
import mk.com.stb.adapters.pager_adapters.MbankLeadsAdapter;
import mk.com.stb.adapters.pager_adapters.OnMbankLeadsListener;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.Bank;
import mk.com.stb.models.Notifications.NotificationInboxItem;
import mk.com.stb.models.POPurpuseCode;
import mk.com.stb.models.UserInfoData;
import mk.com.stb.models.account.Account;
import mk.com.stb.models.leads.MbankLeads;
import mk.com.stb.models.sp.UserProperty;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules._web.CommonWebActivity;
import mk.com.stb.modules.instructions.InstructionsActivity;
import mk.com.stb.modules.mbanking.AccountInfoActivity;
import mk.com.stb.modules.mbanking.MbankingMasterFragment;
import mk.com.stb.modules.mbanking.util.AccountUtil;
import mk.com.stb.parsers.AccountInfoParser;
import mk.com.stb.parsers.AccountsParser;
import mk.com.stb.parsers.BanksParser;
import mk.com.stb.parsers.POPurposeCodeParser;
import mk.com.stb.parsers.UserPropertiesParser;

public class AccountsFragment extends MbankingMasterFragment implements Constants, ModulesConstants {
    /**
     * Banner leads wait for the user's customer code: up to this many delayed retries,
     * BANNER_RETRY_DELAY_MS apart, so at most 3 × 500 ms = 1.5 s before leads are loaded without
     * the group check.
     */
    private static final int MAX_BANNER_RETRY_ATTEMPTS = 3;
    private static final long BANNER_RETRY_DELAY_MS = 500L;
    private ListView lvAccounts;
    private AccountsAdapter adapter;
    private CirclePageIndicator indicator;
    private ViewPager pager;
    private MbankLeadsAdapter pagerAdapter;
    private FrameLayout layoutLeads;
    /**
     * Assigned in setupEvents; each request that parses with it passes the reference it holds at
     * the time of the call.
     */
    public IBlueOperationResult taskParseNotifications;
    public IBlueOperationResult taskParseMBankLeads;
    /**
     * Group names the user belongs to, appended from the 46100 response and used to filter grouped
     * leads in the 46200 response.
     */
    public List<String> mbankLeadsGroups = new ArrayList<>();
    /**
     * Counts delayed retries in fetchBannerLeads; reset to 0 once the customer code is present or
     * the retries run out.
     */
    private int bannerRetryCount = 0;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_accounts;
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);
        Api.sendGoogleAnalyticsScreen("Moi smetki");
        lvAccounts = (ListView) view.findViewById(R.id.lvCommon);
        layoutLeads = (FrameLayout) view.findViewById(R.id.layoutLeads);

        pager = view.findViewById(R.id.pager);
        pager.setOffscreenPageLimit(1);
        pagerAdapter = new MbankLeadsAdapter(getActivity(),
                new OnMbankLeadsListener() {
                    @Override
                    public void OnLeadClick(MbankLeads leads) {
                        String url = leads.getBannerUrl();
                        // When the lead asks for user data, name, id number, phone and email are
                        // appended as URL-encoded query parameters.
                        if (leads.isSendUserData()) {
                            UserInfoData userInfo = MyApp.getInstance().getUserInfo();
                            // The full name is split on single spaces: the first part becomes
                            // firstName and the second, if present, lastName, so a three-word name
                            // leaves out its third word and a one-word name gives an empty
                            // lastName.
                            String[] nameParts = userInfo.getFullName().split(" ");
                            String firstName = nameParts[0];
                            String lastName = nameParts.length > 1 ? nameParts[1] : "";

                            // An existing query string is extended with & rather than started
                            // again with ?.
                            if (url.contains("?"))
                                url += "&";
                            else
                                url += "?";
                            url += "firstName=" + Uri.encode(firstName) + "&embg=" + Uri.encode(userInfo.getIdNo()) + "&phone=" + Uri.encode(userInfo.getMobileNumber()) + "&email=" + Uri.encode(userInfo.getEmail()) + "&lastName=" + Uri.encode(lastName);
                        }
                        CommonWebActivity.startActivity(getActivity(), leads.getName(), true, url);
                    }
                });
        pager.setAdapter(pagerAdapter);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        adapter = new AccountsAdapter();
        adapter.setView(lvAccounts);

        // When InstructionsActivity.startActivity returns false the default-account notice is
        // shown at once; when it returns true, showing it is left to onUpdate's 12400 event with
        // key inst_accounts.
        if (!InstructionsActivity.startActivity(getActivity(), "inst_accounts"))
            showDefaultAccountDilaog();
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int position, BlueListItem item, View view, IBlueAdapter adapter) {
                // The intent carries no extras; the tapped account reaches AccountInfoActivity
                // only through MyApp.
                MyApp.getInstance().setAccount((Account) item.value);

                Intent intent = new Intent(getActivity(), AccountInfoActivity.class);
                startActivity(intent);
            }
        });

        adapter.setOnItemLongClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int position, BlueListItem item, View view, IBlueAdapter adapter) {
                // Long press sets the default account. Only MKD accounts qualify. One whose
                // category is still unknown is looked up first as task 8300, and the same category
                // check runs on that response. Categories 1001 and 6001 are accepted; any other
                // shows the invalid-account toast with the account number filled in.
                Account acc = (Account) item.value;
                if (acc.getCurrency().equals("MKD")) {
                    if (acc.getAccountCategory() == null) {
                        getAccountInfo(acc);
                        return;
                    }
                    if (acc.categoryEquals("1001") ||
                            acc.categoryEquals("6001")) {
                        setAccountAsDefault(acc);
                    } else {
                        Api.showToast(getString(R.string.alert_invalid_default_account_set).replace("{account_number}", acc.getAccountNumber()));
                    }
                } else {
                    Api.showToast(getString(R.string.alert_invalid_default_account_set).replace("{account_number}", acc.getAccountNumber()));
                }

            }
        });
        taskParseNotifications = new IBlueOperationResult() {
            @Override
            public Object run(Object... params) {
                // params[0] is a Gson instance and params[1] the raw response. The body must be an
                // object holding a Notification array, which is mapped to NotificationInboxItem
                // and returned as a fixed-size list.
                Gson gson = (Gson) params[0];
                String result = params[1].toString();
                JsonElement json = new JsonParser().parse(result);
                JsonObject jsonObject = json.getAsJsonObject();
                JsonArray arr = jsonObject.getAsJsonArray("Notification");
                NotificationInboxItem[] arrParsed = gson.fromJson(arr.toString(), NotificationInboxItem[].class);
                return Arrays.asList(arrParsed);
            }
        };

        taskParseMBankLeads = new IBlueOperationResult() {
            @Override
            public Object run(Object... params) {
                Gson gson = (Gson) params[0];
                String result = params[1].toString();
                // Here the whole body is a JSON array of leads, mapped directly.
                MbankLeads[] arrParsed = gson.fromJson(result, MbankLeads[].class);
                return Arrays.asList(arrParsed);
            }
        };
    }

    /**
     * Fetches localized details for one account as task 8300. The account goes in params so the
     * 8300 branch of serviceTastkFinished can read its category.
     */
    private void getAccountInfo(Account account) {
        progressDialog.setCancelable(false);

        BlueResponseTypeXMLModel responseType = new BlueResponseTypeXMLModel(new AccountInfoParser(account));
        // The lang_id string resource must parse as an integer, or parseInt throws
        // NumberFormatException.
        int lang_id = Integer.parseInt(getString(R.string.lang_id));
        connect(8300, ServiceTaskMethods.getAccountInfoLocalized(account.getAccountNumber(), "0", lang_id), responseType, new Object[]{account}, true, false, false, true, getString(R.string.loading));

    }

    /**
     * Saves the default locally through AccountUtil and sends it to the server as task 10205. The
     * list is redrawn at once without waiting. The 10205 response redraws it again from MyApp's
     * accounts.
     */
    private void setAccountAsDefault(Account acc) {
        AccountUtil.setDefaultAccount(acc);
        connect(10205, ServiceTaskMethods.spSetDefaultAccount(), new BlueResponseTypeStringModel(), true, false, false, false);
        adapter.notifyDataSetChanged();
        Api.showToast(getString(R.string.alert_default_account_set).replace("{account_number}", acc.getAccountNumber()));

    }

    @Override
    @SuppressWarnings("unchecked")
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();

        // Banner leads are requested before the list is drawn; fetchBannerLeads may defer itself
        // on the main looper.
        Api.sendUserInfoToFraudProtection();
        fetchBannerLeads();

        // Accounts already held in MyApp are drawn at once with source "0", or an empty list if
        // none are held. The fresh list comes later as task 8000 from refreshAccounts.
        try {
            List<Account> accounts = new ArrayList<>();
            if (MyApp.getInstance().getAccounts() != null) {
                accounts = MyApp.getInstance().getAccounts();
            }
            populateListView(accounts, "0");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        refreshAccounts(false);
        //obtaining banks
        Object cacheItem = Api.getObjectFromStorage("STB_banks");
        // Cached banks are reused only if the list exists, its update stamp is not older than a
        // week, it is non-empty and its first bank has a bank account. Any other case reloads them
        // as task 8340, whose response rewrites both cache and stamp.
        if (cacheItem == null || Api.isOlderThanWeek(Api.getObjectFromStorage("STB_banks_update"))) {
            connect(8340, ServiceTaskMethods.getBanks(), new BlueResponseTypeXMLModel(new BanksParser()), true, true, false, true);
        } else {
            List<Bank> cacheBanks = (List<Bank>) cacheItem;
            // Additional validation: check if bank accounts are loaded (indicates complete data)
            if (cacheBanks.size() == 0 || (cacheBanks.size() > 0 && cacheBanks.get(0).getBankAccount() == null)) {
                // Cache is stale or invalid, reload from API
                connect(8340, ServiceTaskMethods.getBanks(), new BlueResponseTypeXMLModel(new BanksParser()), true, true, false, true);
            } else {
                MyApp.getInstance().setBanks(cacheBanks);
            }
        }

        //obtaining purpose codes
        cacheItem = Api.getObjectFromStorage("STB_codes");
        // Purpose codes follow the same cache rule, checking the first code's purpose code, and
        // reload as task 8330.
        if (cacheItem == null || Api.isOlderThanWeek(Api.getObjectFromStorage("STB_codes_update"))) {
            connect(8330, ServiceTaskMethods.getPOPurposeCodes(), new BlueResponseTypeXMLModel(new POPurposeCodeParser()), true, true, false, true);
        } else {
            List<POPurpuseCode> cacheCodes = (List<POPurpuseCode>) cacheItem;
            // Additional validation: check if purpose codes are loaded (cacheCodes.get(0).getPoPurposeCode())
            if (cacheCodes.size() == 0 || (cacheCodes.size() > 0 && cacheCodes.get(0).getPoPurposeCode() == null)) {
                connect(8330, ServiceTaskMethods.getPOPurposeCodes(), new BlueResponseTypeXMLModel(new POPurposeCodeParser()), true, true, false, true);
            } else {
                MyApp.getInstance().setPurposeCodes(cacheCodes);
            }
        }

        // The 46000 response turns into an unread count sent to observers as event 12711.
        connect(46000, ServiceTaskMethods.getNotificationInbox(), new BlueResponseTypeGSONModel(taskParseNotifications), true, true, false, true);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Swipe refresh reloads accounts and notifications with fromSwipe true.
        refreshAccounts(true);
    }

    private void refreshAccounts(boolean fromSwipe) {
        // Task 8000 is sent without params here, so its response does not fire event 12720; only
        // the reload from onUpdate event 8100 passes true.
        connect(8000, ServiceTaskMethods.getAccounts("1"), new BlueResponseTypeXMLModel(new AccountsParser()), false, true, fromSwipe, false);

        connect(46000, ServiceTaskMethods.getNotificationInbox(), new BlueResponseTypeGSONModel(taskParseNotifications), true, true, fromSwipe, true);
    }

    /**
     * Task 11125 is requested only when no default account number is known after accounts load.
     */
    private void getUserProperties() {
        connect(11125, ServiceTaskMethods.spGetProperties(), new BlueResponseTypeXMLModel(new UserPropertiesParser()), true, false, false, true);
    }

    /**
     * Stores the list in MyApp, then rebuilds the adapter from scratch, so repeated calls do not
     * duplicate rows. refreshSrc is "0" when redrawing accounts already held, and "1" after a
     * fresh server list or event 12300.
     */
    private void populateListView(List<Account> accounts, String refreshSrc) {
        MyApp.getInstance().setAccounts(accounts);
        adapter.setRefresh(refreshSrc);
        adapter.clear();

        for (Account account : accounts) {
            adapter.insertItem(account, 3);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the default-account notice. It returns with no dialog when there is no default
     * account, no instructions map, the inst_default_account flag is already true, or the default
     * account number is "-1".
     */
    private void showDefaultAccountDilaog() {
        Account defAcc = MyApp.getInstance().getDefaultAccount();

        if (defAcc == null)
            return;

        if (MyApp.getInstance().getInstructions() == null)
            return;

        if ((Boolean) MyApp.getInstance().getInstructions().get("inst_default_account") || defAcc.getAccountNumberDefault().equals("-1"))
            return;

        // Not cancelable, so only the OK button closes it.
        final Dialog infoDialog = new Dialog(getActivity(), R.style.MyDialog);
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.setContentView(R.layout.layout_default_account_dialog);
        infoDialog.setCancelable(false);
        String text = getString(R.string.alert_default_account_info1).replace("{account_info}", defAcc.getAccountNumber() + "-" + defAcc.getAccountName());
        ((TextView) infoDialog.findViewById(R.id.lblText1)).setText(text);

        final CheckedTextView cbRemember = (CheckedTextView) infoDialog.findViewById(R.id.cbRemember);
        cbRemember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CheckedTextView does not toggle itself on click, so the state is flipped by
                // hand.
                cbRemember.setChecked(!cbRemember.isChecked());
            }
        });
        infoDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the checkbox state. Leaving it unchecked stores false, so the notice can
                // appear again on a later visit.
                Api.saveInstructions("inst_default_account", cbRemember.isChecked());
                infoDialog.dismiss();
            }
        });

        infoDialog.show();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void serviceTastkFinished(int serviceTaskID, List<?> responseItems, Object[] params, boolean hasCache, boolean cacheEposlet, HttpURLConnection con) {
        super.serviceTastkFinished(serviceTaskID, responseItems, params, hasCache, cacheEposlet, con);

        // Every successful response renews the user session before dispatch.
        Api.renewUserSession();
        if (serviceTaskID == 8000) {
            // The new list is stored before the default lookup. If no default account number is
            // known, the list is not redrawn here; the 11125 or 10205 branch redraws it later from
            // MyApp.
            MyApp.getInstance().setAccounts((List<Account>) responseItems);

            String defaultAccountNumber = AccountUtil.getDefaultAccountNumber();
            if (defaultAccountNumber == null) {
                getUserProperties();
                return;
            }

            // Finds the account whose number equals the stored default. If none matches, the
            // default already in MyApp is left as it is.
            Account accDefault = ((List<Account>) responseItems).stream()
                    .filter(acc -> Objects.equals(acc.getAccountNumber(), defaultAccountNumber))
                    .findFirst().orElse(null);

            if (accDefault != null) MyApp.getInstance().setDefaultAccount(accDefault);

            populateListView((List<Account>) responseItems, "1");

            // params[0] is true only for the reload started by event 8100, which then notifies
            // observers with event 12720.
            if (params != null && params.length > 0 && (boolean) params[0]) {
                MyApp.getInstance().getObserverable().triggerObservers(12720, "");
            }


        } else if (serviceTaskID == 11125) {
            // Looks for the first property with type id "1" and saves its value under a key built
            // from the mbanking username. A parse error is only logged and leaves isPropertySet
            // false.
            boolean isPropertySet = false;
            try {
                for (UserProperty prop : (List<UserProperty>) responseItems) {
                    if (prop.getPropertyTypeId().equals("1")) {
                        String key = "STB_default_account_" + MyApp.getInstance().getMbankingUsername();
                        Api.saveObjectToStorage(prop.getPropertyValue(), key);
                        isPropertySet = true;
                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            AccountUtil.setDefaultAccount(null);
            //update server with default account
            if (!isPropertySet) {
                connect(10205, ServiceTaskMethods.spSetDefaultAccount(), new BlueResponseTypeStringModel(), true, false, false, true);
            } else {
                Api.saveObjectToStorage(true, "STB_sp_is_set_default_account_");
                try {
                    List<Account> accounts = new ArrayList<>();
                    if (MyApp.getInstance().getAccounts() != null) {
                        accounts = MyApp.getInstance().getAccounts();
                    }
                    populateListView(accounts, "0");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (serviceTaskID == 10205) {
            // Marks that the server holds a default account, then redraws from MyApp's accounts
            // with source "0".
            Api.saveObjectToStorage(true, "STB_sp_is_set_default_account_");
            try {
                List<Account> accounts = new ArrayList<>();
                if (MyApp.getInstance().getAccounts() != null) {
                    accounts = MyApp.getInstance().getAccounts();
                }
                populateListView(accounts, "0");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (serviceTaskID == 8340) {
            // Banks go to memory and storage along with today's date, which the weekly check in
            // firstTimeNavigatedTo reads.
            MyApp.getInstance().setBanks((List<Bank>) responseItems);
            Api.saveObjectToStorage(responseItems, "STB_banks");
            Api.saveObjectToStorage(Api.getTodaysDateStringInCommonFormat(), "STB_banks_update");

            // A pending user info message is taken from MyApp and shown as an alert.
            String userInfoStringList = MyApp.getInstance().popUserInfoStringList();
            if (userInfoStringList != null) {
                Api.showAlert(requireContext(), getString(R.string.notification_izvestuvanje), userInfoStringList, requireContext().getString(R.string.ok), null);
            }
        } else if (serviceTaskID == 8330) {
            MyApp.getInstance().setPurposeCodes((List<POPurpuseCode>) responseItems);
            Api.saveObjectToStorage(responseItems, "STB_codes");
            Api.saveObjectToStorage(Api.getTodaysDateStringInCommonFormat(), "STB_codes_update");
        } else if (serviceTaskID == 46000) {
            // Counts notifications newer than the last seen id in storage, or 0 if none is stored.
            // For example, a stored 5 and ids 4, 6 and 7 give a counter of 2. Every id must parse
            // as an integer.
            int counter = 0;
            int id = 0;
            Object cacheItem = Api.getObjectFromStorage("STB_notifications_inbox");
            if (cacheItem != null)
                id = (int) cacheItem;

            for (NotificationInboxItem item : (List<NotificationInboxItem>) responseItems) {
                if (Integer.parseInt(item.getId()) > id)
                    counter++;
            }
            MyApp.getInstance().setInboxNotifications((List<NotificationInboxItem>) responseItems);
            MyApp.getInstance().getObserverable().triggerObservers(12711, "update_notifications", counter);
        } else if (serviceTaskID == 46100) {
            // Collects groupName from each entry of the LeadGroup array into mbankLeadsGroups. An
            // empty, blank or "[]" body adds nothing, and any parse error is only logged.
            try {
                if (responseItems.size() != 0) {
                    String jsonString = responseItems.get(0).toString();
                    if (jsonString != null && !jsonString.trim().equals("") && !jsonString.trim().equals("[]")) {
                        JsonElement jsonTree = new JsonParser().parse(jsonString);
                        JsonObject jsonObject = jsonTree.getAsJsonObject();
                        JsonElement leadName = jsonObject.get("LeadGroup");
                        if (leadName != null) {
                            JsonArray groupArray = leadName.getAsJsonArray();
                            for (int groupIndex = 0; groupIndex < groupArray.size(); groupIndex++) {
                                JsonObject jo = groupArray.get(groupIndex).getAsJsonObject();

                                JsonElement g = jo.get("groupName");

                                String groupName = g.getAsString();

                                mbankLeadsGroups.add(groupName.toString());
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The leads request follows whether or not any groups were found.
            connect(46200, ServiceTaskMethods.getMbankLeads(), new BlueResponseTypeGSONModel(taskParseMBankLeads), true, true, false, true);
        } else if (serviceTaskID == 8300) {
            // The account passed in getAccountInfo's params. The same category rule as the
            // long-press handler decides whether it becomes the default.
            Account account = (Account) params[0];
            if (account.getAccountCategory() != null && (account.categoryEquals("1001") ||
                    account.categoryEquals("6001"))) {
                setAccountAsDefault(account);
            } else {
                Api.showToast(getString(R.string.alert_invalid_default_account_set).replace("{account_number}", account.getAccountNumber()));
            }

        } else if (serviceTaskID == 46200) {
            // With mbankLeadsGroups holding A, leads grouped as none, A and B keep the first two.
            // If the response or the filtered list is empty, the pager is left untouched and the
            // leads layout keeps its visibility.
            List<MbankLeads> groupLeads = new ArrayList<>();
            List<MbankLeads> toReturnList = new ArrayList<>();
            if (responseItems.size() == 0) {
                return;
            }

            for (int z = 0; z < responseItems.size(); z++) {
                // leads without a group are always shown, grouped ones only if the user belongs to the group
                MbankLeads mbankLead = (MbankLeads) responseItems.get(z);
                if (mbankLead.getGroup() == null || mbankLead.getGroup().equals("")) {
                    toReturnList.add(mbankLead);
                } else {
                    for (int w = 0; w < mbankLeadsGroups.size(); w++) {
                        if (mbankLeadsGroups.get(w).equals(mbankLead.getGroup())) {
                            toReturnList.add(mbankLead);
                            break;
                        }
                    }
                }
            }

            if (toReturnList.size() == 0) {
                return;
            }
            pagerAdapter.clear();
            pagerAdapter.insertItems(toReturnList, 3);

            // The pager adapter and indicator are bound again after the data change, then the
            // leads area is shown.
            pager.setAdapter(pagerAdapter);
            indicator.setViewPager(pager);
            layoutLeads.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void serviceTastkFailed(int serviceTaskID, List<?> responseItems, Object[] params, boolean hasCache, boolean cacheEposlet, HttpURLConnection con) {

        // A failed group check still loads leads, filtered against whatever groups
        // mbankLeadsGroups already holds.
        if (serviceTaskID == 46100) {
            connect(46200, ServiceTaskMethods.getMbankLeads(), new BlueResponseTypeGSONModel(taskParseMBankLeads), true, true, false, true);
        } else {
            super.serviceTastkFailed(serviceTaskID, responseItems, params, hasCache, cacheEposlet, con);
        }
    }

    @Override
    public void serviceTastkUnauthorized(int serviceTaskID, List<?> responseItems, Object[] params, boolean hasCache, boolean cacheEposlet, HttpURLConnection con) {
        super.serviceTastkUnauthorized(serviceTaskID, responseItems, params, hasCache, cacheEposlet, con);
        // After the parent's handling, any unauthorized response ends the user session.
        Api.triggerDestroyUserSession(serviceTaskID, con);
    }

    @Override
    protected boolean sideMenuAlreadyHandled() {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onUpdate(Object[] args, int eventId, String key, Observable observable, Object data) {
        super.onUpdate(args, eventId, key, observable, data);
        // Event 12300 carries the new account list in args[2]. Event 12400 with key inst_accounts
        // shows the default-account notice. Event 8100 reloads accounts with params {true}, so the
        // response fires event 12720.
        if (eventId == 12300) {
            populateListView((List<Account>) args[2], "1");
        } else if (key.equals("inst_accounts") && eventId == 12400) {
            showDefaultAccountDilaog();

        } else if (eventId == 8100) {
            connect(8000,
                    ServiceTaskMethods.getAccounts("1"),
                    new BlueResponseTypeXMLModel(new AccountsParser()),
                    new Object[]{true},
                    false, true, false, false);
        }
    }

    /**
     * The group check needs the customer code. With it, task 46100 starts and the counter resets.
     * Without it, the method reposts itself on the main looper after 500 ms, up to 3 times, then
     * resets the counter and loads leads directly as 46200.
     */
    private void fetchBannerLeads() {
        UserInfoData userInfoData = MyApp.getInstance().getUserInfo();
        boolean hasCustomerCode = userInfoData != null
                && userInfoData.getCustomerCode() != null
                && !userInfoData.getCustomerCode().isEmpty();

        if (hasCustomerCode) {
            bannerRetryCount = 0;
            connect(46100, ServiceTaskMethods.checkGroups(),
                    new BlueResponseTypeStringModel(), true, true, false, true);
        } else if (bannerRetryCount < MAX_BANNER_RETRY_ATTEMPTS) {
            bannerRetryCount++;
            new Handler(Looper.getMainLooper()).postDelayed(this::fetchBannerLeads, BANNER_RETRY_DELAY_MS);
        } else {
            bannerRetryCount = 0;
            connect(46200, ServiceTaskMethods.getMbankLeads(),
                    new BlueResponseTypeGSONModel(taskParseMBankLeads), true, true, false, true);
        }
    }
}
