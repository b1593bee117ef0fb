/*
 * Models a PP30 payment order as a set of PaymentField objects on top of Payment. init creates the
 * payer reference, payee name, bank and reference, code, purpose and urgency fields. makeEmpty and
 * enable set their input types, defaults and editability, and setLvDataSource fixes the order they
 * are listed in. Edits pass through onUpdateValue, where a payee account is expanded, validated
 * and sent to an account-name lookup as task 8400. serviceTastkFinished fills the payee name and
 * bank from the reply, and serviceTastkPostExecute clears the wait flag. The field values are then
 * rendered into an HTML share body or one of three STBXML request documents.
 */
package mk.com.stb.models.payments;

import android.text.TextUtils;
import android.util.Log;

import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;

import java.net.HttpURLConnection;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.AccountName;
import mk.com.stb.models.account.Account;
import mk.com.stb.parsers.AccountNameParser;

public class PaymentPP30 extends Payment {

	protected PaymentField nalogodavacPovikNaBroj;
	protected PaymentField nalogoprimacNaziv;
	protected PaymentField nalogoprimacBanka;
	protected PaymentField nalogoprimacPovikNaBroj;
	protected PaymentField sifra;
	protected PaymentField celNaDoznaka;
	/**
	 * Dropdown whose options come from getMultivalues("field_nacin"), each an array: element 0 is
	 * stored as the field value and element 1 is written out as PaymentType by the XML builders.
	 */
	protected PaymentField nacin;

	public PaymentPP30(Account account) {
		super(account);
	}

	protected void init() {
		// super.init() runs first so inherited fields such as nalogoprimacSmetka already exist
		// when this method relabels them.
		super.init();

		nalogodavacPovikNaBroj = new PaymentField();
		nalogodavacPovikNaBroj.setName("field_nalogodavac_povik_na_broj");
		nalogodavacPovikNaBroj.setLabel(getString(R.string.p_povik_na_broj_odobruva));
		nalogodavacPovikNaBroj.setInputType("input_type_numeric_text");
		addPaymentField(nalogodavacPovikNaBroj);

		// The payee account field is inherited from Payment; only its label changes for this order
		// type.
		nalogoprimacSmetka.setLabel(getString(R.string.p_nalogoprimac_smetka));

		nalogoprimacNaziv = new PaymentField();
		nalogoprimacNaziv.setName("field_nalogoprimac_naziv");
		nalogoprimacNaziv.setLabel(getString(R.string.p_nalogoprimac_naziv));
		nalogoprimacNaziv.setInputType("input_type_text");
		addPaymentField(nalogoprimacNaziv);

		nalogoprimacBanka = new PaymentField();
		nalogoprimacBanka.setName("field_nalogoprimac_banka");
		nalogoprimacBanka.setLabel(getString(R.string.p_nalogoprimac_banka));
		addPaymentField(nalogoprimacBanka);

		nalogoprimacPovikNaBroj = new PaymentField();
		nalogoprimacPovikNaBroj.setName("field_nalogoprimac_povik_na_broj");
		nalogoprimacPovikNaBroj.setLabel(getString(R.string.p_povik_na_broj_pobaruva));
		nalogoprimacPovikNaBroj.setInputType("input_type_numeric_text");
		addPaymentField(nalogoprimacPovikNaBroj);

		sifra = new PaymentField();
		sifra.setName("field_sifra");
		sifra.setLabel(getString(R.string.p_sifra));
		sifra.setInputType("input_type_only_numeric");
		sifra.setMaxLenght(3);
		// The expression accepts exactly two or three digits or an empty string: "93" and "930"
		// pass, while "9" and "9a" fail.
		sifra.setValidationExpression("^[0-9]{2,3}$|^$");
		addPaymentField(sifra);

		celNaDoznaka = new PaymentField();
		celNaDoznaka.setName("field_cel_na_doznaka");
		celNaDoznaka.setLabel(getString(R.string.p_cel_na_doznaka));
		celNaDoznaka.setInputType("input_type_text");
		addPaymentField(celNaDoznaka);

		nacin = new PaymentField();
		nacin.setName("field_nacin");
		nacin.setLabel(getString(R.string.p_itnost));
		nacin.setValuePosition(0);
		addPaymentField(nacin);
	}

