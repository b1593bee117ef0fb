/*
 * Builds a PP50 payment order on top of Payment. init creates the extra fields and registers them
 * with addPaymentField. makeEmpty fills in default values and input modes, enable reopens the
 * fields for editing, and setLvDataSource sets their display order, with section headings. Picking
 * a recipient from the fixed account list in onUpdateValue also fills in the recipient name and
 * bank. onValidate walks the list built by setLvDataSource, so that method must run first; the
 * three XML builders serialise the same field values, passing the user-entered text through
 * escapeXml.
 */
package mk.com.stb.models.payments;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.R;
import mk.com.stb.models.account.Account;

public class PaymentPP50 extends Payment {

	/**
	 * Payer's tax number, filled in makeEmpty from the account and refreshed by
	 * onPayerAccountUpdate from element 4 of the payer account row.
	 */
	protected PaymentField nalogodavacDanocenBroj;
	protected PaymentField nalogodavacPovikNaBroj;
	protected PaymentField celNaDoznaka;
	
	protected PaymentField nalogoprimacNaziv;
	protected PaymentField nalogoprimacBanka;
	
	/**
	 * This field and budzetskaSmetka are mutually exclusive: onValidate rejects the payment when
	 * both hold a value.
	 */
	protected PaymentField uplatnaSmetka;
	protected PaymentField budzetskaSmetka;
	
	/**
	 * Concatenated with programa into the single CodeProgram element of every XML output.
	 */
	protected PaymentField prihodnaSifra;
	protected PaymentField programa;
	/**
	 * Dropdown whose chosen row supplies element 1 as the PaymentType in the XML builders.
	 */
	protected PaymentField nacin;

	/**
	 * Lazily built by getPP50Accounts; each row is {display text, account number, name, bank}, and
	 * code elsewhere reads indexes 1 to 3 positionally.
	 */
	private List<String[]> pp50Accounts;
	
	public PaymentPP50(Account account) {
		super(account);
	}

