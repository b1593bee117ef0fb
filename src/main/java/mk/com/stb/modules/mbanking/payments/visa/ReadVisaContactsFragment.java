/*
 * Reads the device's contacts, sends their phone numbers to the server and shows the numbers it
 * returns in two lists, favourites and all others, with a search box that filters both. onCreate
 * asks for READ_CONTACTS, and either onResume or a pull to refresh starts loadContactsAsync. That
 * method reads contacts on a background thread, filling contactMap with number-to-name pairs, then
 * sends task 61440 from the main thread. serviceTastkFinished passes the returned numbers to
 * populateRecyclerViews, which splits them using the favourites map stored under the customer
 * code. Both adapters share one listener; toggling a favourite writes the stored map and moves the
 * item between the in-memory lists before both are resubmitted.
 */
package mk.com.stb.modules.mbanking.payments.visa;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvitix.api.controls.BlueButton;
import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueMasterContentFragment;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.payments.PaymentConstants;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.mbanking.payments.PaymentActivity;
import mk.com.stb.modules.mbanking.visadirect.VisaDirectParams;
import mk.com.stb.parsers.CheckVisaDirectAliasListParser;

public class ReadVisaContactsFragment extends BlueMasterContentFragment
        implements ServiceTaskConstants, Constants, PaymentConstants, ModulesConstants {

    /**
     * Request code checked in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_READ_CONTACTS = 100;
    /**
     * The customer code is appended to this prefix, so each customer has their own favourites
     * entry in storage.
     */
    private static final String VISA_FAVOURITES_FILE = "visa_favorite_contacts_";

    private SwipeRefreshLayout swipeRefresh;
    private FrameLayout progressOverlay;
    private RecyclerView favoritesRecyclerView, contactRecyclerView;
    private ContactListAdapter favoritesAdapter, allAdapter;

    //mapping from phone ==> displayName
    private final Map<String, String> contactMap = new HashMap<>();
    /**
     * Non-favourite contacts, kept sorted. onResume uses its emptiness to decide whether to load,
     * so a screen where every contact is a favourite, or none matched, loads again on each resume.
     */
    private final List<ContactItem> allContacts = new ArrayList<>();
    private final List<ContactItem> favoriteContacts = new ArrayList<>();

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        favoritesRecyclerView = root.findViewById(R.id.rvFavorites);
        contactRecyclerView   = root.findViewById(R.id.rvAll);
        progressOverlay       = root.findViewById(R.id.progress_overlay);
        swipeRefresh          = root.findViewById(R.id.swipe_refresh);

        BlueButton button_send = root.findViewById(R.id.button_send_money);
        button_send.setOnClickListener(v -> {
            // Without a contact, the payment screen opens with type "10" and no phone; a row tap
            // passes the contact's phone instead.
            VisaDirectParams params = new VisaDirectParams(null, false);
            PaymentActivity.startActivity(getActivity(), "10", params);
        });

        // A pull to refresh passes true, so the swipe spinner shows instead of the overlay.
        swipeRefresh.setOnRefreshListener(() -> loadContactsAsync(true));

        // Search functionality
        BlueEditText searchInput = root.findViewById(R.id.search_edit_text);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence input, int i, int i1, int i2) {
                // Filtering runs on each text change and builds new lists, leaving allContacts and
                // favoriteContacts unchanged.
                filterContacts(input.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        ContactListAdapter.OnContactClickListener listener = new ContactListAdapter.OnContactClickListener() {
            @Override
            public void onContactItemClick(ContactItem contact) {
                VisaDirectParams params = new VisaDirectParams(contact.getPhone(), false);
                PaymentActivity.startActivity(getActivity(), "10", params);
            }

            @Override
            public void onFavoriteToggled(ContactItem contact, boolean isNowFavorite) {
                // update stored favourites file
                addOrRemoveFavourite(contact, isNowFavorite);
                // The stored map is updated first, then the in-memory lists follow. After this,
                // the full lists are submitted, so any active search filter is no longer applied.
                moveBetweenLists(contact, isNowFavorite);

                // Always sort both lists to ensure new entries appear in correct alphabetical order
                Collections.sort(favoriteContacts);
                Collections.sort(allContacts);

                // Submit copies of the lists to ensure DiffUtil correctly identifies changes
                favoritesAdapter.submitList(new ArrayList<>(favoriteContacts));
                allAdapter.submitList(new ArrayList<>(allContacts));

                String msg = isNowFavorite
                        ? getString(R.string.added_to_favorites)
                        : getString(R.string.removed_from_favorites);
                Api.showToast(msg);
            }
        };

        favoritesAdapter = new ContactListAdapter(listener);
        allAdapter       = new ContactListAdapter(listener);
        favoritesRecyclerView.setAdapter(favoritesAdapter);
        contactRecyclerView.setAdapter(allAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A denial only gets logged; loading is left to onResume, which checks the permission
        // again.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.READ_CONTACTS},
                    PERMISSION_REQUEST_READ_CONTACTS);
        }
    }

    @Override
    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        toolbar.setTitle("Visa Direct");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once allContacts has entries, returning to the screen does not read the contacts again.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED && allContacts.isEmpty()) {
            loadContactsAsync(false);
        }
    }

    private void loadContactsAsync(boolean refreshView) {
        setLoading(true, refreshView);
        // Contact reading stays off the main thread; each call creates its own executor.
        Executors.newSingleThreadExecutor().execute(() -> {
            // This runs off the main thread. It reads nothing if the fragment has been detached in
            // the meantime.
            List<String> phones = readContactsInternal();
            // The server call and all view updates happen back on the main thread, and only while
            // the fragment is still attached.
            new Handler(Looper.getMainLooper()).post(() -> {
                // The server call is skipped if the fragment was detached while contacts were
                // being read.
                if (isAdded()) checkVisaDirectAliasList(phones);
            });
        });
    }

    private void setLoading(boolean show, boolean refreshView){
        // With refreshView true, the swipe spinner tracks show and the overlay is hidden when
        // showing. With false, the overlay tracks show, and hiding also stops the spinner.
        if(refreshView){
            swipeRefresh.setRefreshing(show);
            if(show) progressOverlay.setVisibility(View.GONE);
        }
        else{
            progressOverlay.setVisibility(show ? View.VISIBLE : View.GONE);
            if (!show) swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Reads the phone numbers of all contacts that have one,
     * remembering each number's display name in contactMap.
     */
    private List<String> readContactsInternal(){
        // For each contact with a phone, a second query reads its phone rows. A contact with two
        // numbers adds two entries, and a number shared by two contacts appears twice while
        // contactMap keeps the later name. contactMap is never cleared, so pairs from earlier
        // loads remain.
        List<String> phones = new ArrayList<>();
        // Once the fragment is detached, or without the contacts permission, nothing is read and
        // the list comes back empty, as with no cursor below.
        Context context = getContext();
        if (context == null || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) return phones;
        ContentResolver cr = context.getContentResolver();

        // Try-with-resources closes both cursors, including on the early returns and continues.
        try (Cursor cur = cr.query(
                ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null)) {

            if (cur == null) return phones;

            int idIndex = cur.getColumnIndex(ContactsContract.Contacts._ID);
            int nameIndex = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int hasPhoneIndex = cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);

            while (cur.moveToNext()) {
                // Contacts whose HAS_PHONE_NUMBER is 0 are skipped before the per-contact phone
                // query.
                if (cur.getInt(hasPhoneIndex) == 0) continue;

                String id = cur.getString(idIndex);
                String name = cur.getString(nameIndex);

                try (Cursor pCur = cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                        new String[]{id}, null)) {

                    if (pCur == null) continue;

                    int numberIndex = pCur.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER);

                    while (pCur.moveToNext()) {
                        String phone = pCur.getString(numberIndex);
                        if (phone != null && !phone.isEmpty()) {
                            // Numbers are stored in their formatted form, the same form used as
                            // keys in contactMap and the favourites map.
                            String beautified = Api.beautifyNumberInternational(phone);
                            phones.add(beautified);
                            contactMap.put(beautified, name);
                        }
                    }
                }
            }
        }
        return phones;
    }

    private void moveBetweenLists(ContactItem contact, boolean isFav) {
        // Removal finds the entry because the adapter bound this same object, and equals succeeds
        // on identity even after setFavorite changed it; contains stops it from being added twice.
        if (isFav) {
            allContacts.remove(contact);
            if (!favoriteContacts.contains(contact)) favoriteContacts.add(contact);
        } else {
            favoriteContacts.remove(contact);
            if (!allContacts.contains(contact)) allContacts.add(contact);
        }
    }

    private void checkVisaDirectAliasList(List<String> allPhones){
        // The request carries every number read; the reply comes back under task id 61440 in
        // serviceTastkFinished.
        connect(61440, ServiceTaskMethods.checkVisaDirectAliasList(allPhones),
                new BlueResponseTypeXMLModel(new CheckVisaDirectAliasListParser()), true, false, false, true);
    }

    /**
     * Builds two lists: one for favorites, one for all others.
     * Inserts contacts into their lists exactly once.
     * Uses contactMap to get display names.
     * Then sorts each list alphabetically 
     */
    private void populateRecyclerViews(List<String> matchedNumbers){
        //take the Map of favorite contacts stored for this customer
        LinkedHashMap<String, ContactItem> favourites = (LinkedHashMap<String, ContactItem>) Api.getObjectFromStorage(VISA_FAVOURITES_FILE + MyApp.getInstance().getUserInfo().getCustomerCode());

        // The stored favourites map is null when nothing was saved, so every number then goes to
        // allContacts; the cast requires a LinkedHashMap in storage.
        favoriteContacts.clear();
        allContacts.clear();

        List<String> allPhones = matchedNumbers;
        for (String phone : allPhones) {
            boolean isFavorite    = favourites != null && favourites.containsKey(phone);
            // A number with no known name shows the number itself as its name.
            String displayName    = contactMap.getOrDefault(phone, phone);
            // Each item is created with registered false, so the adapter hides the Visa logo on
            // every row built here.
            ContactItem item      = new ContactItem(displayName, phone, isFavorite, false);

            if (isFavorite) {
                favoriteContacts.add(item);
            } else {
                allContacts.add(item);
            }
        }

        // Apply alphabetical sorting using the custom compareTo method
        Collections.sort(favoriteContacts);
        Collections.sort(allContacts);

        // Submit new lists (copies for safety)
        favoritesAdapter.submitList(new ArrayList<>(favoriteContacts));
        allAdapter.submitList(new ArrayList<>(allContacts));

        // Both loading indicators are cleared here, whichever one loadContactsAsync showed.
        progressOverlay.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    private void filterContacts(String query) {
        // Names match without regard to case, while phones match the trimmed query as typed. An
        // empty query matches every contact, since contains("") is true.
        String lq = query.toLowerCase();
        List<ContactItem> fFav = new ArrayList<>(), fAll = new ArrayList<>();
        for (ContactItem c : favoriteContacts) {
            if (c.getName().toLowerCase().contains(lq) || c.getPhone().contains(query)) fFav.add(c);
        }
        for (ContactItem c : allContacts) {
            if (c.getName().toLowerCase().contains(lq) || c.getPhone().contains(query)) fAll.add(c);
        }
        
        // Sort filtered results for consistency
        Collections.sort(fFav);
        Collections.sort(fAll);

        // The filtered lists are fresh objects, so ListAdapter always diffs them against what is
        // shown.
        favoritesAdapter.submitList(fFav);
        allAdapter.submitList(fAll);
    }

    private void addOrRemoveFavourite(ContactItem contact, boolean isFavorite){
        // The whole map is read, changed by phone key and written back, so the entry key is the
        // formatted number.
        String key = VISA_FAVOURITES_FILE + MyApp.getInstance().getUserInfo().getCustomerCode();
        LinkedHashMap<String, ContactItem> favourites =
                (LinkedHashMap<String, ContactItem>) Api.getObjectFromStorage(key);
        if (favourites == null) favourites = new LinkedHashMap<>();

        if (isFavorite) {
            // put replaces any entry already stored for the same phone.
            favourites.put(contact.getPhone(), contact);
        } else {
            favourites.remove(contact.getPhone());
        }

        Api.saveObjectToStorage(favourites, key);
    }

    @Override
    public void onRequestPermissionsResult(int req, @NonNull String[] perms, @NonNull int[] res) {
        super.onRequestPermissionsResult(req, perms, res);
        // Nothing else happens on denial; onResume's permission check then keeps the lists empty.
        if (req == PERMISSION_REQUEST_READ_CONTACTS
                && (res.length <= 0 || res[0] != PackageManager.PERMISSION_GRANTED)) {
            Log.e("Permission", "READ_CONTACTS denied");
        }
    }

    @Override
    protected int getViewLayout(){
        return R.layout.fragment_read_visa_contacts;
    }

    @Override
    public void serviceTastkFinished(int taskId, List<?> response, Object[] requestData,
                                     boolean silentMode, boolean isFromStorage,
                                     HttpURLConnection connection){

        super.serviceTastkFinished(taskId, response, requestData, silentMode, isFromStorage, connection);
        Api.renewUserSession();

        // Only the 61440 reply fills the lists, its response taken as the number strings parsed by
        // CheckVisaDirectAliasListParser; any other task only stops both loading indicators.
        if(taskId == 61440){
            populateRecyclerViews((List<String>)response);
        }
        else{
            swipeRefresh.setRefreshing(false);
            progressOverlay.setVisibility(View.GONE);
        }
    }
}