	/**
	 * Resets the form after the superclass reset: both reference numbers start at "0" and the text
	 * fields at "". The payee bank stays read-only because it is filled from the account-name
	 * lookup, not typed.
	 */
	public void makeEmpty() {
		super.makeEmpty();

		nalogodavacPovikNaBroj.setType("type_keyboard");
		nalogodavacPovikNaBroj.setValue("0");
		nalogodavacPovikNaBroj.setCanChange(true);

		nalogoprimacSmetka.setType("type_keyboard");
		nalogoprimacSmetka.setValue("");
		nalogoprimacSmetka.setCanChange(true);

		nalogoprimacNaziv.setType("type_keyboard");
		nalogoprimacNaziv.setValue("");
		nalogoprimacNaziv.setCanChange(true);

		nalogoprimacBanka.setType("type_keyboard");
		nalogoprimacBanka.setValue("");
		nalogoprimacBanka.setCanChange(false);

		nalogoprimacPovikNaBroj.setType("type_keyboard");
		nalogoprimacPovikNaBroj.setValue("0");
		nalogoprimacPovikNaBroj.setCanChange(true);

		sifra.setType("type_keyboard");
		sifra.setValue("");
		sifra.setCanChange(true);

		celNaDoznaka.setType("type_keyboard");
		celNaDoznaka.setValue("");
		celNaDoznaka.setCanChange(true);

		nacin.setType("type_dropdown");
		nacin.setCanChange(true);
		// Options are reloaded before a default is picked; get(1) needs at least two options, and
		// element 0 of the second one becomes the default urgency.
		nacin.setValues(getMultivalues("field_nacin"));
		nacin.setValue(nacin.getValues().get(1)[0]);
	}

	/**
	 * Restores input types and editability without setting any field values, so an order that was
	 * already filled in can be edited again.
	 */
	public void enable() {
		super.enable();

		// The value date becomes a date picker here, while makeEmpty leaves its type to the
		// superclass.
		datumNaValuta.setType("type_datepicker");
		datumNaValuta.setCanChange(true);

		nalogodavacPovikNaBroj.setType("type_keyboard");
		nalogodavacPovikNaBroj.setCanChange(true);

		nalogoprimacSmetka.setType("type_keyboard");
		nalogoprimacSmetka.setCanChange(true);

		nalogoprimacNaziv.setType("type_keyboard");
		nalogoprimacNaziv.setCanChange(true);

		nalogoprimacBanka.setType("type_keyboard");
		nalogoprimacBanka.setCanChange(false);

		nalogoprimacPovikNaBroj.setType("type_keyboard");
		nalogoprimacPovikNaBroj.setCanChange(true);

		sifra.setType("type_keyboard");
		sifra.setCanChange(true);

		celNaDoznaka.setType("type_keyboard");
		celNaDoznaka.setCanChange(true);

		nacin.setType("type_dropdown");
		nacin.setCanChange(true);
		nacin.setValues(getMultivalues("field_nacin"));
	}

	protected void setLvDataSource() {
		super.setLvDataSource();

		// Entries are appended after whatever super.setLvDataSource() added. Plain resource
		// strings sit between the PaymentField entries to split the payer and payee groups, and
		// the amount falls between the payee bank and payee reference.
		lvDataSource.add(datumNaValuta);

		lvDataSource.add(getString(R.string.p_nalogodavac));
		lvDataSource.add(nalogodavacNaziv);
		lvDataSource.add(nalogodavacBanka);
		lvDataSource.add(nalogodavacSmetka);
		lvDataSource.add(nalogodavacPovikNaBroj);

		lvDataSource.add(getString(R.string.p_primac));
		lvDataSource.add(nalogoprimacSmetka);
		lvDataSource.add(nalogoprimacNaziv);
		lvDataSource.add(nalogoprimacBanka);

		lvDataSource.add(iznos);

		lvDataSource.add(nalogoprimacPovikNaBroj);
		lvDataSource.add(sifra);
		lvDataSource.add(celNaDoznaka);
		lvDataSource.add(nacin);
	}

