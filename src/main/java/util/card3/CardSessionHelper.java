/*
 * Loads a wallet payload from the SecretHolder returned by getSecretHolder, parses it into
 * WalletCards, and checks that the payment card and both groups of token controls carry every
 * field that later steps read, throwing CardException when one is missing. Messages and display
 * text are rebuilt at run time by decodeString from the static byte table, and each caller picks a
 * string only through the five numbers it passes. valueOf fills a decoded format pattern with two
 * strings read from a CardMetadata2 label. The static counters are shared by all methods and
 * reduced modulo 128 after each update. initTables must run before any decodeString call, and the
 * static initializer calls it first.
 */
package util.card3;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import util.codec9.Mode;
import util.card.model.AbstractFormatter;
import util.card.model.TitledLabel;
import util.response.CardException;
import util.response.SecretHolder;
import util.payment.PaymentCard;
import util.payment.WalletCards;

/**
 * Inherits name and settings handling from AbstractFormatter; every decoded message and label
 * comes from the same byte table through decodeString.
 */
public class CardSessionHelper extends AbstractFormatter {
    /**
     * counterA and counterB are read and written only inside decodeString, each kept in 0..127 by
     * taking the sum modulo 128.
     */
    private static int counterA;
    private static int counterB = 1;
    /**
     * errorCodeCounter and versionInfo are mostly set from each other plus a constant, reduced
     * modulo 128, by both the instance and the static methods.
     */
    private static int errorCodeCounter = 1;
    private static short[] shortTable;
    private static final String stringA;
    private static final String stringB;
    private static int versionInfo;
    /**
     * keyA, keyB and keyC are set by initTables; decodeString widens each to long, XORs it with
     * one 64-bit constant and keeps the low 32 bits before using it as a length, index or
     * character offset.
     */
    private static int keyA;
    /**
     * Holds the encoded bytes; decodeString reads them backward from an index derived from offset.
     */
    private static byte[] byteTable;
    private static int keyB;
    private static int keyC;

    static {
        // initTables runs first because the two decodeString calls below read byteTable and the
        // keys it sets.
        initTables();
        float minVolume = AudioTrack.getMinVolume();
        // The sign of the platform's minimum volume, as 1, 0 or -1, is added to the base, so the
        // seed moves by at most one.
        int seed = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) - 696872570;
        int offset = (ViewConfiguration.getWindowTouchSlop() >> 8) - 1146532862;
        int count = (ViewConfiguration.getLongPressTimeout() >> 16) + 10;
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        short shift = (short) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
        long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // The mask is -115 adjusted by the sign (-1, 0 or 1) of the global action key timeout,
        // then narrowed to a byte.
        byte mask = (byte) ((keyTimeout < 0L ? -1 : keyTimeout == 0L ? 0 : 1) - 115);
        Object[] result = new Object[1];
        // The result comes back through the one-element array because decodeString returns
        // nothing.
        decodeString(seed, offset, count, shift, mask, result);
        stringA = ((String) result[0]).intern();
        int extraSeed = -696872632 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        int extraOffset = -1146532833 + TextUtils.indexOf("", "");
        int extraCount = -TextUtils.indexOf("", '0', 0, 0);
        short extraShift = (short) Color.alpha(0);
        byte extraMask = (byte) (TextUtils.indexOf("", "") - 18);
        Object[] extraResult = new Object[1];
        decodeString(extraSeed, extraOffset, extraCount, extraShift, extraMask, extraResult);
        stringB = ((String) extraResult[0]).intern();
        // With errorCodeCounter at its initial 1, step is 4, so versionInfo becomes 4 and the even
        // step skips the throw.
        int step = errorCodeCounter + 3;
        versionInfo = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Reassigns the same literals on each call, so repeated calls leave decodeString results
     * unchanged.
     */
    static void initTables() {
        keyB = -1035578144;
        keyA = -2045712630;
        keyC = -1348892221;
        byteTable = new byte[]{(byte) -100, (byte) 105, (byte) -107, (byte) 101, (byte) -112, (byte) -97, (byte) 98, (byte) -44, (byte) 44, (byte) -34, (byte) 102, (byte) 44, (byte) -97, (byte) 98, (byte) -127, (byte) 110, (byte) -92, (byte) 44, (byte) -34, (byte) 102, (byte) 44, (byte) -111, (byte) -99, (byte) 104, (byte) 104, (byte) -110, (byte) -107, (byte) 111, (byte) -100, (byte) -66, (byte) 6, (byte) 76, (byte) -15, (byte) -3, (byte) 0, (byte) -14, (byte) -16, (byte) -6, (byte) -54, (byte) 76, (byte) -30, (byte) -16, (byte) 14, (byte) -60, (byte) 13, (byte) 76, (byte) -73, (byte) 76, (byte) -66, (byte) 79, (byte) 76, (byte) -71, (byte) -102, (byte) 12, (byte) 75, (byte) 77, (byte) -69, (byte) 91, (byte) -72, (byte) -107, (byte) 30, (byte) 30, (byte) 30};
    }

