/*
 * Implements CardService by handing each request to a PaymentClient taken from the
 * DataChangedMapper and converting the client's results into the D1 card types. Each public method
 * checks its arguments with AsyncExecutor.requireNonEmpty. All of them except getCardList also
 * call checkCore. Each then reassigns the shared paymentClient field and submits a private worker
 * to the executor from MainThreadCallbacks.getExecutor, with the caller's callback wrapped by
 * wrapOnMainThread. Each worker issues one client call. Its callback maps ProvisionRequest,
 * WalletCards or LayoutPolicy data into Card, CardSettings or CardTransactionRecord, and turns any
 * D1CException into a D1Exception through DataChangedMapper.toD1Exception. Settings that are read,
 * or updated successfully, are also pushed into CardSettingsHolder and CardLimits before the
 * caller hears back.
 */
package util.cardlimits;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.D1Exception;
import com.galtador.welrotec.d1.D1Task;
import com.galtador.welrotec.d1.card.CardMetadata;
import com.galtador.welrotec.d1.card.Scheme;
import com.galtador.welrotec.d1.card.State;
import com.galtador.welrotec.d1.card.cardservice.Card;
import com.galtador.welrotec.d1.card.cardservice.CardControlSettings;
import com.galtador.welrotec.d1.card.cardservice.CardLimitSettings;
import com.galtador.welrotec.d1.card.cardservice.CardService;
import com.galtador.welrotec.d1.card.cardservice.CardSettings;
import com.galtador.welrotec.d1.card.cardservice.CardTransactionRecord;
import com.galtador.welrotec.d1.card.cardservice.OngoingOperation;
import com.galtador.welrotec.d1.card.cardservice.StateReason;
import com.galtador.welrotec.d1.card.cardservice.TransactionQuery;
import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;
import com.galtador.welrotec.securelog.SecureLogLevel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import util.payment.core.MainThreadCallbacks;
import util.async.AsyncExecutor;
import util.sdk.impl.codec.ByteCipherState;
import util.sdk.internal.cipher.CharIndexState;
import util.sdk.internal.cipher.LongXorState;
import util.sdk.internal.cipher.LookupState;
import util.sdk.internal.cipher.MixState;
import util.payment.ui.DataChangedMapper;
import util.payment.CardDetailsHolder;
import util.sdk.internal.payment.LayoutPolicy;
import util.payment.PaymentCard;
import util.payment.PaymentClient;
import util.payment.PaymentRequest;
import util.payment.ProvisionRequest;
import util.payment.WalletCards;
import util.d1.core.securelog.SecureLogManager;

public final class CardServiceImpl implements CardService {
  /**
   * Combined with a fixed constant inside decode to form the per-position key, so changing this
   * value changes every string that decode produces in this class.
   */
  private static long cipherKey = 4286489661695652315L;
  /**
   * Set once in the constructor. It supplies the PaymentClient for each call through
   * PaymentInfoBuilder and the readiness check used by checkCore.
   */
  private DataChangedMapper dataChangedMapper;
  /**
   * Reassigned by every public method just before it schedules work, and read later by the worker
   * on the executor. A second public call made before an earlier worker runs can therefore replace
   * the client that the earlier worker uses.
   */
  private PaymentClient paymentClient;

  /**
   * Only stores the mapper. No client is built here, so paymentClient stays null until the first
   * public method runs.
   */
  public CardServiceImpl(DataChangedMapper dataChangedMapper) {
    this.dataChangedMapper = dataChangedMapper;
  }

  // Decodes an obfuscated string into out[0].
  private static void decode(String encoded, int offset, Object[] out) {
    char[] chars = encoded != null ? encoded.toCharArray() : null;
    CharIndexState state = new CharIndexState();
    // CharIndexState.TapAndPayCardNetwork turns the derived key, the input characters and the
    // offset into a working array. Its first four entries act as a rolling seed for the loop below
    // and are never part of the output.
    char[] decoded = CharIndexState.TapAndPayCardNetwork(cipherKey ^ 0xc46f8b5fe2422929L, chars, offset);
    state.showUpdateServiceSheet = 4;
    // Starts at index 4 so that the four seed characters are read but never rewritten. For
    // example, index 9 is XORed with decoded[1] and with 5 times the derived key, and the result
    // is narrowed back to a char.
    while (state.showUpdateServiceSheet < decoded.length) {
      state.keyIndex = state.showUpdateServiceSheet - 4;
      decoded[state.showUpdateServiceSheet] = (char) (int) (decoded[state.showUpdateServiceSheet]
          ^ decoded[state.showUpdateServiceSheet % 4]
          ^ state.keyIndex * (cipherKey ^ 0xc46f8b5fe2422929L));
      state.showUpdateServiceSheet++;
    }
    // The output skips the four seed characters, so the working array must hold at least four
    // entries or the String constructor gets a negative length.
    out[0] = new String(decoded, 4, decoded.length - 4);
  }

  @Override
  public void getCardList(D1Task.Callback<List<Card>> callback) {
    // Only the callback is checked, because listing cards takes no token id. This is also the only
    // public method that does not run checkCore first.
    AsyncExecutor.requireNonEmpty(callback);
    // Fetches a fresh client before scheduling, so loadCards uses the client current at that
    // moment unless another call replaces the field first.
    paymentClient = dataChangedMapper.PaymentInfoBuilder();
    // loadCards runs on the executor and receives the wrapped callback, so the caller's callback
    // is always invoked through wrapOnMainThread and never directly from the client thread.
    MainThreadCallbacks.getExecutor().execute(() -> loadCards(MainThreadCallbacks.wrapOnMainThread(callback)));
  }

  @Override
  public void getCardSettings(String d1TokenId, D1Task.Callback<CardSettings> callback) {
    AsyncExecutor.requireNonEmpty(d1TokenId, callback);
    checkCore();
    paymentClient = dataChangedMapper.PaymentInfoBuilder();
    // Intercepts success so that the control and limit parts of the result are cached before the
    // caller sees them. Errors pass straight through, so nothing is cached on failure.
    D1Task.Callback<CardSettings> wrapper = new D1Task.Callback<CardSettings>() {
      @Override
      public void onSuccess(CardSettings result) {
        // The holder is updated before callback.onSuccess, so code in the caller's callback that
        // reads CardSettingsHolder or CardLimits already sees the new values.
        CardSettingsHolder.TapAndPay(result.getControl());
        CardLimits.fromSettings(result.getLimit());
        callback.onSuccess(result);
      }

      @Override
      public void onError(D1Exception e) {
        callback.onError(e);
      }
    };
    // getTokenStatus does the client work. The wrapper, not the raw callback, is what gets wrapped
    // for the main thread, so caching happens on that same path.
    MainThreadCallbacks.getExecutor().execute(() -> getTokenStatus(d1TokenId,
      MainThreadCallbacks.wrapOnMainThread(wrapper)));
  }

  @Override
  public void replaceCard(String d1TokenId, StateReason stateReason,
      D1Task.Callback<String> callback) {
    // StateReason is required because replaceToken parses its string form into a
    // CardDetailsHolder.Brand. A null reason would fail there instead of here.
    AsyncExecutor.requireNonEmpty(d1TokenId, stateReason, callback);
    checkCore();
    paymentClient = dataChangedMapper.PaymentInfoBuilder();
    // On success the callback receives the String that the client returns from requestWithDetails.
    MainThreadCallbacks.getExecutor().execute(() -> replaceToken(d1TokenId,
        stateReason,
        MainThreadCallbacks.wrapOnMainThread(callback)));
  }

  @Override
  public void suspendCard(String d1TokenId, D1Task.Callback<Void> callback) {
    AsyncExecutor.requireNonEmpty(d1TokenId, callback);
    checkCore();
    paymentClient = dataChangedMapper.PaymentInfoBuilder();
    // Suspension goes through paymentClient.remove in setSuspendedState. The callback gets null on
    // success.
    MainThreadCallbacks.getExecutor().execute(() -> setSuspendedState(d1TokenId,
        MainThreadCallbacks.wrapOnMainThread(callback)));
  }

