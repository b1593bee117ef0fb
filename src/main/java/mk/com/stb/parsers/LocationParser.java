/*
 * Builds a list of City entries, each holding its Poi list, from SAX callbacks. SUBGROUP opens a
 * city and POI opens a point inside it. inCity and inPoi decide where the shared email, fax and
 * description elements go, and inWorkingDays and inNonWorkingDays decide where the od and do times
 * go. Closing POI copies the city names and the constructor's locationType into the point and adds
 * it to the city; closing SUBGROUP appends the city. Element names are matched ignoring case.
 */
package mk.com.stb.parsers;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.City;
import mk.com.stb.models.Poi;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class is used to parse a list of {@link City} results, each holding
 * its points of interest ({@link Poi}) with coordinates and working hours.
 */
public class LocationParser extends BlueMasterParser {
	
	private City city;
	private Poi poi;

	private List<City> list;
	
	private boolean inCity;
	private boolean inPoi;
	private boolean inWorkingDays;
	private boolean inNonWorkingDays;
	/**
	 * Stamped on every Poi this parser produces.
	 */
	private String locationType;
	
	public LocationParser(String locationType) {
		this.locationType = locationType;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		list = new ArrayList<City>();
	}

	@Override
	public void startElement(String uri, String local, String tag, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, local, tag, name, attributes);
		
		if (tag.equalsIgnoreCase("SUBGROUP")) {
			city = new City();
			// Each city gets its own empty Poi list, which the POI close handler appends to.
			city.setPois(new ArrayList<Poi>());
			inCity = true;
			inPoi = false;
		} else if (tag.equalsIgnoreCase("POI")) {
			poi = new Poi();
			// Each point starts outside both schedule blocks, so an od or do that comes before
			// workingdays or nonworkingdays is ignored.
			inWorkingDays = false;
			inNonWorkingDays = false;
			// inCity is cleared here and set again only by the next SUBGROUP. A city-level email,
			// fax or description that closes after a POI is therefore written to that point, so
			// city fields must come before its points.
			inCity = false;
			inPoi = true;
		} else if (tag.equalsIgnoreCase("workingdays")) {
			inWorkingDays = true;
			inNonWorkingDays = false;
		} else if (tag.equalsIgnoreCase("nonworkingdays")) {
			inWorkingDays = false;
			inNonWorkingDays = true;
		}
	}

	@Override
	public void endElement(String uri, String local, String tag, String name)
			throws SAXException {
		super.endElement(uri, local, tag, name);
		
		String value = uri.trim();
		if (tag.equalsIgnoreCase("subgimage")) { // image
			city.setImage(value);
		} else if (tag.equalsIgnoreCase("grad")) { // name
			city.setName(value);
		} else if (tag.equalsIgnoreCase("gradEN")) { // nameEn
			city.setNameEn(value);
		} else if (tag.equalsIgnoreCase("person")) { // person
			city.setPerson(value);
		} else if (tag.equalsIgnoreCase("adresa")) { // address
			city.setAddress(value);
		} else if (tag.equalsIgnoreCase("telefon")) { // phone
			city.setPhone(value);
		} else if (tag.equalsIgnoreCase("email")) { // email
			if (inCity) {
				city.setEmail(value);
			} else if (inPoi) {
				poi.setEmail(value);
			}				
		} else if (tag.equalsIgnoreCase("fax")) { // fax
			if (inCity) {
				city.setFax(value);
			} else if (inPoi) {
				poi.setFax(value);
			}
		} else if (tag.equalsIgnoreCase("description")) { // description
			if (inCity) {
				city.setDescription(value);
			} else if (inPoi) {
				poi.setDescription(value);
			}
		} else if (tag.equalsIgnoreCase("id")) { // Id
			// These point fields are written to the current poi whatever the flags say.
			poi.setId(value);

		} else if (tag.equalsIgnoreCase("name")) { // Name
			poi.setName(value);

		} else if (tag.equalsIgnoreCase("nameEN")) { // NameEn
			poi.setNameEn(value);

		} else if (tag.equalsIgnoreCase("longitude")) { // longitude
			try {
				poi.setLongitude(Double.valueOf(value));
			} catch (Exception e) {
				// An empty or malformed value, such as "41,99", stores -1.0 instead.
				poi.setLongitude(-1.0);
			}
		} else if (tag.equalsIgnoreCase("latitude")) { // latitude
			try {
				poi.setLatitude(Double.valueOf(value));
			} catch (Exception e) {
				poi.setLatitude(-1.0);
			}

		} else if (tag.equalsIgnoreCase("phone")) { // phone
			poi.setPhone(value);

		} else if (tag.equalsIgnoreCase("address")) { // address
			poi.setAddress(value);

		} else if (tag.equalsIgnoreCase("web")) { // web
			poi.setWeb(value);

		} else if (tag.equalsIgnoreCase("image")) { // image
			poi.setImage(value);

		} else if (tag.equalsIgnoreCase("od")) {
			if (inWorkingDays) { // work time from - Working days
				poi.setWorkTimeFromW(value);
			} else if (inNonWorkingDays) { // work time from - Non working days
				poi.setWorkTimeFromN(value);
			}
		} else if (tag.equalsIgnoreCase("do")) {
			if (inWorkingDays) { // work time to - Working days
				poi.setWorkTimeToW(value);
			} else if (inNonWorkingDays) { // work time to - Non working days
				poi.setWorkTimeToN(value);
			}
			
		} else if (tag.equalsIgnoreCase("POI")) {
			// The point takes the city names as they are at this moment, so grad and gradEN must
			// close before the POI does.
			poi.setCity(city.getName());
			poi.setCityEn(city.getNameEn());
			poi.setLocationType(locationType);
			city.getPois().add(poi);
		} else if (tag.equalsIgnoreCase("SUBGROUP")) {
			// The city is listed only when SUBGROUP closes, after all its points.
			list.add(city);
		}
	}

	@Override
	public List<?> getList() {
		return this.list;
	}
}
