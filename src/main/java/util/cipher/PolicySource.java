/*
 * Package-private holder of a policy string and seventeen settings, each returned as stored by a
 * getter of matching name. There is no setter and no step between construction and the getters
 * that changes a value.
 */
package util.cipher;

import util.auth.core.parser.LoadException;

/**
 * The values of a DSKPP policy text. The text's format is not in the tree, so nothing is read from it:
 * every value keeps its default (0 / false).
 */
class PolicySource {
    /**
     * Kept exactly as given; the constructor does no check, so null is accepted.
     */
    private final String policy;
    /**
     * The int settings start at 0 through Java field defaults and are not final, but no code in
     * this class assigns them.
     */
    private int attackDelay;
    private int challengeLen;
    private int maxAttacks;
    private int mode;
    /**
     * The boolean settings start at false through the Java default.
     */
    private boolean otpProtectiveSuspend;
    private int pinLen;
    private boolean pinUseChanges;
    private int passCodeLen;
    private boolean secureMode;
    private int totpTimeInterval;
    private int policyLevel;
    private boolean transactionSign;
    private boolean trivialPinAllowed;
    private boolean numericOnlyPinAllowed;
    private boolean pinVerificationActive;
    private boolean pinCaching;
    private int otpComplexity;

    PolicySource(String policy) {
        this.policy = policy;
    }

    /**
     * Each getter declares the checked LoadException, so callers must catch it or rethrow it,
     * although the body only returns the field.
     */
    int getAttackDelay() throws LoadException {
        return attackDelay;
    }

    int getChallengeLen() throws LoadException {
        return challengeLen;
    }

    int getMaxAttacks() throws LoadException {
        return maxAttacks;
    }

    int getMode() throws LoadException {
        return mode;
    }

    boolean isOtpProtectiveSuspend() throws LoadException {
        return otpProtectiveSuspend;
    }

    int getPinLen() throws LoadException {
        return pinLen;
    }

    boolean isPinUseChanges() throws LoadException {
        return pinUseChanges;
    }

    int getPassCodeLen() throws LoadException {
        return passCodeLen;
    }

    boolean isSecureMode() throws LoadException {
        return secureMode;
    }

    int getTotpTimeInterval() throws LoadException {
        return totpTimeInterval;
    }

    int getPolicyLevel() throws LoadException {
        return policyLevel;
    }

    boolean isTransactionSign() throws LoadException {
        return transactionSign;
    }

    boolean isTrivialPinAllowed() throws LoadException {
        return trivialPinAllowed;
    }

    boolean isNumericOnlyPinAllowed() throws LoadException {
        return numericOnlyPinAllowed;
    }

    boolean isPinVerificationActive() throws LoadException {
        return pinVerificationActive;
    }

    boolean isPinCaching() throws LoadException {
        return pinCaching;
    }

    int getOtpComplexity() throws LoadException {
        return otpComplexity;
    }
}
