/*
 * Builds one Payment from a SAX stream of payment XML, or collects the error messages the service
 * sent instead. The BlueMasterParser callbacks drive it: startElement sets flags for the open
 * section (plain or currency-exchange order, Visa Direct entity, 1450 order, payer, payee, PP50
 * accounts, error) and may create the Payment for a fixed type code. endElement then writes each
 * closing element's text into the matching payment field. Both callbacks share the flags and the
 * payment, so the else-if order decides which branch wins for a tag name used in several sections.
 * When a whole order or error block closes, the payment goes into the single slot of the list that
 * getList returns.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.models.account.Account;
import mk.com.stb.models.payments.Payment;
import mk.com.stb.models.payments.PaymentConstants;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implementing PaymentConstants and Constants lets the code use their constants, such as
 * QUICK_FORMAT_DENAR_AMOUNT, without qualification.
 */
public class PaymentParser extends BlueMasterParser implements PaymentConstants, Constants {

	/**
	 * These say which side of the order is open, and so whether Name, BankName, Account and RefNo
	 * go to payer or payee fields; when neither is set those tags write nothing.
	 */
	private boolean inPayer;
	private boolean inPayee;
	/**
	 * Set inside PP50Accounts so that Account there goes to field_uplatna_smetka instead of a
	 * payer or payee account.
	 */
	private boolean inPP50;

	/**
	 * inPayment covers PaymentRq and PaymentCurrencyExchangeRq, and inVisaDirect the Visa Direct
	 * entity; inError is raised by ArrayOfString or Fault and dropped when a payment section opens
	 * or the error block closes.
	 */
	private boolean inPayment;
	private boolean inError;
	private boolean inVisaDirect;

	/**
	 * Set when a Text inside a Fault has a lang attribute equal to the app's lang_locale string,
	 * so only that Text becomes the error message.
	 */
	private boolean setContractError = false;

	/**
	 * Open while inside Payment1450Rq; its tags have their own branches after the inPayment ones,
	 * because inPayment is false there.
	 */
	private boolean inKTS;

	/**
	 * ObjectGUID text, held until the enclosing order closes and then given to the payment with
	 * setPaymentId.
	 */
	private String paymentId;
	/**
	 * Passed to the Payment.getInstance calls made while parsing, so it must be set before parsing
	 * starts to have any effect.
	 */
	private String[] paymentOptions;

	/**
	 * Kept so both parts can be joined into field_visa_nalogoprimac_naziv when the Visa Direct
	 * entity closes.
	 */
	private String recipientFirstName;
	private String recipientLastName;

	/**
	 * Holds one slot, created by startDocument with null; index 0 is replaced by the payment when
	 * an order or error block completes.
	 */
	private List<Payment> list;

	/**
	 * Passed to Payment.getInstance when the type is learned from the XML; null unless the Account
	 * constructor is used.
	 */
	private Account account = null;
	/**
	 * The payment being filled. Branches that write fields use it directly, so it must come from a
	 * constructor, a start tag that creates it, or PaymentInstrument.
	 */
	private Payment payment = null;

	public PaymentParser() {
	}

	/**
	 * Creates the payment up front with no account; paymentOptions is still null here, since
	 * setPaymentOptions can only run after construction.
	 */
	public PaymentParser(String param_2, String urlAction) {
		payment = Payment.getInstance(null, param_2, urlAction, null, paymentOptions);
	}

	public PaymentParser(Account account) {
		this.account = account;
	}

	/**
	 * Clears any earlier error, because the string branch of endElement appends to the existing
	 * error text.
	 */
	public PaymentParser(Payment payment) {
		payment.setError(null);
		this.payment = payment;
	}

	public void setPaymentOptions(String... paymentOptions) {
		this.paymentOptions = paymentOptions;
	}

	/**
	 * Resets the result for each document to one null slot, so getList returns a list of size one
	 * even when nothing completes.
	 */
	public void startDocument() throws SAXException {
		super.startDocument();
		list = new ArrayList<Payment>();
		list.add(null);
	}

