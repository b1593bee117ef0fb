/*
 * Composite date picker that, on first attach, fills its ViewStub children with a DatePicker
 * layout, taken from the date_picker_layout attribute or a bundled default, and with an optional
 * LinearLayout for buttons. Callers then configure it, usually in one initialize call. Most
 * settings are posted, so they run after the stubs are inflated. Month names and hidden fields are
 * changed by reflection on the DatePicker's private delegate. Each added button sends its action
 * code, the caller id, this picker and the current date in dateFormatTo to the app-wide
 * observable.
 */
package com.dalvitix.api.controls;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvitix.BlueApp;
import com.dalvitix.R;
import com.dalvitix.api.DalviTix;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BlueDatePicker extends RelativeLayout {
    /**
     * Codes accepted by setInvisibleFields; any other value is ignored.
     */
    public static final int DAY = 0;
    public static final int MONTH = 1;
    public static final int YEAR = 2;

    protected DatePicker datePicker;
    protected LinearLayout buttons;

    protected String callerId;
    protected String value;
    /**
     * Pattern setDate parses incoming text with; dateFormatTo is the pattern getDate converts its
     * result into.
     */
    protected String dateFormatFrom;
    protected String dateFormatTo;

    private TypedArray my_attrs;
    private int datePickerResource;
    /**
     * Guards setupLayout so a later attach, for example after moving to another parent, does not
     * look again for stubs that were already inflated.
     */
    private boolean initialized = false;


    public BlueDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BlueDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public BlueDatePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        my_attrs = context.obtainStyledAttributes(attrs, R.styleable.blue_attrs);
        datePickerResource = my_attrs.getResourceId(R.styleable.blue_attrs_date_picker_layout , R.layout.blue_layout_datepicker);
        my_attrs.recycle();
    }

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        if(initialized){
            return;
        }
        setupLayout();
        initialized=true;
    }


    protected void setupLayout(){
        //setup datepicker
        setupDatePicker();
        //setup buttons
        setupButtons();
    }

    protected void setupDatePicker(){
        // The layout must hold a datepickerContainer stub and the inflated root must be a
        // DatePicker, as neither is checked here.
        ViewStub datePickerViewStub = (ViewStub)findViewById(R.id.datepickerContainer);
        datePickerViewStub.setLayoutResource(datePickerResource);
        datePicker = (DatePicker)datePickerViewStub.inflate();
    }
    protected void setupButtons(){
        ViewStub buttonViewStub = (ViewStub)findViewById(R.id.buttonContainer);
        // Unlike the picker, the button row is optional; without its stub, buttons stays null and
        // addButton does nothing.
        if(buttonViewStub==null){
            return;
        }

        buttonViewStub.setLayoutResource(R.layout.blue_layout_linear_container);
        buttons = (LinearLayout) buttonViewStub.inflate();
    }



    /**
     * A null array or title, or a titleLayout of -1, skips that setting; the steps after the three
     * plain setters are posted, so this may be called before the view is attached.
     */
    public void initialize(String callerId, String dateFormatFrom, String dateFormatTo, String[] monthNames, int[] invisibleFieldCodes, String title, int titleLayout, String[] buttonTexts, int[] buttonLayoutArray, int[] buttonCodesArray){
        //setCallerId
        setCallerId(callerId);
        //date format from
        setDateFormatFrom(dateFormatFrom);
        //date format to
        setDateFormatTo(dateFormatTo);
        //monthnames
        if(monthNames!=null){
            setMonthNames(monthNames);
        }
        //InvisibleFields
        if(invisibleFieldCodes!=null){
            setInvisibleFields(invisibleFieldCodes);
        }
        //Title
        if(title!=null && titleLayout!=-1){
            setTitle(title, titleLayout);
        }
        //addButtons
        if(buttonTexts!=null && buttonCodesArray!=null && buttonLayoutArray!=null){
            // The loop runs over buttonTexts, so the code and layout arrays must be at least as
            // long; three texts need three codes and three layouts.
            for(int i=0; i<buttonTexts.length; i++){
                addButton(buttonCodesArray[i], buttonTexts[i], buttonLayoutArray[i]);
            }
        }

    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public void setDateFormatFrom(String dateFormatFrom) {
        this.dateFormatFrom = dateFormatFrom;
    }

    public void setDateFormatTo(String dateFormatTo) {
        this.dateFormatTo = dateFormatTo;
    }

    public void setMonthNames(final String[] names){

        post(new Runnable() {
            @Override
            public void run() {
                //change monthnames
                Field field;

                try {
                    // Reaches the DatePicker's private delegate; if any field named here is
                    // missing, the exception is caught and printed and the later steps are
                    // skipped.
                    field = DatePicker.class.getDeclaredField("mDelegate");
                    field.setAccessible(true);
                    Object mDatePicker = field.get(datePicker);

                    field = mDatePicker.getClass().getDeclaredField("mMonthSpinner");
                    field.setAccessible(true);
                    ((NumberPicker) field.get(mDatePicker)).setDisplayedValues(names);
                    // Both the spinner's displayed values and the delegate's mShortMonths are
                    // replaced with names, which are taken in calendar order with January first.
                    field = mDatePicker.getClass().getDeclaredField("mShortMonths");
                    field.setAccessible(true);
                    field.set(mDatePicker, names);
                } catch(Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }
    public void setInvisibleFields(final int[] invisibleFieldCodes){
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    Field field = DatePicker.class.getDeclaredField("mDelegate");
                    field.setAccessible(true);
                    Object mDatePicker = field.get(datePicker);

                    // Each code hides one spinner with GONE, so the remaining spinners close up; a
                    // repeated code hides the same spinner again.
                    for(int code: invisibleFieldCodes){
                        if(code==DAY){
                            setFieldVisibility("mDaySpinner", mDatePicker, View.GONE);
                        }else if(code==MONTH){
                            setFieldVisibility("mMonthSpinner", mDatePicker, View.GONE);
                        }else if(code==YEAR){
                            setFieldVisibility("mYearSpinner", mDatePicker, View.GONE);
                        }
                    }
                }
                catch(Exception  e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void addButton(final int actionCode, final String text, final int layout){
        //the button is only added if there is a button container
        post(new Runnable() {
            @Override
            public void run() {
                // A null buttons means no button stub was found during setup, so the button is
                // dropped.
                if(buttons==null){
                    return;
                }

                // Inflating with buttons as parent, without attaching, gives the button
                // LinearLayout params for the cast below; the layout's root must be a Button.
                Button button = (Button)LayoutInflater.from(getContext()).inflate(layout, buttons, false);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)button.getLayoutParams();
                // Zero width with weight 1 makes the buttons share the row equally; three buttons
                // each get a third, less their 10-pixel right margins.
                layoutParams.width=0;
                layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.weight=1;
                layoutParams.rightMargin = 10;
                button.setLayoutParams(layoutParams);
                if(text!=null){
                    button.setText(text);
                }

                //set click listener
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getDate is called at click time, so observers get the date shown when
                        // the button is pressed, formatted with dateFormatTo.
                        BlueApp.getInstance().getObserverable().triggerObservers(actionCode, callerId, BlueDatePicker.this, getDate());
                    }
                });

                buttons.addView(button);

            }
        });

    }

    /**
     * Set Title using the default title layout
     * @param title
     */
    public void setTitle(String title){
        setTitle(title, R.layout.blue_layout_common_text_view);
    }
    public void setTitle(final String title, final int titleLayout){
        post(new Runnable() {
            @Override
            public void run() {
                // A ViewStub removes itself from the layout when inflated; when the lookup returns
                // null the title is left unchanged.
                ViewStub viewStub = (ViewStub)findViewById(R.id.titleContainer);
                if(viewStub==null){
                    return;
                }

                viewStub.setLayoutResource(titleLayout);
                TextView titleText = (TextView) viewStub.inflate();
                titleText.setText(title);
            }
        });

    }

    public void setDate(final String date){
        post(new Runnable() {
            @Override
            public void run() {
                try{
                    // Parsing uses dateFormatFrom with the default locale; text that does not
                    // match makes parse throw, which is caught and printed, and the picker keeps
                    // its date.
                    Date dt = new SimpleDateFormat(dateFormatFrom).parse(date);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(dt);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    // Calendar months are zero-based, as updateDate expects, so a March date gives
                    // month 2.
                    int month = cal.get(Calendar.MONTH);
                    int year = cal.get(Calendar.YEAR);
                    //update datePickerValue
                    datePicker.updateDate(year, month, day);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    private void setFieldVisibility(String fieldString, Object mDatePicker, int visibility){
        try{
            Field theField = mDatePicker.getClass().getDeclaredField(fieldString);
            theField.setAccessible(true);
            ((View) theField.get(mDatePicker)).setVisibility(visibility);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    public String getDate(){

        // Builds an unpadded day.month.year string, adding 1 to the zero-based month; day 5 with
        // month index 2 gives 5.3. followed by the year.
        String date = String.valueOf(datePicker.getDayOfMonth())+"."+String.valueOf(datePicker.getMonth()+1)+"."+String.valueOf(datePicker.getYear());

        // The fixed pattern dd.MM.yyyy describes the string just built; DalviTix.formatDateString
        // rewrites it into dateFormatTo.
        date = DalviTix.formatDateString(date, "dd.MM.yyyy", dateFormatTo);

        return date;
    }

    /**
     * The picker's context must be an Activity, or the cast throws.
     */
    public void closeActivity(){
        ((Activity)getContext()).finish();
    }

}