	@Override
	protected void init() {
		// super.init must run first because it creates inherited fields such as
		// nalogoprimacSmetka, which this method relabels instead of creating.
		super.init();
		
		// pp50 nalogodavac
		
		nalogodavacDanocenBroj = new PaymentField();
		nalogodavacDanocenBroj.setName("field_nalogodavac_danocen_broj");
		nalogodavacDanocenBroj.setLabel(getString(R.string.p_danocen_broj_ili_embg));
		// Capped at 13 characters and restricted to digits.
		nalogodavacDanocenBroj.setMaxLenght(13);
		nalogodavacDanocenBroj.setInputType("input_type_only_numeric");
		addPaymentField(nalogodavacDanocenBroj);

		nalogodavacPovikNaBroj = new PaymentField();
		nalogodavacPovikNaBroj.setName("field_nalogodavac_povik_na_broj");
		nalogodavacPovikNaBroj.setLabel(getString(R.string.p_povik_na_broj_odobruva));
		nalogodavacPovikNaBroj.setInputType("input_type_numeric_text");
		addPaymentField(nalogodavacPovikNaBroj);

		celNaDoznaka = new PaymentField();
		celNaDoznaka.setName("field_cel_na_doznaka");
		celNaDoznaka.setLabel(getString(R.string.p_cel_na_doznaka));
		celNaDoznaka.setInputType("input_type_text");
		addPaymentField(celNaDoznaka);
		
		// pp50 nalogoprimac
		
		nalogoprimacSmetka.setLabel(getString(R.string.p_nalogoprimac_smetka));
		// Position 1 matches the index that makeEmpty and onUpdateValue read from each account
		// row, the bare account number rather than the display text at index 0.
		nalogoprimacSmetka.setValuePosition(1);
		
		nalogoprimacNaziv = new PaymentField();
		nalogoprimacNaziv.setName("field_nalogoprimac_naziv");
		nalogoprimacNaziv.setLabel(getString(R.string.p_nalogoprimac_naziv));
		addPaymentField(nalogoprimacNaziv);

		nalogoprimacBanka = new PaymentField();
		nalogoprimacBanka.setName("field_nalogoprimac_banka");
		nalogoprimacBanka.setLabel(getString(R.string.p_nalogoprimac_banka));
		addPaymentField(nalogoprimacBanka);

		uplatnaSmetka = new PaymentField();
		uplatnaSmetka.setName("field_uplatna_smetka");
		uplatnaSmetka.setLabel(getString(R.string.p_uplatna_smetka));
		uplatnaSmetka.setInputType("input_type_numeric_text");
		uplatnaSmetka.setMaxLenght(11);
		// The pattern accepts exactly 11 characters or an empty value, so a 10-character entry
		// fails while a blank one passes; the next three fields follow the same scheme with
		// lengths 15, 6 and 2.
		uplatnaSmetka.setValidationExpression("^.{11}$|^$");
		addPaymentField(uplatnaSmetka);

		budzetskaSmetka = new PaymentField();
		budzetskaSmetka.setName("field_budzetska_smetka");
		budzetskaSmetka.setLabel(getString(R.string.p_budzetska_smetka));
		budzetskaSmetka.setInputType("input_type_numeric_text");
		budzetskaSmetka.setMaxLenght(15);
		budzetskaSmetka.setValidationExpression("^.{15}$|^$");
		addPaymentField(budzetskaSmetka);
		
		prihodnaSifra = new PaymentField();
		prihodnaSifra.setName("field_prihodna_sifra");
		prihodnaSifra.setLabel(getString(R.string.p_prihodna_sifra));
		prihodnaSifra.setInputType("input_type_numeric_text");
		prihodnaSifra.setMaxLenght(6);
		prihodnaSifra.setValidationExpression("^.{6}$|^$");
		addPaymentField(prihodnaSifra);

		programa = new PaymentField();
		programa.setName("field_programa");
		programa.setLabel(getString(R.string.p_programa));
		programa.setInputType("input_type_text_numeric");
		programa.setMaxLenght(2);
		programa.setValidationExpression("^.{2}$|^$");
		addPaymentField(programa);

		nacin = new PaymentField();
		nacin.setName("field_nacin");
		nacin.setLabel(getString(R.string.p_itnost));
		// Position 0 here, while makeEmpty seeds the value from element 0 of the second row of the
		// field_nacin multivalues.
		nacin.setValuePosition(0);
		addPaymentField(nacin);
	}

	@Override
	public void makeEmpty() {
		// Inherited fields are reset first; the PP50 fields below then get their defaults and
		// keyboard or dropdown modes.
		super.makeEmpty();

		// set pp50 nalogodavac
		
		nalogodavacDanocenBroj.setValue(getAccount().getTaxNo());

		nalogodavacPovikNaBroj.setType("type_keyboard");
		// The reference number defaults to "0" rather than empty.
		nalogodavacPovikNaBroj.setValue("0");
		nalogodavacPovikNaBroj.setCanChange(true);

		nalogodavacDanocenBroj.setType("type_keyboard");
		nalogodavacDanocenBroj.setCanChange(true);

		celNaDoznaka.setType("type_keyboard");
		celNaDoznaka.setValue("");
		celNaDoznaka.setCanChange(true);

		// set pp50 nalogoprimac
		
		nalogoprimacSmetka.setType("type_dropdown");
		nalogoprimacSmetka.setCanChange(true);
		// The dropdown and getMultivalues share the one list instance from getPP50Accounts.
		nalogoprimacSmetka.setValues(getPP50Accounts());
		// Preselects the first recipient row and stores its bare account number (element 1),
		// keeping the name and bank on the next lines in step with it.
		nalogoprimacSmetka.setValue(nalogoprimacSmetka.getValues().get(0)[1]);
		
		nalogoprimacNaziv.setValue(nalogoprimacSmetka.getValues().get(0)[2]);
		nalogoprimacBanka.setValue(nalogoprimacSmetka.getValues().get(0)[3]);
		
		uplatnaSmetka.setType("type_keyboard");
		uplatnaSmetka.setValue("");
		uplatnaSmetka.setCanChange(true);

		budzetskaSmetka.setType("type_keyboard");
		budzetskaSmetka.setValue("");
		budzetskaSmetka.setCanChange(true);

		prihodnaSifra.setType("type_keyboard");
		prihodnaSifra.setValue("");
		prihodnaSifra.setCanChange(true);

		programa.setType("type_keyboard");
		programa.setValue("");
		programa.setCanChange(true);

		nacin.setType("type_dropdown");
		nacin.setCanChange(true);
		nacin.setValues(getMultivalues("field_nacin"));
		// Needs at least two rows in the field_nacin list, otherwise get(1) throws.
		nacin.setValue(nacin.getValues().get(1)[0]);
	}
	
