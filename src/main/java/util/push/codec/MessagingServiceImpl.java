/*
 * Exposes message operations by pairing each public request with a token-client call that runs
 * later on an executor. Each public method checks its arguments, calls ensureEnabled on the
 * calling thread, and then queues a runnable on MainThreadCallbacks.getExecutor(). That runnable
 * calls a private worker, either directly or through dispatch, and the worker hands tokenClient an
 * anonymous callback. Those callbacks write a WARN line on success, or an ERROR line carrying the
 * error code and message on failure, through SecureLogManager. They then complete the caller's
 * callback, which was first wrapped with MainThreadCallbacks.wrapOnMainThread. Static counters
 * flowIndexA to flowIndexD are shared by all instances and advanced by many methods, and their
 * parity picks between branches.
 */
package util.push.codec;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.D1Task;
import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;
import com.galtador.welrotec.d1.messaging.Message;
import com.galtador.welrotec.d1.messaging.MessageFormat;
import com.galtador.welrotec.d1.messaging.MessageType;
import com.galtador.welrotec.d1.messaging.MessagingService;
import com.galtador.welrotec.securelog.SecureLogLevel;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import util.wallet.sdk.cipher.ByteCipherState;
import util.wallet.sdk.cipher.CipherState;
import util.wallet.sdk.cipher.DecodeState;
import util.wallet.sdk.cipher.TableCipherState;
import util.payment.ui.DataChangedMapper;
import util.payment.core.MainThreadCallbacks;
import util.d1.core.securelog.SecureLogManager;
import util.secure.token.PaymentCard;
import util.secure.token.TokenClient;
import util.async.AsyncExecutor;

/**
 * Keeps no per-request state: the two final fields are set once in the constructor, and every
 * request carries its own callback through a lambda or an Object[] pair. The four public methods
 * share one order: argument check, then ensureEnabled, then executor hand-off. Because of that
 * order, a disabled mapper shows up as an exception to the caller rather than through the
 * callback.
 */
public final class MessagingServiceImpl implements MessagingService {

    /**
     * Supplies the token client, the card-brand string passed to listTokens, and the enabled flag
     * read by ensureEnabled. It is also the value that every log line hashes. The anonymous
     * callbacks reach it through dataMapperOf.
     */
    private final DataChangedMapper dataMapper;
    /**
     * Fetched once in the constructor and kept in a final field, so listTokens, getClientFor,
     * createPushProvisionSession and markMessagesRead all call the same client instance.
     */
    private final TokenClient tokenClient;

    /**
     * These counters are static, so every instance, the calling threads and the executor threads
     * all share them. Each update adds a fixed step to one counter and stores the result modulo
     * 128 in another, which keeps stored values in 0..127. They start at A=0, B=1, C=0 and D=1.
     */
    private static int flowIndexA;
    private static int flowIndexB = 1;
    private static int flowIndexC;
    private static int flowIndexD = 1;
    /**
     * Substitution grid consulted by the top-level decryptText. A transformed copy of it is
     * indexed as row * width + column.
     */
    private static char[] encodedTable = {};
    /**
     * In decryptText this is XORed with a long constant and narrowed to a char. The result is the
     * grid width, used as the divisor for rows and the modulus for columns.
     */
    private static char decodeMask = '\uf355';

    // Selects the task to run from the key arguments.
    public static Object dispatch(Object[] args, int k1, int k2, int depth) {
        // Computes a weighted sum of k1, k2 and bitwise combinations of their complements with
        // depth. Only when that sum is exactly 1 does it run runCreateProvision; any other value
        // runs runGetClient. Both targets cast args[0] to MessagingServiceImpl and args[1] to
        // D1Task.Callback, so callers must pack the service first and the callback second. Both
        // targets return null, and the queued lambdas ignore the result.
        int notK1 = ~k1;
        int notK2 = ~k2;
        if (k1 * 567 + k2 * -565 + (~(notK1 | k2) | ~(notK1 | depth)) * -566 + ~(k1 | notK2) * 566
                + ~(notK1 | notK2 | depth) * 566 != 1) {
            return runGetClient(args);
        }
        return runCreateProvision(args);
    }

    /**
     * Static accessor that the anonymous callbacks call with MessagingServiceImpl.this to get the
     * mapper they hash in their log lines. It also advances flowIndexA: with flowIndexB at its
     * initial 1, step is 14 and flowIndexA becomes 14. The mapper returned is read straight from
     * the field.
     */
    static DataChangedMapper dataMapperOf(MessagingServiceImpl service) {
        int l0 = 2 % 2;
        int next = flowIndexB;
        int step = next + 13;
        flowIndexA = step % 128;
        int parity = step % 2;
        DataChangedMapper mapper = service.dataMapper;
        if (parity != 0) {
            int x = 7 / 0;
        }
        next += 31;
        flowIndexA = next % 128;
        int parity2 = next % 2;
        return mapper;
    }

    public MessagingServiceImpl(DataChangedMapper dataMapper) {
        // Assigns the mapper before asking it for the token client. A null mapper makes the next
        // line throw NullPointerException, so no instance exists with a null mapper.
        this.dataMapper = dataMapper;
        this.tokenClient = dataMapper.getTokenClient();
    }

    @Override
    public final void registerMessageNotification(D1Task.Callback<Void> callback) {
        int l0 = 2 % 2;
        // Advances the shared counters and picks a branch by parity; both branches contain the
        // same calls. Example: with flowIndexA at its initial 0, step is 119, flowIndexB becomes
        // 119, and 119 % 2 is 1, so the else branch runs.
        int step = flowIndexA + 119;
        flowIndexB = step % 128;
        ExecutorService service;
        Runnable runnable;
        if (step % 2 == 0) {
            // The card-brand string and the callback are checked, and ensureEnabled runs, all on
            // the calling thread. When the mapper reports disabled, the IllegalStateException
            // reaches the caller and nothing is queued.
            AsyncExecutor.requireNonEmpty(dataMapper.setAllowedCardBrands(), callback);
            ensureEnabled();
            service = MainThreadCallbacks.getExecutor();
            // The runnable reads setAllowedCardBrands() again when it runs on the executor.
            // listTokens therefore gets the mapper's value at that moment, not the one checked
            // above.
            runnable = () -> {
                int l1 = 2 % 2;
                int inner = flowIndexA + 111;
                flowIndexB = inner % 128;
                if (inner % 2 == 0) {
                    // listTokens receives the wrapped callback, not the caller's own object, so
                    // its success and error paths report through whatever
                    // MainThreadCallbacks.wrapOnMainThread returned.
                    listTokens(dataMapper.setAllowedCardBrands(), MainThreadCallbacks.wrapOnMainThread(callback));
                    int x = 4 / 0;
                } else {
                    listTokens(dataMapper.setAllowedCardBrands(), MainThreadCallbacks.wrapOnMainThread(callback));
                }
                int after = flowIndexB + 15;
                flowIndexA = after % 128;
                if (after % 2 != 0) {
                    int y = 85 / 0;
                }
            };
        } else {
            AsyncExecutor.requireNonEmpty(dataMapper.setAllowedCardBrands(), callback);
            ensureEnabled();
            service = MainThreadCallbacks.getExecutor();
            runnable = () -> {
                int l1 = 2 % 2;
                int inner = flowIndexA + 111;
                flowIndexB = inner % 128;
                if (inner % 2 == 0) {
                    listTokens(dataMapper.setAllowedCardBrands(), MainThreadCallbacks.wrapOnMainThread(callback));
                    int x = 4 / 0;
                } else {
                    listTokens(dataMapper.setAllowedCardBrands(), MainThreadCallbacks.wrapOnMainThread(callback));
                }
                int after = flowIndexB + 15;
                flowIndexA = after % 128;
                if (after % 2 != 0) {
                    int y = 85 / 0;
                }
            };
        }
        // Only queues the work. The method returns before listTokens runs, so the outcome arrives
        // solely through the callback.
        service.execute(runnable);
    }

