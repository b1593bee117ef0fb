/*
 * Side-menu master fragment for the app's current account, whose header shows the side menu plus
 * the account number and currency as subtitle. Side-menu event setup and population run only when
 * isInitialFragment returns true, which it doesn't by default, so only subclasses that override it
 * get them.
 */
package mk.com.stb.modules.mbanking;

import androidx.appcompat.widget.Toolbar;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.models.account.Account;
import mk.com.stb.modules.sidemenu.MasterSidemenuFragment;

public class AccountInfoMasterFragment extends MasterSidemenuFragment {

	//============================================================================
	// Methods
	//============================================================================

	@Override
	protected void setHeader(Toolbar header) {
		super.setHeader(header);
		setCommonHeader(header);
	}

	protected void setCommonHeader(Toolbar header) {
		header.inflateMenu(getHeaderMenuResource());
		try {
			// A missing account or field fails here and is caught, so the header still shows
			// without a subtitle.
			header.setSubtitle(getAccount().getAccountNumber() + " " + getAccount().getCurrency());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setupSideMenuEvents() {
		if (!isInitialFragment()) {
			return;
		}
		super.setupSideMenuEvents();
	}

	@Override
	protected boolean sideMenuAlreadyHandled() {
		return !isInitialFragment();
	}

	@Override
	protected void populateSideMenu() {
		if (!isInitialFragment()) {
			return;
		}
		super.populateSideMenu();
	}

	protected Account getAccount() {
		return MyApp.getInstance().getAccount();
	}

	protected int getHeaderMenuResource() {
		return R.menu.side_menu;
	}

	@Override
	protected boolean hasSideMenu() {
		return true;
	}

	@Override
	protected Account getSideMenuAccount() {
		return getAccount();
	}

	@Override
	protected void addSPSideMenuItems() {
	}

	/**
	 * Subclasses return true to take over side-menu setup and population.
	 */
	protected boolean isInitialFragment() {
		return false;
	}

}
