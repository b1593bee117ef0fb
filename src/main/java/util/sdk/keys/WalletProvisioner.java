package util.sdk.keys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.android.gms.tapandpay.TapAndPay;
import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKDataChangedListener;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.BaseRequest;
import com.galtador.tpcsdk.model.CallbackObject;
import com.galtador.tpcsdk.model.Card;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.CardScheme;
import com.galtador.tpcsdk.model.Config;
import com.galtador.tpcsdk.model.Device;
import com.galtador.tpcsdk.model.DeviceInfo;
import com.galtador.tpcsdk.model.GetTokenInput;
import com.galtador.tpcsdk.model.MediaData;
import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.model.PushMethods;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.model.TokenRequestor;
import com.galtador.tpcsdk.model.UserDetails;
import com.galtador.tpcsdk.provisioning.CardDigitizationStatus;
import com.galtador.tpcsdk.provisioning.PushProvisioning;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.CertificatePinner;

import org.json.JSONArray;
import org.json.JSONObject;

import util.cipher3.CipherProvider;
import util.cipher3.CipherTransform;
import util.cipher3.MethodCollector;
import util.cipher3.TpcHelper;
import util.cards.callback.ApiError;
import util.cards.callback.AuthModel;
import util.cards.callback.BooleanCallback;
import util.cards.callback.CardListCallback;
import util.cards.callback.DeviceConfig;
import util.cards.callback.ProfileConfig;
import util.cards.callback.Scrambler;
import util.sdk.codec.ByteStringDecoder;
import util.sdk.codec.DigraphCipher;
import util.sdk.codec.MixedCipher;
import util.sdk.codec.ShiftDecoder;
import util.sdk.codec.StreamCipher;
import util.sdk.network.CardModel;
import util.sdk.network.TokenModel;

public class WalletProvisioner extends PushProvisioning<String> {
  public static final int DEFAULT_FLAG = (int)'b';
  public static final byte[] encodedKeys;
  private static char saltChar;
  private static long saltLong;
  private static int saltInt;
  private static long seedKey;
  private static String lookupKey;

  private static long seed;
  private static int modulus;
  private static byte[] provisionKeys;

  private static char digraphWidth;
  private static char[] digraphAlphabet;
  private static int textIndexBase;
  private static int textBase;
  private static byte[] textBytes;
  private static short[] textShorts;
  private static int textOffset;
  private static byte[] statusKeys;

  static {
    initConstants();
    encodedKeys = new byte[]{};
    lookupKey = decryptWithSeed("", ExpandableListView.getPackedPositionGroup(0L) + 1).intern();
    initTables();
    provisionKeys = new byte[]{};
    initTextTables();
    statusKeys = new byte[]{};
  }

  static int guardIndex = 1;
  static int guardCounter = 0;
  WalletManager walletManager;
  private boolean tokenizationEnabled = false;
  private CardDataBinding pushClient;
  private Context appContext;
  private Activity activity;
  CipherTransform encryptor;

  public WalletProvisioner(Activity activity) {
    this.activity = activity;
  }

  public WalletProvisioner(Context context) {
    this.appContext = context.getApplicationContext();
  }

  public void initialize(final TPCSDKListener<Boolean> callback) {
    if (callback==null || appContext==null && activity==null) {
      if (callback != null)
        callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
      return;
    }
    if (appContext==null && activity!=null){
      appContext = activity.getApplicationContext();
    }
    if (pushClient==null){
      pushClient = new CardDataBinding(appContext, TokenModel.parse(TPCManager.getInstance().getConfig().getUrl()));
    }
    encryptor = CipherProvider.openCipher(appContext);
    if (walletManager==null)
      walletManager = WalletManager.getInstance(activity);
    walletManager.setActivity(activity);
    walletManager.setTapClient(activity==null ? TapAndPay.getClient(appContext) : TapAndPay.getClient(activity));
    walletManager.setTokenService(pushClient);
    walletManager.fetchActiveWalletId(new TPCSDKListener<String>() {
      @Override
      public void onStart() {
        callback.onStart();
      }

      @Override
      public void onSuccess(TPCResult<String> result) {
        tokenizationEnabled = true;
          callback.onSuccess(() -> {
              return true;
          });
      }

      @Override
      public void onError(TPCSDKException exception) {
        if (exception.getExceptionType()==TPCSDKExceptionType.TPC_GPAY_NO_ACTIVE_WALLET) {
            callback.onSuccess(() -> {
                return true;
            });

        } else {
          callback.onError(exception);
        }
      }
    });
  }

