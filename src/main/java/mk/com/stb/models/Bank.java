package mk.com.stb.models;

import java.io.Serializable;

/**
 * One domestic bank. Lists of these are cached under "STB_banks", so serialVersionUID stays fixed.
 */
public class Bank implements Serializable {

    private static final long serialVersionUID = 3120586710925477341L;
    private String bankSWIFT;
    private String bankName;
    private String bankCode;
    /**
     * Stays null when the reply has no BankAccount; AccountsFragment then treats the cache as
     * incomplete and reloads it.
     */
    private String bankAccount;

    public void setBankSWIFT(String bankSWIFT) {
        this.bankSWIFT = bankSWIFT;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }
}
