package util.secure.auth;

import util.auth.otp.crypto.CryptoException;

interface Crypter {
	byte[] crypt(byte[] data, byte[] key, int mode) throws CryptoException;
}
