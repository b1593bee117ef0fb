/*
 * Carries one row of values for AmortPlan's item list, all held as raw Strings with no parsing,
 * validation or defaults, so each getter returns null until its setter has run. Field names keep
 * their underscores, and each accessor repeats the field name after get or set, so renaming a
 * field means renaming both of its accessors to keep them matching.
 */
package mk.com.stb.models.amort_plan;

public class AmortPlanItem {
    /**
     * The thirteen fields declared here are joined by three more, col15_disc_disp, inter_kam and
     * nepl_prov, declared further down among the accessors; all sixteen behave alike.
     */
    private String dis_date_eir2;
    private String repayment_am;
    private String interest_rcvd;
    private String principal_rcvd;
    private String new_col_10;
    private String ots_balance;
    private String net_transfer3;
    private String kamata;
    private String denovi;
    private String fiks;
    private String prov;
    private String eir_anu;
    private String t_sign;

    public String getDis_date_eir2() {
        return dis_date_eir2;
    }

    public void setDis_date_eir2(String dis_date_eir2) {
        this.dis_date_eir2 = dis_date_eir2;
    }

    public String getRepayment_am() {
        return repayment_am;
    }

    public void setRepayment_am(String repayment_am) {
        this.repayment_am = repayment_am;
    }

    public String getInterest_rcvd() {
        return interest_rcvd;
    }

    public void setInterest_rcvd(String interest_rcvd) {
        this.interest_rcvd = interest_rcvd;
    }

    public String getPrincipal_rcvd() {
        return principal_rcvd;
    }

    public void setPrincipal_rcvd(String principal_rcvd) {
        this.principal_rcvd = principal_rcvd;
    }

    public String getNew_col_10() {
        return new_col_10;
    }

    public void setNew_col_10(String new_col_10) {
        this.new_col_10 = new_col_10;
    }

    public String getOts_balance() {
        return ots_balance;
    }

    public void setOts_balance(String ots_balance) {
        this.ots_balance = ots_balance;
    }

    public String getNet_transfer3() {
        return net_transfer3;
    }

    public void setNet_transfer3(String net_transfer3) {
        this.net_transfer3 = net_transfer3;
    }

    public String getEir_anu() {
        return eir_anu;
    }

    public void setEir_anu(String eir_anu) {
        this.eir_anu = eir_anu;
    }

    public String getT_sign() {
        return t_sign;
    }

    public void setT_sign(String t_sign) {
        this.t_sign = t_sign;
    }

    /**
     * Declared among the accessors instead of with the other fields; where it sits changes
     * nothing, and like the rest it stays null until set.
     */
    private String col15_disc_disp;
    public String getCol15_disc_disp() {
        return col15_disc_disp;
    }

    public void setCol15_disc_disp(String col15_disc_disp) {
        this.col15_disc_disp = col15_disc_disp;
    }

    public String getKamata() {
        return kamata;
    }

    public void setKamata(String kamata) {
        this.kamata = kamata;
    }

    public String getDenovi() {
        return denovi;
    }

    public void setDenovi(String denovi) {
        this.denovi = denovi;
    }

    public String getFiks() {
        return fiks;
    }

    public void setFiks(String fiks) {
        this.fiks = fiks;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getInter_kam() {
        return inter_kam;
    }

    public void setInter_kam(String inter_kam) {
        this.inter_kam = inter_kam;
    }

    public String getNepl_prov() {
        return nepl_prov;
    }

    public void setNepl_prov(String nepl_prov) {
        this.nepl_prov = nepl_prov;
    }

    /**
     * These two back getInter_kam and getNepl_prov above; Java lets methods use fields declared
     * later in the class body.
     */
    private String inter_kam;
    private String nepl_prov;
}
