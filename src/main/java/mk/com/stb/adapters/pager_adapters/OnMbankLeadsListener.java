/*
 * Callback through which the leads pager reports the tapped card.
 */
package mk.com.stb.adapters.pager_adapters;

import mk.com.stb.models.leads.MbankLeads;

public interface OnMbankLeadsListener {
    void OnLeadClick(MbankLeads card);
}
