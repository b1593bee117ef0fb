/*
 * View-type codes for list adapter rows, added to the base adapter constants. Values repeat: 4 is
 * shared by four names and 5 by three, so names with one value can't be told apart within the same
 * adapter.
 */
package mk.com.stb.adapters;

import com.dalvitix.adapters.BlueAdaptersConstants;

public interface AdapterConstants extends BlueAdaptersConstants {
	
	public static final int TYPE_PRODUCT_DETAIL_DESC = 3;
	public static final int TYPE_PRODUCT_PICTURE = 4;
	/**
	 * Same value (4) as TYPE_PRODUCT_PICTURE.
	 */
	public static final int TYPE_PRODUCT_DETAIL_BTN_MORE = 4;
	public static final int TYPE_PRODUCT_DETAIL_BTN_APPLY = 5;
	public static final int TYPE_PRODUCT_DETAIL_STUB = 6;
	
	public static final int TYPE_NEDOSTASANI = 5;
	
	public static final int TYPE_REZERVIRANI = 4;
	public static final int TYPE_LISTA_NA_UPLATI = 5;
	
	public static final int TYPE_TRANSAKCISKI_LIMITI = 7;
	public static final int TYPE_ADD_TO_GOOGLE_PAY = 8;
	public static final int TYPE_BLOKIRAJ = 6;
	public static final int TYPE_AMORT_PLAN = 4;

}
