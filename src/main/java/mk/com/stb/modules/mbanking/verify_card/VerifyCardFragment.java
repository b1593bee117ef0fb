/*
 * Runs the in-app card verification screen that a wallet app opens to activate a digital card, and
 * reports the outcome back to that wallet app. Base64 JSON wallet data from MyApp yields the
 * digital card id and the last four digits of the card number. A card-info request (8080) then
 * configures D1Core, which triggers an authorization request (8077) and a JWT login that enables
 * the confirm button. Confirm generates an OTP, authenticates with it (8060) and on success
 * activates the card. Every path, including cancel and errors, ends in sendResultToWalletApp, with
 * a null exception for success. The digitalCardId and cardInfo fields carry state between these
 * asynchronous steps.
 */
package mk.com.stb.modules.mbanking.verify_card;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.controls.BlueButton;
import com.dalvitix.api.controls.BlueTextView;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galtador.d1.templates.core.Configuration;
import com.galtador.d1.templates.core.D1Core;
import com.galtador.d1.templates.core.model.D1CoreListener;
import com.galtador.d1.templates.push.D1Push;
import com.galtador.welrotec.d1.D1Exception;
import com.galtador.welrotec.d1.D1Task;
import com.galtador.welrotec.d1.card.OEMPayType;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.AuthorizationResponse;
import mk.com.stb.models.my_products.CardInfo;
import mk.com.stb.modules.mbanking.BaseFragment;
import mk.com.stb.modules.mbanking.login.AuthenticateHelper;
import mk.com.stb.modules.mbanking.util.D1Util;
import mk.com.stb.modules.otp.OtpGenerator;
import mk.com.stb.modules.softwareToken.FakeAppData;
import mk.com.stb.parsers.AuthenticateParser;
import mk.com.stb.parsers.GetAuthorizationParser;
import mk.com.stb.parsers.GetSingleCardInfoParser;

public class VerifyCardFragment extends BaseFragment {

  private String TAG = "VerifyCardFragment";

  private BlueTextView cardNumber;
  private ImageView cardImageView;
  private FrameLayout progressOverlay;
  private BlueButton buttonConfirm, buttonCancel;
  /**
   * Token reference taken from the wallet data; it is set to "" before parsing, so it stays empty
   * if parsing fails.
   */
  private String digitalCardId;
  /**
   * Set only by a valid 8080 response; getAuthorization does nothing while it is null.
   */
  private CardInfo cardInfo;

  /**
   * Kept in a field for the lifetime of the OTP request started by generateOtp.
   */
  private OtpGenerator otpGenerator;

  @Override
  protected int getViewLayout() {
    return R.layout.fragment_verify_card;
  }

  @Override
  protected boolean hasHomeButton() {
    return false;
  }

  @Override
  protected boolean hasHeader() {
    return false;
  }

  @Override
  protected void setHeader(Toolbar toolbar) {
    super.setHeader(toolbar);

    toolbar.setTitle(getString(R.string.add_card_google_wallet_title));
  }

  @Override
  protected void setupLayout(View view) {
    super.setupLayout(view);

    cardNumber = view.findViewById(R.id.card_number);
    cardImageView = view.findViewById(R.id.card_image_view);
    progressOverlay = view.findViewById(R.id.progress_overlay);

    buttonConfirm = view.findViewById(R.id.button_confirm);
    // Confirm stays disabled and dimmed until the JWT login in the 8077 branch succeeds.
    buttonConfirm.setEnabled(false);
    buttonConfirm.setAlpha(0.5f);

    buttonCancel = view.findViewById(R.id.button_cancel);

    // Without wallet data no request starts, and the screen stays idle with confirm disabled.
    String googleWalletData = MyApp.getInstance().getGoogleWalletData();
    if (googleWalletData != null) {
      Log.d(TAG, "Google Wallet data " + googleWalletData);
      activeDigitalCard_inAppAuthentication(googleWalletData);
    }
  }

