/*
 * Shows the user's social-pay contacts in a grid, with visible favourites first under their own
 * header. It builds the list from cached data right away. Then it asks for fresh friends and fresh
 * received payment requests. Each request result comes back through serviceTastkFinished by its
 * task code. Request results update the badge through observers and are cached per customer code.
 * It also makes sure a default account is set: a stored flag, then a properties request (11125),
 * then, if needed, a set-default request (10205). Observer tags 25000, 25100 and 26000 trigger a
 * rebuild or a new load.
 */
package mk.com.stb.modules.mbanking.social_pay;

import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitix.R;
import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.api.service_task_api.BlueResponseTypeGSONModel;
import com.dalvitix.api.service_task_api.BlueResponseTypeStringModel;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.models.BlueListItem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.onesignal.OneSignal;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.adapters.recycler_view_adapters.SPContactsAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.sp.SPPaymentRequest;
import mk.com.stb.models.sp.SPUser;
import mk.com.stb.models.sp.UserProperty;
import mk.com.stb.parsers.UserPropertiesParser;

public class SPFriendsListFragment extends SocialPayMasterFragment {
	private SPContactsAdapter spContactsAdapter;
	private RecyclerView rvFBContacts;
	/**
	 * Set in setupEvents and handed to the response model when a request is built, so setupEvents
	 * must run before getReceivedPaymentRequests.
	 */
	private IBlueOperationResult taskParseReceivedRequests;
	private List<SPPaymentRequest> spReceivedRequests;

	@Override
	protected boolean hasSideMenu() {
		return true;
	}

	@Override
	protected boolean isInitialFragment() {
		return true;
	}

	@Override
	protected int getViewLayout() {
		return R.layout.blue_fragment_default_recyclerview;
	}

