package com.galtador.welrotec.d1.card;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.D1Task;
import com.galtador.welrotec.d1.card.cardservice.OngoingOperation;
import com.galtador.welrotec.d1.card.cardservice.StateReason;
import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;
import com.galtador.welrotec.securelog.SecureLogLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import util.payment.CardDetails2;
import util.payment.CardEntry;
import util.payment.ui.DataChangedMapper;
import util.async.AsyncExecutor;
import util.codec9.BitPermuter;
import util.d1.core.securelog.SecureLogManager;

public final class CardMetadata {

    private final Scheme scheme;
    private final String last4Pan;
    private String expiryDate;
    private State state;
    private OngoingOperation ongoingOperation;
    private StateReason stateReason;
    private CardDetails2 internalCardMetaData;


    /**
     * Constructor for CardMetadata.
     * @param scheme card scheme.
     * @param last4Pan last4 digit of card.
     * @param expiryDate expiry date.
     * @param state state of card.
     * @param stateReason reason for card status.
     * @param ongoingOperation operation performing on card.
     * */
    public CardMetadata(final Scheme scheme,
                        final String last4Pan,
                        final String expiryDate,
                        final State state,
                        final StateReason stateReason,
                        final OngoingOperation ongoingOperation)
    {
        this.scheme = scheme;
        this.last4Pan = last4Pan;
        this.expiryDate = expiryDate;
        this.state = state;
        this.stateReason = stateReason;
        this.ongoingOperation = ongoingOperation;
    }

    /**
     * Constructor for CardMetadata.
     * @param scheme card scheme.
     * @param last4Pan last4 digit of card.
     * @param expiryDate expiry date.
     * @param state state of card.
     * */
    public CardMetadata(final Scheme scheme,
                        final String last4Pan,
                        final String expiryDate,
                        final State state)
    {
        this.scheme = scheme;
        this.last4Pan = last4Pan;
        this.expiryDate = expiryDate;
        this.state = state;
    }

    /**
     * Constructor for CardMetadata.
     * @param scheme card scheme.
     * @param last4Pan last4 digit of card.
     * */
    public CardMetadata(final Scheme scheme,
                        final String last4Pan)
    {
        this.scheme = scheme;
        this.last4Pan = last4Pan;
    }

    /**
     * Returns the card scheme.
     * @return the card scheme.
     * @see com.galtador.welrotec.d1.card.Scheme
     */
    public final Scheme getScheme()
    {
        return scheme;
    }

    /**
     * Returns the last4 digits of the PAN.
     * @return the last4 digits of the PAN.
     */
    public final String getLast4Pan()
    {
        return last4Pan;
    }

    /**
     * Returns the card expiration date.
     * @return the card expiration date.
     */
    public final String getExpiryDate()
    {
        return expiryDate;
    }

    /**
     * Returns the card state.
     * @return the card state.
     * @see com.galtador.welrotec.d1.card.State
     */
    public final State getState()
    {
        return state;
    }

    /**
     * Returns the card operation.
     * @return the card operation being performed on the current card.
     * @see com.galtador.welrotec.d1.card.cardservice.OngoingOperation
     */
    public final OngoingOperation getOngoingOperation() { return ongoingOperation; }

    /**
     * Returns the stateReason.
     * @return the {@link StateReason}.
     */
    public final StateReason getStateReason() { return stateReason; }



    /**
     *
     * @param internalCardMetaData internal card meta data object (from core)
     */
    public final void setInternalCardMetaData(CardDetails2 internalCardMetaData) {
        this.internalCardMetaData = internalCardMetaData;
    }


    /**
     * Get a list of assets.
     */
    public final void getAssetList(final D1Task.Callback<List<CardAsset>> callback) {

        AsyncExecutor.requireNonEmpty(callback);

        D1CCallback<List<CardEntry>> d1cCallback = new D1CCallback<List<CardEntry>>() {
            private static final long DECODE_KEY = 3997576815435862898L;

            // Decodes an obfuscated string constant; the first four decoded chars are the key stream seed.
            private String decodeString(final String encoded, final int offset) {
                char[] chars = encoded != null ? encoded.toCharArray() : null;
                BitPermuter state = new BitPermuter();
                char[] decoded = BitPermuter.decode(DECODE_KEY ^ 0xc46f8b5fe2422929L, chars, offset);
                state.index = 4;
                while (state.index < decoded.length) {
                    state.position = state.index - 4;
                    decoded[state.index] = (char) (int) (decoded[state.index]
                            ^ decoded[state.index % 4]
                            ^ state.position * (DECODE_KEY ^ 0xc46f8b5fe2422929L));
                    state.index++;
                }
                return new String(decoded, 4, decoded.length - 4);
            }

            @Override
            public void onSuccess(final List<CardEntry> assets) {
                /* Capture security event */
                String tag = decodeString("", 1 - (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern();
                SecureLogManager.log(
                        SecureLogLevel.WARN,
                        tag,
                        decodeString("", View.resolveSizeAndState(0, 0, 0) + 1).intern()
                                + SecureLogManager.hashValue(internalCardMetaData.getCardId()));

                List<CardAsset> assetList = new ArrayList<>();
                for (CardEntry coreAsset : assets) {
                    final CardAsset.AssetType assetType =
                       CardAsset.AssetType.fromString(coreAsset.getAssetType().toString());

                    List<AssetContent> contentList = new ArrayList<>();

                    for (CardEntry.CardAuthCode coreContent : coreAsset.getContents()) {

                        AssetContent assetContent =
                            new AssetContent(
                                Objects.requireNonNull(AssetContent.MimeType.fromString(coreContent
                                        .getMimeType()
                                    .toString())),
                                coreContent.getCode(),
                                coreContent.getWidth(),
                                coreContent.getHeight());

                        contentList.add(assetContent);
                    }

                    // Check if asset type is valid
                    if (assetType != null) {
                        assetList.add(new CardAsset(assetType, contentList));
                    }
                }

                callback.onSuccess(assetList);
            }

            @Override
            public void onError(final D1CException ex) {

                /* capture security event */
                String tag = decodeString("", (ViewConfiguration.getWindowTouchSlop() >> 8) + 1).intern();
                SecureLogManager.log(
                        SecureLogLevel.ERROR,
                        tag,
                        decodeString("", 1 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern()
                                + ex.getCoreErrorCode().getCode()
                                + decodeString("", KeyEvent.normalizeMetaState(0) + 1).intern()
                                + ex.getMessage()
                                + decodeString("", 1 - Long.signum(ExpandableListView.getPackedPositionForGroup(0))).intern()
                                + SecureLogManager.hashValue(internalCardMetaData.getCardId()));

                callback.onError(DataChangedMapper.toD1Exception(ex));
            }
        };

        internalCardMetaData.fetchCards(d1cCallback);
    }
}
