/*
 * Shows the selected card's details and lets the user push that card into Google Pay through the
 * D1 SDK. Loading runs as a chain of callbacks. Card info (task 8080) fills the list and
 * configures D1. D1 init success generates an OTP, which signs an authenticate request (8060).
 * That request's success asks for an authorization (8077), whose JWT logs in to D1. Login success
 * reads the card's digitization state to enable or hide the add button. Every step takes the card
 * id from the app-wide selected product, which the casts require to be a MyProductKarticka.
 */
package mk.com.stb.modules.mbanking.my_products;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueSwipeRefreshFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.galtador.d1.templates.core.Configuration;
import com.galtador.d1.templates.core.D1Core;
import com.galtador.d1.templates.core.model.D1CoreListener;
import com.galtador.d1.templates.push.D1Push;
import com.galtador.d1.templates.push.model.D1PushDigitizationListener;
import com.galtador.welrotec.d1.D1Exception;
import com.galtador.welrotec.d1.D1Task;
import com.galtador.welrotec.d1.card.CardDigitizationState;
import com.galtador.welrotec.d1.card.D1PushWallet;
import com.galtador.welrotec.d1.card.OEMPayType;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.adapters.list_adapters.InfoAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.AuthorizationResponse;
import mk.com.stb.models.Info;
import mk.com.stb.models.my_products.CardInfo;
import mk.com.stb.models.my_products.MyProduct;
import mk.com.stb.models.my_products.MyProductDebitnaKarticka;
import mk.com.stb.models.my_products.MyProductDopolnitelnaKarticka;
import mk.com.stb.models.my_products.MyProductKarticka;
import mk.com.stb.modules._web.CommonWebActivity;
import mk.com.stb.modules.mbanking.login.AuthenticateHelper;
import mk.com.stb.modules.mbanking.util.D1Util;
import mk.com.stb.modules.otp.OtpGenerator;
import mk.com.stb.modules.softwareToken.FakeAppData;
import mk.com.stb.parsers.AuthenticateParser;
import mk.com.stb.parsers.GetAuthorizationParser;
import mk.com.stb.parsers.GetSingleCardInfoParser;

public class GooglePayCardDetailsFragment extends BlueSwipeRefreshFragment implements Constants, AdapterConstants {

    private ListView lvDetails;
    private ImageView cardImage;
    private FrameLayout addToGPayButton;
    private FrameLayout progressOverlay;
    private InfoAdapter adapter;
    private CardInfo cardInfo;
    private ConstraintLayout addedToGPayLayout;
    /**
     * Created in setupLayout but started only from d1CoreListener.onSdkInitSuccess, so no OTP is
     * requested before D1 has finished initialising.
     */
    private OtpGenerator otpGenerator;
    private final String TAG = "D1 ->";

    @Override
    protected void setupLayout(View parentView) {
        super.setupLayout(parentView);
        Api.sendGoogleAnalyticsScreen("Detali za moj proizvod");

        lvDetails = parentView.findViewById(R.id.lvCommon);
        cardImage = parentView.findViewById(R.id.card_image_view);
        adapter = new InfoAdapter();
        adapter.setView(lvDetails);
        addToGPayButton = parentView.findViewById(R.id.add_to_gpay_button);
        // The button starts disabled and is turned on in only two places: checkButtonVisibility
        // seeing NOT_DIGITIZED, or a digitization result coming back NOT_DIGITIZED.
        addToGPayButton.setOnClickListener(v -> addCardToGPay());
        addToGPayButton.setEnabled(false);
        progressOverlay = parentView.findViewById(R.id.progress_overlay);
        addedToGPayLayout = parentView.findViewById(R.id.added_to_gpay_layout);
        // A generated OTP feeds authenticate(). On failure the error is logged and shown in an
        // alert, the chain stops and the button stays disabled.
        otpGenerator = new OtpGenerator(new OtpGenerator.OtpCallback() {
            @Override
            public void onSuccess(String otp) {
                Log.d("OtpToken success", "OTP generated");
                authenticate(otp);
            }

            @Override
            public void onFailure(String error) {
                Log.d("OtpToken fail", error);
                Api.showAlert(requireContext(), "D1 error", error, "OK", null);
            }
        });
        // Starts the loading chain; D1 configuration and everything after it wait for this
        // request's result in serviceTastkFinished.
        getCardDetails();
    }

