/*
 * Holds the id, serial, secret bytes and flags for one provisioning run. clear wipes the secret
 * and resets the id and serial, while the flags keep their value.
 */
package util.auth.otp;

import util.secure.ArgChecks;

public class ProvisioningData {
	// Control-flow counters; odd or even values select the failing branches.
	private static int flowMirror;
	private static int flowCounter = 1;

	private int id;
	private byte[] secret;
	private String serial;
	private int flags;

	public ProvisioningData(int id, String serial, byte[] secret, int flags) {
		this.id = id;
		this.serial = serial;
		// The array is stored without a copy, and getSecret returns this same array, so clear
		// affects every holder of it.
		this.secret = secret;
		this.flags = flags;
	}

	public void clear() {
		int next = flowCounter + 39;
		flowMirror = next % 128;
		// Both branches wipe the same fields; only the parity decides whether a
		// NullPointerException follows. With flowCounter at its initial 1, next is 40 and clear
		// returns normally.
		if (next % 2 == 0) {
			ArgChecks.wipe(this.secret);
			this.serial = null;
			this.id = -1;
			return;
		}
		ArgChecks.wipe(this.secret);
		this.serial = null;
		this.id = -1;
		throw new NullPointerException();
	}

	public byte[] getSecret() {
		int next = flowMirror + 109;
		flowCounter = next % 128;
		if (next % 2 == 0) {
			throw new NullPointerException();
		}
		return this.secret;
	}

	public int getFlags() {
		int mirror = flowMirror;
		flowCounter = (mirror + 113) % 128;
		int i = this.flags;
		int next = mirror + 61;
		flowCounter = next % 128;
		if (next % 2 == 0) {
			throw new NullPointerException();
		}
		return i;
	}
}