	@Override
	public void enable() {
		// Unlike makeEmpty, this restores input modes and editability without touching any value,
		// except that the dropdown lists are reassigned.
		super.enable();
		
		datumNaValuta.setType("type_datepicker");
		datumNaValuta.setCanChange(true);

		nalogodavacPovikNaBroj.setType("type_keyboard");
		nalogodavacPovikNaBroj.setCanChange(true);

		nalogodavacDanocenBroj.setType("type_keyboard");
		nalogodavacDanocenBroj.setCanChange(true);

		celNaDoznaka.setType("type_keyboard");
		celNaDoznaka.setCanChange(true);

		nalogoprimacSmetka.setType("type_dropdown");
		nalogoprimacSmetka.setCanChange(true);
		nalogoprimacSmetka.setValues(getPP50Accounts());
		
		uplatnaSmetka.setType("type_keyboard");
		uplatnaSmetka.setCanChange(true);

		budzetskaSmetka.setType("type_keyboard");
		budzetskaSmetka.setCanChange(true);

		prihodnaSifra.setType("type_keyboard");
		prihodnaSifra.setCanChange(true);

		programa.setType("type_keyboard");
		programa.setCanChange(true);

		nacin.setType("type_dropdown");
		nacin.setCanChange(true);
		nacin.setValues(getMultivalues("field_nacin"));
	}
	
	@Override
	protected void setLvDataSource() {
		// Order here is both the on-screen order and the order in which onValidate checks fields;
		// the plain strings are section headings, which onValidate skips because they are not
		// PaymentField instances.
		super.setLvDataSource();

		// add field to source
		
		lvDataSource.add(datumNaValuta);

		lvDataSource.add(getString(R.string.p_nalogodavac));
		lvDataSource.add(nalogodavacNaziv);
		lvDataSource.add(nalogodavacBanka);
		lvDataSource.add(nalogodavacSmetka);
		lvDataSource.add(nalogodavacDanocenBroj);
		lvDataSource.add(nalogodavacPovikNaBroj);
		lvDataSource.add(celNaDoznaka);
		
		lvDataSource.add(getString(R.string.p_primac));
		lvDataSource.add(nalogoprimacSmetka);
		lvDataSource.add(nalogoprimacNaziv);
		lvDataSource.add(nalogoprimacBanka);
		lvDataSource.add(iznos);
		lvDataSource.add(uplatnaSmetka);
		lvDataSource.add(budzetskaSmetka);
		lvDataSource.add(prihodnaSifra);
		lvDataSource.add(programa);
		lvDataSource.add(nacin);
	}

	@Override
	public String getTitle() {
		return getString(R.string.pp50_nalog);
	}

