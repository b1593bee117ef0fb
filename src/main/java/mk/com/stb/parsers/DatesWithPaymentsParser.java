/*
 * Collects the distinct dates that have payments: the date part of each ValueDate is reformatted
 * from yyyy-MM-dd to dd.MM.yyyy and added once. getList adds today's date if it is missing, sorts
 * the dates newest first and prepends two labels from string resources.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DatesWithPaymentsParser extends BlueMasterParser implements Constants {

	private List<String> list;
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		list = new ArrayList<String>();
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
		
		String str = chars.trim();
					
		if (name.equalsIgnoreCase("ValueDate")) {
			// Splitting on T drops the time part, so a value of the form yyyy-MM-ddTHH:mm:ss keeps
			// only yyyy-MM-dd.
			str = str.split("T")[0];
			String s = Api.formatDateString(str, "yyyy-MM-dd", "dd.MM.yyyy");
			if (list.indexOf(s) == -1) {
				list.add(s);
			}
		}
	}
	
	@Override
	public List<?> getList() {
		if (!list.contains(Api.getTodaysDateStringInCommonFormat())){
			list.add(Api.getTodaysDateStringInCommonFormat());
		}
		
		// newest date first
		Collections.sort(list, new Comparator<Object>() {
	        @Override
	        public int compare(Object arg0, Object arg1) {
	            // A fresh SimpleDateFormat is made for each comparison; a value that fails to
	            // parse makes the comparison return 0, as if the two dates were equal.
	            try {
	            	DateFormat pDateFormatMonFirst = new SimpleDateFormat("dd.MM.yyyy");
	            	Date arg0Date = pDateFormatMonFirst.parse(arg0.toString());
	                Date arg1Date = pDateFormatMonFirst.parse(arg1.toString());
	                return arg1Date.compareTo(arg0Date);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            return 0;
	        }
	    });
		
		// Inserting at index 0 twice leaves posledni_30_dena first and indni_nalozi second, both
		// ahead of the sorted dates.
		list.add(0, MyApp.getInstance().getString(R.string.indni_nalozi));
		list.add(0, MyApp.getInstance().getString(R.string.posledni_30_dena));
		return list;
	}
	
}
