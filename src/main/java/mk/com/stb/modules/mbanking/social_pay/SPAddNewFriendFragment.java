/*
 * Lets the user tick users to share with. The screen shows a search box over a list that always
 * starts with a row for the current user. On the first build, spAllUsers is copied from the
 * app-wide user map and users already in the share list are ticked. Typing rebuilds the list from
 * the app map. A tick in any list is copied onto the matching user in spAllUsers. Save publishes
 * spAllUsers with their ticks to observers under code 24000 and closes the activity.
 */
package mk.com.stb.modules.mbanking.social_pay;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.models.BlueListItem;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.SPAddNewFriendAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.models.sp.SPUser;
import mk.com.stb.modules.mbanking.BaseFragment;

public class SPAddNewFriendFragment extends BaseFragment implements
		Constants {

	private ListView lvCommon;
	private SPAddNewFriendAdapter adapter;
	private Button btnSave;
	private SearchView searchView;
	/**
	 * Read only by the first-build tick pass, so it must be set before the first populateListView
	 * call.
	 */
	private List<SPUser> spShareFriends;
	/**
	 * Holds the ticks that Save sends. Filtered lists are built separately, so every tick is
	 * mirrored here by client id.
	 */
	private List<SPUser> spAllUsers;

	@Override
	protected void setupLayout(View rootView) {
		super.setupLayout(rootView);

		lvCommon = (ListView) rootView
				.findViewById(R.id.lvCommon);
		adapter = new SPAddNewFriendAdapter();
		adapter.setView(lvCommon);

		btnSave = (Button) rootView
				.findViewById(R.id.btnSave);

		searchView = (SearchView) rootView
				.findViewById(R.id.searchView);
		// Keeps the search field expanded instead of collapsing to an icon.
		searchView.setIconifiedByDefault(false);

	}

	@Override
	protected int getViewLayout() {
		return R.layout.fragment_sp_add_friends;
	}

	@Override
	protected void setupEvents() {
		super.setupEvents();

		adapter.setOnItemClickListener(new BlueOnItemClickListener() {
			@Override
			public void onItemClick(int pos, BlueListItem item, View v,
					IBlueAdapter adapter) {
				SPUser user = (SPUser) item.value;
				user.setChecked(!user.isChecked());
				// Matched by client id because the clicked row may come from a list rebuilt by a
				// search rather than from spAllUsers. The first match wins.
				for (SPUser u : spAllUsers) {
					if (user.getClientId().equals(u.getClientId())) {
						u.setChecked(user.isChecked());
						break;
					}
				}
				adapter.notifyDataSourceChanged();
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the whole list, ticked and unticked users alike, so the receiver reads
				// the checked flags itself.
				MyApp.getInstance().getObserverable().triggerObservers(
						24000, "", spAllUsers);
				getActivity().finish();

			}
		});

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {

				try {
					// A blank or whitespace-only query restores every user. A null query throws
					// here, the exception is swallowed, and the filter below handles it.
					if (newText.toString().trim().equals("")) {
						List<SPUser> allUsers = new ArrayList<SPUser>(
								MyApp.getInstance().getSpUsers()
										.values());
						populateListView(allUsers);
						return true;
					}
				} catch (Exception e) {
				}

				List<SPUser> users = new ArrayList<SPUser>();
				try {
					List<SPUser> allUsers = new ArrayList<SPUser>(
							MyApp.getInstance().getSpUsers()
									.values());
					// Case-insensitive substring match on the untrimmed query, so "an" matches
					// "Ana" and "Dan". Any exception, such as a user with no name, stops the scan
					// and shows the matches found so far.
					for (SPUser user : allUsers) {
						if (user
								.getName()
								.toLowerCase()
								.contains(newText.toString().toLowerCase()))
							users.add(user);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				populateListView(users);
				return true;
			}
		});
	}

	@Override
	protected void firstTimeNavigatedTo() {
		super.firstTimeNavigatedTo();

		spShareFriends = MyApp.getInstance().getSpUsersShare();
		// Assigned before populateListView so that the identity check there is true and the share
		// ticks get applied.
		spAllUsers = new ArrayList<SPUser>(MyApp.getInstance().getSpUsers()
				.values());
		populateListView(spAllUsers);
	}

	private SPUser getSPUserMe() {
		// Built fresh on each call from the logged-in user's data, so the row always reflects the
		// current session.
		SPUser userMe = new SPUser();
		userMe.setFacebookId(MyApp.getInstance().getFacebookUser().getId());
		userMe.setName(Api.beautifyName(MyApp.getInstance().getUserInfo()
				.getFullName()));
		userMe.setClientId(MyApp.getInstance().getUserInfo().getUserId());
		return userMe;
	}

	private void populateListView(List<SPUser> users) {
		adapter.clear();
		// Row type 4 sets the current user apart from the other rows, which use type 3. It is
		// inserted after clear, so it stays first even when a search matches nothing.
		adapter.insertItem(getSPUserMe(), 4);

		for (SPUser user : users) {
			// Hidden users get no row, but they stay in the list and can still be ticked by the
			// pass below.
			if (!user.isShouldHide())
				adapter.insertItem(user, 3);
		}

		// On the first build only, ticks users already in the share list, matched by client id.
		// This runs before the notify below, so the rows first draw already ticked.
		if (users == spAllUsers)
		for (SPUser su : spShareFriends) {
			for (SPUser user : users) {
				if (su.getClientId().equals(user.getClientId())) {
					user.setChecked(true);
					break;
				}
			}
		}

		adapter.notifyDataSetChanged();

	}
}
