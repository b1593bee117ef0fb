/*
 * Keeps a statement row as 24 raw strings, one per server column, and derives only one value, the
 * display date in getDate through Api. Setters store what they get without parsing, so a getter
 * returns null for any column never set, and amounts and dates stay text for callers to convert.
 */
package mk.com.stb.models.transactions;

import mk.com.stb.api.Api;

/**
 * One monthly credit card statement, in the server's numbered columns: 4 account, 5 credit limit,
 * 6 used limit, 7 opening balance, 9 and 10 the period, 11 the payment due date, 12 the minimum
 * payment, 13 instalments not yet due, 17 the yearly interest rate, 24 the card type.
 */
public class MonthlyStatement {

    /**
     * Of the 24 columns, 1, 2, 3, 8, 14 to 16 and 18 to 23 have setters only; the remaining eleven
     * can also be read back.
     */
    private String column1;
    private String column2;
    private String column3;
    private String column4;
    private String column5;
    private String column6;
    private String column7;
    private String column8;
    private String column9;
    private String column10;
    private String column11;
    private String column12;
    private String column13;
    private String column14;
    private String column15;
    private String column16;
    private String column17;
    private String column18;
    private String column19;
    private String column20;
    private String column21;
    private String column22;
    private String column23;
    private String column24;

    public void setColumn1(String column1) {
        this.column1 = column1;
    }

    public void setColumn2(String column2) {
        this.column2 = column2;
    }

    public void setColumn3(String column3) {
        this.column3 = column3;
    }

    public String getColumn4() {
        return column4;
    }

    public void setColumn4(String column4) {
        this.column4 = column4;
    }

    public String getColumn5() {
        return column5;
    }

    public void setColumn5(String column5) {
        this.column5 = column5;
    }

    public String getColumn6() {
        return column6;
    }

    public void setColumn6(String column6) {
        this.column6 = column6;
    }

    public String getColumn7() {
        return column7;
    }

    public void setColumn7(String column7) {
        this.column7 = column7;
    }

    public void setColumn8(String column8) {
        this.column8 = column8;
    }

    public String getColumn9() {
        return column9;
    }

    public void setColumn9(String column9) {
        this.column9 = column9;
    }

    public String getColumn10() {
        return column10;
    }

    public void setColumn10(String column10) {
        this.column10 = column10;
    }

    /**
     * getColumn11 and getColumn12 return the due date and minimum payment as text, so comparing or
     * summing them needs a parse by the caller.
     */
    public String getColumn11() {
        return column11;
    }

    public void setColumn11(String column11) {
        this.column11 = column11;
    }

    public String getColumn12() {
        return column12;
    }

    public void setColumn12(String column12) {
        this.column12 = column12;
    }

    public String getColumn13() {
        return column13;
    }

    public void setColumn13(String column13) {
        this.column13 = column13;
    }

    public void setColumn14(String column14) {
        this.column14 = column14;
    }

    public void setColumn15(String column15) {
        this.column15 = column15;
    }

    public void setColumn16(String column16) {
        this.column16 = column16;
    }

    public String getColumn17() {
        return column17;
    }

    public void setColumn17(String column17) {
        this.column17 = column17;
    }

    public void setColumn18(String column18) {
        this.column18 = column18;
    }

    public void setColumn19(String column19) {
        this.column19 = column19;
    }

    public void setColumn20(String column20) {
        this.column20 = column20;
    }

    public void setColumn21(String column21) {
        this.column21 = column21;
    }

    public void setColumn22(String column22) {
        this.column22 = column22;
    }

    public void setColumn23(String column23) {
        this.column23 = column23;
    }

    public String getColumn24() {
        return column24;
    }

    public void setColumn24(String column24) {
        this.column24 = column24;
    }

    /**
     * The statement's period end as dd.MM.yyyy; it names the statement in the period list.
     */
    public String getDate() {
        // A statement whose column10 was never set gets an empty date instead of a
        // NullPointerException from split.
        if (column10 == null) return "";
        // Keeps only the text before the first "T", so a timestamp shaped yyyy-MM-ddTHH:mm:ss is
        // cut to yyyy-MM-dd, the pattern named for parsing. A value without a T is passed whole,
        // since split then returns a one-element array, and an empty column10 likewise passes an
        // empty string on to the conversion.
        return Api.getDateInCommonFormat(column10.split("T")[0], "yyyy-MM-dd");
    }
}
