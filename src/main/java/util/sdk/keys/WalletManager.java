/*
 * Wraps the Google Pay TapAndPay client to create a wallet, launch tokenize and push-tokenize
 * flows, list tokens, and read wallet and device identifiers, reporting each result through an SDK
 * listener. The methods that launch an activity store their listener, and where given their card,
 * in fields. onActivityResult later reads those fields by request code 1, 2 or 3, so it must
 * receive the results of those same launches. After a successful tokenize it asks the injected
 * CardDataBinding for the card's tokens and checks their statuses one at a time on a worker
 * thread. setTapClient must be called before any wallet call.
 */
package util.sdk.keys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.TapAndPayClient;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tapandpay.issuer.UserAddress;
import com.google.android.gms.tasks.OnCompleteListener;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKDataChangedListener;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.GetTokenInput;
import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.provisioning.CardDigitizationStatus;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import util.card.scheme.TokenServiceProvider;
import util.wallet.codec.ShiftDecoder;

public class WalletManager {

  /**
   * Single shared instance. Only the activity passed on the first getInstance call is kept in it.
   */
  private static WalletManager sharedInstance;
  /**
   * Key used by decode; the static block sets it through initDecodeKey before the first decode
   * call.
   */
  private static long decodeKey;
  private static String preloadedText;
  private Activity activity;
  private TapAndPayClient tapClient;
  /**
   * Source of the card's token list after tokenizing; must be set through setTokenService before a
   * tokenize result arrives.
   */
  private CardDataBinding tokenService;
  /**
   * Listener of the last activity-launching call, read back in onActivityResult; a newer launch
   * replaces it before the earlier result is delivered.
   */
  private TPCSDKListener callback;
  /**
   * Card of the last tokenize or push-tokenize launch, used when a tokenize result with request
   * code 3 loads the token list.
   */
  private CardInfo card;
  /**
   * Worker thread and handler of the current refreshTokenStatuses run; each run replaces them.
   */
  private HandlerThread workerThread;
  private Handler handler;
  private TPCSDKDataChangedListener dataListener;
  /**
   * Adapter handed to the TapAndPay client; kept so unregisterDataListener can remove the same
   * instance.
   */
  private TapAndPay.DataChangedListener changeListener;

  static {
    // The key must be set before decode runs, so this call comes first.
    initDecodeKey();
    preloadedText = decode("", 1 - Color.alpha(0)).intern();
  }

  WalletManager(Activity activity) {
    this.activity = activity;
  }

  /**
   * Later calls return the existing instance and ignore their argument; use setActivity to point
   * it at a new activity.
   */
  public static WalletManager getInstance(Activity activity) {

    if (null == sharedInstance) {
      sharedInstance = new WalletManager(activity);
    }

    return sharedInstance;
  }

  public void setActivity(Activity instance) {

    // A null activity is ignored, so the previous activity stays in use.
    if(null != instance){
      this.activity = instance;
    }

  }

  public void setTapClient(TapAndPayClient tapClient) {
    this.tapClient = tapClient;
  }

  protected TapAndPayClient getTapClient() {
    return tapClient;
  }

  public void setTokenService(CardDataBinding tokenService) {
    this.tokenService = tokenService;
  }

  public void registerDataListener(TPCSDKDataChangedListener dataListener) {

    this.dataListener = dataListener;
    // The lambda reads the field at each change, so after unregisterDataListener clears it, late
    // notifications are dropped instead of forwarded.
    changeListener = () -> {
      if (null != WalletManager.this.dataListener) {
        WalletManager.this.dataListener.onDataChanged();
      }
    };

    // Throws if setTapClient has not been called yet.
    tapClient.registerDataChangedListener(changeListener);
  }

  public void unregisterDataListener() {
    // Does nothing if no listener was ever registered.
    if (null != changeListener) {
      tapClient.removeDataChangedListener(changeListener);
      dataListener = null;
    }
  }

