/*
 * Shows the customer's personal data as a list of rows, lets the editable rows be changed in
 * place, and sends the whole record back signed with a one-time password. On first display it
 * fills the fixed spinners and requests the country list (request 52002). That reply fills the
 * country spinner and loads the user data (52000), whose reply builds the rows. The save button
 * raises observer code 6660 when a software token exists and 6600 otherwise. Code 6660 picks
 * fingerprint or PIN entry, computes an OCRA OTP over the digest of getXml and raises 6670.
 * onUpdate answers 6670 and 6700 by calling save, which posts request 52001, and the reply reloads
 * the data. Every handler edits the shared userInfo object, so it must be loaded before any row,
 * spinner or save action runs.
 */
package mk.com.stb.modules.mbanking.user_info;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.controls.BlueTextView;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueSwipeRefreshFragment;
import com.dalvitix.models.BlueListItem;
import com.dalvitix.models.NameValuePair;
import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthInput;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthMode;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthService;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthenticationCallbacks;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthService;
import com.welrotec.idp.mobile.core.ActivationException;
import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManager;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.OtpModule;
import com.welrotec.idp.mobile.otp.oath.OathDevice;
import com.welrotec.idp.mobile.otp.oath.OathFactory;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;
import com.welrotec.idp.mobile.ui.UiModule;
import com.welrotec.idp.mobile.ui.secureinput.SecureInputBuilder;
import com.welrotec.idp.mobile.ui.secureinput.SecureInputService;
import com.welrotec.idp.mobile.ui.secureinput.SecureKeypadListener;

import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.UserInfoDataAdapter;
import mk.com.stb.adapters.spinner_adapters.CommonSpinnerAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.Country;
import mk.com.stb.models.UserInfoData;
import mk.com.stb.models.UserInfoDataAdapterInfo;
import mk.com.stb.models.software_token.UsedSoftwareToken;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules._web.CommonWebActivity;
import mk.com.stb.modules.mbanking.payments.EnterOtpActivity;
import mk.com.stb.modules.mbanking.util.BiometricSetupHelper;
import mk.com.stb.modules.otp.OtpHelper;
import mk.com.stb.modules.softwareToken.FakeAppData;
import mk.com.stb.modules.softwareToken.FakeUi;
import mk.com.stb.modules.softwareToken.SoftwareTokenHelper;
import mk.com.stb.parsers.CountriesParser;
import mk.com.stb.parsers.UserInfoDataParser;

/**
 * Implements SecureKeypadListener so that the secure PIN pad built in showSecurePinpadIDC reports
 * the entered PIN back to onFinish. The constant interfaces make their names usable here without a
 * prefix.
 */
public class UserInfoFragment extends BlueSwipeRefreshFragment implements ServiceTaskConstants, Constants, ModulesConstants, SecureKeypadListener {


    /**
     * List that shows the rows populateList builds through adapter.
     */
    private ListView lvList;
    /**
     * Record parsed from the 52000 reply. It is null until that reply arrives, and it is edited in
     * place by the spinner listeners and the text dialog. getXml reads it, and also sets two of
     * its fields, before each OTP and each save.
     */
    private UserInfoData userInfo;
    /**
     * Starts empty, so populateCountries at first navigation inserts only the blank entry. The
     * 52002 reply replaces it, and populateList searches it to turn a country code into a name.
     */
    private List<Country> countries = new ArrayList<>();
    private UserInfoDataAdapter adapter;
    /**
     * Display name of the editable row that was tapped last. The OK button of the text dialog
     * compares it with string resources to pick which userInfo setter receives the typed text.
     */
    private String selectedItem;

    /**
     * Each of the four spinners is opened by performClick from a row tap, not by touching the
     * spinner itself. Position 0 of each one holds the blank entry its populate method inserts
     * first.
     */
    private Spinner spinCountry;

    private Spinner spinDelivery;
    private CommonSpinnerAdapter spinCountryAdapter;
    private CommonSpinnerAdapter spinDeliveryAdapter;
    private CommonSpinnerAdapter spinContactPromotionAdapter;
    private Spinner spinContactPromotion;
    private Spinner spinPublicFunction;
    private CommonSpinnerAdapter spinPublicFunctionAdapter;
    /**
     * Plain PIN dialog, built once on first use and reused afterwards.
     */
    private Dialog pinDialog;
    /**
     * Created in InitFingerprint. showPinDialog reads it, and if fingerprint setup has not run it
     * is still null, which that method's catch block absorbs.
     */
    private BioFingerprintAuthService bioFPAuthSvc;
    private AuthenticationModule authenticationModule;
    private OathService oathService;
    private UiModule uiModule;
    private OtpModule otpModule;
    /**
     * Soft OATH token loaded in InitToken. The OTP generation and the biometric checks both use
     * it, so a failed load makes those paths throw inside their own try blocks.
     */
    private SoftOathToken token;
    private PinAuthService pinAuthService;
    /**
     * Settings prepared in InitToken with a 6-digit TOTP and a 30-second step. The OCRA path in
     * StartSoftwareTokenPayment creates its own local settings object.
     */
    private SoftOathSettings settings;
    private String tokenName;
    private byte[] fingerprintData;
    private Dialog dialogFingerprint;
    /**
     * Non-null only after InitFingerprint has actually started a sensor request.
     * openFingerpringDialog treats null as a sign that fingerprint cannot be used.
     */
    CancellationSignal cancellationSignalFingerprint;
    private SecureInputService secureInputService;
    /**
     * Builder taken from secureInputService for each PIN pad. showSecurePinpadIDC configures it,
     * and onFinish wipes it once the PIN has been read.
     */
    private SecureInputBuilder pinpadBuilderIDC;
    /**
     * Dialog fragment of the secure PIN pad that is currently shown. dismissPinpad closes it.
     */
    private DialogFragment mDialogFragment;
    private FragmentManager mFragmentManager;
    private IdpCore core;
    /**
     * Confirmation dialog, built once and reused.
     */
    private Dialog confirmDialog;
    /**
     * Free-text edit dialog. A new one is built on every call to showTextEditDialog.
     */
    private Dialog textEditDialog;


