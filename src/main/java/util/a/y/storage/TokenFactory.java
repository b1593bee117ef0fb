/*
 * Creates or opens native storage objects through JNA and wraps the returned pointer as a
 * TokenHandle (AuthSession) or a ResultHolder (NativeHandle). Each method fills a
 * PointerByReference through a StorageLibrary call, passes the returned code to
 * ApduSender.checkResult, and then wraps handle.getValue(). Every method shares the static
 * counters stateA and stateB and updates them on each call, and the modulo keeps each in 0..127.
 * In several methods the parity of a sum derived from stateA decides whether the call returns or
 * throws.
 */
package util.a.y.storage;

import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.sun.jna.ptr.PointerByReference;

import util.crypto.AuthSession;
import util.crypto.NativeHandle;
import util.auth.error.AuthException;
import util.secure.ApduSender;

public class TokenFactory {
	
	private static int stateA;
	private static int stateB = 1;

	public static TokenHandle create(String tokenName, byte[] data) throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException {
		PointerByReference handle = new PointerByReference();
		int length;
		// With null data the length comes from the counters: sum is stateB + 61, and an odd sum
		// gives length 1. When stateB is still at its initial 1, sum is 62, so the length is 0 and
		// stateA becomes 62.
		if (data == null) {
			int state = stateB;
			int both = state & 0x3d;
			int left = (state ^ 0x3d | both) << 1;
			int right = -((state | 0x3d) & ~both);
			int sum = (left & right) + (right | left);
			stateA = sum % 128;
			length = sum % 2 != 0 ? 1 : 0;
		} else {
			length = data.length;
			int next = -2 - ~(stateA + 24);
			stateB = next % 128;
		}
		
		int code = StorageLibrary.INSTANCE.values(handle, tokenName, data, length);
		
		// A checked exception from checkResult propagates from here, so no handle is wrapped for
		// that call.
		ApduSender.checkResult(code);
		 
		TokenHandle tokenHandle = new AuthSession(handle.getValue());
		
		int state = stateA;
		int odd = state & ~3 | ~state & 3;
		int carry = (state & 3) << 1;
		// sum is stateA + 3. An even sum reaches the division by zero and throws
		// ArithmeticException instead of returning.
		int sum = (odd & carry) + (carry | odd);
		stateB = sum % 128;
		
		if (sum % 2 == 0) {
			int fail = 28 / 0;
		}
		 
		return tokenHandle;
	}

	public static TokenHandle open(String tokenName) throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException {
		PointerByReference handle = new PointerByReference();
		
		int result = StorageLibrary.INSTANCE.AuthInput(handle, tokenName); 
		
		ApduSender.checkResult(result);
		
		TokenHandle tokenHandle = new AuthSession(handle.getValue());
		int state = stateA;
		// sum is stateA + 25, and an even value throws, as in create.
		int sum = (state ^ 0x19) + ((state & 0x19) << 1);
		stateB = sum % 128;
		
		if (sum % 2 == 0) {
			int fail = 73 / 0;
		}
		
		return tokenHandle;
	}

	public static ResultHolder openResult(String resultDomain) throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException {
		PointerByReference handle = new PointerByReference();
		
		int result = StorageLibrary.INSTANCE.AuthMode(handle, resultDomain);
		
		ApduSender.checkResult(result);
		
		ResultHolder resultHolder = new NativeHandle(handle.getValue());
		int state = stateA;
		// sum is stateA + 98 and next is sum - 1, so stateB becomes (stateA + 97) % 128. No parity
		// check follows in this method.
		int sum = ((state | 0x62) << 1) - (state ^ 0x62);
		int next = ~sum + (sum << 1);
		stateB = next % 128;
		
		return resultHolder;
	}

	public static ResultHolder createResult(String resultDomain, byte[] data) throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException {
		PointerByReference handle = new PointerByReference();
		
		int length;
		if (data == null) {
			int state = stateA;
			// sum is stateA + 7. The parity test is the reverse of create's: here an even sum
			// gives length 1.
			int left = (state ^ 7 | state & 7) << 1;
			int right = -(state & ~7 | ~state & 7);
			int sum = (left & right) + (left | right);
			stateB = sum % 128; 
			length = sum % 2 == 0 ? 1 : 0;
			int both = state & 0x5d;
			int either = state | 0x5d;
			// This equals stateA + 93 and overwrites the stateB value stored just above.
			int next = (both ^ either) + ((either & both) << 1);
			stateB = next % 128;
		} else {
			length = data.length; 
			int next = stateA + 15;
			stateB = next % 128; 
		}
		
		int result = StorageLibrary.INSTANCE.valueOf(handle, resultDomain, data, length);
		
		ApduSender.checkResult(result);
		
		ResultHolder resultHolder = new NativeHandle(handle.getValue());
		
		int state = stateA;
		int both = state & 0x5d;
		int either = state ^ 0x5d | both;
		// sum is stateA + 93, and an even value throws NullPointerException instead of returning
		// the holder.
		int sum = (both ^ either) + ((either & both) << 1);
		stateB = sum % 128;

		if (sum % 2 == 0) {
			throw new NullPointerException();
		}

		return resultHolder;
	}

	public static TokenHandle openHandle(String tokenName) throws IdpStorageException {
		PointerByReference handle = new PointerByReference();
		int result = StorageLibrary.INSTANCE.AuthResultCode(handle, tokenName);
		
		// Here a checked exception from checkResult is caught, so the pointer is still wrapped
		// when the check fails, and stateB then skips the +69 step.
		try {
			ApduSender.checkResult(result);
			stateB = (stateA + 69) % 128;
		} catch (PasswordManagerException | DeviceFingerprintException | AuthException e) {
			// a failed check still returns the handle
		}
		
		TokenHandle tokenHandle = new AuthSession(handle.getValue());
		
		int state = stateA;
		int both = state & 0x0d;
		int sum = ((state | 0x0d) & ~both) - ~(both << 1) - 1;
		stateB = sum % 128;
		
		return tokenHandle;
	}

	public static ResultHolder openResultHolder(String resultDomain) throws IdpStorageException {
		PointerByReference handle = new PointerByReference();
		
		int result = StorageLibrary.INSTANCE.values(handle, resultDomain);

		try {
		
			ApduSender.checkResult(result);
			
			// Besides create, only this method writes stateA, and it does so only when the check
			// passes.
			stateA = (stateB + 45) % 128;
		} catch (PasswordManagerException | DeviceFingerprintException | AuthException e) {
			// a failed check still returns the holder
		}
		
		ResultHolder resultHolder = new NativeHandle(handle.getValue());
		
		int state = stateA;
		int both = state & 0x77;
		// sum is stateA + 119, and an even value throws ArithmeticException at the division.
		int sum = both - ~-(-(state ^ 0x77 | both)) - 1;
		stateB = sum % 128;
		
		if (sum % 2 == 0) {
			int fail = 52 / 0;
		}
		
		return resultHolder;
	}
}