    /**
     * Passes name and settings to AbstractFormatter in that order.
     */
    public CardSessionHelper(String name, CardMetadata2 settings) {
        super(name, settings);
    }

    @Override
    public final String valueOf(TitledLabel label) {
        int ignored = 2 % 2;
        // Sets versionInfo from errorCodeCounter, e.g. 1 + 97 = 98.
        int step = errorCodeCounter + 97;
        versionInfo = step % 128;
        int parity = step % 2;
        Object[] formatArgs = new Object[2];
        Object[] secondArgs = new Object[1];
        Object[] firstArgs = new Object[1];
        // The label must be a CardMetadata2; any other TitledLabel fails here with
        // ClassCastException before any decoding.
        CardMetadata2 settings = (CardMetadata2) label;
        firstArgs[0] = settings;
        // These five values select which string decodeString rebuilds; changing any of them
        // changes the pattern.
        int seed = -696872570 - TextUtils.indexOf("", "", 0, 0);
        int offset = View.combineMeasuredStates(0, 0) - 1146532862;
        int count = 10 - View.MeasureSpec.getMode(0);
        short shift = (short) KeyEvent.getDeadChar(0, 0);
        byte mask = (byte) (View.MeasureSpec.getSize(0) - 114);
        Object[] result = new Object[1];
        decodeString(seed, offset, count, shift, mask, result);
        String format = ((String) result[0]).intern();
        secondArgs[0] = settings;
        // Both format arguments are strings read from the same settings object through
        // CardMetadata2.dispatch.
        formatArgs[0] = (String) CardMetadata2.dispatch(firstArgs, 190611084, -190611084, System.identityHashCode(settings));
        formatArgs[1] = (String) CardMetadata2.dispatch(secondArgs, -1598574014, 1598574015, System.identityHashCode(settings));
        // String.format throws an IllegalFormatException if the decoded pattern has conversions
        // that do not fit the two string arguments; surplus arguments are ignored.
        String formatted = String.format(format, formatArgs);
        int after = errorCodeCounter + 61;
        versionInfo = after % 128;
        int afterParity = after % 2;
        return formatted;
    }

    @Override
    public final String setHeight() {
        int ignored = 2 % 2;
        // errorCodeCounter is set from versionInfo here, e.g. versionInfo 98 gives 197 % 128 = 69.
        int step = versionInfo + 99;
        errorCodeCounter = step % 128;
        int parity = step % 2;
        int seed = (ViewConfiguration.getScrollBarFadeDuration() >> 16) - 696872632;
        int offset = (ViewConfiguration.getScrollBarFadeDuration() >> 16) - 1146532833;
        int count = -ImageFormat.getBitsPerPixel(0);
        short shift = (short) (-1 - ExpandableListView.getPackedPositionChild(0L));
        byte mask = (byte) (Color.rgb(0, 0, 0) + 16777198);
        Object[] result = new Object[1];
        decodeString(seed, offset, count, shift, mask, result);
        String text = ((String) result[0]).intern();
        int after = versionInfo + 83;
        errorCodeCounter = after % 128;
        if (after % 2 == 0) {
            throw new ArithmeticException();
        }
        return text;
    }