  /**
   * This method must be called on activity result call
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    TPCSDKException e;

    // request codes: 1 create wallet, 2 push tokenize, 3 tokenize
    switch (requestCode) {
      // Wallet creation: RESULT_OK (-1) reports true, RESULT_CANCELED (0) and 4 report
      // termination, 1 reports an internal error carrying the code, and any other code reports a
      // wrong activity.
      case 1:
        switch (resultCode) {
          case -1:
            callback.onSuccess(() -> true);
            break;

          case 0:
          case 4:
            e = new TPCSDKException(TPCSDKExceptionType.TPC_REQUEST_TERMINATED);
            callback.onError(e);
            break;

          case 1:
            callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_INTERNAL_ERROR, resultCode));
            break;

          default:
            e = new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_WRONG_ACTIVITY);
            callback.onError(e);
            break;
        }
        break;

      case 2:
        switch (resultCode) {
          case -1:
            // On success the intent must be non-null; the extra's name comes from decode, and its
            // value is captured once and returned as the result.
            final String extraValue = data.getStringExtra(decode("", KeyEvent.getDeadChar(0, 0) + 1).intern());
            callback.onSuccess(() -> extraValue);
            break;

          case 4:
          case 0:
            e = new TPCSDKException(TPCSDKExceptionType.TPC_REQUEST_TERMINATED);
            callback.onError(e);
            break;

          case 1:
            e = new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_INTERNAL_ERROR, resultCode);
            callback.onError(e);
            break;

          default:
            e = new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_WRONG_ACTIVITY);
            callback.onError(e);
            break;
        }
        break;

      // Tokenize has no separate termination branch, so 0 and 4 fall into the wrong-activity case
      // here. Success goes on to load and check the card's tokens with the stored card and
      // listener.
      case 3:
        switch (resultCode) {
          case -1:
            loadTokenList(card, callback);
            break;

          case 1:
            callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_INTERNAL_ERROR, resultCode));
            break;

          default:
            e = new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_WRONG_ACTIVITY);
            callback.onError(e);
            break;
        }
        break;

      default:
        break;
    }

  }

  /**
   * Fetch tokens stored in google pay
   *
   * @param tokenInfo reference card
   * @param listener  listener returning a Token object
   */
  public void fetchTokens(final GetTokenInput tokenInfo, final TPCSDKListener<Token> listener) {

    // Matches the requested last four digits against each token's funding PAN last four and builds
    // a Token from the first match only. An empty list, a null list or no match all succeed with a
    // null token.
    OnCompleteListener<List<TokenInfo>> listTaskListener = task -> {

      if (task.isSuccessful()) {
        if (null != task.getResult() && !task.getResult().isEmpty()) {
          Token token = null;

          for (TokenInfo info : task.getResult()) {

            // The requested last four must be non-null, or this comparison throws.
            if (tokenInfo.getLast4().equals(info.getFpanLastFour())) {
              token = new Token();
              token.setId(info.getIssuerTokenId());
              token.setState(String.valueOf(info.getTokenState()));
              token.setSuffix(info.getDpanLastFour());
              token.setIsOnCurrentDevice(true);
              break;
            }
          }

          final Token token1 = token;
          listener.onSuccess(() -> token1);
        } else {
          listener.onSuccess(() -> null);
        }
        return;
      }

      // Assumes every failure is an ApiException; status 15002 maps to no active wallet, 15009 to
      // unavailable, and anything else to an internal error.
      ApiException exception = (ApiException) task.getException();

      if (exception != null && exception.getStatusCode() == 15002) {
        listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_NO_ACTIVE_WALLET));
      } else if (exception != null && exception.getStatusCode() == 15009) {
        listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_UNAVAILABLE));
      } else if (null == exception) {
        listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_INTERNAL_ERROR));
      } else {
        listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_INTERNAL_ERROR, exception));
      }
    };

    tapClient.listTokens().addOnCompleteListener(listTaskListener);

  }

  /**
   * Retrieve the token status, one token after the other, and report the first status obtained
   *
   * @param card     card reference
   * @param tokens   list of tokens to check
   * @param listener listener returning the global card state
   */
  public void refreshTokenStatuses(final CardInfo card, final Token[] tokens, final TPCSDKListener<CardDigitizationStatus> listener) {

    // Rejects schemes the provider lookup maps to -1 before any thread is started.
    if (TokenServiceProvider.getProvider(card.getScheme()) == -1) {
      listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_INVALID_CARD_SCHEME));
      return;
    }

    // Null or empty input reports the fixed status 116 with no token, the same outcome as running
    // out of tokens below.
    if (null == tokens || tokens.length <= 0) {
      reportTokenStatus(null, 116, listener);
      return;
    }

    // Message 5 takes the next token and sends it as message 6, which queries that token's status.
    // The first successful query is reported and ends the run. A failure with 15002 or 15009 stops
    // the run with an error, and any other failure moves on to the next token. For example, with
    // tokens A and B, if A fails with another code and B returns state 5, B is reported as active;
    // if both fail that way, 116 is reported.
    final Iterator<Token> tokenSet = Arrays.asList(tokens).iterator();
    workerThread = new HandlerThread(WalletManager.class.getName());
    workerThread.start();
    handler = new Handler(workerThread.getLooper()) {

      @Override
      public final void handleMessage(Message msg) {

        // 5: take the next token, 6: query the status of the given token
        switch (msg.what) {

          case 5:
            if (tokenSet.hasNext()) {
              Message message = new Message();
              message.what = 6;
              message.obj = tokenSet.next();
              handler.sendMessage(message);
            } else {
              reportTokenStatus(null, 116, listener);
            }
            break;

          case 6:
            final Token token = (Token) msg.obj;
            // The task completes on another thread, so the follow-up message 5 is posted back to
            // this handler, which keeps the iterator on the worker thread.
            tapClient.getTokenStatus(TokenServiceProvider.getProvider(card.getScheme()), token.getId()).addOnCompleteListener(task -> {

              if (task.isSuccessful()) {
                int tokenState = task.getResult().getTokenState();
                reportTokenStatus(token, tokenState, listener);
              } else {
                ApiException exception = (ApiException) task.getException();

                if (exception != null && exception.getStatusCode() == 15002) {
                  quitWorker();
                  listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_NO_ACTIVE_WALLET));
                } else if (exception != null && exception.getStatusCode() == 15009) {
                  quitWorker();
                  listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_UNAVAILABLE));
                } else {
                  handler.sendEmptyMessage(5);
                }
              }
            });
            break;

          default:
            break;
        }
      }
    };

    // Starts the loop by taking the first token.
    handler.sendEmptyMessage(5);
  }

  /**
   * Stops the looper but keeps the reference, so a later call quits the same thread again.
   */
  private void quitWorker() {

    if (null != workerThread) {
      workerThread.quit();
    }
  }

  /**
   * Retrieve active wallet Id on google pay
   *
   * @param listener listener returning the wallet id
   */
  public void fetchActiveWalletId(final TPCSDKListener<String> listener) {

    tapClient.getActiveWalletId().addOnCompleteListener(task -> {

      if (task.isSuccessful()) {
        listener.onSuccess(() -> task.getResult());
      } else {
        // With no exception the code stays 0, which then becomes an internal error carrying 0.
        int code = 0;
        ApiException exception = (ApiException) task.getException();

        if (null != exception) {
          code = exception.getStatusCode();
        }

        if (code == 15002) {
          listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_NO_ACTIVE_WALLET));
        } else if (code == 15009) {
          listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_UNAVAILABLE));
        } else {
          listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_INTERNAL_ERROR, code));
        }
      }
    });
  }

  /**
   * Retrieve device reference through google pay
   *
   * @param listener listener returning the device reference
   */
  public void fetchStableHardwareId(final TPCSDKListener<String> listener) {

    tapClient.getStableHardwareId().addOnCompleteListener(task -> {

      if (task.isSuccessful()) {
        final String id = task.getResult();
        listener.onSuccess(() -> id);
      } else {
        int code = 0;
        ApiException exception = (ApiException) task.getException();

        if (null != exception) {
          code = exception.getStatusCode();
        }

        // Every failure, whatever its status, is reported as an internal error with the status
        // code, or 0 if there was no exception.
        listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_INTERNAL_ERROR, code));

      }
    });
  }

  public void createWallet(final TPCSDKListener<Boolean> listener) {
    this.callback = listener;
    // Request code 1 routes the result to the wallet branch of onActivityResult.
    tapClient.createWallet(activity, 1);
  }

  public void tokenizeCard(final CardInfo card, final String shareKey, final TPCSDKListener<CardDigitizationStatus> listener) {

    // Validation throws at once instead of calling the listener; the card's user details must be
    // non-null, since the name check reads them directly.
    if (null == card || TextUtils.isEmpty(card.getUserDetails().getName()) ||
      TextUtils.isEmpty(card.getScheme()) || TextUtils.isEmpty(shareKey)) {
      throw new IllegalArgumentException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM.getErrorMsg());
    }

    this.card = card;
    this.callback = listener;
    // Request code 3 routes the result to the tokenize branch of onActivityResult.
    tapClient.tokenize(activity, shareKey, TokenServiceProvider.getProvider(card.getScheme()),
      card.getUserDetails().getName(), TokenServiceProvider.getNetwork(card.getScheme()),
      3);
  }

  public void pushTokenizeCard(final CardInfo card, byte[] opaquePaymentCard, final TPCSDKListener<String> listener) {
    this.card = card;
    this.callback = listener;

    PushTokenizeRequest.Builder requestBuilder = new PushTokenizeRequest.Builder()
      .setOpaquePaymentCard(opaquePaymentCard)
      .setNetwork(TokenServiceProvider.getNetwork(card.getScheme()))
      .setTokenServiceProvider(TokenServiceProvider.getProvider(card.getScheme()))
      .setDisplayName(null == card.getUserDetails() ? null : card.getUserDetails().getName())
      .setLastDigits(card.getLast4PanDigits());

    if (null != card.getUserDetails()) {
      requestBuilder.setUserAddress(UserAddress.newBuilder()
        .setAddress1(card.getUserDetails().getAddress1())
        .setAddress2(card.getUserDetails().getAddress2())
        .setCountryCode(card.getUserDetails().getCountryCode())
        .setLocality(card.getUserDetails().getLocality())
        .setAdministrativeArea(card.getUserDetails().getAdministrativeArea())
        .setName(card.getUserDetails().getName())
        .setPhoneNumber(card.getUserDetails().getPhoneNumber())
        .setPostalCode(card.getUserDetails().getPostalCode())
        .build());
    }

    // Request code 2 routes the result to the push-tokenize branch of onActivityResult.
    tapClient.pushTokenize(activity, requestBuilder.build(), 2);
  }

  public void reportTokenStatus(final Token token, final int tokenStatus, final TPCSDKListener<CardDigitizationStatus> listener) {
    // The worker is stopped before the listener is called, so no further token is queried after a
    // status is reported.
    quitWorker();
    // The status object is built inside the result lambda, so each read of the result builds a new
    // one from the captured token and state.
    listener.onSuccess(() -> {
      CardDigitizationState2 digState = new CardDigitizationState2();
      digState.setOemPayType(OEMPayType.GOOGLE_PAY);
      digState.setGpayStatus(tokenStatus);
      digState.setToken(token);

      // With no token, the reference id is set to an empty string.
      digState.setTokenReferenceId(null == token ? "" : token.getId());

      // States 2 through 5 count as active, and any other value, 116 included, counts as inactive.
      boolean isActive = (tokenStatus == 3 || tokenStatus == 2) ||
        (tokenStatus == 4 || tokenStatus == 5);

      digState.setCardActive(isActive);
      return digState;
    });
  }

  private void loadTokenList(final CardInfo card, final TPCSDKListener<CardDigitizationStatus> listener) {
    this.callback = listener;
    this.card = card;

    // Adapts the token-list listener to the status listener: start and error pass straight
    // through, and a successful list starts refreshTokenStatuses for the same card.
    TPCSDKListener<Token[]> l = new TPCSDKListener<Token[]>() {

      @Override
      public final void onStart() {
        listener.onStart();
      }

      @Override
      public final void onError(TPCSDKException e) {
        listener.onError(e);
      }

      @Override
      public final void onSuccess(TPCResult<Token[]> result) {
        refreshTokenStatuses(card, result.getResult(), listener);
      }
    };

    // Throws if setTokenService was not called.
    tokenService.getTokenList(card, l);
  }

  // Decodes an obfuscated string constant
  private static String decode(String encoded, int length) {
    // A null input passes null to the transform.
    char[] chars = encoded != null ? encoded.toCharArray() : null;
    String result;
    // The cursor and step are shared static fields, so the lock keeps concurrent calls from
    // corrupting each other's loop.
    synchronized (ShiftDecoder.lock) {
      char[] decoded = ShiftDecoder.transform(decodeKey, chars, length);
      ShiftDecoder.cursor = 4;
      while (ShiftDecoder.cursor < decoded.length) {
        ShiftDecoder.step = ShiftDecoder.cursor - 4;
        // From index 4 on, each char is XORed with one of the first four chars, picked by index
        // mod 4, and with the step times the key, truncated to 16 bits.
        decoded[ShiftDecoder.cursor] = (char) (decoded[ShiftDecoder.cursor] ^ decoded[ShiftDecoder.cursor % 4] ^ ShiftDecoder.step * decodeKey);
        ShiftDecoder.cursor++;
      }
      // The first four chars only seed the XOR and are left out of the result.
      result = new String(decoded, 4, decoded.length - 4);
    }
    return result;
  }

  static void initDecodeKey() {
    decodeKey = -2005709817308518061L;
  }
}