    /**
     * Fills the list with two rows (product description and PAN), loads the card image, then
     * configures D1 for the card's cortex id. Because the adapter is cleared before inserting, a
     * repeated 8080 result replaces the rows instead of adding to them.
     */
    private void populateList(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
        MyProduct selectedMyProduct = MyApp.getInstance().getSelectedMyProduct();
        MyProductKarticka myProductKarticka = (MyProductKarticka) selectedMyProduct;
        List<Info> infos = new ArrayList<>();
        infos.add(new Info(MyApp.getInstance().getString(R.string.vid_na_kreditna_karticka), myProductKarticka.getProductDescription()));
        infos.add(new Info(MyApp.getInstance().getString(R.string.number_card), myProductKarticka.getPan()));

        try {
            String cardProduct = cardInfo.getProduct();
            String jwt = MyApp.getInstance().getMbankingAuthHeader();
            // The URL is built from the images base URL and the product code, so product "X1"
            // gives base + "CardImage_HL_X1.jpg". The request carries the mbanking auth header as
            // its Authorization header.
            String cardImageUrl = MyApp.getInstance().getImagesBaseUrl() + "CardImage_HL_" + cardProduct + ".jpg";
            Log.d(TAG, cardImageUrl);
            GlideUrl urlWithAuth = new GlideUrl(cardImageUrl, new LazyHeaders.Builder().addHeader("Authorization", jwt).build());
            Glide.with(this).load(urlWithAuth).into(cardImage);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        adapter.clear();
        if (MyApp.getInstance().getSelectedMyProduct() == null) return;

        // Each row is inserted with its own Info type as the adapter's view type.
        for (Info in : infos)
            adapter.insertItem(in, in.getType());

        adapter.notifyDataSetChanged();

        // A product code starting with "V" or "v", such as "V1", gives "STBPay". Any other code,
        // such as "M1", or a null code gives null. The value goes to the Google Pay push
        // connector.
        String paymentApp = cardInfo.getProduct() != null &&
                (cardInfo.getProduct().startsWith("V") || cardInfo.getProduct().startsWith("v")) ? "STBPay" : null;

        // D1 reports back through d1CoreListener, whose init success continues the chain.
        configureD1(cardInfo.getCortexId(), paymentApp);
    }

    /**
     * The result comes back as task 8080 in serviceTastkFinished, where GetSingleCardInfoParser's
     * CardInfo is read from index 0.
     */
    private void getCardDetails() {
        Log.e("CALLED getCardDetails", "true");
        connect(8080, ServiceTaskMethods.getSingleCardInfo(getCurrentCardId()), new BlueResponseTypeXMLModel(new GetSingleCardInfoParser()), true, true, false, true);
    }

    /**
     * Sent only after authentication (8060) succeeds. It asks for an "InApp" authorization for the
     * card, and the parsed AuthorizationResponse carries the JWT used for the D1 login.
     */
    private void getAuthorization() {
        Log.e("CALLED getAuthorization", "true");
        connect(8077, ServiceTaskMethods.getAuthorization(getCurrentCardId(), "InApp"), new BlueResponseTypeXMLModel(new GetAuthorizationParser()), true, true, false, true);
    }

    /**
     * Loads D1 settings (service URL, issuer id, exponent and modulus hex strings, digital card
     * URL), then configures D1Core with a core connector for the cortex id and a Google Pay push
     * connector. Exceptions thrown synchronously by configure are logged and not rethrown.
     */
    private void configureD1(String cortexId, String payApp) {
        Configuration.loadConfigurationFromAssets(FakeAppData.getD1ServiceUrl(), FakeAppData.getD1IssuerId(),
                FakeAppData.getD1CoreExponentHexString(), FakeAppData.getD1CoreModulusHexString(), FakeAppData.getD1DigitalCardUrl());

        Log.d("D1 -> configure: ", "Calling D1Core.getInstance().configure");


        try {
            D1Core.getInstance().configure(requireActivity(), requireContext(), d1CoreListener,
                    D1Core.getInstance().createModuleConnector(cortexId),
                    D1Push.getInstance().createModuleConnector(requireActivity(), OEMPayType.GOOGLE_PAY, null, payApp));

        } catch (Exception e) {
            Log.e("D1 -> conf err: ", e.getMessage());
            e.printStackTrace();
        }


    }

    /**
     * Builds the authenticate XML, signs it with the OTP and sends it as task 8060. The language
     * id is parsed from the lang_id string resource, so that resource must hold an integer or
     * parseInt throws NumberFormatException.
     */
    private void authenticate(String otp) {
        Log.e("CALLED authenticate", "true");
        int userLanguage = Integer.parseInt(getString(R.string.lang_id));
        String authenticateXml = AuthenticateHelper.createAuthenticateXml(requireContext());
        String signature = AuthenticateHelper.getPaymentSignature(authenticateXml, otp);
        connect(8060, ServiceTaskMethods.authenticateWithSignature(authenticateXml, signature, userLanguage), new BlueResponseTypeXMLModel(new AuthenticateParser()), true, false, false, true);
    }

    /**
     * Asks the D1 push wallet for the card's Google Pay digitization state. NOT_DIGITIZED shows
     * and enables the button; DIGITIZED replaces it with the added-to-Google-Pay layout.
     * PENDING_IDV and any other state leave the button as it is, disabled since setupLayout.
     * Errors are only logged. It is called only from the login listener built for task 8077.
     */
    private void checkButtonVisibility() {
        D1PushWallet wallet = D1Core.getInstance().getD1Task().getD1PushWallet();
        String cardId = getCurrentCardId();
        OEMPayType gPay = OEMPayType.GOOGLE_PAY;
        Log.d("D1 ->", "CardId: " + cardId);
        wallet.getCardDigitizationState(cardId, gPay, new D1Task.Callback<CardDigitizationState>() {
            @Override
            public void onSuccess(CardDigitizationState cardDigitizationState) {
                switch (cardDigitizationState) {
                    case NOT_DIGITIZED: {
                        Log.e(TAG, "getCardDigitizationState onSuccess NOT_DIGITIZED");
                        addToGPayButton.setVisibility(View.VISIBLE);
                        addToGPayButton.setAlpha(1.0f);
                        addToGPayButton.setEnabled(true);
                        break;
                    }
                    case PENDING_IDV: {
                        // Push card is being verified
                        Log.e(TAG, "getCardDigitizationState onSuccess PENDING_IDV");
                        break;
                    }
                    case DIGITIZED: {
                        // Push card already digitised
                        Log.e(TAG, "getCardDigitizationState onSuccess DIGITIZED");
                        addToGPayButton.setVisibility(View.GONE);
                        addedToGPayLayout.setVisibility(View.VISIBLE);
                        break;
                    }
                    default: {
                        Log.e(TAG, "getCardDigitizationState onSuccess default");
                    }
                }
            }

            @Override
            public void onError(D1Exception e) {
                Log.e(TAG, "getCardDigitizationState onError");
                e.printStackTrace();
            }
        });
    }

    @Override
    protected boolean canRefresh() {
        return false;
    }


    @Override
    protected int getViewLayout() {
        return R.layout.fragment_google_pay_card_details;
    }

    @Override
    public boolean isObserver() {
        return true;
    }

    /**
     * If the fragment resumes while the progress overlay is still showing, the overlay is hidden
     * so the screen is not left blocked.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (progressOverlay != null && progressOverlay.getVisibility() == View.VISIBLE) {
            progressOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Returns at once when no product is selected; otherwise shows the overlay and starts pushing
     * the card to Google Pay. Each listener callback hides the overlay. The result callback sets
     * the button from the final state, and an error shows an alert with the exception's localized
     * message.
     */
    private void addCardToGPay() {
        if (MyApp.getInstance().getSelectedMyProduct() == null) return;
        progressOverlay.setVisibility(View.VISIBLE);
        D1Push.getInstance().digitizeToDigitalPushCard(getCurrentCardId(),
                OEMPayType.GOOGLE_PAY, requireActivity(),
                new D1PushDigitizationListener() {
                    @Override
                    public void onDigitalPushCardDigitizedResult(CardDigitizationState state) {
                        Log.d(TAG, "onDigitalPushCardDigitizedResult " + state.toString());
                        progressOverlay.setVisibility(View.GONE);
                        switch (state) {
                            case NOT_DIGITIZED: {
                                // The card was not pushed to Google Pay
                                addToGPayButton.setVisibility(View.VISIBLE);
                                addToGPayButton.setEnabled(true);
                                addToGPayButton.setAlpha(1.0f);
                                break;
                            }

                            case DIGITIZED: {
                                // Push card to Google Pay done
                                addToGPayButton.setVisibility(View.GONE);
                                addedToGPayLayout.setVisibility(View.VISIBLE);

                                break;
                            }
                            // Hides the button and falls through to the default break, leaving the
                            // added layout unchanged.
                            case DIGITIZATION_IN_PROGRESS:
                                addToGPayButton.setVisibility(View.GONE);
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onDigitizeDigitalPushCardOk(Object o) {
                        Log.e(TAG, "onDigitizeDigitalPushCardOk");
                        progressOverlay.setVisibility(View.GONE);
                        // The digitization of the card to Google Pay was launched.
                    }

                    @Override
                    public void onDigitalPushCardDigitizationError(D1Exception e) {
                        Log.e(TAG, "onDigitalPushCardDigitizationError", e);
                        progressOverlay.setVisibility(View.GONE);
                        Api.showAlert(requireContext(), "D1 error", e.getLocalizedMessage(), "OK", null);
                    }
                }
        );
    }


    /**
     * The info menu is added only when the selected product is one of the three card model types.
     * The title is always the moi_proizvodi string.
     */
    @Override
    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        MyProduct myProduct = MyApp.getInstance().getSelectedMyProduct();

        if (myProduct instanceof MyProductDebitnaKarticka ||
                myProduct instanceof MyProductKarticka ||
                myProduct instanceof MyProductDopolnitelnaKarticka)
            toolbar.inflateMenu(R.menu.info_menu);

        String title = getString(R.string.moi_proizvodi);
        toolbar.setTitle(title);
    }

    /**
     * The info item opens the limit-settings web page and reports the event as handled; any other
     * item is passed to the superclass.
     */
    @Override
    protected boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.info)
            CommonWebActivity.startActivity(getActivity(), getString(R.string.limit_settings), true, getString(R.string.limit_settings_url));
        else
            return super.onMenuItemSelected(item);

        return true;
    }

