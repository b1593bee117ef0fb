/*
 * Reads an amortisation plan response into a single AmortPlan with one header and a list of items.
 * Parsing is enabled only inside the AmortPlan element. The first Header there creates a header
 * whose rate, status and term fields are filled and then attached when it closes; after that,
 * isHeader stays false and any later Header block is ignored. Each Body creates an item that its
 * child elements fill with trimmed text, and the closing Body adds it to the plan. getList wraps
 * the plan in a one-element list.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.api.Api;
import mk.com.stb.models.amort_plan.AmortPlan;
import mk.com.stb.models.amort_plan.AmortPlanHeader;
import mk.com.stb.models.amort_plan.AmortPlanItem;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AmortPlanParser extends BlueMasterParser {

    private AmortPlanHeader header;
    private AmortPlan amortPlan;
    private AmortPlanItem item;

    /**
     * Set at the opening AmortPlan and cleared at its close; element handling depends on it.
     */
    private boolean canParse = false;
    /**
     * True until the first header closes; it guards both creating and filling the header.
     */
    private boolean isHeader;


    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        amortPlan = new AmortPlan();
        amortPlan.setItems(new ArrayList<AmortPlanItem>());
        // Reset for each document, so a reused parser reads a header again.
        isHeader = true;
    }

    @Override
    public void startElement(String uri, String localName, String name, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, qName, attributes);
        // AmortPlan, Header and Body are matched case-sensitively, while the field elements in
        // endElement ignore letter case.
        if (name.equals("AmortPlan")) {
            canParse = true;
        } else if (canParse) {
            if (name.equals("Body")) {
                item = new AmortPlanItem();
            } else if (name.equals("Header") && isHeader) {
                header = new AmortPlanHeader();
            }
        }

    }

    @Override
    public void endElement(String uri, String localName, String name, String qName) throws SAXException {
        super.endElement(uri, localName, name, qName);
        // Trimmed on every element end, even outside AmortPlan, so the first argument must be
        // non-null there too.
        String xvalue = uri.trim();
        if (canParse) {
            //get header data
            if (name.equalsIgnoreCase("INTEREST.RATE") && isHeader) {
                header.setKamatna_stapka(xvalue);
            } else if (name.equalsIgnoreCase("STATUS") && isHeader) {
                header.setStatus(xvalue);
            } else if (name.equalsIgnoreCase("TERM") && isHeader) {
                header.setRok(xvalue);
            }
            //end of header
            else if (name.equals("Header") && isHeader) {
                amortPlan.setHeader(header);
                isHeader = false;
            }

            //item fields
            else if (name.equalsIgnoreCase("DIS.DATE.EIR2")) {
                // The raw text is read with the pattern yyyyMMdd and converted by
                // Api.getDateInCommonFormat before it is stored.
                item.setDis_date_eir2(Api.getDateInCommonFormat(xvalue, "yyyyMMdd"));
            } else if (name.equalsIgnoreCase("REPAYMENT.AM")) {
                item.setRepayment_am(xvalue);
            } else if (name.equalsIgnoreCase("INTEREST.RCVD")) {
                item.setInterest_rcvd(xvalue);
            } else if (name.equalsIgnoreCase("NEW.COL10")) {
                item.setNew_col_10(xvalue);
            } else if (name.equalsIgnoreCase("OTS.BALANCE")) {
                item.setOts_balance(xvalue);
            } else if (name.equalsIgnoreCase("NET.TRANSFER3")) {
                item.setNet_transfer3(xvalue);
            } else if (name.equalsIgnoreCase("EIR.ANNU")) {
                item.setEir_anu(xvalue);
            } else if (name.equalsIgnoreCase("T.SIGN")) {
                item.setT_sign(xvalue);
            } else if (name.equalsIgnoreCase("COL15.DISC.DISP")) {
                item.setCol15_disc_disp(xvalue);
            } else if (name.equalsIgnoreCase("KAMATA")) {
                item.setKamata(xvalue);
            } else if (name.equalsIgnoreCase("DENOVI")) {
                item.setDenovi(xvalue);
            } else if (name.equalsIgnoreCase("FIKS")) {
                item.setFiks(xvalue);
            } else if (name.equalsIgnoreCase("PROV")) {
                item.setProv(xvalue);
            } else if (name.equalsIgnoreCase("INTER.KAM")) {
                item.setInter_kam(xvalue);
            } else if (name.equalsIgnoreCase("NEPL.PROV")) {
                item.setNepl_prov(xvalue);
            }


            //end of single body
            else if (name.equalsIgnoreCase("Body")) {
                // The item is added when Body closes; fields that come after belong to the item
                // the next Body creates.
                amortPlan.getItems().add(item);
            }
            //end of all data
            else if (name.equals("AmortPlan")) {
                // After this, element ends are ignored until another AmortPlan opens.
                canParse = false;
            }
        }

    }

    @Override
    public List<?> getList() {
        // Builds a new list on each call, always with exactly one entry, which is null if no
        // document has been parsed.
        List<AmortPlan> list = new ArrayList<AmortPlan>();
        list.add(amortPlan);
        return list;
    }


}
