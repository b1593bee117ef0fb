/*
 * Holds one transaction record as string fields and adapts it to the TransactionMasterModel list
 * contract, with processingDate as the item date, name as the description and amount as the item
 * amount. finalize splits the signed amount into two columns and appends thirteen labelled Info
 * rows, the last of which joins tranDateTime and ft. bankName, credit, debit and status are kept
 * only through their getters and setters.
 */
package mk.com.stb.models.transactions;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.models.Info;

public class TransactionPravni extends TransactionMasterModel {

    /**
     * ft appears only after tranDateTime in the last detail row.
     */
    private String ft;
    private String tranDateTime;
    private String name;
    private String bankName;
    private String place;
    private String account;
    private String nRefno;
    private String pRefNo;
    private String commision;
    private String paymentType;
    private String pp30ReasonCode;
    private String processingDate;
    private String reason;
    private String amount;
    private String credit;
    private String debit;
    private String status;
    private String kanal_trans;

    /**
     * processingDate, not tranDateTime, feeds the base day, month and year parsing, so it needs a
     * leading "dd.MM.yyyy" token.
     */
    @Override
    public String getItemDate()   {
        return processingDate;
    }
    @Override
    public String getItemDescription()   {
        return name;
    }

    @Override
    public String getItemAmount()   {
        return amount;
    }

    /**
     * Each call appends thirteen rows to the inherited details list without clearing it, so it
     * should run once per object. amount must be non-null, because contains is called on it.
     */
    @Override
    public void finalize()   {
        // Both columns start at "0.00", so the side the amount does not belong to still shows a
        // value.
        String dolguva = "0.00";
        String pobaruva = "0.00";
        // Any '-' in the amount sends it to the dolguva column with every '-' removed. For
        // example, "-150.00" gives dolguva "150.00" and pobaruva "0.00", while "200.00" gives
        // dolguva "0.00" and pobaruva "200.00".
        if (amount.contains("-"))  {
            dolguva = amount.replace("-", "");
        } else {
            pobaruva = amount;
        }

        // The other values are added as received strings; a null field is passed to Info as is.
        details.add(new Info(MyApp.getInstance().getString(R.string.primac_nalogodavac), name));
        details.add(new Info(MyApp.getInstance().getString(R.string.mesto), place));
        details.add(new Info(MyApp.getInstance().getString(R.string.smetka), account));
        details.add(new Info(MyApp.getInstance().getString(R.string.nacin_na_plakanje), paymentType));
        details.add(new Info(MyApp.getInstance().getString(R.string.dolguva), dolguva));
        details.add(new Info(MyApp.getInstance().getString(R.string.pobaruva), pobaruva));
        details.add(new Info(MyApp.getInstance().getString(R.string.sifra), pp30ReasonCode));
        details.add(new Info(MyApp.getInstance().getString(R.string.cel_na_doznaka), reason));
        details.add(new Info(MyApp.getInstance().getString(R.string.p_povik_na_broj_pobaruva), nRefno));
        details.add(new Info(MyApp.getInstance().getString(R.string.p_povik_na_broj_odobruva), pRefNo));
        details.add(new Info(MyApp.getInstance().getString(R.string.provizija), commision));
        details.add(new Info(MyApp.getInstance().getString(R.string.kanal_na_transakcija), kanal_trans));
        // String concatenation joins tranDateTime, a space and ft, e.g. "12.04.2021 09:30:00" and
        // "X1" give "12.04.2021 09:30:00 X1". A null part shows as the text "null".
        details.add(new Info(MyApp.getInstance().getString(R.string.broj_na_reklamacija), tranDateTime + " " + ft));
    }

    public String getFt() {
        return ft;
    }
    public void setFt(String ft) {
        this.ft = ft;
    }

    public String getPlace() {
        return place;
    }
    public void setPlace(String place) {
        this.place = place;
    }

    public String getAmount() {
        return amount;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTranDateTime() {
        return tranDateTime;
    }
    public void setTranDateTime(String tranDateTime) {
        this.tranDateTime = tranDateTime;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getBankName() {
        return bankName;
    }
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccount() {
        return account;
    }
    public void setAccount(String account) {
        this.account = account;
    }

    public String getnRefno() {
        return nRefno;
    }
    public void setnRefno(String nRefno) {
        this.nRefno = nRefno;
    }

    public String getpRefNo() {
        return pRefNo;
    }
    public void setpRefNo(String pRefNo) {
        this.pRefNo = pRefNo;
    }

    public String getCommision() {
        return commision;
    }
    public void setCommision(String commision) {
        this.commision = commision;
    }

    public String getPaymentType() {
        return paymentType;
    }
    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPp30ReasonCode() {
        return pp30ReasonCode;
    }
    public void setPp30ReasonCode(String pp30ReasonCode) {
        this.pp30ReasonCode = pp30ReasonCode;
    }

    public String getProcessingDate() {
        return processingDate;
    }
    public void setProcessingDate(String processingDate) {
        this.processingDate = processingDate;
    }

    public String getReason() {
        return reason;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCredit() {
        return credit;
    }
    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getDebit() {
        return debit;
    }
    public void setDebit(String debit) {
        this.debit = debit;
    }

    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    public String getKanal_trans() {
        return kanal_trans;
    }
    public void setKanal_trans(String kanal_trans) {
        this.kanal_trans = kanal_trans;
    }

    /**
     * Always true here, overriding the base default of false.
     */
    @Override
    public boolean hasAction()   {
        return true;
    }
}