    /**
     * Routes each finished request by task code to the next step. 8080 fills the screen, 8060
     * requests authorization, and 8077 logs in to D1 with the received JWT. The session is renewed
     * on every result. For 8080 and 8077, index 0 is read unchecked, so those results must hold at
     * least one element.
     */
    @Override
    public void serviceTastkFinished(int taskCode, List<?> resultBody, Object[] params, boolean destroyActualFragment, boolean finishApp, HttpURLConnection serviceConnection) {
        super.serviceTastkFinished(taskCode, resultBody, params, destroyActualFragment, finishApp, serviceConnection);
        Api.renewUserSession();
        if (taskCode == 8060) {
            getAuthorization();
        } else if (taskCode == 8080) {
            CardInfo cardInfo = (CardInfo) resultBody.get(0);
            Log.d("CardInfo", cardInfo.getAccount());
            populateList(cardInfo);

        } else if (taskCode == 8077) {
            AuthorizationResponse resp = (AuthorizationResponse) resultBody.get(0);
            Log.d("D1 -> JWT: ", "received");
            // This listener is separate from d1CoreListener. Only its onLoginSuccess acts,
            // checking the card's digitization state; its other callbacks just log.
            D1CoreListener listener = new D1CoreListener() {
                 @Override
                 public void onSdkInitSuccess() {
                     Log.d(TAG, "onSdkInitSuccess");

                 }

                 @Override
                 public void onSdkInitFailure(List<D1Exception> list) {
                     Log.d(TAG, "onSdkInitFailure");

                 }

                 @Override
                 public void onGenericError(long l, String s) {
                     Log.d(TAG, "onGenericError");

                 }

                 @Override
                 public void onLoginSuccess(Void unused) {
                     Log.d(TAG, "onLoginSuccess");
                     checkButtonVisibility();
                 }

                 @Override
                 public void onLogoutSuccess(Void unused) {
                     Log.d(TAG, "onLogoutSuccess");

                 }

                 @Override
                 public void onCoreError(String s) {
                     Log.d(TAG, "onCoreError");

                 }
            };

            D1Util.login(resp.getJwt(), listener);
        }
    }

