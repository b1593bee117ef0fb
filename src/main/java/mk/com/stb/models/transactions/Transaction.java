/*
 * Represents one account transaction as string fields and plugs it into the TransactionMasterModel
 * list contract, with processDate as the item date, description as the item text and amount as the
 * item amount. finalize turns some of the fields into ten labelled Info rows and passes the
 * process and value dates through Api. orderId, refTime and otherAccountNo are kept only for the
 * getters and setters. description appears in the list item but not among the detail rows.
 */
package mk.com.stb.models.transactions;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.models.Info;

public class Transaction extends TransactionMasterModel {
    private String processDate;
    private String orderId;
    private String valueDate;
    private String amount;
    private String balance;
    private String refTrans;
    private String refTime;
    private String otherRefName;
    private String otherAccountNo;
    private String purposeCode;
    private String purpose;
    private String debitReference;
    private String creditReference;
    private String description;

    /**
     * processDate drives the base day, month and year parsing. For example, "17.11.2020 08:00:00"
     * gives "17", the eleventh entry of the month array and "2020".
     */
    @Override
    public String getItemDate()   {
        return processDate;
    }
    @Override
    public String getItemDescription()   {
        return description;
    }
    @Override
    public String getItemAmount()   {
        return amount;
    }

    /**
     * Appends ten rows to the inherited details list on every call and never clears it first, so
     * it should run once per object. Labels come from MyApp string resources.
     */
    @Override
    public void finalize()   {
        // Both dates go to Api.getDateTimeInShortFormat with the "dd.MM.yyyy HH:mm:ss" pattern:
        // processDate fills the first row and valueDate the second.
        details.add(new Info(MyApp.getInstance().getString(R.string.datum_na_transakcija), Api.getDateTimeInShortFormat(processDate, "dd.MM.yyyy HH:mm:ss")));
        details.add(new Info(MyApp.getInstance().getString(R.string.datum_na_valuta), Api.getDateTimeInShortFormat(valueDate, "dd.MM.yyyy HH:mm:ss")));
        // otherRefName, not description, fills the primac_nalogodavac row; amount and balance
        // follow as received strings.
        details.add(new Info(MyApp.getInstance().getString(R.string.primac_nalogodavac), otherRefName));
        details.add(new Info(MyApp.getInstance().getString(R.string.promet), amount));
        details.add(new Info(MyApp.getInstance().getString(R.string.sostojba), balance));
        // The purpose code and the purpose text are separate rows, with the code first.
        details.add(new Info(MyApp.getInstance().getString(R.string.sifra), purposeCode));
        details.add(new Info(MyApp.getInstance().getString(R.string.cel_na_doznaka), purpose));
        details.add(new Info(MyApp.getInstance().getString(R.string.p_povik_na_broj_pobaruva), debitReference));
        details.add(new Info(MyApp.getInstance().getString(R.string.p_povik_na_broj_odobruva), creditReference));
        // refTrans closes the list under the broj_na_transakcija label.
        details.add(new Info(MyApp.getInstance().getString(R.string.broj_na_transakcija), refTrans));
    }

    public String getProcessDate() {
        return processDate;
    }
    public void setProcessDate(String processDate) {
        this.processDate = processDate;
    }

    public String getOrderId() {
        return orderId;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getValueDate() {
        return valueDate;
    }
    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }

    public String getAmount() {
        return amount;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }
    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getRefTrans() {
        return refTrans;
    }
    public void setRefTrans(String refTrans) {
        this.refTrans = refTrans;
    }

    public String getRefTime() {
        return refTime;
    }
    public void setRefTime(String refTime) {
        this.refTime = refTime;
    }

    public String getOtherRefName() {
        return otherRefName;
    }
    public void setOtherRefName(String otherRefName) {
        this.otherRefName = otherRefName;
    }

    public String getOtherAccountNo() {
        return otherAccountNo;
    }
    public void setOtherAccountNo(String otherAccountNo) {
        this.otherAccountNo = otherAccountNo;
    }

    public String getPurposeCode() {
        return purposeCode;
    }
    public void setPurposeCode(String purposeCode) {
        this.purposeCode = purposeCode;
    }

    public String getPurpose() {
        return purpose;
    }
    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getDebitReference() {
        return debitReference;
    }
    public void setDebitReference(String debitReference) {
        this.debitReference = debitReference;
    }

    public String getCreditReference() {
        return creditReference;
    }
    public void setCreditReference(String creditReference) {
        this.creditReference = creditReference;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Always true here, overriding the base default of false.
     */
    @Override
    public boolean hasAction()   {
        return true;
    }
}
