/*
 * Collects TransactionPravni records from SAX events. A Transaction start tag begins a record, and
 * each closing field tag stores the trimmed uri argument. The closing Transaction tag formats the
 * money fields, maps the payment type code and appends the record. Several tags feed the same
 * field, so one parser reads two document layouts: Amount and AmountInMKD both set amount, Name
 * and Vendor both set name, TranDateTime and ValueDate set the transaction time, and
 * ProcessingDate and ProcessDate set the processing date. When both tags of a pair occur, the one
 * that closes later wins.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.models.transactions.TransactionPravni;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TransactionPravniParser extends BlueMasterParser implements Constants {

    private List<TransactionPravni> list;
    private TransactionPravni transaction;
    /**
     * Currency used to format the amount and commission of every record.
     */
    private String currency;

    public TransactionPravniParser(String currency) {
        this.currency = currency;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        list = new ArrayList<TransactionPravni>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, String name, Attributes attrs) throws SAXException {
        super.startElement(uri, localName, qName, name, attrs);

        if (qName.equalsIgnoreCase("Transaction")) {
            transaction = new TransactionPravni();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName, String name) throws SAXException {
        super.endElement(uri, localName, qName, name);

        String value = uri.trim();

        if (qName.equalsIgnoreCase("FT")) {
            transaction.setFt(value);
        } else if (qName.equalsIgnoreCase("Place")) {
            transaction.setPlace(value);
        } else if (qName.equalsIgnoreCase("Amount")) {
            transaction.setAmount(value);
        } else if (qName.equalsIgnoreCase("AmountInMKD")) {
            // Same setter as Amount: if both tags appear, the value from whichever closes last is
            // kept.
            transaction.setAmount(value);
        } else if (qName.equalsIgnoreCase("TranDateTime")) {
            transaction.setTranDateTime(value);
        } else if (qName.equalsIgnoreCase("Name")) {
            transaction.setName(value);
        } else if (qName.equalsIgnoreCase("BankName")) {
            transaction.setBankName(value);
        } else if (qName.equalsIgnoreCase("Account")) {
            transaction.setAccount(value);
        } else if (qName.equalsIgnoreCase("NRefno")) {
            transaction.setnRefno(value);
        } else if (qName.equalsIgnoreCase("PRefNo")) {
            transaction.setpRefNo(value);
        } else if (qName.equalsIgnoreCase("Commision")) {
            transaction.setCommision(value);
        } else if (qName.equalsIgnoreCase("PaymentType")) {
            transaction.setPaymentType(value);
        } else if (qName.equalsIgnoreCase("PP30ReasonCode")) {
            transaction.setPp30ReasonCode(value);
        } else if (qName.equalsIgnoreCase("ProcessingDate")) {
            // do internal data format handling
            transaction.setProcessingDate(Api.getDateTimeInCommonFormat(value, "yyyyMMdd"));
        } else if (qName.equalsIgnoreCase("Reason")) {
            transaction.setReason(value);
        } else if (qName.equalsIgnoreCase("Credit")) {
            transaction.setCredit(value);
        } else if (qName.equalsIgnoreCase("Debit")) {
            transaction.setDebit(value);
        } else if (qName.equalsIgnoreCase("Status")) {
            transaction.setStatus(value);
        } else if (qName.equalsIgnoreCase("kanal_trans")) {
            transaction.setKanal_trans(value);
        } else if (qName.equalsIgnoreCase("Vendor")) {
            // Vendor fills the same name field as Name.
            transaction.setName(value);
        } else if (qName.equalsIgnoreCase("ValueDate")) {
            // Unlike TranDateTime, which is stored as received, this value is reformatted; each
            // 'T' becomes a space to fit the yyyy-MM-dd HH:mm:ss pattern.
            transaction.setTranDateTime(Api.getDateTimeInCommonFormat(value.replace("T", " "), "yyyy-MM-dd HH:mm:ss"));
        } else if (qName.equalsIgnoreCase("ProcessDate")) {
            // ProcessingDate uses the compact yyyyMMdd pattern and this tag the full date-time
            // one; both end up in the same field.
            transaction.setProcessingDate(Api.getDateTimeInCommonFormat(value.replace("T", " "), "yyyy-MM-dd HH:mm:ss"));
        } else if (qName.equalsIgnoreCase("Transaction")) {
            // Money fields are formatted only now, after every field of the record has closed.
            transaction.setAmount(Api.getFormattedMoneyAmount(transaction.getAmount(), currency, false));
            transaction.setCommision(Api.getFormattedMoneyAmount(transaction.getCommision(), currency, false));

            if (transaction.getPaymentType() != null) {
                if (transaction.getPaymentType().equals("M")) {
                    transaction.setPaymentType("1");
                } else if (transaction.getPaymentType().equals("K")) {
                    transaction.setPaymentType("2");
                } else if (transaction.getPaymentType().equals("I")) {
                    transaction.setPaymentType("3");
                }
            }

            transaction.finalize();
            list.add(transaction);
        }

    }

    @Override
    public List<?> getList() {
        return list;
    }
}
