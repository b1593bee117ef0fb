package com.galtador.welrotec.cas;

import java.math.BigInteger;

import util.cas.crypto.bytes.ByteDigest;
import util.cas.crypto.bytes.ByteUtils;
import util.cas.crypto.CasCipher;
import util.bytes.ByteArrays;
import util.bytes.HexUtils;
import util.secure.ArgChecks;

/**
 * Builds the encrypted CAS messages for setting, checking and changing user passwords.
 */
public class CasClient {

    private final String setCode = "02";

    private final String authCode = "01";

    private final int defaultMode = 0x10;

    private final PasswordEncoding encoding;

    private final EncryptionVersion version;

    /**
     * Domain passed to the cipher.
     */
    private final String domain;

    /**
     * Instantiates a new cas client.
     *
     * @param encoding the encoding
     * @param version the version
     * @param domain the domain
     */
    public CasClient(final PasswordEncoding encoding, final EncryptionVersion version, final String domain) {
        requireNonEmpty((Object) encoding, version, domain);
        this.encoding = encoding;
        this.version = version;
        this.domain = domain;
    }

    /**
     * Instantiates a new cas client.
     *
     * @param version the version
     * @param domain the domain
     */
    public CasClient(final EncryptionVersion version, final String domain) {
        this(PasswordEncoding.HASHED, version, domain);
    }

    /**
     * Prepares data for the initial password for a user.
     *
     * @param userId the user id
     * @param password the password
     * @param passwordAuthId the password auth id
     *
     * @return the string
     *
     * @throws CasException the cas exception
     */
    public String setUserPassword(final String userId, final byte[] password, final byte[] passwordAuthId)
            throws CasException {
        return runAuth(userId, password, passwordAuthId, setCode);
    }

    /**
     * Prepares data for authenticating a user with the given token.
     *
     * @param userId the user id
     * @param token the token
     * @param passwordAuthId the password auth id
     *
     * @return the string
     *
     * @throws CasException the cas exception
     */
    public String authenticate(final String userId, final byte[] token, final byte[] passwordAuthId)
            throws CasException {

        return runAuth(userId, token, passwordAuthId, authCode);
    }

    /**
     * Perform the cryption.
     *
     * @param userId the user id
     * @param tokenA the token a
     * @param tokenAAuthId the token a auth id
     * @param code the operational code
     *
     * @return the encrypted message as hex string
     *
     * @throws CasException the cas exception
     */
    private String runAuth(final String userId, final byte[] tokenA, final byte[] tokenAAuthId, final String code)
            throws CasException {

        validateArgs(userId, tokenA, tokenAAuthId);

        final String valueA = encodeSegment(userId, tokenA, tokenAAuthId, code, encoding);

        // valueA is a hex string: turn it into bytes and encrypt them
        final BigInteger bi = new BigInteger(valueA, defaultMode);

        final CasCipher cipher = createCipher();
        final byte[] encryptedAuthMsg = cipher.encrypt(bi.toByteArray(), domain,
                version);

        final String msg = HexUtils.toHex(encryptedAuthMsg);
        ArgChecks.wipe(encryptedAuthMsg);

        return msg;
    }

    /**
     * Prepares data for the change of a user password. Old and new token and authID parameters are needed.
     *
     * @param userId the user id
     * @param oldToken the old token
     * @param newToken the new token
     * @param oldAuthId the old auth id
     * @param newAuthId the new auth id
     *
     * @return the string
     *
     * @throws CasException the cas exception
     */
    public String changeUserPassword(final String userId, final byte[] oldToken, final byte[] newToken,
            final byte[] oldAuthId, final byte[] newAuthId) throws CasException {
        return migrateUserPassword(userId, oldToken, encoding, newToken, oldAuthId, newAuthId);
    }

