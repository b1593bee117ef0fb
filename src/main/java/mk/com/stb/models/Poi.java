/*
 * Serializable point of interest whose string fields read back as "" rather than null, because
 * each getter swaps in and stores an empty string on first read. getDetails turns these fields
 * into an ordered list of PoiDetail rows, choosing the rows by locationType and skipping empty
 * values. It caches the list for later calls. getClone copies every field except the cached list,
 * so a clone rebuilds its own rows on first request. Text for the map, image and work-time rows
 * comes from app resources through MyApp, so getDetails needs the application instance.
 */
package mk.com.stb.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.modules.ModulesConstants;

public class Poi implements Serializable, ModulesConstants{

	private static final long serialVersionUID = -6875903645682564068L;

	private String id;
	private String name;
	private String phone;
	private String fax;
	private String email;
	private String address;
	private String web;
	private String description;
	/**
	 * Stored as doubles. For type "5", getDetails reads 0 in either coordinate as having no
	 * coordinates.
	 */
	private double longitude, latitude;
	private String workTimeFromW, workTimeToW;
	private String workTimeFromN, workTimeToN;
	private String image;
	private String nameEn;
	private String city;
	private String cityEn;

	private double distance;
	/**
	 * Filled lazily by getDetails and left null by getClone.
	 */
	private List<PoiDetail> details;

	private String locationType;

	/**
	 * Copies through the getters, so null strings in this source object are also replaced by ""
	 * here. The clone therefore holds no null strings except possibly locationType.
	 */
	public Poi getClone() {
		Poi poi = new Poi();

		poi.setId(this.getId());
		poi.setName(this.getName());
		poi.setNameEn(this.getNameEn());
		poi.setCity(this.getCity());
		poi.setCityEn(this.getCityEn());
		poi.setPhone(this.getPhone());
		poi.setFax(this.getFax());
		poi.setEmail(this.getEmail());
		poi.setAddress(this.getAddress());
		poi.setWeb(this.getWeb());
		poi.setDescription(this.getDescription());
		poi.setImage(this.getImage());
		poi.setWorkTimeFromN(this.getWorkTimeFromN());
		poi.setWorkTimeToN(this.getWorkTimeToN());
		poi.setWorkTimeFromW(this.getWorkTimeFromW());
		poi.setWorkTimeToW(this.getWorkTimeToW());
		poi.setLongitude(this.getLongitude());
		poi.setLatitude(this.getLatitude());
		poi.setDistance(this.getDistance());
		poi.setLocationType(this.getLocationType());

		return poi;
	}

	public List<PoiDetail> getDetails() {
		// Builds the list only once, so setter calls made afterwards do not change rows already
		// cached.
		if (details != null) {
			return details;
		}
		details = new ArrayList<PoiDetail>();

		// locationType must be set before this call, because it is compared without a null
		// default. Type "2" shows only web, image and address rows, in that order.
		if (this.getLocationType().equals("2")) {
			// A web value of "" or "0" means there is no link.
			boolean hasLocationUrl = !(this.getWeb().equals("") ||
					this.getWeb().equals("0"));
            addDetail(this.getWeb(), PoiDetail.ACTION_WEB, R.drawable.table_icon_web, hasLocationUrl);

			// In this branch the placeholder name must match exactly, while the other branch hides
			// any image name that contains it.
			boolean hasLocationImage = !(this.getImage().equals("") ||
					this.getImage().equals("no_image.jpg"));
			addDetail(MyApp.getInstance().getString(R.string.prikazislika), PoiDetail.ACTION_IMAGE, R.drawable.table_icon_photo, hasLocationImage);

			// Goes through the three-argument addDetail, so an empty address is skipped.
			addDetail(getAddress(), PoiDetail.ACTION_ADRESS, R.drawable.table_icon_address);
		} else {
			// Other types list address, phone, fax and email first, and each row is dropped when
			// its value is empty.
			addDetail(getAddress(), PoiDetail.ACTION_ADRESS, R.drawable.table_icon_address);
			addDetail(this.getPhone(), PoiDetail.ACTION_PHONE, R.drawable.table_icon_telephone);
			addDetail(this.getFax(), PoiDetail.ACTION_FAX, R.drawable.table_icon_fax);
			this.addDetail(this.getEmail(), PoiDetail.ACTION_EMAIL, R.drawable.table_icon_email);
            // Example: weekday times 08:00 and 16:00 with no second pair give only the work_time_w
            // line. With only the N pair set, the text starts with a newline. With neither pair
            // set it stays "" and the row is skipped.
            String worktime = "";
            if (!this.getWorkTimeFromW().equals("") && !this.getWorkTimeToW().equals("")) {
                worktime += MyApp.getInstance().getString(R.string.work_time_w).replace("{from}", this.getWorkTimeFromW()).replace("{to}", this.getWorkTimeToW());
            }
            if (!this.getWorkTimeFromN().equals("") && !this.getWorkTimeToN().equals("")) {
                worktime += "\n";
                worktime += MyApp.getInstance().getString(R.string.work_time_n).replace("{from}", this.getWorkTimeFromN()).replace("{to}", this.getWorkTimeToN());
            }

            this.addDetail(worktime, PoiDetail.ACTION_WORK_TIME, R.drawable.table_icon_worktime);
			// The map row is always shown for types other than "5". Type "5" gets a map row
			// further down only when it has coordinates.
			if (!this.getLocationType().equals("5"))
				this.addDetail(MyApp.getInstance().getString(R.string.prikazinamapa), PoiDetail.ACTION_MAP, R.drawable.table_icon_map, true);

            if (!this.getLocationType().equals("5")) {
                boolean hasImage = !(this.getImage().equals("") || this.getImage().contains("no_image.jpg"));
                this.addDetail(MyApp.getInstance().getString(R.string.prikazislika), PoiDetail.ACTION_IMAGE, R.drawable.table_icon_photo, hasImage);
            }

            // Both coordinates must be nonzero, so a location at exactly 0 latitude or 0 longitude
            // gets no map row.
            if (this.getLocationType().equals("5") && this.getLatitude() != 0 && this.getLongitude() != 0) {
                this.addDetail(MyApp.getInstance().getString(R.string.prikazinamapa), PoiDetail.ACTION_MAP, R.drawable.table_icon_map, true);
            }

            // The web row comes last for these types.
            boolean hasLocationUrl = !(this.getWeb().equals("") ||
                    this.getWeb().equals("0"));
			this.addDetail(this.getWeb(), PoiDetail.ACTION_WEB, R.drawable.table_icon_web, hasLocationUrl);

        }

		return details;
	}