    /**
     * Starts the token services first, then binds the list and the four spinners to their
     * adapters. InitToken logs and ignores its own exceptions, so the layout is still set up when
     * token setup fails.
     */
    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);
        InitToken();

        lvList = (ListView) view.findViewById(R.id.lvCommon);
        lvList.setDivider(getResources().getDrawable(R.drawable.common_listview_divider));
        // The divider height is given in pixels.
        lvList.setDividerHeight(3);
        adapter = new UserInfoDataAdapter();
        // Binds the adapter to the list so that the adapter's insert and notify calls redraw
        // lvList.
        adapter.setView(lvList);

        spinCountry = (Spinner) view.findViewById(R.id.spinCountry);
        spinCountryAdapter = new CommonSpinnerAdapter(getActivity());
        spinCountry.setAdapter(spinCountryAdapter);

        spinDelivery = (Spinner) view.findViewById(R.id.spinDelivery);
        spinDeliveryAdapter = new CommonSpinnerAdapter(getActivity());
        spinDelivery.setAdapter(spinDeliveryAdapter);

        spinContactPromotion = (Spinner) view.findViewById(R.id.spinContactPromotion);
        spinContactPromotionAdapter = new CommonSpinnerAdapter(getActivity());
        spinContactPromotion.setAdapter(spinContactPromotionAdapter);

        spinPublicFunction = (Spinner) view.findViewById(R.id.spinPublicFunction);
        spinPublicFunctionAdapter = new CommonSpinnerAdapter(getActivity());
        spinPublicFunction.setAdapter(spinPublicFunctionAdapter);
    }

    /**
     * Wires the row clicks and the four spinner listeners. Every write goes into userInfo and is
     * followed by populateList, so the rows always show the edited value.
     */
    @Override
    protected void setupEvents() {
        super.setupEvents();

        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int index, BlueListItem value, View view, IBlueAdapter adapter) {
                // Rows inserted with type 3 are the ones populateList builds. Rows whose allowEdit
                // is false, such as the ID rows, ignore taps.
                if (value.type == 3) {
                    UserInfoDataAdapterInfo info = (UserInfoDataAdapterInfo) value.value;
                    if (info.isAllowEdit()) {
                        // The name is stored before branching so that the text dialog, which runs
                        // later, knows which field its text belongs to.
                        selectedItem = info.getName();
                        // Rows are routed by their display text compared with localized strings.
                        // Renaming a string resource therefore changes the routing as well.
                        if (info.getName().equals(getString(R.string.country))) {
                            // Opening the dropdown hands the choice to the matching onItemSelected
                            // listener below.
                            spinCountry.performClick();
                        } else if (info.getName().equals(getString(R.string.delivery_method))) {
                            spinDelivery.performClick();
                        } else if (info.getName().equals(getString(R.string.contact_promotions))) {
                            spinContactPromotion.performClick();
                        } else if (info.getName().equals(getString(R.string.public_function))) {
                            spinPublicFunction.performClick();
                        } else if (info.getName().equals(getString(R.string.political_exposure))) {
                            Log.e("URL", info.getUrl() + "#");
                            // The political exposure row does not edit anything. It opens the URL
                            // that populateList copied from userInfo.getUrl in a web screen titled
                            // with the row's name.
                            CommonWebActivity.startActivity(UserInfoFragment.this.getActivity(),info.getName(), true, info.getUrl());
                        } else {
                            // Contact address, city, phones, employer, occupation, email and the
                            // function row land here. The dialog starts with the row's current
                            // value.
                            showTextEditDialog(info.getValue(), info.getName());
                        }
                    }

                }
            }
        });


        // An Android spinner reports position 0 when it is first laid out. Ignoring 0 keeps that
        // callback, or a pick of the blank entry, from overwriting the loaded value.
        spinCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    return;
                }

                // The pair's value is the country code inserted by populateCountries. populateList
                // later looks up the display name for that code.
                NameValuePair nvl = (NameValuePair) spinCountryAdapter.dataSource.get(position).value;
                userInfo.setContactCountryCode(nvl.getValue());
                populateList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinDelivery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    return;
                }

                // The value is "1" for email or "2" for post, as populateDelivery inserted them.
                NameValuePair nvl = (NameValuePair) spinDeliveryAdapter.dataSource.get(position).value;
                userInfo.setDeliveryMethod(nvl.getValue());
                populateList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinContactPromotion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    return;
                }

                // The value is "1" for the yes label or "2" for the no label, as
                // populateContactPromotion inserted them.
                NameValuePair nvl = (NameValuePair) spinContactPromotionAdapter.dataSource.get(position).value;
                userInfo.setKonPromCeli(nvl.getValue());
                populateList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinPublicFunction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    return;
                }

                // The value is "1", "2" or "3". Choosing 2 or 3 makes populateList add the extra
                // function row, and it changes the flags getXml derives.
                NameValuePair nvl = (NameValuePair) spinPublicFunctionAdapter.dataSource.get(position).value;
                userInfo.setPublicFunctionTemp(nvl.getValue());
                populateList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * The country list is still empty at this point, so the country spinner gets only its blank
     * entry until the 52002 reply arrives. The language id comes from a string resource and is
     * parsed as an integer, so a non-numeric value throws here.
     */
    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();
        populateCountries();
        populateDelivery();
        populateContactPromotion();
        populatePublicFunction();
        connect(52002, ServiceTaskMethods.getCountries(Integer.parseInt(MyApp.getInstance().getString(R.string.lang_id))), new BlueResponseTypeXMLModel(new CountriesParser()), false, true, false, true);

    }

    @Override
    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        // The inflated menu supplies the btnSave item that onMenuItemSelected checks.
        toolbar.inflateMenu(R.menu.update_item);
        toolbar.setTitle(getString(R.string.azuriranje_licni_podatoci));
    }

    /**
     * Save does not post anything directly. It raises 6660 when a software token exists and 6600
     * otherwise, tagging both with this class name plus "_user_info", and onUpdate below acts on
     * those codes.
     */
    @Override
    protected boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.btnSave) {
             if (Api.hasSoftwareToken()) {
                MyApp.getInstance().getObserverable().triggerObservers(6660, getClass().toString() + "_user_info");
                 return true;
                            }
                        else{
                 MyApp.getInstance().getObserverable().triggerObservers(6600, getClass().toString() + "_user_info");
                 return true;
             }
        }

        return super.onMenuItemSelected(item);
    }

    /**
     * Dispatches on the request id passed to connect. The user session is renewed on every
     * completed reply, before any branch runs.
     */
    @Override
    public void serviceTastkFinished(int idx, List<?> list, Object[] params, boolean fromCache, boolean isLastRequest, HttpURLConnection conn) {
        super.serviceTastkFinished(idx, list, params, fromCache, isLastRequest, conn);

        Api.renewUserSession();
        if (idx == 52000) {
            // The parser returns the record as the first list element. A non-empty server message
            // is shown as a toast before the rows are rebuilt.
            userInfo = (UserInfoData) list.get(0);
            String message = userInfo.getMessage();
            if (message != null && !message.equals("")) {
                Api.showToast(message);
            }
            populateList();
        } else if (idx == 52001) {
            // Reply to save. Its message is shown, and then the data is loaded again so that the
            // rows show what the server stored, not the local edits.
            UserInfoData udi = (UserInfoData) list.get(0);
            String message = udi.getMessage();
            if (message != null && !message.equals("")) {
                Api.showToast(message);
            }
            getUserInfoData();
        } else if (idx == 52002) {
            // The countries are stored before the user data is requested. This order lets
            // populateList, run from the 52000 reply, turn the contact country code into a name.
            countries = (List<Country>) list;
            populateCountries();
            getUserInfoData();
        }
    }

    /**
     * An unauthorized reply to any of the three requests is passed on to end the session.
     */
    @Override
    public void serviceTastkUnauthorized(int idx, List<?> list, Object[] params, boolean fromCache, boolean isLastRequest, HttpURLConnection conn) {
        super.serviceTastkUnauthorized(idx, list, params, fromCache, isLastRequest, conn);
        Api.triggerDestroyUserSession(idx, conn);
    }

    /**
     * Loads the user record as request 52000. serviceTastkFinished turns the reply into rows.
     */
    private void getUserInfoData() {
        connect(52000, ServiceTaskMethods.getUserInfoData(Integer.parseInt(MyApp.getInstance().getString(R.string.lang_id))), new BlueResponseTypeXMLModel(new UserInfoDataParser()), false, true, false, true);

    }

    /**
     * Entry i of countries lands at spinner position i + 1, behind the blank entry. That offset is
     * why the country listener ignores position 0 and reads dataSource at the same position.
     */
    private void populateCountries() {
        spinCountryAdapter.clear();
        spinCountryAdapter.insertItem(new NameValuePair());
        for (Country country : countries) {
            spinCountryAdapter.insertItem(new NameValuePair(country.getCountryFullName(), country.getCountryCode()));
        }
        spinCountryAdapter.notifyDataSetChanged();
    }

    /**
     * Fixed choices: blank, then the email label with value "1", then the post label with value
     * "2". populateList maps these codes back to labels.
     */
    private void populateDelivery() {
        spinDeliveryAdapter.clear();
        spinDeliveryAdapter.insertItem(new NameValuePair());
        spinDeliveryAdapter.insertItem(new NameValuePair(getString(R.string.email), "1"));
        spinDeliveryAdapter.insertItem(new NameValuePair(getString(R.string.posta), "2"));
        spinDeliveryAdapter.notifyDataSetChanged();
    }

    /**
     * Fixed choices: blank, then the yes label "1", then the no label "2".
     */
    private void populateContactPromotion() {
        spinContactPromotionAdapter.clear();
        spinContactPromotionAdapter.insertItem(new NameValuePair());
        spinContactPromotionAdapter.insertItem(new NameValuePair(getString(R.string.da), "1"));
        spinContactPromotionAdapter.insertItem(new NameValuePair(getString(R.string.ne), "2"));
        spinContactPromotionAdapter.notifyDataSetChanged();
    }

    /**
     * Fixed choices: blank, then the three public function labels with values "1", "2" and "3".
     */
    private void populatePublicFunction() {
        spinPublicFunctionAdapter.clear();
        spinPublicFunctionAdapter.insertItem(new NameValuePair());
        spinPublicFunctionAdapter.insertItem(new NameValuePair(getString(R.string.public_function_1), "1"));
        spinPublicFunctionAdapter.insertItem(new NameValuePair(getString(R.string.public_function_2), "2"));
        spinPublicFunctionAdapter.insertItem(new NameValuePair(getString(R.string.public_function_3), "3"));
        spinPublicFunctionAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds every row from userInfo after each load or edit, so userInfo must not be null here.
     * Each row's name is the key that the click handler and the text dialog compare against, and
     * allowEdit decides whether a tap does anything.
     */
    private void populateList() {
        // The list is cleared and redrawn first, so rows from an earlier build never stay behind
        // the new ones.
        adapter.clear();
        adapter.notifyDataSetChanged();

        // The first eight rows show the ID and document data read-only. Every row after them can
        // be edited.
        UserInfoDataAdapterInfo tempInfo1 = new UserInfoDataAdapterInfo();
        tempInfo1.setName(getString(R.string.id_no));
        tempInfo1.setValue(userInfo.getCustomerCode());
        tempInfo1.setAllowEdit(false);
        adapter.insertItem(tempInfo1, 3);

        UserInfoDataAdapterInfo tempInfo2 = new UserInfoDataAdapterInfo();
        tempInfo2.setName(getString(R.string.full_name));
        tempInfo2.setValue(userInfo.getFullName());
        tempInfo2.setAllowEdit(false);
        adapter.insertItem(tempInfo2, 3);

        UserInfoDataAdapterInfo tempInfo3 = new UserInfoDataAdapterInfo();
        tempInfo3.setName(getString(R.string.embg));
        tempInfo3.setValue(userInfo.getIdNo());
        tempInfo3.setAllowEdit(false);
        adapter.insertItem(tempInfo3, 3);

        UserInfoDataAdapterInfo tempInfo4 = new UserInfoDataAdapterInfo();
        tempInfo4.setName(getString(R.string.id_card_number));
        tempInfo4.setValue(userInfo.getRegNo());
        tempInfo4.setAllowEdit(false);
        adapter.insertItem(tempInfo4, 3);

        UserInfoDataAdapterInfo tempInfo5 = new UserInfoDataAdapterInfo();
        tempInfo5.setName(getString(R.string.id_card_date));
        // The dates arrive as text in the yyyy-MM-dd pattern and are reformatted for display.
        tempInfo5.setValue(Api.getDateInCommonFormat(userInfo.getLkExpiryDate(), "yyyy-MM-dd"));
        tempInfo5.setAllowEdit(false);
        adapter.insertItem(tempInfo5, 3);

        UserInfoDataAdapterInfo tempInfo6 = new UserInfoDataAdapterInfo();
        tempInfo6.setName(getString(R.string.last_date_update));
        tempInfo6.setValue(Api.getDateInCommonFormat(userInfo.getLastChange(), "yyyy-MM-dd"));
        tempInfo6.setAllowEdit(false);
        adapter.insertItem(tempInfo6, 3);

        UserInfoDataAdapterInfo tempInfo7 = new UserInfoDataAdapterInfo();
        tempInfo7.setName(getString(R.string.address_from_card_id));
        tempInfo7.setValue(userInfo.getAddress());
        tempInfo7.setAllowEdit(false);
        adapter.insertItem(tempInfo7, 3);

        UserInfoDataAdapterInfo tempInfo8 = new UserInfoDataAdapterInfo();
        tempInfo8.setName(getString(R.string.city_from_card_id));
        tempInfo8.setValue(userInfo.getLkCity());
        tempInfo8.setAllowEdit(false);
        adapter.insertItem(tempInfo8, 3);

        UserInfoDataAdapterInfo tempInfo9 = new UserInfoDataAdapterInfo();
        tempInfo9.setName(getString(R.string.contact_address));
        tempInfo9.setValue(userInfo.getContactAddress());
        tempInfo9.setAllowEdit(true);
        adapter.insertItem(tempInfo9, 3);

        UserInfoDataAdapterInfo tempInfo10 = new UserInfoDataAdapterInfo();
        tempInfo10.setName(getString(R.string.contact_city));
        tempInfo10.setValue(userInfo.getContactCity());
        tempInfo10.setAllowEdit(true);
        adapter.insertItem(tempInfo10, 3);

        UserInfoDataAdapterInfo tempInfo11 = new UserInfoDataAdapterInfo();
        tempInfo11.setName(getString(R.string.country));
        // The country name is found by a linear search on the code. If the code matches no
        // Country, or the list is still empty, the row shows an empty string.
        String countryName = "";
        for (Country country : countries) {
            if (country.getCountryCode().equals(userInfo.getContactCountryCode())) {
                countryName = country.getCountryFullName();
                break;
            }
        }
        tempInfo11.setValue(countryName);
        tempInfo11.setAllowEdit(true);
        adapter.insertItem(tempInfo11, 3);

        UserInfoDataAdapterInfo tempInfo12 = new UserInfoDataAdapterInfo();
        tempInfo12.setName(getString(R.string.phone));
        tempInfo12.setValue(userInfo.getHomeNumber());
        tempInfo12.setAllowEdit(true);
        adapter.insertItem(tempInfo12, 3);

        UserInfoDataAdapterInfo tempInfo13 = new UserInfoDataAdapterInfo();
        tempInfo13.setName(getString(R.string.phone_work));
        tempInfo13.setValue(userInfo.getWorkNumber());
        tempInfo13.setAllowEdit(true);
        adapter.insertItem(tempInfo13, 3);

        UserInfoDataAdapterInfo tempInfo14 = new UserInfoDataAdapterInfo();
        tempInfo14.setName(getString(R.string.phone_mobile));
        tempInfo14.setValue(userInfo.getMobileNumber());
        tempInfo14.setAllowEdit(true);
        adapter.insertItem(tempInfo14, 3);

        UserInfoDataAdapterInfo tempInfo15 = new UserInfoDataAdapterInfo();
        tempInfo15.setName(getString(R.string.employer));
        tempInfo15.setValue(userInfo.getEmployer());
        tempInfo15.setAllowEdit(true);
        adapter.insertItem(tempInfo15, 3);

        UserInfoDataAdapterInfo tempInfo16 = new UserInfoDataAdapterInfo();
        tempInfo16.setName(getString(R.string.occupation));
        tempInfo16.setValue(userInfo.getOccupation());
        tempInfo16.setAllowEdit(true);
        adapter.insertItem(tempInfo16, 3);

        UserInfoDataAdapterInfo tempInfo17 = new UserInfoDataAdapterInfo();
        tempInfo17.setName(getString(R.string.delivery_method));
        String delivery = getString(R.string.email);
        // Every value other than "2", including "1", shows the email label. getDeliveryMethod must
        // not be null here, because equals is called on it.
        if (userInfo.getDeliveryMethod().equals("2")) {
            delivery = getString(R.string.posta);
        }
        tempInfo17.setValue(delivery);
        tempInfo17.setAllowEdit(true);
        adapter.insertItem(tempInfo17, 3);

        UserInfoDataAdapterInfo tempInfo18 = new UserInfoDataAdapterInfo();
        tempInfo18.setName(getString(R.string.email));
        tempInfo18.setValue(userInfo.getEmail());
        tempInfo18.setAllowEdit(true);
        adapter.insertItem(tempInfo18, 3);

        UserInfoDataAdapterInfo tempInfo19 = new UserInfoDataAdapterInfo();
        tempInfo19.setName(getString(R.string.contact_promotions));
        String contactPromotion = getString(R.string.da);
        // Every value other than "2" shows the yes label. As above, getKonPromCeli must not be
        // null.
        if (userInfo.getKonPromCeli().equals("2")) {
            contactPromotion = getString(R.string.ne);
        }
        tempInfo19.setValue(contactPromotion);
        tempInfo19.setAllowEdit(true);
        adapter.insertItem(tempInfo19, 3);

        UserInfoDataAdapterInfo tempInfo20 = new UserInfoDataAdapterInfo();
        tempInfo20.setName(getString(R.string.political_exposure));
        // This row shows a fixed label instead of data and carries the URL that the click handler
        // opens.
        tempInfo20.setValue(getString(R.string.vidi_poveke));
        tempInfo20.setUrl(userInfo.getUrl());
        tempInfo20.setAllowEdit(true);
        adapter.insertItem(tempInfo20, 3);

        UserInfoDataAdapterInfo tempInfo21 = new UserInfoDataAdapterInfo();
        tempInfo21.setName(getString(R.string.public_function));
        String publicFunction = "";
        // "1", "2" and "3" map to the three labels, and any other value, such as one not yet
        // chosen, shows an empty row. A null value throws on equals.
        if (userInfo.getPublicFunctionTemp().equals("1")) {
            publicFunction = getString(R.string.public_function_1);
        } else if (userInfo.getPublicFunctionTemp().equals("2")) {
            publicFunction = getString(R.string.public_function_2);
        } else if (userInfo.getPublicFunctionTemp().equals("3")) {
            publicFunction = getString(R.string.public_function_3);
        }
        tempInfo21.setValue(publicFunction);
        tempInfo21.setAllowEdit(true);
        adapter.insertItem(tempInfo21, 3);

        // The free-text function row appears only for choices 2 and 3. This matches getXml, which
        // writes PublicFunction empty when the choice is "1".
        if (userInfo.getPublicFunctionTemp().equals("3") || userInfo.getPublicFunctionTemp().equals("2")) {
            UserInfoDataAdapterInfo tempInfo22 = new UserInfoDataAdapterInfo();
            tempInfo22.setName(getString(R.string.function));
            tempInfo22.setValue(userInfo.getPublicFunction());
            tempInfo22.setAllowEdit(true);
            adapter.insertItem(tempInfo22, 3);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a fresh dialog on every call. It is not cancelable, so only OK or Cancel can close
     * it, and Cancel leaves userInfo untouched.
     */
    private void showTextEditDialog(String text, String title) {

        textEditDialog = null;
        textEditDialog = new Dialog(getContext(), R.style.MyDialog);
        textEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textEditDialog.setContentView(R.layout.layout_edit_text_dialog);
        textEditDialog.setCancelable(false);

        final BlueEditText tbText = (BlueEditText) textEditDialog.findViewById(R.id.tbText);
        tbText.setText(text);

        BlueTextView lblText = (BlueTextView) textEditDialog.findViewById(R.id.lblText);
        lblText.setText(title);


        Button btnOk = (Button) textEditDialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputtedText = tbText.getText().toString();
                // The setter is picked by comparing selectedItem with the same localized names
                // that populateList gave the rows. A name with no match changes nothing, but the
                // rows are still rebuilt.
                if (selectedItem.equals(getString(R.string.contact_address))) {
                    userInfo.setContactAddress(inputtedText);
                } else if (selectedItem.equals(getString(R.string.contact_city))) {
                    userInfo.setContactCity(inputtedText);
                } else if (selectedItem.equals(getString(R.string.country))) {
                    userInfo.setContactCountryCode(inputtedText);
                } else if (selectedItem.equals(getString(R.string.phone))) {
                    userInfo.setHomeNumber(inputtedText);
                } else if (selectedItem.equals(getString(R.string.phone_mobile))) {
                    userInfo.setMobileNumber(inputtedText);
                } else if (selectedItem.equals(getString(R.string.phone_work))) {
                    userInfo.setWorkNumber(inputtedText);
                } else if (selectedItem.equals(getString(R.string.employer))) {
                    userInfo.setEmployer(inputtedText);
                } else if (selectedItem.equals(getString(R.string.occupation))) {
                    userInfo.setOccupation(inputtedText);
                } else if (selectedItem.equals(getString(R.string.delivery_method))) {
                    // Text equal to the post label is stored as "2", and any other text as "1".
                    if (inputtedText.equals(getString(R.string.posta))) {
                        userInfo.setDeliveryMethod("2");
                    } else {
                        userInfo.setDeliveryMethod("1");
                    }
                } else if (selectedItem.equals(getString(R.string.contact_promotions))) {
                    // Text equal to the yes label is stored as "1", and any other text as "2".
                    if (inputtedText.equals(getString(R.string.da))) {
                        userInfo.setKonPromCeli("1");
                    } else {
                        userInfo.setKonPromCeli("2");
                    }
                } else if (selectedItem.equals(getString(R.string.email))) {
                    userInfo.setEmail(inputtedText);
                } else if (selectedItem.equals(getString(R.string.function))) {
                    userInfo.setPublicFunction(inputtedText);
                }
                // The rows are redrawn before the dialog is dismissed, so the new value is visible
                // as soon as the dialog closes.
                populateList();
                textEditDialog.dismiss();
            }
        });

        Button btnCancel = (Button) textEditDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textEditDialog.dismiss();
            }
        });

        textEditDialog.show();
    }

    /**
     * Built once and reused, so the button texts and listeners are set only on the first call. OK
     * raises the same 6660 or 6600 event as the toolbar save.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new Dialog(getContext(), R.style.MyDialog);
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirmDialog.setContentView(R.layout.layout_common_dialog);
            confirmDialog.setCancelable(false);

            BlueTextView lblText = (BlueTextView) confirmDialog.findViewById(R.id.lblText);
            lblText.setText(getString(R.string.user_info_confirm));
            Button btnOk = (Button) confirmDialog.findViewById(R.id.btnOk);
            btnOk.setText(getString(R.string.continue_ok));
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Api.hasSoftwareToken()) {
                        MyApp.getInstance().getObserverable().triggerObservers(6660, getClass().toString() + "_user_info");
                    } else {
                        MyApp.getInstance().getObserverable().triggerObservers(6600, getClass().toString() + "_user_info");
                    }
                    confirmDialog.dismiss();
                }
            });

            Button btnCancel = (Button) confirmDialog.findViewById(R.id.btnCancel);
            btnCancel.setText(getString(R.string.otkazi));
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
        }

        confirmDialog.show();
    }

    /**
     * Builds the XML again from the current userInfo and wraps the given OTP in a signature block.
     * The OTP was computed over the digest of getXml, so userInfo must not change between OTP
     * generation and this call. If getPaymentSignature returns null, nothing is sent.
     */
    private void save(String signature) {
        String xml = getXml();
        String sign = getPaymentSignature(xml, signature);
        if (sign == null)
            return;
        connect(52001, ServiceTaskMethods.saveUserInfoData(xml, sign, Integer.parseInt(MyApp.getInstance().getString(R.string.lang_id))), new BlueResponseTypeXMLModel(new UserInfoDataParser()), false, true, false, true);
    }

    /**
     * Acts on the observer codes of the save flow, and any exception ends up as a toast. 6660
     * starts software token entry. 6670 and 6700 both send the save using values[2] as the
     * signature value. 6600 opens the OTP entry screen.
     */
    @Override
    public void onUpdate(Object[] values, int code, String id, Observable obs, Object data) {
        super.onUpdate(values, code, id, obs, data);
        try {

            if (code == 6660) {

                // The password manager must be logged in before the token can be used. The same
                // check is repeated before each token operation.
                PasswordManager pwdManager = IdpCore.getInstance().getPasswordManager();
                if (pwdManager.isLoggedIn() == false) {
                    pwdManager.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
                }
                BiometricSetupHelper.FingerprintStatus result = BiometricSetupHelper.getSoftwareTokenFingerprintStatus(requireContext());
                // VALID opens the fingerprint dialog. NOT_CONFIGURED goes straight to PIN entry.
                // CHANGED first asks the helper to turn biometrics off and then also falls back to
                // PIN entry.
                switch (result) {
                    case VALID:
                        Log.d("FingerprintStatus", "VALID");
                        openFingerpringDialog();
                        break;
                    case CHANGED:
                        Log.d("FingerprintStatus", "CHANGED");
                        BiometricSetupHelper biometricSetupHelper = new BiometricSetupHelper(requireContext());
                        biometricSetupHelper.disableBiometrics(new BiometricSetupHelper.DisableBiometricCallback() {
                            @Override
                            public void onSuccess() {
                                Api.showToast(getString(R.string.biometrics_change_detected));
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                        // The PIN pad opens right away, without waiting for the disable callback.
                        // A failed disable shows nothing, because onError is empty.
                        showNoBiometricsPinDialog();

                        break;
                    case NOT_CONFIGURED:
                        Log.d("FingerprintStatus", "NOT_CONFIGURED");
                        showNoBiometricsPinDialog();
                        break;
                }
            } else if (code == 6670) {
                save(values[2].toString());
            } else if (code == 6600) {
                // Without a software token, the OTP is typed on a separate screen tagged with this
                // class name plus "_limits".
                EnterOtpActivity.startActivity(UserInfoFragment.this.getActivity(), getClass().toString() + "_limits", false, true);
            } else if (code == 6700) {

                save(values[2].toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Api.showToast(ex.getMessage() != null ? ex.getMessage() : ex.toString());
        }
    }

    /**
     * Prefers the secure PIN pad. If the secure input builder throws ActivationException, the
     * plain PIN dialog is shown instead.
     */
    private void showNoBiometricsPinDialog() {
        try {
            pinpadBuilderIDC = secureInputService.getSecureInputBuilder();
            showSecurePinpadIDC();
        } catch (ActivationException e) {
            e.printStackTrace();
            showPinDialog();
        }
    }

    /**
     * Creates the modules and services in dependency order: authentication before the PIN service,
     * OTP before OATH, UI before secure input. It then loads the token by name. Any exception
     * stops at that step, so every field after the failing line stays null.
     */
    private void InitToken() {
        try {
            core = IdpCore.getInstance();

            authenticationModule = AuthenticationModule.create();
            pinAuthService = PinAuthService.create(authenticationModule);

            otpModule = OtpModule.create();

            oathService = OathService.create(otpModule);


            uiModule = UiModule.create();
            secureInputService = SecureInputService.create(uiModule);

            // The token name is chosen through FakeUi from the tokens known to the OATH service.
            // The fingerprint data passed to getToken comes from FakeAppData.
            tokenName = FakeUi.selectTokenName(oathService);
            fingerprintData = FakeAppData.getCustomFingerprintData();


            // getToken returns the generic token type. The cast assumes a soft OATH token is
            // stored under that name.
            token = (SoftOathToken) oathService.getTokenManager().getToken(tokenName, fingerprintData);


            settings = oathService.getFactory().createSoftOathSettings();
            settings.setOcraSuite(SoftwareTokenHelper.secureStringFromString());
            settings.setTotpLength(6);
            settings.setTotpTimestepSize(30);
            settings.setTotpTimestepType(SoftOathSettings.OathTimestepType.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once. The fingerprint icon is shown only when the token has the biometric mode active,
     * and failures in that check are only logged. OK needs at least 4 characters: "123" shows the
     * validation toast, while "1234" becomes a PIN input and starts OTP generation. The dialog
     * closes in both cases.
     */
    private void showPinDialog() {
        if (pinDialog == null) {
            pinDialog = new Dialog(getContext(), R.style.MyDialog);
            pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pinDialog.setContentView(R.layout.layout_pin_software_token_dialog);
            pinDialog.setCancelable(false);

            final BlueEditText tbPin = (BlueEditText) pinDialog.findViewById(R.id.tbPin);


            final ImageView imgFingerprint = (ImageView) pinDialog.findViewById(R.id.imgFingerprint);

            try {
                BioFingerprintAuthMode BFPAuthMode = bioFPAuthSvc.getAuthMode();
                if (token.isAuthModeActive(BFPAuthMode)) {
                    imgFingerprint.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Button btnOk = (Button) pinDialog.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tbPin.getText().toString().length() >= 4) {

                        PinAuthInput authInput = pinAuthService.createAuthInput(tbPin.getText().toString());
                        // The field is cleared once the auth input is built, so a reopened dialog
                        // starts empty.
                        tbPin.setText("");

                        GenerateOTP(authInput);
                    } else {
                        Api.showToast(getString(R.string.pin_validation_message));
                    }
                    pinDialog.dismiss();
                }
            });

            Button btnCancel = (Button) pinDialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pinDialog.dismiss();
                }
            });
        }

        pinDialog.show();
    }
    /**
     * Styles the secure pad and shows it as a dialog fragment with this fragment as its listener.
     * Setting minimum and maximum to 5 means exactly five digits are accepted. The host context
     * must be a BlueMasterActivity, because its fragment manager is taken by a cast.
     */
    private void showSecurePinpadIDC() {

        pinpadBuilderIDC.setFirstLabel(getString(R.string.software_token_enter_payment_pin2));
        pinpadBuilderIDC.setLabelColor(Api.getColor(R.color.stb_pink));
        pinpadBuilderIDC.setKeyFontSize(25);
        pinpadBuilderIDC.setSubscriptFontSize(17);
        pinpadBuilderIDC.setKeypadFrameColor(Api.getColor(R.color.stb_pink));
        pinpadBuilderIDC.setMaximumAndMinimumInputLength(5, 5);

        pinpadBuilderIDC.setInputFieldBorderColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(R.color.stb_pink));
        pinpadBuilderIDC.setInputFieldBackgroundColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(com.galtador.d1.core.R.color.white));
        pinpadBuilderIDC.setKeyColor(SecureInputBuilder.UiControlState.NORMAL, Api.getColor(R.color.stb_pink));

        pinpadBuilderIDC.setLogoImage(R.drawable.home_logo_top);
        pinpadBuilderIDC.showTopScreen(true);
        Bitmap image = BitmapFactory.decodeResource(MyApp.getInstance().getResources(), R.drawable.background_logo);
        pinpadBuilderIDC.setScreenBackgroundImage(image, SecureInputBuilder.ImageMode.CENTER);
        pinpadBuilderIDC.setScreenBackgroundColor(Api.getColor(com.galtador.d1.core.R.color.white));

        // The pad takes up 80% of the screen's height and width.
        pinpadBuilderIDC.setDialogHeightToScreenRatio(0.8f);
        pinpadBuilderIDC.setDialogWidthToScreenRatio(0.8f);
        pinpadBuilderIDC.setDeleteButtonText("<");
        pinpadBuilderIDC.setOkButtonText("OK");
        pinpadBuilderIDC.setButtonPressVisibility(true);

        mFragmentManager = ((BlueMasterActivity) getContext()).getSupportFragmentManager();
        // Passing this fragment as listener routes the finished input to onFinish.
        mDialogFragment = pinpadBuilderIDC.buildKeypad(false, false, true, UserInfoFragment.this).getDialogFragment();
        mDialogFragment.show(mFragmentManager, "SECURE PIN");
    }

    /**
     * The signal is reset first, because InitFingerprint sets it only when a sensor request really
     * starts. A null signal afterwards means fingerprint is unusable, and PIN entry is offered
     * instead.
     */
    private void openFingerpringDialog() {
        cancellationSignalFingerprint = null;
        InitFingerprint();
        if (cancellationSignalFingerprint == null) {
            showNoBiometricsPinDialog();
            return;
        }
        if (dialogFingerprint == null) {
            dialogFingerprint = new Dialog(getContext(), R.style.MyDialog);
            dialogFingerprint.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFingerprint.setContentView(R.layout.layout_fingerprint_dialog);
            dialogFingerprint.setCancelable(true);
            // Cancelling the dialog with back or an outside tap also cancels the pending sensor
            // request.
            dialogFingerprint.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (cancellationSignalFingerprint != null)
                        cancellationSignalFingerprint.cancel();
                }
            });
        }

        dialogFingerprint.show();
    }
    /**
     * If the last stored token use is marked used and has a non-zero wait, a progress dialog stays
     * up for that many milliseconds before the OTP is made. A wait of 3000, for example, delays it
     * by three seconds. Otherwise the OTP is made at once. Exceptions are only logged.
     */
    private void GenerateOTP(final AuthInput authInput) {
        try {
            final UsedSoftwareToken ust = MyApp.getInstance().getUsedSoftwareToken();
            if (ust != null && ust.isUsed() && ust.getMilisecondsWait() != 0) {
                Log.e("HAS SOFTWARE TOKEN", "da");
                Log.e("WAIT TIME", "" + ust.getMilisecondsWait());
                Log.e("IS USED", "" + ust.isUsed());
                final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.loading), true);

                // Handler with no arguments posts to the looper of the calling thread, here the UI
                // thread, so the progress dialog is dismissed on that thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            progressDialog.dismiss();
                            StartSoftwareTokenPayment(authInput);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, ust.getMilisecondsWait());


            } else {
                Log.e("HAS SOFTWARE TOKEN 6", "ne");
                if (ust != null) {
                    Log.e("WAIT TIME", "" + ust.getMilisecondsWait());

                    Log.e("IS USED", "" + ust.isUsed());
                }
                StartSoftwareTokenPayment(authInput);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Produces the OCRA OTP over the digest of the XML that save will send. It stores the OTP and
     * its lifespan as an unused UsedSoftwareToken, then raises 6670 so that onUpdate saves with
     * this OTP. Any failure is logged and shown as a message, and no save follows.
     */
    private void StartSoftwareTokenPayment(AuthInput authInput) {
        try {
            // The login is repeated here because this can run after a delay or from a callback,
            // outside the path that logged in before.
            PasswordManager pwdManager = IdpCore.getInstance().getPasswordManager();
            if (pwdManager.isLoggedIn() == false) {
                pwdManager.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
            }


            String xml = getXml();

            // The server challenge is derived from the digest of the same XML that save will send
            // later. The OTP therefore only matches that exact content.
            String digest = OtpHelper.getDigestValue(xml);
            // A fresh factory and settings object carrying the OCRA suite constant is built on
            // every call. The device pairs them with the token loaded in InitToken.
            OathFactory factory = OathService.create(OtpModule.create()).getFactory();
            SoftOathSettings settings = factory.createSoftOathSettings();
            settings.setOcraSuite(IdpCore.getInstance().getSecureContainerFactory().fromString(SoftwareTokenHelper.CFG_OTP_OCRA_SUITE));
            OathDevice scb = factory.createSoftOathDevice(token, settings);
            SecureString stringOtp = scb.getOcraOtp(authInput, OtpHelper.getServerChallenge(digest), null, null, null);


            // The lifespan reported for the OTP just generated is stored with it, so a later
            // GenerateOTP can read the recorded wait.
            int time = scb.getLastOtpLifespan();
            Log.e("TIME", time + "");

            // The new token use records the current time and starts with used set to false.
            UsedSoftwareToken ust = new UsedSoftwareToken(stringOtp.toString(), Calendar.getInstance().getTime(), time, false);
            MyApp.getInstance().setUsedSoftwareToken(ust);
            MyApp.getInstance().getObserverable().triggerObservers(6670, getClass().toString() + "_limits", new Object[]{stringOtp.toString()});


        } catch (Exception ex) {
            ex.printStackTrace();
            Api.showToast(ex.getMessage() != null ? ex.getMessage() : ex.toString());
        }
    }

    /**
     * Starts fingerprint authentication only when the sensor is supported and configured, and the
     * token has multi-auth enabled with the biometric mode active. If not, no sensor request
     * starts, and openFingerpringDialog uses the PIN pad instead.
     */
    private void InitFingerprint() {
        // Logs the password manager in first, because the token checks and the sensor request both
        // need it.
        try {

            PasswordManager pwdManager = IdpCore.getInstance().getPasswordManager();
            if (pwdManager.isLoggedIn() == false) {
                pwdManager.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
            }
            BioFingerprintAuthenticationCallbacks callbacks = new BioFingerprintAuthenticationCallbacks() {
                @Override
                public void onSuccess(BioFingerprintAuthInput authInput) {
                    // On a successful read, the dialog is closed and the biometric input is used
                    // for the OTP, just as a PIN input would be.
                    if (dialogFingerprint != null)
                        dialogFingerprint.dismiss();

                    GenerateOTP(authInput);
                }

                @Override
                public void onError(IdpException e) {
                    e.printStackTrace();
                    if (dialogFingerprint != null)
                        dialogFingerprint.dismiss();
                    Api.showToast(getString(R.string.software_token_fingerprint_error));
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {

                    if (dialogFingerprint != null)
                        dialogFingerprint.dismiss();
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                }

                @Override
                public void onAuthenticationSucceeded() {
                }

                @Override
                public void onAuthenticationFailed() {
                    if (dialogFingerprint != null)
                        dialogFingerprint.dismiss();
                    if (cancellationSignalFingerprint != null)
                        cancellationSignalFingerprint.cancel();
                    Api.showToast(getString(R.string.software_token_fingerprint_error));

                }

                @Override
                public void onStartFPSensor() {
                }
            };
            // Errors while creating the service or checking modes are caught here. The signal then
            // stays null, and openFingerpringDialog falls back to PIN entry.
            try {
                bioFPAuthSvc = BioFingerprintAuthService.create(authenticationModule);
                //check if the device supports biometric mode
                BioFingerprintAuthMode authModeBio = bioFPAuthSvc.getAuthMode();
                if (bioFPAuthSvc.isSupported()
                        && bioFPAuthSvc.isConfigured()
                        && token.isMultiAuthModeEnabled()
                        && token.isAuthModeActive(authModeBio)) {

                    // The signal is created only in this branch. The fingerprint dialog's cancel
                    // listener uses it to stop the request.
                    cancellationSignalFingerprint = new CancellationSignal();
                    bioFPAuthSvc.getBioFingerprintContainer().authenticateUser(token, cancellationSignalFingerprint, callbacks);
                }
            } catch (Exception e) {
                Log.e("GRESKA", "1");
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The remaining keypad callbacks take no action. Only onFinish uses the entered PIN.
     */
    @Override
    public void onError(String s) {

    }

    @Override
    public void onDeleteButtonPressed() {

    }

    @Override
    public void onOkButtonPressed() {

    }

    @Override
    public void onInputFieldSelected(int i) {

    }

    @Override
    public void onKeyPressedCountChanged(int i, int i1) {

    }

    /**
     * The builder is wiped and the pad closed before the OTP is made from the first input. The
     * second input is not used.
     */
    @Override
    public void onFinish(PinAuthInput pinAuthInput, PinAuthInput pinAuthInput2) {

        pinpadBuilderIDC.wipe();
        dismissPinpad();
        GenerateOTP(pinAuthInput);
    }

    /**
     * Dismisses only when the fragment has a dialog that is currently showing, so calling this
     * after the pad has closed does nothing.
     */
    private void dismissPinpad() {
        if (mDialogFragment != null && mDialogFragment.getDialog() != null && mDialogFragment.getDialog().isShowing()) {
            mDialogFragment.dismiss();
        }
    }

    /**
     * Pull-to-refresh is turned off for this screen, so the data is reloaded only after a save.
     */
    @Override
    protected boolean canRefresh() {
        return false;
    }

    /**
     * Builds an XML-DSig shaped Signature string around the given XML. SignedInfo holds the
     * algorithm names and a Base64 SHA-1 digest of the UTF-8 bytes. SignatureValue carries code as
     * given, and KeyInfo holds device fields. Any exception returns null, which makes save send
     * nothing.
     */
    public String getPaymentSignature(String xml, String code) {
        try {

            Log.d("SIGNATURE", "------START------");
            // "UTF8" is an alias Java accepts for the UTF-8 charset.
            byte[] bytes = xml.getBytes("UTF8");

            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // SHA-1 gives 20 bytes, which encode to 28 Base64 characters including one padding
            // character. With the DEFAULT flag, Android also appends a line break.
            byte[] rawdigest = digest.digest(bytes);

            String digestBase64 = Base64.encodeToString(rawdigest, Base64.DEFAULT);

            Log.d("DIGEST", digestBase64);
            String canonicalizationMethod = "http://www.w3.org/TR/2001/REC-xml-c14n-20010315";
            String signatureMethod = "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
            // The empty reference URI points the signature at the enclosing document, not at a
            // named element.
            String referenceUri = "";
            String digestMethod = "http://www.w3.org/2000/09/xmldsig#sha1";
            String digestValue = digestBase64;

            String signatureValue = code;
            String signatureValueModel = "";

            // KeyInfo is built from the device model, the fixed system name, the OS release, the
            // secure Android ID and the build host, each in its own element.
            signatureValueModel += "<model>" + Build.MODEL + "</model>";

            String systemName = "Android";
            signatureValueModel += "<systemName>" + systemName + "</systemName>";

            String systemVersion = Build.VERSION.RELEASE;
            signatureValueModel += "<systemVersion>" + systemVersion + "</systemVersion>";

            String uniqueIdentifier = Settings.Secure.getString(MyApp.getInstance().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            signatureValueModel += "<uniqueIdentifier>" + uniqueIdentifier + "</uniqueIdentifier>";

            String name = Build.HOST;
            signatureValueModel += "<name>" + name + "</name>";

            String keyInfo = signatureValueModel;

            String signature = "<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\" xmlns:BANKXML=\"http://ebank.bank.example/schemas/BANKXML.xsd\">";

            // The elements are added in the fixed order SignedInfo, SignatureValue, KeyInfo inside
            // the Signature root.
            signature += "<SignedInfo><CanonicalizationMethod Algorithm=\"" + canonicalizationMethod + "\" />";
            signature += "<SignatureMethod Algorithm=\"" + signatureMethod + "\" />";
            signature += "<Reference URI=\"" + referenceUri + "\">";
            signature += "<DigestMethod Algorithm=\"" + digestMethod + "\" />";
            signature += "<DigestValue>" + digestValue + "</DigestValue>";
            signature += "</Reference>";
            signature += "</SignedInfo>";

            signature += "<SignatureValue>" + signatureValue + "</SignatureValue>";
            signature += "<KeyInfo>" + keyInfo + "</KeyInfo>";
            signature += "</Signature>";
            Log.d("SIGNATURE", "------END------");

            return signature;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Writes userInfo as the UserData XML used for both the OTP digest and the save. Before
     * writing, it derives two flags from publicFunctionTemp: "1" gives PolitickaIzloz false and
     * PersonRelated empty, "2" gives true and empty, and "3" gives true and "2". Because these
     * depend only on publicFunctionTemp, two calls with no edit in between return the same string.
     */
    private String getXml() {

        userInfo.setPolitickaIzloz("false");
        userInfo.setPersonRelated("");
        if (userInfo.getPublicFunctionTemp().equals("2") || userInfo.getPublicFunctionTemp().equals("3")) {
            userInfo.setPolitickaIzloz("true");
        }
        if (userInfo.getPublicFunctionTemp().equals("3")) {
            userInfo.setPersonRelated("2");
        }
        String xml = "";
        xml += "<UserData>";
        // Every text field passes through escapeXml. A null field is therefore written as the text
        // null, not as an empty element.
        xml += "<CustomerCode>" + escapeXml(userInfo.getCustomerCode()) + "</CustomerCode>";
        xml += "<ContactAddress>" + escapeXml(userInfo.getContactAddress()) + "</ContactAddress>";
        xml += "<ContactCity>" + escapeXml(userInfo.getContactCity()) + "</ContactCity>";
        xml += "<ContactCountryCode>" + escapeXml(userInfo.getContactCountryCode()) + "</ContactCountryCode>";
        xml += "<HomeNumber>" + escapeXml(userInfo.getHomeNumber()) + "</HomeNumber>";
        xml += "<WorkNumber>" + escapeXml(userInfo.getWorkNumber()) + "</WorkNumber>";
        xml += "<MobileNumber>" + escapeXml(userInfo.getMobileNumber()) + "</MobileNumber>";
        xml += "<Employer>" + escapeXml(userInfo.getEmployer()) + "</Employer>";
        xml += "<Occupation>" + escapeXml(userInfo.getOccupation()) + "</Occupation>";
        xml += "<DeliveryMethod>" + escapeXml(userInfo.getDeliveryMethod()) + "</DeliveryMethod>";
        xml += "<Email>" + escapeXml(userInfo.getEmail()) + "</Email>";
        xml += "<KonPromCeli>" + escapeXml(userInfo.getKonPromCeli()) + "</KonPromCeli>";
        // The boolean is written as Java prints it, without escaping.
        xml += "<PolitickaIzloz>" + userInfo.isPolitickaIzloz() + "</PolitickaIzloz>";
        if (!userInfo.getPersonRelated().equals("")) {
            xml += "<PersonRelated>" + escapeXml(userInfo.getPersonRelated()) + "</PersonRelated>";
        } else {
            xml += "<PersonRelated></PersonRelated>";
        }
        // PublicFunction is empty when the choice is "1" or the free-text value is null or empty.
        // Otherwise it holds the escaped value.
        if (userInfo.getPublicFunctionTemp().equals("1") || userInfo.getPublicFunction() == null || userInfo.getPublicFunction().equals("")) {
            xml += "<PublicFunction></PublicFunction>";
        } else {
            xml += "<PublicFunction>" + escapeXml(userInfo.getPublicFunction()) + "</PublicFunction>";
        }
        // The acknowledgement element is written as true on every save.
        xml += "<IhaveReadPEP>true</IhaveReadPEP>";
        xml += "</UserData>";

        return xml;
    }

    /**
     * Escapes the five XML special characters. Example: A&B <x> becomes A&amp;B &lt;x&gt;. A null
     * value is written as the literal text null.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Only these five characters are replaced. Every other character, including non-ASCII
            // letters, is copied unchanged.
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Layout inflated by the base fragment. setupLayout looks up the list and the four spinners in
     * it.
     */
    @Override
    protected int getViewLayout() {
        return R.layout.fragment_user_info_data;
    }

}
