/*
 * Gathers static helpers that the rest of the app calls for common work: unit and number
 * formatting, date checks, locale switching, image-loader setup, location lookup, object and file
 * storage, zip extraction, intents for mail, calls, sharing and maps, reflection, keyboard control
 * and push-token registration. Most methods reach resources, services and preferences through the
 * BlueApp.getInstance() singleton, so they can run only after the application object exists. The
 * class keeps no fields of its own. Shared state lives in that singleton, in the ImageLoader
 * singleton, in SharedPreferences and in files. initImageLoader must run once before any
 * ImageLoader display call, and the token helpers need the app version that getAppVersion reads.
 */
package com.dalvitix.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalvitix.BlueApp;
import com.dalvitix.adapters.BlueAdaptersConstants;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.models.BlueListItem;
import com.dalvitix.models.NameValuePair;
import com.dalvitix.modules.BlueModulesConstants;
import com.dalvitix.parsers.BlueMasterParser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class DalviTix implements BlueConstants,BlueModulesConstants,BlueAdaptersConstants{
	
	/**
	 * Returns Integer.MIN_VALUE when the package lookup fails. The token registration code treats
	 * that value as "unknown version" and forces a new registration.
	 */
	public static int getAppVersion(){
		int versionCode=Integer.MIN_VALUE;
		BlueApp context=BlueApp.getInstance();
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 );
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * Integer division truncates milliseconds to whole seconds since the epoch, so 12345 ms gives
	 * "12".
	 */
	public static String getTimestamp(){
		return (Long.valueOf(System.currentTimeMillis()/1000)).toString();
	}
	
	public static String getUniqueId(){
		return UUID.randomUUID().toString();
	}
	
	public static float getDensity(){
		float res=BlueApp.getInstance().getResources().getDisplayMetrics().density;
		Log.e("DENSITY",""+res);
		return res;
	}
	
	public static int dpsToPixels(int dps){
		final float scale = getDensity();
		// Convert the dps to pixels, based on density scale
		int mLargePadding = (int) (dps * scale + 0.5f);
		return mLargePadding;
	}
	
	public static int pixelsToDps(int pixels){
		final float scale = getDensity();	
		// Subtracts 0.5 and then truncates. At density 2.0, 100 px gives 99.5 / 2 = 49.75, which
		// becomes 49.
		int decreasedValueInDps=(int)((pixels-0.5f)/scale);
		return decreasedValueInDps;
	}
	
	/**
	 * Detaches every fragment in one transaction. Child managers are handled by a recursive call
	 * before the parent is detached, and each recursive call commits its own transaction.
	 */
	@SuppressLint("NewApi")
	public static void detachAllFragments(FragmentManager fm){
		 try {
			 List<Fragment> fragments=fm.getFragments();
			 FragmentTransaction ft=fm.beginTransaction();
			 for(Fragment fragment:fragments){
				// getFragments() can hold null slots, so these are skipped rather than passed to
				// detach.
				if(fragment==null)
					continue;
				try {
					FragmentManager childFragmentManager = fragment.getChildFragmentManager();
					if(childFragmentManager!=null && childFragmentManager.getFragments().size()>0)
						detachAllFragments(childFragmentManager);
					ft.detach(fragment);
				} catch (Exception e) {
					// A failure on one fragment only skips that fragment; the rest are still
					// detached and committed.
					continue;
				}
			 }
			 // Any exception from commit, such as one thrown after state has been saved, is
			 // swallowed by the outer catch, and nothing is detached then.
			 ft.commit();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Applies the locale to the given Resources and to the application's Resources, and also sets
	 * the JVM default locale. Default-locale formatting, such as String.format elsewhere in this
	 * class, follows the change. A null resources argument falls back to the application's.
	 */
	@SuppressWarnings("deprecation")
	public static void setLanguage(Resources resources,String languageLocale){
		if (resources==null) {
			resources=BlueApp.getInstance().getResources();
		}
		
		Resources res=BlueApp.getInstance().getResources();
		Locale locale = new Locale(languageLocale);
		Configuration conf=null;
		
		conf=resources.getConfiguration();
		// Locale.setDefault is process-wide, so it changes formatting for every later call, not
		// only for these Resources.
		Locale.setDefault(locale);
		conf.locale = locale;
		resources.updateConfiguration(conf, resources.getDisplayMetrics());
		
		conf=res.getConfiguration();
		conf.locale = locale;
		res.updateConfiguration(conf, res.getDisplayMetrics());	
		
		Log.e("--LANGUAGE CHANGED--", languageLocale);
	}
	
	public static String changeLanguageIfNeeded(Resources resources){
		String langLocale=BlueApp.getInstance().getLanguageLocale();
		String resLocale =resources.getConfiguration().locale.toString();
		String rStringName=BlueApp.getInstance().getString(BlueApp.getInstance().getR_string_lang_locale());
		// Reapplies the locale unless three checks all pass: the stored locale is non-null, it
		// equals the Resources' current locale, and it equals the locale string resource. A null
		// stored locale still reaches setLanguage.
		if(langLocale!=null && resLocale.equals(langLocale) && rStringName.equals(langLocale)){
			return langLocale;
		}
		setLanguage(resources, langLocale);
		return langLocale;
	}
	
	/**
	 * Initialises the global ImageLoader and stores the default display options on BlueApp. It
	 * must run before any image display, and the second overload only swaps in a caller-supplied
	 * downloader.
	 */
	public static void initImageLoader(Context context){
        ImageLoader.getInstance().init(getImageLoaderConfiguration(context).build());
        BlueApp.getInstance().setImgLoaderOptions(getDisplayImageOptions().build());
    }

	public static void initImageLoader(Context context,BaseImageDownloader downloader){
		ImageLoader.getInstance().init(getImageLoaderConfiguration(context,downloader).build());
		BlueApp.getInstance().setImgLoaderOptions(getDisplayImageOptions().build());
	}
	
    public static ImageLoaderConfiguration.Builder getImageLoaderConfiguration(Context context) {
        File cacheDir = StorageUtils.getCacheDirectory(context);
        int memoryCacheSize = 2 * 1024 * 1024;

        // Decodes into memory at no more than 480x800, uses three worker threads below normal
        // priority, processes tasks in FIFO order, and keeps one size per image in memory. The
        // disk cache lives in the app cache directory.
        ImageLoaderConfiguration.Builder config= new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(memoryCacheSize))
                .memoryCacheSize(memoryCacheSize)
                .memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs();
        
        return config;
    }

	public static ImageLoaderConfiguration.Builder getImageLoaderConfiguration(Context context,BaseImageDownloader downloader) {
		File cacheDir = StorageUtils.getCacheDirectory(context);
		int memoryCacheSize = 2 * 1024 * 1024;

		ImageLoaderConfiguration.Builder config= new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(480, 800)
				.diskCacheExtraOptions(480, 800, null)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(memoryCacheSize))
				.memoryCacheSize(memoryCacheSize)
				.memoryCacheSizePercentage(13)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(downloader)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs();

		return config;
	}

    /**
     * Images are not kept in the memory cache but are cached on disk. They are decoded as RGB_565,
     * at two bytes per pixel, scaled exactly to the target view, and faded in over 300 ms.
     */
    public static DisplayImageOptions.Builder getDisplayImageOptions() {
        DisplayImageOptions.Builder options=new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
        .displayer(new FadeInBitmapDisplayer(300));
        return options;
    }
	
	/**
	 * Works by reflection, so any view that exposes getTypeface and setTypeface, such as a
	 * TextView subclass, gets the font. A null fontName does nothing.
	 */
	public static void setFontToView(View view,String fontName){
		if(fontName!=null){
			Typeface type=BlueApp.getInstance().getFont(fontName);
			try {
				Object object_typeface=invokeMethod(view, "getTypeface", null, null);
				if(object_typeface!=null){
					Typeface current_type=(Typeface)object_typeface;
					// Returns early when the view already uses this Typeface, which avoids an
					// extra setTypeface and paint update.
					if(current_type.equals(type)){
						return;
					}
				}
				invokeMethod(view, "setTypeface", new Object[]{type}, new Class[]{Typeface.class});
				// If the view has no getPaintFlags, invokeMethod returns null and unboxing throws.
				// The catch below then ends the method after the typeface has already been set.
				int paintFlags=(Integer)invokeMethod(view, "getPaintFlags", null, null);
				invokeMethod(view, "setPaintFlags", new Object[]{paintFlags|Paint.SUBPIXEL_TEXT_FLAG}, new Class[]{int.class});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
		
	/**
	 * Concatenates the date and time fields without zero padding, so the output length varies. For
	 * example, month 1 and day 12 give the same digits "112" as month 11 and day 2.
	 */
	public static String addMyTimeStampToString(String startString,String endString){
		String timestamp="";
		Calendar currentCal=Calendar.getInstance();
		currentCal.setTime(new Date());
		int year=currentCal.get(Calendar.YEAR);
		int month=currentCal.get(Calendar.MONTH)+1;//java counts months from 0
		int day=currentCal.get(Calendar.DAY_OF_MONTH);
		int hour=currentCal.get(Calendar.HOUR_OF_DAY);
		int minute=currentCal.get(Calendar.MINUTE);
		int second=currentCal.get(Calendar.SECOND);
		timestamp=startString+String.valueOf(year)+String.valueOf(month)+String.valueOf(day)+String.valueOf(hour)+String.valueOf(minute)
				+String.valueOf(second)+endString;
		return timestamp;
	}
	
	/**
	 * Parses oldDateString with startingPattern, applies each optional {calendarField, amount}
	 * pair in order, then formats with endPattern. For example, passing {Calendar.DAY_OF_MONTH, 1}
	 * moves the date forward one day. A parse failure returns "".
	 */
	public static String formatDateString(String oldDateString,String startingPattern,String endPattern,int[]...incrementCalendarField){
		if(startingPattern==null && endPattern==null){
			// When both patterns are null, one shared default pattern is used. When only one is
			// null, it copies the other, so input and output use the same format.
			startingPattern=endPattern="dd.MM.yyy";
		}else if(startingPattern==null && endPattern!=null){
			startingPattern=endPattern;
		}else if(endPattern==null && startingPattern!=null){
			endPattern=startingPattern;
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(startingPattern);
			Date d = sdf.parse(oldDateString);
			if(incrementCalendarField!=null && incrementCalendarField.length>0){
				Calendar calendar=Calendar.getInstance();
				calendar.setTime(d);
				// Each array must have at least two elements; element 0 is the Calendar field
				// constant and element 1 is the amount, which may be negative.
				for(int[] field:incrementCalendarField){
					calendar.add(field[0], field[1]);
				}
				d=calendar.getTime();
			}
			sdf.applyPattern(endPattern);
			return sdf.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static boolean expired(String endTime,String endTimePattern){
		return expired(endTime, null, endTimePattern);
	}
	
	/**
	 * True when endTime falls strictly before the start moment, so equal times count as not
	 * expired. Any parse failure also returns true.
	 */
	public static boolean expired(String endTime,String startTime,String endTimePattern){
		SimpleDateFormat sdf=null;
		try {
			sdf = new SimpleDateFormat(endTimePattern);
			Date start_date=null;
			if(startTime==null){
				// Formatting "now" and parsing it back cuts the current time to the pattern's
				// precision. With a date-only pattern, an endTime of today is therefore not before
				// today and is not expired.
				start_date=sdf.parse(sdf.format(new Date()));
			}else{
				start_date=sdf.parse(startTime);
			}
			Date expiredDate=sdf.parse(endTime);
			boolean result=expiredDate.before(start_date);
			return result;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Tags are stripped before trimming, but &nbsp; is replaced after, so the result may still
	 * start or end with a space. Null input gives "".
	 */
	public static String removeHtmlTags(String htmlText){
		try {
			return htmlText.replaceAll("\\<[^>]*>","").trim().replace("&nbsp;", " ");
		} catch (Exception e) {
			return "";
		}
	 
	}

	public static String stripHtml(String html){
		try {
			return Html.fromHtml(html).toString();
		} catch (Exception e) {
			return "";
		}
	}
	 
	/**
	 * True only when an active network exists and reports itself connected. It does not check that
	 * a remote host is reachable.
	 */
	public static boolean hasInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager)BlueApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if either the GPS provider or the network provider is enabled, not only GPS.
	 */
	public static boolean isGPSEnabled(){
		return BlueApp.getInstance().getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER)||
				BlueApp.getInstance().getLocationManager().isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
	
	/**
	 * If null is provided for providers, then the default providers <code>new String[]{LocationManager.GPS_PROVIDER,LocationManager.NETWORK_PROVIDER}</code> will be used
	 * */
	public static void requestLocationUpdates(long minTime, float minDistance, LocationListener listener,String[] providers){
		if(providers==null){
			providers=new String[]{LocationManager.GPS_PROVIDER,LocationManager.NETWORK_PROVIDER};
		}
		// The same listener is registered with each provider, so it can receive updates from GPS
		// and from the network.
		for (String provider : providers) {
			BlueApp.getInstance().getLocationManager().requestLocationUpdates(provider, minTime, minDistance, listener);
		}
	}
	
	public static Location getDeviceLocation(){
		Location deviceLocation=null;
		try {
			String[] providers = {LocationManager.GPS_PROVIDER,LocationManager.NETWORK_PROVIDER}; 
			String bestProvider="";
			// GPS is tried before the network provider, and the first non-null last-known fix is
			// returned even if the other provider's fix is newer. Any exception, for example a
			// missing location permission, yields null.
			for (String provider : providers) {
				Log.e("LOCATION PROVIDER", provider);
				Location loc=BlueApp.getInstance().getLocationManager().getLastKnownLocation(provider);
				if(loc!=null){
					deviceLocation=loc;
					bestProvider=provider;
					break;
				}
			}
			Log.e("BEST LOCATION PROVIDER",bestProvider);
		} catch (Exception e) {
		}
		return deviceLocation;
	}

	
	public static LatLng getDeviceLocation(SupportMapFragment fragment){
		// A one-element array lets the callback write the result. The fallback runs if
		// getMapAsync throws or no location has been set by the time it returns.
		final LatLng[] loc={null};
		try {
			fragment.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap googleMap) {
					// getMyLocation() needs the map's my-location layer to have a fix. If it
					// returns null, this callback throws inside the map framework rather than
					// here.
					loc[0]=new LatLng(googleMap.getMyLocation().getLatitude(), googleMap.getMyLocation().getLongitude());
				}
			});
		} catch (Exception e) {
			try {
				Location deviceLocation=getDeviceLocation();
				if(deviceLocation!=null)
					loc[0]=new LatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude());
				else
					loc[0]=null;
			} catch (Exception e2) {
				loc[0]=null;
			}
		}
		if(loc[0]==null){
			Location deviceLocation=getDeviceLocation();
			if(deviceLocation!=null)
				loc[0]=new LatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude());
		}
		return loc[0];
	}
	
    @SuppressLint("NewApi")
	public static int getLocationMode(Context context){
		// -1 means the setting could not be read.
		int locationMode=-1;
		try {
			locationMode=Settings.Secure.getInt(context.getContentResolver(),Settings.Secure.LOCATION_MODE);
		} catch (Exception e) {
            e.printStackTrace();
		}
		return locationMode;
	}
	
	/**
	 * Serialises the object with Java serialization into a file named storedObjectId in the app's
	 * private files directory. The object graph must be Serializable, otherwise writeObject throws
	 * and the method returns false.
	 */
	public static boolean saveObjectToStorage(Object o,String storedObjectId){
		File file = new File(BlueApp.getInstance().getFilesDir(),storedObjectId);
		FileOutputStream valuesFos=null;
		ObjectOutputStream valuesOos=null;
		boolean success=true;
		try {
			valuesFos= new FileOutputStream(file);
			valuesOos = new ObjectOutputStream(valuesFos);
			valuesOos.writeObject(o);
		} catch (Exception e) {
			success=false;
			e.printStackTrace();
		} finally{
			try {
				if(valuesOos!=null){
					valuesOos.close();
				}
				if(valuesFos !=null){
					valuesFos.close();
				}
				// A partly written file is deleted on failure so that getObjectFromStorage does
				// not later read a truncated stream.
				if(!success)
					file.delete();
			} catch (Exception e) {
			}
		}
		return success;
	}
	
	/**
	 * Returns null when the file is missing, cannot be deserialised, or its class cannot be found.
	 * Callers must cast the result and check for null.
	 */
	public static Object getObjectFromStorage(String  storedObjectId){
		Object returnValue = null;
		File file = new File(BlueApp.getInstance().getFilesDir(), storedObjectId);
		FileInputStream valuesFis = null;
		ObjectInputStream valuesOis = null;
		try {
			valuesFis = new FileInputStream(file);
			valuesOis = new ObjectInputStream(valuesFis);
			returnValue = valuesOis.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (valuesFis != null)
					valuesFis.close();
				if (valuesOis != null)
					valuesOis.close();
			} catch (Exception e) {
			}
		}
		return returnValue;
	}
	
	/**
	 *@param resId R.raw.resId
	 *@return String
	 */
	public static String readRawTextFile(int resId)
	{
	    InputStream inputStream = BlueApp.getInstance().getResources().openRawResource(resId);
	    InputStreamReader in = new InputStreamReader(inputStream);
	    BufferedReader buf = new BufferedReader(in);
	    String line;
	    StringBuilder text = new StringBuilder();
	    // Every line, the last one included, gets a trailing '\n', because readLine strips the
	    // original line endings. An IOException returns null instead of partial text.
	    try {
	        while (( line = buf.readLine()) != null) text.append(line).append('\n');
	    } catch (IOException e) {	
	        return null;
	    } finally {
	        try { buf.close(); } catch (IOException e) { }
	    }
	    return text.toString();
	}
	
	public static ProgressDialog getProgressDialogInstance(Context context){
		return getProgressDialogInstance(context, BlueApp.getInstance().getR_style_common_progress_dialog());
	}
	
	public static ProgressDialog getProgressDialogInstance(Context context,int theme){
		ProgressDialog pd=null;
		// -1 is treated as "no theme", which selects the dialog's default theme constructor.
		if(theme==-1)
			pd=new ProgressDialog(context);
		else
			pd=new ProgressDialog(context,theme);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setIndeterminate(true);
		pd.setCancelable(true);
		return pd;
	}
	
	public static String putUnitToDistance(double distance){
		String format_distance="";
		if(distance<1000){
			// Below 1000 the value is kept in metres, otherwise it is divided by 1000. For
			// example, 850.456 gives "850.46 m" and 1500 gives "1.50 km". String.format uses the
			// default locale, so the decimal mark may be a comma.
			format_distance=String.format("%.2f", distance)+" m";
		}else{
			format_distance=String.format("%.2f", ((double)distance/1000))+" km";
		}
		return format_distance;
	}
	
	public static String putUnitToDistance2(double distance){
		String format_distance="";
		// Same as putUnitToDistance except that metres are rounded to whole numbers, so 850.456
		// gives "850 m". Kilometres still keep two decimals.
		if(distance<1000){
			format_distance=String.format("%.0f", distance)+" m";
		}else{
			format_distance=String.format("%.2f", ((double)distance/1000))+" km";
		}
		return format_distance;
	}
	
	public static Marker getMarkerInstance(GoogleMap map,double latitude,double longitude,int markerDrawableId){
		LatLng coords=new LatLng(latitude,longitude);
		MarkerOptions options=new MarkerOptions();
		if(markerDrawableId!=-1)
			options.icon(BitmapDescriptorFactory.fromResource(markerDrawableId));
		// An anchor of (0, 1) places the icon's bottom-left corner on the coordinate, not its
		// bottom centre. A markerDrawableId of -1 keeps the default marker icon.
		options.anchor(0.0f, 1.0f);
		options.position(coords);
		return map.addMarker(options);
	}
	
	public static Marker getMarkerInstance(GoogleMap map,double latitude,double longitude,Bitmap markerBitmap){
		LatLng coords=new LatLng(latitude,longitude);
		MarkerOptions options=new MarkerOptions();
		if(markerBitmap!=null)
			options.icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
		options.anchor(0.0f, 1.0f);
		options.position(coords);
		return map.addMarker(options);
	}
	
	/**
	 * Walks the view tree depth first. It clears background callbacks and ImageView bitmaps, then
	 * empties each ViewGroup. Any exception stops the walk silently.
	 */
	public static void unbindDrawables(View view) {
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ImageView) {
				ImageView img=(ImageView)view; 
				img.setImageBitmap(null);
				return;
			}		
			if (view instanceof ViewGroup) {
				ViewGroup group=((ViewGroup)view);
				for (int i = 0; i < group.getChildCount(); i++) {
					unbindDrawables(group.getChildAt(i));
				}
				// AdapterView throws UnsupportedOperationException from removeAllViews, so its
				// children are only unbound, not removed.
				if (!(view instanceof AdapterView)) {
					group.removeAllViews();
				}
			}
		} catch (Exception e) {
		}
	}
	
    public static String getString(int resId){
    	return BlueApp.getInstance().getString(resId);
    }
    
	public static Drawable getDrawable(int resId){
    	Drawable drawable=null;
    	try {
			drawable=BlueApp.getInstance().getResources().getDrawable(resId, BlueApp.getInstance().getTheme());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return drawable;
    }
    
    public static int getColor(int colorResourceId){
		return BlueApp.getInstance().getResources().getColor(colorResourceId, BlueApp.getInstance().getTheme());
    }
    
	public static void showToast(String message){
		showToast(message,Toast.LENGTH_LONG);
	}

	public static void showToast(String text, int action){
		Toast.makeText(BlueApp.getInstance(), text, action).show();
	}
	
	public static void showToast(View v,int length){
		showToast(v, length, Gravity.CENTER);
	}
	
	@SuppressWarnings("deprecation")
	public static void showToast(View v,int length,int gravity){
		showToast(v, length, gravity, 0, 0);
	}
	
	/**
	 * Shows a toast that uses a caller-built view instead of the standard text layout. The
	 * overloads above default to Gravity.CENTER and zero offsets.
	 */
	@SuppressLint("NewApi")
	public static void showToast(View v,int length,int gravity,int xOffset,int yOffset){
		Toast toast=new Toast(BlueApp.getInstance());
		toast.setView(v);
		toast.setDuration(length);
		toast.setGravity(gravity, xOffset, yOffset);
		toast.show();
	}
	
	public static void showSnackbar(View view,String message){
		showSnackbar(view, message, Snackbar.LENGTH_LONG, null);
	}
	
	public static void showSnackbar(View view,String message,int duration){
		showSnackbar(view, message, duration, null);
	}
	
	public static void showSnackbar(View view,String message,int duration,View.OnClickListener listener){
		Snackbar snackbar=null;
		snackbar=Snackbar.make(view, message, duration);
		// The message doubles as the action label. In the Material Snackbar a null listener hides
		// the action, so the shorter overloads show text only.
		snackbar.setAction(message, listener);
		snackbar.show();
	}
	
	public static boolean canMakePhoneCall(Context ctx){
	    // The number here is only a probe; the check asks whether any installed activity can
	    // handle a dial intent.
	    final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456"));  
	    List<ResolveInfo> resolveInfo = ctx.getPackageManager().queryIntentActivities(intent, 0);
	    if (resolveInfo!=null && resolveInfo.size()>0) 
	    	return true;
	    return false;
	} 
	
	public static void makePhoneCall(String phoneNumber,Context context){
		int resId=BlueApp.getInstance().getR_string_no_sim();
		String noSimMessage=resId!=-1?BlueApp.getInstance().getString(resId):null;
		makePhoneCall(phoneNumber, context, noSimMessage);
	}

	public static void makePhoneCall(String phoneNumber,Context context,String noSimMessage){
		if(canMakePhoneCall(context)){
			String currentLang=BlueApp.getInstance().getLanguageLocale();
			// If the current language locale string occurs in the number, everything from that
			// position to the end becomes the text removed below. Otherwise the locale string
			// itself is removed wherever it appears.
			int begginingIndex=phoneNumber.indexOf(currentLang);
			String langCode=begginingIndex!=-1?phoneNumber.substring(begginingIndex):currentLang;
			// Strips brackets, dashes and slashes, and turns '+' into "00". Spaces stay until the
			// final trim, which removes only the outer ones.
			String number=phoneNumber.replace("(", "").replace(")","").replace("-","").replace("/","").replace("+", "00");
			number=number.replace(langCode, "");
			context.startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + number.trim())));
		} else if(noSimMessage!=null){
			showToast(noSimMessage);
		}
	}
	
	public static void sendMail(String mail,Context context){
		sendMail(mail, "", "", context);
	}
	
	public static void sendMail(String mail,String subject,String mailBody,Context context){
		// Subject and body are URI-encoded, but the address is inserted as given.
		String uriText="mailto:"+mail+
		"?subject="+Uri.encode(subject)+
		"&body="+Uri.encode(mailBody);
		Uri uri = Uri.parse(uriText);
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(uri);
		Intent chooserIntent=Intent.createChooser(intent,"Send mail...");
		// The context must be an Activity, or the cast throws ClassCastException. The result
		// arrives in onActivityResult with request code 5.
		int requestCode=5;
		((Activity)context).startActivityForResult(chooserIntent,requestCode);
	}
	
	public static void sendMailWithAttachment(String mail,String attachPath,String mimeType,Context context){
		sendMailWithAttachment(mail,"","", attachPath,mimeType,context);
	}
	
	public static void sendMailWithAttachment(String mail,String subject,String mailBody,String attachPath,String mimeType,Context context){
		sendMailWithAttachment(mail,subject,mailBody,null, attachPath,mimeType,context);
	}
	
	public static void sendMailWithAttachment(String mail,String subject,String mailTextString,Spanned mailTextSpanned,String attachPath,String mimeType,Context context){
		sendMailWithAttachment(mail, subject, mailTextString, mailTextSpanned, attachPath, mimeType, context, null);
	}
	
	/**
	 * @param appPackages values stored in array like android.content.pm.ResolveInfo.activityInfo.packageName 
	 * */
	public static void sendMailWithAttachment(String mail,String subject,String mailTextString,Spanned mailTextSpanned,String attachmentPath,String mimeType,Context context, List<String> appPackages){
		try {
			if(attachmentPath==null){
				sendMail(mail,subject,mailTextString, context);
				return;
			}
			Log.e("ATTACH", attachmentPath+"#");
			Intent intent=getEmailWithAttachmentIntent(mail,subject,mailTextString,mailTextSpanned,attachmentPath,mimeType);
			Intent chooserIntent=Intent.createChooser(intent, "Send mail...");
			// When preferred packages are given, the chooser is rebuilt to show only installed
			// handlers whose package is in the list.
			if(appPackages!=null && appPackages.size()>0){
				//Packages that are available on the device
				PackageManager pm = BlueApp.getInstance().getPackageManager();
				List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);

				List<Intent> targetedShareIntents = new ArrayList<Intent>();
				for (ResolveInfo resolveInfo : resInfo) {
					String packageName = resolveInfo.activityInfo.packageName;
					//If packageName is found in the list of preferred packages above - add it to the list of shareIntents
					if (appPackages.indexOf(packageName) != -1) {
						Intent targetedShareIntent = (Intent)intent.clone();
						targetedShareIntent.setPackage(packageName);
						targetedShareIntent.setClassName(packageName, resolveInfo.activityInfo.name);
						targetedShareIntents.add(targetedShareIntent);
					}
				}

				// The last matching intent becomes the chooser's main target and the rest are
				// passed as initial intents. If nothing matched, remove(-1) throws, and the catch
				// shows the exception message as a toast without opening any chooser.
				chooserIntent = Intent.createChooser(targetedShareIntents.remove(targetedShareIntents.size()-1), "Send mail...");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
			}
			int requestCode=5;
			((Activity)context).startActivityForResult(chooserIntent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(e.getMessage());
		}
	}
	
	public static Intent getEmailWithAttachmentIntent(String mail,String subject,String mailTextString,Spanned mailTextSpanned,String attachmentPath,String mimeType){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mail});
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		if(mailTextSpanned==null)
			intent.putExtra(android.content.Intent.EXTRA_TEXT, mailTextString);
		else
			intent.putExtra(android.content.Intent.EXTRA_TEXT, mailTextSpanned);
		// Allow file:// URIs to be handed to other apps
		try {
			StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		intent.setType(mimeType);
		Uri uri=Uri.parse("file://"+attachmentPath);
		if(uri==null) Log.e("URI NULL", "TRUE");
		else Log.e("URI", uri.toString());

		intent.putExtra(Intent.EXTRA_STREAM, uri);
		return intent;
	}
	
	
	/**
	 * Create shortcut of activity.
	 * @param shortcutName Name of shortcut
	 * @param drawableResId R.drawable.resId
	 * @param launchedActivity Name of activity which will be launched.
	 * @param action  The action will be associated with this shortcut
	 * @param extraValuesKeys   The keys of extra values
	 * @param extraValuesValues The values of extra values
	 * */
	public static void createShortCut(String shortcutName, int drawableResId, Class<?> launchedActivity,String action,String[] extraValuesKeys,String[] extraValuesValues){
		//Create the intent that will be launched from the shortcut
		Intent launchIntent=new Intent(BlueApp.getInstance(),launchedActivity);
		// Keys and values are parallel arrays. Values are read by key index, so the values array
		// must be at least as long as the keys array.
		if(extraValuesKeys!=null && extraValuesValues!=null){
			for(int i=0;i<extraValuesKeys.length;i++){
				launchIntent.putExtra(extraValuesKeys[i], extraValuesValues[i]);
			}
		}
		if(action!=null)launchIntent.setAction(action);

		//Creating the shortcut
		ShortcutIconResource iconResource=ShortcutIconResource.fromContext(BlueApp.getInstance(), drawableResId);
		Intent shortcutIntent=new Intent();
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,launchIntent);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,iconResource);
		// The shortcut is requested by a launcher broadcast rather than a direct API call, so
		// whether it appears depends on the launcher handling that action.
		shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		BlueApp.getInstance().sendBroadcast(shortcutIntent);
	}
    
    public static void showDirectionsToPoi(Context context,double slat, double slong, double dlat, double dlong){
    	try {
    		String addresFrom="";
            String addresTo = "";
            String url = "http://maps.google.com/maps?daddr=%s";

            addresTo = dlong + "," + dlat;
            url = String.format(url, addresTo);

            // -1 in either source coordinate is the sentinel for "no start point", so no saddr is
            // added and the maps app picks the start itself.
            if(slat!=-1 && slong!=-1){
                addresFrom = slong + "," + slat;
                url += "&saddr=" + addresFrom;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            // Targets the Google Maps activity explicitly. If it is not installed, the resulting
            // exception is caught and only logged.
            context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    
    public static void showDirectionsToPoi(Context context,double dlat, double dlong){
    	showDirectionsToPoi(context, -1, -1, dlat, dlong);
    }
    
    public static void shareDataOnFacebook(Context context,final String text,final String subject){
    	shareData(context, text, subject, "text/plain", "com.facebook.katana", null, null);
    }
    
    public static void shareDataOnTwitter(Context context,final String text,final String subject){
    	shareData(context, text, subject, "text/plain", "com.twitter.android", null, null);
    }
    
	/**
	 * 
	 * @param text Data which will be shared
	 * @param mimeType Type of data(text/plain,image/jpg,...)
	 * @param packageName Name of package of target app (Example: com.facebook.katana)
	 * @param nameValuePairs Contains names and values of extra data which will be sent
	 * */
	public static void shareData(Context context,final String text,final String subject,String mimeType,final String packageName,final String extraActivityClassName,List<NameValuePair> nameValuePairs){
		Intent shareIntent=new Intent(Intent.ACTION_SEND);
		if(mimeType==null)mimeType="text/plain";
		shareIntent.setType(mimeType);
		if(packageName!=null){
			if(extraActivityClassName!=null)
				shareIntent.setClassName(packageName, extraActivityClassName);
			else  
				shareIntent.setPackage(packageName);
		}
		if(subject!=null)shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		if(text!=null)	shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		if(nameValuePairs!=null){
			for(NameValuePair nameValuePair:nameValuePairs){
				shareIntent.putExtra(nameValuePair.getName(), nameValuePair.getValue());
			}
		}
			
		// Without a target package the user picks an app from a chooser.
		if(packageName==null){
			context.startActivity(Intent.createChooser(shareIntent, "Select app to share"));
			return;
		}

		try {
			context.startActivity(shareIntent);
		} catch (Exception e) {
			e.printStackTrace();
			// If the targeted app cannot be started, the method calls itself with a null package.
			// The second call opens the chooser, so the recursion stops after one extra level.
			shareData(context, text, subject,mimeType,null,extraActivityClassName,nameValuePairs);
		}
	}
    
	/**
	 * @return int[0] width, int[1] height
	 * */
    public static int[] getScreenSize(Context context){
		int width=0;
		int height=0;
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
		int[] screenSize={width,height};	
		return screenSize;
	}
	
	public static int getStatusBarHeight() { 
	      int result = 0;
	      // Looks up the platform's own status_bar_height dimension. If the identifier is not
	      // found the result stays 0.
	      int resourceId = BlueApp.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = BlueApp.getInstance().getResources().getDimensionPixelSize(resourceId);
	      }
	      return result;
	}
	
	/**
	 * String.matches requires the whole string to match the regex, not just a substring. A null
	 * string throws NullPointerException.
	 */
	public static boolean validate(String string,String regex,String error_message,boolean showToast){
		if(string.matches(regex)) return true;
		if(showToast)
			showToast(error_message);
		return false;
	}
	
	public static boolean validate(boolean success,String error_message,boolean showToast){
		if(!success){
			if(showToast)
				showToast(error_message);
		}
		return success;
	}

	public static String formatNumber(String number,final String[] patterns){
		return formatNumber(number,patterns,RoundingMode.HALF_UP);
	}

	
	/**
	 * @param patterns Chars:<br/>
	 * #  - Adds digit to pattern in position<br/>
	 * 0  - Adds 0 if not a digit in position<br/>
	 * .  - Decimal separator<br/>
	 * ,  - Grouping separator<br/><br/>
	 * <b>Examples</b> <br/>
	 * ###,###.000 --> 356,536.680 <br/>
	 * 000,000.000 --> 023,123.450<br/>
	 * ###,###.## --> 532.43 <br/>
	 * */
	public static String formatNumber(String number,final String[] patterns,RoundingMode roundingMode){
		if(number==null)
			return "";
		try {
			// A '*' anywhere marks the value as negative. The marker is removed before parsing and
			// put back in front of the result.
			boolean isNegative=number.indexOf("*")!=-1;
			String temp=number.replace(",", "");
			if(isNegative)
				temp=temp.replace("*", "");
			
			// Patterns are applied in order, and each pass parses the previous pass's output as
			// the next input. Symbols are fixed to '.' and ',' so the output does not depend on
			// the device locale.
			for (String pattern : patterns) {
				DecimalFormatSymbols dfs = new DecimalFormatSymbols(new Locale("en"));
				dfs.setDecimalSeparator('.');
				dfs.setGroupingSeparator(',');
				DecimalFormat df = new DecimalFormat(pattern, dfs);
				df.setRoundingMode(roundingMode);
				temp = df.format(Double.parseDouble(temp));
			}
			 
			if (isNegative) {
				temp="*"+temp;
			}
			
			return temp;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	public static double round(double value, int places) {
	    if (places < 0) throw new IllegalArgumentException();
	    int factor = 1;
	    for(int i=0;i<places;i++)factor*=10;
	    // The long cast truncates toward zero instead of rounding. For example, round(2.567, 2)
	    // gives 256.7, which becomes 256 and then 2.56.
	    long tmp = (long) (value * factor);
	    return (double) tmp / factor;
	}
	
	public static List<?> parseXMLString(String xmlString,BlueMasterParser parser) throws SAXException, IOException, ParserConfigurationException{
		// getBytes() uses the platform default charset, so the bytes must match any encoding the
		// XML declares.
		ByteArrayInputStream bais=new ByteArrayInputStream(xmlString.getBytes());
		
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Android's parser hands parsers the local names; a JVM's does so only when namespace aware
		factory.setNamespaceAware(true);
		// Do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser saxParser = factory.newSAXParser();
        saxParser.parse(bais, parser);
		// The parser fills its own list while handling SAX events, and that list is returned once
		// parsing has finished.
		return parser.getList();
	}
	
	public static boolean listItemIsObligatory(BlueListItem item){
		// Only type values 1 and 2 count.
		return item.type==1 || item.type==2;
	}
	
	public static boolean viewPDF(Activity activity,String pdfPath){
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	Uri uri = Uri.fromFile(new File(pdfPath));
		intent.setDataAndType(uri , "application/pdf");
		PackageManager pm = activity.getPackageManager();
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
	    // Returns false instead of throwing when no installed app can display PDFs.
	    if (infos!=null && infos.size()>0) {
    		activity.startActivity(intent);
    		return true;
		}
	    return false;
	}

    public static boolean saveFile(String path,HttpURLConnection con){
		try {
			File file=new File(path);
			// Any existing file is deleted first, so the download always starts from an empty
			// file.
			if(file.exists())
				file.delete();
			file.createNewFile();
			
			try (InputStream in=new BufferedInputStream(con.getInputStream());
					OutputStream out=new BufferedOutputStream(new FileOutputStream(file))) {
				int b;
				// Copies one byte per call; the buffered streams keep this from turning into one
				// system call per byte. try-with-resources closes both streams even if the copy
				// throws.
				while((b=in.read())!=-1)
					out.write(b);
				out.flush();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
    }
    
    /**
     * Reads the whole file as UTF-8, one char at a time. Errors, including a missing file, are
     * thrown to the caller instead of being caught.
     */
    public static String readFile(String fileName) throws Exception{
	    Log.e("PATH", fileName);
	    StringBuilder out = new StringBuilder();
	    FileInputStream is= null;
	    File f=new File(fileName);
	    is = new FileInputStream(f);
	    InputStreamReader ir=new InputStreamReader(is, "UTF-8");
	    BufferedReader r=new BufferedReader(ir);
	    int c=0;
	    while ((c = r.read()) != -1) {
	    	char c1 = (char) c;
	    	out.append(c1);
	    }
	    r.close();
	    is.close();
	    return out.toString();
	}
    
    public static boolean deleteFile(String path){
    	try {
	    	File file=new File(path);
	    	return file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return false;
    }
	
	public static boolean urlIsPdf(String url){
		return url.matches(".+\\.pdf.*");
	}
	
	public static String removeStartingZerosFromString(String string){
		// Removes every leading '0': "007" gives "7" and "000" gives "". Strings that do not start
		// with '0' are returned unchanged.
		return validate(string, "^0+.*$", "", false)?string.replaceFirst("0+", ""):string;
	}
	
	public static String removeCurrencyFormatFromString(String string){
		// For example, "001,234.00" becomes "1,234.00", then "1234.00", then "1234". The ".00"
		// replacement applies to every occurrence, not only a trailing one.
		return removeStartingZerosFromString(string).replace(",", "").replace(" ", "").replace(".00", "");
	}
	
	public static boolean isUrlBlank(String url){
		// url must not be null, because equals is called on it.
		return url.equals("fail_url") || url.equals("about:blank") || url.equals("");
	}
	
	@SuppressWarnings("deprecation")
	public static void showKeyboard(Activity activity,View v){
		try {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_IMPLICIT lets the system decline to open the keyboard. The no-view overload
			// below instead toggles it with SHOW_FORCED.
			imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {
		}
	}
	
	@SuppressWarnings("deprecation")
	public static void showKeyboard(Activity activity){
		try {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static void hideKeyboard(Activity context){
		try {
			// getCurrentFocus() can be null. The NullPointerException this causes in the overload
			// is caught there and only logged.
			hideKeyboard(context, context.getCurrentFocus());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void hideKeyboard(Activity context,View view){
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void restartInputForView(Activity context,View view){
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.restartInput(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static Object invokeMethod(Object targetObject,String methodName,Object[] parameterValues,Class<?>[] parametersTypes){
		try {
			if (targetObject==null)throw new Exception("target object is null");
			if(methodName==null)throw new Exception("methodName is null");
			// getMethod finds only public methods, inherited ones included, with exactly these
			// parameter types. A null return means both "failed" and "the method returned void or
			// null".
			Method method=targetObject.getClass().getMethod(methodName, parametersTypes);
			method.setAccessible(true);
			return method.invoke(targetObject, parameterValues);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return null;
	}
	
	public static Object getField(Object object,String fieldName){
		try {
			// getDeclaredField searches only the runtime class itself, so fields declared in a
			// superclass are not found and null is returned.
			Field field=object.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);			
			return field.get(object);
	  	} catch (Exception e) {
	    	e.printStackTrace();
	  	}
	  return null;
	}
	
	public static void setFieldValue(Object object,String fieldName,Object value){
		try {
			Field field=object.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);	
			// Class.cast throws when the value does not match the field's declared type. The
			// exception is only logged and the field keeps its old value.
			field.set(object, field.getType().cast(value));
	  	} catch (Exception e) {
			e.printStackTrace();
	  	}
	}

	/**
	 * @param zipFilePath full path of zip file
	 * @param destinationPath full path of destination directory
	 * */
	@SuppressWarnings("unused")
	public static ZipEntry unzipFile(String zipFilePath,String destinationPath){
		BlueUnzipUtil unzipUtil=null;
		File zipFile=new File(zipFilePath);
		ZipEntry zipEntry=null;
		try (ZipFile zip=new ZipFile(zipFile)) {
			// Each entry goes through unzipEntry, which also checks that the entry stays inside
			// destinationPath. Any exception ends the loop and is only logged.
			for (Enumeration e = zip.entries(); e.hasMoreElements();) {
				zipEntry=(ZipEntry) e.nextElement();
				unzipEntry(zip,zipEntry,destinationPath);
			}
			// After the per-entry loop, the same paths are passed to BlueUnzipUtil.
			unzipUtil=new BlueUnzipUtil(zipFilePath, destinationPath);
			unzipUtil.unzip();
		} catch (Exception e) {
			Log.d("--ERROR--", e.toString());
		}
		// Returns the last entry processed, or null if the archive could not be opened or has no
		// entries.
		return zipEntry;
	}


	public static void unzipEntry(ZipFile zipFile,ZipEntry zipEntry, String outputDir) throws IOException {
		if (zipEntry.isDirectory()) {
			createDir(resolveZipEntryFile(outputDir, zipEntry.getName()));
			return;
		}

		File outputFile = resolveZipEntryFile(outputDir, zipEntry.getName());
		// Entries can list a file before its folder, so any missing parent directories are created
		// here.
		if (!outputFile.getParentFile().exists()) {
			createDir(outputFile.getParentFile());
		}
		Log.v("", "Extracting: " + zipEntry);
		BufferedInputStream inputStream = new BufferedInputStream(zipFile.getInputStream(zipEntry));
		// Opening a FileOutputStream creates the output file, or empties it if it already exists.
		BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
		outputStream.flush();
		outputStream.close();
		inputStream.close();

	}

	private static File resolveZipEntryFile(String outputDir, String entryName) throws IOException {
		File target = new File(outputDir, entryName);
		// Canonical paths resolve "..", "." and symbolic links, so an entry's real location is
		// compared with the real output directory.
		String basePath = new File(outputDir, ".").getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// The trailing separator stops a sibling directory that shares the prefix from passing.
		// For example, with a base of "/data/out", the path "/data/outside/x" does not start with
		// "/data/out/" and is rejected.
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		// An entry such as "../x.txt" resolves outside the base and throws, which stops the whole
		// extraction in unzipFile.
		if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
			throw new IOException("Zip entry is outside of the target dir: " + entryName);
		}
		return target;
	}

	public static void createDir(File dir) {
		if(dir.exists()) {
			return;
		}
		// mkdirs creates all missing parents. A failure becomes an unchecked exception, which
		// callers inside try blocks catch as Exception.
		if(!dir.mkdirs()) {
			throw new RuntimeException("Can not create dir " + dir);
		}
	}

	public static void copyInputStream(InputStream in, OutputStream out, int bufferSize) throws IOException
	{
		byte[] buffer = new byte[bufferSize];
		int len;

		// bufferSize must be positive; with an empty buffer read returns 0 each time and the loop
		// never ends. The loop stops only when read returns -1.
		while((len = in.read(buffer)) >= 0){
			out.write(buffer, 0, len);
        }
	}

	public static void handleNotificationsToken(Context context, boolean showResolvingErrorDialog, final IBlueOperationResult registerTokenToServerTask, final IBlueOperationResult findExistingTokenTask, String... sender_ids){
		// Token handling goes ahead only when Play services are available. Otherwise the method
		// may show a recovery dialog and returns without calling either callback.
		if (DalviTix.checkPlayServices(context, showResolvingErrorDialog)) {
			final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
			registerNotificationsTokenInBackground(gcm, registerTokenToServerTask, findExistingTokenTask, context, sender_ids);
		}
	}

	public static void registerNotificationsTokenInBackground(final GoogleCloudMessaging gcm, final IBlueOperationResult registerTokenToServerTask, final IBlueOperationResult findExistingToken, final Context context, final String... sender_ids){
        new AsyncTask<Void, Void, String>() {
            private String token="";

            @Override
            protected String doInBackground(Void... params) {
                try {
                    // With no lookup callback the token stays empty, which forces a new
                    // registration below. A lookup that throws skips registration and leaves the
                    // token empty.
                    if(findExistingToken!=null)
                        token=findExistingToken.run(gcm).toString();
                    SharedPreferences prefs=BlueApp.getInstance().getSharedPreferences("application_preferences", Context.MODE_PRIVATE);
                    int lastSavedVersion=prefs.getInt("gcm_app_version", Integer.MIN_VALUE);
                    int currentAppVersion=DalviTix.getAppVersion();
                    // Registers again when the token is empty, when the app version changed since
                    // the last registration, or when either version is unknown.
                    if (token.isEmpty() || currentAppVersion!=lastSavedVersion || lastSavedVersion==Integer.MIN_VALUE || currentAppVersion==Integer.MIN_VALUE) {
                        Log.e("REGISTERING TOKEN", "TRUE");
                        Log.e("EMPTY TOKEN", ""+String.valueOf(token.isEmpty()).toUpperCase());
                        Log.e("APP UPDATED", ""+String.valueOf(currentAppVersion!=lastSavedVersion).toUpperCase());
                        token = gcm.register(sender_ids);
                        SharedPreferences.Editor edit=prefs.edit();
                        // The version is saved only after register returns without throwing, so a
                        // failed registration is retried on the next run.
                        edit.putInt("gcm_app_version", currentAppVersion);
                        edit.commit();
                    } else
                        Log.e("TOKEN EXISTS", "TRUE");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return token;
            }

            @Override
            protected void onPostExecute(String msg) {
                Log.e("TOKEN REGISERED", token + "#");
                // Runs on the main thread after the background work. It passes the field token,
                // which may be empty if lookup or registration failed.
                if (registerTokenToServerTask != null)
                    registerTokenToServerTask.run(token, gcm);
            }
        }.execute(null, null, null);
	}
	
	public static boolean checkPlayServices(Context context,boolean showDialogForResolvingError) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (showDialogForResolvingError && GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				// The context is cast to Activity only on this path. 9000 is the request code the
				// dialog's result arrives with.
				GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity)context,9000).show();
			} else {
				Log.i("PLAY SERVICES RESPONSE", "This device is not supported.");
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Keeps the WebSettings call in its own class, so the class that calls it is resolved only
	 * when the user-agent method runs.
	 */
	static class NewApiWrapper {
		static String getDefaultUserAgent(Context context) {
			return WebSettings.getDefaultUserAgent(context);
		}
	}
	
	public static String getDefaultUserAgentString(Context context) {
	    return NewApiWrapper.getDefaultUserAgent(context);
	}

	public static String beautifyNumber(String number) {
		try {
			// Backslashes first become dashes and are then removed with the other separators. "/n"
			// is matched as the two characters slash and n, not a newline.
			number = number.replace("\\", "-");
			number = number.replace("-", "");
			number = number.replace("(", "");
			number = number.replace(")", "");
			number = number.replace(".", "");
			number = number.replace(":", "");
			number = number.replace("/", "");
			number = number.replace(" ", "");
			number = number.replace("/n", "");
			number = number.replace("+","");

			//if we have a number with 8 digits, we add code for macedonia
			if (number.length() == 8)
				number = "389" + number;


			// The single '&' evaluates both sides, so an empty string makes substring throw, and
			// the catch takes over. For example, "070 123 456" becomes "070123456", then
			// "70123456", then "38970123456".
			if (number.length() <= 9 & number.substring(0, 1).equals("0")) {
				number = number.substring(1, number.length());
				number = "389" + number;

			}

		} catch (Exception e) {
			e.printStackTrace();
			// This fallback has 12 digits, so the length check below turns every failure into "".
			number = "389000000000";

		}

		// Only 11-digit results are accepted. For example, "38970123456" passes, while a longer
		// number entered with its own country code returns "".
		if (number.length() == 11)
			return number;
		else
			return "";
	}

	/**
	 * Strips the same characters and applies the same "389" prefix rules as beautifyNumber. It
	 * returns the number at any length, and an empty input ends in the catch.
	 */
	public static String beautifyNumberInternational(String number) {
		try {
			number = number.replace("\\", "-");
			number = number.replace("-", "");
			number = number.replace("(", "");
			number = number.replace(")", "");
			number = number.replace(".", "");
			number = number.replace(":", "");
			number = number.replace("/", "");
			number = number.replace(" ", "");
			number = number.replace("/n", "");
			number = number.replace("+","");

			//if we have a number with 8 digits, we add code for macedonia
			if (number.length() == 8)
				number = "389" + number;

			if (number.length() <= 9 & number.substring(0, 1).equals("0")) {
				number = number.substring(1, number.length());
				number = "389" + number;

			}

		} catch (Exception e) {
			e.printStackTrace();
			// Unlike beautifyNumber, a failure returns "" directly instead of going through a
			// fallback number.
			return "";
		}
		return number;
	}

}