	@Override
	protected void setupLayout(View rootView) {
		super.setupLayout(rootView);

		rvFBContacts = (RecyclerView) rootView.findViewById(R.id.rvCommon);
		// Example: on a phone the grid has 3 columns, so each contact takes one third and a header
		// takes all 3. On a tablet it is 6.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(
				getActivity(), getGridColSpan(),
				LinearLayoutManager.VERTICAL, false);
		gridLayoutManager
				.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
					@Override
					public int getSpanSize(int position) {
						BlueListItem item = (BlueListItem) spContactsAdapter
								.getDataSource().get(position);
						// header rows span the whole row
						if (item.type == 1)
							return getGridColSpan();
						else
							return 1;
					}
				});

		rvFBContacts.setLayoutManager(gridLayoutManager);

		spContactsAdapter = new SPContactsAdapter();
		spContactsAdapter.setView(rvFBContacts);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sent on every resume, not just the first display.
		Api.sendGoogleAnalyticsScreen("Topsi Pay - Prijateli");
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void firstTimeNavigatedTo() {
		super.firstTimeNavigatedTo();
		MyApp.getInstance().setIsFromSocialPay(false);

		// Tags the push-notification registration with this customer's code and user id.
		OneSignal.sendTag("clientId", MyApp.getInstance().getUserInfo()
				.getCustomerCode());
		OneSignal.sendTag("UserId", MyApp.getInstance().getUserInfo()
				.getUserId());

		// Fills the grid from cached favourites and friends before any network result arrives.
		populateListView();

		LinkedHashMap<String, SPUser> friends = MyApp.getInstance()
				.getSpUsers();

		// A null or empty friends map counts as no cache.
		boolean hasCached = !(friends == null || friends.size() == 0);

		readFriends(hasCached);

		spReceivedRequests = (List<SPPaymentRequest>) Api.getObjectFromStorage("STB_sp_received_requests_file_"
				+ MyApp.getInstance().getUserInfo().getCustomerCode());

		MyApp.getInstance()
				.getObserverable()
				.triggerObservers(28000, "",
						Api.calculateBadgeSP(spReceivedRequests));
		// A missing cache file makes hasCached false.
		getReceivedPaymentRequests(spReceivedRequests != null);
		checkHasDefaultAccount();
	}

	@Override
	public void refresh() {
		super.refresh();
		readFriends(true);
	}

	private void getReceivedPaymentRequests(boolean hasCached) {
		// The parsed list comes back in serviceTastkFinished under code 22300.
		connect(22300,
				ServiceTaskMethods.spGetRecievedPaymentRequests(),
				new BlueResponseTypeGSONModel(taskParseReceivedRequests),
				!hasCached, true, hasCached, !hasCached);
	}

	private void checkHasDefaultAccount() {
		boolean hasDefault = false;
		try {
			// The key is per customer. A missing or non-Boolean value counts as false.
			Object obj = Api.getObjectFromStorage("STB_sp_is_set_default_account_"
					+ MyApp.getInstance().getUserInfo().getCustomerCode());
			if (obj != null)
				hasDefault = (Boolean) obj;
		} catch (Exception e) {
		}
		Log.e("IS SET DEFAULT ACC", hasDefault + "");
		// Once the flag is stored as true, later visits skip the properties request.
		if (!hasDefault)
			connect(11125,
					ServiceTaskMethods.spGetProperties(),
					new BlueResponseTypeXMLModel(new UserPropertiesParser()),
					true, false, false, true);
	}

	private void populateListView() {
		spContactsAdapter.clear();
		// Favourites go in before friends. An exception stops the remaining inserts, but the
		// notify below still runs, so a partial list is shown.
		try {
			populateFavouritesListView();

			populateFriendsListView();

		} catch (Exception e) {
			e.printStackTrace();
		}

		spContactsAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	private void populateFavouritesListView() {
		LinkedHashMap<String, SPUser> favourites = (LinkedHashMap<String, SPUser>) Api
				.getObjectFromStorage("STB_sp_favourite_users_file_"
						+ MyApp.getInstance().getUserInfo().getCustomerCode());
		if (favourites == null || favourites.size() == 0)
			return;

		int numFav = 0;
		// Iterates a copy of the values so the map is not walked directly while rows are inserted.
		for (SPUser user : new ArrayList<SPUser>(favourites.values())) {
			if (!user.isShouldHide()) {
				numFav++;
				spContactsAdapter.insertItem(user, 3);
			}
		}
		// Headers are added only after at least one visible favourite. The first goes to index 0
		// and the second is appended after the favourites. Example: two visible favourites give
		// Favourites header, fav1, fav2, Contacts header, followed by the friends added next.
		if (numFav != 0) {
			spContactsAdapter.insertHeader(0,
					Api.getString(mk.com.stb.R.string.favourites));
			spContactsAdapter.insertHeader(Api.getString(mk.com.stb.R.string.contacts));
		}
	}

	private void populateFriendsListView() {
		if (MyApp.getInstance().getSpUsers() == null)
			return;
		for (SPUser user : new ArrayList<SPUser>(MyApp.getInstance()
				.getSpUsers().values())) {
			if (!user.isShouldHide()) {
				spContactsAdapter.insertItem(user, 3);
			}
		}
	}

	@Override
	protected void setupEvents() {
		super.setupEvents();
		spContactsAdapter.setOnItemClickListener(new BlueOnItemClickListener() {
			@Override
			public void onItemClick(int pos, BlueListItem item, View v,
					IBlueAdapter adapter) {
				SPUser user = (SPUser) item.value;
				// The selection is shared through MyApp. SPFriendsActivity.finish() clears it
				// again.
				MyApp.getInstance().setSelectedSPUser(user);
				SPFriendsActivity.startActivitySocialPay(getActivity(), "1");
			}
		});

		taskParseReceivedRequests = new IBlueOperationResult() {
			@Override
			public Object run(Object... params) {
				// params[0] is the Gson instance and params[1] is the raw body. The body must be a
				// JSON object holding a "PaymentRequests" array.
				Gson gsonParser = (Gson) params[0];
				String s = params[1].toString();

				JsonParser parser = new JsonParser();
				JsonObject jo = parser.parse(s).getAsJsonObject();
				String temp = jo.getAsJsonArray("PaymentRequests").toString();
				// Arrays.asList returns a fixed-size list backed by the array, so callers cannot
				// add to or remove from it.
				List<SPPaymentRequest> userPaymentRequests = Arrays
						.asList(gsonParser.fromJson(temp,
								SPPaymentRequest[].class));
				return userPaymentRequests;
			}
		};

	}

	private int getGridColSpan() {
		// Default column count. An exception while checking isTablet leaves it at 3.
		int spanSize = 3;
		try {
			if (isTablet)
				spanSize = 6;
		} catch (Exception e) {
		}
		return spanSize;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void serviceTastkFinished(int taskCode, List<?> result,
			Object[] extras, boolean isCache, boolean isError,
			HttpURLConnection httpCon) {
		super.serviceTastkFinished(taskCode, result, extras, isCache, isError,
				httpCon);
		// Every finished task renews the user session, whatever its code.
		Api.renewUserSession();
		if (taskCode == 22300) {
			MyApp
					.getInstance()
					.getObserverable()
					.triggerObservers(28000, "",
							Api.calculateBadgeSP((List<SPPaymentRequest>) result));

			// Saved under the same per-customer key that firstTimeNavigatedTo reads, so the next
			// visit shows these requests before the network answers.
			Api.saveObjectToStorage(
					result,
					"STB_sp_received_requests_file_"
							+ MyApp.getInstance().getUserInfo()
									.getCustomerCode());
			MyApp.getInstance().getObserverable()
					.triggerObservers(26500, "");
		} else if (taskCode == 11130) {
			populateListView();
			sendActivateNotification();
		} else if (taskCode == 11125) {
			boolean hasDefault = false;
			try {
				List<UserProperty> properties = (List<UserProperty>) result;
				for (UserProperty property : properties) {
					// A property with type id "1" counts as a default account. A failed cast or a
					// null id leaves hasDefault false, which leads to the set-default request
					// below.
					if (property.getPropertyTypeId().equals("1")) {
						hasDefault = true;
						break;
					}
				}
			} catch (Exception e) {
			}
			Log.e("HAS DEFAULT ACC", hasDefault + "");
			if (!hasDefault)
				connect(10205,
						ServiceTaskMethods.spSetDefaultAccount(),
						new BlueResponseTypeStringModel(), true, false, false,
						true);
			else
				Api.saveObjectToStorage(true, "STB_sp_is_set_default_account_"
						+ MyApp.getInstance().getUserInfo().getCustomerCode());
		} else if (taskCode == 10205) {
			// Stored only after the set-default call finishes, so a failed call leaves the flag
			// unset and the check runs again on the next first visit.
			Api.saveObjectToStorage(true, "STB_sp_is_set_default_account_"
					+ MyApp.getInstance().getUserInfo().getCustomerCode());
		}
	}

	@Override
	public void serviceTastkUnauthorized(int taskCode, List<?> result,
			Object[] extras, boolean isCache, boolean isError,
			HttpURLConnection httpCon) {
		super.serviceTastkUnauthorized(taskCode, result, extras, isCache,
				isError, httpCon);
		Api.triggerDestroyUserSession(taskCode, httpCon);
	}

	@Override
	public void onUpdate(Object[] args, int tag, String s, Observable o,
			Object data) {
		super.onUpdate(args, tag, s, o, data);
		if (tag == 25000) {
			populateListView();
		} else if (tag == 25100) {
			// Requires args to have at least three elements. A null third argument is passed to
			// readFriends as true.
			readFriends(args[2] == null);
		} else if (tag == 26000) {
			// Passes true even when no requests were ever cached.
			getReceivedPaymentRequests(true);
		}
	}

	private void sendActivateNotification() {
	}

	@Override
	protected boolean canRefresh() {
		return true;
	}

	@Override
	protected void setHeader(Toolbar actionBar) {
		super.setHeader(actionBar);
		// Runs after the base header setup so that this title replaces any title set there.
		actionBar.setTitle(Api.getString(mk.com.stb.R.string.friends));
	}

	@Override
	public void createUserFB() {

	}
}
