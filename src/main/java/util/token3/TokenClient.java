/*
 * Acts as the client side of a key exchange, where each instance holds a handshake session and the
 * identity used to open it. The four-argument D1CCallback checks its inputs, creates the session
 * on first use, builds an RSA public key from the two server byte arrays and returns the request
 * bytes from Handshake.createSession. onError has to come after it, because it needs the stored
 * identity: it parses the server's reply against the same session and returns key bytes only for a
 * NO_ERROR status. with() destroys the session, so the next call starts a new one. Argument labels
 * and error messages come from decodeString at runtime.
 */
package util.token3;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;

import util.codec9.BitPermuter;
import util.cipher6.Handshake;
import util.crypto2.CryptoException;
import util.keys5.KeyWrapper;
import util.keys5.Session;
import util.keys5.Status2;
import util.crypto.card.ErrorException;
import util.secure.ArgChecks;
import util.codec10.RsaKeyFactory;

public final class TokenClient {

	private static int decodeCounter;
	private static int decodeStep = 1;
	private static int D1CErrorCodeException = 1;
	/**
	 * The key used by decodeString, which initDecoder must set before any string is decoded; that
	 * is why the static block calls initDecoder first.
	 */
	private static long setPushToken;
	private static final String getPushToken;
	public static final String isTokenRegistered;
	public static final String setLongClickable;
	private static final String setTextIsSelectable;
	private static int setVersionInfo;

	/**
	 * Created lazily by either request method and reused until with() destroys it.
	 */
	private Session session;
	/**
	 * Set by the four-argument D1CCallback, and onError refuses to return key bytes while it is
	 * null or empty.
	 */
	private String identity;

	static {
		initDecoder();
		// Color.red(0) is 0, so this offset is 1, and each constant below passes its own offset to
		// decodeString.
		int pushTokenOffset = Color.red(0) + 1;
		Object[] pushTokenOut = new Object[1];
		decodeString("", pushTokenOffset, pushTokenOut);
		getPushToken = ((String) pushTokenOut[0]).intern();
		int registeredOffset = View.getDefaultSize(0, 0) + 1;
		Object[] registeredOut = new Object[1];
		decodeString("", registeredOffset, registeredOut);
		isTokenRegistered = ((String) registeredOut[0]).intern();
		int longClickableOffset = (android.os.Process.myPid() >> 22) + 1;
		Object[] longClickableOut = new Object[1];
		decodeString("", longClickableOffset, longClickableOut);
		setLongClickable = ((String) longClickableOut[0]).intern();
		int selectableOffset = 1 - (ViewConfiguration.getLongPressTimeout() >> 16);
		Object[] selectableOut = new Object[1];
		decodeString("", selectableOffset, selectableOut);
		setTextIsSelectable = ((String) selectableOut[0]).intern();
		int step = D1CErrorCodeException + 15;
		setVersionInfo = step % 128;
		if (step % 2 != 0) {
			throw new NullPointerException();
		}
	}

	/**
	 * Destroys the session and clears the field, so the next request method creates a new one, and
	 * with no session present it does nothing.
	 */
	public final void with() {
		int zero = 2 % 2;
		int step = setVersionInfo + 31;
		D1CErrorCodeException = step % 128;
		int parity = step % 2;
		Session session = this.session;
		if (session != null) {
			session.destroy();
			this.session = null;
			int releaseStep = setVersionInfo + 77;
			D1CErrorCodeException = releaseStep % 128;
			int releaseParity = releaseStep % 2;
		}
	}

