package util.secure.auth;

import android.util.Base64;

import com.welrotec.idp.mobile.core.util.SecureString;

import util.codec.CipherUtil;
import util.error.DecodeException;

/**
 * A {@link CipherTransform} that Base64-decodes the given value and passes the
 * result, together with the key, to {@link CipherUtil}.
 */
public class Base64Transform implements CipherTransform {
	private static int code = 1;
	private static int state;

	@Override
	public byte[] transform(SecureString value, byte[] key) throws DecodeException {
        int tmp1 = code + 5;
        state = tmp1%128;
        int i = tmp1%2;
        byte[] decrypted=CipherUtil.decrypt(Base64.decode(value.toString(), 0), key);
        int tmp2 = state + 121;
        code = tmp2%128;
        if (tmp2%2==0){
        	((Base64Transform) null).baseHashCode();
        	throw null;
        }
        return decrypted;
	}

	private int baseHashCode() {
		return super.hashCode();
	}
}