	@Override
	public boolean onUpdateValue(PaymentField field, String value) {
		// Trimmed before any lookup, so surrounding spaces in the selected text do not break the
		// match in getMultivalue.
		value = value.trim();
		
		if (field.getName().equals("field_nalogoprimac_smetka")) {
			
			// The incoming value is the selected row's display text; the matching row supplies the
			// name (index 2) and bank (index 3), and index 1 replaces the value so the field
			// stores only the account number.
			String[] values = getMultivalue("field_nalogoprimac_smetka", value);

			nalogoprimacNaziv.setValue(values[2]);
			nalogoprimacBanka.setValue(values[3]);
			
			value = values[1];
		}

		return super.onUpdateValue(field, value);
	}
	
	@Override
	protected String[] onPayerAccountUpdate(String accountNo) {
		// The base class returns the chosen payer account row; element 4 of it becomes the tax
		// number, overwriting whatever was typed.
		String[] values = super.onPayerAccountUpdate(accountNo);
		nalogodavacDanocenBroj.setValue(values[4]);
		return values;
	}

	@Override
	public Object[] onValidate() {
		
		// Both account fields filled is rejected up front by writing the message into slot 1 of
		// INVALID_PAYMENT and returning that array.
		if (!uplatnaSmetka.getValue().equals("") && !budzetskaSmetka.getValue().equals("")) {
			INVALID_PAYMENT[1] = getString(R.string.alert_samo_uplatna_ili_bidzetska_smetka);
			return INVALID_PAYMENT;
		} else {
			// Each field is validated in list-source order and the first failing result is
			// returned unchanged, so the reported error is the topmost invalid field.
			for (Object field : lvDataSource) {
				if (field instanceof PaymentField) {
					PaymentField paymentField = (PaymentField) field;
				
					// only one of uplatna / budzetska smetka has to be filled in
					if (paymentField.getName().equals("field_uplatna_smetka") && paymentField.getValue().equals("") && !budzetskaSmetka.getValue().equals("")
					||	
						paymentField.getName().equals("field_budzetska_smetka") && paymentField.getValue().equals("") && !uplatnaSmetka.getValue().equals("")) {
						// The empty member of the account pair is skipped when the other is
						// filled, so only the one in use goes through performFieldValidation.
						continue;
					}
				
					Object[] result = performFieldValidation(paymentField);
					// performFieldValidation returns an array whose slot 0 holds a Boolean
					// validity flag.
					if (!(Boolean) result[0]) {
						return result;
					}
				}
			}
		}
		
		return VALID_PAYMENT;
	}
	
	@Override
	public String getSharePaymentType() {
		return getString(R.string.share_payment_pp50);
	}
	
	@Override
	public String getShareBody() {
		// Builds an HTML fragment of label and value pairs, separated by line breaks; payer
		// details are left out of the shared text.
		String body = "<b>" + getString(R.string.p_nalogoprimac_smetka) + ":</b><br/>" + nalogoprimacSmetka.getValue() + "<br/><br/>";
		body += "<b>" + getString(R.string.p_nalogoprimac_naziv) + ":</b><br/>" + nalogoprimacNaziv.getValue() + "<br/><br/>";
		body += "<b>" + getString(R.string.p_nalogoprimac_banka) + ":</b><br/>" + nalogoprimacBanka.getValue() + "<br/><br/>";
		body += "<b>" + getString(R.string.p_iznos) + "</b>:<br/>" + iznos.getValue() + "<br/><br/>";
		body += "<b>" + getString(R.string.p_uplatna_smetka) + ":</b><br/>" + uplatnaSmetka.getValue() + "<br/><br/>";
		body += "<b>" + getString(R.string.p_budzetska_smetka) + ":</b><br/>" + budzetskaSmetka.getValue() + "<br/><br/>";
		body += "<b>" + getString(R.string.p_prihodna_sifra) + "</b>:<br/>" + prihodnaSifra.getValue() + "<br/><br/>";
		body += "<b>" + getString(R.string.p_programa) + "</b>:<br/>" + programa.getValue() + "<br/><br/>";
		body += "<b>" + getString(R.string.p_cel_na_doznaka) + "</b>:<br/>" + celNaDoznaka.getValue() + "<br/><br/>";
		// The fragment is substituted for the "{PAYMENT INFO}" placeholder in a localized template
		// string.
		body = getString(R.string.share_friendly_body).replace("{PAYMENT INFO}", body);
		
		return body;
	}
	
