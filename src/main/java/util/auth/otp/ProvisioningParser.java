/*
 * Turns a ProvisioningMessage into a ProtocolResponse. provide splits the payload into a version
 * byte, a header and a body. encrypt runs the body through SecureStorage with the message's key
 * and nonce, and provide packs the result with the V1 protocol version. Finally blocks pass the
 * intermediate buffers to ArgChecks.wipe. decode builds text from the static masks and the shared
 * CharState.
 */
package util.auth.otp;

import android.graphics.Color;
import android.view.View;

import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.provisioning.MobileProvisioningProtocol;

import util.auth.error.AuthException;
import util.crypto.SecureStorage;
import util.otp.provisioning.CryptoEngine;
import util.app.core.keys.KeyIds;
import util.secure.ArgChecks;
import util.app.core.store.KeyTable;
import util.a.y.token2.TokenSupport;
import util.auth.crypto.CharState;

public class ProvisioningParser implements ProvisioningProvider {
	// Masks used by decode.
	private static long seed;
	private static char salt;
	private static int key;
	// Control-flow counters; odd or even values select the failing branches.
	private static int branchCounter;
	private static int flowCounter;
	private static int flowMirror;
	private static int branchMirror;
	private ProvisioningMessage message;

	static {
		// initDecodeState runs before any instance exists, so the constructor's decode call sees
		// the masks set. branchCounter starts at 0, so next is 17, odd, and class loading
		// completes.
		branchMirror = 1;
		initDecodeState();
		flowCounter = 0;
		flowMirror = 1;
		int next = branchCounter + 17;
		branchMirror = next % 128;
		if (next % 2 == 0) {
			throw new NullPointerException();
		}
	}

	public ProvisioningParser(ProvisioningMessage provisioningMessage) {
		if (provisioningMessage == null) {
			throw new IllegalArgumentException(decode(397409696 - Color.red(0), (char) View.MeasureSpec.makeMeasureSpec(0, 0), "", "", "").intern());
		}
		this.message = provisioningMessage;
	}

	@Override
	public ProtocolMessage provide() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException {
		byte[] body = null;
		byte[] header = null;
		byte[] encrypted = null;
		byte version = 0;
		byte[] payload = this.message.getPayload().toByteArray();
		ProtocolResponse protocolResponse;
		try {
			// payload needs at least four bytes; a shorter one throws
			// ArrayIndexOutOfBoundsException here, and the finally block still runs.
			version = CryptoEngine.readVersion(payload[3]);
			header = ArgChecks.slice(payload, 1, 3);
			body = ArgChecks.slice(payload, 4, 20);
			encrypted = encrypt(body);
			protocolResponse = new ProtocolResponse(MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V1.getVersion(), version, header, encrypted);
		} finally {
			// This runs whether or not a step threw, so each buffer reaches ArgChecks.wipe and
			// TokenSupport.release is called.
			ArgChecks.wipe(payload);
			ArgChecks.wipe(body);
			ArgChecks.wipe(header);
			ArgChecks.wipe(encrypted);
			TokenSupport.release();
		}
		int next = flowCounter + 7;
		flowMirror = next % 128;
		if (next % 2 == 0) {
			throw new ArithmeticException("/ by zero");
		}
		branchCounter = (branchMirror + 17) % 128;
		return protocolResponse;
	}

	private byte[] encrypt(byte[] body) throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException {
		// The key and nonce copies are wiped here, while body is left for provide to wipe.
		byte[] keyBytes = this.message.getKey().toByteArray();
		byte[] nonceBytes = this.message.getNonce().toByteArray();
		byte[] values;
		try {
			KeyTable keyTable = new KeyTable();
			// The one table serves as both table arguments of SecureStorage, with body stored
			// under KeyIds.DEFAULT, the id that process then reads.
			keyTable.put(KeyIds.DEFAULT, body);
			values = new SecureStorage(keyTable, keyTable, keyBytes, nonceBytes).process(KeyIds.DEFAULT);
		} finally {
			ArgChecks.wipe(keyBytes);
			ArgChecks.wipe(nonceBytes);
		}
		int next = flowMirror + 73;
		flowCounter = next % 128;
		if (next % 2 != 0) {
			branchCounter = (branchMirror + 73) % 128;
			throw new NullPointerException();
		}
		int branch = branchCounter + 37;
		branchMirror = branch % 128;
		if (branch % 2 == 0) {
			throw new NullPointerException();
		}
		return values;
	}

	static void initDecodeState() {
		seed = 0L;
		key = 1588258179;
		salt = '\0';
	}

	// Decodes an encoded string using the shared character state.
	private static String decode(int offset, char mask, String seedText, String carryText, String data) {
		char[] input = data != null ? data.toCharArray() : null;
		char[] carrySource = carryText != null ? carryText.toCharArray() : null;
		char[] seedSource = seedText != null ? seedText.toCharArray() : null;
		String decoded;
		// The lock is needed because the loop writes the shared CharState.index and current, which
		// concurrent calls would otherwise interleave.
		synchronized (CharState.lock) {
			char[] state = seedSource.clone();
			char[] carry = carrySource.clone();
			// The mask alters only the first state char and offset only the third carry char.
			// Working on clones leaves the caller's strings untouched.
			state[0] = (char) (mask ^ state[0]);
			carry[2] += (char) offset;
			int length = input.length;
			char[] output = new char[length];
			CharState.index = 0;
			while (CharState.index < length) {
				int carryIndex = (CharState.index + 2) % 4;
				int slot = (CharState.index + 3) % 4;
				// Each step mixes state[i % 4] and carry[(i + 2) % 4] into a new char for slot (i
				// + 3) % 4 and keeps the quotient as that slot's carry. Output char i is that
				// value XORed with input char i and the three static masks.
				CharState.current = (char) ((state[CharState.index % 4] * 32718 + carry[carryIndex]) % 65535);
				carry[slot] = (char) ((state[slot] * 32718 + carry[carryIndex]) / 65535);
				state[slot] = CharState.current;
				output[CharState.index] = (char) (state[slot] ^ input[CharState.index] ^ seed ^ key ^ salt);
				CharState.index++;
			}
			decoded = new String(output);
		}
		return decoded;
	}
}
