/*
 * Pairs one AmortPlanHeader with a list of AmortPlanItem rows; both start null and are only set
 * and read through plain accessors, with no checks.
 */
package mk.com.stb.models.amort_plan;

import java.util.List;

public class AmortPlan {
    private AmortPlanHeader header;
    private List<AmortPlanItem> items;


    public AmortPlanHeader getHeader() {
        return header;
    }

    public void setHeader(AmortPlanHeader header) {
        this.header = header;
    }

    public List<AmortPlanItem> getItems() {
        return items;
    }

    public void setItems(List<AmortPlanItem> items) {
        this.items = items;
    }
}