  @Override
  public void getToken(GetTokenInput tokenInput, final TPCSDKListener<Token> callback) {
    if (callback==null || tokenInput==null ||  TextUtils.isEmpty(tokenInput.getLast4())) {
      if (callback != null)
        callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SDK_MISSING_PARAM));
      return;
    }
    callback.onStart();
    if (!tokenizationEnabled) {
        callback.onSuccess(() -> {
            return null;
        });
    } else {
      byte[] secureToken = new byte[16];
      int secret1 = newSecureRandom().nextInt(255);
      int secret2 = newSecureRandom().nextInt(255);
      newSecureRandom().nextBytes(secureToken);
      secureToken = encryptor.decryptCounter(secureToken, secret1, secret2);
      int ndx1 = (secret1 ^ secret2) % 16;
      int ndx2 = (secret1 | secret2) % 16;
      if (ndx1 == ndx2) {
        ndx1 = (1+ndx1) % 16;
      }
      int sum = 0;
      for(int i = 0; i< 16; i++) {
        sum += secureToken[i];
      }
      if (secureToken[ndx1] == (byte) ((sum - secureToken[ndx1]) % 0xff)) {
        int reasonCode = 0;
        switch (secureToken[ndx2]) {
          case 0x16: {
            reasonCode = 806;
            break;
          }
          case 0x15: {
            reasonCode = 0;
            break;
          }
          case 0x18: {
            reasonCode = 805;
            break;
          }
          default: {
            reasonCode = 820;
            break;
          }
        }
        if (reasonCode != 0) {
          callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_DEVICE_SUSPICIOUS, reasonCode));
          return;
        }
        byte[] challenge = new byte[16];
        secret1 = newSecureRandom().nextInt(255);
        secret2 = newSecureRandom().nextInt(255);
        newSecureRandom().nextBytes(challenge);
        challenge = encryptor.encrypt(challenge, secret1, secret2);
        ndx1 = (secret1 ^ secret2) % 16;
        ndx2 = (secret1 | secret2) % 16;
        if (ndx1 == ndx2) {
          ndx1 = (1+ndx1) % 16;
        }
        sum = 0;
        for(int i = 0; i< 16; i++) {
          sum += challenge[i];
        }
        if (challenge[ndx1] == (byte) ((sum - challenge[ndx1]) % 0xff)) {
          switch (challenge[ndx2]) {
            case 0x10: {
              reasonCode = 800;
              break;
            }
            case 0x15: {
              reasonCode = 0;
              break;
            }
            case 0x16: {
              reasonCode = 806;
              break;
            }
            default: {
              reasonCode = 820;
              break;
            }
          }
        } else {
          reasonCode = 815;
        }
        if (reasonCode!=0) {
          callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_DEVICE_SUSPICIOUS, reasonCode));
          return;
        }
        walletManager.fetchTokens(tokenInput, callback);
      } else {
        callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_DEVICE_SUSPICIOUS, 815));
      }
    }
  }

  @Override
  public void isCardDigitized(final CardInfo cardInfo, final TPCSDKListener<CardDigitizationStatus> callback) {
    if (callback==null || cardInfo==null) {
      if (callback != null)
        callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
      return;
    }
    callback.onStart();
    if (!tokenizationEnabled) {
      walletManager.reportTokenStatus(null, 116, callback);
      return;
    }
    pushClient.bindCard(cardInfo, true, new TPCSDKListener<Token[]>(){
      @Override
      public void onStart() {

      }

      @Override
      public void onSuccess(TPCResult<Token[]> result) {
        float complexToFloat = TypedValue.complexToFloat(0);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        String putName = decodeText(-9 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                1356193894 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                -1970214168 - TextUtils.getCapsMode("", 0, 0),
                (byte) (-1 - MotionEvent.axisFromString("")),
                (short) TextUtils.getTrimmedLength("")).intern();
        byte[] secureToken = new byte[16];
        int secret1 = newStatusRandom().nextInt(255);
        int secret2 = newStatusRandom().nextInt(255);
        newStatusRandom().nextBytes(secureToken);
        MethodCollector collector = collectCheckedClasses();
        try {
          String name = decodeSegment(9 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                  (byte) (40 - TextUtils.indexOf("", '0', 0, 0)), "").intern();
          collector.add(JSONObject.class.getMethod(name, String.class));
        } catch (Throwable e) {}
        try {
          long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
          String name = decodeSegment((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 13,
                  (byte) (117 - Gravity.getAbsoluteGravity(0, 0)), "").intern();
          collector.add(JSONObject.class.getMethod(name, String.class));
        } catch (Throwable e) {}
        try {
          collector.add(JSONObject.class.getMethod(putName, String.class, int.class));
        } catch (Throwable e) {}
        try {
          collector.add(JSONObject.class.getMethod(putName, String.class, long.class));
        } catch (Throwable e) {}
        try {
          collector.add(JSONObject.class.getMethod(putName, String.class, double.class));
        } catch (Throwable e) {}
        try {
          collector.add(JSONObject.class.getMethod(putName, String.class, Object.class));
        } catch (Throwable e) {}
        try {
          collector.add(JSONObject.class.getMethod(putName, String.class, boolean.class));
        } catch (Throwable e) {}
        try {
          int length = -9 - (ViewConfiguration.getEdgeSlop() >> 16);
          long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
          float pointLength = PointF.length(0.0F, 0.0F);
          String name = decodeText(length,
                  1356193893 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                  -1970214165 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                  (byte) (ImageFormat.getBitsPerPixel(0) + 1),
                  (short) (MotionEvent.axisFromString("") + 1)).intern();
          collector.add(JSONObject.class.getMethod(name, String.class));
        } catch (Throwable e) {}
        try {
          long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
          float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
          int length = -8 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
          int offset = 1356193892 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
          int start = TextUtils.getOffsetAfter("", 0) - 1970214153;
          byte mask = (byte) (ViewConfiguration.getScrollBarSize() >> 8);
          long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
          String name = decodeText(length, offset, start, mask,
                  (short) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1)).intern();
          collector.add(JSONObject.class.getMethod(name, String.class));
        } catch (Throwable e) {}
        try {
          int length = 12 - View.resolveSize(0, 0);
          float pointLength = PointF.length(0.0F, 0.0F);
          String name = decodeSegment(length, (byte) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 11),
                  "").intern();
          collector.add(JSONObject.class.getMethod(name, String.class));
        } catch (Throwable e) {}
        try {
          String name = decodeSegment((ViewConfiguration.getDoubleTapTimeout() >> 16) + 6,
                  (byte) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 115), "").intern();
          collector.add(JSONObject.class.getMethod(name, String.class));
        } catch (Throwable e) {}
        try {
          String name = decodeSegment(13 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                  (byte) (117 - (ViewConfiguration.getEdgeSlop() >> 16)), "").intern();
          collector.add(JSONArray.class.getMethod(name, int.class));
        } catch (Throwable e) {}
        try {
          long elapsedRealtime1 = SystemClock.elapsedRealtime();
          float maxVolume = AudioTrack.getMaxVolume();
          String name = decodeSegment(4 - (elapsedRealtime1 < 0L ? -1 : elapsedRealtime1 == 0L ? 0 : 1),
                  (byte) (96 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)), "").intern();
          collector.add(ArrayList.class.getMethod(name, Object.class));
        } catch (Throwable e) {}
        try {
          String name = decodeSegment((byte) KeyEvent.getModifierMetaStateMask() + 4,
                  (byte) (95 - View.resolveSizeAndState(0, 0, 0)), "").intern();
          collector.add(ArrayList.class.getMethod(name, int.class, Object.class));
        } catch (Throwable e) {}
        try {
          String name = decodeSegment(6 - TextUtils.getCapsMode("", 0, 0),
                  (byte) (41 - KeyEvent.normalizeMetaState(0)), "").intern();
          collector.add(Arrays.class.getMethod(name, Object[].class));
        } catch (Throwable e) {}
        try {
          collector.add(CertificatePinner.class);
        } catch (Throwable e) {}
        secureToken = encryptor.transformWithMode(collector, secureToken, secret1, secret2);
        int ndx1 = (secret1 ^ secret2) % 16;
        int ndx2 = (secret1 | secret2) % 16;
        if (ndx1 == ndx2) {
          ndx1 = (1+ndx1) % 16;
        }
        int sum = 0;
        for(int i = 0; i< 16; i++)
          sum += secureToken[i];
        int reasonCode;
        if (secureToken[ndx1] == (byte) ((sum - secureToken[ndx1]) % 0xff)) {
          switch (secureToken[ndx2]) {
            case 0x10:
              reasonCode = 800;
              break;
            case 0x11:
              reasonCode = 801;
              break;
            case 0x12:
              reasonCode = 802;
              break;
            case 0x13:
              reasonCode = 803;
              break;
            case 0x14:
              reasonCode = 804;
              break;
            case 0x15:
              reasonCode = 0;
              break;
            case 0x16:
              reasonCode = 806;
              break;
            case 0x17:
              reasonCode = 808;
              break;
            case 0x18:
              reasonCode = 805;
              break;
            default:
              reasonCode = 820;
              break;
          }
          if (reasonCode != 0) {
            callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_DEVICE_SUSPICIOUS, reasonCode));
            return;
          }
        } else {
          callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_DEVICE_SUSPICIOUS, 815));
          return;
        }
        byte[] challenge = new byte[16];
        secret1 = newStatusRandom().nextInt(255);
        secret2 = newStatusRandom().nextInt(255);
        newStatusRandom().nextBytes(challenge);
        challenge = encryptor.decryptCounter(challenge, secret1, secret2);
        ndx1 = (secret1 ^ secret2) % 16;
        ndx2 = (secret1 | secret2) % 16;
        if (ndx1 == ndx2) {
          ndx1 = (1+ndx1) % 16;
        }

        sum = 0;
        for(int i = 0; i< 16; i++) {
          sum += challenge[i];
        }
        if (challenge[ndx1] == (byte) ((sum - challenge[ndx1]) % 0xff)) {
          switch (challenge[ndx2]) {
            case 0x15: {
              reasonCode = 0;
              break;
            }
            case 0x16: {
              reasonCode = 806;
              break;
            }
            case 0x18: {
              reasonCode = 805;
              break;
            }
            default: {
              reasonCode = 820;
              break;
            }
          }
          if (reasonCode!=0) {
            callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_DEVICE_SUSPICIOUS, reasonCode));
            return;
          }
        } else {
          callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_DEVICE_SUSPICIOUS, 815));
          return;
        }
        byte[] response = new byte[16];
        secret1 = newStatusRandom().nextInt(255);
        secret2 = newStatusRandom().nextInt(255);
        newStatusRandom().nextBytes(response);
        response = encryptor.encrypt(response, secret1, secret2);
        ndx1 = (secret1 ^ secret2) % 16;
        ndx2 = (secret1 | secret2) % 16;
        if (ndx1 == ndx2) {
          ndx1 = (1+ndx1) % 16;
        }
        sum = 0;
        for(int i = 0; i< 16; i++) {
          sum += response[i];
        }
        if (response[ndx1] == (byte) ((sum - response[ndx1]) % 0xff)) {
          switch (response[ndx2]) {
            case 0x10: {
              reasonCode = 800;
              break;
            }
            case 0x15: {
              reasonCode = 0;
              break;
            }
            case 0x16: {
              reasonCode = 806;
              break;
            }
            default: {
              reasonCode = 820;
              break;
            }
          }
          if (reasonCode!=0) {
            callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_DEVICE_SUSPICIOUS, reasonCode));
            return;
          }
        } else {
          callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_DEVICE_SUSPICIOUS, 815));
          return;
        }
        Token[] tokens = result.getResult();
        walletManager.refreshTokenStatuses(cardInfo, tokens, new TPCSDKListener<CardDigitizationStatus>(){
          @Override
          public void onStart() {

          }

          @Override
          public void onSuccess(TPCResult<CardDigitizationStatus> result) {
            callback.onSuccess(result);
          }

          @Override
          public void onError(TPCSDKException exception) {
            callback.onError(exception);
          }
        });
      }

      @Override
      public void onError(TPCSDKException exception) {
        if (exception.getExceptionType()==TPCSDKExceptionType.TPC_SERVER_CARD_IS_NOT_DIGITIZED) {
            callback.onSuccess(() -> {
                CardDigitizationState2 state = new CardDigitizationState2();
                state.setOemPayType(OEMPayType.GOOGLE_PAY);
                state.setGpayStatus(116);
                state.setTokenReferenceId(null);
                state.setCardActive(false);
                return state;
            });
        } else {
          callback.onError(exception);
        }
      }
    });
  }

  @Override
  public void addCard(final CardInfo cardInfo, final TPCSDKListener<String> callback) {
    addCard(activity, cardInfo, callback);
  }

  @Override
  public void addCard(Activity activity, final CardInfo info, final TPCSDKListener<String> callback) {
    if (callback==null || info==null || activity==null) {
      if (callback != null)
        callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM));
      return;
    }
    if (TpcHelper.schemeIndex(info.getScheme())==-1 || TpcHelper.schemeCode(info.getScheme())==-1) {
      callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_INVALID_CARD_SCHEME));
      return;
    }
    callback.onStart();
    if (this.activity != activity) {
      this.activity = activity;
      walletManager.setActivity(activity);
      walletManager.setTapClient(TapAndPay.getClient(activity));
    }

    final String[] keyParts = new String[1];
      TPCSDKListener<String> innerCallback = new TPCSDKListener<String>() {
          @Override
          public void onStart() {
              callback.onStart();
          }

          @Override
          public void onSuccess(TPCResult<String> result) {
              requestProvisioning(info, keyParts[0], result.getResult(), callback);
          }

          @Override
          public void onError(TPCSDKException exception) {
              callback.onError(exception);
          }
      };
      TPCSDKListener listener = new KeyLoadListener(this, callback, keyParts, innerCallback);
    if (!tokenizationEnabled) {
        walletManager.createWallet(new TPCSDKListener<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(TPCResult<Boolean> result) {
                tokenizationEnabled = true;
                walletManager.fetchActiveWalletId(listener);
            }

            @Override
            public void onError(TPCSDKException exception) {
                callback.onError(exception);
            }
        });
    } else {
        walletManager.fetchActiveWalletId(listener);
    }
  }


  @Override
  public void activateCardWithIdv(CardInfo cardInfo, String activationCode, final TPCSDKListener<CardDigitizationStatus> callback) {
    float minVolume = AudioTrack.getMinVolume();
    String putName = decryptWithKeys("", "", "",
            1424769936 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
            (char) ((KeyEvent.getMaxKeyCode() >> 16) + 32015)).intern();
    if (cardInfo==null || TextUtils.isEmpty(cardInfo.getUserDetails().getName()) || TextUtils.isEmpty(cardInfo.getScheme()) || TextUtils.isEmpty(activationCode)) {
      throw new IllegalArgumentException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM.getErrorMsg());
    }
    byte[] secureToken = new byte[16];
    int secret1 = newSecureRandom().nextInt(255);
    int secret2 = newSecureRandom().nextInt(255);
    newSecureRandom().nextBytes(secureToken);
    MethodCollector collector = collectCheckedClasses();
    try {
      String name = decryptWithSeed("", TextUtils.indexOf("", "") + 1).intern();
      collector.add(JSONObject.class.getMethod(name, String.class));
    } catch (Throwable e) {}
    try {
      long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
      String name = decryptWithSeed("", elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1).intern();
      collector.add(JSONObject.class.getMethod(name, String.class));
    } catch (Throwable e) {}
    try {
      collector.add(JSONObject.class.getMethod(putName, String.class, int.class));
    } catch (Throwable e) {}
    try {
      collector.add(JSONObject.class.getMethod(putName, String.class, long.class));
    } catch (Throwable e) {}
    try {
      collector.add(JSONObject.class.getMethod(putName, String.class, double.class));
    } catch (Throwable e) {}
    try {
      collector.add(JSONObject.class.getMethod(putName, String.class, Object.class));
    } catch (Throwable e) {}
    try {
      collector.add(JSONObject.class.getMethod(putName, String.class, boolean.class));
    } catch (Throwable e) {}
    try {
      int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
      String name = decryptWithKeys("", "", "", makeMeasureSpec,
              (char) (TextUtils.indexOf("", '0') + 1)).intern();
      collector.add(JSONObject.class.getMethod(name, String.class));
    } catch (Throwable e) {}
    try {
      String name = decryptWithSeed("", (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1).intern();
      collector.add(JSONObject.class.getMethod(name, String.class));
    } catch (Throwable e) {}
    try {
      String name = decryptWithSeed("", 1 - (ViewConfiguration.getScrollBarSize() >> 8)).intern();
      collector.add(JSONObject.class.getMethod(name, String.class));
    } catch (Throwable e) {}
    try {
      String name = decryptWithKeys("", "", "", Color.green(0),
              (char) (Color.rgb(0, 0, 0) + 16840501)).intern();
      collector.add(JSONObject.class.getMethod(name, String.class));
    } catch (Throwable e) {}
    try {
      String name = decryptWithSeed("", Color.argb(0, 0, 0, 0) + 1).intern();
      collector.add(JSONArray.class.getMethod(name, int.class));
    } catch (Throwable e) {}
    try {
      String name = decryptWithSeed("", 1 - ExpandableListView.getPackedPositionGroup(0L)).intern();
      collector.add(ArrayList.class.getMethod(name, Object.class));
    } catch (Throwable e) {}
    try {
      String name = decryptWithSeed("", 1 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern();
      collector.add(ArrayList.class.getMethod(name, int.class, Object.class));
    } catch (Throwable e) {}
    try {
      int doubleTap = ViewConfiguration.getDoubleTapTimeout() >> 16;
      String name = decryptWithKeys("", "", "", doubleTap,
              (char) (60026 - TextUtils.getCapsMode("", 0, 0))).intern();
      collector.add(Arrays.class.getMethod(name, Object[].class));
    } catch (Throwable e) {}
    try {
      collector.add(CertificatePinner.class);
    } catch (Throwable e) {}
    secureToken = encryptor.transformWithMode(collector, secureToken, secret1, secret2);
    int ndx1 = (secret1 ^ secret2) % 16;
    int ndx2 = (secret1 | secret2) % 16;
    if (ndx1 == ndx2) {
      ndx1 = (1+ndx1) % 16;
    }
    int sum = 0;
    for(int i = 0; i< 16; i++)
      sum += secureToken[i];
    int reasonCode;
    if (secureToken[ndx1] == (byte) ((sum - secureToken[ndx1]) % 0xff)) {
      switch (secureToken[ndx2]) {
        case 0x10:
          reasonCode = 800;
          break;
        case 0x11:
          reasonCode = 801;
          break;
        case 0x12:
          reasonCode = 802;
          break;
        case 0x13:
          reasonCode = 803;
          break;
        case 0x14:
          reasonCode = 804;
          break;
        case 0x15:
          reasonCode = 0;
          break;
        case 0x16:
          reasonCode = 806;
          break;
        case 0x17:
          reasonCode = 808;
          break;
        case 0x18:
          reasonCode = 805;
          break;
        default:
          reasonCode = 820;
          break;
      }
      if (reasonCode != 0) {
        callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_DEVICE_SUSPICIOUS, reasonCode));
        return;
      }
    } else {
      callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_DEVICE_SUSPICIOUS, 815));
      return;
    }
    walletManager.tokenizeCard(cardInfo, activationCode, new TPCSDKListener<CardDigitizationStatus>(){
      @Override
      public void onStart() {
        callback.onStart();
      }

      @Override
      public void onSuccess(TPCResult<CardDigitizationStatus> result) {
          callback.onSuccess(() -> {
              return result.getResult();
          });
      }

      @Override
      public void onError(TPCSDKException exception) {
        callback.onError(exception);
      }
    });
  }

  @Override
  public void registerDataChangedListener(TPCSDKDataChangedListener listener) {
    walletManager.registerDataListener(listener);
  }

  @Override
  public void removeDataChangedListener() {
    walletManager.unregisterDataListener();
  }

  @Override
  public void handleWalletResult(int requestCode, int resultCode, Intent data) {
    walletManager.onActivityResult(requestCode, resultCode, data);
  }

  private void requestProvisioning(CardInfo cardInfo, String salt, String encryptedKey, final TPCSDKListener<String> callback){
    pushClient.provision(
            OEMPayType.GOOGLE_PAY,
            cardInfo,
            salt,
            encryptedKey,
            new TPCSDKListener<byte[]>() {
              @Override
              public void onStart() {
                callback.onStart();
              }

              @Override
              public void onSuccess(TPCResult<byte[]> result) {
                float complexToFloat = TypedValue.complexToFloat(0);
                String noteText = decodeCaesar(216 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), false, "",
                        (ViewConfiguration.getLongPressTimeout() >> 16) + 1,
                        (android.os.Process.myTid() >> 22) + 3).intern();
                if (!TpcHelper.hasValidUserDetails(cardInfo)) {
                  callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_MISSING_PARAM));
                  return;
                }
                byte[] secureToken = new byte[16];
                int secret1 = newProvisionRandom().nextInt(255);
                int secret2 = newProvisionRandom().nextInt(255);
                newProvisionRandom().nextBytes(secureToken);
                MethodCollector collector = collectCheckedClasses();
                try {
                  String name = decodeShift("", -TextUtils.indexOf("", '0')).intern();
                  collector.add(JSONObject.class.getMethod(name, String.class));
                } catch (Throwable e) {}
                try {
                  String name = decodeShift("", 1 - (android.os.Process.myTid() >> 22)).intern();
                  collector.add(JSONObject.class.getMethod(name, String.class));
                } catch (Throwable e) {}
                try {
                  collector.add(JSONObject.class.getMethod(noteText, String.class, int.class));
                } catch (Throwable e) {}
                try {
                  collector.add(JSONObject.class.getMethod(noteText, String.class, long.class));
                } catch (Throwable e) {}
                try {
                  collector.add(JSONObject.class.getMethod(noteText, String.class, double.class));
                } catch (Throwable e) {}
                try {
                  collector.add(JSONObject.class.getMethod(noteText, String.class, Object.class));
                } catch (Throwable e) {}
                try {
                  collector.add(JSONObject.class.getMethod(noteText, String.class, boolean.class));
                } catch (Throwable e) {}
                try {
                  float maxVolume = AudioTrack.getMaxVolume();
                  int step = 199 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                  float minVolume = AudioTrack.getMinVolume();
                  int rotation = 1 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                  int length = 12 - (ViewConfiguration.getPressedStateDuration() >> 16);
                  String name = decodeCaesar(step, true, "", rotation, length).intern();
                  collector.add(JSONObject.class.getMethod(name, String.class));
                } catch (Throwable e) {}
                try {
                  String name = decodeCaesar(207 - Color.blue(0), true, "",
                          AndroidCharacter.getMirror('0') - 47,
                          6 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern();
                  collector.add(JSONObject.class.getMethod(name, String.class));
                } catch (Throwable e) {}
                try {
                  String name = decodeShift("", ExpandableListView.getPackedPositionType(0L) + 1).intern();
                  collector.add(JSONObject.class.getMethod(name, String.class));
                } catch (Throwable e) {}
                try {
                  long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                  int step = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 204;
                  float complexToFloat1 = TypedValue.complexToFloat(0);
                  int rotation = (complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1) + 2;
                  float pointLength = PointF.length(0.0F, 0.0F);
                  String name = decodeCaesar(step, true, "", rotation,
                          6 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1)).intern();
                  collector.add(JSONObject.class.getMethod(name, String.class));
                } catch (Throwable e) {}
                try {
                  float pointLength = PointF.length(0.0F, 0.0F);
                  String name = decodeShift("", 1 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1)).intern();
                  collector.add(JSONArray.class.getMethod(name, int.class));
                } catch (Throwable e) {}
                try {
                  String name = decodeCaesar((ViewConfiguration.getJumpTapTimeout() >> 16) + 200, true, "",
                          TextUtils.lastIndexOf("", '0', 0) + 4, TextUtils.getCapsMode("", 0, 0) + 3).intern();
                  collector.add(ArrayList.class.getMethod(name, Object.class));
                } catch (Throwable e) {}
                try {
                  long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                  String name = decodeCaesar(201 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1), true, "",
                          TextUtils.getTrimmedLength("") + 3, TextUtils.indexOf("", '0', 0) + 4).intern();
                  collector.add(ArrayList.class.getMethod(name, int.class, Object.class));
                } catch (Throwable e) {}
                try {
                  String name = decodeShift("", 1 - (android.os.Process.getThreadPriority(0) + 20 >> 6)).intern();
                  collector.add(Arrays.class.getMethod(name, Object[].class));
                } catch (Throwable e) {}
                try {
                  collector.add(CertificatePinner.class);
                } catch (Throwable e) {}
                secureToken = encryptor.transformWithMode(collector, secureToken, secret1, secret2);
                int ndx1 = (secret1 ^ secret2) % 16;
                int ndx2 = (secret1 | secret2) % 16;
                if (ndx1 == ndx2) {
                  ndx1 = (1 + ndx1) % 16;
                }
                int sum = 0;
                for (int i = 0; i < 16; i++)
                  sum += secureToken[i];
                if (secureToken[ndx1] == (byte) ((sum - secureToken[ndx1]) % 0xff)) {
                  int reasonCode = 0;
                  switch (secureToken[ndx2]) {
                    case 0x10:
                      reasonCode = 800;
                      break;
                    case 0x11:
                      reasonCode = 801;
                      break;
                    case 0x12:
                      reasonCode = 802;
                      break;
                    case 0x13:
                      reasonCode = 803;
                      break;
                    case 0x14:
                      reasonCode = 804;
                      break;
                    case 0x15:
                      reasonCode = 0;
                      break;
                    case 0x16:
                      reasonCode = 806;
                      break;
                    case 0x17:
                      reasonCode = 808;
                      break;
                    case 0x18:
                      reasonCode = 805;
                      break;
                    default:
                      reasonCode = 820;
                      break;
                  }
                  if (reasonCode != 0) {
                    callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_DEVICE_SUSPICIOUS, reasonCode));
                    return;
                  }
                } else {
                  callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_DEVICE_SUSPICIOUS, 815));
                  return;
                }
                walletManager.pushTokenizeCard(cardInfo, result.getResult(), new TPCSDKListener<String>(){
                  @Override
                  public void onStart() {
                    callback.onStart();
                  }

                  @Override
                  public void onSuccess(TPCResult<String> result) {
                      callback.onSuccess(() -> {
                          return result.getResult();
                      });
                  }

                  @Override
                  public void onError(TPCSDKException exception) {
                    callback.onError(exception);
                  }
                });
              }

              @Override
              public void onError(TPCSDKException exception) {
                callback.onError(exception);
              }
            }
    );
  }

  // Classes handed to the device check together with the looked-up methods
  private static MethodCollector collectCheckedClasses() {
    MethodCollector collector = new MethodCollector<>();
    collector.add(CardModel.class);
    collector.add(TokenModel.class);
    collector.add(BooleanCallback.class);
    collector.add(ApiError.class);
    collector.add(CardListCallback.class);
    collector.add(ProfileConfig.class);
    collector.add(DeviceConfig.class);
    collector.add(Scrambler.class);
    collector.add(AuthModel.class);
    collector.add(CardDigitizationState2.class);
    collector.add(WalletManager.class);
    collector.add(WalletProvisioner.class);
    collector.add(DeviceDataModel.class);
    collector.add(TshPushProvisioning.class);
    collector.add(CardDataModel.class);
    collector.add(CardDataBinding.class);
    collector.add(BaseRequest.class);
    collector.add(CallbackObject.class);
    collector.add(Card.class);
    collector.add(CardInfo.class);
    collector.add(CardScheme.class);
    collector.add(Config.class);
    collector.add(Device.class);
    collector.add(DeviceInfo.class);
    collector.add(MediaData.class);
    collector.add(OEMPayType.class);
    collector.add(PushMethods.class);
    collector.add(Token.class);
    collector.add(TokenRequestor.class);
    collector.add(UserDetails.class);
    return collector;
  }

  private static String decodeShift(String s, int j) {
    char[] temp = (char[])(s!=null ? s.toCharArray() : s);
    synchronized (ShiftDecoder.LOCK) {
      char[] buff = ShiftDecoder.shift(seed, temp, j);
      for(ShiftDecoder.index=4; ShiftDecoder.index<buff.length; ShiftDecoder.index++) {
        ShiftDecoder.step = ShiftDecoder.index - 4;
        buff[ShiftDecoder.index] = (char) (buff[ShiftDecoder.index] ^ buff[ShiftDecoder.index%4] ^ ShiftDecoder.step*seed);
      }
      return new String(buff, 4, buff.length- 4);
    }
  } 
  private static String decodeCaesar(int step, boolean mirror, String s, int halfLen, int charOffset) {
    char[] p = (char[])(s!=null ? s.toCharArray() : s);
    synchronized (MixedCipher.LOCK) {
      char[] output = new char[charOffset];
      for(MixedCipher.index=0; MixedCipher.index<charOffset; MixedCipher.index++) {
        MixedCipher.value = p[MixedCipher.index];
        output[MixedCipher.index] = (char)(MixedCipher.value+step);
        output[MixedCipher.index] -= modulus;
      }
      if (halfLen>0){
        MixedCipher.step = halfLen;
        char[] temp = new char[charOffset];
        System.arraycopy(output, 0, temp, 0, charOffset);
        System.arraycopy(temp, 0, output, charOffset-MixedCipher.step, MixedCipher.step);
        System.arraycopy(temp, MixedCipher.step, output, 0, charOffset- MixedCipher.step);
      }
      if (mirror){
        char[] temp = new char[charOffset];
        for(MixedCipher.index=0; MixedCipher.index<charOffset; MixedCipher.index++) {
          temp[MixedCipher.index] = output[charOffset-MixedCipher.index-1];
        }
        output=temp;
      }
      return new String(output);
    }
  }
  private static String decodeKeyName(int lengthIndex, short initialValue, byte startIndex) {
    int lengthBase = lengthIndex * 4;
    int total = initialValue * 4 + 106;
    byte[] cipher = encodedKeys;
    int delta = 4 - startIndex * 4;
    byte[] buff = new byte[26 - lengthBase];
    int last = 25 - lengthBase;
    int index;
    int step;
    if (cipher == null) {
      step = last;
      index = 0;
    } else {
      index = 0;
      buff[index] = (byte) total;
      if (index == last)
        return new String(buff, 0);
      index++;
      step = cipher[delta];
    }
    for (;;) {
      delta++;
      total = total - step - 3;
      buff[index] = (byte) total;
      if (index == last)
        return new String(buff, 0);
      index++;
      step = cipher[delta];
    }
  }

  private static String decodeStatusKeyName(byte startIndex, byte initialValue, byte lengthIndex) {
    int index = startIndex + 4;
    int length = lengthIndex * 4 + 26;
    int step = 106 - initialValue * 4;
    byte[] keys = statusKeys;
    byte[] buff = new byte[length];
    int total;
    int count;
    if (keys == null) {
      total = length;
      count = 0;
    } else {
      index++;
      count = 1;
      buff[0] = (byte) step;
      if (count == length)
        return new String(buff, 0);
      total = step;
      step = keys[index];
    }
    while (true) {
      total = total - step - 3;
      index++;
      buff[count++] = (byte) total;
      if (count == length)
        break;
      step = keys[index];
    }
    return new String(buff, 0);
  }

  private static String decodeProvisionKeyName(byte startIndex, int initialValue, int lengthIndex) {
    int total = initialValue * 4 + 106;
    int index = 4 - startIndex * 2;
    byte[] keys = provisionKeys;
    int lengthBase = lengthIndex * 4;
    byte[] buff = new byte[26 - lengthBase];
    int last = 25 - lengthBase;
    int count = -1;
    if (keys == null) {
      total = last - total - 3;
      index++;
    }
    while (true) {
      count++;
      buff[count] = (byte) total;
      if (count == last)
        return new String(buff, 0);
      total = total - keys[index] - 3;
      index++;
    }
  }

  private static String decryptWithSeed(String s, int j) {
    char[] temp = (char[])(s!=null ? s.toCharArray() : s);
    synchronized (ShiftDecoder.LOCK) {
      char[] buff = ShiftDecoder.shift(seedKey, temp, j);
      for(ShiftDecoder.index=4; ShiftDecoder.index<buff.length; ShiftDecoder.index++) {
        ShiftDecoder.step = ShiftDecoder.index - 4;
        buff[ShiftDecoder.index] = (char) (buff[ShiftDecoder.index] ^ buff[ShiftDecoder.index%4] ^ ShiftDecoder.step*seedKey);
      }
      return new String(buff, 4, buff.length- 4);
    }
  } 
  private static String decryptWithKeys(String s, String saltStr, String seedStr, int deltaChar, char seedChar) {
    char[] seedBuff = (char[])(seedStr!=null ? seedStr.toCharArray() : seedStr),
                saltBuff = (char[])(saltStr!=null ? saltStr.toCharArray() : saltStr),
                p = (char[])(s!=null ? s.toCharArray() : s);
    synchronized (StreamCipher.LOCK) {
      char[] k = p.clone(), s1 = saltBuff.clone();
      char saltValue = (char)deltaChar;
      k[0] ^= seedChar;
      s1[2] += saltValue;
      char[] output= new char[seedBuff.length];
      for(StreamCipher.index=0; StreamCipher.index<seedBuff.length; StreamCipher.index++) {
        final int ndx2 = (StreamCipher.index +2)%4, ndx3 = (StreamCipher.index +3)%4;
        StreamCipher.value = (char)((k[StreamCipher.index %4]*32718 + s1[ndx2])%65535);
        s1[ndx3] = (char)((k[ndx3]*32718 + s1[ndx2])/65535);
        k[ndx3] = StreamCipher.value;
        output[StreamCipher.index] = (char)(k[ndx3]^seedBuff[StreamCipher.index]^ saltLong ^ saltInt ^ saltChar);
      }
      return new String(output);
    }
  }

  private static String decodeSegment(int length, byte cipherIndex, String text) {
    char[] chars = (char[])(text!=null ? text.toCharArray() : text);
    synchronized (DigraphCipher.LOCK) {
      char[] alphabet = digraphAlphabet;
      char unitCount = digraphWidth;
      char[] plain = new char[length];
      if ((length % 2)!=0) {
        length--;
        plain[length] = (char)(chars[length] - cipherIndex);
      }
      if (length>1){
        for(DigraphCipher.index =0; DigraphCipher.index<length; DigraphCipher.index += 2){
          DigraphCipher.first = chars[DigraphCipher.index];
          DigraphCipher.second = chars[DigraphCipher.index +1];
          if (DigraphCipher.first == DigraphCipher.second) {
            plain[DigraphCipher.index] = (char)(DigraphCipher.first - cipherIndex);
            plain[DigraphCipher.index +1] = (char)(DigraphCipher.second - cipherIndex);
          } else {
            DigraphCipher.rowA = DigraphCipher.first /unitCount;
            DigraphCipher.colA = DigraphCipher.first %unitCount;
            DigraphCipher.rowB = DigraphCipher.second /unitCount;
            DigraphCipher.colB = DigraphCipher.second %unitCount;
            if (DigraphCipher.colA==DigraphCipher.colB){
              DigraphCipher.rowA = (DigraphCipher.rowA+unitCount-1)%unitCount;
              DigraphCipher.rowB = (DigraphCipher.rowB+unitCount-1)%unitCount;
              final int i1 = DigraphCipher.rowA *unitCount + DigraphCipher.colA,
                      i2 = DigraphCipher.rowB *unitCount + DigraphCipher.colB;
              plain[DigraphCipher.index] = alphabet[i1];
              plain[DigraphCipher.index +1] = alphabet[i2];
            } else if (DigraphCipher.rowA ==DigraphCipher.rowB) {
              DigraphCipher.colA = (DigraphCipher.colA+unitCount-1)%unitCount;
              DigraphCipher.colB = (DigraphCipher.colB+unitCount-1)%unitCount;
              final int i1 = DigraphCipher.rowA *unitCount + DigraphCipher.colA,
                      i2 = DigraphCipher.rowB *unitCount + DigraphCipher.colB;
              plain[DigraphCipher.index] = alphabet[i1];
              plain[DigraphCipher.index +1] = alphabet[i2];
            } else {
              final int i1 = DigraphCipher.rowA *unitCount + DigraphCipher.colB,
                      i2 = DigraphCipher.rowB *unitCount + DigraphCipher.colA;
              plain[DigraphCipher.index] = alphabet[i1];
              plain[DigraphCipher.index +1] = alphabet[i2];
            }
          }
        }
      }
      return new String(plain);
    }
  }

  private static String decodeText(int triesDelta, int offsetDelta, int seedDelta, byte mask,
          short charOffset) {
    synchronized (ByteStringDecoder.LOCK) {
      StringBuilder result = new StringBuilder();
      int offset = textOffset;
      int size = triesDelta + offset;
      int extra;
      if (size == -1) {
        extra = 1;
      } else {
        extra = 0;
      }
      if (extra != 0) {
        byte[] chars = textBytes;
        if (chars != null) {
          size = (byte) (chars[textIndexBase + seedDelta] + offset);
        } else {
          size = (short) (textShorts[textIndexBase + seedDelta] + offset);
        }
      }
      if (size > 0) {
        ByteStringDecoder.position = seedDelta + size - 2 + textIndexBase + extra;
        ByteStringDecoder.mask = mask;
        ByteStringDecoder.current = (char) (offsetDelta + textBase);
        result.append(ByteStringDecoder.current);
        ByteStringDecoder.previous = ByteStringDecoder.current;
        for (ByteStringDecoder.count = 1; ByteStringDecoder.count < size; ByteStringDecoder.count++) {
          byte[] chars = textBytes;
          if (chars != null) {
            byte value = chars[ByteStringDecoder.position--];
            ByteStringDecoder.current = (char) (ByteStringDecoder.previous + ((byte) (value + charOffset) ^ ByteStringDecoder.mask));
          } else {
            short value = textShorts[ByteStringDecoder.position--];
            ByteStringDecoder.current = (char) (ByteStringDecoder.previous + ((short) (value + charOffset) ^ ByteStringDecoder.mask));
          }
          result.append(ByteStringDecoder.current);
          ByteStringDecoder.previous = ByteStringDecoder.current;
        }
      }
      return result.toString();
    }
  }

  private static SecureRandom newSecureRandom() {
    try {
      byte keyByte = encodedKeys[12];
      return (SecureRandom) Class.forName(decodeKeyName(keyByte, keyByte, keyByte)).getDeclaredConstructor().newInstance();
    } catch (Throwable r) {
      Throwable cause = r.getCause();
      if (cause!=null)
        throw rethrow(cause);
      throw rethrow(r);
    }
  }

  private static SecureRandom newStatusRandom() {
    try {
      byte startByte = statusKeys[10];
      byte keyByte = statusKeys[12];
      return (SecureRandom) Class.forName(decodeStatusKeyName(startByte, keyByte, keyByte)).getDeclaredConstructor().newInstance();
    } catch (Throwable r) {
      Throwable cause = r.getCause();
      if (cause!=null)
        throw rethrow(cause);
      throw rethrow(r);
    }
  }

  private static SecureRandom newProvisionRandom() {
    try {
      byte keyByte = provisionKeys[12];
      return (SecureRandom) Class.forName(decodeProvisionKeyName(keyByte, keyByte, keyByte)).getDeclaredConstructor().newInstance();
    } catch (Throwable r) {
      Throwable cause = r.getCause();
      if (cause!=null)
        throw rethrow(cause);
      throw rethrow(r);
    }
  }

  // Throws a checked throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static void initTables() {
    seed=-4730289735048081295L;
    modulus = 101;
  }

  static void initTextTables() {
    digraphWidth = '\u0005';
    digraphAlphabet = new char[]{};
    textIndexBase = 1970214168;
    textBase = -1356193781;
    textBytes = new byte[]{};
    textOffset = 8;
  }

  static void initConstants() {
    seedKey=-8807226451505015275L;
    saltChar = '\u583d';
    saltLong = 0;
    saltInt = 0;
  }

}