  @Override
  protected void setupEvents() {
    super.setupEvents();

    buttonConfirm.setOnClickListener(v -> {

      // Guards against a click when the wallet data could not be parsed.
      if (digitalCardId == null || digitalCardId.isEmpty()) {
        return;
      }

      // Confirm pressed: generate an OTP and authenticate before activating the card
      generateOtp();
    });

    buttonCancel.setOnClickListener(v -> {
      // The overlay is shown here so that onActivateSuccessOrError can hide it again after its
      // delay.
      progressOverlay.setVisibility(View.VISIBLE);
      onActivateSuccessOrError(new D1Exception(D1Exception.ErrorCode.ERROR_CANCELLED));
    });
  }

  private void configureD1(String cortexId, String pushId){
    // The configuration is loaded first because configure below relies on it.
    Configuration.loadConfigurationFromAssets(
      FakeAppData.getD1ServiceUrl(),
      FakeAppData.getD1IssuerId(),
      FakeAppData.getD1CoreExponentHexString(),
      FakeAppData.getD1CoreModulusHexString(),
      FakeAppData.getD1DigitalCardUrl()
    );

    Log.d("D1 -> configure: ", "Calling D1Core.getInstance().configure");

    try {
      // Initialization is asynchronous; success is reported to d1CoreListener, whose
      // onSdkInitSuccess continues the flow.
      D1Core.getInstance().configure(requireActivity(),requireContext(),
        d1CoreListener,
        D1Core.getInstance().createModuleConnector(
          cortexId
        ),
        D1Push.getInstance().createModuleConnector(
          requireActivity(),
          OEMPayType.GOOGLE_PAY,
          null,
          pushId
        )
      );

    }catch (Exception e){
      Log.e("D1 -> conf err: ", e.getMessage());
      e.printStackTrace();
      // Any configuration failure is reported to the wallet app as a cancellation.
      sendResultToWalletApp(new D1Exception(D1Exception.ErrorCode.ERROR_CANCELLED));
    }
  }

  /**
   * Only onSdkInitSuccess moves the flow forward; the other callbacks only write log entries.
   */
  D1CoreListener d1CoreListener = new D1CoreListener() {
    @Override
    public void onSdkInitSuccess() {
      Log.e(TAG, "onSdkInitSuccess");
      getAuthorization();
    }

    @Override
    public void onSdkInitFailure(List<D1Exception> list) {
      Log.e(TAG, "onSdkInitFailure");
    }

    @Override
    public void onGenericError(long l, String s) {
      Log.e(TAG, "onGenericError");
    }

    @Override
    public void onLoginSuccess(Void aVoid) {
      Log.e(TAG, "onLoginSuccess");
    }

    @Override
    public void onCoreError(String s) {
      Log.e(TAG, "onCoreError");
    }

    @Override
    public void onLogoutSuccess(Void aVoid) {
      Log.e(TAG, "onLogoutSuccess");
    }
  };

  /**
   * Decodes the Base64 payload as UTF-8 JSON, extracts the card id and the last four digits, shows
   * the masked number and requests the matching card from the server.
   */
  public void activeDigitalCard_inAppAuthentication(String rawData) {
    Log.d(TAG, "activeDigitalCard_inAppAuthentication");
    try {
      byte[] decodedData = Base64.decode(rawData, Base64.DEFAULT);
      String decodedDataString = new String(decodedData, StandardCharsets.UTF_8);

      ObjectMapper mapper = new ObjectMapper();
      JsonNode rootNode = mapper.readTree(decodedDataString);

      digitalCardId = "";

      String panSuffix;
      // The scheme is chosen by key. For example, {"tokenReferenceID":"abc","panLast4":"1234"}
      // gives digitalCardId "abc" and the request getCardDetails("-1234"). Without
      // tokenReferenceID, tokenUniqueReference and accountPanSuffix are read instead.
      if(rootNode.get("tokenReferenceID") != null){
        Log.d(TAG, "VISA Scheme");
        digitalCardId = rootNode.get("tokenReferenceID").asText();
        panSuffix = rootNode.get("panLast4").asText();
      }else{
        Log.d(TAG, "MASTERCARD Scheme");
        digitalCardId = rootNode.get("tokenUniqueReference").asText();
        panSuffix = rootNode.get("accountPanSuffix").asText();
      }

      String cardNumberWithMask = getString(R.string.google_wallet_card_number, panSuffix);
      cardNumber.setText(cardNumberWithMask);
      //after we get the card number we can get also all cards information
      getCardDetails("-" + panSuffix);
    } catch (Exception e) {
      e.printStackTrace();
      // A missing key makes get return null, and asText then throws; any such failure lands here
      // and is reported as a cancellation.
      sendResultToWalletApp(new D1Exception(D1Exception.ErrorCode.ERROR_CANCELLED));
    }
  }