    /**
     * Returns the parsed WalletCards only when both the payment card and the token info are
     * present and pass checkCard and processTokenInfo; every other outcome is a CardException.
     */
    public final WalletCards loadWalletCards() throws CardException {
        int ignored = 2 % 2;
        SecretHolder holder = getSecretHolder();
        byte[] payload = (byte[]) SecretHolder.dispatch(new Object[]{holder}, -935024606, 935024607,
                System.identityHashCode(holder));
        // new String(byte[]) decodes with the platform default charset, so the payload must be in
        // that encoding for parse to read it as intended.
        WalletCards cards = WalletCards.parse(new String(payload));
        PaymentCard card = cards.getPaymentCard();
        WalletCards.TokenInfo2 tokenInfo = cards.getTokenInfo();
        if (card != null) {
            int step = errorCodeCounter + 1;
            versionInfo = step % 128;
            if (step % 2 != 0) {
                throw new ArithmeticException();
            }
            // A null card or a null token info both drop through to the shared CardException
            // below.
            if (tokenInfo != null) {
                // The card is checked before the token controls, so a card defect is reported
                // first and processTokenInfo never runs on a rejected card.
                checkCard(card);
                processTokenInfo(tokenInfo);
                int after = versionInfo + 73;
                errorCodeCounter = after % 128;
                if (after % 2 == 0) {
                    throw new NullPointerException();
                }
                return cards;
            }
        }
        // Shares its error type with every other validation failure in this class.
        CardException.ErrorType errorType = CardException.ErrorType.TransactionHistoryResponseTransactions;
        int seed = ExpandableListView.getPackedPositionGroup(0L) - 696872596;
        long cpuTime = android.os.Process.getElapsedCpuTime();
        int offset = -1146532812 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
        int count = -8 - (ViewConfiguration.getPressedStateDuration() >> 16);
        short shift = (short) View.MeasureSpec.makeMeasureSpec(0, 0);
        byte mask = (byte) (Color.red(0) - 82);
        Object[] result = new Object[1];
        decodeString(seed, offset, count, shift, mask, result);
        String message = ((String) result[0]).intern();
        throw new CardException(errorType, message);
    }

