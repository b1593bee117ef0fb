/*
 * Builds DailyTransaction objects for one account's daily list. startElement tracks context with
 * flags: ListOfTransactions turns on transaction mode and each Transaction opens a new object.
 * Status, Payee and Payer select which section shared child names such as Code, Name and RefNo
 * belong to. endElement fills the current transaction, and its closing Transaction tag formats the
 * amounts in the constructor's currency and appends it. Outside transaction mode only the
 * available balance amount is read.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.models.transactions.DailyTransaction;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DailyTransactionParser extends BlueMasterParser implements
		Constants {

	private List<DailyTransaction> list;
	private DailyTransaction transaction;
	/**
	 * Currency passed to Api.getFormattedMoneyAmount for every transaction amount and balance.
	 */
	private String currency;

	private boolean inTransactions;
	private boolean inStatus;
	private boolean inPayee;
	private boolean inPayer;

	/**
	 * Text of the Amount inside AvailableBalance, shared by every transaction. It is read only
	 * while inTransactions is false, and that flag is never cleared once set, so only a balance
	 * that comes before ListOfTransactions reaches the transactions.
	 */
	private String availableBalance;
	private boolean inAvailableBalance;

	public DailyTransactionParser(String currency) {
		this.currency = currency;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		inTransactions = false;
		inPayee = false;
		inPayer = false;
		inStatus = false;
		inAvailableBalance = false;
		list = new ArrayList<DailyTransaction>();
	}

	@Override
	public void startElement(String chars, String localName, String name,
			String qName, Attributes atts) throws SAXException {
		super.startElement(chars, localName, name, qName, atts);

		if (name.equalsIgnoreCase("ListOfTransactions")) {
			inTransactions = true;
		} else if (name.equalsIgnoreCase("Transaction")) {
			// The section flags are reset so that a Payee or Payer from the previous transaction
			// does not catch this one's fields.
			transaction = new DailyTransaction();
			inStatus = false;
			inPayee = false;
			inPayer = false;
		} else if (name.equalsIgnoreCase("Status")) {
			inStatus = true;
			inPayee = false;
			inPayer = false;
		} else if (name.equalsIgnoreCase("Payee")) {
			inStatus = false;
			inPayee = true;
			inPayer = false;
		} else if (name.equalsIgnoreCase("Payer")) {
			inStatus = false;
			inPayee = false;
			inPayer = true;
		} else if (name.equalsIgnoreCase("AvailableBalance")) {
			inAvailableBalance = true;
		}

	}

	@Override
	public void endElement(String chars, String localName, String name,
			String qName) throws SAXException {
		super.endElement(chars, localName, name, qName);

		String localVar = chars.trim();

		if (inTransactions) {
			if (name.equalsIgnoreCase("FT")) {
				transaction.setFt(localVar);
			} else if (name.equalsIgnoreCase("Amount")) {
				transaction.setAmount(localVar);
			} else if (name.equalsIgnoreCase("TranDateTime")) {
				// Replacing T with a space turns a timestamp of the form yyyy-MM-ddTHH:mm:ss into
				// the yyyy-MM-dd HH:mm:ss pattern passed with it.
				transaction.setTranDateTime(Api.getDateTimeInCommonFormat(
						localVar.replace("T", " "), "yyyy-MM-dd HH:mm:ss"));
			} else if (name.equalsIgnoreCase("Code") && inStatus) {
				transaction.setStatusCode(localVar);
			} else if (name.equalsIgnoreCase("Severity") && inStatus) {
				transaction.setStatusSeverity(localVar);
			} else if (name.equalsIgnoreCase("Description") && inStatus) {
				transaction.setStatusDescription(localVar);
			} else if (name.equalsIgnoreCase("FSTimestamp") && inStatus) {
				transaction.setStatusFSTimestamp(localVar);
			} else if (name.equalsIgnoreCase("Name") && inPayee) {
				transaction.setPayeeName(localVar);
			} else if (name.equalsIgnoreCase("BankName") && inPayee) {
				transaction.setPayeeBankName(localVar);
			} else if (name.equalsIgnoreCase("Account") && inPayee) {
				transaction.setPayeeAccount(localVar);
			} else if (name.equalsIgnoreCase("RefNo") && inPayee) {
				// Name, BankName and Account are read only under Payee; under Payer only RefNo is
				// kept.
				transaction.setPayeeRefNo(localVar);
			} else if (name.equalsIgnoreCase("RefNo") && inPayer) {
				transaction.setPayerRefNo(localVar);
			} else if (name.equalsIgnoreCase("PaymentInstrument")) {
				transaction.setPaymentInstrument(localVar);
			} else if (name.equalsIgnoreCase("PaymentType")) {
				transaction.setPaymentType(localVar);
			} else if (name.equalsIgnoreCase("Place")) {
				transaction.setPlace(localVar);
			} else if (name.equalsIgnoreCase("ProcessingDate")) {
				transaction.setProcessingDate(Api.getDateTimeInCommonFormat(
						localVar.replace("T", " "), "yyyy-MM-dd HH:mm:ss"));
			} else if (name.equalsIgnoreCase("Reason")) {
				transaction.setReason(localVar);
			} else if (name.equalsIgnoreCase("SubmissionDate")) {
				transaction.setSubmissionDate(Api.getDateTimeInCommonFormat(
						localVar.replace("T", " "), "yyyy-MM-dd HH:mm:ss"));
			} else if (name.equalsIgnoreCase("Transaction")) {

				// A missing or empty amount is left as it is rather than formatted.
				if (transaction.getAmount() != null
						&& !transaction.getAmount().equals("")) {
					transaction.setAmount(Api.getFormattedMoneyAmount(
							transaction.getAmount(), currency, false));
				}

				// startDocument does not reset availableBalance, so a value read in an earlier
				// parse stays in use until a new one is read.
				transaction.setAvailableBalanceAmount(Api
						.getFormattedMoneyAmount(availableBalance, currency,
								false));

				transaction.finalize();
				list.add(transaction);
			}
		} else {
			if (name.equalsIgnoreCase("Amount") && inAvailableBalance) {
				availableBalance = localVar;
			} else if (name.equalsIgnoreCase("AvailableBalance")) {
				inAvailableBalance = false;
			}
		}
	}

	@Override
	public List<?> getList() {
		return list;
	}

}