	public void startElement(String uri, String localName, String qName, String name, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, name, attributes);
		// ArrayOfString and Fault both start an error block and end any payment section.
		if (qName.equalsIgnoreCase("ArrayOfString") || qName.equalsIgnoreCase("Fault")) {
			inPayment = false;
			inError = true;
		} else if (inError && qName.equalsIgnoreCase("Text") && MyApp.getInstance().getString(R.string.lang_locale).equals(attributes.getValue("lang"))) {
			setContractError = true;
		} else if (qName.equalsIgnoreCase("ArrayOfString")) {
			inPayment = false;
			inError = true;
		} else if (qName.equalsIgnoreCase("PaymentRq")) {
			inPayment = true;
			inError = false;
		} else if (qName.equalsIgnoreCase("VisaDirectPaymentEntity")) {
			inPayment = false;
			inVisaDirect = true;
			inError = false;
			if (payment == null) payment = Payment.getInstance(account, "10", "param_is_type", null, paymentOptions);
		} else if (qName.equalsIgnoreCase("Payment1450Rq")) {
			inPayment = false;
			inKTS = true;
			inError = false;
			if (payment == null) payment = Payment.getInstance(account, "106", "param_is_type", null, paymentOptions);
		} else if (qName.equalsIgnoreCase("PaymentCurrencyExchangeRq")) {
			inPayment = true;
			inError = false;
			if (payment == null) payment = Payment.getInstance(account, "6", "param_is_type", null, paymentOptions);
		} else if (inPayment && qName.equalsIgnoreCase("Payee")) {
			inPayer = false;
			inPayee = true;
		} else if (inPayment && qName.equalsIgnoreCase("Payer")) {
			inPayer = true;
			inPayee = false;
		} else if (inPayment && qName.equalsIgnoreCase("PP50Accounts")) {
			inPP50 = true;
		}
	}

	/**
	 * Matches the closing tag against the flags in order, and only the first match runs. Amount,
	 * ValueDate, ObjectGUID and DateCreated occur in several sections, so the flag tested in each
	 * branch picks the field.
	 */
	public void endElement(String uri, String localName, String qName, String name) throws SAXException {
		super.endElement(uri, localName, qName, name);

		// In this parser the first argument carries the element's text, which is trimmed before
		// use.
		String value = uri.trim();

		if ((inPayment || inVisaDirect) && qName.equalsIgnoreCase("ObjectGUID")) {
			paymentId = value;
		} else if (inPayment && qName.equalsIgnoreCase("PaymentInstrument") && payment == null) {
			payment = Payment.getInstance(account, value, "param_is_instrument", null, paymentOptions);
		} else if (inPayment && qName.equalsIgnoreCase("ProcessingDate")) {
			// Only the date part before "T" is kept, then converted from yyyy-MM-dd to dd.MM.yyyy.
			payment.getDatumNaValuta().setValue(Api.formatDateString(value.split("T")[0], "yyyy-MM-dd", "dd.MM.yyyy"));
		} else if (inPayment && qName.equalsIgnoreCase("Name")) {
			if (inPayer) payment.getNalogodavacNaziv().setValue(value);
			else if (inPayee) payment.getPaymentField("field_nalogoprimac_naziv").setValue(value);
		} else if (inPayment && qName.equalsIgnoreCase("BankName")) {
			if (inPayer) payment.getNalogodavacBanka().setValue(value);
			else if (inPayee) payment.getPaymentField("field_nalogoprimac_banka").setValue(value);
		} else if (inPayment && !inPP50 && qName.equalsIgnoreCase("Account")) {
			if (inPayer) payment.getNalogodavacSmetka().setValue(value);
			else if (inPayee) payment.getNalogoprimacSmetka().setValue(value);
		} else if (inPayment && qName.equalsIgnoreCase("RefNo")) {
			if (inPayer) payment.getPaymentField("field_nalogodavac_povik_na_broj").setValue(value);
			else if (inPayee) payment.getPaymentField("field_nalogoprimac_povik_na_broj").setValue(value);
		} else if (inPayment && qName.equalsIgnoreCase("Payee")) {
			inPayee = false;
		} else if (inPayment && qName.equalsIgnoreCase("Payer")) {
			inPayer = false;
		} else if (inPayment && qName.equalsIgnoreCase("TaxNo")) {
			payment.getPaymentField("field_nalogodavac_danocen_broj").setValue(value);
		} else if (inPayment && qName.equalsIgnoreCase("Reason")) {
			payment.getPaymentField("field_cel_na_doznaka").setValue(value);
		} else if (inPayment && qName.equalsIgnoreCase("Amount")) {
			payment.getIznos().setValue(Api.formatNumber(value, QUICK_FORMAT_DENAR_AMOUNT));
		} else if (inPayment && qName.equalsIgnoreCase("PP30ReasonCode")) {
			payment.getPaymentField("field_sifra").setValue(value);
		} else if (inPayment && inPP50 && qName.equalsIgnoreCase("Account")) {
			payment.getPaymentField("field_uplatna_smetka").setValue(value);
		} else if (inPayment && inPP50 && qName.equalsIgnoreCase("BudgetAccount")) {
			payment.getPaymentField("field_budzetska_smetka").setValue(value);
		} else if (inPayment && inPP50 && qName.equalsIgnoreCase("CodeProgram")) {
			// The first six characters go to field_prihodna_sifra and the rest to field_programa,
			// so "ABCDEFGH" gives "ABCDEF" and "GH". Shorter text makes both substring calls
			// throw, which empties both fields; exactly six characters leaves field_programa
			// empty.
			try {
				payment.getPaymentField("field_prihodna_sifra").setValue(value.substring(0, 6));
			} catch (Exception e) {
				payment.getPaymentField("field_prihodna_sifra").setValue("");
			}
			try {
				payment.getPaymentField("field_programa").setValue(value.substring(6));
			} catch (Exception e) {
				payment.getPaymentField("field_programa").setValue("");
			}
		} else if (inPayment && qName.equalsIgnoreCase("PP50Accounts")) {
			inPP50 = false;
		} else if (inPayment && qName.equalsIgnoreCase("FromAccountNumber")) {
			payment.getPaymentField("field_nalogodavac_smetka").setValue(value);
		} else if (inPayment && qName.equalsIgnoreCase("FromAccountCurrency")) {
			payment.getPaymentField("field_valuta_na_smetka_zadolzuva").setValue(value);
		} else if (inPayment && qName.equalsIgnoreCase("FromAccountName")) {
			payment.getPaymentField("field_nalogodavac_naziv").setValue(value);
		} else if (inPayment && qName.equalsIgnoreCase("CustomerId")) {
			payment.getPaymentField("field_sb_id").setValue(value);
		} else if (inPayment && qName.equalsIgnoreCase("RegNo")) {
			payment.getPaymentField("field_maticen_broj").setValue(value);
		} else if (inPayment && qName.equalsIgnoreCase("ToAccountNumber")) {
			payment.getPaymentField("field_nalogoprimac_smetka").setValue(value);
		} else if (inPayment && qName.equalsIgnoreCase("ToAccountCurrency")) {
			payment.getPaymentField("field_valuta_na_smetka_odobruva").setValue(value);
		} else if (inPayment && qName.equalsIgnoreCase("AmountEurNBRM")) {
			payment.getPaymentField("field_amount_eur_nbrm").setValue(value);
		} else if (inPayment && qName.equalsIgnoreCase("ExchangeRateMKD")) {
			payment.getPaymentField("field_kurs").setValue(value);
		} else if (inPayment && qName.equalsIgnoreCase("AmountMKD")) {
			payment.getPaymentField("field_iznos_vo_denari").setValue(Api.formatNumber(value, QUICK_FORMAT_DENAR_AMOUNT));
		} else if (inPayment && qName.equalsIgnoreCase("PaymentFormCode")) {
			// Stores the first entry that getMultivalue returns for this field and code, not the
			// raw code.
			payment.getPaymentField("field_vid_na_stransko_platezno_sredstvo").setValue(payment.getMultivalue("field_vid_na_stransko_platezno_sredstvo", value, 1)[0]);
		} else if (inPayment && qName.equalsIgnoreCase("InterventionCode")) {
			payment.getPaymentField("field_intervention_code").setValue(value);
		} else if (inPayment && qName.equalsIgnoreCase("DateCreated")) {
			payment.getPaymentField("field_date_created").setValue(value);
		} else if (inPayment && qName.equalsIgnoreCase("ValueDate")) {
			payment.getPaymentField("field_datum_na_valuta").setValue(Api.formatDateString(value.split("T")[0], "yyyy-MM-dd", "dd.MM.yyyy"));
		} else if (inPayment && qName.equalsIgnoreCase("SubmissionDate")) {
			payment.setSubmissionDate(value);
		} else if (inPayment && qName.equalsIgnoreCase("PaymentType")) {
			// The raw type is kept on the payment, while the field_nacin lookup treats code "6" as
			// "3".
			payment.setPaymentType(value);

			if (value.equals("6")) value = "3";
			payment.getPaymentField("field_nacin").setValue(payment.getMultivalue("field_nacin", value, 1)[0]);
		} else if (inPayment && (qName.equalsIgnoreCase("PaymentRq") || qName.equalsIgnoreCase("PaymentCurrencyExchangeRq"))) {
			// Closing the order completes it: the ObjectGUID id is set, removeUpdateTask is
			// called, and the payment becomes the result in slot 0.
			payment.setPaymentId(paymentId);
			payment.removeUpdateTask();
			list.set(0, payment);
		} else if ((inPayment || payment != null) && qName.equalsIgnoreCase("Status")) {
			payment.setStatus(value);
		} else if ((inPayment || payment != null) && qName.equalsIgnoreCase("Response")) {
			payment.setResponse(value);
		} else if (inVisaDirect && qName.equalsIgnoreCase("AliasType")) {
			payment.getPaymentField("field_visa_alias_type").setValue(value);
		} else if (inVisaDirect && qName.equalsIgnoreCase("AliasValue")) {
			payment.getPaymentField("field_alias_value").setValue(value);
		} else if (inVisaDirect && qName.equalsIgnoreCase("SenderName")) {
			payment.getPaymentField("field_visa_nalogodavac_naziv").setValue(value);
		} else if (inVisaDirect && qName.equalsIgnoreCase("SenderAccount")) {
			payment.getPaymentField("field_visa_nalogodavac_smetka").setValue(value);
		} else if (inVisaDirect && qName.equalsIgnoreCase("RecipientAlias")) {
			payment.getPaymentField("field_visa_nalogoprimac_alias").setValue(value);
		} else if (inVisaDirect && qName.equalsIgnoreCase("RecipientAliasType")) {
			payment.getPaymentField("field_visa_nalogoprimac_alias_type").setValue(value);
		} else if (inVisaDirect && qName.equalsIgnoreCase("RecipientType")) {
			payment.getPaymentField("field_visa_recipient_type").setValue(value);
		} else if (inVisaDirect && qName.equalsIgnoreCase("RecipientFirstName")) {
			recipientFirstName = value;
			payment.getPaymentField("field_visa_nalogoprimac_ime").setValue(value);
		} else if (inVisaDirect && qName.equalsIgnoreCase("RecipientLastName")) {
			recipientLastName = value;
			payment.getPaymentField("field_visa_nalogoprimac_prezime").setValue(value);
		} else if (inVisaDirect && qName.equalsIgnoreCase("RecipientAddress")) {
			payment.getPaymentField("field_visa_nalogoprimac_adresa").setValue(value);
		} else if (inVisaDirect && qName.equalsIgnoreCase("RecipientCity")) {
			payment.getPaymentField("field_visa_nalogoprimac_grad").setValue(value);
		} else if (inVisaDirect && qName.equalsIgnoreCase("RecipientCountryCode")) {
			payment.getPaymentField("field_visa_nalogoprimac_drzava_kod").setValue(value);
		} else if (inVisaDirect && qName.equalsIgnoreCase("FeeMKD")) {
			payment.getPaymentField("field_visa_fee").setValue(Api.formatNumber(value, QUICK_FORMAT_DENAR_AMOUNT));
		} else if (inVisaDirect && qName.equalsIgnoreCase("Amount")) {
			payment.getIznos().setValue(Api.formatNumber(value, QUICK_FORMAT_DENAR_AMOUNT));
		} else if (qName.equalsIgnoreCase("VisaDirectPaymentEntity")) {
			// Joins the names with a space and trims, so a missing part leaves no stray space:
			// first name "X" with no last name gives "X", and neither gives an empty string.
			inVisaDirect = false;
			inPayment = false;

			String recipientBothNames = (recipientFirstName == null ? "" : recipientFirstName) + " " + (recipientLastName == null ? "" : recipientLastName);
			payment.getPaymentField("field_visa_nalogoprimac_naziv").setValue(recipientBothNames.trim());

			payment.setPaymentId(paymentId);
			payment.removeUpdateTask();
			list.set(0, payment);
		} else if (inKTS && qName.equalsIgnoreCase("InternationalType")) {
			payment.getPaymentField("field_kts_international_type").setValue(value);
		} else if (inKTS && qName.equalsIgnoreCase("CreditCustName")) {
			payment.getPaymentField("field_kts_primac_naziv").setValue(value);
		} else if (inKTS && qName.equalsIgnoreCase("CreditAccountNo")) {
			payment.getPaymentField("field_kts_primac_smetka_iban").setValue(value);
		} else if (inKTS && qName.equalsIgnoreCase("CreditCustAddress")) {
			payment.getPaymentField("field_kts_primac_adresa").setValue(value);
		} else if (inKTS && qName.equalsIgnoreCase("CreditCustCity")) {
			payment.getPaymentField("field_kts_primac_grad").setValue(value);
		} else if (inKTS && qName.equalsIgnoreCase("CreditCustCountry")) {
			payment.getPaymentField("field_kts_primac_zemja").setValue(value);
		} else if (inKTS && qName.equalsIgnoreCase("CreditBankSWIFT")) {
			payment.getPaymentField("field_kts_bic_swift").setValue(value);
		} else if (inKTS && qName.equalsIgnoreCase("CreditBankIdentifier")) {
			// CreditBankIdentifier and BankDetails2 both write field_kts_bank_identifier, so
			// whichever closes later wins.
			payment.getPaymentField("field_kts_bank_identifier").setValue(value);
		} else if (inKTS && qName.equalsIgnoreCase("BankDetails2")) {
			payment.getPaymentField("field_kts_bank_identifier").setValue(value);
		} else if (inKTS && qName.equalsIgnoreCase("ChargeInfo")) {
			payment.getPaymentField("field_kts_charge_type").setValue(value);
		} else if (inKTS && qName.equalsIgnoreCase("ChargeAccount")) {
			payment.getPaymentField("field_kts_provision_account").setValue(value);
		} else if (inKTS && qName.equalsIgnoreCase("POPurposeCode")) {
			payment.getPaymentField("field_kts_sifra").setValue(value);
		} else if (inKTS && qName.equalsIgnoreCase("POPurpose")) {
			payment.getPaymentField("field_kts_sifra_opis").setValue(value);
		} else if (inKTS && qName.equalsIgnoreCase("DebitAmount")) {
			payment.getIznos().setValue(Api.formatNumber(value, QUICK_FORMAT_DENAR_AMOUNT));
		} else if (inKTS && qName.equalsIgnoreCase("DebitCurrency")) {
			payment.getPaymentField("field_kts_valuta").setValue(value);
		} else if (inKTS && qName.equalsIgnoreCase("CreditRefNumber")) {
			payment.getPaymentField("field_kts_cel_na_plakanje").setValue(value);
		} else if (inKTS && qName.equalsIgnoreCase("CreditAccountType")) {
			// F and L become the localized nonresident and resident labels; any other code is
			// stored unchanged.
			if (value.equals("F")) value = MyApp.getInstance().getString(R.string.kts_status_nonresident);
			else if (value.equals("L")) value = MyApp.getInstance().getString(R.string.kts_status_resident);
			payment.getPaymentField("field_kts_primac_status").setValue(value);
		} else if (inKTS && qName.equalsIgnoreCase("DebitAccountType")) {
			if (value.equals("F")) value = MyApp.getInstance().getString(R.string.kts_status_nonresident);
			else if (value.equals("L")) value = MyApp.getInstance().getString(R.string.kts_status_resident);
			payment.getPaymentField("field_kts_plakac_status").setValue(value);
		} else if (inKTS && qName.equalsIgnoreCase("ValueDate")) {
			payment.getPaymentField("field_datum_na_valuta").setValue(Api.formatDateString(value.split("T")[0], "yyyy-MM-dd", "dd.MM.yyyy"));
		} else if (inKTS && qName.equalsIgnoreCase("DebitAccountNo")) {
			payment.getNalogodavacSmetka().setValue(value);
		} else if (inKTS && qName.equalsIgnoreCase("DebitCustName")) {
			payment.getNalogodavacNaziv().setValue(value);
		} else if (inKTS && qName.equalsIgnoreCase("CreditBankName")) {
			// the bank name is not mapped to any field
		} else if (inKTS && qName.equalsIgnoreCase("ObjectGUID")) {
			paymentId = value.trim();
		} else if (inKTS && qName.equalsIgnoreCase("DateCreated")) {
			payment.getPaymentField("field_date_created").setValue(value);
		} else if (inKTS && qName.equalsIgnoreCase("LastModification")) {
			payment.getPaymentField("field_kts_datum_na_procesiranje").setValue(Api.formatDateString(value.split("T")[0], "yyyy-MM-dd", "dd.MM.yyyy"));
		} else if (inKTS && qName.equalsIgnoreCase("PaymentInstrument")) {
			// the instrument is already known for this payment type
		} else if (qName.equalsIgnoreCase("Payment1450Rq")) {
			inKTS = false;
			inPayment = false;

			// The 1450 closing publishes only when a payment exists; otherwise slot 0 stays as it
			// was.
			if (payment != null) {
				payment.setPaymentId(paymentId);
				payment.removeUpdateTask();
				list.set(0, payment);
			}
		} else if (!inKTS) {
			// Each message is followed by a blank line and a trailing "#" marker, which is dropped
			// before the next append: "A" gives "A\n\n#", then "B" gives "A\n\nB\n\n#".
			if (inError && qName.equalsIgnoreCase("string")) {
				String text = payment.getError();
				if (text == null) text = "#";
				if (text.endsWith("#")) text = text.substring(0, text.length() - 1);
				payment.setError(text + value + "\n\n#");
			} else if (inError && qName.equalsIgnoreCase("ArrayOfString")) {
				inError = false;
				String error = payment.getError();
				// Strips the final "\n\n#", leaving messages separated by blank lines, such as
				// "A\n\nB"; a null error stays null.
				if (error != null && error.endsWith("\n\n#")) error = error.substring(0, error.length() - 3);
				payment.setError(error);
				list.set(0, payment);
			} else if (inError && setContractError && qName.equalsIgnoreCase("Text")) {
				inError = false;
				setContractError = false;
				payment.setError(value);
				list.set(0, payment);
			} else if (qName.equalsIgnoreCase("Fault")) {
				inError = false;
				setContractError = false;
			}
		}
	}

	/**
	 * Returns the one-slot list built by startDocument, with null in slot 0 unless a payment or
	 * error completed; before any document starts the list itself is null.
	 */
	public List<?> getList() {
		return list;
	}
}
