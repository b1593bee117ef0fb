/*
 * One detail row for a point of interest: the shown text, an image identifier and an action code,
 * plus a public activeState that starts closed. hasArrow decides from the action code alone
 * whether the row gets an arrow.
 */
package mk.com.stb.models;

public class PoiDetail {

    /**
     * Codes 0 to 7 are the rows that Poi.getDetails creates. Codes 8 to 12 cover social networks,
     * and Poi does not produce them.
     */
    public static final int ACTION_ADRESS = 0;
	public static final int ACTION_PHONE = 1;
	public static final int ACTION_FAX = 2;
	public static final int ACTION_EMAIL = 3;
	public static final int ACTION_WORK_TIME = 4;
	public static final int ACTION_MAP = 5;
	public static final int ACTION_IMAGE = 6;
    public static final int ACTION_WEB = 7;

    // social networks
    public static final int ACTION_FACEBOOK = 8;
    public static final int ACTION_TWITTER = 9;
    public static final int ACTION_LINKEDIN = 10;
    public static final int ACTION_INSTAGRAM = 11;
    public static final int ACTION_YOUTUBE = 12;

    public static final int ACTIVE_SATE_CLOSE = 0;
    public static final int ACTIVE_SATE_OPEN = 1;
    public static final int ACTIVE_SATE_IN_PROGRESS = 2;
    /**
     * Public and mutable, and any code may assign it. It is meant to hold one of the three
     * ACTIVE_SATE values, but nothing here checks the range.
     */
    public int activeState = ACTIVE_SATE_CLOSE;
    private String value;
	private int img;
	private int action;


	public PoiDetail(String value, int action, int img) {
		this.value = value;
		this.action = action;
		this.img = img;
	}

	public boolean hasArrow() {
		// True for phone, email, map, image, web and all five social codes. False for address,
		// fax, work time and any unknown code.
		return action == ACTION_PHONE
				|| action == ACTION_EMAIL
				|| action == ACTION_MAP
				|| action == ACTION_IMAGE
                || action == ACTION_WEB
                || action == ACTION_FACEBOOK
                || action == ACTION_LINKEDIN
                || action == ACTION_YOUTUBE
                || action == ACTION_TWITTER
                || action == ACTION_INSTAGRAM
                ;
	}
	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return the img
	 */
	public int getImg() {
		return img;
	}

	/**
	 * @param img
	 *            the img to set
	 */
	public void setImg(int img) {
		this.img = img;
	}

	/**
	 * @return the action
	 */
	public int getAction() {
		return action;
	}

	/**
	 * @param action
	 *            the action to set
	 */
	public void setAction(int action) {
		this.action = action;
	}
}
