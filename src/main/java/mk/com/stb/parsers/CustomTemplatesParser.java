/*
 * Turns saved payment templates into Payment objects. endElement copies the trimmed text of each
 * known field element into a pending String field. The closing PaymentList tag calls
 * makeNewPayment to build a Payment from those values, keeps it only if its type is 1, 2, 5 or
 * 106, and then blanks every pending field. getList returns the kept templates.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.models.payments.Payment;
import mk.com.stb.models.payments.PaymentConstants;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CustomTemplatesParser extends BlueMasterParser implements
		PaymentConstants, Constants {

	private List<Payment> list;
	private Payment template;

	/**
	 * Pending values for the template being read. They start empty and are reset after each
	 * PaymentList, so a template that lacks an element gets an empty string instead of the
	 * previous template's value.
	 */
	private String type = "";
	private String templateId = "";
	private String templateName = "";
	private String paymentType = "";
	private String toAccountName = "";
	private String toAccountNumber = "";
	private String amount = "";
	private String purposeCode = "";
	private String budgetAccount = "";
	private String payAccount = "";
	private String programCode = "";
	private String fromRefNumber = "";
	private String toRefNumber = "";

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		list = new ArrayList<Payment>();
	}

	@Override
	public void startElement(String chars, String localName, String name,
			String qName, Attributes atts) throws SAXException {
		super.startElement(chars, localName, name, qName, atts);

	}

	@Override
	public void endElement(String chars, String localName, String name,
			String qName) throws SAXException {
		super.endElement(chars, localName, name, qName);

		String text = chars.trim();

		if (name.equalsIgnoreCase("ID")) {
			templateId = text;
		} else if (name.equalsIgnoreCase("Type")) {
			type = text;
		} else if (name.equalsIgnoreCase("TypeDescription")
				&& text.equals("InterenNalog")) {
			type = "5";
		} else if (name.equalsIgnoreCase("PaymentType")) {
			paymentType = text;
		} else if (name.equalsIgnoreCase("ToAccountName")) {
			toAccountName = text;
		} else if (name.equalsIgnoreCase("ToAccountNumber")) {
			toAccountNumber = text;
		} else if (name.equalsIgnoreCase("Amount")) {
			amount = text;
		} else if (name.equalsIgnoreCase("PurposeCode")) {
			purposeCode = text;
		} else if (name.equalsIgnoreCase("BudgetAccount")) {
			budgetAccount = text;
		} else if (name.equalsIgnoreCase("PayAccount")) {
			payAccount = text;
		} else if (name.equalsIgnoreCase("ProgramCode")) {
			programCode = text;
		} else if (name.equalsIgnoreCase("FromRefNumber")) {
			fromRefNumber = text;
		} else if (name.equalsIgnoreCase("ToRefNumber")) {
			toRefNumber = text;
		} else if (name.equalsIgnoreCase("Description")) {
			templateName = text;
		} else if (name.equalsIgnoreCase("PaymentList")) {
			makeNewPayment();
			// Templates of any other type are built but not added.
			if (template.isOfType("1") || template.isOfType("2")
					|| template.isOfType("5") || template.isOfType("106")) {
				list.add(template);
			}
			type = "";
			templateId = "";
			templateName = "";
			paymentType = "";
			toAccountName = "";
			toAccountNumber = "";
			amount = "";
			purposeCode = "";
			budgetAccount = "";
			payAccount = "";
			programCode = "";
			fromRefNumber = "";
			toRefNumber = "";
		}
	}

	/**
	 * Builds the template Payment from the pending fields. It is marked with template type 1 and
	 * placed in the group named by the moi_sabloni string resource. The bank, formatted amount and
	 * purpose description are derived from the raw values through Api.
	 */
	private void makeNewPayment() {
		template = Payment.getInstance(type, "param_is_type", null,
				"o_empty");
		template.setTemplateType("1");
		template.setTemplateGroupName(MyApp.getInstance().getString(
				R.string.moi_sabloni));
		template.getTemplateName().setValue(templateName);
		template.setTemplateId(templateId);
		template.getPaymentField("field_nacin")
				.setValue(
						template.getMultivalue("field_nacin",
								paymentType, 2)[0]);
		template.getPaymentField("field_nalogoprimac_naziv").setValue(
				toAccountName);
		template.getPaymentField("field_nalogoprimac_smetka").setValue(
				toAccountNumber);
		template.getPaymentField("field_nalogoprimac_banka").setValue(
				Api.getBank(toAccountNumber));
		// The amount is reformatted with QUICK_FORMAT_DENAR_AMOUNT rather than stored as received.
		template.getIznos().setValue(
				Api.formatNumber(amount, QUICK_FORMAT_DENAR_AMOUNT));
		template.getPaymentField("field_sifra").setValue(
				purposeCode);
		template.getPaymentField("field_cel_na_doznaka").setValue(
				Api.getPurpose(purposeCode));
		template.getPaymentField("field_budzetska_smetka").setValue(
				budgetAccount);
		template.getPaymentField("field_uplatna_smetka").setValue(
				payAccount);
		template.getPaymentField("field_nalogodavac_povik_na_broj").setValue(
				fromRefNumber);
		template.getPaymentField("field_nalogoprimac_povik_na_broj").setValue(
				toRefNumber);

		// The program code is split after its sixth character: 123456789 gives 123456 here and 789
		// in the next block, and exactly six characters leaves an empty remainder. A shorter code
		// makes both substring calls throw, the exceptions are discarded and both fields stay
		// unset.
		try {
			String str = programCode.substring(0, 6);
			template.getPaymentField("field_prihodna_sifra").setValue(str);
		} catch (Exception ex) {
		}
		try {
			String str = programCode.substring(6);
			template.getPaymentField("field_programa").setValue(str);
		} catch (Exception ex) {
		}

	}

	@Override
	public List<?> getList() {
		return list;
	}
}
