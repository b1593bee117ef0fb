/*
 * Shows the bank's contact channels as a fixed list and opens the matching phone, web, mail or
 * social app when a row is tapped. setupLayout fills the adapter, and setupEvents then attaches
 * the click handler to that same adapter, so setupLayout must run first. Each row's action code
 * picks a branch. Social rows try the native app first and fall back to CommonWebActivity when the
 * app is missing or the launch throws. The last tapped row is kept in detail so that a later
 * permission callback in onUpdate can still place the call.
 */
package mk.com.stb.modules.contact;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.fragments.BlueMasterContentFragment;
import com.dalvitix.models.BlueListItem;

import java.util.List;
import java.util.Observable;

import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.ContactAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.models.PoiDetail;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules._web.CommonWebActivity;

public class ContactFragment extends BlueMasterContentFragment implements ModulesConstants, ServiceTaskConstants {

    private ListView lvContact;
    /**
     * Last clicked row, written in onItemClick and read again by onUpdate once the call permission
     * result arrives.
     */
    private PoiDetail detail;

    private ContactAdapter adapter;

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);

        // lvCommon has to exist in the library layout returned by getViewLayout.
        lvContact = (ListView) view.findViewById(R.id.lvCommon);
        adapter = new ContactAdapter();
        adapter.setView(lvContact);

        // Rows are added in this order and shown in it; the middle argument is the action code
        // that onItemClick switches on, and rows with codes 0 (address) and 2 (fax) have no
        // branch, so tapping them does nothing.
        adapter.insertItem(new PoiDetail("+00000000000", 1, R.drawable.kontaktcentar), 4);
        adapter.insertItem(new PoiDetail(getString(R.string.stb_adresa), 0, R.drawable.table_icon_address), 3);
        adapter.insertItem(new PoiDetail("+ 000 (0)0 0000-000", 2, R.drawable.table_icon_fax), 3);
        adapter.insertItem(new PoiDetail("bank.example", 7, R.drawable.table_icon_web), 3);
        adapter.insertItem(new PoiDetail("contact@bank.example", 3, R.drawable.table_icon_email), 3);
        adapter.insertItem(new PoiDetail("Facebook", 8, R.drawable.table_icon_facebook), 3);
        adapter.insertItem(new PoiDetail("Twitter", 9, R.drawable.table_icon_twitter), 3);
        adapter.insertItem(new PoiDetail("LinkedIn", 10, R.drawable.table_icon_linkedin), 3);
        adapter.insertItem(new PoiDetail("Instagram", 11, R.drawable.table_icon_instagram), 3);
        adapter.insertItem(new PoiDetail("YouTube", 12, R.drawable.table_icon_youtube), 3);

        // Called once after all inserts so the list redraws a single time.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        adapter.setOnItemClickListener(new BlueOnItemClickListener() {
            @Override
            public void onItemClick(int index, BlueListItem itemClicked, View view, IBlueAdapter adapter) {
                // Each row's value is the PoiDetail inserted in setupLayout, so the cast holds for
                // every row.
                detail = (PoiDetail) itemClicked.value;

                if (detail.getAction() == 1) {
                    // The call is placed here only when loadPermission returns 1; otherwise it
                    // waits for the permission result that reaches onUpdate.
                    if (((BlueMasterActivity) getActivity()).loadPermission(new String[]{Manifest.permission.CALL_PHONE}, 1) == 1) {
                        Api.makePhoneCall(detail.getValue(), getActivity());
                    }
                } else if (detail.getAction() == 7) {
                    CommonWebActivity.startActivity(getActivity(), detail.getValue(), true, "https://www.bank.example");
                } else if (detail.getAction() == 3) {
                    Api.sendMail(detail.getValue(), getActivity());
                } else if (detail.getAction() == 8) {
                    // getPackageInfo throws when the Facebook app is not installed, which jumps to
                    // the outer catch and opens the page in CommonWebActivity instead.
                    PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();

                    try {
                        int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
                        // The installed app's versionCode selects the URI form: at or above the
                        // threshold the facewebmodal link is used, below it the page-id link.
                        if (versionCode >= 3002850) { //newer versions of fb app
                            Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                            facebookIntent.setData(Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/examplebank"));
                            // A failure here is also caught by the outer catch, so it too falls
                            // back to the web page.
                            startActivity(facebookIntent);
                        } else { //older versions of fb app
                            try {
                                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                                facebookIntent.setData(Uri.parse("fb://page/000000000000000"));
                                startActivity(facebookIntent);
                            } catch (Exception e) {
                                // In the older-app path a failed launch is only logged and no web
                                // fallback opens.
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        CommonWebActivity.startActivity(getActivity(), detail.getValue(), true, "https://www.facebook.com/examplebank");
                    }
                } else if (detail.getAction() == 10) {
                    try {
                        Intent linkedInIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("linkedin://you"));
                        List<ResolveInfo> matchedIntents = getContext().getPackageManager().queryIntentActivities(linkedInIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        // When no activity resolves the app URI, the intent is swapped for a plain
                        // web URL that any browser can handle.
                        if (matchedIntents.isEmpty())
                            linkedInIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com/company/000000?trk=NUS_CMPY_TWIT"));

                        // The extra is put on whichever intent was kept, app or web.
                        linkedInIntent.putExtra("memberId", 702549);

                        startActivity(linkedInIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonWebActivity.startActivity(getActivity(), detail.getValue(), true, "https://www.linkedin.com/company/000000?trk=NUS_CMPY_TWIT");
                    }
                } else if (detail.getAction() == 12) {
                    try {
                        Intent youtubeIntent = new Intent(Intent.ACTION_VIEW);
                        youtubeIntent.setData(Uri.parse("https://www.youtube.com/user/examplebank"));
                        // Pinning the package makes startActivity throw if the YouTube app is
                        // absent, which sends control to the web fallback.
                        youtubeIntent.setPackage("com.google.android.youtube");
                        startActivity(youtubeIntent);
                    } catch (Exception ex) {
                        CommonWebActivity.startActivity(getActivity(), detail.getValue(), true, "https://www.youtube.com/user/examplebank");
                    }
                } else if (detail.getAction() == 9) {
                    try {
                        PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
                        // Used only as an installed check: it throws when the app is missing,
                        // skipping to the catch.
                        packageManager.getPackageInfo("com.twitter.android", 0);
                        Intent twitter = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=0000000000"));
                        twitter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(twitter);
                    } catch (Exception e) {
                        CommonWebActivity.startActivity(getActivity(), detail.getValue(), true, "https://twitter.com/examplebank");
                    }
                } else if (detail.getAction() == 11) {
                    try {
                        Uri uri = Uri.parse("https://www.instagram.com/examplebank/");
                        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                        // Only ActivityNotFoundException is caught, so it is the sole case that
                        // opens the web fallback.
                        likeIng.setPackage("com.instagram.android");
                        startActivity(likeIng);

                    } catch (ActivityNotFoundException ex) {
                        CommonWebActivity.startActivity(getActivity(), detail.getValue(), true, "https://www.instagram.com/examplebank/");
                    }
                }
            }
        });
    }

    @Override
    public void setHeader(Toolbar header) {
        super.setHeader(header);
        header.setTitle(getString(R.string.kontakt));
    }

    @Override
    public void onUpdate(Object[] params, int updateType, String id, Observable observable, Object data) {
        // Reacts only to update type 1700 addressed to this fragment's activity, matched by the
        // activity's class string.
        if (updateType == 1700 && id.equals(getActivity().getClass().toString())) {
            int[] permissions = ((int[]) params[4]);
            // params[2] is compared with 1, the value passed to loadPermission above. The length
            // check keeps an empty result array from being indexed, and only the first result
            // decides.
            if ((int) params[2] == 1 && permissions.length > 0 && permissions[0] == PackageManager.PERMISSION_GRANTED) {
                Api.makePhoneCall(detail.getValue(), getActivity());
            }
        }
    }

    @Override
    protected int getViewLayout() {
        return com.dalvitix.R.layout.blue_fragment_common_non_refreshable_listview;
    }
}