	public final byte[] D1CCallback(String base64x, String ID, byte[] serverEXP, byte[] serverPUB)
			throws ErrorException {
		int zero = 2 % 2;
		int step = D1CErrorCodeException + 41;
		setVersionInfo = step % 128;
		int parity = step % 2;
		// Each argument is checked for null, with a label from decodeString, before any state
		// changes.
		int payloadOffset = 1 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
		Object[] payloadArgs = new Object[2];
		payloadArgs[0] = base64x;
		Object[] payloadLabel = new Object[1];
		decodeString("", payloadOffset, payloadLabel);
		payloadArgs[1] = ((String) payloadLabel[0]).intern();
		ArgChecks.requireNonNull(payloadArgs[0], (String) payloadArgs[1]);
		int idOffset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1;
		Object[] idArgs = new Object[2];
		idArgs[0] = ID;
		Object[] idLabel = new Object[1];
		decodeString("", idOffset, idLabel);
		idArgs[1] = ((String) idLabel[0]).intern();
		ArgChecks.requireNonNull(idArgs[0], (String) idArgs[1]);
		int expOffset = 1 - (ViewConfiguration.getPressedStateDuration() >> 16);
		Object[] expArgs = new Object[2];
		expArgs[0] = serverEXP;
		Object[] expLabel = new Object[1];
		decodeString("", expOffset, expLabel);
		expArgs[1] = ((String) expLabel[0]).intern();
		ArgChecks.requireNonNull(expArgs[0], (String) expArgs[1]);
		int pubOffset = 1 - View.getDefaultSize(0, 0);
		Object[] pubArgs = new Object[2];
		pubArgs[0] = serverPUB;
		Object[] pubLabel = new Object[1];
		decodeString("", pubOffset, pubLabel);
		pubArgs[1] = ((String) pubLabel[0]).intern();
		ArgChecks.requireNonNull(pubArgs[0], (String) pubArgs[1]);
		// The identity is stored before the handshake, so a later onError sees it even if key
		// building below fails.
		this.identity = ID;
		CryptoException failure;
		try {
			// The session is created once and kept, so onError parses the reply against the same
			// session that produced this request.
			if (this.session == null) {
				int sessionStep = D1CErrorCodeException + 1;
				setVersionInfo = sessionStep % 128;
				if (sessionStep % 2 == 0) {
					this.session = Handshake.createListener();
				} else {
					this.session = Handshake.createListener();
					throw new NullPointerException();
				}
			}
			// serverPUB is passed first and serverEXP second to RsaKeyFactory.createPublicKey.
			PublicKey resourceServerEXP = RsaKeyFactory.createPublicKey(serverPUB, serverEXP);
			// The payload's UTF-8 bytes are passed on exactly as given, with no Base64 decoding
			// here.
			return Handshake.createSession(this.session, resourceServerEXP, ID, base64x.getBytes(StandardCharsets.UTF_8))
					.getData();
		} catch (CryptoException e) {
			failure = e;
		}
		// A CryptoException from key building or the handshake is rethrown as an ErrorException
		// with code CODE_1281 and the original exception as its cause.
		int code = ErrorException.ErrorCode.CODE_1281.getNumericCode();
		int messageOffset = 1 - (ViewConfiguration.getFadingEdgeLength() >> 16);
		Object[] messageOut = new Object[1];
		decodeString("", messageOffset, messageOut);
		String message = ((String) messageOut[0]).intern();
		throw new ErrorException(code, message, failure);
	}

	// Decodes an obfuscated string literal and stores the result in out[0].
	private static void decodeString(String str, int offset, Object[] out) {
		Object source = str;
		int zero = 2 % 2;
		int step = decodeStep + 59;
		decodeCounter = step % 128;
		if (step % 2 != 0) {
			throw new NullPointerException();
		}
		// A null str leaves source null, so a null array is what reaches BitPermuter.onError.
		if (str != null) {
			source = str.toCharArray();
			int nextStep = decodeCounter + 19;
			decodeStep = nextStep % 128;
			int nextParity = nextStep % 2;
		}
		char[] chars = (char[]) source;
		BitPermuter cursor = new BitPermuter();
		// The working array comes from the char array, the offset and the static key XORed with a
		// fixed constant.
		char[] decoded = BitPermuter.onError(setPushToken ^ 0x67cddeefdd9ff155L, chars, offset);
		// The first four chars serve as a repeating mask, so rewriting starts at index 4.
		cursor.D1CWipeable = 4;
		while (cursor.D1CWipeable < decoded.length) {
			int loopStep = decodeCounter + 21;
			decodeStep = loopStep % 128;
			int loopParity = loopStep % 2;
			cursor.valueOf = cursor.D1CWipeable - 4;
			// Each char from index 4 on is XORed with mask char i % 4 and with (i - 4) times the
			// key, and the char cast cuts the result to 16 bits. For i = 5 the mask is decoded[1]
			// and the multiplier is 1, and indices 0 to 3 are never rewritten, so the mask stays
			// fixed.
			decoded[cursor.D1CWipeable] = (char) (int) (decoded[cursor.D1CWipeable] ^ decoded[cursor.D1CWipeable % 4]
					^ cursor.valueOf * (setPushToken ^ 0x67cddeefdd9ff155L));
			cursor.D1CWipeable++;
		}
		// The four mask chars are left out of the returned string.
		out[0] = new String(decoded, 4, decoded.length - 4);
	}