  @Override
  public void resumeCard(String d1TokenId, D1Task.Callback<Void> callback) {
    AsyncExecutor.requireNonEmpty(d1TokenId, callback);
    checkCore();
    paymentClient = dataChangedMapper.PaymentInfoBuilder();
    // Resuming goes through paymentClient.fetchNetwork in setActiveState. As with suspend, success
    // carries no value.
    MainThreadCallbacks.getExecutor().execute(() -> setActiveState(d1TokenId,
        MainThreadCallbacks.wrapOnMainThread(callback)));
  }

  @Override
  public void getTransactionHistory(String d1TokenId,
      TransactionQuery query, D1Task.Callback<List<CardTransactionRecord>> callback) {
    AsyncExecutor.requireNonEmpty(d1TokenId, callback);
    checkCore();
    paymentClient = dataChangedMapper.PaymentInfoBuilder();
    // getEnvironment fetches the records for the token id and converts each entry with
    // toTransactionRecord. Only d1TokenId and the callback reach it.
    MainThreadCallbacks.getExecutor().execute(() -> getEnvironment(d1TokenId,
        MainThreadCallbacks.wrapOnMainThread(callback)));
  }

  @Override
  public void updateCardControlSettings(String d1TokenId,
      CardControlSettings settings, D1Task.Callback<Void> callback) {
    AsyncExecutor.requireNonEmpty(d1TokenId, settings, callback);
    checkCore();
    paymentClient = dataChangedMapper.PaymentInfoBuilder();
    // On success the wrapper caches the same settings object that applyControlSettings received.
    // When abroad payments were disabled, that object's geography lists have already been emptied,
    // so the cache holds the emptied lists.
    D1Task.Callback<Void> wrapper = new D1Task.Callback<Void>() {
      @Override
      public void onSuccess(Void result) {
        CardSettingsHolder.TapAndPay(settings);
        callback.onSuccess(null);
      }

      @Override
      public void onError(D1Exception e) {
        callback.onError(e);
      }
    };
    // The settings are passed by reference, so changes applyControlSettings makes to them are
    // visible to the caller and to the wrapper above.
    MainThreadCallbacks.getExecutor().execute(() -> applyControlSettings(d1TokenId, settings,
      MainThreadCallbacks.wrapOnMainThread(wrapper)));
  }

  @Override
  public void updateCardLimitSettings(String d1TokenId,
      CardLimitSettings limitSettings, D1Task.Callback<Void> callback) {
    AsyncExecutor.requireNonEmpty(d1TokenId, limitSettings, callback);
    checkCore();
    paymentClient = dataChangedMapper.PaymentInfoBuilder();
    // CardLimits is updated only after the client reports success, so a failed update leaves the
    // previously cached limits in place.
    D1Task.Callback<Void> updateCallback = new D1Task.Callback<Void>() {
      @Override
      public void onSuccess(Void result) {
        CardLimits.fromSettings(limitSettings);
        callback.onSuccess(null);
      }

      @Override
      public void onError(D1Exception e) {
        callback.onError(e);
      }
    };
    // applyCardLimits builds the purchase and withdrawal sections from limitSettings and sends
    // them in one pay request.
    MainThreadCallbacks.getExecutor().execute(() -> applyCardLimits(d1TokenId,
        limitSettings,
        MainThreadCallbacks.wrapOnMainThread(updateCallback)));
  }

  /**
   * Unlike the other workers, this one writes no secure log line on either outcome. The value the
   * client returns on success is discarded and null is passed on.
   */
  private void applyCardLimits(String d1TokenId, CardLimitSettings limitSettings,
      D1Task.Callback<Void> callback) {
    PaymentRequest request = new PaymentRequest();
    PaymentRequest.WalletRequest limits = new PaymentRequest.WalletRequest();
    // The purchase section goes into the TapAndPayCardNetwork slot and the withdrawal section into
    // the TapAndPay slot. Swapping them would send each limit under the other category.
    limits.TapAndPayCardNetwork(buildPurchaseRequest(limitSettings));
    limits.TapAndPay(buildWithdrawalRequest(limitSettings));
    // The limits are nested in a WalletRequest inside the PaymentRequest. Both sections are always
    // attached, even when they contain no period fields.
    request.TapAndPay(limits);
    paymentClient.pay(d1TokenId, request, new D1CCallback() {
      @Override
      public void onSuccess(Object result) {
        callback.onSuccess(null);
      }

      @Override
      public void onError(D1CException e) {
        // Client errors are converted with the same mapper helper used by the other workers, so
        // callers always see D1Exception rather than D1CException.
        callback.onError(DataChangedMapper.toD1Exception(e));
      }
    });
  }

  /**
   * Runs synchronously on the caller's thread. When setMerchantName reports false it throws before
   * any client is fetched or any work is scheduled, so the callback is never called in that case.
   */
  private void checkCore() {
    if (!dataChangedMapper.setMerchantName()) {
      float maxVolume = AudioTrack.getMaxVolume();
      int offset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1;
      Object[] message = new Object[1];
      decode("", offset, message);
      // The exception message is the interned string that decode writes into message[0].
      throw new IllegalStateException(((String) message[0]).intern());
    }
  }

