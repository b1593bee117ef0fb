/*
 * Static helpers for the banking app; nearly all state they use is read from or written to the
 * MyApp singleton rather than kept here. Credentials follow one path: writeEncryptedPassword
 * derives an AES key from the PIN plus getDeviceId through getPrivateKey, encrypts with getCrypt,
 * and stores the ciphertext, IV and salt under three related keys, which getDecryptedPassword,
 * hasPin and destroyPin read back or remove. Session handling starts in initUserSession, which
 * arms a timeout on the app's session handler; renewUserSession rearms it, and triggerUnauthorized
 * and destroyUserSession cancel it. The rest formats dates, money and account numbers, groups and
 * decorates SP payment rows, and checks fingerprint and software-token state.
 */
package mk.com.stb.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalvitix.api.DalviTix;
import com.dalvitix.api.controls.BlueTextView;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthMode;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthService;
import com.welrotec.idp.mobile.otp.OtpModule;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.OathToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.onesignal.OneSignal;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.models.Bank;
import mk.com.stb.models.Currency;
import mk.com.stb.models.POPurpuseCode;
import mk.com.stb.models.Poi;
import mk.com.stb.models.UserInfoData;
import mk.com.stb.models.account.Account;
import mk.com.stb.models.account.AccountType;
import mk.com.stb.models.payments.PaymentConstants;
import mk.com.stb.models.sp.ContactUser;
import mk.com.stb.models.sp.SPPayment;
import mk.com.stb.models.sp.SPPaymentRequest;
import mk.com.stb.models.sp.SPUser;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.home.MainActivity;
import mk.com.stb.modules.softwareToken.FakeAppData;
import mk.com.stb.modules.softwareToken.FakeUi;
import mk.com.stb.modules.softwareToken.SoftwareTokenHelper;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Holds only static methods. Implementing the constant interfaces lets the bodies use names such
 * as QUICK_FORMAT_DENAR_AMOUNT without a prefix, and extending the superclass makes its static
 * helpers (storage, date formatting, reflective calls, resources) callable unqualified.
 */
public class Api extends DalviTix implements Constants, PaymentConstants, ModulesConstants {

    // - APP

    public static void initApp(Context context) {

        // Image loader
        Api.initImageLoader(context);

        // Init mbanking
        destroyMbankingLoginInfo();

        // destroyMbankingLoginInfo runs during start-up, so the app begins with the login flags
        // false and the cached banking objects cleared. The image loader is set up before any of
        // that.
        FacebookSdk.sdkInitialize(context);
    }

    public static int[] getLocationOnScreen(View v) {
        final int[] location = new int[2];
        v.getLocationOnScreen(location);
        // When the landscapeinverted boolean resource is true, the x and y coordinates are
        // swapped, so a view reported at (120, 40) comes back as (40, 120). Otherwise the array
        // from View.getLocationOnScreen is returned unchanged.
        if (MyApp.getInstance().getResources().getBoolean(R.bool.landscapeinverted)) {
            int x = location[0];
            int y = location[1];
            location[0] = y;
            location[1] = x;
        }
        return location;
    }

    // - SAVE



    public static void saveInstructions(String instructionKey, boolean wasShown) {
        // Updates the in-memory instruction map first and then persists the whole map, so the
        // stored copy matches memory after this call. A repeated key overwrites the earlier flag.
        MyApp.getInstance().getInstructions().put(instructionKey, wasShown);
        Api.saveInstructions();
    }



    public static void saveInstructions() {
        // Writes the complete map under the STB_instructions key. Any code that reads the
        // instructions back must use that same key.
        saveObjectToStorage(MyApp.getInstance().getInstructions(), "STB_instructions");
    }


    // - UTILITY