	public String getTitle() {
		return getString(R.string.pp30_nalog);
	}

	public boolean onUpdateValue(PaymentField field, String value) {
		// value must be non-null because it is trimmed first. The trimmed, possibly rewritten
		// value is what reaches super.onUpdateValue at the end.
		value = value.trim();

		if (field.getName().equals("field_nalogoprimac_smetka")) {
			// A 10-character entry is treated as a short account and expanded with
			// Api.shortToLongAccount. Validation and the lookup therefore see the long form, and
			// so does the value passed on to super.
			if (value.length() == 10) {
				value = Api.shortToLongAccount(value);
			}

			// Clearing the account also clears the looked-up name and bank, so no stale payee data
			// is kept.
			if (value.equals("")) {
				updateValues("field_nalogoprimac_naziv", "", "field_nalogoprimac_banka", "");
			} else {
				// If the long-account check fails it shows the invalid-account alert and the
				// method returns false without calling super. A value that passes this check but
				// not the field's own expression is passed on without a lookup.
				if (Api.validate(Api.validateLongAccount(value), getString(R.string.alert_nevalidna_stb_smetka), true)) {
					if (Api.validate(value, field.getValidationExpression(), "", false)) {
						// Accounts starting with "200" switch the urgency field to the ibsp string
						// resource before the lookup starts.
						if (value.startsWith("200")) {
							nacin.setValue(getString(R.string.ibsp));
						}

						// The name field stays flagged as waiting until serviceTastkPostExecute
						// clears it. The account goes in as params[0], which serviceTastkFinished
						// reads to derive the bank.
						nalogoprimacNaziv.setWait(true);
						connect(
							8400,
							ServiceTaskMethods.getAccountName(value),
							new BlueResponseTypeXMLModel(new AccountNameParser()),
							new Object[]{ value },
							true, false, false, true
						);
					}
				} else {
					return false;
				}
			}
		} else if (field.getName().equals("field_nalogoprimac_naziv")) {
			// The name field is editable only while it is empty; once it holds text it is locked.
			nalogoprimacNaziv.setCanChange(value.equals(""));
		} else if (field.getName().equals("field_sifra")) {
			// Every code change rewrites the purpose text from Api.getPurpose, replacing whatever
			// the purpose field held.
			celNaDoznaka.setValue(Api.getPurpose(value));
		}

		return super.onUpdateValue(field, value);
	}

	protected void setAdditionalButtons() {
		super.setAdditionalButtons();

		// Adds picker buttons: own accounts for the payee account and a code list for sifra. The
		// second arguments are the task names the buttons are registered with.
		nalogoprimacSmetka.addAdditionalButton(getString(R.string.moi_smetki), "task_smetki");

		sifra.addAdditionalButton(getString(R.string.lista_na_sifri), "task_sifri");
	}

	public String getSharePaymentType() {
		return getString(R.string.share_payment_pp30);
	}

	public String getShareBody() {
		// Builds an HTML fragment of payee-side values only, each as a bold label, a line break
		// and the raw value. The fragment then replaces {PAYMENT INFO} in the share_friendly_body
		// template.
		String body = "";

		body += "<b>" + getString(R.string.p_nalogoprimac_smetka) + ":</b><br/>" + nalogoprimacSmetka.getValue() + "<br/><br/>";
		body += "<b>" + getString(R.string.p_nalogoprimac_naziv) + ":</b><br/>" + nalogoprimacNaziv.getValue() + "<br/><br/>";
		body += "<b>" + getString(R.string.p_nalogoprimac_banka) + ":</b><br/>" + nalogoprimacBanka.getValue() + "<br/><br/>";
		body += "<b>" + getString(R.string.p_iznos) + "</b>:<br/>" + iznos.getValue() + "<br/><br/>";
		body += "<b>" + getString(R.string.p_povik_na_broj_pobaruva) + ":</b><br/>" + nalogoprimacPovikNaBroj.getValue() + "<br/><br/>";
		body += "<b>" + getString(R.string.p_sifra) + ":</b><br/>" + sifra.getValue() + "<br/><br/>";
		body += "<b>" + getString(R.string.p_cel_na_doznaka) + ":</b><br/>" + celNaDoznaka.getValue() + "<br/><br/>";

		return getString(R.string.share_friendly_body).replace("{PAYMENT INFO}", body);
	}

