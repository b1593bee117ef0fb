/*
 * Builds one exchange rate table (FxRates) from an XML feed. On document start it seeds the
 * currency list with an MKD entry whose rates are all "1". Each element tag then produces one
 * Currency, filled from its child tags and given a flag drawable by code. The closing root tag
 * attaches the list to the table. getList wraps the table in a one-item list. It also sets the
 * selected currency, carrying over the rate types and selection from the table passed to the
 * constructor.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.R;
import mk.com.stb.api.Constants;
import mk.com.stb.models.Currency;
import mk.com.stb.models.FxRates;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FxRatesParser extends BlueMasterParser implements Constants {
	private List<Currency> listavaluti;
	private FxRates kursnaLista;
	private Currency valuta;
	/**
	 * Table from an earlier load, possibly null; only its rate types and selected currency code
	 * are read.
	 */
	private FxRates startingKursnaLista;
	/**
	 * Kept as a field so getList can fall back to it as the selected currency.
	 */
	private Currency currencyMKD;
		
	public FxRatesParser(FxRates startingKursnaLista){
		this.startingKursnaLista = startingKursnaLista;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		listavaluti = new ArrayList<Currency>();
		kursnaLista = new FxRates();
		// MKD is the first list entry with every rate at "1", so it serves as the base against
		// which other rates are read.
		currencyMKD = new Currency();
		currencyMKD.setCurrency("MKD");
		currencyMKD.setEd("1");
		currencyMKD.setKd_kupoven("1");
		currencyMKD.setKd_prodazen("1");
		currencyMKD.setKm_kupoven("1");
		currencyMKD.setKm_prodazen("1");
		currencyMKD.setNbrm("1");
		currencyMKD.setNumber("1");
		currencyMKD.setSb("1");
		currencyMKD.setZname(R.drawable.flag_mkd);
		currencyMKD.setShouldShow(true);
		listavaluti.add(currencyMKD);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		// A fresh Currency per element keeps one currency's child values from leaking into the
		// next.
		if (localName.equalsIgnoreCase("element"))
			valuta = new Currency();
		
	}
	
	@Override
	public void endElement(String value, String uri, String localName,
			String qName) throws SAXException {
		super.endElement(value, uri, localName, qName);
		
		// Trimming removes whitespace around the text, so codes such as "EUR" compare exactly in
		// the checks below.
		value = value.trim();
		
		if(localName.equalsIgnoreCase("broj_lista"))
			kursnaLista.setBroj_lista(value);
		else if(localName.equalsIgnoreCase("posledna_promena"))
			kursnaLista.setPosledna_promena(value);
		else if(localName.equalsIgnoreCase("vazi_od"))
			kursnaLista.setVazi_od(value);
		
		else if(localName.equalsIgnoreCase("currency")){
			valuta.setCurrency(value);
			// Only the ten codes listed get a flag; any other code keeps whatever default Currency
			// has.
			if(valuta.getCurrency().equals("AUD"))
				valuta.setZname(R.drawable.flag_aud);
			else if(valuta.getCurrency().equals("DKK"))
				valuta.setZname(R.drawable.flag_dkk);
			else if(valuta.getCurrency().equals("CAD"))
				valuta.setZname(R.drawable.flag_cad);
			else if(valuta.getCurrency().equals("JPY"))
				valuta.setZname(R.drawable.flag_jpy);
			else if(valuta.getCurrency().equals("NOK"))
				valuta.setZname(R.drawable.flag_nok);
			else if(valuta.getCurrency().equals("SEK"))
				valuta.setZname(R.drawable.flag_sek);
			else if(valuta.getCurrency().equals("CHF"))
				valuta.setZname(R.drawable.flag_chf);
			else if(valuta.getCurrency().equals("GBP"))
				valuta.setZname(R.drawable.flag_gbp);
			else if(valuta.getCurrency().equals("USD"))
				valuta.setZname(R.drawable.flag_usd);
			else if(valuta.getCurrency().equals("EUR"))
				valuta.setZname(R.drawable.flag_eur);
		}else if(localName.equalsIgnoreCase("number"))
			valuta.setNumber(value);
		else if(localName.equalsIgnoreCase("ed"))
			valuta.setEd(value);
		else if(localName.equalsIgnoreCase("km_kupoven"))
			valuta.setKm_kupoven(value);
		else if(localName.equalsIgnoreCase("km_prodazen"))
			valuta.setKm_prodazen(value);
		else if(localName.equalsIgnoreCase("kd_kupoven"))
			valuta.setKd_kupoven(value);
		else if(localName.equalsIgnoreCase("kd_prodazen"))
			valuta.setKd_prodazen(value);
		else if(localName.equalsIgnoreCase("sb"))
			valuta.setSb(value);
		else if(localName.equalsIgnoreCase("nbrm"))
			valuta.setNbrm(value);
		
		else if(localName.equalsIgnoreCase("element")){
			valuta.setShouldShow(true);
			listavaluti.add(valuta);
		}
			
		else if (localName.equalsIgnoreCase("root")){
			// If the root tag never closes, the table is returned without this currency list.
			kursnaLista.setValuti(listavaluti);
		}
	}

	@Override
	public List<?> getList() {
		List<FxRates> listakursevi = new ArrayList<FxRates>();
		// MKD is the default selection, used when there is no starting table or it has no selected
		// currency.
		kursnaLista.setSelectedCurrency(currencyMKD);
		if(startingKursnaLista != null ){
			kursnaLista.setFxRateType1(startingKursnaLista.getFxRateType1());
			kursnaLista.setFxRateType2(startingKursnaLista.getFxRateType2());
			if(startingKursnaLista.getSelectedCurrency() != null ){
				// The selection is looked up by code in the new table rather than reusing the old
				// object, so it points at freshly parsed rates.
				kursnaLista.setSelectedCurrency(kursnaLista.getCurrency(startingKursnaLista.getSelectedCurrency().getCurrency()));
			}
		}
		listakursevi.add(kursnaLista);
		return listakursevi;
	}
}
