/*
 * Builds a list of Transaction records from SAX events. startDocument creates an empty list, each
 * opening Transaction tag starts a new record, and each closing field tag stores the trimmed uri
 * argument through the matching setter of that record. When the Transaction tag closes, the record
 * gets its description, its amount and balance are formatted with the currency given to the
 * constructor, and it is appended to the list that getList returns. Field tags are handled only
 * after a Transaction start tag has assigned the current record.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.models.transactions.Transaction;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TransactionParser extends BlueMasterParser implements Constants {

    private List<Transaction> list;
    private Transaction transaction;
	/**
	 * Currency passed to Api.getFormattedMoneyAmount for every record's amount and balance; it is
	 * fixed for the parser's lifetime.
	 */
	private String currency;

    public TransactionParser(String currency) {
        this.currency = currency;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A fresh list for each document, so a second parse with the same parser does not keep
        // records from the first.
        list = new ArrayList<Transaction>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, String name, Attributes attrs) throws SAXException {
        super.startElement(uri, localName, qName, name, attrs);

        if (qName.equalsIgnoreCase("Transaction")) {
            transaction = new Transaction();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName, String name) throws SAXException {
        super.endElement(uri, localName, qName, name);

        // Every branch below stores this trimmed text; tags not listed fall through and change
        // nothing.
        String value = uri.trim();

        if (qName.equalsIgnoreCase("ProcessDate")) {
            // replace turns each 'T' into a space, so a value shaped like yyyy-MM-ddTHH:mm:ss
            // matches the pattern handed to Api.
            transaction.setProcessDate(Api.getDateTimeInCommonFormat(value.replace("T", " "), "yyyy-MM-dd HH:mm:ss"));
        } else if (qName.equalsIgnoreCase("OrderId")) {
            transaction.setOrderId(value);
        } else if (qName.equalsIgnoreCase("ValueDate")) {
            transaction.setValueDate(Api.getDateTimeInCommonFormat(value.replace("T", " "), "yyyy-MM-dd HH:mm:ss"));
        } else if (qName.equalsIgnoreCase("Amount")) {
            transaction.setAmount(value);
        } else if (qName.equalsIgnoreCase("Balance")) {
            transaction.setBalance(value);
        } else if (qName.equalsIgnoreCase("RefTrans")) {
            transaction.setRefTrans(value);
        } else if (qName.equalsIgnoreCase("RefTime")) {
            transaction.setRefTime(value);
        } else if (qName.equalsIgnoreCase("OtherRefName")) {
            transaction.setOtherRefName(value);
        } else if (qName.equalsIgnoreCase("OtherAccountNo")) {
            transaction.setOtherAccountNo(value);
        } else if (qName.equalsIgnoreCase("PurposeCode")) {
            transaction.setPurposeCode(value);
        } else if (qName.equalsIgnoreCase("Purpose")) {
            // a numeric prefix before the first '-' is the category, the rest is the purpose
            String ct = "-1";
            // For "12-Rent" code is "12", it parses as a number, purpose becomes "Rent" and
            // category "12". For "Rent" Double.valueOf throws, so category stays "-1" and purpose
            // keeps the full text. For a bare "12" substring runs past the end and throws, with
            // the same fallback. ct is assigned last, so any failure leaves "-1".
            try {
                String code = value.split("\\-")[0];
                Double.valueOf(code);
                value = value.substring(code.length() + 1);
                ct = code;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            transaction.setPurpose(value);
            transaction.setCategory(ct);

        } else if (qName.equalsIgnoreCase("DebitReference")) {
            transaction.setDebitReference(value);
        } else if (qName.equalsIgnoreCase("CreditReference")) {
            transaction.setCreditReference(value);
        } else if (qName.equalsIgnoreCase("Transaction")) {
            //setting desc
            if (transaction.getCategory().equals("-1")) {
                // Category "-1" marks a purpose with no numeric prefix, so the other party's name
                // serves as the description instead.
                transaction.setDescription(transaction.getOtherRefName());
            } else {
                transaction.setDescription(transaction.getPurpose());
            }

            // Amount and balance were stored raw as their tags closed; formatting waits until
            // every field of the record is in.
            transaction.setAmount(Api.getFormattedMoneyAmount(transaction.getAmount(), currency, false));
            transaction.setBalance(Api.getFormattedMoneyAmount(transaction.getBalance(), currency, false));
            transaction.finalize();
            list.add(transaction);
        }
    }

    @Override
    public List<?> getList() {
        // Null until startDocument has run; after that it holds the records of the latest parse.
        return list;
    }
}
