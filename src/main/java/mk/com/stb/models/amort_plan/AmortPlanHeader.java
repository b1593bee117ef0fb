/*
 * Keeps three String values, kamatna_stapka, status and rok, each with a getter and setter;
 * nothing is parsed or checked, so each getter returns exactly what was last set, or null.
 */
package mk.com.stb.models.amort_plan;

public class AmortPlanHeader {
    private String kamatna_stapka;

    private String status;

    private String rok;

    public String getKamatna_stapka() {
        return kamatna_stapka;
    }

    public void setKamatna_stapka(String kamatna_stapka) {
        this.kamatna_stapka = kamatna_stapka;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRok() {
        return rok;
    }

    public void setRok(String rok) {
        this.rok = rok;
    }
}