	@Override
	public String getShortcutPaymentXML() {
		// Shortcut XML includes the Payer block and TaxNo, both of which getSharePaymentXML omits.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><STBXML:Document xmlns:STBXML=\"http://ebank.example/schemas/payment.xsd\">";
		xml += "<PaymentRq><PaymentInstrument>" + getInstrument() + "</PaymentInstrument>";
		xml += "<ProcessingDate>" + getFormattedValueDate(getDatumNaValuta().getValue()) + "</ProcessingDate>";
		xml += "<Payer>";
		xml += "<Name>" + escapeXml(getNalogodavacNaziv().getValue()) + "</Name>";
		xml += "<BankName>" + escapeXml(getNalogodavacBanka().getValue()) + "</BankName>";
		xml += "<Account>" + escapeXml(getNalogodavacSmetka().getValue()) + "</Account>";
		xml += "<RefNo>" + escapeXml(getNalogodavacPovikNaBroj().getValue()) + "</RefNo>";
		xml += "</Payer>";
		xml += "<TaxNo>" + escapeXml(getNalogodavacDanocenBroj().getValue()) + "</TaxNo>";
		xml += "<Reason>" + escapeXml(getCelNaDoznaka().getValue()) + "</Reason>";	
		xml += "<Payee>";
		xml += "<Name>" + escapeXml(getNalogoprimacNaziv().getValue()) + "</Name>";
		xml += "<BankName>" + escapeXml(getNalogoprimacBanka().getValue()) + "</BankName>";
		xml += "<Account>" + escapeXml(getNalogoprimacSmetka().getValue()) + "</Account>";
		xml += "</Payee>";
		xml += "<Amount>" + escapeXml(getUnformattedAmmount(getIznos().getValue())) + "</Amount>";
		xml += "<PP50Accounts>";
		xml += "<Account>" + escapeXml(getUplatnaSmetka().getValue()) + "</Account>";
		xml += "<BudgetAccount>" + escapeXml(getBudzetskaSmetka().getValue()) + "</BudgetAccount>";
		// The 6-character revenue code and 2-character programme are joined, so "123456" and "78"
		// give "12345678"; an empty part simply shortens the result.
		xml += "<CodeProgram>" + escapeXml(getPrihodnaSifra().getValue() + getPrograma().getValue()) + "</CodeProgram>";
		xml += "</PP50Accounts>";
		xml += "<SubmissionDate>" + getTodaysSubmissionDate() + "</SubmissionDate>";
		xml += "<Place>mBanking</Place>";
		// Element 1 of the currently selected field_nacin row becomes the payment type.
		xml += "<PaymentType>" + escapeXml(getMultivalue("field_nacin")[1]) + "</PaymentType>";
		xml += "</PaymentRq>";
		xml += "</STBXML:Document>";
		Log.d("shortcut xml", xml);
		return xml;
	}
	
