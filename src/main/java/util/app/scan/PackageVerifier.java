/*
 * Each method passes its arguments straight to the matching SignatureChecker call and returns that
 * call's result unchanged. Only the exception type differs, so callers in this package need to
 * catch just one type.
 */
package util.app.scan;

import android.content.Context;
import android.content.pm.Signature;

import util.auth5.AuthException;
import util.auth6.SignatureChecker;
import util.error2.CodedException;

/** The package checks of auth6's SignatureChecker, reporting their failures as CodedException with the same code. */
final class PackageVerifier {

	static void checkFlags(int flags) throws CodedException {
		try {
			SignatureChecker.checkMode(flags);
		} catch (AuthException e) {
			throw coded(e);
		}
	}

	static Signature[] getSignatures(Context context, String packageName) throws CodedException {
		try {
			return SignatureChecker.getSignatures(context, packageName);
		} catch (AuthException e) {
			throw coded(e);
		}
	}

	static byte[] hexToBytes(String hex) throws CodedException {
		try {
			return SignatureChecker.hexToBytes(hex);
		} catch (AuthException e) {
			throw coded(e);
		}
	}

	/**
	 * Returns the checker's field text for the package as it is.
	 */
	static String getPackageMetadata(Context context, String packageName) throws CodedException {
		try {
			return SignatureChecker.getFieldText(context, packageName);
		} catch (AuthException e) {
			throw coded(e);
		}
	}

	/**
	 * Copies only the code and the message; the original AuthException is not attached as a cause.
	 */
	private static CodedException coded(AuthException e) {
		return new CodedException(e.getCode(), e.getMessage());
	}
}