    @Override
    public final void unregisterMessageNotification(D1Task.Callback<Void> callback) {
        int l0 = 2 % 2;
        int step = flowIndexA + 85;
        flowIndexB = step % 128;
        int parity = step % 2;
        // Only the callback is checked here. ensureEnabled then runs on the calling thread before
        // anything is queued.
        AsyncExecutor.requireNonEmpty(callback);
        ensureEnabled();
        // Packs this and callback in the order that runGetClient and runCreateProvision cast them.
        // This object's identity hash is passed as depth, so the branch dispatch takes depends on
        // k1, k2 and that hash.
        MainThreadCallbacks.getExecutor()
                .execute(() -> dispatch(new Object[]{this, callback}, 1185248331, -1185248331,
                        System.identityHashCode(this)));
        int after = flowIndexB + 1;
        flowIndexA = after % 128;
        if (after % 2 != 0) {
            int x = 24 / 0;
        }
    }

    private static Object runGetClient(Object[] args) {
        // One of dispatch's two targets. It unpacks the service and callback from args and hands
        // the wrapped callback to getClientFor, which calls tokenClient.getClient; it then returns
        // null for dispatch to pass on.
        MessagingServiceImpl messagingServiceImpl = (MessagingServiceImpl) args[0];
        D1Task.Callback callback = (D1Task.Callback) args[1];

        int l0 = 2 % 2;
        int step = flowIndexA + 15;
        flowIndexB = step % 128;
        int parity = step % 2;
        // Whichever target dispatch chooses wraps the callback itself before calling its worker,
        // so the wrapping happens on the executor thread rather than in the public method.
        messagingServiceImpl.getClientFor(MainThreadCallbacks.wrapOnMainThread(callback));
        if (parity == 0) {
            int x = 69 / 0;
        }
        int after = flowIndexB + 125;
        flowIndexA = after % 128;
        if (after % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    @Override
    public final void getMessageList(D1Task.Callback<List<Message>> callback) {
        int l0 = 2 % 2;
        int step = flowIndexA + 103;
        flowIndexB = step % 128;
        ExecutorService service;
        Runnable runnable;
        if (step % 2 == 0) {
            Object[] y = new Object[0];
            y[1] = callback;
            AsyncExecutor.requireNonEmpty(y);
            ensureEnabled();
            service = MainThreadCallbacks.getExecutor();
            // Same args layout as unregisterMessageNotification but with its own k1 and k2, so the
            // two public methods can reach different targets in dispatch.
            runnable = () -> dispatch(new Object[]{this, callback}, -1276672659, 1276672660,
                    System.identityHashCode(this));
        } else {
            // Only the callback is checked; ensureEnabled then runs on the calling thread before
            // the task is queued.
            AsyncExecutor.requireNonEmpty(callback);
            ensureEnabled();
            service = MainThreadCallbacks.getExecutor();
            runnable = () -> dispatch(new Object[]{this, callback}, -1276672659, 1276672660,
                    System.identityHashCode(this));
        }
        service.execute(runnable);
        int after = flowIndexA + 111;
        flowIndexB = after % 128;
        int parity = after % 2;
    }

    private static Object runCreateProvision(Object[] args) {
        // The other dispatch target. It passes the wrapped callback to createPushProvisionSession,
        // which fetches payment cards and turns them into Message objects for a List<Message>
        // callback. The raw D1Task.Callback cast here does not check that element type.
        MessagingServiceImpl messagingServiceImpl = (MessagingServiceImpl) args[0];
        D1Task.Callback callback = (D1Task.Callback) args[1];

        int l0 = 2 % 2;
        int step = flowIndexB + 73;
        flowIndexA = step % 128;
        int parity = step % 2;
        // createPushProvisionSession passes the built list straight to this wrapped callback, so
        // the caller receives Message objects in card order.
        messagingServiceImpl.createPushProvisionSession(MainThreadCallbacks.wrapOnMainThread(callback));
        if (parity != 0) {
            throw null;
        }
        int after = flowIndexB + 107;
        flowIndexA = after % 128;
        int parity2 = after % 2;
        return null;
    }

    @Override
    public final void markMessageListAsRead(List<String> ids, D1Task.Callback<Void> callback) {
        int l0 = 2 % 2;
        int step = flowIndexB + 97;
        flowIndexA = step % 128;
        ExecutorService service;
        Runnable runnable;
        if (step % 2 != 0) {
            Object[] y = new Object[5];
            y[0] = ids;
            y[0] = callback;
            AsyncExecutor.requireNonEmpty(y);
            ensureEnabled();
            service = MainThreadCallbacks.getExecutor();
            runnable = () -> {
                int l1 = 2 % 2;
                int inner = flowIndexB + 125;
                flowIndexA = inner % 128;
                int l2 = inner % 2;
                // The lambda captures the caller's list object itself, so markMessagesRead sees
                // whatever the list holds when the task runs, not when this method was called.
                markMessagesRead(ids, MainThreadCallbacks.wrapOnMainThread(callback));
                if (l2 != 0) {
                    throw null;
                }
            };
        } else {
            // The id list and the callback are both checked, then ensureEnabled runs, all on the
            // calling thread.
            AsyncExecutor.requireNonEmpty(ids, callback);
            ensureEnabled();
            service = MainThreadCallbacks.getExecutor();
            runnable = () -> {
                int l1 = 2 % 2;
                int inner = flowIndexB + 125;
                flowIndexA = inner % 128;
                int l2 = inner % 2;
                markMessagesRead(ids, MainThreadCallbacks.wrapOnMainThread(callback));
                if (l2 != 0) {
                    throw null;
                }
            };
        }
        // Queues only; results come back through the wrapped callback.
        service.execute(runnable);
    }

    private void listTokens(String serviceProvider, D1Task.Callback<Void> callback) {
        // Starts tokenClient.createPushProvisionSession with the given string. The result comes
        // back through the anonymous ProvisionCallback below, which logs first and then completes
        // the caller's callback: with null on success, or with a converted exception on failure.
        int l0 = 2 % 2;
        tokenClient.createPushProvisionSession(serviceProvider, new DataChangedMapper.ProvisionCallback(callback) {

            // Counters and key values private to this anonymous class, separate from the outer
            // class's fields of the same names. byteTable and shortTable feed decryptText, and
            // keyA, keyB and keyC are combined with a long constant there.
            private static byte[] byteTable = {};
            private static short[] shortTable;
            private static int flowIndexA;
            private static int flowIndexB = 1;
            private static int flowIndexC;
            private static int flowIndexD = 1;
            private static int keyA = 1105350664;
            private static int keyB = -1197160631;
            private static int keyC = -1922910159;

            @Override
            public final void TapAndPayClient(Object data) {
                // Success entry called with the token client's result. data is not read; the
                // caller gets only a null success, after the log line.
                int l0 = 2 % 2;
                int step = flowIndexB + 35;
                flowIndexA = step % 128;
                int parity = step % 2;
                logSuccess();
                int after = flowIndexA + 105;
                flowIndexB = after % 128;
                int parity2 = after % 2;
            }

            private void logSuccess() {
                int l0 = 2 % 2;
                SecureLogLevel level = SecureLogLevel.WARN;
                // Each key is a fixed number adjusted by a platform call with fixed arguments.
                // Color.blue(0) is 0, so key1 is -76; Gravity.getAbsoluteGravity(0, 0) returns 0,
                // so key2 is -35.
                short key1 = (short) (-76 - Color.blue(0));
                int key2 = -35 - Gravity.getAbsoluteGravity(0, 0);
                int key3 = 863967205 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                // Reduces the timeout to its sign, -1, 0 or 1, before subtracting, so key4 differs
                // from the constant by at most one.
                int key4 = 112814338 - (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1);
                byte key5 = (byte) (27 - ExpandableListView.getPackedPositionGroup(0L));
                Object[] tag = new Object[1];
                // decryptText writes its text into tag[0], so the array needs at least one slot.
                // The String cast and intern follow on the next line.
                decryptText(key1, key2, key3, key4, key5, tag);
                String tagString = ((String) tag[0]).intern();
                StringBuilder sb = new StringBuilder();
                short key6 = (short) (-87 - (ViewConfiguration.getScrollBarSize() >> 8));
                int key7 = View.MeasureSpec.makeMeasureSpec(0, 0) - 35;
                int key8 = View.MeasureSpec.getMode(0) + 863967212;
                int key9 = 112814319 - TextUtils.indexOf("", "", 0, 0);
                byte key10 = (byte) ((android.os.Process.myPid() >> 22) - 13);
                Object[] msg = new Object[1];
                decryptText(key6, key7, key8, key9, key10, msg);
                StringBuilder withMsg = sb.append(((String) msg[0]).intern());

                Object[] msgHashObj = new Object[1];
                // The log text is the decoded prefix followed by SecureLogManager.hashValue of
                // what BuildConstants returns for this service's mapper. The assignment inside
                // identityHashCode stores the mapper in msgHashObj[0] before BuildConstants runs,
                // because Java evaluates arguments left to right.
                SecureLogManager.log(level, tagString,
                        withMsg.append(SecureLogManager.hashValue((String) DataChangedMapper.BuildConstants(msgHashObj,
                                426746432, -426746432, System.identityHashCode(
                                        msgHashObj[0] = MessagingServiceImpl.dataMapperOf(MessagingServiceImpl.this)))))
                                .toString());
                // Completion follows logging, so if the log call throws, the caller's callback is
                // never invoked.
                callback.onSuccess(null);
                int after = flowIndexB + 81;
                flowIndexA = after % 128;
                if (after % 2 != 0) {
                    throw null;
                }
            }

            @Override
            public final void onError(D1CException exception) {
                int l0 = 2 % 2;
                // Builds four decoded pieces: the tag, a prefix followed by the error code, a
                // middle piece followed by the exception message, and a closing piece followed by
                // the hashed mapper value.
                SecureLogLevel level = SecureLogLevel.ERROR;
                short key1 = (short) (-76 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                long threadTime = SystemClock.currentThreadTimeMillis();
                int key2 = -34 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
                int key3 = 863967204 - TextUtils.lastIndexOf("", '0', 0, 0);
                // View.MeasureSpec.makeMeasureSpec(0, 0) is 0, so key4 is 112814337; the same call
                // makes key7 -35 further down.
                int key4 = 112814337 + View.MeasureSpec.makeMeasureSpec(0, 0);
                float maxVolume = AudioTrack.getMaxVolume();
                byte key5 = (byte) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 26);
                Object[] tag = new Object[1];
                decryptText(key1, key2, key3, key4, key5, tag);
                String tagString = ((String) tag[0]).intern();
                StringBuilder sb = new StringBuilder();
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                short key6 = (short) (100
                        - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
                int key7 = TextUtils.indexOf("", "", 0) - 35;
                int key8 = TextUtils.indexOf("", '0', 0) + 863967222;
                int key9 = 112814318 - TextUtils.indexOf("", '0');
                // Color.alpha(0) is 0, so key10 is 27.
                byte key10 = (byte) (27 - Color.alpha(0));
                Object[] p0 = new Object[1];
                decryptText(key6, key7, key8, key9, key10, p0);
                StringBuilder withP0 = sb.append(((String) p0[0]).intern())
                        .append(exception.getErrorCode().getCode());
                float code = TypedValue.complexToFloat(0);
                short key11 = (short) (42 - (code > 0.0F ? 1 : code == 0.0F ? 0 : -1));
                int key12 = -36 - MotionEvent.axisFromString("");
                int key13 = 863967228 - TextUtils.getTrimmedLength("");
                int key14 = Drawable.resolveOpacity(0, 0) + 112814284;
                byte key15 = (byte) ((byte) KeyEvent.getModifierMetaStateMask() + 46);
                Object[] p1 = new Object[1];
                decryptText(key11, key12, key13, key14, key15, p1);
                StringBuilder withP1 = withP0.append(((String) p1[0]).intern()).append(exception.getMessage());
                long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                short key16 = (short) ((actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1) + 62);
                int key17 = -35 - View.resolveSizeAndState(0, 0, 0);
                int key18 = TextUtils.lastIndexOf("", '0', 0) + 863967230;
                int key19 = View.resolveSize(0, 0) + 112814295;
                byte key20 = (byte) (-72 - (ViewConfiguration.getEdgeSlop() >> 16));
                Object[] p2 = new Object[1];
                decryptText(key16, key17, key18, key19, key20, p2);
                StringBuilder withP2 = withP1.append(((String) p2[0]).intern());

                Object[] hashArgs = new Object[1];
                SecureLogManager.log(level, tagString,
                        withP2.append(SecureLogManager.hashValue((String) DataChangedMapper.BuildConstants(hashArgs,
                                426746432, -426746432, System.identityHashCode(
                                        hashArgs[0] = MessagingServiceImpl.dataMapperOf(MessagingServiceImpl.this)))))
                                .toString());
                // The caller receives DataChangedMapper.toD1Exception(exception), not the original
                // exception, and only after the ERROR line is written.
                callback.onError(DataChangedMapper.toD1Exception(exception));
                int after = flowIndexB + 49;
                flowIndexA = after % 128;
                int parity = after % 2;
            }

            // Decodes an obfuscated string into out[0].
            private static void decryptText(short shift, int length, int offset, int seed, byte mask,
                    Object[] out) {
                // Builds text one char at a time. The first char is seed plus a key-derived int;
                // each later char is the previous char combined with a table entry, shift and
                // mask, so every output char depends on all the chars before it. count is the
                // number of chars to produce.
                int l0 = 2 % 2;
                ByteCipherState state = new ByteCipherState();
                StringBuilder sb = new StringBuilder();
                // The (int) cast keeps only the low 32 bits of the XOR with the long constant.
                int count = length + (int) (keyA ^ 0xec1ad08741e2502aL);
                int fromTable;
                // A sum of exactly -1 means the count is read from the table at offset rather than
                // taken from length.
                if (count == -1) {
                    fromTable = 1;
                } else {
                    fromTable = 0;
                }
                if (fromTable != 0) {
                    byte[] table = byteTable;
                    if (table != null) {
                        int len = table.length;
                        byte[] decoded = new byte[len];
                        for (int k = 0; k < len; k++) {
                            decoded[k] = (byte) (int) (table[k] ^ 0xec1ad08741e2502aL);
                        }
                        table = decoded;
                    }
                    if (table != null) {
                        int step = flowIndexC + 83;
                        flowIndexD = step % 128;
                        count = (byte) (step % 2 == 0
                                ? (byte) (int) (byteTable[offset / (int) (keyC + -1433604252019568598L)]
                                / -1433604252019568598L) * (int) (keyA % -1433604252019568598L)
                                : (byte) (int) (byteTable[(int) (keyC ^ 0xec1ad08741e2502aL) + offset]
                                ^ 0xec1ad08741e2502aL) + (int) (keyA ^ 0xec1ad08741e2502aL));
                    } else {
                        count = (short) ((short) (int) (shortTable[(int) (keyC ^ 0xec1ad08741e2502aL) + offset]
                                ^ 0xec1ad08741e2502aL) + (int) (keyA ^ 0xec1ad08741e2502aL));
                    }
                }
                // A count of zero or less skips the loop, and out[0] gets an empty string.
                if (count > 0) {
                    int start = offset + count - 2 + (int) (keyC ^ 0xec1ad08741e2502aL);
                    int extra;
                    if (fromTable != 0) {
                        int step = flowIndexD + 29;
                        flowIndexC = step % 128;
                        int parity = step % 2;
                        extra = 1;
                    } else {
                        extra = 0;
                    }
                    // The read position starts near the far end of the span at offset. On the
                    // decrementing paths below it moves down one per char, so table entries are
                    // consumed right to left.
                    state.index = start + extra;
                    state.current = (char) (seed + (int) (keyB ^ 0xec1ad08741e2502aL));
                    sb.append(state.current);
                    state.previous = state.current;
                    byte[] table = byteTable;
                    if (table != null) {
                        int step = flowIndexC + 9;
                        flowIndexD = step % 128;
                        int parity = step % 2;
                        int len = table.length;
                        byte[] decoded = new byte[len];
                        for (int m = 0; m < len; m++) {
                            decoded[m] = (byte) (int) (table[m] ^ 0xec1ad08741e2502aL);
                        }
                        table = decoded;
                    }
                    int useBytes = table != null ? 1 : 0;
                    // Starts at 1 because the seed char is already appended.
                    state.count = 1;
                    while (state.count < count) {
                        if (useBytes != 0) {
                            int step = flowIndexD + 29;
                            flowIndexC = step % 128;
                            int next;
                            if (step % 2 != 0) {
                                byte b5 = (byte) (int) (byteTable[state.index = state.index]
                                        ^ 0xec1ad08741e2502aL);
                                next = state.previous / ((byte) (b5 >> shift) ^ mask);
                            } else {
                                byte b5 = (byte) (int) (byteTable[state.index--] ^ 0xec1ad08741e2502aL);
                                // The result is cast to char, which keeps the low 16 bits, so the
                                // sum wraps modulo 65536.
                                next = state.previous + ((byte) (b5 + shift) ^ mask);
                            }
                            state.current = (char) next;
                        } else {
                            short s9 = (short) (int) (shortTable[state.index--] ^ 0xec1ad08741e2502aL);
                            state.current = (char) (state.previous + ((short) (s9 + shift) ^ mask));
                        }
                        sb.append(state.current);
                        state.previous = state.current;
                        state.count++;
                    }
                }
                // out[0] receives the built String, which is empty when count was not positive.
                out[0] = sb.toString();
            }
        });
        int after = flowIndexB + 23;
        flowIndexA = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
    }

    private void getClientFor(D1Task.Callback<Void> callback) {
        // Calls tokenClient.getClient and reports through a ProvisionCallback. Success logs at
        // WARN and completes with null; failure logs at ERROR and passes on the converted
        // exception.
        int l0 = 2 % 2;
        tokenClient.getClient(new DataChangedMapper.ProvisionCallback(callback) {
            private static int flowIndexA;
            private static int flowIndexB = 1;
            private static int flowIndexC;
            private static int flowIndexD = 1;
            // XORed with a long constant and narrowed to int in decodeString, giving the amount
            // subtracted from every char.
            private static int keyD = 976336325;

            // Decodes an obfuscated string into out[0].
            private static void decodeString(int len, int shift, String encodedText, boolean reverse,
                    int rotation, Object[] out) {
                // Shifts every char, then optionally rotates and reverses the result. enc must
                // hold at least len chars. A null encodedText with len 0 skips the loop and yields
                // an empty string.
                Object source = encodedText;
                int l0 = 2 % 2;
                int step = flowIndexD + 13;
                int next = step % 128;
                flowIndexC = next;
                int parity = step % 2;
                if (encodedText != null) {
                    next += 25;
                    flowIndexD = next % 128;
                    if (next % 2 == 0) {
                        encodedText.toCharArray();
                        throw null;
                    }
                    source = encodedText.toCharArray();
                }
                char[] enc = (char[]) source;
                DecodeState state = new DecodeState();
                char[] result = new char[len];
                state.index = 0;
                while (state.index < len) {
                    int inner = flowIndexC + 77;
                    flowIndexD = inner % 128;
                    int innerParity = inner % 2;
                    state.current = enc[state.index];
                    // Each output char is the encoded char plus shift, minus the keyD-derived int.
                    // The arithmetic is done in int and stored back as a char, so it wraps modulo
                    // 65536.
                    result[state.index] = (char) (state.current + shift);
                    result[state.index] -= (int) (keyD ^ 0x2c2160e13a31b547L);
                    state.index++;
                }
                // Rotation moves the first rotation chars to the end: with len 5 and rotation 2,
                // "abcde" becomes "cdeab". rotation must not exceed len, because len - rotation is
                // used as an arraycopy length.
                if (rotation > 0) {
                    state.rotation = rotation;
                    char[] tmp = new char[len];
                    System.arraycopy(result, 0, tmp, 0, len);
                    System.arraycopy(tmp, 0, result, len - state.rotation, state.rotation);
                    System.arraycopy(tmp, state.rotation, result, 0, len - state.rotation);
                }
                // Reversal runs after rotation, so the example above then becomes "baedc".
                if (reverse) {
                    char[] rev = new char[len];
                    state.index = 0;
                    int inner = flowIndexC + 59;
                    flowIndexD = inner % 128;
                    int innerParity = inner % 2;
                    while (state.index < len) {
                        rev[state.index] = result[len - state.index - 1];
                        state.index++;
                    }
                    result = rev;
                }
                out[0] = new String(result);
            }

            @Override
            public final void TapAndPayClient(Object data) {
                // Same role as in listTokens' callback: data is ignored and logSuccess does the
                // work.
                int l0 = 2 % 2;
                int step = flowIndexA + 63;
                flowIndexB = step % 128;
                int parity = step % 2;
                logSuccess();
                int after = flowIndexA + 67;
                flowIndexB = after % 128;
                if (after % 2 == 0) {
                    int x = 78 / 0;
                }
            }

            private void logSuccess() {
                int l0 = 2 % 2;
                SecureLogLevel level = SecureLogLevel.WARN;
                long cpuTime = android.os.Process.getElapsedCpuTime();
                // Each of these arguments is a constant plus the sign, -1, 0 or 1, of a platform
                // value, so it lands within one of the constant.
                int len1 = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 6;
                long realtime = SystemClock.elapsedRealtime();
                int shift1 = (realtime < 0L ? -1 : realtime == 0L ? 0 : 1) + 227;
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int rotation1 = 4 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                Object[] out = new Object[1];
                decodeString(len1, shift1, "", true, rotation1, out);
                String logTag = ((String) out[0]).intern();
                StringBuilder sb = new StringBuilder();
                int len2 = 9 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                // Color.green(0) is 0, so shift2 is 189.
                int shift2 = Color.green(0) + 189;
                int rotation2 = KeyEvent.keyCodeFromString("") + 9;
                Object[] tmp = new Object[1];
                decodeString(len2, shift2, "", false, rotation2, tmp);

                StringBuilder withTmp = sb.append(((String) tmp[0]).intern());

                Object[] hashArg = new Object[1];
                // Same log layout as the other success lines: decoded tag, decoded prefix, then
                // the hashed result of BuildConstants on this service's mapper.
                SecureLogManager.log(level, logTag,
                        withTmp.append(SecureLogManager.hashValue((String) DataChangedMapper.BuildConstants(hashArg,
                                426746432, -426746432, System.identityHashCode(
                                        hashArg[0] = MessagingServiceImpl.dataMapperOf(MessagingServiceImpl.this)))))
                                .toString());
                // Completes only after logging, with null, whatever the token client returned.
                callback.onSuccess(null);
                int after = flowIndexA + 77;
                flowIndexB = after % 128;
                if (after % 2 == 0) {
                    int x = 74 / 0;
                }
            }

            @Override
            public final void onError(D1CException exception) {
                int l0 = 2 % 2;
                SecureLogLevel level = SecureLogLevel.ERROR;
                // Four decodeString calls give the tag and three fragments. Reversal is set for
                // the first and fourth calls only.
                int len1 = 7 - ExpandableListView.getPackedPositionType(0L);
                // Color.green(0) is 0 here too, so shift1 is 228; rotation2 is 2 because
                // View.MeasureSpec.getSize(0) is 0.
                int shift1 = 228 - Color.green(0);
                int rotation1 = TextUtils.indexOf("", '0', 0) + 5;
                Object[] out1 = new Object[1];
                decodeString(len1, shift1, "", true, rotation1, out1);
                String tag = ((String) out1[0]).intern();
                StringBuilder sb = new StringBuilder();
                int len2 = (byte) KeyEvent.getModifierMetaStateMask() + 8;
                int shift2 = 191 - View.resolveSizeAndState(0, 0, 0);
                int rotation2 = 2 - View.MeasureSpec.getSize(0);
                Object[] out2 = new Object[1];
                decodeString(len2, shift2, "", false, rotation2, out2);
                StringBuilder withOut2 = sb.append(((String) out2[0]).intern())
                        .append(exception.getErrorCode().getCode());
                int len3 = 1 - View.getDefaultSize(0, 0);
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int shift3 = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 177;
                int rotation3 = -TextUtils.indexOf("", '0');
                Object[] out3 = new Object[1];
                decodeString(len3, shift3, "", false, rotation3, out3);
                StringBuilder withOut3 = withOut2.append(((String) out3[0]).intern()).append(exception.getMessage());
                int len4 = -TextUtils.indexOf("", '0', 0);
                int shift4 = (ViewConfiguration.getEdgeSlop() >> 16) + 188;
                int rotation4 = 1 - TextUtils.getOffsetAfter("", 0);
                Object[] out4 = new Object[1];
                decodeString(len4, shift4, "", true, rotation4, out4);
                StringBuilder withOut4 = withOut3.append(((String) out4[0]).intern());

                Object[] hashArg = new Object[1];
                SecureLogManager.log(level, tag,
                        withOut4.append(SecureLogManager.hashValue((String) DataChangedMapper.BuildConstants(hashArg,
                                426746432, -426746432, System.identityHashCode(
                                        hashArg[0] = MessagingServiceImpl.dataMapperOf(MessagingServiceImpl.this)))))
                                .toString());
                // The converted exception goes to the caller after the ERROR line is written.
                callback.onError(DataChangedMapper.toD1Exception(exception));
                int after = flowIndexA + 9;
                flowIndexB = after % 128;
                int parity = after % 2;
            }
        });
        int after = flowIndexB + 125;
        flowIndexA = after % 128;
        if (after % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    private void createPushProvisionSession(D1Task.Callback<List<Message>> callback) {
        // Fetches payment cards and converts each one into a Message for the List<Message>
        // callback. The anonymous class extends D1CCallback directly, so it handles both success
        // and failure itself.
        int l0 = 2 % 2;
        tokenClient.getPaymentCards(new D1CCallback() {

            // Grid and width inputs for this class's decryptText. They play the same role as the
            // outer encodedTable and decodeMask, but the mask starts from a different value.
            private static char[] encodedTable = {};
            private static char decodeMask = '\uf354';
            private static int flowIndexA;
            private static int flowIndexB = 1;
            private static int flowIndexC;
            private static int flowIndexD = 1;

            @Override
            public final void onSuccess(Object data) {
                // The token client reports an Object. The cast checks only that it is a List; the
                // element type is checked when iterator.next() is assigned to a PaymentCard.
                int l0 = 2 % 2;
                int step = flowIndexA + 71;
                flowIndexB = step % 128;
                int parity = step % 2;
                // Calls the private overload, which Java selects over this method because the cast
                // makes onSuccess(List) the more specific match.
                onSuccess((List<PaymentCard>) data);
                if (parity == 0) {
                    int x = 18 / 0;
                }
            }

            @Override
            public final void onError(D1CException exception) {
                int l0 = 2 % 2;
                // Same four-piece layout as the other error handlers: tag, prefix with error code,
                // fragment with exception message, closing fragment with hashed mapper value.
                SecureLogLevel level = SecureLogLevel.ERROR;
                byte key1 = (byte) (12 - KeyEvent.keyCodeFromString(""));
                int length1 = 6 - TextUtils.lastIndexOf("", '0');
                Object[] decodedTag1 = new Object[1];
                decryptText("", key1, length1, decodedTag1);
                String tag1 = ((String) decodedTag1[0]).intern();
                StringBuilder sb = new StringBuilder();
                byte key2 = (byte) (44 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                int length2 = 7 - View.MeasureSpec.getMode(0);
                Object[] decodedTag2 = new Object[1];
                decryptText("", key2, length2, decodedTag2);
                StringBuilder sb2 = sb.append(((String) decodedTag2[0]).intern())
                        .append(exception.getErrorCode().getCode());
                byte key3 = (byte) (19 - KeyEvent.getDeadChar(0, 0));
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int length3 = 1 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                Object[] decodedTag3 = new Object[1];
                decryptText("", key3, length3, decodedTag3);
                StringBuilder sb3 = sb2.append(((String) decodedTag3[0]).intern()).append(exception.getMessage());
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                byte key4 = (byte) (3 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
                int length4 = Color.argb(0, 0, 0, 0) + 1;
                Object[] decodedTag4 = new Object[1];
                decryptText("", key4, length4, decodedTag4);
                StringBuilder sb4 = sb3.append(((String) decodedTag4[0]).intern());

                Object[] hashArg1 = new Object[1];
                SecureLogManager.log(level, tag1,
                        sb4.append(SecureLogManager.hashValue((String) DataChangedMapper.BuildConstants(hashArg1,
                                426746432, -426746432, System.identityHashCode(
                                        hashArg1[0] = MessagingServiceImpl.dataMapperOf(MessagingServiceImpl.this)))))
                                .toString());
                // The caller receives the converted exception, never a list, on this path.
                callback.onError(DataChangedMapper.toD1Exception(exception));
                int after = flowIndexB + 35;
                flowIndexA = after % 128;
                if (after % 2 != 0) {
                    throw null;
                }
            }

            private void onSuccess(List<PaymentCard> cards) {
                // Logs first, then builds the message list, so the WARN line is written even if a
                // card later fails to convert.
                int l0 = 2 % 2;
                SecureLogLevel level = SecureLogLevel.WARN;
                // View.resolveSize(0, 0) is 0, so key1 is 12. PointF.length(0, 0) is 0.0, whose
                // sign is 0, so length1 is 7.
                byte key1 = (byte) (12 - View.resolveSize(0, 0));
                float distance = PointF.length(0.0F, 0.0F);
                int length1 = (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1) + 7;
                Object[] decodedRaw = new Object[1];
                decryptText("", key1, length1, decodedRaw);
                String tag = ((String) decodedRaw[0]).intern();
                StringBuilder sb0 = new StringBuilder();
                float distance2 = PointF.length(0.0F, 0.0F);
                // The same zero distance gives key2 = 109, and View.combineMeasuredStates(0, 0) is
                // 0, so length2 is 9.
                byte key2 = (byte) (109 - (distance2 > 0.0F ? 1 : distance2 == 0.0F ? 0 : -1));
                int length2 = View.combineMeasuredStates(0, 0) + 9;
                Object[] tmp = new Object[1];
                decryptText("", key2, length2, tmp);
                StringBuilder withTmp = sb0.append(((String) tmp[0]).intern());
                Object[] hashArg = new Object[1];
                SecureLogManager.log(level, tag,
                        withTmp.append(SecureLogManager.hashValue((String) DataChangedMapper.BuildConstants(hashArg,
                                426746432, -426746432, System.identityHashCode(
                                        hashArg[0] = MessagingServiceImpl.dataMapperOf(MessagingServiceImpl.this)))))
                                .toString());

                // An empty card list yields an empty message list for onSuccess. A null list
                // throws at cards.iterator() before the callback runs.
                List<Message> messages = new ArrayList<>();
                Iterator<PaymentCard> iterator = cards.iterator();
                int step = flowIndexB + 11;
                flowIndexA = step % 128;
                int parity = step % 2;
                while (iterator.hasNext()) {
                    PaymentCard card = iterator.next();
                    // Message takes nine values from each card in this order. Type and format are
                    // parsed from the toString of two card values through MessageType.fromString
                    // and MessageFormat.fromString, so a null there throws NullPointerException
                    // and the callback is never reached.
                    Message msg =
                            new Message(card.PaymentInfoAddressBuilder(), card.getTitle(),
                                    card.setAddressLine2(),
                                    card.getMetadata(),
                                    MessageType.fromString(card.setAddressLine1().toString()),
                                    MessageFormat.fromString(card.setAddressee().toString()),
                                    card.getTimestamp(),
                                    card.isRead(), card.getCategory());
                    messages.add(msg);
                }
                // Messages keep card order because each add follows the iterator.
                callback.onSuccess(messages);
                int after = flowIndexA + 89;
                flowIndexB = after % 128;
                if (after % 2 == 0) {
                    throw null;
                }
            }

            // Decodes an obfuscated string into out[0].
            private static void decryptText(String encodedText, byte key, int length, Object[] out) {
                // Decodes pairs of chars on a grid of width mask. A trailing odd char, or an equal
                // pair, is shifted down by key. An unequal pair is replaced by two table entries
                // chosen from its rows and columns. Every output char is then XORed with 0x359a.
                int l0 = 2 % 2;
                int step = flowIndexD + 117;
                flowIndexC = step % 128;
                int parity = step % 2;
                char[] chars = (char[])
                        (encodedText == null ? null : encodedText.toCharArray());
                CipherState state = new CipherState();
                char[] table = encodedTable;
                if (table != null) {
                    int len = table.length;
                    char[] xored = new char[len];
                    for (int j = 0; j < len; j++) {
                        xored[j] = (char) (int) (table[j] ^ 0xf727fc5a3f7cf350L);
                    }
                    table = xored;
                }
                // The grid width, derived from decodeMask. All row, column and wraparound
                // arithmetic below uses it.
                char mask = (char) (int) (0xf727fc5a3f7cf350L ^ decodeMask);
                char[] result = new char[length];
                int limit;
                // For an odd length, the last char is handled alone and the pair loop stops before
                // it: with length 5, result[4] is chars[4] - key, then pairs 0-1 and 2-3 follow.
                if (length % 2 != 0) {
                    limit = length - 1;
                    result[limit] = (char) (chars[limit] - key);
                } else {
                    limit = length;
                }
                if (limit > 1) {
                    state.index = 0;
                    while (state.index < limit) {
                        int inner = flowIndexC + 123;
                        flowIndexD = inner % 128;
                        if (inner % 2 == 0) {
                            state.first = chars[state.index];
                            state.second = chars[state.index];
                        } else {
                            state.first = chars[state.index];
                            state.second = chars[state.index + 1];
                        }
                        if (state.first == state.second) {
                            result[state.index] = (char) (state.first - key);
                            result[state.index + 1] = (char) (state.second - key);
                        } else {
                            // Row and column come from division and remainder by the width: with
                            // width 5, the char value 12 sits at row 2, column 2.
                            state.firstRow = state.first / mask;
                            state.firstColumn = state.first % mask;
                            state.secondRow = state.second / mask;
                            state.secondColumn = state.second % mask;
                            // Same column: both rows step up one with wraparound, (row + width -
                            // 1) % width, so row 0 with width 5 becomes row 4.
                            if (state.firstColumn == state.secondColumn) {
                                state.firstRow = (state.firstRow + mask - 1) % mask;
                                state.secondRow = (state.secondRow + mask - 1) % mask;
                                int m1 = state.firstRow * mask + state.firstColumn;
                                int m2 = state.secondRow * mask + state.secondColumn;
                                result[state.index] = table[m1];
                                result[state.index + 1] = table[m2];
                            } else if (state.firstRow == state.secondRow) {
                                state.firstColumn = (state.firstColumn + mask - 1) % mask;
                                state.secondColumn = (state.secondColumn + mask - 1) % mask;
                                int m1 = state.firstRow * mask + state.firstColumn;
                                int m2 = state.secondRow * mask + state.secondColumn;
                                result[state.index] = table[m1];
                                result[state.index + 1] = table[m2];
                            } else {
                                int m1 = state.firstRow * mask + state.secondColumn;
                                int m2 = state.secondRow * mask + state.firstColumn;
                                result[state.index] = table[m1];
                                result[state.index + 1] = table[m2];
                            }
                        }
                        state.index += 2;
                    }
                }
                // The XOR covers every position, including the trailing odd char and the
                // key-shifted equal pairs.
                for (int j = 0; j < length; j++) {
                    result[j] ^= 0x359a;
                }
                out[0] = new String(result);
            }
        });
        int after = flowIndexA + 105;
        flowIndexB = after % 128;
        int parity = after % 2;
    }

    private void markMessagesRead(List<String> ids, D1Task.Callback<Void> callback) {
        // Submits the id list through tokenClient.submitList. Success logs at WARN and completes
        // with null; failure logs at ERROR and passes on the converted exception. Both log lines
        // hash the first id.
        int l0 = 2 % 2;
        tokenClient.submitList(ids, new D1CCallback() {

            // charTable is the lookup table for decodeWithTable, and keyE sets the amount
            // subtracted from each looked-up char. useBytes and useChars choose decodeWithTable's
            // input; neither is assigned anywhere in the class, so the byte input is the one read.
            private static char[] charTable = {};
            private static int keyE = 1221769159;
            private static boolean useChars = true;
            private static boolean useBytes = true;
            private static int flowIndexA;
            private static int flowIndexB = 1;
            private static int flowIndexC;
            private static int flowIndexD = 1;

            @Override
            public final void onSuccess(Object data) {
                // data is not read; success is reported only after logResult writes its line.
                int l0 = 2 % 2;
                int step = flowIndexA + 21;
                flowIndexB = step % 128;
                int parity = step % 2;
                logResult();
                int after = flowIndexB + 53;
                flowIndexA = after % 128;
                int parity2 = after % 2;
            }

            private void logResult() {
                int l0 = 2 % 2;
                SecureLogLevel level = SecureLogLevel.WARN;
                int offset1 = 127 - (ViewConfiguration.getEdgeSlop() >> 16);
                Object[] logTag1 = new Object[1];
                decodeWithTable(null, null, offset1, "", logTag1);
                String tag1 = ((String) logTag1[0]).intern();
                StringBuilder sb2 = new StringBuilder();
                long cpuTime = android.os.Process.getElapsedCpuTime();
                int offset2 = 128 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
                Object[] logTag2 = new Object[1];
                decodeWithTable(null, null, offset2, "", logTag2);
                // ids.get(0) needs at least one id; an empty list throws IndexOutOfBoundsException
                // here, after submission succeeded and before the callback completes.
                SecureLogManager.log(level, tag1,
                        sb2.append(((String) logTag2[0]).intern())
                                .append(SecureLogManager.hashValue(ids.get(0))).toString());
                // Null success, reached only after the log call returns.
                callback.onSuccess(null);
                int after = flowIndexA + 67;
                flowIndexB = after % 128;
                if (after % 2 == 0) {
                    throw null;
                }
            }

            @Override
            public final void onError(D1CException exception) {
                int l0 = 2 % 2;
                SecureLogLevel level = SecureLogLevel.ERROR;
                long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                // The sign of the zoom-controls timeout gives an offset of 125, 126 or 127.
                int offset1 = (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) + 126;
                Object[] frag1 = new Object[1];
                decodeWithTable(null, null, offset1, "", frag1);
                String tag1 = ((String) frag1[0]).intern();
                StringBuilder sb = new StringBuilder();
                int offset2 = 127 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                Object[] frag2 = new Object[1];
                decodeWithTable(null, null, offset2, "", frag2);
                // The error code sits between the second and third decoded fragments, and the
                // exception message between the third and fourth.
                StringBuilder sb1 = sb.append(((String) frag2[0]).intern())
                        .append(exception.getErrorCode().getCode());
                int offset3 = View.combineMeasuredStates(0, 0) + 127;
                Object[] frag3 = new Object[1];
                decodeWithTable(null, null, offset3, "", frag3);
                StringBuilder sb2 = sb1.append(((String) frag3[0]).intern()).append(exception.getMessage());
                // Color.argb(0, 0, 0, 0) is 0, so offset4 is 127; View.combineMeasuredStates(0, 0)
                // likewise gives offset3 = 127 above.
                int offset4 = 127 - Color.argb(0, 0, 0, 0);
                Object[] frag4 = new Object[1];
                decodeWithTable(null, null, offset4, "", frag4);
                SecureLogManager.log(level, tag1,
                        sb2.append(((String) frag4[0]).intern())
                                .append(SecureLogManager.hashValue(ids.get(0))).toString());
                // Passes on the converted exception, after logging that hashes the first id.
                callback.onError(DataChangedMapper.toD1Exception(exception));
                int after = flowIndexB + 77;
                flowIndexA = after % 128;
                if (after % 2 != 0) {
                    int x = 57 / 0;
                }
            }

            // Decodes an obfuscated string into out[0] through the character table.
            private static void decodeWithTable(String text, int[] numericData, int offset,
                    String encodedBytes, Object[] out) {
                // Maps each input unit through table and subtracts a key. Inputs are read from the
                // end, so the output order is reversed. There are three paths: bytes with offset
                // added, chars with offset subtracted, or ints with offset subtracted. Only the
                // first path whose flag is set runs.
                int l0 = 2 % 2;
                byte[] byteData = (byte[])
                        (encodedBytes == null ? null : encodedBytes.getBytes(
                                Charset.forName("")));
                char[] rawChars = (char[])
                        (text == null ? null : text.toCharArray());
                TableCipherState state = new TableCipherState();
                char[] table = charTable;
                if (table != null) {
                    int len = table.length;
                    char[] tmp = new char[len];
                    int p = 0;
                    while (p < len) {
                        int base = flowIndexC;
                        int step = base + 83;
                        flowIndexD = step % 128;
                        if (step % 2 == 0) {
                            tmp[p] = (char) (int) (table[p] + 682913566655952753L);
                        } else {
                            tmp[p] = (char) (int) (table[p] ^ 0x97a324548d2b771L);
                            p++;
                        }
                        base += 123;
                        flowIndexD = base % 128;
                        int parity = base % 2;
                    }
                    table = tmp;
                }
                // The key is the low 32 bits of keyE XORed with a long constant.
                int key = (int) (0x97a324548d2b771L ^ keyE);
                if (useBytes) {
                    int step = flowIndexD + 61;
                    flowIndexC = step % 128;
                    int parity = step % 2;
                    state.length = byteData.length;
                    char[] res = new char[state.length];
                    state.index = 0;
                    while (state.index < state.length) {
                        // Reads input from the end: with length 3, position 0 reads byteData[2],
                        // position 1 reads byteData[1], and position 2 reads byteData[0]. Bytes
                        // are signed, so a byte of -1 with offset 127 reads table[126].
                        res[state.index] = (char) (table[byteData[state.length - 1 - state.index] + offset] - key);
                        state.index++;
                    }
                    out[0] = new String(res);
                    return;
                }
                // The char path subtracts offset instead of adding it, so the same table serves
                // chars stored with a positive bias.
                if (useChars) {
                    state.length = rawChars.length;
                    char[] res2 = new char[state.length];
                    state.index = 0;
                    while (state.index < state.length) {
                        res2[state.index] = (char) (table[rawChars[state.length - 1 - state.index] - offset] - key);
                        state.index++;
                    }
                    out[0] = new String(res2);
                    return;
                }
                // The int path is reached only when both flags are false, and it indexes the same
                // way as the char path.
                state.length = numericData.length;
                char[] res3 = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    res3[state.index] = (char) (table[numericData[state.length - 1 - state.index] - offset] - key);
                    state.index++;
                }
                String right = new String(res3);
                int step = flowIndexD + 51;
                flowIndexC = step % 128;
                if (step % 2 != 0) {
                    int x = 29 / 0;
                    out[0] = right;
                    return;
                }
                out[0] = right;
            }
        });
        int after = flowIndexB + 51;
        flowIndexA = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
    }

    // Decodes an obfuscated string into out[0].
    private static void decryptText(String encodedText, byte key, int length, Object[] out) {
        // Same pair-grid scheme as the copy inside createPushProvisionSession's callback, but it
        // uses this class's encodedTable, decodeMask and counters. ensureEnabled is its only
        // caller.
        Object source = encodedText;
        int l0 = 2 % 2;
        // A null encodedText leaves chars null. With length 0 no char is read and the result is an
        // empty string.
        if (encodedText != null) {
            int step = flowIndexC + 61;
            flowIndexD = step % 128;
            if (step % 2 == 0) {
                encodedText.toCharArray();
                throw null;
            }
            source = encodedText.toCharArray();
        }
        char[] chars = (char[]) source;
        CipherState state = new CipherState();
        char[] table = MessagingServiceImpl.encodedTable;
        if (table != null) {
            int step = flowIndexD + 89;
            flowIndexC = step % 128;
            int parity = step % 2;
            int len = table.length;
            char[] tmp = new char[len];
            // Entries are transformed into a fresh array, so the static table itself stays
            // unchanged between calls.
            for (int p = 0; p < len; p++) {
                int inner = flowIndexD + 11;
                flowIndexC = inner % 128;
                if (inner % 2 != 0) {
                    tmp[p] = (char) (int) (table[p] % -637263357707226288L);
                } else {
                    tmp[p] = (char) (int) (table[p] ^ 0xf727fc5a3f7cf350L);
                }
            }
            table = tmp;
        }
        // Grid width for the row and column arithmetic below, computed the same way as in the
        // inner copy.
        char mask = (char) (int) (0xf727fc5a3f7cf350L ^ decodeMask);
        char[] res = new char[length];
        int limit;
        // For an odd length, the last char is decoded alone by subtracting key, and pairs stop
        // before it. A length of 1 therefore produces only that char.
        if (length % 2 != 0) {
            limit = length - 1;
            res[limit] = (char) (chars[limit] - key);
        } else {
            limit = length;
        }
        // A limit of 1 or less means no complete pair, so only the trailing char and the final XOR
        // apply.
        if (limit > 1) {
            state.index = 0;
            while (state.index < limit) {
                state.first = chars[state.index];
                state.second = chars[state.index + 1];
                if (state.first == state.second) {
                    res[state.index] = (char) (state.first - key);
                    res[state.index + 1] = (char) (state.second - key);
                } else {
                    state.firstRow = state.first / mask;
                    state.firstColumn = state.first % mask;
                    state.secondRow = state.second / mask;
                    state.secondColumn = state.second % mask;
                    if (state.firstColumn == state.secondColumn) {
                        int step = flowIndexD + 121;
                        flowIndexC = step % 128;
                        int parity = step % 2;
                        // Same-column pairs step both rows up one with wraparound: row 0 with
                        // width 5 becomes row 4.
                        state.firstRow = (state.firstRow + mask - 1) % mask;
                        state.secondRow = (state.secondRow + mask - 1) % mask;
                        int m1 = state.firstRow * mask + state.firstColumn;
                        int m2 = state.secondRow * mask + state.secondColumn;
                        res[state.index] = table[m1];
                        res[state.index + 1] = table[m2];
                    } else if (state.firstRow == state.secondRow) {
                        // Same-row pairs step both columns left one with the same wraparound.
                        state.firstColumn = (state.firstColumn + mask - 1) % mask;
                        state.secondColumn = (state.secondColumn + mask - 1) % mask;
                        int m1 = state.firstRow * mask + state.firstColumn;
                        int m2 = state.secondRow * mask + state.secondColumn;
                        res[state.index] = table[m1];
                        res[state.index + 1] = table[m2];
                    } else {
                        // Different row and column: each char keeps its row and takes the other's
                        // column, as in the width-5 example with values 7 and 13 giving indexes 8
                        // and 12.
                        int m1 = state.firstRow * mask + state.secondColumn;
                        int m2 = state.secondRow * mask + state.firstColumn;
                        res[state.index] = table[m1];
                        res[state.index + 1] = table[m2];
                    }
                }
                state.index += 2;
            }
        }
        // Every output position, pair or trailing, is XORed with 0x359a before the String is
        // built.
        for (int j = 0; j < length; j++) {
            int step = flowIndexC + 15;
            flowIndexD = step % 128;
            int parity = step % 2;
            res[j] ^= 0x359a;
        }
        out[0] = new String(res);
    }

    private void ensureEnabled() {
        // Asks BuildConstants, with the mapper, whether the service may run. True returns; false
        // decodes a message and throws IllegalStateException. Every public method calls this on
        // the caller's thread before queuing work.
        int l0 = 2 % 2;
        int step = flowIndexA + 45;
        flowIndexB = step % 128;
        if (step % 2 == 0) {
            Object[] enabledArgs = new Object[1];
            ((Boolean) DataChangedMapper.BuildConstants(enabledArgs, 1834907368, -1834907366,
                    System.identityHashCode(enabledArgs[0] = dataMapper))).booleanValue();
            ((Object) null).hashCode();
            throw null;
        }
        Object[] enabledArgs = new Object[1];
        // The Boolean result is unboxed here, so a null return would throw NullPointerException
        // rather than count as false.
        if ((Boolean) DataChangedMapper.BuildConstants(enabledArgs, 1834907368, -1834907366,
                System.identityHashCode(enabledArgs[0] = dataMapper))) {
            int after = flowIndexB + 31;
            flowIndexA = after % 128;
            int parity = after % 2;
            return;
        }
        // The message text comes from decryptText, with key and length built from constants
        // adjusted by platform calls, like the log keys elsewhere.
        byte key = (byte) (67 - TextUtils.indexOf("", ""));
        int length = 62 - (ViewConfiguration.getPressedStateDuration() >> 16);
        Object[] decodedMsg = new Object[1];
        decryptText("", key, length, decodedMsg);
        String message = ((String) decodedMsg[0]).intern();
        // Thrown on the calling thread before any task is queued, so the caller's callback is not
        // invoked for a disabled service.
        throw new IllegalStateException(message);
    }

}
