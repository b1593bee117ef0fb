/*
 * Turns a payment list response into Payment objects as SAX callbacks arrive. Each PaymentList
 * start creates a fresh PaymentShortInfo. Each child element that closes then copies its trimmed
 * text into the matching field of that info, chosen by element name. When PaymentList closes, a
 * Payment is chosen by the collected Type, filled with id, status and value date, and appended to
 * the list that getList hands out. startDocument must run before any element, since it creates
 * that list.
 */
package mk.com.stb.parsers;

import android.util.Log;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.models.payments.Payment;
import mk.com.stb.models.payments.PaymentConstants;
import mk.com.stb.models.payments.PaymentShortInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PaymentShortInfoParser extends BlueMasterParser implements PaymentConstants, Constants {

	/**
	 * Created anew in startDocument, so each parsed document starts with an empty list; getList
	 * returns this same object rather than a copy.
	 */
	private List<Payment> list;
	/**
	 * Null until the first PaymentList starts, so the child elements handled below are only valid
	 * inside a PaymentList element.
	 */
	private PaymentShortInfo info;
	private Payment payment;
	
	@Override
	public void startDocument() throws SAXException{
		super.startDocument();
		list = new ArrayList<Payment>();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, String rawName, Attributes attributes) throws SAXException{
		super.startElement(uri, localName, qName, rawName, attributes);
		
		if(qName.equalsIgnoreCase("PaymentList")){
			info = new PaymentShortInfo();
		}
		
	}
	
	@Override
	public void endElement(String response, String uri, String localName, String qName) throws SAXException{
		super.endElement(response, uri, localName, qName);
		
		// Trimming keeps the surrounding whitespace and line breaks of the XML out of every stored
		// value.
		response = response.trim();
		
		// Names are compared whole and without case, so Type, PaymentType and TypeDescription
		// reach separate setters; an element with no branch here changes nothing.
		if(localName.equalsIgnoreCase("ID")){
			info.setId(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("Type")){
			info.setType(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("CanChange")){
			info.setCanChange(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("CanSign")){
			info.setCanSign(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("PaymentType")){
			// The value 6 is stored as 3; every other PaymentType text is kept as sent.
			if(response.equals("6"))
				response = "3";
			info.setPaymentType(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("ToAccountName")){
			info.setToAccountName(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("ToAccountNumber")){
			info.setToAccountNumber(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("PurposeCode")){
			info.setPurposeCode(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("Amount")){
			info.setAmount(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("Status")){
			info.setStatus(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("ResponseReason")){
			info.setResponseReason(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("PaymentTypeDescription")){
			info.setPaymentTypeDescription(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("StatusDescription")){
			info.setStatusDescription(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("TypeDescription")){
			info.setTypeDescription(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("CanSend")){
			info.setCanSend(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("CanSendStatus")){
			info.setCanSendStatus(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("ForSign")){
			info.setForSign(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("CanView")){
			info.setCanView(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("PaymentPicture")){
			info.setPaymentPicture(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("ChangedBy")){
			info.setChangedBy(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("PaymentBackColor")){
			info.setPaymentBackColor(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("PaymentLineColor")){
			info.setPaymentLineColor(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("StatusColor")){
			info.setStatusColor(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("LastModification")){
			info.setLastModification(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("XML")){
			info.setXml(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("DateCreated")){
			info.setDateCreated(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("FromRefNumber")){
			info.setFromRefNumber(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("Description")){
			info.setDescription(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("ValueDate")){
			Log.e("VALUEDATE", response);
			// A value shaped yyyy-MM-ddTHH:mm:ss+offset keeps only the part before the first '+'
			// and has its T turned into a space. It is then rewritten from yyyy-MM-dd HH:mm:ss
			// into dd.MM.yyyy HH:mm:ss.
			info.setValueDate(Api.formatDateString(response.split("\\+")[0].replace("T", " "),"yyyy-MM-dd HH:mm:ss","dd.MM.yyyy HH:mm:ss"));
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("DebitCurrency")){
			info.setDebitCurrency(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("PaymentList")){
			// Runs once per PaymentList; the Payment is picked by the Type text collected above,
			// so Type must have closed before this point.
			payment = Payment.getInstance(info.getType(), "param_is_type", null);
			payment.setInfo(info);
			payment.setPaymentId(info.getId());
			payment.setStatus(info.getStatus());
			// Splitting the dd.MM.yyyy HH:mm:ss text set at ValueDate on the space keeps just the
			// dd.MM.yyyy date.
			payment.getDatumNaValuta().setValue(info.getValueDate().split(" ")[0]);
			payment.removeUpdateTask();
			
			list.add(payment);
		
			
			return ;
		}
		
		
	}
	
	@Override
	public List<?> getList(){
		
		return list;
	}

}