  private void setCardImage(CardInfo cardInfo){
    try {
      String product = cardInfo.getProduct();
      String authHeader = MyApp.getInstance().getMbankingAuthHeader();

      // For example, product "X1" gives the images base URL followed by "CardImage_HL_X1.jpg".
      String imageUrlNormal = MyApp.getInstance().getImagesBaseUrl() + "CardImage_HL_" + product + ".jpg";

      Log.d(TAG, imageUrlNormal);
      // The session auth header is sent with the image request.
      GlideUrl glideUrl = new GlideUrl(imageUrlNormal, new LazyHeaders.Builder()
        .addHeader("Authorization", authHeader )
        .build());

      Glide.with(this)
        .load(glideUrl)
        .into(cardImageView);

    }catch (Exception e){
      // The rethrown exception reaches the try block in the 8080 branch of serviceTastkFinished,
      // which shows the card-not-found alert.
      throw new RuntimeException(e);
    }

  }

  private void activateDigitalCard() {
    Log.d("activateDigitalCard", digitalCardId);

    progressOverlay.setVisibility(View.VISIBLE);

    try {
      // Both outcomes go through onActivateSuccessOrError, with null meaning success.
      D1Core.getInstance().getD1Task().getD1PushWallet().activateDigitalCard(digitalCardId, new D1Task.Callback<Void>() {
        @Override
        public void onSuccess(Void data) {
          Log.w(TAG, "Card Activation - DONE");
          onActivateSuccessOrError(null);
        }

        @Override
        public void onError(D1Exception cause) {
          cause.printStackTrace();
          onActivateSuccessOrError(cause);
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      // A synchronous failure skips the delay and reports a cancellation at once.
      sendResultToWalletApp(new D1Exception(D1Exception.ErrorCode.ERROR_CANCELLED));
    }
  }

  private void generateOtp(){
    // A successful token continues to authenticate; on failure only a log entry is written and
    // confirm can be pressed again.
    otpGenerator = new OtpGenerator(new OtpGenerator.OtpCallback() {
      @Override
      public void onSuccess(String token) {
        Log.d("OtpToken success", token);

        authenticate(token);
      }

      @Override
      public void onFailure(String errorMessage) {
        Log.e("OtpToken fail", errorMessage);
      }
    });

    otpGenerator.generateOtp(requireActivity(), null);
  }

  private void onActivateSuccessOrError(D1Exception d1Exception) {
    // The result is sent after 3000 ms on the main looper; the overlay is hidden first, if it is
    // visible.
    new Handler(Looper.getMainLooper()).postDelayed(() -> {
      if (progressOverlay != null && progressOverlay.getVisibility() == View.VISIBLE) {
        progressOverlay.setVisibility(View.GONE);
      }
      sendResultToWalletApp(d1Exception);
    }, 3000); // 3000 milliseconds delay
  }

  // Send the result back to Google Wallet
  private void sendResultToWalletApp(D1Exception d1Exception) {
    ((VerifyCardActivity) requireActivity()).sendResultToWalletApp(d1Exception);
  }

  /**
   * The 8080 request code routes the parsed CardInfo to the matching branch of
   * serviceTastkFinished.
   */
  private void getCardDetails(String panSuffix){
    Log.e("CALLED getCardDetails", "true");

    connect(8080,
      ServiceTaskMethods.getSingleCardInfo(
        panSuffix
      ),
      new BlueResponseTypeXMLModel(new GetSingleCardInfoParser()),
      true, true, false, true);
  }

  private void authenticate(String otp){
    Log.e("CALLED authenticate", "true");
    // The lang_id string resource must hold an integer, or parseInt throws.
    int langId = Integer.parseInt(getString(R.string.lang_id));

    String authenticateParametersXml = AuthenticateHelper.createAuthenticateXml(requireContext());
    // The OTP goes into the signature over the authenticate XML, so a fresh token is needed on
    // each attempt.
    String fullyFormattedSignature = AuthenticateHelper.getPaymentSignature(authenticateParametersXml, otp);

    connect(8060,
      ServiceTaskMethods.authenticateWithSignature(
        authenticateParametersXml,
        fullyFormattedSignature,
        langId
      ),
      new BlueResponseTypeXMLModel(new AuthenticateParser()),
      true, false, false, true);
  }

  private void getAuthorization(){
    Log.e("CALLED getAuthorization", "true");
    // This is reached from onSdkInitSuccess, which only happens after cardInfo has been set in the
    // 8080 branch.
    if(cardInfo == null) return;

    connect(8077,
      ServiceTaskMethods.getAuthorization(
        cardInfo.getCardId(),
        "Tokenization"
      ),
      new BlueResponseTypeXMLModel(new GetAuthorizationParser()),
      true, true, false, true);
  }

  @Override
  public void serviceTastkFinished(int requestCodeFinished, List<?> parsed,
                                   Object[] additionalParams, boolean success, boolean isHttp,
                                   HttpURLConnection urlConnection) {
    // Every response renews the user session before it is routed by request code.
    super.serviceTastkFinished(requestCodeFinished, parsed, additionalParams, success, isHttp, urlConnection);

    // Renew user session
    Api.renewUserSession();

    // A failed authentication takes no further step, so the user may confirm again.
    if (requestCodeFinished == 8060) { // Authenticate
      if (success) {
        activateDigitalCard();
      }
    }else if(requestCodeFinished == 8080){

      try {
        // A null or empty list makes get throw; the catch below turns that into the card-not-found
        // alert.
        CardInfo info = (CardInfo) parsed.get(0);

        if(info != null && info.getCardId() != null && info.getCortexId() != null){

          String pushId = null;
          // Products starting with "V" or "v" get the push id "STBPay"; all others pass null to
          // the push connector.
          if(info.getProduct() != null && (info.getProduct().startsWith("V") || info.getProduct().startsWith("v"))) pushId = "STBPay";

          // cardInfo must be stored before configureD1, because SDK init success calls
          // getAuthorization, which needs it.
          cardInfo = info;
          configureD1(info.getCortexId(), pushId);
          setCardImage(info);
        }else{
          showCardErrorAlert();
        }

      }catch (Exception e){
        showCardErrorAlert();
      }

    }else if(requestCodeFinished == 8077){
      // A missing authorization response is reported to the wallet app as a cancellation.
      if (parsed == null || parsed.isEmpty() || parsed.get(0) == null) {
        sendResultToWalletApp(new D1Exception(D1Exception.ErrorCode.ERROR_CANCELLED));
        return;
      }
      AuthorizationResponse authorizationResponse = (AuthorizationResponse) parsed.get(0);
      Log.d("D1 -> JWT: ", "received");

      // This listener is used only for the JWT login; only onLoginSuccess changes the UI.
      D1CoreListener callback = new D1CoreListener() {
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
        public void onLoginSuccess(Void aVoid) {
          Log.d(TAG, "onLoginSuccess");

          // The button change is posted to the UI thread, so it runs there whatever thread the
          // callback comes on.
          requireActivity().runOnUiThread(() -> {
            buttonConfirm.setEnabled(true);
            buttonConfirm.setAlpha(1f);
          });
        }

        @Override
        public void onLogoutSuccess(Void aVoid) {

        }

        @Override
        public void onCoreError(String s) {
          Log.d(TAG, "onCoreError");
        }
      };

      Log.d(TAG, "D1Core.getInstance().login with JWT");
      D1Util.login(authorizationResponse.getJwt(), callback);
    }
  }

  /**
   * The alert's OK action ends the flow, sending a cancellation to the wallet app.
   */
  private void showCardErrorAlert(){
    String title = this.getString(R.string.card_not_found_title);
    String message = this.getString(R.string.card_not_found_description);
    Api.showAlert(this.requireContext(), title, message, this.getString(R.string.continue_ok),
      () -> {
        // Send the result back to Google Wallet
        ((VerifyCardActivity) this.requireActivity()).sendResultToWalletApp(new D1Exception(D1Exception.ErrorCode.ERROR_CANCELLED));
      });
  }

}