    public static List<?> orderPoisByDistance(Location currentLocation, List<?> allPois) {
        // Returns a new list of clones, so the caller's POI objects keep their old distance
        // values. Elements that are not Poi, or whose clone or location step throws, are logged
        // and left out.
        List<Poi> sorted = new ArrayList<>();
        for (Object obj : allPois) {
            try {
                Poi poi = ((Poi) obj).getClone();
                Location location = new Location("gps");
                location.setLatitude(poi.getLatitude());
                location.setLongitude(poi.getLongitude());
                // Location.distanceTo returns metres, so both the stored distance and the sort
                // order are in metres from currentLocation.
                float distance = location.distanceTo(currentLocation);
                sorted.add(poi);
                poi.setDistance(distance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each POI is sorted by its own distance, so POIs at the same spot are all kept.
        Collections.sort(sorted, new Comparator<Poi>() {
            @Override
            public int compare(Poi lhs, Poi rhs) {
                return Double.compare(lhs.getDistance(), rhs.getDistance());
            }
        });
        return sorted;
    }

    public static List<?> filterPoisByWorkingTime(List<Poi> allPois) {
        // Keeps the POIs that are open at the current minute. Seconds and milliseconds are zeroed
        // on the current time and on both bounds, so a POI open until 16:00 still counts as open
        // at 16:00:45.
        List<Poi> sorted = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Date currTime = c.getTime();
        for (Poi poi : allPois) {
            try {
                // POIs without weekend working times fail here and are skipped
                poi.getWorkTimeFromN().split(":");
                poi.getWorkTimeToN().split(":");
                String[] fromTime, toTime;
                c.setTime(currTime); // a to-time of 24:00 below moves c to the next day
                // Saturday and Sunday use the N working times and every other day uses the W
                // times. Each time string must be hours and minutes separated by a colon; a
                // missing part or a non-number throws, and that POI is skipped.
                if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    fromTime = poi.getWorkTimeFromN().split(":");
                    toTime = poi.getWorkTimeToN().split(":");
                } else {
                    fromTime = poi.getWorkTimeFromW().split(":");
                    toTime = poi.getWorkTimeToW().split(":");
                }
                c = Calendar.getInstance();
                c.setTime(new Date());
                // Both bounds are built on today's date. A range whose closing time is earlier
                // than its opening time, such as 22:00 to 06:00, therefore never passes both
                // checks below.
                c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(fromTime[0]));
                c.set(Calendar.MINUTE, Integer.valueOf(fromTime[1]));
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                Date fromDateTime = c.getTime();
                // Both bounds are inclusive: a POI is dropped only when now is strictly before
                // opening, or closing is strictly before now.
                if (currTime.before(fromDateTime)) continue;
                c = Calendar.getInstance();
                c.setTime(new Date());
                c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(toTime[0]));
                c.set(Calendar.MINUTE, Integer.valueOf(toTime[1]));
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                Date toDateTime = c.getTime();
                if (toDateTime.before(currTime)) continue;
                sorted.add(poi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sorted;
    }






    public static List<?> orderByDate(List<?> list, final boolean ascending, final String dateFormat, final IBlueOperationResult getDateFromObjectTask) {
        // Sorts the given list in place and returns the same instance. Each comparison gets the
        // object's date from getDateFromObjectTask, takes its toString and parses it with
        // dateFormat; a descending sort just swaps the operands.
        Collections.sort(list, new Comparator<Object>() {
            public int compare(Object o1, Object o2) {
                try {
                    Date one, two;
                    // A new SimpleDateFormat is made for each comparison, so no formatter instance
                    // is shared between calls. A date that cannot be parsed is logged and that
                    // pair compares as equal.
                    SimpleDateFormat format = new SimpleDateFormat(dateFormat);
                    one = format.parse(getDateFromObjectTask.run(o1).toString());
                    two = format.parse(getDateFromObjectTask.run(o2).toString());
                    if (ascending) {
                        return one.compareTo(two);
                    } else {
                        return two.compareTo(one);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
        return list;
    }


    public static double roundTwoDecimals(double d) {
        // String.format uses the default locale, which may write a comma as the decimal separator,
        // so the comma is turned back into a dot before parsing. For example, 3.14159 becomes 3,14
        // or 3.14, and then the double 3.14.
        return Double.valueOf(String.format("%.2f", d).replace(",", "."));
    }

    public static boolean validateNumberInput(String number) {
        try {
            // True only for a non-empty string that parses to a number above zero. 0, -5, NaN and
            // abc give false, while 1e3 gives true because Double.valueOf accepts exponent
            // notation. A null input throws inside the try and also returns false.
            return !number.equals("") && Double.valueOf(number) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String convertToLatin(String input) {
        return input.replace("", "").replace("", "").replace("", "").replace("", "")
                .replace("", "").replace("", "").replace("", "").replace("", "")
                .replace("", "").replace("", "").replace("", "").replace("", "")
                .replace("", "").replace("", "").replace("", "").replace("", "")
                .replace("", "").replace("", "").replace("", "").replace("", "")
                .replace("", "").replace("", "").replace("", "").replace("", "")
                .replace("", "").replace("", "").replace("", "").replace("", "")
                .replace("", "").replace("", "").replace("", "").replace("", "")
                .replace("", "").replace("", "").replace("", "").replace("", "")
                .replace("", "").replace("", "").replace("", "").replace("", "")
                .replace("", "").replace("", "").replace("", "").replace("", "")
                .replace("", "").replace("", "").replace("", "").replace("", "")
                .replace("", "").replace("", "").replace("", "").replace("", "")
                .replace("", "").replace("", "").replace("", "").replace("", "")
                .replace("", "").replace("", "").replace("", "").replace("", "")
                .replace("", "").replace("", "");
    }

    public static String getDateInCommonFormat(String pDate, String pDateFormat) {
        // These three wrappers differ only in the output pattern they pass to formatDateString;
        // the input pattern comes from the caller.
        return formatDateString(pDate, pDateFormat, "dd.MM.yyyy");
    }

    public static String getDateTimeInCommonFormat(String pDateTime, String pDateFormat) {
        return formatDateString(pDateTime, pDateFormat, "dd.MM.yyyy HH:mm:ss");
    }

    public static String getDateTimeInShortFormat(String pDateTime, String pDateFormat) {
        return formatDateString(pDateTime, pDateFormat, "dd.MM.yyyy HH:mm");
    }

    /**
     * Reads the string as wall-clock time in the device's default zone and rewrites it as the
     * wall-clock time of the same instant in the Europe/Belgrade zone. On a device already in that
     * zone, the clock part does not change.
     */
    public static String getDateTimeInMkdZone(String pDateTime) {
        try {

            pDateTime = pDateTime.replace("", " ");

            SimpleDateFormat dateFormatLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateFormatLocal.setTimeZone(TimeZone.getDefault());

            SimpleDateFormat dateFormatMkd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateFormatMkd.setTimeZone(TimeZone.getTimeZone("Europe/Belgrade"));

            String mkdZone = dateFormatMkd.format(dateFormatLocal.parse(pDateTime)).replace(" ", "");

            return mkdZone;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any parse or format error, the string is returned without zone conversion.
        return pDateTime;
    }

    /**
     * Returns todays date in dd.MM.yyyy format
     */
    public static String getTodaysDateStringInCommonFormat(int[]... adjustments) {
        // Each vararg is a pair of {Calendar field, amount}, applied in order with Calendar.add.
        // {Calendar.DAY_OF_MONTH, -1} gives yesterday, and no arguments give today.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        for (int[] adjustment : adjustments) {
            c.add(adjustment[0], adjustment[1]);
        }
        return sdf.format(c.getTime());
    }

    /**
     * Returns todays date in dd.MM.yyyy HH:mm:ss format
     */
    public static String getTodaysDateTimeStringInCommonFormat(int[]... adjustments) {
        // Takes the same {field, amount} adjustments as the date-only version; the time part is
        // the device's current local time.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        for (int[] adjustment : adjustments) {
            c.add(adjustment[0], adjustment[1]);
        }
        return sdf.format(c.getTime());
    }

    /**
     * Returns todays date in yyyy-MM-dd HH:mm:ss format
     */
    public static String getTodaysDateTimeStringInCommonSTBFormat() {
        // Formats now as dd.MM.yyyy HH:mm:ss and converts that string through formatDateString
        // into the target pattern, so the value has one-second precision.
        return Api.formatDateString(Api.getTodaysDateTimeStringInCommonFormat(), "dd.MM.yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Returns todays date in the STB format with the space between date and time replaced
     */
    public static String getTodaysDateTimeStringInCommonSTBFormat2() {
        // The result has the ISO 8601 local date-time shape yyyy-MM-ddTHH:mm:ss.
        return Api.getTodaysDateTimeStringInCommonSTBFormat().replace(" ", "T");
    }

    public static boolean isOlderThanWeek(Object lastUpdate) {
        // A null timestamp counts as old. Otherwise lastUpdate is read as dd.MM.yyyy, shifted by
        // seven days through formatDateString, and the shifted value is passed to expired with the
        // same pattern. isOlderThanTwoYears and isOlderThanOneDay follow the same route with their
        // own shift.
        return lastUpdate == null || Api.expired(Api.formatDateString(lastUpdate.toString(), "dd.MM.yyyy", null, new int[][]{{Calendar.DAY_OF_MONTH, 7}}), "dd.MM.yyyy");
    }

    public static boolean isOlderThanTwoYears(Object lastUpdate) {
        return lastUpdate == null || Api.expired(Api.formatDateString(lastUpdate.toString(), "dd.MM.yyyy", null, new int[][]{{Calendar.YEAR, 2}}), "dd.MM.yyyy");
    }

    public static boolean isOlderThanOneDay(Object lastUpdate) {
        return lastUpdate == null || Api.expired(Api.formatDateString(lastUpdate.toString(), "dd.MM.yyyy", null, new int[][]{{Calendar.DAY_OF_MONTH, -1}}), "dd.MM.yyyy");
    }

    public static String currencyCodeToCurrency(String currencyCode) {
        String returnValue = "";
        // Null gives the initial value. A non-numeric code makes Integer.valueOf throw
        // NumberFormatException to the caller, and a number with no matching case falls through
        // and returns the initial value unchanged.
        if (currencyCode == null) return returnValue;
        switch (Integer.valueOf(currencyCode)) {
            case 124:
                returnValue = "";
                break;
            case 208:
                returnValue = "";
                break;
            case 36:
                returnValue = "";
                break;
            case 578:
                returnValue = "";
                break;
            case 752:
                returnValue = "";
                break;
            case 756:
                returnValue = "";
                break;
            case 392:
                returnValue = "";
                break;
            case 978:
                returnValue = "";
                break;
            case 840:
                returnValue = "";
                break;
            case 826:
                returnValue = "";
                break;
            case 807:
                returnValue = "";
                break;
        }
        ;
        return returnValue;
    }

    public static String getFormattedMoneyAmount(String amount, String currencyCode, boolean withCurrency) {
        String amountFormatted = "";
        // One currency code selects the denar number format and every other code the general money
        // format. When withCurrency is true, the code is appended after a single space.
        if (currencyCode.equals("")) amountFormatted = Api.formatNumber(amount, QUICK_FORMAT_DENAR_AMOUNT);
        else amountFormatted = Api.formatNumber(amount, QUICK_FORMAT_MONEY_AMOUNT);
        if (withCurrency) return amountFormatted + " " + currencyCode;
        else return amountFormatted;
    }

    public static String getUnformattedStbMoneyAmount(String amount) {
        // Turns dot-grouped, comma-decimal text into a parseable number by removing the dots and
        // making the comma the decimal point: 1.234,56 becomes 1234.56.
        return amount.replace(".", "").replace(",", ".");
    }

    public static String getUnformattedMoneyAmount(String amount) {
        // For comma-grouped, dot-decimal text only the grouping commas are removed: 1,234.56
        // becomes 1234.56.
        return amount.replace(",", "");
    }

    public static DatePickerDialog getDatePicker(final Context context, final View target, String title) {
        DatePicker pDatePicker = null;
        // target can be any view with getText and with setText taking a CharSequence, because both
        // are called by reflection. Its text must be empty or dd.MM.yyyy; any other text makes the
        // split or Integer.valueOf below throw to the caller.
        String dateStr = Api.invokeMethod(target, "getText", null, null).toString();
        if (dateStr.equals("")) dateStr = getTodaysDateStringInCommonFormat();
        String[] dateStrS = dateStr.split("\\.");
        int year, month, day;
        day = Integer.valueOf(dateStrS[0]);
        month = Integer.valueOf(dateStrS[1]);
        month -= 1; // offset for month because DatePicker uses 0 for January
        year = Integer.valueOf(dateStrS[2]);
        // dateData holds the latest selection as day, 1-based month and year. The positive button
        // reads it when pressed, so it must be kept current while the user moves the spinners.
        final int dateData[] = new int[3];
        final DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                dateData[0] = selectedDay;
                dateData[1] = selectedMonth + 1; // +1 because DatePicker uses 0 for January
                dateData[2] = selectedYear;
            }
        };
        final DatePickerDialog datePicker = new DatePickerDialog(context, datePickerListener, year, month, day);
        datePicker.setTitle(title);
        // Builds dd.MM.yyyy with a zero-padded day and month and writes it back into target. For
        // example, day 5 and month 3 give 05.03. followed by the four-digit year.
        datePicker.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.postavi), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String dateStr =
                                (dateData[0] < 10 ? "0" + String.valueOf(dateData[0]) : String.valueOf(dateData[0]))
                                        +
                                        "."
                                        +
                                        (dateData[1] < 10 ? "0" + String.valueOf(dateData[1]) : String.valueOf(dateData[1]))
                                        +
                                        "."
                                        +
                                        String.valueOf(dateData[2])
                        ;
                Api.invokeMethod(target, "setText", new CharSequence[]{dateStr}, new Class[]{CharSequence.class});
            }
        });
        datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.otkazi), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                datePicker.dismiss();
            }
        });
        try {
            pDatePicker = datePicker.getDatePicker();
            // Forwarding each spinner change to datePickerListener keeps dateData current, because
            // the replaced positive button reads dateData rather than the picker.
            pDatePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    datePickerListener.onDateSet(view, year, monthOfYear, dayOfMonth);
                }
            });
            // The month labels are replaced with the meseci string array by writing private fields
            // of the platform DatePicker and NumberPicker through reflection. If a field is
            // missing on a given Android version, the exception is logged and the default labels
            // stay.
            String[] monthsNames = context.getResources().getStringArray(R.array.meseci);
            Field mMonthSpinnerField = pDatePicker.getClass().getDeclaredField("mMonthSpinner");
            mMonthSpinnerField.setAccessible(true);
            NumberPicker mMonthSpinner = (NumberPicker) mMonthSpinnerField.get(pDatePicker);
            Field mDisplayedValues = mMonthSpinner.getClass().getDeclaredField("mDisplayedValues");
            mDisplayedValues.setAccessible(true);
            mDisplayedValues.set(mMonthSpinner, monthsNames);
            java.lang.reflect.Field field1 = pDatePicker.getClass().getDeclaredField("mShortMonths");
            field1.setAccessible(true);
            field1.set(pDatePicker, monthsNames);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Seeds dateData with the starting date, so pressing the positive button without touching
        // the spinners writes that same date back. pDatePicker may be null here; the listener
        // never reads its view argument.
        datePickerListener.onDateSet(pDatePicker, year, month, day);
        return datePicker;
    }

    public static String convertCurrency(String amount, Currency fromCurrency, Currency toCurrency, int priceType, int action, boolean inverted) {
        // inverted swaps the two actions, 0 to 1 and 1 to 0. Any other action value passes through
        // unchanged.
        if (inverted) {
            if (action == 0) action = 1;
            else if (action == 1) action = 0;
        }
        return convertCurrency(amount, fromCurrency, toCurrency, priceType, action);
    }

    public static String convertCurrency(String amount, Currency fromCurrency, Currency toCurrency, int priceType, int action) {
        // Null inputs give the empty string, equal currencies return the amount untouched, and an
        // amount that does not parse is returned as given.
        if (amount == null || fromCurrency == null || toCurrency == null) return "";
        if (fromCurrency.getCurrency().equals(toCurrency.getCurrency())) return amount;
        double amountDouble;
        try {
            amountDouble = Double.valueOf(amount);
        } catch (Exception ex) {
            return amount;
        }
        // priceType selects the rate list, action 0 uses the buying and 1 the selling rate
        double priceFrom, priceTo;
        // The rate strings are parsed outside any try, so a null or malformed rate throws to the
        // caller. A priceType and action pair not listed here sets both prices to 0.
        if (priceType == 0 && action == 0) {
            priceFrom = Double.valueOf(fromCurrency.getNbrm());
            priceTo = Double.valueOf(toCurrency.getNbrm());
        } else if (priceType == 0 && action == 1) {
            priceFrom = Double.valueOf(fromCurrency.getNbrm());
            priceTo = Double.valueOf(toCurrency.getNbrm());
        } else if (priceType == 1 && action == 0) {
            priceFrom = Double.valueOf(fromCurrency.getKm_kupoven());
            priceTo = Double.valueOf(toCurrency.getKm_kupoven());
        } else if (priceType == 1 && action == 1) {
            priceFrom = Double.valueOf(fromCurrency.getKm_prodazen());
            priceTo = Double.valueOf(toCurrency.getKm_prodazen());
        } else if (priceType == 2 && action == 0) {
            priceFrom = Double.valueOf(fromCurrency.getKd_kupoven());
            priceTo = Double.valueOf(toCurrency.getKd_kupoven());
        } else if (priceType == 2 && action == 1) {
            priceFrom = Double.valueOf(fromCurrency.getKd_prodazen());
            priceTo = Double.valueOf(toCurrency.getKd_prodazen());
        } else {
            priceFrom = 0;
            priceTo = 0;
        }
        try {
            // Each rate is divided by its Ed value, and the amount is multiplied by from-rate over
            // to-rate. With from-rate 61.5, to-rate 55 and both Ed values 1, an amount of 100
            // becomes about 111.82. Double division by zero does not throw, so the catch is
            // reached only when an Ed value fails to parse.
            return String.valueOf(((priceFrom / Double.valueOf(fromCurrency.getEd())) / (priceTo / Double.valueOf(toCurrency.getEd()))) * amountDouble);
        } catch (Exception e) {
            return "";
        }
    }

    // - TOKENS
    
    public static String sha1Hash(String toHash) {

        // Hashes the UTF-8 bytes of the input with SHA-1 and formats the 20 digest bytes in order.
        // If anything throws, null is returned, and getDeviceId passes that result on unchanged.
        String hash = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = toHash.getBytes("UTF-8");
            digest.update(bytes, 0, bytes.length);
            bytes = digest.digest();

            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("", b));
            }
            hash = builder.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return hash;
    }

    public static String getDeviceId() {

        String deviceId;

        // Combines the ANDROID_ID setting, the telephony device id and Build.SERIAL, each treated
        // as empty when null or unreadable, and hashes the concatenation. -1 is returned only when
        // something outside the inner tries fails.
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) MyApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE));

            String serial = "";
            try {
                serial = Build.SERIAL;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String androidId = "";
            try {
                androidId = Settings.Secure.getString(MyApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            deviceId = "";
            try {
                // Reading the telephony id can throw when the phone permission is missing or the
                // device has no telephony, so this read is isolated.
                deviceId = telephonyManager.getDeviceId().toString();
            } catch (Exception e) {
                // the device id is not readable, the other parts are used alone
            }

            // The result feeds getPrivateKey. If any of the three parts changes, for example after
            // a permission change, the derived key changes and passwords stored earlier no longer
            // decrypt.
            deviceId = sha1Hash((androidId == null ? "" : androidId) + (deviceId != null ? deviceId : "") + (serial == null ? "" : serial));
        } catch (Exception ex) {
            ex.printStackTrace();
            deviceId = "-1";
        }
        return deviceId;
    }

    private static byte[] getPrivateKey(String PIN, byte[] salt) throws Exception {
        // Derives a 256-bit AES key with PBKDF2-HMAC-SHA1 over 1000 iterations, from the PIN
        // followed by getDeviceId, using the given salt. The same PIN, device and salt always give
        // the same key.
        int pswdIterations = 1000;
        int keySize = 256;
        byte[] saltBytes = salt;
        PIN = PIN + getDeviceId();
        byte[] PINBytes = PIN.getBytes("UTF-8");
        char[] PINChars = new char[PINBytes.length];
        // Each UTF-8 byte is cast to a char, so bytes above 127 become sign-extended char values.
        // Changing this conversion, the iteration count or the key size changes every derived key
        // and makes stored passwords unreadable.
        for (int i = 0; i < PINBytes.length; i++) PINChars[i] = (char) PINBytes[i];
        PBEKeySpec spec = new PBEKeySpec(PINChars, saltBytes, pswdIterations, keySize);
        SecretKeyFactory key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        SecretKey secretKey = key.generateSecret(spec);
        SecretKeySpec secret = new SecretKeySpec(secretKey.getEncoded(), "AES");
        return secret.getEncoded();
    }

    private static byte[] getCrypt(byte[] plainText, String PIN, byte[] IV, byte[] salt, int encryptOrDecrypt) throws Exception {
        // Uses AES in CBC mode with ISO 10126 padding. IV must be 16 bytes, and encryptOrDecrypt
        // is Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE. Every call re-runs the key derivation, so
        // each one costs 1000 PBKDF2 iterations.
        IvParameterSpec iv = new IvParameterSpec(IV);
        SecretKeySpec skeySpec = new SecretKeySpec(getPrivateKey(PIN, salt), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/ISO10126Padding");
        cipher.init(encryptOrDecrypt, skeySpec, iv);
        byte[] crypt = cipher.doFinal(plainText);
        return crypt;
    }

    public static String getDecryptedPassword(String PIN, String encryptedPass) {
        // Reads the IV and salt that writeEncryptedPassword stored under the keys ending in i and
        // s, so only a ciphertext from the most recent write decrypts. A missing entry, a wrong
        // PIN or any decryption error is logged and gives null.
        try {
            String encodedPass = encryptedPass;
            String encodedIV = getObjectFromStorage("STB_current_usernamei").toString();
            String encodedSalt = getObjectFromStorage("STB_current_usernames").toString();
            byte[] cryptedBytes = Base64.decode(encodedPass, Base64.DEFAULT);
            byte[] ivBytes = Base64.decode(encodedIV, Base64.DEFAULT);
            byte[] saltBytes = Base64.decode(encodedSalt, Base64.DEFAULT);
            byte[] decryptedBytes = getCrypt(cryptedBytes, PIN, ivBytes, saltBytes, Cipher.DECRYPT_MODE);
            String decryptedString = new String(decryptedBytes, "UTF-8");
            // The decrypted text is encrypted and decrypted once more with the same key and IV and
            // must come back identical; otherwise an exception is thrown and null is returned.
            byte[] encryptedBytes = getCrypt(decryptedString.getBytes(), PIN, ivBytes, saltBytes, Cipher.ENCRYPT_MODE);
            byte[] decryptedBytes1 = getCrypt(encryptedBytes, PIN, ivBytes, saltBytes, Cipher.DECRYPT_MODE);
            String decryptedString1 = new String(decryptedBytes1, "UTF-8");
            if (!decryptedString1.equals(decryptedString)) throw new Exception("Invalid decryption");
            return decryptedString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean writeEncryptedPassword(String PIN, String username, String password) {
        // Each call draws a fresh random 16-byte IV and salt, so the same password and PIN give a
        // different ciphertext every time.
        try {
            byte[] iv;
            byte[] salt;
            SecureRandom random = new SecureRandom();
            iv = new byte[16];
            random.nextBytes(iv);
            salt = new byte[16];
            random.nextBytes(salt);

            byte[] ciphertext = getCrypt(password.getBytes(), PIN, iv, salt, Cipher.ENCRYPT_MODE);

            String encodedCiphertext = Base64.encodeToString(ciphertext, Base64.DEFAULT);
            String encodedIV = Base64.encodeToString(iv, Base64.DEFAULT);
            String encodedSalt = Base64.encodeToString(salt, Base64.DEFAULT);

            // The three entries must be written together: the username and Base64 ciphertext pair,
            // then the IV, then the salt. getDecryptedPassword needs all three from the same call,
            // while hasPin checks only the first.
            String[] usernamePass = new String[]{username, encodedCiphertext};

            saveObjectToStorage(usernamePass, "STB_current_username");
            saveObjectToStorage(encodedIV, "STB_current_usernamei");
            saveObjectToStorage(encodedSalt, "STB_current_usernames");

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasPin() {
        // Checks only for a file, in the app's files directory, named after the key that holds the
        // username and ciphertext pair.
        File file = new File(MyApp.getInstance().getFilesDir(), "STB_current_username");
        return file.exists();
    }

    public static String readEncryptedPassword() {
        // Index 0 is the username and index 1 the Base64 ciphertext, as written by
        // writeEncryptedPassword. Call this only after hasPin has returned true.
        String[] userPass = (String[]) getObjectFromStorage("STB_current_username");
        return userPass[1];
    }

    public static boolean destroyPin() {
        try {
            // Removes the files for the three credential keys. File.delete signals failure by
            // returning false, which is ignored here, and deactivateSP then clears the SP state as
            // well.
            File f1 = MyApp.getInstance().getFilesDir();
            File f2;
            File f3;
            File f4;
            f2 = new File(f1, "STB_current_username");
            f2.delete();
            f3 = new File(f1, "STB_current_usernamei");
            f3.delete();
            f4 = new File(f1, "STB_current_usernames");
            f4.delete();

            Api.deactivateSP();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String[] getLoginInfo() {
        // Decodes the Basic auth header currently held by MyApp.
        return Api.getLoginInfo(MyApp.getInstance().getMbankingAuthHeader());
    }

    public static String[] getLoginInfo(String authHeader) {
        // A null header gives two empty strings. A header whose decoded text has no colon makes
        // substring throw, which also ends in two empty strings.
        if (authHeader == null) return new String[]{"", ""};
        try {
            String[] loginInfo = new String[2];
            String usernamePass = authHeader;
            usernamePass = usernamePass.replace("Basic ", "");
            usernamePass = new String(Base64.decode(usernamePass, Base64.NO_WRAP));
            // The split is at the first colon, so the username cannot contain a colon but the
            // password can. A header built from user and a:b decodes back to user and a:b.
            int index = usernamePass.indexOf(':');
            loginInfo[0] = usernamePass.substring(0, index);
            loginInfo[1] = usernamePass.substring(index + 1, usernamePass.length());
            return loginInfo;
        } catch (Exception e) {
        }
        return new String[]{"", ""};
    }

    // - MBANKING


    public static void destroyMbankingLoginInfo() {
        // Resets the login flags and the cached banking objects held by MyApp, then runs the
        // selection, additional, payment, product, transaction and template helpers. The auth
        // header and the session timer are not touched here; logout and destroyUserSession handle
        // those.
        MyApp.getInstance().setLoggedIn(false);
        MyApp.getInstance().setDemo(false);
        MyApp.getInstance().setMbankingUsername("");
        MyApp.getInstance().setDefaultAccount(null);
        MyApp.getInstance().setPayableAccounts(null);
        MyApp.getInstance().setFirstTimeUserLogedIn(false);
        MyApp.getInstance().setMyProducts(null);
        MyApp.getInstance().setAdminUsersTopsi(null);
        destroyMbankingSelectedAccountInfo();
        destroyMbankingAdditionalInfo();
        destroyMbankingPaymentInfo();
        destroyMbankingSelectedMyProductInfo();
        destroyMbankingSelectedTransactionDetailsInfo();
        destroyMbankingSelectedTemplatesInfo();
    }

    /**
     * Each destroyMbanking helper nulls one group of MyApp fields, so screens that read those
     * fields must handle null after a logout.
     */
    public static void destroyMbankingSelectedAccountInfo() {
        MyApp.getInstance().setAccount(null);
    }

    public static void destroyMbankingAdditionalInfo() {
        MyApp.getInstance().setPurposeCodes(null);
        MyApp.getInstance().setBanks(null);
    }

    public static void destroyMbankingPaymentInfo() {
        MyApp.getInstance().setPayment(null);
    }

    public static void destroyMbankingSelectedMyProductInfo() {
        MyApp.getInstance().setSelectedMyProduct(null);
    }

    public static void destroyMbankingSelectedTransactionDetailsInfo() {
        MyApp.getInstance().setSelectedTransactionDetails(null);
    }

    public static void destroyMbankingSelectedTemplatesInfo() {
        MyApp.getInstance().setSelectedTemplates(null);
        MyApp.getInstance().setSelectedTemplatesHeader(null);
    }

    public static String getMbankingAuthHeader(String username, String password) {
        // NO_WRAP keeps the Base64 text on one line; the DEFAULT flag would add a line break,
        // which does not belong in an HTTP header value. The bytes come from the platform default
        // charset, which getLoginInfo also uses when decoding.
        return "Basic " + Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
    }

    public static void logout(Context context) {
        // Clears login info, user info, feature data, the auth header and the session id before
        // bringing MainActivity to the front. CLEAR_TOP together with SINGLE_TOP reuses an
        // existing MainActivity and finishes the activities above it.
        destroyMbankingLoginInfo();
        MyApp.getInstance().setUserInfo(null);
        MyApp.getInstance().setVisaDirectAliasResult(null);
        MyApp.getInstance().setFeaturesData(null);
        MyApp.getInstance().setMbankingAuthHeader(null);
        MyApp.getInstance().setSessionId(null);
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void logoutAfterError() {
        // Only notifies the observers with the MainActivity class name; clearing state is left to
        // whichever code handles that notification.
        MyApp.getInstance().getObserverable().triggerObservers(9002000, "" + MainActivity.class);
    }

    public static void initUserSession(int sessionTimeoutInMinutes) {
        // Disable old session
        MyApp.getInstance().getSessionHandler().removeCallbacksAndMessages(null);
        // The line above drops every pending callback and message on the session handler, not only
        // an earlier timeout. The session copy of the auth header is then taken, so it matches the
        // header current when the session starts.
        MyApp.getInstance().setSessionMbankingAuthHeader(MyApp.getInstance().getMbankingAuthHeader());
        // New session
        long timeoutMs = ((long) sessionTimeoutInMinutes) * 60 * 1000;
        // The minutes are widened to long before multiplying, so large values cannot overflow int.
        // Five minutes give 300000 ms, and the expiry time is set that many milliseconds after
        // now.
        MyApp.getInstance().setSessionExpiryTime(System.currentTimeMillis() + timeoutMs);
        // When the delay elapses, the logout flag is set before destroyUserSession runs, and then
        // observers are notified. Calling initUserSession again before then cancels this callback
        // and starts a new delay.
        MyApp.getInstance().getSessionHandler().postDelayed(() -> {
            MyApp.getInstance().setSessionFinishedLogout(true);
            Api.destroyUserSession();
            MyApp.getInstance().getObserverable().triggerObservers(12600, MainActivity.class.toString());
        }, timeoutMs);
    }

    public static void triggerUnauthorized() {
        // Resets the session-finished flag and tears down the session first, then clears login
        // info. If an auth header existed, observers are notified at once when isAppRunning is
        // true; otherwise the flag is set so the logout can happen later.
        MyApp.getInstance().setSessionFinishedLogout(false);
        Api.destroyUserSession();
        if (MyApp.getInstance().getMbankingAuthHeader() != null && !MyApp.getInstance().getMbankingAuthHeader().equals("")) {
            Api.showToast(MyApp.getInstance().getString(R.string.alert_mbanking_sesijata_zavrsi));
            // destroy login info
            Api.destroyMbankingLoginInfo();
            if (MyApp.getInstance().isAppRunning()) {
                // logout
                MyApp.getInstance().getObserverable().triggerObservers(12600, MainActivity.class.toString());
            } else {
                // mark the session as finished for a later logout
                MyApp.getInstance().setSessionFinishedLogout(true);
            }
        } else {
            Api.showToast(MyApp.getInstance().getString(R.string.alert_mbanking_sesijata_zavrsi));
            // destroy login info
            Api.destroyMbankingLoginInfo();
        }

    }

    public static void renewUserSession() {
        try {
            // Restarts the timeout with the session length from the last authenticate response. If
            // that response or its timeout value is missing, nothing changes.
            if (MyApp.getInstance().getAuthenticateResponse() != null && MyApp.getInstance().getAuthenticateResponse().getSessionTimeoutInMinutes() != null) {
                Api.initUserSession(MyApp.getInstance().getAuthenticateResponse().getSessionTimeoutInMinutes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void triggerDestroyUserSession(int errorCode, HttpURLConnection connection) {
        try {
            // The whole request URL must equal the base URL exactly. A request to any other
            // address, including other paths under the base, never ends the session here.
            String url = connection.getURL().toString();
            boolean isMbankingUrl = (url != null && !url.isEmpty() && Objects.equals(url, MyApp.getInstance().getBaseUrl()));
            // Responses with these error codes do not end the session. 8200 is excluded only while
            // the authenticate response reports a first login.
            boolean isIncorrectUsernameOrPassword = errorCode == 8065 || errorCode == 8060 || errorCode == 41000 || (errorCode == 8200 && MyApp.getInstance().getAuthenticateResponse() != null && MyApp.getInstance().getAuthenticateResponse().isFirstLogin());
            if (isMbankingUrl && !isIncorrectUsernameOrPassword) {
                Api.triggerUnauthorized();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void destroyUserSession() {

        try {
            // The getGibSdk session id is blanked in its own try, so a failure there does not stop
            // the timer and header cleanup below.
            MyApp.getInstance().getGibSdk().setSessionId("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cancels the pending timeout and clears the session header and the expiry time. Login
        // data in MyApp stays until destroyMbankingLoginInfo runs.
        MyApp.getInstance().getSessionHandler().removeCallbacksAndMessages(null);
        MyApp.getInstance().setSessionMbankingAuthHeader(null);
        MyApp.getInstance().setSessionExpiryTime(0L);
    }

    public static void addAccountType(Account account) {
        // Merges the account's type data into the MyApp map keyed by account number, reusing an
        // existing entry when there is one, and persists the whole map on every call. The map must
        // already exist; a null map throws.
        Map<String, AccountType> accounts = MyApp.getInstance().getAllAccounts();
        AccountType accountType;
        String accountNumber = account.getAccountNumber();
        if (accounts.containsKey(accountNumber)) accountType = accounts.get(accountNumber);
        else accountType = new AccountType();
        accountType.setAccountNumber(accountNumber);
        accountType.setAccountTypeDescription(account.getAccountTypeDescription());
        accountType.setAccountTypeId(account.getAccountTypeId());
        accountType.setCategory(account.getAccountCategory());
        accountType.setCurrency(account.getCurrency());
        accountType.setPayments(account.getPayments());
        accounts.put(accountNumber, accountType);
        saveAccountTypes();
    }

    public static boolean refreshAccountType(Account account) {
        // Builds a fresh entry that takes the type id, currency and payments from the given
        // account but keeps the number, description and category of the stored entry. Returns
        // false, without saving, when that number is not cached.
        Map<String, AccountType> accounts = MyApp.getInstance().getAllAccounts();
        if (accounts == null || !accounts.containsKey(account.getAccountNumber())) return false;
        AccountType fullAccount = accounts.get(account.getAccountNumber());
        AccountType accountType = new AccountType();
        accountType.setAccountTypeId(account.getAccountTypeId());
        accountType.setCurrency(account.getCurrency());
        accountType.setPayments(account.getPayments());
        accountType.setAccountNumber(fullAccount.getAccountNumber());
        accountType.setAccountTypeDescription(fullAccount.getAccountTypeDescription());
        accountType.setCategory(fullAccount.getCategory());
        accounts.remove(account.getAccountNumber());
        accounts.put(account.getAccountNumber(), accountType);
        MyApp.getInstance().setAllAccounts(accounts);
        saveAccountTypes();
        return true;
    }

    public static boolean setAccountType(Account account) {
        // Copies the cached type data onto the account object itself. False means nothing is
        // cached for that number, and the account is left untouched.
        Map<String, AccountType> accounts = MyApp.getInstance().getAllAccounts();
        if (accounts == null || !accounts.containsKey(account.getAccountNumber())) return false;
        if (accounts == null) return false;
        AccountType accountType = accounts.get(account.getAccountNumber());
        account.setAccountTypeDescription(accountType.getAccountTypeDescription());
        account.setAccountTypeId(accountType.getAccountTypeId());
        account.setCurrency(accountType.getCurrency());
        account.setAccountCategory(accountType.getCategory());
        account.setPayments(accountType.getPayments());
        return true;
    }

    public static void saveAccountTypes() {
        // Only the values are saved, as a list under STB_all_accounts; each AccountType carries
        // its own account number.
        Map<String, AccountType> accounts = MyApp.getInstance().getAllAccounts();
        if (accounts == null) return;
        List<AccountType> toSave = new ArrayList<>();
        for (AccountType accountType : accounts.values()) toSave.add(accountType);
        saveObjectToStorage(toSave, "STB_all_accounts");
    }

    public static Account getAccount(String accountNumber) {
        // Searches the accounts in order for an exact account number. A null account list or a
        // null number throws inside the try, which is swallowed, so null means either not found or
        // no data.
        try {
            for (Account account : MyApp.getInstance().getAccounts()) {
                if (account.getAccountNumber().equals(accountNumber))
                    return account;
            }
        } catch (Exception ex) {
        }
        return null;
    }

    public static String getTransactionCategoryName(String key) {
        // Returns the localized other label for a null, empty or unknown key. The transaction
        // categories map must be loaded, because a null map throws.
        String result = MyApp.getInstance().getString(R.string.other);
        if (key != null && !key.equals("")) {
            Map<String, String> transactionCategories = MyApp.getInstance().getTransactionCategories();
            if (transactionCategories.containsKey(key))
                result = transactionCategories.get(key);
        }
        return result;
    }

    public static String getTransactionCategoryColor(String categoryName) {
        // Names are matched against the current locale's string resources, so the name must be in
        // the language the app is showing; unmatched names get the fallback.
        if (categoryName.equals(MyApp.getInstance().getString(R.string.bill_payments)))
            return "";
        if (categoryName.equals(MyApp.getInstance().getString(R.string.food_drink)))
            return "";
        if (categoryName.equals(MyApp.getInstance().getString(R.string.travel_entertainment_services)))
            return "";
        if (categoryName.equals(MyApp.getInstance().getString(R.string.petrol_stations)))
            return "";
        if (categoryName.equals(MyApp.getInstance().getString(R.string.cash)))
            return "";
        if (categoryName.equals(MyApp.getInstance().getString(R.string.stores_shoppingmalls_clothing)))
            return "";
        return "";
    }

    public static int getTransactionCategoryImage(String categoryName) {
        // Uses the same localized names as the colour lookup; any name that does not match gets
        // the other-category drawable.
        if (categoryName.equals(MyApp.getInstance().getString(R.string.bill_payments)))
            return R.drawable.mcc_cat_billpayment;
        if (categoryName.equals(MyApp.getInstance().getString(R.string.food_drink)))
            return R.drawable.mcc_cat_food;
        if (categoryName.equals(MyApp.getInstance().getString(R.string.travel_entertainment_services)))
            return R.drawable.mcc_cat_travel;
        if (categoryName.equals(MyApp.getInstance().getString(R.string.petrol_stations)))
            return R.drawable.mcc_cat_petrol;
        if (categoryName.equals(MyApp.getInstance().getString(R.string.cash)))
            return R.drawable.mcc_cat_cash;
        if (categoryName.equals(MyApp.getInstance().getString(R.string.stores_shoppingmalls_clothing)))
            return R.drawable.mcc_cat_shopping;
        return R.drawable.mcc_cat_other;
    }

    public static boolean validateLongAccount(String accountNumber) {
        // Only numbers starting with 200 are checked; all others pass. A checked number must be 15
        // characters long and survive a round trip through longToShortAccount and
        // shortToLongAccount, which recomputes its two control digits. 200123456789083 passes and
        // 200123456789084 fails.
        boolean isLongAccount = accountNumber.startsWith("200");
        if (!isLongAccount) return true;
        accountNumber = accountNumber.trim();
        if (accountNumber.length() != 15) return false;
        if (!shortToLongAccount(longToShortAccount(accountNumber, true)).equals(accountNumber))
            return false;
        return true;
    }

    public static String longToShortAccount(String accountNumber, boolean validate) {
        accountNumber = accountNumber.trim();
        // Characters 3 to 12 are the ten digits between the 200 prefix and the two control digits.
        // Without validation, a string shorter than 13 characters makes substring throw.
        if (validate && accountNumber.length() != 15) return "-1";
        String shortAccountId = accountNumber.substring(3, 13);
        return shortAccountId;
    }

    public static String shortToLongAccount(String shortAccountId) {
        shortAccountId = shortAccountId.trim();
        boolean valid;
        String longAccountNumber;
        // Only exactly ten characters are accepted; other lengths return -1, and non-digits make
        // Long.parseLong throw.
        if (shortAccountId.length() != 10) {
            valid = false;
            longAccountNumber = "";
        } else {
            valid = true;
            shortAccountId = "200" + shortAccountId;
            // The 200 prefix, the ten digits and 00 are read as one number, and the control is 98
            // minus its remainder mod 97, so the full number is always congruent to 1 mod 97. The
            // control lies between 2 and 98 and fits the two zeros without a carry. For
            // 1234567890, 200123456789000 mod 97 is 15, the control is 83, and the result is
            // 200123456789083.
            long modularSum = Long.parseLong(shortAccountId + "00");
            long controlNumber = 98 - modularSum % 97;
            // the control number fills the two trailing zeros
            longAccountNumber = String.valueOf(modularSum + controlNumber);
        }
        return valid ? longAccountNumber : "-1";
    }

    public static String getBank(String accountNumber) {
        // The first three digits are the bank code, looked up in the cached bank list. A number
        // that is not 15 characters, or a code not in the list, gives the empty string, and a null
        // bank list throws.
        if (accountNumber.length() != 15) return "";
        String bankCode = accountNumber.substring(0, 3);
        for (Bank bank : MyApp.getInstance().getBanks()) {
            if (bank.getBankCode().equals(bankCode)) return bank.getBankName();
        }
        return "";
    }

    public static String getPurpose(String purposeCode) {
        // Searches the cached purpose codes in order. The empty string means no match, and a null
        // list throws.
        for (POPurpuseCode purpuseCode : MyApp.getInstance().getPurposeCodes()) {
            purpuseCode.getPoPurposeCode();
            if (purpuseCode.getPoPurposeCode().equals(purposeCode))
                return purpuseCode.getPoPurpose();
        }
        return "";
    }

    public static String getStatusText(String statusId) {
        // Maps status ids 0 to 12 to localized labels. Any other id gives the empty string, and a
        // null id throws.
        if (statusId.equals("0")) return MyApp.getInstance().getString(R.string.open);
        if (statusId.equals("1")) return MyApp.getInstance().getString(R.string.forsign);
        if (statusId.equals("2")) return MyApp.getInstance().getString(R.string.signedforsend);
        if (statusId.equals("3")) return MyApp.getInstance().getString(R.string.forsend);
        if (statusId.equals("4")) return MyApp.getInstance().getString(R.string.processing1);
        if (statusId.equals("5")) return MyApp.getInstance().getString(R.string.processing2);
        if (statusId.equals("6")) return MyApp.getInstance().getString(R.string.processing3);
        if (statusId.equals("7")) return MyApp.getInstance().getString(R.string.completed);
        if (statusId.equals("8")) return MyApp.getInstance().getString(R.string.failed);
        if (statusId.equals("9")) return MyApp.getInstance().getString(R.string.callinbank);
        if (statusId.equals("10")) return MyApp.getInstance().getString(R.string.importedopen);
        if (statusId.equals("11")) return MyApp.getInstance().getString(R.string.paymentacceptedinbackoffice);
        if (statusId.equals("12")) return MyApp.getInstance().getString(R.string.paymentrefusedfrombackoffice);
        return "";
    }

    public static void showAlert(final Context context, String title, final String text, String okButton, final Runnable onOkClicked) {
        // Shows no cancel button, because the overload adds one only for a non-empty label.
        showAlert(context, title, text, okButton, onOkClicked, "");
    }


    public static void showAlert(final Context context, String title, final String text, String okButton, final Runnable onOkClicked, String cancelButton) {
        // context must be an Activity, because the dialog is shown through runOnUiThread. An empty
        // title leaves the dialog untitled, and a null title throws.
        final AlertDialog alert = new AlertDialog.Builder(context).create();
        if (!title.equals("")) alert.setTitle(title);
        alert.setMessage(text);
        alert.setButton(AlertDialog.BUTTON_POSITIVE, okButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // When a callback is given, only the callback runs; without one, the dialog is
                // dismissed explicitly.
                if (onOkClicked != null) {
                    onOkClicked.run();
                    return;
                }
                alert.dismiss();
            }
        });
        if (!cancelButton.equals("")) {
            alert.setButton(AlertDialog.BUTTON_NEGATIVE, cancelButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alert.dismiss();
                }
            });
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alert.show();
            }
        });
    }

    public static void saveBitmap(String path, Bitmap bmp) {
        // Writes the bitmap as PNG, creating the file if needed. PNG is lossless, so the quality
        // value 100 has no effect. Errors are only logged, so callers cannot tell whether the file
        // was written.
        File imageFile = new File(path);
        try {
            imageFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(imageFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAndengineScreen(final Context context, final String path, final String filename, final Scene mScene, final int captureWidth, final int captureHeight, final BaseGameActivity activity, String mailIntentChooserTitle, final String subject, final String text, final String to) {
        // Same as the next overload, with no callback to run after the capture.
        return getAndengineScreen(context, path, filename, mScene, captureWidth, captureHeight, activity, mailIntentChooserTitle, subject, text, to, null);
    }

    public static String getAndengineScreen(final Context context, final String path, final String filename, final Scene mScene, final int captureWidth, final int captureHeight, final BaseGameActivity activity, String mailIntentChooserTitle, final String subject, final String text, final String to, final Runnable run) {
        // Attaches a ScreenCapture entity to the scene and asks it to write a PNG named after
        // filename, an underscore and a suffix from addMyTimeStampToString. The capture is
        // asynchronous: the returned path is known at once, but the file exists only after
        // onScreenCaptured.
        final ScreenCapture mScreenCapture = new ScreenCapture();
        mScene.attachChild(mScreenCapture);
        final String screenShotPath = path + Api.addMyTimeStampToString(filename + "_", ".png");
        mScreenCapture.capture(captureWidth, captureHeight, screenShotPath, new ScreenCapture.IScreenCaptureCallback() {
            @Override
            public void onScreenCaptured(final String pFilePath) {
                // The optional callback runs first, on both success and failure. On success the
                // user must confirm before the mail with the PNG attached is sent.
                if (run != null) run.run();
                showAlert(context, "", text, context.getString(R.string.ok), new Runnable() {
                    @Override
                    public void run() {
                        DalviTix.sendMailWithAttachment(to, subject, text, pFilePath, "image/png", activity);

                    }
                }, context.getString(R.string.otkazi));
            }

            @Override
            public void onScreenCaptureFailed(final String pFilePath, final Exception e) {
                if (run != null) run.run();
                // The failure message fills the {location} and {address} placeholders with the
                // intended file path and the recipient.
                String err = context.getString(R.string.bee_failed_mail_alert_message).replace("{location}", screenShotPath).replace("{address}", to);
                showAlert(context, "", err, context.getString(R.string.ok), null);
            }
        });
        return screenShotPath;
    }

    public static String getAndengineScreen(final Scene mScene, final String path, final String filename, final int captureWidth, final int captureHeight, final BaseGameActivity activity, final String subject,
                                            final String text, final String to, final Runnable run) {
        // Captures a single scene by routing through the two-scene overload with no parent.
        return getAndengineScreen(null, mScene, path, filename, captureWidth, captureHeight, activity, subject, text, to, run);
    }

    public static String getAndengineScreen(final Scene mScene1, final Scene mScene2, final String path,
                                            final String filename, final int captureWidth, final int captureHeight, final BaseGameActivity activity,
                                            final String subject, final String text, final String to, final Runnable run) {
        // When a parent scene is given, mScene2 becomes its child scene before the capture entity
        // is attached to mScene2.
        if (mScene1 != null) mScene1.setChildScene(mScene2);
        final ScreenCapture scr = new ScreenCapture();
        mScene2.attachChild(scr);
        final String out = path + Api.addMyTimeStampToString(filename + "_", ".png");
        scr.capture(captureWidth, captureHeight, out, new ScreenCapture.IScreenCaptureCallback() {
            @Override
            public void onScreenCaptured(final String pFilePath) {
                // Cleanup, the callback and the mail are queued with runOnUpdateThread, so the
                // scene graph changes on the engine's update thread. Unlike the first overload, no
                // confirmation dialog is shown.
                activity.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        scr.detachSelf();
                        scr.dispose();
                        if (run != null) run.run();
                        DalviTix.sendMailWithAttachment(to, subject, text, pFilePath, "image/png", activity);
                    }
                });
            }

            @Override
            public void onScreenCaptureFailed(final String pFilePath, final Exception e) {
                // On failure, the capture entity and mScene2 are both detached and disposed, so
                // mScene2 cannot be reused afterwards.
                scr.detachSelf();
                scr.dispose();
                mScene2.detachSelf();
                mScene2.dispose();
            }
        });
        return out;
    }

    public static String getLocationGoogleAnalyticsScreen(String type) {
        // Maps location type codes 1 to 5 to fixed analytics screen names; any other code gives
        // the empty string.
        if (type.equals("3")) return "Filijali";
        else if (type.equals("1")) return "Biznis centri";
        else if (type.equals("4")) return "Plakjanje na rati";
        else if (type.equals("5"))
            return "Internet prodazni mesta";
        else if (type.equals("2")) return "Bankomati";
        return "";
    }

    public static boolean isAbove28Years(String embg) {
        String full = "";
        String day = "";
        String month = "";
        String year = "";
        try {
            // The first seven characters are read as two digits of day, two of month and the last
            // three digits of the year, with a 1 put in front, so year digits 985 become 1985.
            // Input shorter than seven characters counts as above 28 years.
            full = embg.substring(0, 7);
            day = full.substring(0, 2);
            month = full.substring(2, 4);
            year = full.substring(4);
        } catch (Exception ex) {
            full = null;
        }
        String dateStr = day + "." + month + ".1" + year;
        // The birth date is shifted by 28 years through formatDateString and passed to expired;
        // the result is true when expired reports that date as passed.
        if (full == null
                || Api.expired(Api.formatDateString(dateStr, "dd.MM.yyyy", "dd.MM.yyyy", new int[][]{{Calendar.YEAR, 28}}), "dd.MM.yyyy")
            )
            return true;
        return false;
    }

    public static final String md5(final String s) {
        try {
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            // Each digest byte is masked to the range 0 to 255, turned into hex and left-padded to
            // two digits, so 0x0A becomes 0a. An unknown algorithm name is logged and gives the
            // empty string.
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String encodeHmac256(String secret, String data) throws Exception {
        // Computes HMAC-SHA256 over the UTF-8 data, keyed with the UTF-8 secret; the 32-byte
        // result goes through byteArrayToHex. Any failure is thrown to the caller.
        Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
        SecretKeySpec secret_key = new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256");
        sha256_HMAC.init(secret_key);
        String hash = byteArrayToHex(sha256_HMAC.doFinal(data.getBytes("UTF-8")));
        return hash;
    }

    public static String byteArrayToHex(byte[] a) {
        // The builder is sized for two characters per byte, and masking with 0xff passes each byte
        // as a value from 0 to 255 rather than as a negative number.
        StringBuilder sb = new StringBuilder(a.length * 2);
        for (byte b : a) {
            sb.append(String.format("", b & 0xff));
        }
        return sb.toString();
    }

    public static void insertPaymentsInMap(LinkedHashMap<String, List<SPPaymentRequest>> map, SPPaymentRequest payment) {
        // Groups a request under a day label. dateCreated is reformatted to dd.MM.yyyy, and the
        // label is the day, the month name from month_names and the year; month 03 picks
        // month_names[2]. A date that cannot be split leaves the label empty.
        String datum = Api.getDateInCommonFormat(payment.getDateCreated().replace("", " "), "yyyy-MM-dd HH:mm:ss");
        String key = "";
        try {
            String[] monthsNames = MyApp.getInstance().getResources().getStringArray(R.array.month_names);
            String[] parts = datum.split("[.]");
            key = parts[0].trim() + " " + monthsNames[Integer.valueOf(parts[1].trim()) - 1] + " " + parts[2];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Requests from today and yesterday get the localized today and yesterday labels instead;
        // all others keep the dated label.
        if (datum.equals(Api.getTodaysDateStringInCommonFormat()))
            key = getString(R.string.today);
        else if (!Api.isOlderThanOneDay(datum))
            key = getString(R.string.yesterday);
        List<SPPaymentRequest> list;
        // New labels are appended to the LinkedHashMap, so groups appear in the order of their
        // first inserted payment. Callers must insert payments already sorted to get sorted
        // groups.
        if (!map.containsKey(key)) {
            list = new ArrayList<>();
            map.put(key, list);
        } else list = map.get(key);
        list.add(payment);
    }

    public static void insertCompletedPaymentInMap(LinkedHashMap<String, List<SPPayment>> map, SPPayment payment) {
        // Groups completed payments the same way as insertPaymentsInMap, with the same labels and
        // ordering rules.
        String datum = Api.getDateInCommonFormat(payment.getDateCreated().replace("", " "), "yyyy-MM-dd HH:mm:ss");
        String key = "";
        try {
            String[] monthsNames = MyApp.getInstance().getResources().getStringArray(R.array.month_names);
            String[] parts = datum.split("[.]");
            key = parts[0].trim() + " " + monthsNames[Integer.valueOf(parts[1].trim()) - 1] + " " + parts[2];
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (datum.equals(Api.getTodaysDateStringInCommonFormat()))
            key = getString(R.string.today);
        else if (!Api.isOlderThanOneDay(datum))
            key = getString(R.string.yesterday);
        List<SPPayment> list;
        if (!map.containsKey(key)) {
            list = new ArrayList<>();
            map.put(key, list);
        } else list = map.get(key);
        list.add(payment);
    }

    public static int calculateBadgeSP(List<SPPaymentRequest> payments) {
        // Counts requests whose status is 0 or 1. A null list gives 0, and a request with a null
        // status throws.
        if (payments == null) return 0;
        int count = 0;
        for (SPPaymentRequest payment : payments) {
            if (payment.getStatus().equals("0") || payment.getStatus().equals("1")) {
                count++;
            }
        }
        return count;
    }

    public static void setSPPictureProfile(SPUser toUser, ImageView image, ImageView imageEdge, TextView textView, String text) {
        try {
            // Uses the first picture source available. First comes the Facebook profile picture,
            // loaded by ImageLoader with memory and disk caching; then the contact image URI; then
            // the no-image mask with initials taken from text or, when text is null, from the
            // user's name. Errors are logged and leave the views as they were at that point.
            if (toUser.getFacebookId() != null) {
                String link = "https://graph.facebook.com/" + toUser.getFacebookId() + "/picture?type=square&width=500&height=500";
                ImageLoader.getInstance().displayImage(link, image, new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build());
                imageEdge.setImageDrawable(getDrawable(R.drawable.sp_profile_mask));
            } else if (toUser.getImgContact() != null) {
                imageEdge.setImageDrawable(getDrawable(R.drawable.sp_profile_mask));
                image.setImageURI(Uri.parse(toUser.getImgContact()));
            } else {
                imageEdge.setImageDrawable(getDrawable(R.drawable.sp_profile_mask_no_image));
                if (text != null)
                    textView.setText(Api.getInitialsFromName(text));
                else textView.setText(Api.getInitialsFromName(toUser.getName()));
                textView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setSPPicture(ImageView imageEdge, ImageView image, BlueTextView textView, SPUser user, String status) {
        setSPPicture(imageEdge, image, textView, user, status, false);
    }

    public static void setSPPicture(ImageView imageEdge, ImageView image, BlueTextView textView, SPUser user, String status, boolean isSPAddMoneyRequest) {
        // The initials stay hidden unless a branch below needs them, and a null status is treated
        // as 0.
        textView.setVisibility(View.GONE);
        if (status == null) status = "0";
        // A shared-bill money request shows only the share-bill icon and hides the edge view.
        if (isSPAddMoneyRequest) {
            image.setImageDrawable(getDrawable(R.drawable.sp_contactlist_share_bill));
            imageEdge.setVisibility(View.GONE);
            return;
        }
        imageEdge.setVisibility(View.VISIBLE);
        int drawable = -1;
        Map<String, ContactUser> map = MyApp.getInstance().getSpSavedUserContacts();
        // Saved contacts come from MyApp when loaded, otherwise from storage under the key for the
        // current customer code. The phone is normalized with beautifyNumber both for the check
        // and for the lookup below, so the keys match.
        if (map == null) map = (Map<String, ContactUser>) Api.getObjectFromStorage("STB_sp_contacts_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());
        boolean imgContactExists = user.getPhone() != null && !user.getPhone().trim().equals("") && map != null && map.containsKey(Api.beautifyNumber(user.getPhone()));
        if (user.getFacebookId() != null) {
            String link = "https://graph.facebook.com/" + user.getFacebookId() + "/picture?type=square&width=230&height=230";
            ImageLoader.getInstance().displayImage(link, image, new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build());
            // Status 0 or 1 picks the unread variant of each edge drawable; any other status picks
            // the read variant.
            if (status.equals("0") || status.equals("1"))
                drawable = R.drawable.sp_contactlist_fb;
            else drawable = R.drawable.sp_contactlist_fb_request_readed;
        } else if (imgContactExists) {
            String imgContact = map.get(Api.beautifyNumber(user.getPhone())).getImage();
            if (imgContact != null) {
                image.setImageURI(Uri.parse(imgContact));
                if (status.equals("0") || status.equals("1"))
                    drawable = R.drawable.sp_contactlist;
                else drawable = R.drawable.sp_contactlist_request_readed;
            } else {
                if (status.equals("0") || status.equals("1"))
                    drawable = R.drawable.sp_contactlist_noimage;
                else drawable = R.drawable.sp_contactlist_noimage_request_readed;
                textView.setText(Api.getInitialsFromName(user.getName()));
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            if (status.equals("0") || status.equals("1"))
                drawable = R.drawable.sp_contactlist_noimage;
            else drawable = R.drawable.sp_contactlist_noimage_request_readed;
            textView.setText(Api.getInitialsFromName(user.getName()));
            textView.setVisibility(View.VISIBLE);
        }

        // Every branch above assigns a drawable, so on this path the edge image is always
        // replaced.
        if (drawable != -1)
            imageEdge.setImageDrawable(getDrawable(drawable));
    }

    public static String getInitialsFromName(String name) {
        // Hyphens are removed first, and the result is split on single spaces. The first letters
        // of the first two words become the initials, and a one-word name gives one letter. An
        // empty word, from a leading or doubled space, makes substring throw, and the empty string
        // is returned.
        name = name.replace("-", "");
        name = name.replace(" - ", " ");
        String InitialsString = "";

        try {
            String[] splittedName = name.split(" ");
            if (splittedName.length > 2) {
                InitialsString = splittedName[0].substring(0, 1).toUpperCase() + splittedName[1].substring(0, 1).toUpperCase();
            } else if (splittedName.length == 2) {
                InitialsString = splittedName[0].substring(0, 1).toUpperCase() + splittedName[1].substring(0, 1).toUpperCase();
            } else if (splittedName.length == 1) {
                InitialsString = splittedName[0].substring(0, 1).toUpperCase();
            }
        } catch (Exception e) {
        }

        return InitialsString;
    }

    public static void savePinFingerprintCredentials(String resultData, String key) {
        // Does nothing unless fingerprint hardware with an enrolled fingerprint is present.
        // Otherwise a new Keystore key encrypts the UTF-8 data, and the ciphertext and the IV
        // chosen by the cipher are stored Base64-encoded in the SharedPreferences file named by
        // key, under password and encryptionIv.
        if (!hasFingerprint()) return;
        try {
            SecretKey defaultKey = createKey();
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, defaultKey);
            // The cipher generates the IV during init. It must be stored, because decrypting with
            // this CBC key needs the same IV.
            byte[] iv = cipher.getIV();
            // Encrypt the text
            byte[] encrypted = cipher.doFinal(resultData.getBytes("UTF-8"));

            encrypted = Base64.encode(encrypted, 0);
            iv = Base64.encode(iv, 0);

            SharedPreferences.Editor editor = MyApp.getInstance().getApplicationContext().getSharedPreferences(key, Context.MODE_PRIVATE).edit();
            editor.putString("password", new String(encrypted));
            editor.putString("encryptionIv", new String(iv));
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static SecretKey createKey() {

        if (!hasFingerprint()) return null;
        try {
            // Generates an AES key for CBC with PKCS7 padding, without user authentication, under
            // the fixed alias keyFingerprint in the Android Keystore. Generating again under the
            // same alias replaces the earlier key, so data encrypted with the old key no longer
            // decrypts.
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyGenerator.init(
                    new KeyGenParameterSpec.Builder("keyFingerprint",
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setUserAuthenticationRequired(false)
                            .setUserAuthenticationValidityDurationSeconds(30)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .build());
            return keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | NoSuchProviderException
                | InvalidAlgorithmParameterException e) {
            // Only these three checked exceptions are wrapped; they surface as a RuntimeException,
            // which savePinFingerprintCredentials catches along with everything else.
            throw new RuntimeException("Failed to create a symmetric key", e);
        }
    }

    public static boolean hasFingerprint() {
        // True only when FingerprintManager is present, reports hardware and has at least one
        // enrolled fingerprint. Any exception, such as a missing service, counts as no
        // fingerprint.
        try {
            FingerprintManager fpm = ((FingerprintManager) MyApp.getInstance().getSystemService(Context.FINGERPRINT_SERVICE));
            if (!fpm.isHardwareDetected()) {
                return false;
            }
            if (!fpm.hasEnrolledFingerprints()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static String beautifyName(String name) {
        // Every word is lowercased and then capitalized, and a space follows each word, including
        // the last, so ab CD becomes Ab Cd with a trailing space. Empty words from doubled spaces
        // throw in substring and are appended as they are.
        String[] parts = name.toLowerCase().split(" ");
        name = "";
        for (int i = 0; i < parts.length; ++i) {
            try {
                name += parts[i].substring(0, 1).toUpperCase() + parts[i].substring(1).toLowerCase() + " ";
            } catch (Exception e) {
                name += parts[i] + " ";
            }
        }
        return name;
    }

    public static String phoneAddNull(String phone) {
        // A null or blank number gives null. Otherwise a 0 is put in front and the number is
        // wrapped in parentheses, so 70123456 becomes (070123456).
        if (phone == null || phone.trim().equals("")) return null;
        return "(0" + phone + ")";
    }

    public static <K extends Comparable, V extends Comparable> LinkedHashMap<String, SPUser> sortSPUsersByValues(LinkedHashMap<String, SPUser> map) {
        // Sorts the entries by user name in case-sensitive String order and copies them into a new
        // LinkedHashMap, so the returned map iterates in name order and the input map is
        // unchanged. The sort is stable, so equal names keep their earlier order; a null name
        // throws.
        List<Map.Entry<String, SPUser>> entries = new LinkedList<>(map.entrySet());

        Collections.sort(entries, new Comparator<Map.Entry<String, SPUser>>() {
            @Override
            public int compare(Map.Entry<String, SPUser> lhs, Map.Entry<String, SPUser> rhs) {
                K key1 = (K) lhs.getValue().getName();
                K key2 = (K) rhs.getValue().getName();
                return key1.compareTo(key2);
            }
        });

        LinkedHashMap<String, SPUser> sortedMap = new LinkedHashMap<>();
        for (Map.Entry<String, SPUser> entry : entries) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }

    public static void setStatusImageSP(String status, BlueTextView status_image_text, ImageView status_image, int alternate) {

        // The text badge is shown and the image hidden to start. Status 2 (accepted), 3 (declined)
        // and 5 (processing) always get a badge, while 1 (seen) and 0 (sent) get one only when
        // alternate is non-zero. Every other case hides the badge and shows the image only when
        // alternate is non-zero.
        if (status_image != null) status_image.setVisibility(View.GONE);
        status_image_text.setVisibility(View.VISIBLE);

        if (status.equals("2")) {
            status_image_text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sp_request_accept, 0, 0);
            status_image_text.setText(MyApp.getInstance().getString(R.string.accepted_request));
            status_image_text.setTextColor(getColor(R.color.stb_green));
        } else if (status.equals("3")) {
            status_image_text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sp_request_reject, 0, 0);
            status_image_text.setText(MyApp.getInstance().getString(R.string.declined_request));
            status_image_text.setTextColor(getColor(R.color.stb_red));
        } else if (status.equals("1") && alternate != 0) {
            status_image_text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sp_request_pending, 0, 0);
            status_image_text.setText(MyApp.getInstance().getString(R.string.seen_request));
            status_image_text.setTextColor(getColor(R.color.stb_gray4_sp));
        } else if (status.equals("0") && alternate != 0) {
            status_image_text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sp_request_pending, 0, 0);
            status_image_text.setText(MyApp.getInstance().getString(R.string.sent_request));
            status_image_text.setTextColor(getColor(R.color.stb_gray4_sp));
        } else if (status.equals("5")) {
            status_image_text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sp_request_processing, 0, 0);
            status_image_text.setText(MyApp.getInstance().getString(R.string.processing_request));
            status_image_text.setTextColor(getColor(R.color.blue));
        } else {
            if (alternate != 0)
                status_image.setVisibility(View.VISIBLE);
            status_image_text.setVisibility(View.GONE);
        }

    }

    public static void deactivateSP() {
        try {
            // Clears the Facebook access token and blanks the UserId tag in OneSignal before
            // deleting the SP files. An exception in an earlier step skips the later ones.
            AccessToken.setCurrentAccessToken(null);
            OneSignal.sendTag("UserId", "");
           
            Api.deleteSPFiles();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteSPFiles() {
        // Deletes everything, favourites included.
        deleteSPFiles(true);
    }

    public static void deleteSPFiles(boolean deleteFavourites) {
        // In-memory collections are cleared first. The stored copies are then overwritten with
        // null under keys ending in the current customer code, so a null user info throws.
        MyApp.getInstance().setSpUsers(null);
        MyApp.getInstance().setSpSavedUsersFacebook(null);
        MyApp.getInstance().setSpSavedUserContacts(null);
        MyApp.getInstance().setSpAlreadySearchedUsers(null);

        try {
            // If writing null under the all-saved-users key fails, the file with that name is
            // deleted directly instead.
            saveObjectToStorage(null, "STB_sp_all_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());
        } catch (Exception e) {
            // fall back to deleting the file directly
            try {
                File f1 = MyApp.getInstance().getFilesDir();
                File f2 = new File(f1, "STB_sp_all_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());
                f2.delete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        saveObjectToStorage(null, "STB_sp_contacts_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());
        saveObjectToStorage(null, "STB_sp_fb_saved_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());
        // Favourites are kept when deleteFavourites is false.
        if (deleteFavourites)
            saveObjectToStorage(null, "STB_sp_favourite_users_file_" + MyApp.getInstance().getUserInfo().getCustomerCode());
    }

    public static void setStatusColorItemSP(String status, View item_background, TextView item_phone, TextView amount, TextView description) {
        // Status 0 or 1 draws the row in full colour on white; every other status uses the dimmed
        // greys and pink.
        if (status.equals("0") || status.equals("1")) {
            item_background.setBackgroundColor(getColor(com.galtador.d1.core.R.color.white));
            item_phone.setTextColor(getColor(R.color.stb_gray));
            amount.setTextColor(getColor(R.color.stb_pink));
            description.setTextColor(getColor(R.color.stb_gray));
        } else {
            item_background.setBackgroundColor(getColor(R.color.stb_gray3_sp));
            item_phone.setTextColor(getColor(R.color.stb_gray_dim_sp));
            amount.setTextColor(getColor(R.color.stb_pink_dim));
            description.setTextColor(getColor(R.color.stb_gray_dim_sp));
        }
    }

    public static String removeEmojis(String message) {
        try {
            // The text is encoded to UTF-8 and decoded back, then every match of the pattern is
            // removed. A result that is blank afterwards becomes 0, and an error returns the text
            // as far as it had been processed.
            byte[] utf8Bytes = message.getBytes("UTF-8");
            message = new String(utf8Bytes, "UTF-8");
            Pattern unicodeOutliers = Pattern.compile("");
            Matcher unicodeOutlierMatcher = unicodeOutliers.matcher(message);
            while (unicodeOutlierMatcher.find()) {
                message = message.replace(unicodeOutlierMatcher.group(), "");
            }
            if (message.trim().equals("")) message = "0";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return message;
    }

    public static boolean hasSoftwareToken() {
        String ordString = null;
        try {
            ordString = SoftwareTokenHelper.getSoftwareTokenIdFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean hasEnrolledTokens = false;
        try {
            // True only when the software token id file yields a non-empty string and the OATH
            // token manager lists at least one token. A failure in either lookup gives false.
            OathService os = OathService.create(OtpModule.create());
            if (os.getTokenManager().getTokenNames().size() != 0 && ordString != null && !ordString.equals(""))
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasEnrolledTokens;
    }

    public static boolean hasSoftwareTokenFingerprint() {
        try {
            // Looks up the selected token with the app's fingerprint data. Returns true only when
            // biometric fingerprint mode 2 is configured, supported and active for that token; any
            // exception gives false.
            AuthenticationModule m = AuthenticationModule.create();
            OathService os = OathService.create(OtpModule.create());
            byte[] tokenData = FakeAppData.getCustomFingerprintData();
            String selectedToken = FakeUi.selectTokenName(os);
            OathToken token = os.getTokenManager().getToken(selectedToken, tokenData);
            BioFingerprintAuthService bfas = BioFingerprintAuthService.create(m);
            BioFingerprintAuthMode bio_fingerprint_mode_2 = bfas.getAuthMode_2();
            if (bfas.isConfigured() && bfas.isSupported() && token.isAuthModeActive(bio_fingerprint_mode_2)) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean shouldActivateSoftwareToken() {
        String ordString = null;
        try {
            ordString = SoftwareTokenHelper.getSoftwareTokenNewIdFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True only when the new id file yields a non-empty string; a failed read is logged and
        // gives false.
        if (ordString != null && !ordString.equals("")) return true;
        return false;
    }

    public static boolean isPalindrome(String str) {
        // The empty string counts as a palindrome, and null throws.
        if (str.equals(new StringBuilder(str).reverse().toString())) return true;
        return false;
    }

    public static boolean isConsecutiveNumbers(String str) {
        try {
            char[] charArray = str.toCharArray();
            int counter = 0;
            // Each pair of neighbouring characters must differ by exactly one character code, in
            // either direction, and the direction may change along the way. 1234, 4321 and 1212
            // pass, and 1357 fails. Strings of zero or one character pass.
            for (int i = 0; i < charArray.length - 1; i++) {
                counter = charArray[i];
                char current = charArray[i + 1];
                if (counter + 1 == current) continue;
                if (counter - 1 == current) continue;
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    public static boolean allCharactersSame(String s) {
        // The empty string and single characters count as all the same; 7777 passes and 7778
        // fails.
        int n = s.length();
        for (int i = 1; i < n; i++)
            if (s.charAt(i) != s.charAt(0))
                return false;
        return true;
    }

    public static void sendUserInfoToFraudProtection() {
        UserInfoData userInfoData = MyApp.getInstance().getUserInfo();
        try {
            // A new random UUID becomes the session id both in MyApp and in the getGibSdk session,
            // and the user id is sent along with it. A failure after the first step leaves the new
            // id in MyApp without the SDK having received it.
            String sessionId = UUID.randomUUID().toString();
            MyApp.getInstance().setSessionId(sessionId);
            MyApp.getInstance().getGibSdk().setAttribute("user_id", userInfoData.getUserId());
            MyApp.getInstance().getGibSdk().setSessionId(sessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendGoogleAnalyticsScreen(String value) {
        // analytics tracking is disabled
    }

    public static void sendGoogleAnalyticsEvent(String value) {
        // analytics tracking is disabled
    }
    public static String beautifyNumberInternational(String number) {
        // The call is qualified with the superclass name because an unqualified call here would
        // resolve to this same static method and recurse.
        return DalviTix.beautifyNumberInternational(number);
    }

}