  private void loadCards(D1Task.Callback<List<Card>> callback) {
    // ProvisionCallback is built around the caller's callback. The success path reaches
    // TapAndPayClient below, and the failure path reaches onError.
    paymentClient.listNetworks(new DataChangedMapper.ProvisionCallback(callback) {
      private static long cipherKey = -7579549138084140698L;
      private static int cipherMask = -161275063;
      private static char cipherChar = '\u2349';

      // Decodes an obfuscated string into out[0].
      private static void decode(char seed, String keyText, String encoded, String stateText, int shift,
          Object[] out) {
        char[] state = stateText != null ? stateText.toCharArray() : null;
        char[] data = encoded != null ? encoded.toCharArray() : null;
        char[] key = keyText != null ? keyText.toCharArray() : null;
        MixState mix = new MixState();
        // keyText and stateText are dereferenced without null checks here, so both must be
        // non-null. Only encoded may be null, and a null encoded string fails later at
        // data.length.
        int keyLength = key.length;
        char[] keyCopy = new char[keyLength];
        int stateLength = state.length;
        char[] stateCopy = new char[stateLength];
        System.arraycopy(key, 0, keyCopy, 0, keyLength);
        System.arraycopy(state, 0, stateCopy, 0, stateLength);
        keyCopy[0] ^= seed;
        stateCopy[2] += (char) shift;
        int dataLength = data.length;
        char[] result = new char[dataLength];
        mix.index = 0;
        while (mix.index < dataLength) {
          // next and slot walk the four state positions two and three steps ahead of the current
          // index. For example, index 5 gives next 3 and slot 0.
          int next = (mix.index + 2) % 4;
          int slot = (mix.index + 3) % 4;
          // Computes the new key value from the current key character and the state character at
          // next, modulo 65535. For example, key 1 and state 3 give (32718 + 3) % 65535 = 32721.
          mix.nextValue = (char) ((keyCopy[mix.index % 4] * 32718 + stateCopy[next]) % 65535);
          // The carry uses the key at slot before it is overwritten on the next line. With key 2
          // and state 10 it is (65436 + 10) / 65535 = 0.
          stateCopy[slot] = (char) ((keyCopy[slot] * 32718 + stateCopy[next]) / 65535);
          keyCopy[slot] = mix.nextValue;
          // Each output character is the updated key at slot XORed with the input character and
          // with three masks derived from the class fields. The result is narrowed to 16 bits by
          // the char cast.
          result[mix.index] = (char) (int) (keyCopy[slot] ^ data[mix.index] ^ (cipherKey ^ 0x53556183f6632349L)
              ^ (int) (cipherMask ^ 0x53556183f6632349L)
              ^ (char) (int) (cipherChar ^ 0x53556183f6632349L));
          mix.index++;
        }
        out[0] = new String(result);
      }

      // The client delivers its result as Object. A value that is not a List of ProvisionRequest
      // fails with ClassCastException while the list is being read.
      @Override
      public void TapAndPayClient(Object result) {
        onResult((List<ProvisionRequest>) result);
      }

      // The success line is logged first, then one Card is built per ProvisionRequest in list
      // order. An empty list delivers an empty card list.
      private void onResult(List<ProvisionRequest> provisionRequests) {
        logSuccess();
        List<Card> content = new ArrayList<>();
        for (ProvisionRequest e : provisionRequests) {
          // Scheme, State, StateReason and OngoingOperation are parsed from the toString of the
          // matching callback getter, so each of those getters must return non-null or the loop
          // throws NullPointerException.
          CardMetadata metadata = new CardMetadata(Scheme.fromString(e
              .getCallback()
              .setUserAddress().toString()),
              e.getCallback().getLast4Pan(),
              e.getCallback().getExpiryDate(),
              State.fromString(e.getCallback()
                  .ServerPushProvisionRequest().toString()),
              StateReason.fromString(e.getCallback()
                  .QuickAccessWalletCard().toString()),
              OngoingOperation.fromString(e.getCallback()
                  .GetQuickAccessWalletConfigRequestBuilder().toString()));
          // The raw callback object is attached to the metadata, so later code can reach
          // client-side fields that the public constructor arguments do not carry.
          metadata.setInternalCardMetaData(e.getCallback());
          content.add(new Card(e.getData(),
              metadata));
        }
        // Called once, after every request has been converted. An exception during conversion
        // means the caller's callback is never reached.
        callback.onSuccess(content);
      }

      // Logs at WARN a decoded tag and prefix followed by the hash of a value taken from the
      // mapper through DataChangedMapper.BuildConstants.
      private void logSuccess() {
        Object[] tag = new Object[1];
        decode((char) TextUtils.getTrimmedLength(""), "", "", "",
            921309334 - View.MeasureSpec.getSize(0), tag);
        String logTag = ((String) tag[0]).intern();
        StringBuilder message = new StringBuilder();
        Object[] idLabel = new Object[1];
        decode((char) ((byte) KeyEvent.getModifierMetaStateMask() + 1), "", "", "",
            ExpandableListView.getPackedPositionChild(0L) - 1758435808, idLabel);
        message.append(((String) idLabel[0]).intern());
        Object[] mapperArgs = {dataChangedMapper};
        // The mapper value is passed through SecureLogManager.hashValue before it is appended, so
        // only its hashed form reaches the log.
        SecureLogManager.log(SecureLogLevel.WARN, logTag,
            message.append(SecureLogManager.hashValue((String) DataChangedMapper.BuildConstants(mapperArgs,
                426746432, -426746432, System.identityHashCode(dataChangedMapper)))).toString());
      }

      // Logging happens before the error is converted and forwarded, so a failure inside logError
      // would stop the caller from being notified.
      @Override
      public void onError(D1CException e) {
        logError(e);
        callback.onError(DataChangedMapper.toD1Exception(e));
      }

      // Builds the message as label, error code, label, error message, label, then the hashed
      // mapper value, and logs it at ERROR under the decoded tag.
      private void logError(D1CException e) {
        float minVolume = AudioTrack.getMinVolume();
        char tagSeed = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        Object[] tag = new Object[1];
        decode(tagSeed, "", "", "", 921309334 - KeyEvent.getDeadChar(0, 0), tag);
        String logTag = ((String) tag[0]).intern();
        StringBuilder message = new StringBuilder();
        char codeSeed = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
        float maxVolume = AudioTrack.getMaxVolume();
        int codeShift = -1480151760 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        Object[] codeLabel = new Object[1];
        decode(codeSeed, "", "", "", codeShift, codeLabel);
        // getErrorCode must be non-null here, because its code is read without a check.
        message.append(((String) codeLabel[0]).intern()).append(e.getErrorCode().getCode());
        Object[] messageLabel = new Object[1];
        decode((char) (34164 - (ViewConfiguration.getLongPressTimeout() >> 16)), "", "", "",
            TextUtils.getTrimmedLength("") + 1137474862, messageLabel);
        message.append(((String) messageLabel[0]).intern()).append(e.getMessage());
        Object[] idLabel = new Object[1];
        decode((char) (37462 - TextUtils.indexOf("", "", 0, 0)), "", "", "",
            TextUtils.indexOf("", "", 0) + 1741274881, idLabel);
        message.append(((String) idLabel[0]).intern());
        Object[] mapperArgs = {dataChangedMapper};
        SecureLogManager.log(SecureLogLevel.ERROR, logTag,
            message.append(SecureLogManager.hashValue((String) DataChangedMapper.BuildConstants(mapperArgs,
                426746432, -426746432, System.identityHashCode(dataChangedMapper)))).toString());
      }
    });
  }

