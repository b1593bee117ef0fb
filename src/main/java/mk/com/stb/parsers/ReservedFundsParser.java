/*
 * Reads the Column3 to Column9 children of each Table element into a ReservedFunds record. When
 * Table closes, the authorization amount is reformatted with the Column8 currency. The record is
 * kept only if its Column9 text equals the condition given to the constructor.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.models.transactions.ReservedFunds;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ReservedFundsParser extends BlueMasterParser implements Constants {
	
	private List<ReservedFunds> list;
	private ReservedFunds transaction;
	/**
	 * Compared with equals, so the match is exact and case-sensitive.
	 */
	private String condition;
	
	public ReservedFundsParser(String condition){
		this.condition = condition;
	}
	
	@Override
	public void startDocument() throws SAXException{
		super.startDocument();
		list = new ArrayList<ReservedFunds>();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, String rawName, Attributes attributes) throws SAXException{
		super.startElement(uri, localName, qName, rawName, attributes);
		
		if(qName.equalsIgnoreCase("Table")){
			transaction = new ReservedFunds();
			
			return ;
		}
		
	}
	
	@Override
	public void endElement(String response, String uri, String localName, String qName) throws SAXException{
		super.endElement(response, uri, localName, qName);
		
		response = response.trim();
		
		if(localName.equalsIgnoreCase("Column3")){
			transaction.setOpis(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("Column4")){
			// Turning the T into a space makes the text fit the yyyy-MM-dd HH:mm:ss pattern handed
			// to the converter.
			transaction.setDatum(Api.getDateTimeInCommonFormat(response.replace("T", " "), "yyyy-MM-dd HH:mm:ss"));
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("Column5")){
			transaction.setOrginalenIznos(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("Column6")){
			transaction.setValuta1(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("Column7")){
			transaction.setIznosNaAvtorizacija(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("Column8")){
			transaction.setValuta2(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("Column9")){
			transaction.setNaRati(response);
			
			return ;
		}
		
		if(localName.equalsIgnoreCase("Table")){
			// Formatting waits for the Table end so Column7 and Column8 may arrive in either
			// order.
			transaction.setIznosNaAvtorizacija(Api.getFormattedMoneyAmount(transaction.getIznosNaAvtorizacija(), transaction.getValuta2(), false));
			transaction.finalize();
			// Every Table needs a Column9, because its text is dereferenced here.
			if(transaction.getNaRati().equals(condition)){
				list.add(transaction);
			}
			
			return ;
		}
		
		
	}
	
	@Override
	public List<?> getList(){
		return list;
	}

}
