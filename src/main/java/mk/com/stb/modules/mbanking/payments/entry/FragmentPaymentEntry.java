/*
 * Payment entry menu for the current account. It builds its rows from the account's option keys
 * and keeps a parallel items list, so each row maps to an option key, a template group name, or
 * null for a header, and a click resolves through items.get(position). When the templates option
 * is present, it downloads standard and custom templates, groups them by group name, and rebuilds
 * the menu with a templates section once both requests have ended, whether or not they succeeded.
 * An 8200 observer event reloads the templates and then sends the selected group's payments with
 * event 8210.
 */
package mk.com.stb.modules.mbanking.payments.entry;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.models.BlueListItem;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.CommonListAdaper;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.FeaturesData;
import mk.com.stb.models.payments.Payment;
import mk.com.stb.modules.mbanking.AccountInfoMasterFragment;
import mk.com.stb.modules.mbanking.payments.reviews.PaymentReviewsActivity;
import mk.com.stb.modules.mbanking.payments.reviews.TemplatesFragment;
import mk.com.stb.parsers.CustomTemplatesParser;
import mk.com.stb.parsers.TemplatesParser;

public class FragmentPaymentEntry extends AccountInfoMasterFragment {

    private CommonListAdaper adapter;
    /**
     * Parallel to the adapter rows, with one entry per header (null) or item. It must stay in step
     * with every adapter insert, or clicks resolve to the wrong action.
     */
    private List<String> items;
    private ListView lvOptions;

    /**
     * Payments keyed by template group name. templateGroups keeps the same names in first-seen
     * order for display.
     */
    private Map<String, List<Payment>> templates;
    private List<String> options;

    private List<String> templateGroups;

    /**
     * Shared completion counter passed to both template tasks. It goes from 0 to 1 when the first
     * task ends, and back to 0 when the second one triggers the rebuild.
     */
    private final Object[] ARGS_DOWNLOADED_TEMPLATES = new Object[]{0};
    /**
     * Group name that marks custom templates. It is listed after the other groups, and it is the
     * only group shown for non-MKD accounts.
     */
    private final String CUSTOM_TEMPLATES_TEXT = MyApp.getInstance().getString(R.string.moi_sabloni);

    /**
     * The last tapped template group. After an 8200 reload, this group's payments are the ones
     * sent with event 8210.
     */
    private String selectedGroup = "";