    /**
     * Any unauthorized response ends the user session through Api, whatever the task code.
     */
    @Override
    public void serviceTastkUnauthorized(int taskCode, List<?> resultBody, Object[] params, boolean destroyActualFragment, boolean finishApp, HttpURLConnection serviceConnection) {
        super.serviceTastkUnauthorized(taskCode, resultBody, params, destroyActualFragment, finishApp, serviceConnection);
        Api.triggerDestroyUserSession(taskCode, serviceConnection);
    }

    /**
     * Throws ClassCastException if the selected product is not a MyProductKarticka, and
     * NullPointerException if none is selected. addCardToGPay checks for null before calling it.
     */
    private String getCurrentCardId() {
        MyProductKarticka cardInfo = (MyProductKarticka) MyApp.getInstance().getSelectedMyProduct();
        return cardInfo.getCardId();
    }

    /**
     * Passed to D1Core.configure. Init success starts OTP generation, the step before
     * authentication. Init failure joins the non-null localized messages of all reported
     * exceptions, one per line, and shows them in an alert. Its login callback only logs, because
     * the login itself uses the listener built for task 8077.
     */
    D1CoreListener d1CoreListener = new D1CoreListener() {
        @Override
        public void onSdkInitSuccess() {
            Log.e(TAG, "onSdkInitSuccess");
            otpGenerator.generateOtp(requireContext(), null);

        }

        @Override
        public void onSdkInitFailure(List<D1Exception> list) {
            Log.e(TAG, "onSdkInitFailure");
            StringBuilder errorBuilder = new StringBuilder();
            for (D1Exception e : list) {
                if (e.getLocalizedMessage() != null) {
                    errorBuilder.append(e.getLocalizedMessage()).append('\n');
                }
            }
            Log.e(TAG, errorBuilder.toString());
            String str = errorBuilder.toString();
            Api.showAlert(requireContext(), "D1 error", str, "OK", null);
        }

        @Override
        public void onGenericError(long l, String s) {
            Log.e(TAG, "onGenericError");

        }

        @Override
        public void onLoginSuccess(Void unused) {
            Log.e(TAG, "onLoginSuccess");

        }

        @Override
        public void onLogoutSuccess(Void unused) {
            Log.e(TAG, "onLogoutSuccess");

        }

        @Override
        public void onCoreError(String s) {
            Log.e(TAG, "onCoreError");

        }
    };
}
