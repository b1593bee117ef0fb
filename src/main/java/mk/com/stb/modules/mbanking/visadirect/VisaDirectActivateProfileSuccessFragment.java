/*
 * Shows the screen that follows Visa Direct profile activation. When first shown, it requests the
 * alias state (request 61100) and saves the returned VisaDirectAliasResult in the MyApp singleton.
 * It shows a toast for an error or warning message, then fills two read-only lists from that
 * result: the user's mobile alias and name, and the type, account and number of the first default
 * card. onCreate reads the same singleton result, so one must already be stored before the
 * fragment is created. The continue button opens MbankingActivity and closes the host activity;
 * pull-to-refresh and the home button are disabled.
 */
package mk.com.stb.modules.mbanking.visadirect;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.controls.BlueButton;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueSwipeRefreshFragment;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Objects;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.ProductApplyDepositAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.migration.MessageTypeId;
import mk.com.stb.models.products_apply.NewDepositAdapterInfo;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.mbanking.MbankingActivity;
import mk.com.stb.parsers.VisaDirectAliasParser;

public class VisaDirectActivateProfileSuccessFragment extends BlueSwipeRefreshFragment implements ServiceTaskConstants,
    Constants,
    ModulesConstants
{
    /**
     * Full name made from name and surname, with a missing part treated as empty and the result
     * trimmed. For example, name "Ana" with a null surname gives "Ana ", which becomes "Ana".
     */
    private String name;
    private String mobileNumber;

    private ProductApplyDepositAdapter userDataAdapter;
    private ProductApplyDepositAdapter cardsAdapter;
    private ListView userDataListView;
    private ListView cardsListView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be non-null here, since its getters are called without a check.
        VisaDirectAliasResult result = MyApp.getInstance().getVisaDirectAliasResult();

        name = ((result.getName() != null ? result.getName() : "") +
            " " +
            (result.getSurname() != null ? result.getSurname() : "")).trim();
        mobileNumber = result.getVisaDirectAliasValue();
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);

        userDataListView = view.findViewById(R.id.lvCommon);
        userDataListView.setDivider(getResources().getDrawable(R.drawable.common_listview_divider));
        userDataListView.setDividerHeight(3);

        cardsListView = view.findViewById(R.id.cards_list_view);
        cardsListView.setDivider(getResources().getDrawable(R.drawable.common_listview_divider));
        cardsListView.setDividerHeight(3);



        // The adapters are bound to their list views here, and both populate methods write into
        // them, so the layout must be set up before the alias response is handled.
        userDataAdapter = new ProductApplyDepositAdapter();
        userDataAdapter.setView(userDataListView);

        cardsAdapter = new ProductApplyDepositAdapter();
        cardsAdapter.setView(cardsListView);

        BlueButton continueButton = view.findViewById(R.id.button_confirm);
        continueButton.setOnClickListener(v -> navigateToMBankingActivity());
    }

    @Override
    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        toolbar.setTitle(getString(R.string.visa_plus_profile));
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();
        checkVisaDirectState();
    }

    private void checkVisaDirectState() {           // requestCode: 61100
        Log.e("CALLED checkVisaDirectState", "true");
        // The language id comes from a string resource parsed as an int; a non-numeric value would
        // make parseInt throw.
        connect(
            61100,
            ServiceTaskMethods.getVisaDirectAlias(
                Integer.parseInt(getString(R.string.lang_id))
            ),
            new BlueResponseTypeXMLModel(new VisaDirectAliasParser()),
            true,
            false,
            false,
            true
        );
    }

    @Override
    public void serviceTastkFinished(final int requestCode, final List<?> results, final Object[] args,
                                     final boolean isFromCache, final boolean loadedPreviously,
                                     HttpURLConnection urlConnection)
    {
        // The session is renewed after every finished request, whatever its request code.
        super.serviceTastkFinished(requestCode, results, args, isFromCache, loadedPreviously, urlConnection);

        Api.renewUserSession();

        if (requestCode == 61100) {
            // Expects the parser to have produced at least one result, with a
            // VisaDirectAliasResult first. Storing it in MyApp lets the populate methods read this
            // fresh result.
            VisaDirectAliasResult result = (VisaDirectAliasResult) results.get(0);
            Log.d("VISADIRECT Status", result.getVisaDirectAliasStatus());
            MyApp.getInstance().setVisaDirectAliasResult(result);

            // An error or warning message only adds a toast; both lists are still filled from the
            // same result below.
            if (
                Objects.equals(result.getMessageTypeId(), MessageTypeId.ERROR_MESSAGE.id)
                    ||
                    Objects.equals(result.getMessageTypeId(), MessageTypeId.WARNING.id)
            ) {
                Api.showToast(result.getMessageContent());
            }
            populateUserDataListView();
            populateCardsListView();
        }
    }

    private void navigateToMBankingActivity() {
        // Finishing the host activity after starting MbankingActivity means back navigation does
        // not return to this screen.
        Intent mbankingActivityIntent = new Intent(getActivity(), MbankingActivity.class);
        startActivity(mbankingActivityIntent);
        getActivity().finish();
    }

    @Override
    public void serviceTastkUnauthorized(final int requestCode, final List<?> results, final Object[] args,
                                         final boolean isFromCache, final boolean loadedPreviously,
                                         HttpURLConnection urlConnection)
    {
        super.serviceTastkUnauthorized(requestCode, results, args, isFromCache, loadedPreviously, urlConnection);
        // An unauthorized response for any request ends the user session through Api.
        Api.triggerDestroyUserSession(requestCode, urlConnection);
    }

    /**
     * Recomputes name and mobile number from the stored result, because the values set in onCreate
     * came from the result held before the request. The list is cleared first so repeated
     * responses do not add duplicate rows; the mobile alias row is inserted before the name row.
     */
    private void populateUserDataListView() {
        VisaDirectAliasResult result = MyApp.getInstance().getVisaDirectAliasResult();

        name = ((result.getName() != null ? result.getName() : "") +
            " " +
            (result.getSurname() != null ? result.getSurname() : "")).trim();
        mobileNumber = result.getVisaDirectAliasValue();

        userDataAdapter.clear();
        userDataAdapter.notifyDataSetChanged();

        NewDepositAdapterInfo phoneNumber = new NewDepositAdapterInfo();
        phoneNumber.setName(getString(R.string.mobile_alias));
        phoneNumber.setValue(mobileNumber);
        phoneNumber.setAllowEdit(false);

        userDataAdapter.insertItem(phoneNumber, 3);

        NewDepositAdapterInfo accountInfo = new NewDepositAdapterInfo();
        accountInfo.setName(getString(R.string.name_alias));
        accountInfo.setValue(name);
        accountInfo.setAllowEdit(false);

        userDataAdapter.insertItem(accountInfo, 3);

        userDataAdapter.notifyDataSetChanged();
    }

    /**
     * Uses only the first card whose isDefaultCard is "true" in any letter case; the break stops
     * after it. If no card qualifies, the cards list stays empty. For the chosen card, it adds
     * three rows in order: card type, account number and card number.
     */
    private void populateCardsListView() {
        List<AvailableCard> cards = MyApp.getInstance().getVisaDirectAliasResult().getAvailableCards();

        cardsAdapter.clear();
        cardsAdapter.notifyDataSetChanged();

        for (AvailableCard card : cards) {
            if (!"true".equalsIgnoreCase(card.getIsDefaultCard()))
                continue;

            NewDepositAdapterInfo typeInfo = new NewDepositAdapterInfo();
            typeInfo.setName(getString(R.string.card_type));
            typeInfo.setValue(card.getProductDescription());
            typeInfo.setAllowEdit(false);
            cardsAdapter.insertItem(typeInfo, 3);

            NewDepositAdapterInfo smetkaInfo = new NewDepositAdapterInfo();
            smetkaInfo.setName(getString(R.string.smetka));
            smetkaInfo.setValue(card.getAccountNumber());
            smetkaInfo.setAllowEdit(false);
            cardsAdapter.insertItem(smetkaInfo, 3);

            NewDepositAdapterInfo cardNumberInfo = new NewDepositAdapterInfo();
            cardNumberInfo.setName(getString(R.string.number_card));
            cardNumberInfo.setValue(card.getPanDisplay());
            cardNumberInfo.setAllowEdit(false);
            cardsAdapter.insertItem(cardNumberInfo, 3);

            break;
        }

        cardsAdapter.notifyDataSetChanged();
    }



    @Override
    protected boolean canRefresh() {
        // Refresh is disabled, so the alias request runs only from firstTimeNavigatedTo.
        return false;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_visa_direct_activate_profile_success;
    }

    @Override
    protected boolean hasHomeButton() {
        return false;
    }
}