	@Override
	public String getSharePaymentXML() {
		// Share XML carries recipient and amount data only, with no payer, reference or tax
		// number, so the receiver supplies their own.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><STBXML:Document xmlns:STBXML=\"http://ebank.example/schemas/payment.xsd\">";
		xml += "<PaymentRq><PaymentInstrument>" + getInstrument() + "</PaymentInstrument>";
		xml += "<ProcessingDate>" + getFormattedValueDate(getDatumNaValuta().getValue()) + "</ProcessingDate>";
		xml += "<Reason>" + escapeXml(getCelNaDoznaka().getValue()) + "</Reason>";
		xml += "<Payee>";
		xml += "<Name>" + escapeXml(getNalogoprimacNaziv().getValue()) + "</Name>";
		xml += "<BankName>" + escapeXml(getNalogoprimacBanka().getValue()) + "</BankName>";
		xml += "<Account>" + escapeXml(getNalogoprimacSmetka().getValue()) + "</Account>";
		xml += "</Payee>";
		xml += "<Amount>" + escapeXml(getUnformattedAmmount(getIznos().getValue())) + "</Amount>";
		xml += "<PP50Accounts>";
		xml += "<Account>" + escapeXml(getUplatnaSmetka().getValue()) + "</Account>";
		xml += "<BudgetAccount>" + escapeXml(getBudzetskaSmetka().getValue()) + "</BudgetAccount>";
		xml += "<CodeProgram>" + escapeXml(getPrihodnaSifra().getValue() + getPrograma().getValue()) + "</CodeProgram>";
		xml += "</PP50Accounts>";
		xml += "<SubmissionDate>" + getTodaysSubmissionDate() + "</SubmissionDate>";
		xml += "<Place>mBanking</Place>";
		xml += "<PaymentType>" + escapeXml(getMultivalue("field_nacin")[1]) + "</PaymentType>";
		xml += "</PaymentRq>";
		xml += "</STBXML:Document>";
		Log.d("share xml", xml);
		return xml;
	}

	@Override
	public String getPaymentXML(String guid) {
		// A non-empty guid adds an ObjectGUID element at the start of PaymentRq; with an empty
		// guid it is left out. This variant has no XML declaration, unlike the shortcut and share
		// builders.
		String xml = "";
		if (!guid.equals("")) {
			xml = "<STBXML:Document xmlns:STBXML=\"http://ebank.example/schemas/payment.xsd\"><PaymentRq><ObjectGUID>" + escapeXml(guid) + "</ObjectGUID>";
		} else {
			xml = "<STBXML:Document xmlns:STBXML=\"http://ebank.example/schemas/payment.xsd\"><PaymentRq>";
		}
		xml += "<PaymentInstrument>" + getInstrument() + "</PaymentInstrument>";
		// Instrument and processing date are inserted unescaped, while the text values below go
		// through escapeXml.
		xml += "<ProcessingDate>" + getFormattedValueDate(getDatumNaValuta().getValue()) + "</ProcessingDate>";
		xml += "<Payer>";
		xml += "<Name>" + escapeXml(getNalogodavacNaziv().getValue()) + "</Name>";
		xml += "<BankName>" + escapeXml(getNalogodavacBanka().getValue()) + "</BankName>";
		xml += "<Account>" + escapeXml(getNalogodavacSmetka().getValue()) + "</Account>";
		xml += "<RefNo>" + escapeXml(getNalogodavacPovikNaBroj().getValue()) + "</RefNo>";
		xml += "</Payer>";
		xml += "<TaxNo>" + escapeXml(getNalogodavacDanocenBroj().getValue()) + "</TaxNo>";
		xml += "<Reason>" + escapeXml(getCelNaDoznaka().getValue()) + "</Reason>";	
		xml += "<Payee>";
		xml += "<Name>" + escapeXml(getNalogoprimacNaziv().getValue()) + "</Name>";
		xml += "<BankName>" + escapeXml(getNalogoprimacBanka().getValue()) + "</BankName>";
		xml += "<Account>" + escapeXml(getNalogoprimacSmetka().getValue()) + "</Account>";
		xml += "</Payee>";
		xml += "<Amount>" + escapeXml(getUnformattedAmmount(getIznos().getValue())) + "</Amount>";
		xml += "<PP50Accounts>";
		xml += "<Account>" + escapeXml(getUplatnaSmetka().getValue()) + "</Account>";
		xml += "<BudgetAccount>" + escapeXml(getBudzetskaSmetka().getValue()) + "</BudgetAccount>";
		xml += "<CodeProgram>" + escapeXml(getPrihodnaSifra().getValue() + getPrograma().getValue()) + "</CodeProgram>";
		xml += "</PP50Accounts>";
		xml += "<SubmissionDate>" + getTodaysSubmissionDate() + "</SubmissionDate>";
		xml += "<Place>mBanking</Place>";
		xml += "<PaymentType>" + escapeXml(getMultivalue("field_nacin")[1]) + "</PaymentType>";
		xml += "</PaymentRq>";
		xml += "</STBXML:Document>";
		Log.d("xml", xml);
		return xml;
	}