	private static String xmlText(String value) {
		// Escapes text for element content, so "A&B <x>" becomes "A&amp;B &lt;x&gt;".
		// String.valueOf turns a null value into the text "null" instead of throwing.
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	public String getShortcutPaymentXML() {
		// Builds the full request with an XML declaration and both the Payer and Payee blocks. The
		// date and amount go through getFormattedValueDate and getUnformattedAmmount rather than
		// xmlText.
		String xml = "";

		xml += "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		xml += "<STBXML:Document xmlns:STBXML=\"http://ebank.example/schemas/STBXML.xsd\">";
			xml += "<PaymentRq>";
				xml += "<PaymentInstrument>" + getInstrument() + "</PaymentInstrument>";
				xml += "<ProcessingDate>" + getFormattedValueDate(getDatumNaValuta().getValue()) + "</ProcessingDate>";
				xml += "<Payer>";
					xml += "<Name>" + xmlText(getNalogodavacNaziv().getValue()) + "</Name>";
					xml += "<BankName>" + xmlText(getNalogodavacBanka().getValue()) + "</BankName>";
					xml += "<Account>" + xmlText(getNalogodavacSmetka().getValue()) + "</Account>";
					xml += "<RefNo>" + xmlText(getNalogodavacPovikNaBroj().getValue()) + "</RefNo>";
				xml += "</Payer>";
				xml += "<Reason>" + xmlText(getCelNaDoznaka().getValue()) + "</Reason>";
				xml += "<Payee>";
					xml += "<Name>" + xmlText(getNalogoprimacNaziv().getValue()) + "</Name>";
					xml += "<BankName>" + xmlText(getNalogoprimacBanka().getValue()) + "</BankName>";
					xml += "<Account>" + xmlText(getNalogoprimacSmetka().getValue()) + "</Account>";
					xml += "<RefNo>" + xmlText(getNalogoprimacPovikNaBroj().getValue()) + "</RefNo>";
				xml += "</Payee>";
				xml += "<Amount>" + getUnformattedAmmount(getIznos().getValue()) + "</Amount>";
				// PP50Accounts is written as an empty element for this order type.
				xml += "<PP50Accounts>";
				xml += "</PP50Accounts>";
				xml += "<PP30ReasonCode>" + xmlText(getSifra().getValue()) + "</PP30ReasonCode>";
				xml += "<SubmissionDate>" + getTodaysSubmissionDate() + "</SubmissionDate>";
				xml += "<Place>mBanking</Place>";
				// Element 1 of the urgency option returned by getMultivalue is sent as
				// PaymentType.
				xml += "<PaymentType>" + getMultivalue("field_nacin")[1] + "</PaymentType>";
			xml += "</PaymentRq>";
		xml += "</STBXML:Document>";

		Log.d("shortcut xml", xml);
		return xml;
	}

	@Override
	public String getSharePaymentXML() {
		// Produces the same document as getShortcutPaymentXML but without the Payer block, so only
		// the payee side and order details are shared.
		String xml = "";

		xml += "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		xml += "<STBXML:Document xmlns:STBXML=\"http://ebank.example/schemas/STBXML.xsd\">";
			xml += "<PaymentRq>";
				xml += "<PaymentInstrument>" + getInstrument() + "</PaymentInstrument>";
				xml += "<ProcessingDate>" + getFormattedValueDate(getDatumNaValuta().getValue()) + "</ProcessingDate>";
				xml += "<Reason>" + xmlText(getCelNaDoznaka().getValue()) + "</Reason>";
				xml += "<Payee>";
					xml += "<Name>" + xmlText(getNalogoprimacNaziv().getValue()) + "</Name>";
					xml += "<BankName>" + xmlText(getNalogoprimacBanka().getValue()) + "</BankName>";
					xml += "<Account>" + xmlText(getNalogoprimacSmetka().getValue()) + "</Account>";
					xml += "<RefNo>" + xmlText(getNalogoprimacPovikNaBroj().getValue()) + "</RefNo>";
				xml += "</Payee>";
				xml += "<Amount>" + getUnformattedAmmount(getIznos().getValue()) + "</Amount>";
				xml += "<PP50Accounts>";
				xml += "</PP50Accounts>";
				xml += "<PP30ReasonCode>" + xmlText(getSifra().getValue()) + "</PP30ReasonCode>";
				xml += "<SubmissionDate>" + getTodaysSubmissionDate() + "</SubmissionDate>";
				xml += "<Place>mBanking</Place>";
				xml += "<PaymentType>" + getMultivalue("field_nacin")[1] + "</PaymentType>";
			xml += "</PaymentRq>";
		xml += "</STBXML:Document>";

		Log.d("share xml", xml);
		return xml;
	}

	@Override
	public String getPaymentXML(String objectGuid) {
		// Uses the same body as the shortcut XML but without the XML declaration. objectGuid must
		// be non-null: a non-empty value adds an ObjectGUID element before PaymentInstrument, and
		// "" leaves it out.
		String xml = "";

		if (!objectGuid.equals("")) {
			xml += "<STBXML:Document xmlns:STBXML=\"http://ebank.example/schemas/STBXML.xsd\">";
				xml += "<PaymentRq>";
				xml += "<ObjectGUID>" + objectGuid + "</ObjectGUID>";
		} else {
			xml += "<STBXML:Document xmlns:STBXML=\"http://ebank.example/schemas/STBXML.xsd\">";
				xml += "<PaymentRq>";
		}
				xml += "<PaymentInstrument>" + getInstrument() + "</PaymentInstrument>";
				xml += "<ProcessingDate>" + getFormattedValueDate(getDatumNaValuta().getValue()) + "</ProcessingDate>";
				xml += "<Payer>";
					xml += "<Name>" + xmlText(getNalogodavacNaziv().getValue()) + "</Name>";
					xml += "<BankName>" + xmlText(getNalogodavacBanka().getValue()) + "</BankName>";
					xml += "<Account>" + xmlText(getNalogodavacSmetka().getValue()) + "</Account>";
					xml += "<RefNo>" + xmlText(getNalogodavacPovikNaBroj().getValue()) + "</RefNo>";
				xml += "</Payer>";
				xml += "<Reason>" + xmlText(getCelNaDoznaka().getValue()) + "</Reason>";
				xml += "<Payee>";
					xml += "<Name>" + xmlText(getNalogoprimacNaziv().getValue()) + "</Name>";
					xml += "<BankName>" + xmlText(getNalogoprimacBanka().getValue()) + "</BankName>";
					xml += "<Account>" + xmlText(getNalogoprimacSmetka().getValue()) + "</Account>";
					xml += "<RefNo>" + xmlText(getNalogoprimacPovikNaBroj().getValue()) + "</RefNo>";
				xml += "</Payee>";
				xml += "<Amount>" + getUnformattedAmmount(getIznos().getValue()) + "</Amount>";
				xml += "<PP50Accounts>";
				xml += "</PP50Accounts>";
				xml += "<PP30ReasonCode>" + xmlText(getSifra().getValue()) + "</PP30ReasonCode>";
				xml += "<SubmissionDate>" + getTodaysSubmissionDate() + "</SubmissionDate>";
				xml += "<Place>mBanking</Place>";
				xml += "<PaymentType>" + getMultivalue("field_nacin")[1] + "</PaymentType>";
			xml += "</PaymentRq>";
		xml += "</STBXML:Document>";

		Log.d("xml", xml);
		return xml;
	}

	/**
	 * Fixed codes for this order: "0" is written as PaymentInstrument, while "PP30" and "1" are
	 * returned as the instrument type and type.
	 */
	public String getInstrument() {
		return "0";
	}

	public String getInstrumentType() {
		return "PP30";
	}

	public String getType() {
		return "1";
	}

	public PaymentField getNalogodavacPovikNaBroj() {
		return nalogodavacPovikNaBroj;
	}

	public void setNalogodavacPovikNaBroj(PaymentField nalogodavacPovikNaBroj) {
		this.nalogodavacPovikNaBroj = nalogodavacPovikNaBroj;
	}

	public PaymentField getNalogoprimacNaziv() {
		return nalogoprimacNaziv;
	}

	public void setNalogoprimacNaziv(PaymentField nalogoprimacNaziv) {
		this.nalogoprimacNaziv = nalogoprimacNaziv;
	}

	public PaymentField getNalogoprimacBanka() {
		return nalogoprimacBanka;
	}

	public void setNalogoprimacBanka(PaymentField nalogoprimacBanka) {
		this.nalogoprimacBanka = nalogoprimacBanka;
	}

	public PaymentField getNalogoprimacPovikNaBroj() {
		return nalogoprimacPovikNaBroj;
	}

	public void setNalogoprimacPovikNaBroj(PaymentField nalogoprimacPovikNaBroj) {
		this.nalogoprimacPovikNaBroj = nalogoprimacPovikNaBroj;
	}

	public PaymentField getSifra() {
		return sifra;
	}

	public void setSifra(PaymentField sifra) {
		this.sifra = sifra;
	}

	public PaymentField getCelNaDoznaka() {
		return celNaDoznaka;
	}

	public void setCelNaDoznaka(PaymentField celNaDoznaka) {
		this.celNaDoznaka = celNaDoznaka;
	}

	public PaymentField getNacin() {
		return nacin;
	}

	public void setNacin(PaymentField nacin) {
		this.nacin = nacin;
	}


	//  -------------------------------------------------------
	//  ------------------ on services -----------------------
	//  -------------------------------------------------------

	public void serviceTastkFinished(int taskId, List<?> response, Object[] params, boolean cancelled, boolean forceCancel, HttpURLConnection conn) {
		super.serviceTastkFinished(taskId, response, params, cancelled, forceCancel, conn);

		// Only task 8400, the lookup started in onUpdateValue, is handled here; other task ids are
		// left to the superclass.
		if (taskId == 8400 && response != null && !response.isEmpty()) {
			// response.get(0) is cast to AccountName; an empty lookup is skipped. The bank
			// comes from the looked-up account in params[0], not from the response.
			updateValues(
				"field_nalogoprimac_naziv", ((AccountName) response.get(0)).getPayeeName(),
				"field_nalogoprimac_banka", Api.getBank(params[0].toString())
			);

			// Runs after both values are updated so the fields reflect the new name and bank.
			refreshPaymentFields();
		}
	}

	public void serviceTastkPostExecute(int taskId, List<?> response, Object[] params, boolean cancelled, boolean forceCancel, HttpURLConnection conn) {
		super.serviceTastkPostExecute(taskId, response, params, cancelled, forceCancel, conn);

		// There is no response check, so the wait flag set in onUpdateValue is cleared even when
		// the lookup returned nothing.
		if (taskId == 8400) {
			nalogoprimacNaziv.setWait(false);
			// Observers are triggered under id 6510 with this payment's callerId and the payee
			// account field name.
			MyApp.getInstance().getObserverable().triggerObservers(6510, callerId, nalogoprimacSmetka.getName());
		}
	}

	@Override
	public String getGoogleAnalyticsScreenName() {
		return "Nalog PP30";
	}
}