  private void getTokenStatus(String d1TokenId, D1Task.Callback<CardSettings> callback) {
    // listenDataChanged returns WalletCards for the token. The success path converts them into
    // both control and limit settings in logAndApply.
    paymentClient.listenDataChanged(d1TokenId, new DataChangedMapper.ProvisionCallback(callback) {
      private static char[] cipherTable = {};

      // Decodes an obfuscated string into out[0].
      private static void decode(int[] layout, boolean reverse, String flags, Object[] out) {
        byte[] bits = null;
        if (flags != null) {
          try {
            bits = flags.getBytes("");
          } catch (UnsupportedEncodingException e) {
            // A charset failure from getBytes is rethrown as an unchecked IllegalStateException,
            // so callers of decode need no checked-exception handling.
            throw new IllegalStateException(e);
          }
        }
        ByteCipherState state = new ByteCipherState();
        int start = layout[0];
        int length = layout[1];
        int shift = layout[2];
        int rotation = layout[3];
        char[] table = cipherTable;
        if (table != null) {
          int tableLength = table.length;
          char[] decoded = new char[tableLength];
          for (int i = 0; i < tableLength; i++) {
            // Each table entry is XORed with the constant and narrowed to a char in a fresh array,
            // which leaves the static table unchanged between calls.
            decoded[i] = (char) (int) (table[i] ^ 0xfe77f09bf53ef61dL);
          }
          table = decoded;
        }
        char[] chars = new char[length];
        System.arraycopy(table, start, chars, 0, length);
        if (bits != null) {
          char[] unpacked = new char[length];
          state.index = 0;
          char previous = '\0';
          while (state.index < length) {
            // Each unpacked value is twice the stored character, plus the flag bit, minus the
            // previous unpacked value. For example, stored 5, bit 1 and previous 3 give 5 * 2 + 1
            // - 3 = 8.
            if (bits[state.index] == 1) {
              unpacked[state.index] = (char) (chars[state.index] * 2 + 1 - previous);
            } else {
              unpacked[state.index] = (char) (chars[state.index] * 2 - previous);
            }
            previous = unpacked[state.index];
            state.index++;
          }
          chars = unpacked;
        }
        // Rotates left by rotation places. For length 5 and rotation 2, the characters abcde
        // become cdeab.
        if (rotation > 0) {
          char[] copy = new char[length];
          System.arraycopy(chars, 0, copy, 0, length);
          int split = length - rotation;
          System.arraycopy(copy, 0, chars, split, rotation);
          System.arraycopy(copy, rotation, chars, 0, split);
        }
        if (reverse) {
          char[] reversed = new char[length];
          state.index = 0;
          while (state.index < length) {
            reversed[state.index] = chars[length - state.index - 1];
            state.index++;
          }
          chars = reversed;
        }
        // The shift is applied last, after unpacking, rotation and reversal, so changing the order
        // of these steps would change the output.
        if (shift > 0) {
          state.index = 0;
          while (state.index < length) {
            chars[state.index] = (char) (chars[state.index] - shift);
            state.index++;
          }
        }
        out[0] = new String(chars);
      }

      @Override
      public void TapAndPayClient(Object result) {
        // The result is cast to WalletCards. Any other type fails with ClassCastException before
        // anything is logged.
        logAndApply((WalletCards) result);
      }

      // Logs the hashed token id at WARN, then builds a CardControlSettings from the PaymentCard
      // and a CardLimitSettings from the same WalletCards, and returns both together.
      private void logAndApply(WalletCards tokenInfo) {
        Object[] tag = new Object[1];
        decode(new int[]{}, false, "", tag);
        String logTag = ((String) tag[0]).intern();
        StringBuilder message = new StringBuilder();
        Object[] idLabel = new Object[1];
        decode(new int[]{}, false, "", idLabel);
        SecureLogManager.log(SecureLogLevel.WARN, logTag,
            message.append(((String) idLabel[0]).intern()).append(SecureLogManager.hashValue(d1TokenId))
                .toString());
        CardControlSettings control = new CardControlSettings();
        PaymentCard g = tokenInfo.getPaymentCard();
        // The online and abroad flags are copied even when null. Contactless, magnetic stripe and
        // ATM below are set only when the source is non-null, so a null there leaves the
        // CardControlSettings default in place.
        control.setOnlinePaymentEnabled(g.getUserInfoInitiated());
        if (g.getResultFlag() != null) {
          control.setContactlessEnabled(g.getResultFlag());
        }
        if (g.getBrandListener() != null) {
          control.setMagneticStripeEnabled(g.getBrandListener());
        }
        if (g.getBrandFlag() != null) {
          control.setATMWithdrawalEnabled(g.getBrandFlag());
        }
        control.setAbroadPaymentEnabled(g.getCardInfoUpdated());
        control.setDeniedCurrencyList(g.getTransactionInfoList());
        CardControlSettings.Geography geography = new CardControlSettings.Geography();
        List<CardControlSettings.Region> regionList = new ArrayList<>();
        // getSpayBrandList must be non-null because its size is read first. An empty list leaves
        // regionList empty, so the geography always carries a list, never null.
        if (g.getCardMetadata().getSpayBrandList().size() != 0) {
          for (String r : g.getCardMetadata().getSpayBrandList()) {
            regionList.add(CardControlSettings.Region.fromString(r));
          }
        }
        geography.setRegionList(regionList);
        // The country list is passed through as the card metadata holds it, with no copy and no
        // null check.
        geography.setCountryList(g.getCardMetadata().getInAppList());
        control.setGeography(geography);

        CardControlSettings.Merchant merchant = new CardControlSettings.Merchant();
        // getCardConditions must be non-null, because its three flags are read without a check.
        merchant.setGamblingMerchantEnabled(g.getCardConditions()
            .getResultInfoFlag());
        merchant.setAdultMerchantEnabled(g.getCardConditions().getInAppPaymentFlag());
        merchant.setRiskyMerchantEnabled(g.getCardConditions().getRequestFlag());
        control.setMerchant(merchant);
        // Limits are built from the same token info that produced the control settings, so both
        // halves of the result come from one client response.
        CardLimitSettings limit = toLimitSettings(tokenInfo);
        CardSettings result = new CardSettings(control, limit);
        callback.onSuccess(result);
      }

      // Logs the error code, the message and the hashed token id at ERROR, then converts the error
      // and forwards it.
      @Override
      public void onError(D1CException e) {
        Object[] tag = new Object[1];
        decode(new int[]{}, false, "", tag);
        String logTag = ((String) tag[0]).intern();
        StringBuilder message = new StringBuilder();
        Object[] codeLabel = new Object[1];
        decode(new int[]{}, false, "", codeLabel);
        message.append(((String) codeLabel[0]).intern()).append(e.getErrorCode().getCode());
        Object[] messageLabel = new Object[1];
        decode(new int[]{}, true, null, messageLabel);
        message.append(((String) messageLabel[0]).intern()).append(e.getMessage());
        Object[] idLabel = new Object[1];
        decode(new int[]{}, true, "", idLabel);
        SecureLogManager.log(SecureLogLevel.ERROR, logTag,
            message.append(((String) idLabel[0]).intern()).append(SecureLogManager.hashValue(d1TokenId))
                .toString());
        callback.onError(DataChangedMapper.toD1Exception(e));
      }
    });
  }

