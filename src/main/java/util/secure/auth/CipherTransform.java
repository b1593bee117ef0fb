package util.secure.auth;

import com.welrotec.idp.mobile.core.util.SecureString;

import util.error.DecodeException;

/**
 * Transforms bytes using a secret as key.
 */
interface CipherTransform {

    /**
     * Transforms the given {@code datas}, using the given {@code secret} as
     * key.
     *
     * @param secret the key
     * @param datas the input bytes
     * @return the transformed bytes
     */
	 byte[] transform(SecureString secret, byte [] datas) throws DecodeException;
}