	/**
	 * Parses the server reply with the session and returns the key bytes it carries, which
	 * requires D1CCallback to have stored a non-empty identity first.
	 */
	public final byte[] onError(byte[] data) throws ErrorException {
		int zero = 2 % 2;
		int dataOffset = TextUtils.getTrimmedLength("") + 1;
		Object[] dataArgs = new Object[2];
		dataArgs[0] = data;
		Object[] dataLabel = new Object[1];
		decodeString("", dataOffset, dataLabel);
		dataArgs[1] = ((String) dataLabel[0]).intern();
		ArgChecks.requireNonNull(dataArgs[0], (String) dataArgs[1]);
		CryptoException failure;
		try {
			if (this.session == null) {
				int sessionStep = setVersionInfo + 11;
				D1CErrorCodeException = sessionStep % 128;
				if (sessionStep % 2 != 0) {
					this.session = Handshake.createListener();
				} else {
					this.session = Handshake.createListener();
					throw new NullPointerException();
				}
			}
			// Parsing runs before the identity check, so a reply that fails to parse takes the
			// CryptoException path even when no identity is set.
			KeyWrapper result = Handshake.parseResponse(data, this.session);
			String currentIdentity = this.identity;
			if (currentIdentity != null) {
				int identityStep = D1CErrorCodeException + 49;
				setVersionInfo = identityStep % 128;
				if (identityStep % 2 != 0) {
					throw new NullPointerException();
				}
				// An empty identity falls through to the same error as a null one.
				if (currentIdentity.length() != 0) {
					// Any status other than NO_ERROR throws without a cause, because no exception
					// was caught.
					if (Status2.NO_ERROR == result.getParent()) {
						return result.getKeyBytes();
					}
					int code = ErrorException.ErrorCode.CODE_1281.getNumericCode();
					int messageOffset = Color.blue(0) + 1;
					Object[] messageOut = new Object[1];
					decodeString("", messageOffset, messageOut);
					String message = ((String) messageOut[0]).intern();
					throw new ErrorException(code, message);
				}
			}
			// This point is reached when no identity was stored, that is when onError ran before
			// D1CCallback.
			int code = ErrorException.ErrorCode.CODE_1281.getNumericCode();
			int messageOffset = 1 - (ViewConfiguration.getTouchSlop() >> 8);
			Object[] messageOut = new Object[1];
			decodeString("", messageOffset, messageOut);
			String message = ((String) messageOut[0]).intern();
			throw new ErrorException(code, message);
		} catch (CryptoException e) {
			failure = e;
		}
		// A CryptoException from parsing is wrapped with the same code and kept as the cause.
		int code = ErrorException.ErrorCode.CODE_1281.getNumericCode();
		int messageOffset = 1 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
		Object[] messageOut = new Object[1];
		decodeString("", messageOffset, messageOut);
		String message = ((String) messageOut[0]).intern();
		throw new ErrorException(code, message, failure);
	}

	/**
	 * Sets the key that decodeString relies on, and the static block runs it before the first
	 * string is decoded.
	 */
	static void initDecoder() {
		setPushToken = 4765026827942883744L;
	}
}
