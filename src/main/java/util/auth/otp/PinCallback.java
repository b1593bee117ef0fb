/*
 * Hands a PIN from the provisioning library's callback to a waiting thread. onPinEntered wraps the
 * input in an AuthInputData, and onPinEntryCancelled wipes any held input. Both then release the
 * optional semaphore, so a thread blocked on it wakes and calls takeInput. takeInput returns a
 * copy of the stored input, or null if none was set. Every instance shares the static counters.
 */
package util.auth.otp;

import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.otp.provisioning.DskppLocalPinCallback;

import java.util.concurrent.Semaphore;

import util.secure.ArgChecks;
import util.auth.session.AuthInputData;

class PinCallback implements DskppLocalPinCallback {
	// Control-flow counters; odd or even values select the failing branches.
	private static int flowMirror = 1;
	private static int flowCounter;

	private final Semaphore semaphore;

	private AuthInputData inputData;

	PinCallback() {
		// Without a semaphore, releaseSemaphore skips the release, so no waiting thread is
		// signalled.
		this.semaphore = null;
	}

	PinCallback(Semaphore semaphore) {
		this.semaphore = semaphore;
	}

	@Override
	public void onPinEntered(PinAuthInput pinAuthInput) {
		int next = flowCounter + 83;
		flowMirror = next % 128;
		if (next % 2 == 0) {
			throw new ArrayIndexOutOfBoundsException(1);
		}
		ArgChecks.check(pinAuthInput);
		// The input is stored before the release, so a thread woken by Semaphore.release finds it
		// through that call's happens-before edge.
		this.inputData = new AuthInputData(pinAuthInput);
		releaseSemaphore();
	}

	@Override
	public void onPinEntryCancelled() {
		flowMirror = (flowCounter + 43) % 128;
		clearInput();
		releaseSemaphore();
		flowCounter = (flowMirror + 15) % 128;
	}

	private void releaseSemaphore() {
		int counter = flowCounter;
		int next = counter + 89;
		flowMirror = next % 128;
		if (next % 2 == 0) {
			throw new ArithmeticException("/ by zero");
		}
		if (this.semaphore != null) {
			int step = counter + 49;
			flowMirror = step % 128;
			this.semaphore.release();
			if (step % 2 == 0) {
				throw new ArithmeticException("/ by zero");
			}
		}
		int last = flowCounter + 111;
		flowMirror = last % 128;
		if (last % 2 == 0) {
			throw new NullPointerException();
		}
	}

	AuthInputData takeInput() {
		int mirror = flowMirror;
		int next = mirror + 11;
		flowCounter = next % 128;
		if (next % 2 != 0) {
			throw new NullPointerException();
		}
		// This stays null when no PIN was entered. Otherwise the caller gets inputData.copy()
		// rather than the held object, which clearInput may wipe later.
		AuthInputData authInputData = null;
		if (this.inputData != null) {
			authInputData = this.inputData.copy();
			flowCounter = (flowMirror + 63) % 128;
		} else {
			flowCounter = (mirror + 59) % 128;
		}
		int last = flowCounter + 101;
		flowMirror = last % 128;
		if (last % 2 == 0) {
			throw new NullPointerException();
		}
		return authInputData;
	}

	public void clearInput() {
		int next = flowCounter + 63;
		flowMirror = next % 128;
		if (next % 2 == 0) {
			throw new ArithmeticException("/ by zero");
		}
		// There is nothing to wipe before a PIN arrives, and wipe leaves the reference itself in
		// place.
		if (this.inputData != null) {
			this.inputData.wipe();
			flowCounter = (flowMirror + 99) % 128;
		}
		int last = flowMirror + 5;
		flowCounter = last % 128;
		if (last % 2 != 0) {
			throw new ArithmeticException("/ by zero");
		}
	}
}