    /**
     * Rejects the card unless it has a transaction info list, updated card info, a brand flag,
     * card metadata with both the in-app list and the spay brand list, and card conditions with
     * the request, in-app payment and result info flags; the getters are called again at each use
     * rather than held in locals.
     */
    private static void checkCard(PaymentCard card) throws CardException {
        int ignored = 2 % 2;
        int step = errorCodeCounter + 51;
        versionInfo = step % 128;
        int parity = step % 2;
        // Every break check, and every path that falls out of a failed condition, lands on the
        // throw after the block; only the return statements succeed.
        check: {
            if (card.getTransactionInfoList() != null && card.getCardInfoUpdated() != null && card.getBrandFlag() != null) {
                int areaStep = versionInfo + 105;
                errorCodeCounter = areaStep % 128;
                if (areaStep % 2 == 0) {
                    card.getCardMetadata();
                    throw new ArithmeticException();
                }
                if (card.getCardMetadata() != null) {
                    if (card.getCardMetadata() != null) {
                        int tokenStep = versionInfo + 91;
                        errorCodeCounter = tokenStep % 128;
                        int tokenParity = tokenStep % 2;
                        if (card.getCardMetadata().getInAppList() == null) {
                            break check;
                        }
                        int iconStep = versionInfo + 67;
                        errorCodeCounter = iconStep % 128;
                        if (iconStep % 2 == 0) {
                            card.getCardMetadata().getSpayBrandList();
                            throw new ArithmeticException();
                        }
                        if (card.getCardMetadata().getSpayBrandList() == null) {
                            break check;
                        }
                    }
                    // A null getCardConditions skips this block and reaches the throw, so
                    // conditions are required even when the metadata checks pass.
                    if (card.getCardConditions() != null) {
                        int infoStep = versionInfo + 97;
                        errorCodeCounter = infoStep % 128;
                        if (infoStep % 2 == 0) {
                            card.getCardConditions();
                            throw new ArithmeticException();
                        }
                        if (card.getCardConditions() == null) {
                            return;
                        }
                        // Both flags must be non-null before the result info flag is read; a null
                        // among any of the three ends in the throw.
                        if (card.getCardConditions().getRequestFlag() != null && card.getCardConditions().getInAppPaymentFlag() != null) {
                            int messageStep = versionInfo + 69;
                            errorCodeCounter = messageStep % 128;
                            int messageParity = messageStep % 2;
                            PaymentCard.CardConditions info = card.getCardConditions();
                            if (messageParity == 0) {
                                info.getResultInfoFlag();
                                throw new NullPointerException();
                            }
                            if (info.getResultInfoFlag() != null) {
                                return;
                            }
                        }
                    }
                }
            }
        }
        CardException.ErrorType errorType = CardException.ErrorType.TransactionHistoryResponseTransactions;
        int seed = -696872596 - Color.green(0);
        int offset = -1146532813 - KeyEvent.normalizeMetaState(0);
        int count = View.resolveSizeAndState(0, 0, 0) - 8;
        short shift = (short) TextUtils.getTrimmedLength("");
        byte mask = (byte) (-82 - (ViewConfiguration.getJumpTapTimeout() >> 16));
        Object[] result = new Object[1];
        decodeString(seed, offset, count, shift, mask, result);
        String message = ((String) result[0]).intern();
        throw new CardException(errorType, message);
    }

    /**
     * Validates the primary controls through dispatch and the secondary controls through
     * checkCardSettings; both apply the same per-entry rules, and either group may be absent.
     */
    private void processTokenInfo(WalletCards.TokenInfo2 tokenInfo) throws CardException {
        int ignored = 2 % 2;
        int step = versionInfo + 67;
        errorCodeCounter = step % 128;
        int parity = step % 2;
        if (tokenInfo.getPrimaryControls() != null) {
            // Entries go in key, extras builder, extras, box extra order, matching the first to
            // fourth entries processCardSettings reads; its CardException propagates unchanged.
            dispatch(new Object[]{tokenInfo.getPrimaryControls().getKey(), tokenInfo.getPrimaryControls().getExtrasBuilder(),
                    tokenInfo.getPrimaryControls().getExtras(), tokenInfo.getPrimaryControls().getBoxExtra()}, 1516383771, -1516383771,
                    (int) System.currentTimeMillis());
        }
        // Without secondary controls only the primary group is checked.
        if (tokenInfo.getSecondaryControls() == null) {
            return;
        }
        checkCardSettings(tokenInfo.getSecondaryControls().getKey(), tokenInfo.getSecondaryControls().getExtrasBuilder(),
                tokenInfo.getSecondaryControls().getExtras(), tokenInfo.getSecondaryControls().getBoxExtra());
        int after = versionInfo + 25;
        errorCodeCounter = after % 128;
        int afterParity = after % 2;
    }