	/**
	 * Shows the row only for a non-null, non-empty value. The getters used here never return null,
	 * so in practice only "" is filtered out.
	 */
	private void addDetail(String value, int action, int img) {
		this.addDetail(value, action, img, !(value == null || value.equals("")));
	}

	/**
	 * The caller decides visibility. details must already be non-null, which getDetails ensures
	 * before any call.
	 */
	private void addDetail(String value, int action, int img, boolean shouldShow) {
		if (!shouldShow)
			return;

		details.add(new PoiDetail(value, action, img));
	}

	/**
	 * @return the id
	 */
	public String getId() {
		// Like every String getter here except getLocationType, this turns a null field into ""
		// and keeps it, so a setter given null reads back as "".
		if (id == null) {
			id = "";
		}
		return id;
	}
	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		if (name == null) {
			name = "";
		}
		return name;
	}
	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}



	/**
	 * @return the nameEn
	 */
	public String getNameEn() {
		if (nameEn == null) {
			nameEn = "";
		}
		return nameEn;
	}
	/**
	 * @param nameEn
	 *            the nameEn to set
	 */
	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}


	/**
	 * @return the phone
	 */
	public String getPhone() {
		if (phone == null) {
			phone = "";
		}
		return phone;
	}
	/**
	 * @param phone
	 *            the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * @return the fax
	 */
	public String getFax() {
		if (fax == null) {
			fax = "";
		}
		return fax;
	}
	/**
	 * @param fax
	 *            the fax to set
	 */
	public void setFax(String fax) {
		this.fax = fax;
	}
	/**
	 * @return the email
	 */
	public String getEmail() {
		if (email == null) {
			email = "";
		}
		return email;
	}
	/**
	 * @param email
	 *            the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * @return the address
	 */
	public String getAddress() {
		if (address == null) {
			address = "";
		}
		return address;
	}
	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * @return the web
	 */
	public String getWeb() {
		if (web == null) {
			web = "";
		}
		return web;
	}
	/**
	 * @param web
	 *            the web to set
	 */
	public void setWeb(String web) {
		this.web = web;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		if (description == null) {
			description = "";
		}
		return description;
	}
	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the workTimeFromW
	 */
	public String getWorkTimeFromW() {
		if (workTimeFromW == null) {
			workTimeFromW = "";
		}
		return workTimeFromW;
	}
	/**
	 * @param workTimeFromW
	 *            the workTimeFromW to set
	 */
	public void setWorkTimeFromW(String workTimeFromW) {
		this.workTimeFromW = workTimeFromW;
	}
	/**
	 * @return the workTimeToW
	 */
	public String getWorkTimeToW() {
		if (workTimeToW == null) {
			workTimeToW = "";
		}
		return workTimeToW;
	}
	/**
	 * @param workTimeToW
	 *            the workTimeToW to set
	 */
	public void setWorkTimeToW(String workTimeToW) {
		this.workTimeToW = workTimeToW;
	}
	/**
	 * @return the workTimeFromN
	 */
	public String getWorkTimeFromN() {
		if (workTimeFromN == null) {
			workTimeFromN = "";
		}
		return workTimeFromN;
	}
	/**
	 * @param workTimeFromN
	 *            the workTimeFromN to set
	 */
	public void setWorkTimeFromN(String workTimeFromN) {
		this.workTimeFromN = workTimeFromN;
	}
	/**
	 * @return the workTimeToN
	 */
	public String getWorkTimeToN() {
		if (workTimeToN == null) {
			workTimeToN = "";
		}
		return workTimeToN;
	}
	/**
	 * @param workTimeToN
	 *            the workTimeToN to set
	 */
	public void setWorkTimeToN(String workTimeToN) {
		this.workTimeToN = workTimeToN;
	}
	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}
	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
	}
	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	/**
	 * @return the city
	 */
	public String getCity() {
		if (city == null) {
			city = "";
		}
		return city;
	}
	/**
	 * @param city
	 *            the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * @return the cityEn
	 */
	public String getCityEn() {
		if (cityEn == null) {
			cityEn = "";
		}
		return cityEn;
	}
	/**
	 * @param cityEn
	 *            the cityEn to set
	 */
	public void setCityEn(String cityEn) {
		this.cityEn = cityEn;
	}

	/**
	 * @return the image
	 */
	public String getImage() {
		if (image == null) {
			image = "";
		}
		return image;
	}
	/**
	 * @param image
	 *            the image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}




	/**
	 * Not computed here; it holds whatever was last set, with a default of 0.0.
	 */
	public double getDistance() {
		return distance;
	}


	public void setDistance(double distance) {
		this.distance = distance;
	}


	public String getLocationType() {
		// Returns null if never set, because unlike the other strings it gets no "" default.
		return locationType;
	}


	public void setLocationType(String locationType) {
		this.locationType = locationType;
	}
}