	@Override
	public String getInstrument() {
		return "1";
	}

	@Override
	public String getInstrumentType() {
		return "PP50";
	}

	@Override
	public String getType() {
		return "2";
	}
	
	public PaymentField getNalogodavacPovikNaBroj() {
		return nalogodavacPovikNaBroj;
	}

	public void setNalogodavacPovikNaBroj(PaymentField nalogodavacPovikNaBroj) {
		this.nalogodavacPovikNaBroj = nalogodavacPovikNaBroj;
	}

	public PaymentField getCelNaDoznaka() {
		return celNaDoznaka;
	}

	public void setCelNaDoznaka(PaymentField celNaDoznaka) {
		this.celNaDoznaka = celNaDoznaka;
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

	public PaymentField getNalogodavacDanocenBroj() {
		return nalogodavacDanocenBroj;
	}

	public void setNalogodavacDanocenBroj(PaymentField nalogodavacDanocenBroj) {
		this.nalogodavacDanocenBroj = nalogodavacDanocenBroj;
	}

	public PaymentField getUplatnaSmetka() {
		return uplatnaSmetka;
	}

	public void setUplatnaSmetka(PaymentField uplatnaSmetka) {
		this.uplatnaSmetka = uplatnaSmetka;
	}

	public PaymentField getBudzetskaSmetka() {
		return budzetskaSmetka;
	}

	public void setBudzetskaSmetka(PaymentField budzetskaSmetka) {
		this.budzetskaSmetka = budzetskaSmetka;
	}

	public PaymentField getPrihodnaSifra() {
		return prihodnaSifra;
	}

	public void setPrihodnaSifra(PaymentField prihodnaSifra) {
		this.prihodnaSifra = prihodnaSifra;
	}

	public PaymentField getPrograma() {
		return programa;
	}

	public void setPrograma(PaymentField programa) {
		this.programa = programa;
	}
	
	public PaymentField getNacin() {
		return nacin;
	}

	public void setNacin(PaymentField nacin) {
		this.nacin = nacin;
	}

	@Override
	protected void setNacinValues() {
		// After the base list is built, the entry at index 2 is removed; any exception from
		// remove, such as an out-of-range index on a shorter list, is ignored and leaves the list
		// as it was.
		super.setNacinValues();
		try {
			nacinValues.remove(2);
		} catch (Exception e) {
		}
	}

	@Override
	public List<String[]> getMultivalues(String name) {
		// Recipient account choices come from the local fixed list; every other name goes to the
		// base class.
		if (name.equals("field_nalogoprimac_smetka")) {
			return getPP50Accounts();
		}
		
		return super.getMultivalues(name);
	}
	
	private List<String[]> getPP50Accounts() {
		
		// Built once on first use; later calls return the same list, so the dropdown set in
		// makeEmpty and enable and lookups through getMultivalues all see one shared instance.
		if (pp50Accounts == null) {
			
			pp50Accounts = new ArrayList<String[]>();
			pp50Accounts.add(new String[] { "100000000063095 - Трезорска сметка", "100000000063095", "Трезорска сметка", "НБРМ" });
			pp50Accounts.add(new String[] { "100000000066005 - Фонд за здравство", "100000000066005", "Фонд за здравство", "НБРМ" });
			
		}

		return pp50Accounts;
	}

	/**
	 * null passes through as null. "&" is replaced first so that entities added by later
	 * replacements are not escaped twice. For example, "a<b" becomes "a&lt;b" and "&lt;" becomes
	 * "&amp;lt;".
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	@Override
	public String getGoogleAnalyticsScreenName() {
		return "Nalog PP50";
	}
}
