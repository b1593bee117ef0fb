/*
 * Turns a SAX stream of payment-inflow records into a list of PaymentInflow objects, each with its
 * attached PaymentInflowFile entries. startDocument creates a fresh result list, startElement
 * opens a new inflow (or a new file) when its wrapper element begins, and endElement copies each
 * closing child element's text into the open inflow or file. When a File closes it is added to the
 * current inflow's file list, and when the inflow wrapper closes the inflow is appended to the
 * result that getList returns.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.api.Constants;
import mk.com.stb.models.unallocated_inflows.PaymentInflow;
import mk.com.stb.models.unallocated_inflows.PaymentInflowFile;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PaymentInflowsParser extends BlueMasterParser implements Constants {

    /**
     * Results collected since the last startDocument; a new list is made per document, so lists
     * from earlier parses are not changed.
     */
    private List<PaymentInflow> list;
    /**
     * The record currently being filled; it is replaced each time a tbPaymentsInflow or
     * PaymentsInflow element opens.
     */
    private PaymentInflow paymentInflow;
    private List<PaymentInflowFile> files;
    private PaymentInflowFile file;


    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        list = new ArrayList<PaymentInflow>();
    }


    @Override
    public void startElement(String uri, String localName, String qName, String rawName, Attributes atts) throws SAXException {
        super.startElement(uri, localName, qName, rawName, atts);

        // Both wrapper names start a record, so a fresh inflow and file list are made per record
        // and files never carry over between records.
        if (qName.equalsIgnoreCase("tbPaymentsInflow") || qName.equalsIgnoreCase("PaymentsInflow")) {
            paymentInflow = new PaymentInflow();
            files = new ArrayList<>();
        } else if (qName.equalsIgnoreCase("File")) {
            file = new PaymentInflowFile();
        }

    }

    @Override
    public void endElement(String value, String localName, String qName, String rawName) throws SAXException {
        // The first argument is used as the closing element's text throughout this method.
        super.endElement(value, localName, qName, rawName);

        if (qName.equalsIgnoreCase("AccountNo")) {
            paymentInflow.setAccountNo(value);
        } else if (qName.equalsIgnoreCase("InflowFT")) {
            paymentInflow.setInflowFT(value);
        } else if (qName.equalsIgnoreCase("IssueDate")) {
            paymentInflow.setIssueDate(value);
        } else if (qName.equalsIgnoreCase("CreditValueDate")) {
            paymentInflow.setCreditValueDate(value);
        } else if (qName.equalsIgnoreCase("Amount")) {
            // If the text is not a number, the stack trace is printed and the amount stays unset
            // rather than failing the parse.
            try {
                paymentInflow.setAmount(Double.parseDouble(value));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (qName.equalsIgnoreCase("Currency")) {
            paymentInflow.setCurrency(value);
        } else if (qName.equalsIgnoreCase("ByOrder")) {
            paymentInflow.setByOrder(value);
        } else if (qName.equalsIgnoreCase("PaymentDetails")) {
            paymentInflow.setPaymentDetails(value);
        } else if (qName.equalsIgnoreCase("POPurposeCode")) {
            paymentInflow.setpOPurposeCode(value);
        } else if (qName.equalsIgnoreCase("POPurpose")) {
            paymentInflow.setpOPurpose(value);
        } else if (qName.equalsIgnoreCase("DocumentNumber")) {
            paymentInflow.setDocumentNumber(value);
        } else if (qName.equalsIgnoreCase("Status")) {
            // Status and StatusId both write the status field, so whichever of them closes later
            // in the record wins.
            paymentInflow.setStatus(value);
        } else if (qName.equalsIgnoreCase("StatusId")) {
            paymentInflow.setStatus(value);
        } else if (qName.equalsIgnoreCase("ValueDate")) {
            paymentInflow.setValueDate(value);
        } else if (qName.equalsIgnoreCase("StatusDescription")) {
            paymentInflow.setStatusDescription(value);
        } else if (qName.equalsIgnoreCase("AllocationAllowed")) {
            paymentInflow.setAllocationAllowed(value);
        } else if (qName.equalsIgnoreCase("ObjectGUID")) {
            paymentInflow.setObjectGUID(value);
        } else if (qName.equalsIgnoreCase("PaidFT")) {
            paymentInflow.setPaidFT(value);
        } else if (qName.equalsIgnoreCase("MessageFromBackOffice")) {
            paymentInflow.setMessageFromBackOffice(value);
        } else if (qName.equalsIgnoreCase("AllocationDate")) {
            paymentInflow.setAllocationDate(value);
        } else if (qName.equalsIgnoreCase("FileId")) {
            // The file fields assume a File element has already opened, since file is first
            // created in startElement.
            file.setFileId(value);
        } else if (qName.equalsIgnoreCase("FileData")) {
            file.setFileData(value);
        } else if (qName.equalsIgnoreCase("FileName")) {
            file.setFileName(value);
        } else if (qName.equalsIgnoreCase("FileSize")) {
            try {
                file.setFileSize(Long.parseLong(value));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (qName.equalsIgnoreCase("Description")) {
            file.setDescription(value);
        } else if (qName.equalsIgnoreCase("File")) {

            files.add(file);
            // A new object is made right after adding, so any later file field cannot change the
            // entry already stored in the list.
            file = new PaymentInflowFile();

        } else if (qName.equalsIgnoreCase("tbPaymentsInflow")) {
            // The same file list object is handed to the inflow; startElement gives the next
            // record its own list.
            paymentInflow.setFiles(files);
            list.add(paymentInflow);
        } else if (qName.equalsIgnoreCase("PaymentsInflow")) {
            paymentInflow.setFiles(files);
            list.add(paymentInflow);
        }
    }

    @Override
    public List<?> getList() {
        return list;
    }

}
