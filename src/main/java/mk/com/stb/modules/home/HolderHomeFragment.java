/*
 * Runs the home screen's outer frame: a language spinner, a notifications button with an
 * unread-count badge, and links to the news, legal-notice and contact screens. setupLayout reads
 * the stored language index and builds the spinner, with a header row first and then one row per
 * language. It selects that stored row and posts two runnables so the badge is placed after
 * layout. Choosing a language saves and applies the locale, and any choice after the initial one
 * restarts MainActivity. The badge count is recomputed from the app-wide notification list on
 * setup, on observer message 12700 and when service 6000 finishes, and rebind reloads texts and
 * images for the current locale.
 */
package mk.com.stb.modules.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.adapters.spinner_adapters.BlueImageSpinnerAdapter;
import com.dalvitix.fragments.BlueMasterHolderFragment;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.models.Notification;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules._web.CommonWebActivity;
import mk.com.stb.modules.contact.ContactActivity;
import mk.com.stb.modules.news.NewsActivity;
import mk.com.stb.modules.notifications.NotificationsActivity;

public class HolderHomeFragment extends BlueMasterHolderFragment implements Constants, ServiceTaskConstants, ModulesConstants {
    private ImageButton btnLanguage;
    private BlueImageSpinnerAdapter languagesAdapter;
    private Spinner spinLanguages;

    private SharedPreferences sharedPreferences;
    private ImageView imgLogo;

    private ImageButton btnNotifications;
    private TextView lblNotificationsCount;
    /**
     * Counts calls to positionNotificationBedge from the two posted runnables; the margins are
     * applied only on the second call, when both runnables have run.
     */
    private int bedgeRunCount = 0;

    private TextView btnNews;
    private TextView btnLegalNotice;
    private TextView btnContact;