  private void replaceToken(String d1TokenId,
      StateReason stateReason,
      D1Task.Callback<String> callback) {
    // The reason's string form is parsed into a CardDetailsHolder.Brand, so each StateReason value
    // passed in must have a matching Brand.
    paymentClient.requestWithDetails(d1TokenId,
        CardDetailsHolder.Brand.parse(stateReason.toString()),
        new DataChangedMapper.ProvisionCallback(callback) {
          private static char[] cipherTable = {};

          // Decodes an obfuscated string into out[0].
          private static void decode(int[] layout, boolean reverse, String flags, Object[] out) {
            byte[] bits = null;
            if (flags != null) {
              try {
                bits = flags.getBytes("");
              } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
              }
            }
            ByteCipherState state = new ByteCipherState();
            int start = layout[0];
            int length = layout[1];
            int shift = layout[2];
            int rotation = layout[3];
            char[] table = cipherTable;
            if (table != null) {
              int tableLength = table.length;
              char[] decoded = new char[tableLength];
              for (int i = 0; i < tableLength; i++) {
                decoded[i] = (char) (int) (table[i] ^ 0xfe77f09bf53ef61dL);
              }
              table = decoded;
            }
            char[] chars = new char[length];
            System.arraycopy(table, start, chars, 0, length);
            if (bits != null) {
              char[] unpacked = new char[length];
              state.index = 0;
              char previous = '\0';
              while (state.index < length) {
                if (bits[state.index] == 1) {
                  unpacked[state.index] = (char) (chars[state.index] * 2 + 1 - previous);
                } else {
                  unpacked[state.index] = (char) (chars[state.index] * 2 - previous);
                }
                previous = unpacked[state.index];
                state.index++;
              }
              chars = unpacked;
            }
            if (rotation > 0) {
              char[] copy = new char[length];
              System.arraycopy(chars, 0, copy, 0, length);
              int split = length - rotation;
              System.arraycopy(copy, 0, chars, split, rotation);
              System.arraycopy(copy, rotation, chars, 0, split);
            }
            if (reverse) {
              char[] reversed = new char[length];
              state.index = 0;
              while (state.index < length) {
                reversed[state.index] = chars[length - state.index - 1];
                state.index++;
              }
              chars = reversed;
            }
            if (shift > 0) {
              state.index = 0;
              while (state.index < length) {
                chars[state.index] = (char) (chars[state.index] - shift);
                state.index++;
              }
            }
            out[0] = new String(chars);
          }

          @Override
          public void TapAndPayClient(Object result) {
            // The new token id arrives as Object and is cast to String. It is logged as a success
            // before the caller receives it.
            String tokenId = (String) result;
            logSuccess();
            callback.onSuccess(tokenId);
          }

          // The WARN line carries the hashed original d1TokenId, not the new id returned by the
          // client.
          private void logSuccess() {
            Object[] tag = new Object[1];
            decode(new int[]{}, true, "", tag);
            String logTag = ((String) tag[0]).intern();
            StringBuilder message = new StringBuilder();
            Object[] idLabel = new Object[1];
            decode(new int[]{}, true, "", idLabel);
            SecureLogManager.log(SecureLogLevel.WARN, logTag,
                message.append(((String) idLabel[0]).intern()).append(SecureLogManager.hashValue(d1TokenId))
                    .toString());
          }

          @Override
          public void onError(D1CException e) {
            // Logging first and forwarding second matches the other workers, so the log order is
            // the same on every failure path.
            logError(e);
            callback.onError(DataChangedMapper.toD1Exception(e));
          }

          private void logError(D1CException e) {
            Object[] tag = new Object[1];
            decode(new int[]{}, true, "", tag);
            String logTag = ((String) tag[0]).intern();
            StringBuilder message = new StringBuilder();
            Object[] codeLabel = new Object[1];
            decode(new int[]{}, false, "", codeLabel);
            message.append(((String) codeLabel[0]).intern()).append(e.getErrorCode().getCode());
            Object[] messageLabel = new Object[1];
            decode(new int[]{}, true, "", messageLabel);
            message.append(((String) messageLabel[0]).intern()).append(e.getMessage());
            Object[] idLabel = new Object[1];
            decode(new int[]{}, true, "", idLabel);
            SecureLogManager.log(SecureLogLevel.ERROR, logTag,
                message.append(((String) idLabel[0]).intern()).append(SecureLogManager.hashValue(d1TokenId))
                    .toString());
          }
        });
  }

  private void setSuspendedState(String d1TokenId, D1Task.Callback<Void> callback) {
    // remove is the client call behind suspendCard. Success carries no data and the caller gets
    // null.
    paymentClient.remove(d1TokenId, new DataChangedMapper.ProvisionCallback(callback) {
      private static char[] cipherTable = {};
      // Combined with the fixed constant at decode time to form the value subtracted from each
      // table entry.
      private static int cipherOffset = 1221768967;
      // Neither flag is reassigned anywhere in this class, so with both true the byte branch
      // always runs and the char and int branches are never reached.
      private static boolean useChars = true;
      private static boolean useBytes = true;

      // Decodes an obfuscated string into out[0].
      private static void decode(String text, int[] codes, int offset, String encoded, Object[] out) {
        byte[] bytes = null;
        if (encoded != null) {
          try {
            bytes = encoded.getBytes("");
          } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
          }
        }
        char[] chars = text != null ? text.toCharArray() : null;
        LookupState state = new LookupState();
        char[] table = cipherTable;
        if (table != null) {
          int tableLength = table.length;
          char[] decoded = new char[tableLength];
          for (int i = 0; i < tableLength; i++) {
            decoded[i] = (char) (int) (table[i] ^ 0x97a324548d2b771L);
          }
          table = decoded;
        }
        // Only the low 32 bits of the XOR are kept by the int cast, and that value is subtracted
        // from every table entry that is read.
        int key = (int) (0x97a324548d2b771L ^ cipherOffset);
        if (useBytes) {
          state.length = bytes.length;
          char[] result = new char[state.length];
          state.index = 0;
          while (state.index < state.length) {
            // Index 0 reads the last byte. For a three-byte input, result[0] comes from bytes[2].
            // With bytes[2] of 10 and an offset of 5, it is table[15] minus key.
            result[state.index] = (char) (table[bytes[state.length - 1 - state.index] + offset] - key);
            state.index++;
          }
          out[0] = new String(result);
          return;
        }
        if (useChars) {
          state.length = chars.length;
          char[] result = new char[state.length];
          state.index = 0;
          while (state.index < state.length) {
            result[state.index] = (char) (table[chars[state.length - 1 - state.index] - offset] - key);
            state.index++;
          }
          out[0] = new String(result);
          return;
        }
        state.length = codes.length;
        char[] result = new char[state.length];
        state.index = 0;
        while (state.index < state.length) {
          result[state.index] = (char) (table[codes[state.length - 1 - state.index] - offset] - key);
          state.index++;
        }
        out[0] = new String(result);
      }

      // Logs before notifying, and delivers null because suspension has no result value.
      @Override
      public void TapAndPayClient(Object result) {
        logSuccess();
        callback.onSuccess(null);
      }

      private void logSuccess() {
        Object[] tag = new Object[1];
        decode(null, null, 127 - (ViewConfiguration.getJumpTapTimeout() >> 16), "", tag);
        String logTag = ((String) tag[0]).intern();
        StringBuilder message = new StringBuilder();
        Object[] idLabel = new Object[1];
        decode(null, null, Color.argb(0, 0, 0, 0) + 127, "", idLabel);
        SecureLogManager.log(SecureLogLevel.WARN, logTag,
            message.append(((String) idLabel[0]).intern()).append(SecureLogManager.hashValue(d1TokenId))
                .toString());
      }

      // Same log layout as the other workers: tag, code label and code, message label and message,
      // then the hashed token id.
      @Override
      public void onError(D1CException e) {
        Object[] tag = new Object[1];
        decode(null, null, 127 - (ViewConfiguration.getWindowTouchSlop() >> 8), "", tag);
        String logTag = ((String) tag[0]).intern();
        StringBuilder message = new StringBuilder();
        Object[] codeLabel = new Object[1];
        decode(null, null, (ViewConfiguration.getTouchSlop() >> 8) + 127, "", codeLabel);
        message.append(((String) codeLabel[0]).intern()).append(e.getErrorCode().getCode());
        Object[] messageLabel = new Object[1];
        decode(null, null, 126 - TextUtils.lastIndexOf("", '0', 0, 0), "", messageLabel);
        message.append(((String) messageLabel[0]).intern()).append(e.getMessage());
        Object[] idLabel = new Object[1];
        decode(null, null, 127 - TextUtils.getOffsetBefore("", 0), "", idLabel);
        SecureLogManager.log(SecureLogLevel.ERROR, logTag,
            message.append(((String) idLabel[0]).intern()).append(SecureLogManager.hashValue(d1TokenId))
                .toString());
        callback.onError(DataChangedMapper.toD1Exception(e));
      }
    });
  }

  private void setActiveState(String d1TokenId, D1Task.Callback<Void> callback) {
    // fetchNetwork is the client call behind resumeCard. The result is ignored and the caller gets
    // null.
    paymentClient.fetchNetwork(d1TokenId, new DataChangedMapper.ProvisionCallback(callback) {
      private static long cipherKey = -1167407089622016798L;

      // Decodes an obfuscated string into out[0].
      private static void decode(String encoded, int offset, Object[] out) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        CharIndexState state = new CharIndexState();
        char[] decoded = CharIndexState.TapAndPayCardNetwork(cipherKey ^ 0xc46f8b5fe2422929L, chars, offset);
        state.showUpdateServiceSheet = 4;
        while (state.showUpdateServiceSheet < decoded.length) {
          state.keyIndex = state.showUpdateServiceSheet - 4;
          decoded[state.showUpdateServiceSheet] = (char) (int) (decoded[state.showUpdateServiceSheet]
              ^ decoded[state.showUpdateServiceSheet % 4]
              ^ state.keyIndex * (cipherKey ^ 0xc46f8b5fe2422929L));
          state.showUpdateServiceSheet++;
        }
        out[0] = new String(decoded, 4, decoded.length - 4);
      }

      @Override
      public void TapAndPayClient(Object result) {
        logSuccess();
        callback.onSuccess(null);
      }

      private void logSuccess() {
        Object[] tag = new Object[1];
        decode("", -(byte) KeyEvent.getModifierMetaStateMask(), tag);
        String logTag = ((String) tag[0]).intern();
        StringBuilder message = new StringBuilder();
        Object[] idLabel = new Object[1];
        decode("", -ImageFormat.getBitsPerPixel(0), idLabel);
        SecureLogManager.log(SecureLogLevel.WARN, logTag,
            message.append(((String) idLabel[0]).intern()).append(SecureLogManager.hashValue(d1TokenId))
                .toString());
      }

      // Four labels are decoded and joined with the error code, the message and the hashed token
      // id, then logged at ERROR before the error is forwarded.
      @Override
      public void onError(D1CException e) {
        long threadTime = SystemClock.currentThreadTimeMillis();
        int tagOffset = threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1;
        Object[] tag = new Object[1];
        decode("", tagOffset, tag);
        String logTag = ((String) tag[0]).intern();
        StringBuilder message = new StringBuilder();
        Object[] codeLabel = new Object[1];
        decode("", 1 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), codeLabel);
        message.append(((String) codeLabel[0]).intern()).append(e.getErrorCode().getCode());
        Object[] messageLabel = new Object[1];
        decode("", 1 - ExpandableListView.getPackedPositionType(0L), messageLabel);
        message.append(((String) messageLabel[0]).intern()).append(e.getMessage());
        Object[] idLabel = new Object[1];
        decode("", 1 - KeyEvent.keyCodeFromString(""), idLabel);
        SecureLogManager.log(SecureLogLevel.ERROR, logTag,
            message.append(((String) idLabel[0]).intern()).append(SecureLogManager.hashValue(d1TokenId))
                .toString());
        callback.onError(DataChangedMapper.toD1Exception(e));
      }
    });
  }

  private void getEnvironment(String d1TokenId,
      D1Task.Callback<List<CardTransactionRecord>> callback) {
    // Uses a plain D1CCallback rather than ProvisionCallback, so this callback must call the
    // caller's callback itself on both paths.
    paymentClient.client(d1TokenId, new D1CCallback() {
      private static long cipherKey = 8556291151533099959L;

      // Decodes an obfuscated string into out[0].
      private static void decode(String encoded, int offset, Object[] out) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        CharIndexState state = new CharIndexState();
        char[] decoded = CharIndexState.TapAndPayCardNetwork(cipherKey ^ 0xc46f8b5fe2422929L, chars, offset);
        state.showUpdateServiceSheet = 4;
        while (state.showUpdateServiceSheet < decoded.length) {
          state.keyIndex = state.showUpdateServiceSheet - 4;
          decoded[state.showUpdateServiceSheet] = (char) (int) (decoded[state.showUpdateServiceSheet]
              ^ decoded[state.showUpdateServiceSheet % 4]
              ^ state.keyIndex * (cipherKey ^ 0xc46f8b5fe2422929L));
          state.showUpdateServiceSheet++;
        }
        out[0] = new String(decoded, 4, decoded.length - 4);
      }

      @Override
      public void onSuccess(Object result) {
        // The result must be a LayoutPolicy. Its entries are converted in the order
        // initiateSession returns them, and no entries give an empty list.
        LayoutPolicy policy = (LayoutPolicy) result;
        logSuccess();
        List<CardTransactionRecord> recordList = new ArrayList<>();
        for (LayoutPolicy.Entry d : policy.initiateSession()) {
          // An exception thrown by toTransactionRecord escapes onSuccess, and the caller's
          // callback is then never called.
          recordList.add(toTransactionRecord(d));
        }
        callback.onSuccess(recordList);
      }

      private void logSuccess() {
        Object[] tag = new Object[1];
        decode("", ViewConfiguration.getScrollBarFadeDuration() >> 16, tag);
        String logTag = ((String) tag[0]).intern();
        StringBuilder message = new StringBuilder();
        Object[] idLabel = new Object[1];
        decode("", Drawable.resolveOpacity(0, 0), idLabel);
        SecureLogManager.log(SecureLogLevel.WARN, logTag,
            message.append(((String) idLabel[0]).intern()).append(SecureLogManager.hashValue(d1TokenId))
                .toString());
      }

      // Logs first, then forwards the error converted to a D1Exception.
      @Override
      public void onError(D1CException e) {
        logError(e);
        callback.onError(DataChangedMapper.toD1Exception(e));
      }

      private void logError(D1CException e) {
        Object[] tag = new Object[1];
        decode("", ViewConfiguration.getScrollDefaultDelay() >> 16, tag);
        String logTag = ((String) tag[0]).intern();
        StringBuilder message = new StringBuilder();
        Object[] codeLabel = new Object[1];
        decode("", TextUtils.getCapsMode("", 0, 0), codeLabel);
        message.append(((String) codeLabel[0]).intern()).append(e.getErrorCode().getCode());
        long elapsedNanos = SystemClock.elapsedRealtimeNanos();
        int messageOffset = (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1) - 1;
        Object[] messageLabel = new Object[1];
        decode("", messageOffset, messageLabel);
        message.append(((String) messageLabel[0]).intern()).append(e.getMessage());
        Object[] idLabel = new Object[1];
        decode("", TextUtils.getTrimmedLength(""), idLabel);
        SecureLogManager.log(SecureLogLevel.ERROR, logTag,
            message.append(((String) idLabel[0]).intern()).append(SecureLogManager.hashValue(d1TokenId))
                .toString());
      }
    });
  }

  /**
   * Translates CardControlSettings into a PaymentCard and sends it with sendRequest. The value
   * returned by the client on success is ignored.
   */
  private void applyControlSettings(String d1TokenId, CardControlSettings settings,
      D1Task.Callback<Void> callback) {

    // Abroad payments disabled: geography restrictions are cleared.
    if (settings.isAbroadPaymentEnabled() != null && !settings.isAbroadPaymentEnabled()) {
      // A null isAbroadPaymentEnabled skips this block. When geography is present the caller's
      // lists are replaced, which changes the object that updateCardControlSettings later caches.
      if (settings.getGeography() != null) {
        settings.getGeography().setCountryList(new ArrayList<>());
        settings.getGeography().setRegionList(new ArrayList<>());
      }
    }

    PaymentRequest request1 = new PaymentRequest();
    PaymentCard card1 = new PaymentCard();
    // Boolean flags are copied as they are, nulls included, so an unset field in the settings
    // stays unset in the request.
    card1.setUserInfoInitiated(settings.isOnlinePaymentEnabled());
    card1.setResultFlag(settings.isContactlessEnabled());
    card1.setBrandListener(settings.isMagneticStripeEnabled());
    card1.setBrandFlag(settings.isATMWithdrawalEnabled());
    card1.setCardInfoUpdated(settings.isAbroadPaymentEnabled());
    card1.setTransactionInfoList(settings.getDeniedCurrencyList());
    CardControlSettings.Geography geography = settings.getGeography();
    // Without geography no CardMetadata2 is attached at all. With geography but no region list,
    // only the country list is set.
    if (geography != null) {
      PaymentCard.CardMetadata2 g = new PaymentCard.CardMetadata2();
      if (geography.getRegionList() != null) {
        List<String> newRegionList = new ArrayList<>();
        for (CardControlSettings.Region region : geography.getRegionList()) {
          // Null region entries are kept as null strings rather than dropped, so the list keeps
          // the same length and order.
          newRegionList.add(region == null ? null : region.toString());
        }
        g.setSpayBrandList(newRegionList);
      }
      g.setInAppList(geography.getCountryList());
      card1.setCardMetadata(g);
    }
    CardControlSettings.Merchant merchant = settings.getMerchant();
    // Without merchant settings the request carries no CardConditions, so the client receives no
    // merchant flags.
    if (merchant != null) {
      PaymentCard.CardConditions g = new PaymentCard.CardConditions();
      g.setResultInfoFlag(merchant.isGamblingMerchantEnabled());
      g.setInAppPaymentFlag(merchant.isAdultMerchantEnabled());
      g.setRequestFlag(merchant.isRiskyMerchantEnabled());
      card1.setCardConditions(g);
    }
    request1.TapAndPay(card1);
    paymentClient.sendRequest(d1TokenId, request1, new D1CCallback() {
      private static char[] cipherTable = {};
      private static long cipherKey = 7610119381623749939L;

      // Decodes an obfuscated string into out[0].
      private static void decode(int start, int length, char seed, Object[] out) {
        LongXorState state = new LongXorState();
        long[] values = new long[length];
        state.showUpdateServiceSheet = 0;
        while (state.showUpdateServiceSheet < length) {
          values[state.showUpdateServiceSheet] = (char) (int) (cipherTable[state.showUpdateServiceSheet + start]
              ^ 0x42b46b3852b0abdeL) ^ state.showUpdateServiceSheet * (0x42b46b3852b0abdeL ^ cipherKey)
              ^ seed;
          state.showUpdateServiceSheet++;
        }
        char[] chars = new char[length];
        state.showUpdateServiceSheet = 0;
        while (state.showUpdateServiceSheet < length) {
          chars[state.showUpdateServiceSheet] = (char) (int) values[state.showUpdateServiceSheet];
          state.showUpdateServiceSheet++;
        }
        out[0] = new String(chars);
      }

      @Override
      public void onSuccess(Object result) {
        // The name aside, this only logs the success line and then completes the caller's
        // callback.
        setOrderNumber();
      }

      private void setOrderNumber() {
        Object[] tag = new Object[1];
        decode(ViewConfiguration.getFadingEdgeLength() >> 16, (ViewConfiguration.getLongPressTimeout() >> 16) + 7,
            (char) (20943 - MotionEvent.axisFromString("")), tag);
        String logTag = ((String) tag[0]).intern();
        StringBuilder message = new StringBuilder();
        int idStart = 7 - View.MeasureSpec.getMode(0);
        int idLength = 9 - View.resolveSizeAndState(0, 0, 0);
        float maxVolume = AudioTrack.getMaxVolume();
        char idSeed = (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
        Object[] idLabel = new Object[1];
        decode(idStart, idLength, idSeed, idLabel);
        SecureLogManager.log(SecureLogLevel.WARN, logTag,
            message.append(((String) idLabel[0]).intern()).append(SecureLogManager.hashValue(d1TokenId))
                .toString());
        // Completion comes after logging, so an exception while logging would leave the caller
        // without a result.
        callback.onSuccess(null);
      }

      @Override
      public void onError(D1CException e) {
        logError(e);
        callback.onError(DataChangedMapper.toD1Exception(e));
      }

      // The tag and three labels are decoded with their own start, length and seed values. The
      // message joins them with the error code, the error message and the hashed token id.
      private void logError(D1CException e) {
        int tagStart = KeyEvent.normalizeMetaState(0);
        int tagLength = TextUtils.getOffsetBefore("", 0) + 7;
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        char tagSeed = (char) (20944 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
        Object[] tag = new Object[1];
        decode(tagStart, tagLength, tagSeed, tag);
        String logTag = ((String) tag[0]).intern();
        StringBuilder message = new StringBuilder();
        Object[] codeLabel = new Object[1];
        decode((byte) KeyEvent.getModifierMetaStateMask() + 17,
            (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 7,
            (char) (ViewConfiguration.getDoubleTapTimeout() >> 16), codeLabel);
        message.append(((String) codeLabel[0]).intern()).append(e.getErrorCode().getCode());
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int messageStart = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 22;
        int messageLength = 1 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        long uptime = SystemClock.uptimeMillis();
        char messageSeed = (char) (10817 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1));
        Object[] messageLabel = new Object[1];
        decode(messageStart, messageLength, messageSeed, messageLabel);
        message.append(((String) messageLabel[0]).intern()).append(e.getMessage());
        Object[] idLabel = new Object[1];
        decode((android.os.Process.myTid() >> 22) + 24, 1 - (ViewConfiguration.getTapTimeout() >> 16),
            (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 14748), idLabel);
        SecureLogManager.log(SecureLogLevel.ERROR, logTag,
            message.append(((String) idLabel[0]).intern()).append(SecureLogManager.hashValue(d1TokenId))
                .toString());
      }
    });

  }

  /**
   * Maps one LayoutPolicy entry field by field. The type, status and initiating party are parsed
   * from toString, so those getters, and brand, must be non-null.
   */
  private static CardTransactionRecord toTransactionRecord(LayoutPolicy.Entry r) {
    String il =  r.ISPaymentManager();
    CardTransactionRecord.TransactionType tT = CardTransactionRecord.TransactionType
        .fromString(r.updateAmount().toString());
    String ti = r.ISPaymentCallbackStubProxy();
    CardTransactionRecord.TransactionStatus tS = CardTransactionRecord.TransactionStatus
        .fromString(r.invalidAddress().toString());
    String ft = r.onCardInfoChanged() != null ? r.onCardInfoChanged() : null;
    String fS = r.onFailPayment() != null ? r.onFailPayment() : null;
    CardTransactionRecord.Amount at = new CardTransactionRecord.Amount(r.onApproveTransaction(),
        r.onAddressInfoChanged());
    // The converted and billing amounts are built only when their value is present. longValue
    // unboxes the value, and a missing value gives a null Amount rather than zero.
    CardTransactionRecord.Amount ct = r.ISPaymentCallbackDefault() != null
        ? new CardTransactionRecord.Amount(r.ISPaymentCallbackDefault().longValue(),
        r.cardholderCurrency()) : null;
    CardTransactionRecord.Amount bt = r.CardInfoBrand1() != null
        ? new CardTransactionRecord.Amount(r.CardInfoBrand1().longValue(),
        r.CardInfoBuilder()) : null;
    Double rdt = r.ISPaymentCallback() != null ? r.ISPaymentCallback() : null;
    LayoutPolicy.Entry.Section merchant = r.brand();
    // The six merchant fields are passed in positional order, so reordering the getters here would
    // silently swap merchant attributes.
    CardTransactionRecord.Merchant m = new CardTransactionRecord.Merchant(
        merchant.PaymentInfoAddress(),
        merchant.PaymentInfo1(),
        merchant.PaymentInfo(),
        merchant.ISPaymentManagerStubProxy(),
        merchant.ISPaymentManagerStub(),
        merchant.ISPaymentManagerDefault()
    );
    String rI = r.convert();
    String ri = r.CardInfo1();
    String a = r.ISEnrollmentManagerStubProxy();
    String wa = r.CardInfoBrand();
    Boolean iN = r.enrollCard();
    Boolean wS = r.setBinder();
    Boolean iL = r.ISEnrollmentManagerDefault();
    Boolean iS = r.ISEnrollmentManagerStub();
    CardTransactionRecord.InitiatingParty party = CardTransactionRecord
        .InitiatingParty.fromString(r.setSEnrollmentCallback().toString());
    // The constructor is positional, so the argument order here must match CardTransactionRecord's
    // parameter order exactly.
    return new CardTransactionRecord(il, tT, ti, tS, ft, fS, at, ct, bt, rdt, m, rI, ri, wa,
        a, iN, wS, iL, iS, party);
  }

  /**
   * The label comes from the token info. Secondary controls feed the purchase limits and primary
   * controls feed the withdrawal limits. A missing control set leaves all four limits of that kind
   * unset.
   */
  private CardLimitSettings toLimitSettings(WalletCards tI) {
    CardLimitSettings limitSettings = new CardLimitSettings(tI.getTokenInfo()
        .getLabel());
    WalletCards.ControlSet controlSetForPurchase = tI.getTokenInfo().getSecondaryControls();
    if (controlSetForPurchase != null) {
      applyPurchaseLimits(controlSetForPurchase, limitSettings);
    }
    WalletCards.ControlSet controlSetForWithdrawal = tI.getTokenInfo().getPrimaryControls();
    if (controlSetForWithdrawal != null) {
      applyWithdrawalLimits(controlSetForWithdrawal, limitSettings);
    }
    return limitSettings;
  }

  /**
   * Each period is filled only when its source object exists. The daily limit is built with null
   * period type and null second field, while weekly, monthly and yearly parse their period type
   * from getUpdateTitle.
   */
  private static void applyPurchaseLimits(WalletCards.ControlSet controlSetForPurchase,
      CardLimitSettings limitSettings) {
    if (controlSetForPurchase.getKey() != null) {
      limitSettings.setDailyPurchaseLimit(new CardLimitSettings.PurchaseLimit(
          null,
          null,
          controlSetForPurchase.getKey().getAmountConstants(),
          controlSetForPurchase.getKey().getUpdateValue(),
          controlSetForPurchase.getKey().getAddItem()
      ));
    }
    // getExtrasBuilder holds the weekly values, getExtras the monthly and getBoxExtra the yearly.
    // The withdrawal mapping below uses the same pairing.
    if (controlSetForPurchase.getExtrasBuilder() != null) {
      limitSettings.setWeeklyPurchaseLimit(new CardLimitSettings.PurchaseLimit(
          CardLimitSettings.PeriodType.fromString(controlSetForPurchase
              .getExtrasBuilder()
              .getUpdateTitle()),
          controlSetForPurchase.getExtrasBuilder().getAddControl(),
          controlSetForPurchase.getExtrasBuilder().getAmountConstants(),
          controlSetForPurchase.getExtrasBuilder().getUpdateValue(),
          controlSetForPurchase.getExtrasBuilder().getAddItem()
      ));
    }
    if (controlSetForPurchase.getExtras() != null) {
      limitSettings.setMonthlyPurchaseLimit(new CardLimitSettings.PurchaseLimit(
          CardLimitSettings.PeriodType.fromString(controlSetForPurchase
              .getExtras()
              .getUpdateTitle()),
          controlSetForPurchase.getExtras().getAddControl(),
          controlSetForPurchase.getExtras().getAmountConstants(),
          controlSetForPurchase.getExtras().getUpdateValue(),
          controlSetForPurchase.getExtras().getAddItem()
      ));
    }
    if (controlSetForPurchase.getBoxExtra() != null) {
      limitSettings.setYearlyPurchaseLimit(new CardLimitSettings.PurchaseLimit(
          CardLimitSettings.PeriodType.fromString(controlSetForPurchase
              .getBoxExtra()
              .getUpdateTitle()),
          controlSetForPurchase.getBoxExtra().getAddControl(),
          controlSetForPurchase.getBoxExtra().getAmountConstants(),
          controlSetForPurchase.getBoxExtra().getUpdateValue(),
          controlSetForPurchase.getBoxExtra().getAddItem()
      ));
    }
  }

  /**
   * Mirrors applyPurchaseLimits field for field, but writes WithdrawalLimit objects into the
   * withdrawal setters.
   */
  private static void applyWithdrawalLimits(WalletCards.ControlSet controlSetForWithdrawal,
      CardLimitSettings limitSettings) {
    if (controlSetForWithdrawal.getKey() != null) {
      limitSettings.setDailyWithdrawalLimit(new CardLimitSettings.WithdrawalLimit(
          null,
          null,
          controlSetForWithdrawal.getKey().getAmountConstants(),
          controlSetForWithdrawal.getKey().getUpdateValue(),
          controlSetForWithdrawal.getKey().getAddItem()
      ));
    }
    if (controlSetForWithdrawal.getExtrasBuilder() != null) {
      limitSettings.setWeeklyWithdrawalLimit(new CardLimitSettings.WithdrawalLimit(
          CardLimitSettings.PeriodType.fromString(controlSetForWithdrawal
              .getExtrasBuilder()
              .getUpdateTitle()),
          controlSetForWithdrawal.getExtrasBuilder().getAddControl(),
          controlSetForWithdrawal.getExtrasBuilder().getAmountConstants(),
          controlSetForWithdrawal.getExtrasBuilder().getUpdateValue(),
          controlSetForWithdrawal.getExtrasBuilder().getAddItem()
      ));
    }
    if (controlSetForWithdrawal.getExtras() != null) {
      limitSettings.setMonthlyWithdrawalLimit(new CardLimitSettings.WithdrawalLimit(
          CardLimitSettings.PeriodType.fromString(controlSetForWithdrawal
              .getExtras()
              .getUpdateTitle()),
          controlSetForWithdrawal.getExtras().getAddControl(),
          controlSetForWithdrawal.getExtras().getAmountConstants(),
          controlSetForWithdrawal.getExtras().getUpdateValue(),
          controlSetForWithdrawal.getExtras().getAddItem()
      ));
    }
    if (controlSetForWithdrawal.getBoxExtra() != null) {
      limitSettings.setYearlyWithdrawalLimit(new CardLimitSettings.WithdrawalLimit(
          CardLimitSettings.PeriodType.fromString(controlSetForWithdrawal
              .getBoxExtra()
              .getUpdateTitle()),
          controlSetForWithdrawal.getBoxExtra().getAddControl(),
          controlSetForWithdrawal.getBoxExtra().getAmountConstants(),
          controlSetForWithdrawal.getBoxExtra().getUpdateValue(),
          controlSetForWithdrawal.getBoxExtra().getAddItem()
      ));
    }
  }

  /**
   * Returns a section even when no limits are set. A period is included only when both the limit
   * object and its getLimit value are non-null.
   */
  private static PaymentRequest.ValueSection buildWithdrawalRequest(CardLimitSettings limitSettings) {
    PaymentRequest.ValueSection d = new PaymentRequest.ValueSection();
    PaymentRequest.ValueField day = new PaymentRequest.ValueField();
    if (limitSettings.getDailyWithdrawalLimit() != null
        && limitSettings.getDailyWithdrawalLimit().getLimit() != null) {
      day.TapAndPay(limitSettings.getDailyWithdrawalLimit().getLimit());
      // Day goes through getClient, week through TapAndPay, month through TapAndPayCardNetwork and
      // year through BuildConstants. buildPurchaseRequest uses the same mapping, so the two stay
      // aligned.
      d.getClient(day);
    }
    PaymentRequest.ValueField week = new PaymentRequest.ValueField();
    if (limitSettings.getWeeklyWithdrawalLimit() != null
        && limitSettings.getWeeklyWithdrawalLimit().getLimit() != null) {
      week.TapAndPay(limitSettings.getWeeklyWithdrawalLimit().getLimit());
      d.TapAndPay(week);
    }
    PaymentRequest.ValueField month = new PaymentRequest.ValueField();
    if (limitSettings.getMonthlyWithdrawalLimit() != null
        && limitSettings.getMonthlyWithdrawalLimit().getLimit() != null) {
      month.TapAndPay(limitSettings.getMonthlyWithdrawalLimit().getLimit());
      d.TapAndPayCardNetwork(month);
    }
    PaymentRequest.ValueField year = new PaymentRequest.ValueField();
    if (limitSettings.getYearlyWithdrawalLimit() != null
        && limitSettings.getYearlyWithdrawalLimit().getLimit() != null) {
      year.TapAndPay(limitSettings.getYearlyWithdrawalLimit().getLimit());
      d.BuildConstants(year);
    }
    return d;
  }

  /**
   * Same structure as buildWithdrawalRequest, applied to the purchase limits. A period whose limit
   * amount is null is left out of the request rather than sent empty.
   */
  private static PaymentRequest.ValueSection buildPurchaseRequest(CardLimitSettings limitSettings) {
    PaymentRequest.ValueSection d = new PaymentRequest.ValueSection();
    PaymentRequest.ValueField day = new PaymentRequest.ValueField();
    if (limitSettings.getDailyPurchaseLimit() != null
        && limitSettings.getDailyPurchaseLimit().getLimit() != null) {
      day.TapAndPay(limitSettings.getDailyPurchaseLimit().getLimit());
      d.getClient(day);
    }
    PaymentRequest.ValueField week = new PaymentRequest.ValueField();
    if (limitSettings.getWeeklyPurchaseLimit() != null
        && limitSettings.getWeeklyPurchaseLimit().getLimit() != null) {
      week.TapAndPay(limitSettings.getWeeklyPurchaseLimit().getLimit());
      d.TapAndPay(week);
    }
    PaymentRequest.ValueField month = new PaymentRequest.ValueField();
    if (limitSettings.getMonthlyPurchaseLimit() != null
        && limitSettings.getMonthlyPurchaseLimit().getLimit() != null) {
      month.TapAndPay(limitSettings.getMonthlyPurchaseLimit().getLimit());
      d.TapAndPayCardNetwork(month);
    }
    PaymentRequest.ValueField year = new PaymentRequest.ValueField();
    if (limitSettings.getYearlyPurchaseLimit() != null
        && limitSettings.getYearlyPurchaseLimit().getLimit() != null) {
      year.TapAndPay(limitSettings.getYearlyPurchaseLimit().getLimit());
      d.BuildConstants(year);
    }
    return d;
  }
}
