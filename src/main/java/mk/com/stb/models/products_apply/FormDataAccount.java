/*
 * Holds four string fields of an account; only accountNo and currencyName can be read back, while
 * title and categoryDescription are set only.
 */
package mk.com.stb.models.products_apply;

/**
 * An account offered on the new deposit form.
 */
public class FormDataAccount {

    /**
     * All values stay null until set and are stored exactly as passed, with no format check.
     */
    private String accountNo;
    private String title;
    private String categoryDescription;
    private String currencyName;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }
}