    /**
     * Stays false until the first non-header spinner selection; that first one comes from the
     * setSelection in setupLayout, so it only sets this flag instead of restarting the activity.
     */
    private boolean notFirstTime = false;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_holder_home;
    }

    @Override
    protected void setupLayout(View v) {
        super.setupLayout(v);
        // Reset on every layout setup so a recreated view again waits for both runnables and again
        // treats its initial spinner selection as the first.
        notFirstTime = false;
        bedgeRunCount = 0;

        sharedPreferences = getActivity().getSharedPreferences("application_preferences", Context.MODE_PRIVATE);
        // The stored value is read as a spinner position, and position 0 is the header row. The
        // default "1" therefore selects the first language.
        int languageIndex = Integer.valueOf(sharedPreferences.getString("language_index", "1"));

        // language
        btnLanguage = (ImageButton) v.findViewById(R.id.btnLanguage);
        spinLanguages = (Spinner) v.findViewById(R.id.spinLanguages);
        setupLanguagesAdapter();
        // Must follow setupLanguagesAdapter, because the index refers to adapter positions, header
        // included.
        spinLanguages.setSelection(languageIndex);

        imgLogo = (ImageView) v.findViewById(R.id.logo);

        btnNotifications = (ImageButton) v.findViewById(R.id.btnNotifications);
        lblNotificationsCount = (TextView) v.findViewById(R.id.lblNotificationsCount);

        btnNews = (TextView) v.findViewById(R.id.btnNews);
        btnLegalNotice = (TextView) v.findViewById(R.id.btnLegalNotice);
        btnContact = (TextView) v.findViewById(R.id.btnContact);

        // the count badge is positioned once both views have been laid out
        btnNotifications.post(new Runnable() {
            @Override
            public void run() {
                positionNotificationBedge();
            }
        });

        // Whichever of the two posted runnables runs second triggers the actual positioning.
        lblNotificationsCount.post(new Runnable() {
            @Override
            public void run() {
                positionNotificationBedge();
            }
        });

        updateNotifications();
    }

    /**
     * Pulls the badge up and left over the button with negative margins, which needs the button's
     * measured height. If the height is 120px and dpsToPixels(7) returns 21, topMargin becomes
     * -99.
     */
    private void positionNotificationBedge() {
        bedgeRunCount++;

        // Acts only on exactly the second call; any later call returns too, so the margins are set
        // once per setupLayout.
        if(bedgeRunCount != 2){
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lblNotificationsCount.getLayoutParams();
        layoutParams.topMargin = -btnNotifications.getMeasuredHeight() + Api.dpsToPixels(7);
        layoutParams.leftMargin = -btnNotifications.getPaddingRight() - Api.dpsToPixels(10);

        lblNotificationsCount.setLayoutParams(layoutParams);
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
        btnNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.sendGoogleAnalyticsScreen("Izvestuvanja");

                Intent intent = new Intent(getActivity(), NotificationsActivity.class);
                startActivity(intent);
            }
        });

        btnLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The language image button just opens the spinner's dropdown.
                spinLanguages.performClick();
            }
        });

        spinLanguages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header row; it changes nothing and leaves notFirstTime
                // untouched.
                if (position == 0) {
                    return;
                }

                String[] languagesCodes = getResources().getStringArray(R.array.languges_codes);
                // Arrays have no header, so position 2 maps to entry 1. The saved code is read
                // back in setupLayout as a spinner position, so languges_codes entries must be
                // numeric positions.
                String languageIndex = languagesCodes[position - 1];

                String[] languageList = getResources().getStringArray(R.array.languges_locale);
                String languageLocale = languageList[position - 1];
                ( (BlueMasterActivity)getActivity()).setLanguage(languageLocale);

                // The locale goes to the activity, the app singleton and the resources before
                // anything is saved.
                MyApp.getInstance().setLanguageLocale(languageLocale);
                Api.setLanguage(getResources(), languageLocale);
                Log.d("sll calledFrom", "HolderHomeFragment: " + languageLocale);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("language_index", languageIndex);
                editor.putString("language_locale", languageLocale);

                // commit writes synchronously, so both values are stored before the activity may
                // be finished below.
                editor.commit();

                if(notFirstTime){
                    // Starts MainActivity with clear-top and new-task flags and finishes this
                    // activity, so the screens come up again under the new locale.
                    Intent intent = new Intent(MyApp.getInstance().getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    getActivity().finish();
                }else{
                    notFirstTime = true;
                }

                // Broadcasts message 1100 with this class's name as sender, whether or not the
                // activity was restarted.
                MyApp.getInstance().getObserverable().triggerObservers(1100, getClass().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.sendGoogleAnalyticsScreen("Novosti");

                Intent intent = new Intent(getActivity(), NewsActivity.class);
                startActivity(intent);
            }
        });

        btnLegalNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.sendGoogleAnalyticsScreen("Pravna Napomena");
                CommonWebActivity.startActivity(getActivity(), getString(R.string.pravana_napomena), true, getString(R.string.pravna_napomena_url));
            }
        });

        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.sendGoogleAnalyticsScreen("Kontakt");

                Intent intent = new Intent(getActivity(), ContactActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Each row's flag drawable is looked up by name from languges_flags at the same index. That
     * array needs at least as many entries as languges; an unknown name yields resource id 0.
     */
    private void setupLanguagesAdapter() {
        String[] languages = getResources().getStringArray(R.array.languges);
        String[] languagesFlags = getResources().getStringArray(R.array.languges_flags);

        languagesAdapter = new BlueImageSpinnerAdapter(getActivity(), R.layout.spinner_item_image);
        languagesAdapter.insertHeader(getString(R.string.language));

        for (int i = 0; i < languages.length; i++) {
            languagesAdapter.insertItem(languages[i], getResources().getIdentifier(languagesFlags[i], "drawable", getActivity().getPackageName()));
        }

        spinLanguages.setAdapter(languagesAdapter);
    }

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
        // The base navigatedTo receives HomeFragment's class.
        navigatedTo(HomeFragment.class);
    }

    /**
     * Only unread notifications count: 3 unread out of 5 shows "3". A count of zero clears the
     * text and sets GONE, so the badge takes no space.
     */
    private void updateNotifications() {
        List<Notification> notifications = MyApp.getInstance().getNotifications();

        int count = 0;
        for (Notification notification : notifications) {
            if (notification.isUnread()) {
                count++;
            }
        }

        if (count == 0) {
            lblNotificationsCount.setText("");
            lblNotificationsCount.setVisibility(View.GONE);
            return;
        }

        lblNotificationsCount.setText(count + "");
        lblNotificationsCount.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isObserver() {
        return true;
    }

    @Override
    public void onUpdate(Object[] tag, int message, String sender, Observable observable, Object data) {
        super.onUpdate(tag, message, sender, observable, data);

        // 12700 asks observers to refresh the badge from the shared notification list.
        if (message == 12700) {
            updateNotifications();
        }
    }

    @Override
    public void serviceTastkFinished(int serviceCode, List<?> responseData, Object[] errorMessage, boolean popBackStack, boolean settings, HttpURLConnection connection) {
        super.serviceTastkFinished(serviceCode, responseData, errorMessage, popBackStack, settings, connection);

        // Service 6000 returns notifications. They replace the app-wide list, the badge is
        // recounted, and 12710 is then broadcast.
        if (serviceCode == 6000) {
            MyApp.getInstance().setNotifications((List<Notification>) responseData);
            updateNotifications();
            MyApp.getInstance().getObserverable().triggerObservers(12710, "");
        }
    }

    @Override
    protected void rebind() {
        super.rebind();

        // The icon's drawable name comes from the lang_resource string, so it follows the current
        // locale.
        Drawable drawable =  Api.getDrawable(getResources().getIdentifier(getString(R.string.lang_resource), "drawable", getActivity().getPackageName()));
        btnLanguage.setImageDrawable(drawable);

        // Row 0 is the header inserted by setupLanguagesAdapter; its text is replaced in place.
        languagesAdapter.dataSource.get(0).value = getString(R.string.language);

        imgLogo.setImageDrawable(Api.getDrawable(R.drawable.home_logo_top));

        btnNews.setText(getString(R.string.novosti));
        btnLegalNotice.setText(getString(R.string.pravana_napomena2));
        btnContact.setText(getString(R.string.kontakt));
    }

}