    // Validates the four entries passed in args; a failure is thrown as CardException without being declared.
    private static Object processCardSettings(Object[] args) {
        // A ClassCastException for an entry of another type, or ArrayIndexOutOfBoundsException for
        // fewer than four entries, is rethrown unchanged like the CardException.
        try {
            WalletCards.CardSettings2 first = (WalletCards.CardSettings2) args[0];
            WalletCards.CardSettings2 second = (WalletCards.CardSettings2) args[1];
            WalletCards.CardSettings2 third = (WalletCards.CardSettings2) args[2];
            WalletCards.CardSettings2 fourth = (WalletCards.CardSettings2) args[3];
            int ignored = 2 % 2;
            check: {
                // A null first entry is allowed; a present one needs update value, amount
                // constants and add control, while its add item is not checked.
                if (first != null) {
                    int step = versionInfo + 1;
                    errorCodeCounter = step % 128;
                    if (step % 2 == 0) {
                        first.getUpdateValue();
                        throw new NullPointerException();
                    }
                    if (first.getUpdateValue() == null || first.getAmountConstants() == null) {
                        break check;
                    }
                    int next = errorCodeCounter + 87;
                    versionInfo = next % 128;
                    int nextParity = next % 2;
                    if (first.getAddControl() == null) {
                        break check;
                    }
                }
                // && binds tighter than ||, so the second entry passes when it is null or when all
                // four of its getters return non-null.
                if (second == null || second.getAddItem() != null && second.getUpdateValue() != null
                        && second.getAmountConstants() != null && second.getAddControl() != null) {
                    // The third entry follows the same rule as the second, split into two checks.
                    if (third != null) {
                        if (third.getAddItem() == null || third.getUpdateValue() == null) {
                            break check;
                        }
                        int step = versionInfo + 109;
                        errorCodeCounter = step % 128;
                        int parity = step % 2;
                        if (third.getAmountConstants() == null || third.getAddControl() == null) {
                            break check;
                        }
                    }
                    // A null fourth entry ends validation; both success paths return null, so the
                    // result carries no data.
                    if (fourth == null) {
                        return null;
                    }
                    // A present fourth entry needs all four values; a null add item goes straight
                    // to the throw.
                    if (fourth.getAddItem() != null) {
                        int step = errorCodeCounter + 125;
                        versionInfo = step % 128;
                        if (step % 2 != 0) {
                            fourth.getUpdateValue();
                            throw new ArithmeticException();
                        }
                        if (fourth.getUpdateValue() != null && fourth.getAmountConstants() != null
                                && fourth.getAddControl() != null) {
                            return null;
                        }
                    }
                }
            }
            CardException.ErrorType errorType = CardException.ErrorType.TransactionHistoryResponseTransactions;
            int seed = -696872596 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
            int offset = View.resolveSizeAndState(0, 0, 0) - 1146532813;
            int count = -9 - TextUtils.indexOf("", '0', 0, 0);
            short shift = (short) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            long cpuTime = android.os.Process.getElapsedCpuTime();
            byte mask = (byte) ((cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) - 83);
            Object[] result = new Object[1];
            decodeString(seed, offset, count, shift, mask, result);
            String message = ((String) result[0]).intern();
            throw new CardException(errorType, message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Applies the same per-entry rules as processCardSettings but declares CardException directly:
     * the first entry may lack add item, and the other three must be null or complete.
     */
    private static void checkCardSettings(WalletCards.CardSettings2 first, WalletCards.CardSettings2 second, WalletCards.CardSettings2 third,
            WalletCards.CardSettings2 fourth) throws CardException {
        int ignored = 2 % 2;
        check: {
            if (first != null) {
                int step = versionInfo + 21;
                errorCodeCounter = step % 128;
                if (step % 2 == 0) {
                    first.getUpdateValue();
                    throw new ArithmeticException();
                }
                if (first.getUpdateValue() == null || first.getAmountConstants() == null) {
                    break check;
                }
                int next = versionInfo + 79;
                errorCodeCounter = next % 128;
                if (next % 2 == 0) {
                    first.getAddControl();
                    throw new ArithmeticException();
                }
                if (first.getAddControl() == null) {
                    break check;
                }
            }
            if (second != null) {
                if (second.getAddItem() == null || second.getUpdateValue() == null) {
                    break check;
                }
                int step = errorCodeCounter + 83;
                versionInfo = step % 128;
                if (step % 2 != 0) {
                    second.getAmountConstants();
                    throw new NullPointerException();
                }
                if (second.getAmountConstants() == null || second.getAddControl() == null) {
                    break check;
                }
            }
            // Third is accepted when null or complete; otherwise the block ends and the exception
            // below is thrown.
            if (third == null || third.getAddItem() != null && third.getUpdateValue() != null
                    && third.getAmountConstants() != null && third.getAddControl() != null) {
                int step;
                if (fourth == null) {
                    step = errorCodeCounter + 37;
                    versionInfo = step % 128;
                    int parity = step % 2;
                    return;
                }
                // A present fourth entry needs add item and update value, then amount constants
                // and add control; missing any falls through to the throw.
                if (fourth.getAddItem() != null && fourth.getUpdateValue() != null) {
                    int next = errorCodeCounter + 109;
                    versionInfo = next % 128;
                    int nextParity = next % 2;
                    if (fourth.getAmountConstants() != null && fourth.getAddControl() != null) {
                        step = errorCodeCounter + 37;
                        versionInfo = step % 128;
                        int parity = step % 2;
                        return;
                    }
                }
            }
        }
        CardException.ErrorType errorType = CardException.ErrorType.TransactionHistoryResponseTransactions;
        int seed = -696872596 - View.combineMeasuredStates(0, 0);
        int offset = ExpandableListView.getPackedPositionGroup(0L) - 1146532813;
        int count = (byte) KeyEvent.getModifierMetaStateMask() - 7;
        short shift = (short) Gravity.getAbsoluteGravity(0, 0);
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        byte mask = (byte) (-82 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
        Object[] result = new Object[1];
        decodeString(seed, offset, count, shift, mask, result);
        String message = ((String) result[0]).intern();
        throw new CardException(errorType, message);
    }

    // Rebuilds an encoded string from the static tables and stores it in out[0].
    private static void decodeString(int seed, int offset, int count, short shift, byte mask, Object[] out) {
        int ignored = 2 % 2;
        Mode state = new Mode();
        StringBuilder builder = new StringBuilder();
        // The character count is count plus the decoded keyA; only a result of exactly -1 switches
        // to reading the count from the table at offset in the branch below.
        int length = count + (int) (keyA ^ 0x340c609d8610e71eL);
        int fromTable;
        if (length != -1) {
            int step = counterA + 103;
            counterB = step % 128;
            int parity = step % 2;
            fromTable = 0;
        } else {
            fromTable = 1;
        }
        // The count read from the table is the entry at offset plus decoded keyB, combined with
        // decoded keyA and narrowed to short or byte, so it stays within that type's range.
        if (fromTable != 0) {
            byte[] table = byteTable;
            if (table != null) {
                int tableLength = table.length;
                byte[] decoded = new byte[tableLength];
                int step = counterA + 35;
                counterB = step % 128;
                int parity = step % 2;
                for (int index = 0; index < tableLength; index++) {
                    // XOR with the long constant followed by the byte cast keeps only the low
                    // eight bits, so each byte is flipped by one fixed byte mask.
                    decoded[index] = (byte) (int) (table[index] ^ 0x340c609d8610e71eL);
                }
                table = decoded;
            }
            if (table == null) {
                length = (short) ((short) (int) (shortTable[offset + (int) (keyB ^ 0x340c609d8610e71eL)]
                        ^ 0x340c609d8610e71eL) + (int) (keyA ^ 0x340c609d8610e71eL));
            } else {
                int step = counterA + 27;
                counterB = step % 128;
                length = (byte) (step % 2 != 0
                        ? (byte) (int) (byteTable[offset + (int) (keyB ^ 0x340c609d8610e71eL)] ^ 0x340c609d8610e71eL)
                        + (int) (keyA ^ 0x340c609d8610e71eL)
                        : (byte) (int) (byteTable[offset << (int) (keyB / 3750478819368167198L)]
                        | 0x340c609d8610e71eL) / (int) (keyA % 3750478819368167198L));
            }
        }
        // A count of zero or less skips everything below, and out[0] receives an empty string.
        if (length > 0) {
            int step = counterB + 61;
            counterA = step % 128;
            int start;
            int extra;
            if (step % 2 == 0) {
                start = offset + length - 2 + (int) (keyB ^ 0x340c609d8610e71eL);
                if (fromTable != 0) {
                    extra = 1;
                } else {
                    extra = 0;
                }
            } else {
                start = (offset + length << 5) + (int) (keyB - 3750478819368167198L);
                if (fromTable != 0) {
                    extra = 1;
                } else {
                    extra = 0;
                }
            }
            // D1CWipeable is the next table index; it is decremented once per character, so
            // entries are consumed backward, starting one further on when the count came from the
            // table.
            state.D1CWipeable = start + extra;
            // The first character is seed plus decoded keyC and is appended without reading the
            // table.
            state.getVersion = (char) (seed + (int) (keyC ^ 0x340c609d8610e71eL));
            builder.append(state.getVersion);
            state.setApplicationContext = state.getVersion;
            byte[] table = byteTable;
            if (table != null) {
                int tableLength = table.length;
                byte[] decoded = new byte[tableLength];
                for (int index = 0; index < tableLength; index++) {
                    decoded[index] = (byte) (int) (table[index] ^ 0x340c609d8610e71eL);
                }
                table = decoded;
            }
            int useBytes;
            if (table == null) {
                int next = counterA + 117;
                counterB = next % 128;
                int nextParity = next % 2;
                useBytes = 0;
            } else {
                int next = counterB + 49;
                counterA = next % 128;
                if (next % 2 == 0) {
                    useBytes = 1;
                } else {
                    useBytes = 0;
                }
            }
            // setCode counts emitted characters and starts at 1 because the first is already in
            // the builder, giving exactly length characters in total.
            state.setCode = 1;
            while (state.setCode < length) {
                if (useBytes == 0) {
                    short value = (short) (int) (shortTable[state.D1CWipeable--] ^ 0x340c609d8610e71eL);
                    // Each character is the previous one plus ((entry + shift) ^ mask) narrowed to
                    // short or byte; e.g. a previous character 97 with a narrowed value of 2
                    // yields 99.
                    state.getVersion = (char) (state.setApplicationContext + ((short) (value + shift) ^ mask));
                } else {
                    byte value = (byte) (int) (byteTable[state.D1CWipeable--] ^ 0x340c609d8610e71eL);
                    state.getVersion = (char) (state.setApplicationContext + ((byte) (value + shift) ^ mask));
                }
                builder.append(state.getVersion);
                state.setApplicationContext = state.getVersion;
                state.setCode++;
            }
        }
        // The string is handed back through out because the method is void.
        out[0] = builder.toString();
    }

    // Entry point for the entry check; the int arguments are not used.
    public static Object dispatch(Object[] args, int opcode, int operand, int hash) {
        return processCardSettings(args);
    }

    /**
     * Packs the entries in first-to-fourth order for dispatch, which validates them with
     * processCardSettings.
     */
    private static void validateEntries(WalletCards.CardSettings2 first, WalletCards.CardSettings2 second, WalletCards.CardSettings2 third,
            WalletCards.CardSettings2 fourth) throws CardException {
        dispatch(new Object[]{first, second, third, fourth}, 1516383771, -1516383771, (int) System.currentTimeMillis());
    }

    /**
     * The cast to T is unchecked and erased, so the throwable leaves unchanged and callers need no
     * throws clause for it; the RuntimeException return type only lets callers write throw
     * sneakyThrow(...), since it never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
