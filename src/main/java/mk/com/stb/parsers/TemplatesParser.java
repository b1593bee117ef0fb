/*
 * Builds Payment templates from a stream in which state carries between elements. TemplateId and
 * ShowTemplate are held until InstrumentType creates the template. CanChangeField, IsDropDownList,
 * the value and any ListOfValues are held until a named field element such as Iznos or Sifra
 * closes, and populateField then writes them into that PaymentField. When PaymentTemplateBase
 * closes, default reference numbers are filled and the template is appended, so element order in
 * the XML decides which values land where.
 */
package mk.com.stb.parsers;

import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.models.payments.Payment;
import mk.com.stb.models.payments.PaymentConstants;
import mk.com.stb.models.payments.PaymentField;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TemplatesParser extends BlueMasterParser implements PaymentConstants {

	private List<Payment> list;
	private Payment template;
	private String templateId;
	/**
	 * Last ValueString or ValueInteger text; it is not cleared, so a field without its own value
	 * reuses the previous one.
	 */
	private String fieldValue;
	private boolean showTemplate;
	private boolean canChange;
	private boolean isDropDown;
	/**
	 * Key/value pairs from the latest ListOfValues; set to null once a dropdown field takes them,
	 * so the next field cannot reuse them.
	 */
	private List<String[]> fieldMultivalues;
	private String[] fieldMultivalue;
	
	@Override
	public void startDocument() throws SAXException{
		super.startDocument();
		list = new ArrayList<Payment>();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, String rawName, Attributes attributes) throws SAXException{
		super.startElement(uri, localName, qName, rawName, attributes);
		
		if(qName.equalsIgnoreCase("ListOfValues")){
			fieldMultivalues = new ArrayList<String[]>();
			
			return ;
		}
		
		// Value is matched with case, which keeps the pair element apart from its lowercase value
		// child.
		if(qName.equals("Value")){
			fieldMultivalue = new String[2];
			
			return ;
		}
		
	}
	
	@Override
	public void endElement(String response, String uri, String localName, String qName) throws SAXException{
		super.endElement(response, uri, localName, qName);
		
		response = response.trim();
		
		if(localName.equalsIgnoreCase("TemplateId")){
			templateId = response;
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("ShowTemplate")){
			showTemplate = Boolean.valueOf(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("InstrumentType")){
			template = Payment.getInstance(response, "param_is_instrument_type", null, "o_empty");
			template.setTemplateType("2");
			template.setTemplateId(templateId);
			template.setShowTemplate(showTemplate);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("TemplateName")){
			template.getTemplateName().setValue(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("TemplateGroupName")){
			template.setTemplateGroupName(response);	
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("CanChangeField")){
			canChange = Boolean.valueOf(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("IsDropDownList")){
			isDropDown = Boolean.valueOf(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("ValueString") || localName.equalsIgnoreCase("ValueInteger")){
			fieldValue = response;
			
			return ;
		}
		
		if(localName.equals("key")){
			fieldMultivalue[0] = response;
			
			return ;
		}
		
		if(localName.equals("value")){
			fieldMultivalue[1] = response;
			
			return ;
		}
		
		if(localName.equals("Value")){
			fieldMultivalues.add(fieldMultivalue);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("Iznos")){
			// A missing amount or 0 is shown as an empty field.
			if(fieldValue == null || fieldValue.equals("0"))
				fieldValue = "";
			
			populateField("field_iznos");
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("NalogodavacPovikNaBroj")){
			// Blanked first because populateField only fills an empty field, so the new value
			// replaces any earlier one.
			template.getPaymentField("field_nalogodavac_povik_na_broj").setValue("");
			populateField("field_nalogodavac_povik_na_broj");
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("CelNaDoznaka")){
			populateField("field_cel_na_doznaka");
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("NalogoprimacNaziv")){
			// When a name is chosen, its pair is looked up at position 1 and element 0 of the
			// result is copied into the recipient account field; params arrive as value, field,
			// template.
			populateField("field_nalogoprimac_naziv", new IBlueOperationResult(){

				@Override
				public Object run(Object... params) {
					PaymentField field = (PaymentField)params[1];
					Payment template = (Payment)params[2];
					String value = params[0].toString();
					
					String[] multivalue = template.getMultivalue(field.getValues(), value, 1);
					field.setValue(value);
					template.getPaymentField("field_nalogoprimac_smetka").setValue(multivalue[0]);
																			
					return true;
				}
				
			});
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("NalogoprimacBanka")){
			populateField("field_nalogoprimac_banka");
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("Smetka")){
			populateField("field_nalogoprimac_smetka");
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("NalogoprimacPovikNaBroj")){
			template.getPaymentField("field_nalogoprimac_povik_na_broj").setValue("");
			populateField("field_nalogoprimac_povik_na_broj");
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("Sifra")){
			// Sifra uses position 0 of each pair and copies element 1 of the chosen pair into the
			// purpose field.
			populateField("field_sifra", 0, new IBlueOperationResult(){

				@Override
				public Object run(Object... params) {
					PaymentField field = (PaymentField)params[1];
					Payment template = (Payment)params[2];
					String value = params[0].toString();
					
					String[] multivalue = template.getMultivalue(field.getValues(), value, 0);
					template.getPaymentField("field_sifra").setValue(value);
					template.getPaymentField("field_cel_na_doznaka").setValue(multivalue[1]);
																			
					return true;
				}
				
			});
			
			return ;
		}

		if(localName.equalsIgnoreCase("Nacin")){
			populateField("field_nacin");
			
			PaymentField paymentField = template.getPaymentField("field_nacin");
			
			// 6 is handled as 3. For 1, 2 and 3 the field takes element 0 of the field_nacin
			// lookup at position 2; other values keep what populateField set.
			if(fieldValue.equals("6"))
				fieldValue = "3";
			if(fieldValue.equals("2") || fieldValue.equals("1") || fieldValue.equals("3")){
				paymentField.setValue(template.getMultivalue("field_nacin", fieldValue, 2)[0]);
			}
		
			return ;
		}
		
		if(localName.equalsIgnoreCase("PaymentTemplateBase")){
			// Both reference-number fields default to 0 when empty, or stay empty when the group
			// name equals the str_template_reziski_trosoci string. Lookup errors are swallowed so
			// the template is still added.
			String defaultValue = "0";
			if(template.getTemplateGroupName().equals(MyApp.getInstance().getString(R.string.str_template_reziski_trosoci))){
				defaultValue = "";
			}
			try{
				PaymentField paymentField = template.getPaymentField("field_nalogodavac_povik_na_broj");
				if(paymentField.getValue() == null || paymentField.getValue().equals("")){
					paymentField.setValue(defaultValue);
				}
			}catch(Exception e){}
			
			try{
				PaymentField paymentField = template.getPaymentField("field_nalogoprimac_povik_na_broj");
				if(paymentField.getValue() == null || paymentField.getValue().equals("")){
					paymentField.setValue(defaultValue);
				}
			}catch(Exception e){}
			list.add(template);
		
			return ;
		}
		
	}
	
	
	private void populateField(String fieldName){
		// Plain fields and most dropdowns use index 1 of each pair.
		populateField(fieldName, 1, null);
	}
	
	private void populateField(String fieldName, IBlueOperationResult updateTask){
		populateField(fieldName, 1, updateTask);
	}
	
	/**
	 * value is the pair index, used as both multivalue and value position. A dropdown also takes
	 * its initial value from the first pair at that index, except the recipient name and bank
	 * fields. A ListOfValues must not be empty here, since get(0) would fail. A non-dropdown field
	 * only takes fieldValue when it is still blank.
	 */
	private void populateField(String fieldName, int value, IBlueOperationResult updateTask){
		PaymentField paymentField = template.getPaymentField(fieldName);
		paymentField.setCanChange(canChange);
		
		if(isDropDown && fieldMultivalues != null){
			paymentField.setType("type_dropdown");
			paymentField.setMultivaluePosition(value);
			paymentField.setValuePosition(value);
			paymentField.setValues(fieldMultivalues);
			paymentField.setUpdateTask(updateTask);
			
			if(!paymentField.getName().equals("field_nalogoprimac_naziv") && !paymentField.getName().equals("field_nalogoprimac_banka")){
				template.updateValue(fieldName, fieldMultivalues.get(0)[value]);
			}
			
			fieldMultivalues = null;
		}else{
			if(paymentField.getValue() == null || paymentField.getValue().equals(""))
				paymentField.setValue(fieldValue);
		}
		
	}
	
	@Override
	public List<?> getList(){
		
		return list;
	}

}