    /**
     * Prepares data for changing the token of a user whose old token uses the given encoding.
     *
     * @param userId the user id
     * @param token the token
     * @param encoding the encoding
     * @param newToken the new token
     * @param oldAuthId the old auth id
     * @param newAuthId the new auth id
     *
     * @return the encrypted message as hex string
     *
     * @throws CasException the cas exception
     */
    public String migrateUserPassword(final String userId, final byte[] token, final PasswordEncoding encoding,
            final byte[] newToken, final byte[] oldAuthId, final byte[] newAuthId) throws CasException {

        // Validate user id and all tokens
        validateArgs(userId, token, newToken, oldAuthId, newAuthId);

        final String authA = encodeSegment(userId, token, oldAuthId, "01", encoding);
        final String authB = encodeSegment(userId, newToken, newAuthId, "02", this.encoding);

        final String combinedAuths = authA + authB;

        // combinedAuths is a hex string: turn it into bytes and encrypt them
        final BigInteger bi = new BigInteger(combinedAuths, defaultMode);

        final CasCipher cipher = createCipher();
        final byte[] encryptedMessage = cipher.encrypt(bi.toByteArray(), domain,
                version);

        final String msg = HexUtils.toHex(encryptedMessage);

        ArgChecks.wipe(encryptedMessage);

        return msg;

    }

    /**
     * Validate args for null and empty, if so throws CASException.
     *
     * @param userId the user id
     * @param values the values
     *
     * @throws CasException the cas exception
     */
    private void validateArgs(final String userId, final byte[]... values) throws CasException {
        if (userId == null || userId.isEmpty()) {
            throw new CasException(CasException.ErrorCode.ERROR_INVALID_ARGUMENTS);
        }
        for (final byte[] value : values) {
            if (value == null || value.length == 0) {
                throw new CasException(CasException.ErrorCode.ERROR_INVALID_ARGUMENTS);
            }
        }

    }

    /**
     * Require non empty values.
     *
     * @param args the args
     *
     * @throws IllegalArgumentException if a value is null, or is a string or byte array that is empty
     */
    private void requireNonEmpty(final Object... args) {
        if (args == null || args.length == 0) {
            return;
        } else {
            for (final Object arg : args) {
                if ((arg instanceof String && ((String) arg).isEmpty())
                        || (arg instanceof byte[] && ((byte[]) arg).length == 0) || arg == null) {
                    throw new IllegalArgumentException("Required parameter is null or empty!");
                }
            }
        }

    }

    /**
     * Generates the auth part for a given token according to the right authType.
     *
     * @param userId the user id
     * @param token the token
     * @param authid the authid
     * @param authType the auth type
     * @param encoding the encoding
     *
     * @return the string
     */
    private String encodeSegment(final String userId, final byte[] token, final byte[] authid,
            		 final String authType, final PasswordEncoding encoding) {

        String base;

        switch (encoding) {
            case LEGACY:
                base = legacyHash(token, authid);
                break;
            case HASHED:
                final byte[] pwd = ByteDigest.digest(ArgChecks.concat(userId.getBytes(), token));
                base = hashSegment(pwd, authid);
                break;
            default:
                base = null;
        }

        return authType + String.format("%02X", base.length() / 2) + base;
    }    

    /**
     * Legacy algorithm: token and auth id are padded to equal length and combined.
     *
     * @param token the token
     * @param authid the auth id
     *
     * @return the hex string
     */
    private String legacyHash(final byte[] token, final byte[] authid) {
        final byte[] authIdb = ArgChecks.toBytes(new String(authid));

        final int maxLength = Math.max(token.length, authIdb.length);

        final byte[] pwdTmp = ByteUtils.pad(token, maxLength);
        final byte[] authTmp = ByteUtils.pad(authIdb, maxLength);

        final byte[] merge = ByteArrays.combine(pwdTmp, authTmp);

        ArgChecks.wipe(pwdTmp);
        ArgChecks.wipe(authTmp);

        final String msg = HexUtils.toHex(merge);
        ArgChecks.wipe(merge);

        return msg;
    }

    /**
     * Xors the encoded token with the auth id. Works with all lengths of token and auth id.
     *
     * @param token the token
     * @param authid the auth id
     *
     * @return the string
     */
    private String hashSegment(final byte[] token, final byte[] authid) {
        final byte[] tokenb = ByteUtils.encode(token);
        final BigInteger auth = new BigInteger(1, tokenb);
        final BigInteger dateDependend = new BigInteger(1, ArgChecks.toBytes(new String(authid)));

        final BigInteger result = auth.xor(dateDependend);
        String hex = result.toString(16);

        if (hex.length() % 2 != 0) {
            hex = "0" + hex; // ensure even number (byte[])
        }
        return hex;
    }

    /**
     * Creates the cipher.
     *
     * @return the cas cipher
     */
    CasCipher createCipher() {
        return new CasCipher();
    }

}