    /**
     * Set by an 8200 update and consumed once by populateTemplates.
     */
    private boolean templatesUpdated = false;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_common_listview_smalll_padding;
    }

    @Override
    protected void setupLayout(View rootView) {
        super.setupLayout(rootView);

        Api.sendGoogleAnalyticsScreen("Nalozi");

        lvOptions = rootView.findViewById(R.id.lvCommon);
        adapter = new CommonListAdaper();
        adapter.setView(lvOptions);

    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        adapter.setOnItemClickListener(new BlueOnItemClickListener() {

            @Override
            public void onItemClick(int position, BlueListItem item, View view, IBlueAdapter iBlueAdapter) {

                String pathToActivity = items.get(position);
                // Template group names are checked before option keys. The chosen group and its
                // payments are stored in MyApp for TemplatesFragment.
                if (templates.containsKey(pathToActivity)) {
                    selectedGroup = pathToActivity;
                    MyApp.getInstance().setSelectedTemplatesHeader(selectedGroup);
                    MyApp.getInstance().setSelectedTemplates(templates.get(selectedGroup));

                    PaymentReviewsActivity.startActivity(getActivity(), TemplatesFragment.class);
                } else if (pathToActivity.equals("options_nalozi")) {
                    runTaskIzvrseniNalozi();
                } else if (pathToActivity.equals("options_pp30")) {
                    runTaskPP30();
                } else if (pathToActivity.equals("options_pp30_licen")) {
                    runTaskSharePersonalPP30();
                } else if (pathToActivity.equals("options_pp50")) {
                    runTaskPP50();
                } else if (pathToActivity.equals("options_interen")) {
                    runTaskOtplataNaKredit();
                } else if (pathToActivity.equals("options_menuvacnica")) {
                    runTaskMenuvacnica();
                } else if (pathToActivity.equals("KTS_SEPA")) {
                    runTaskKTS_SEPA();
                } else if (pathToActivity.equals("KTS_SWIFT")) {
                    runTaskKTS_SWIFT();
                } else if (pathToActivity.equals("options_visa_direct_payment")) {
                    runTaskVisaDirectPayment();
                }
            }
        });

    }

    @Override
    public void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);

        toolbar.setTitle(getString(R.string.nalozi));
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();

        // These collections are created here, so populateListView and requestTemplates need first
        // navigation to have run.
        items = new ArrayList<>();
        templates = new HashMap<>();
        templateGroups = new ArrayList<>();

        // Shows the option menu right away without templates; the templates section is added after
        // both downloads end.
        populateListView(false);
        requestTemplates(false, true);
    }

    @Override
    protected boolean canRefresh() {
        // Pull-to-refresh and template downloads are both enabled only when the account offers
        // "options_sabloni".
        return getOptions().contains("options_sabloni");
    }

    @Override
    public void refresh() {
        super.refresh();

        // Refresh forces a network request and hides the loader.
        requestTemplates(true, false);
    }

    /**
     * Clears and rebuilds both adapter and items in display order: overview, templates (only when
     * populateTemplates is true), the new-order header with its options, then KTS and Visa Direct.
     */
    private void populateListView(boolean populateTemplates) {
        items.clear();
        adapter.clear();

        List<String> allOptions = getOptions();

        if (allOptions.contains("options_nalozi")) {
            adapter.insertHeader(getString(R.string.pregled));
            items.add(null);
            adapter.insertItem(getString(R.string.izvrseni_nalozi), 3);
            items.add("options_nalozi");
        }

        if (populateTemplates) {
            populateTemplates();
        }

        // The new-order header depends only on these four options. A personal PP30, KTS or Visa
        // Direct item without them gets no header and follows the previous section.
        if (allOptions.contains("options_pp30") || allOptions.contains("options_pp50") || allOptions.contains("options_interen") || allOptions.contains("options_menuvacnica")) {
            adapter.insertHeader(getString(R.string.nov_nalog));
            items.add(null);
        }

        if (allOptions.contains("options_pp30")) {
            adapter.insertItem(getString(R.string.pp30_nalog), 3);
            items.add("options_pp30");
        }

        if (allOptions.contains("options_pp30_licen")) {
            adapter.insertItem(getString(R.string.licen_pp30_spodeli), 3);
            items.add("options_pp30_licen");
        }

        if (allOptions.contains("options_pp50")) {
            adapter.insertItem(getString(R.string.pp50_nalog), 3);
            items.add("options_pp50");
        }

        if (allOptions.contains("options_interen")) {
            // Account type "1" gets the legal-entity label, but both labels map to the same option
            // key.
            if (!MyApp.getInstance().getAccount().getAccountTypeId().equals("1"))
                adapter.insertItem(getString(R.string.otplata_na_kredit), 3);
            else
                adapter.insertItem(getString(R.string.otplata_na_kredit_legal), 3);
            items.add("options_interen");
        }

        if (allOptions.contains("options_menuvacnica")) {
            adapter.insertItem(getString(R.string.menuvacnica), 3);
            items.add("options_menuvacnica");
        }

        if (allOptions.contains("options_kts")) {
            // SEPA is added only for EUR accounts, while SWIFT is added for every currency once
            // options_kts is present.
            if (getAccount().getCurrency().equals("EUR")){
                adapter.insertItem(getString(R.string.kts_sepa_nalog), 3);
                items.add("KTS_SEPA");
            }

            adapter.insertItem(getString(R.string.kts_swift_nalog), 3);
            items.add("KTS_SWIFT");
        }

        FeaturesData fd = MyApp.getInstance().getFeaturesData();

        // Visa Direct needs both the features-data flag and the account option, and it stays
        // hidden when the features data is null.
        if (fd != null && fd.isVisaDirectEnabled() && allOptions.contains("options_visa_direct_payment")) {
            adapter.insertItem(getString(R.string.visa_direct_payment), 3);
            items.add("options_visa_direct_payment");
        }

        adapter.notifyDataSetChanged();
    }

    private List<String> getOptions() {
        // Cached on the first call, so later changes to the account's options are not seen by this
        // fragment.
        if (options == null)
            options = getAccount().getOptions();
        return options;
    }

    private void requestTemplates(boolean forceNet, boolean showLoader) {
        // Without the templates option no request is made, and the map keeps whatever it held.
        if (!canRefresh()) return;

        // Cleared before both requests, so the results of the two tasks accumulate into one map.
        templates.clear();
        templateGroups.clear();

        String account = MyApp.getInstance().getAccount().getAccountNumber();
        // Both tasks get the same ARGS_DOWNLOADED_TEMPLATES array, which lets their callbacks
        // count completions.
        connect(8610, ServiceTaskMethods.getPaymentTemplates(account), new BlueResponseTypeXMLModel(new TemplatesParser()), ARGS_DOWNLOADED_TEMPLATES, true, false, forceNet, showLoader);
        connect(8600, ServiceTaskMethods.getCustomPaymentTemplates(account), new BlueResponseTypeXMLModel(new CustomTemplatesParser()), ARGS_DOWNLOADED_TEMPLATES, true, true, forceNet, showLoader);
    }

    /**
     * Appends each payment to its group's list and creates the group the first time it appears. As
     * a result, groups from whichever download finishes first are listed first.
     */
    private void populateTemplatesMap(List<Payment> payments) {
        for (Payment payment : payments) {
            String groupName = payment.getTemplateGroupName();

            if (!templates.containsKey(groupName)) {
                templates.put(groupName, new ArrayList<Payment>());
                templateGroups.add(groupName);
            }

            templates.get(groupName).add(payment);
        }
    }

    private void populateTemplates() {
        String currency = getAccount().getCurrency();
        // Any non-empty currency other than MKD blocks standard groups, while a null or empty
        // currency is handled like MKD.
        boolean blockTemplates = currency != null && !currency.isEmpty() && !"MKD".equals(currency);
        // For blocked currencies the header appears only if custom templates exist. For example,
        // an EUR account with only standard groups shows no templates section.
        boolean insertHeader = blockTemplates ? templates.containsKey(CUSTOM_TEMPLATES_TEXT) : templateGroups.size() > 0;

        if (insertHeader) {
            adapter.insertHeader(getString(R.string.sabloni));
            items.add(null);
        }

        if (!blockTemplates) {
            for (String group : templateGroups) {
                if (!group.equals(CUSTOM_TEMPLATES_TEXT)) {
                    adapter.insertItem(group, 3);
                    items.add(group);
                }
            }
        }

        if (templates.containsKey(CUSTOM_TEMPLATES_TEXT)) {
            adapter.insertItem(CUSTOM_TEMPLATES_TEXT, 3);
            items.add(CUSTOM_TEMPLATES_TEXT);
        }

        // Runs once after an 8200-triggered reload. It sends the selected group's new list tagged
        // with id_2, and that list is null if the group no longer exists.
        if (templatesUpdated) {
            templatesUpdated = false;
            MyApp.getInstance().getObserverable().triggerObservers(8210, id_2, templates.get(selectedGroup));
        }
    }

    @Override
    public void serviceTastkFinished(int taskId, List<?> data, Object[] arguments, boolean returnFromCache, boolean receivedNewData, HttpURLConnection urlConnection) {
        super.serviceTastkFinished(taskId, data, arguments, returnFromCache, receivedNewData, urlConnection);
        // Every finished task renews the user session, including results served from cache.
        Api.renewUserSession();
        switch (taskId) {
            case 8600:
            case 8610:
                // Results from both tasks go into the same map, and the cast assumes both parsers
                // return Payment lists.
                populateTemplatesMap((List<Payment>) data);
                // arguments[0] = number of template tasks already finished
                if ((Integer) arguments[0] == 1) {
                    arguments[0] = 0;
                    populateListView(true);
                } else {
                    arguments[0] = (Integer) arguments[0] + 1;
                }
                break;
        }
    }

    @Override
    public void serviceTastkFailed(int taskId, List<?> data, Object[] arguments, boolean continueFailing, boolean otherTaskIsPending, HttpURLConnection urlConnection) {
        super.serviceTastkFailed(taskId, data, arguments, continueFailing, otherTaskIsPending, urlConnection);

        switch (taskId) {
            case 8600:
            case 8610:
                // A failure counts as a finished task, so one failed download still lets the menu
                // show the other's templates.
                if ((Integer) arguments[0] == 1) {
                    arguments[0] = 0;
                    populateListView(true);
                } else {
                    arguments[0] = (Integer) arguments[0] + 1;
                }
                break;
        }
    }

    @Override
    public void serviceTastkUnauthorized(int taskId, List<?> data, Object[] arguments, boolean continueFailing, boolean fromCatch, HttpURLConnection urlConnection) {
        super.serviceTastkUnauthorized(taskId, data, arguments, continueFailing, fromCatch, urlConnection);
        // Any unauthorized response tears down the user session, whichever task produced it.
        Api.triggerDestroyUserSession(taskId, urlConnection);
    }

    @Override
    public void onUpdate(Object[] args, int argsType, String info, Observable observable, Object data) {
        super.onUpdate(args, argsType, info, observable, data);
        switch (argsType) {
            case 8200:
                // The flag is set before the request so that populateTemplates sends the 8210
                // event once the reload completes.
                templatesUpdated = true;
                requestTemplates(false, true);
                break;
        }
    }
}
