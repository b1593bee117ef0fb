/*
 * Shows a monthly credit card statement for the current account. Statements are requested under
 * task code 8390 through ServiceTaskMethods.getCreditCardStatement and parsed by
 * MonthlyStatementParser. The results fill a period spinner, one item per statement date, and a
 * date-keyed map. Choosing a date renders that statement's fields as label/value rows in the list.
 * setTitle rewrites the header field from the first statement's column24, and setHeader applies it
 * to the toolbar. selectedDate survives refresh, so the same period is reselected whenever it is
 * still in the new data.
 */
package mk.com.stb.modules.mbanking.transactions;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.spinner_adapters.BlueSimpleSpinnerAdapter;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.InfoAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.Info;
import mk.com.stb.models.transactions.MonthlyStatement;
import mk.com.stb.modules.mbanking.AccountInfoMasterFragment;
import mk.com.stb.parsers.MonthlyStatementParser;

public class MonthlyStatementFragment extends AccountInfoMasterFragment {

    /**
     * Toolbar title. It starts as the mesecen_izvestaj string and gets a card-type suffix from
     * setTitle once data arrives.
     */
    private String header;

    private ListView lvInfo;

    private InfoAdapter adapter;
    private Spinner spinPeriod;
    private BlueSimpleSpinnerAdapter periodAdapter;

    /**
     * Maps each statement date to its statement. It is created on the first populateSpinner call
     * and cleared on each later one. If two statements share a date, the later one in the list
     * wins.
     */
    private Map<String, MonthlyStatement> statements;
    /**
     * An empty string means no period is chosen yet. It is not reset on refresh, which lets
     * populateSpinner keep the same period selected.
     */
    private String selectedDate;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_monhtly_statement;
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);
        Api.sendGoogleAnalyticsScreen("Mesecen izvestaj");
        header = getString(R.string.mesecen_izvestaj);
        // Clearing this makes the first load select the first statement in the list.
        selectedDate = "";

        lvInfo = (ListView) view.findViewById(R.id.lvCommon);
        adapter = new InfoAdapter();
        adapter.setView(lvInfo);

        spinPeriod = (Spinner) view.findViewById(R.id.spinPeriod);
        periodAdapter = new BlueSimpleSpinnerAdapter(getActivity(), R.layout.layout_common_spinner_text);
        spinPeriod.setAdapter(periodAdapter);
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        spinPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the spinner header
                if (i == 0) {
                    return;
                }
                // Items after the header are inserted only by populateSpinner, which puts the same
                // date strings into statements. The value read here is therefore a key of that
                // map.
                selectedDate = periodAdapter.getItem(i).value.toString();
                populateListView(statements.get(selectedDate));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        toolbar.setTitle(header);
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();

        // Same request as refresh() except for the last two flags passed to connect. The response
        // arrives in serviceTastkFinished under code 8390.
        connect(8390,
                ServiceTaskMethods.getCreditCardStatement(getAccount().getAccountNumber()),
                new BlueResponseTypeXMLModel(new MonthlyStatementParser()),
                true, false, false, true);
    }

    @Override
    public void refresh() {
        super.refresh();
        connect(8390,
                ServiceTaskMethods.getCreditCardStatement(getAccount().getAccountNumber()),
                new BlueResponseTypeXMLModel(new MonthlyStatementParser()),
                true, false, true, false);
    }

    /**
     * Rebuilds the spinner and map from a fresh list. ix is the spinner position to select and
     * equals list index + 1 because position 0 is the header. Example: dates [A, B, C] with
     * selectedDate "B" gives ix = 2. Rendering is left to the spinner's item-selected listener.
     */
    private void populateSpinner(List<MonthlyStatement> list) {
        if (statements == null) {
            statements = new HashMap<>();
        } else {
            statements.clear();
        }
        periodAdapter.clear();
        periodAdapter.insertHeader(getString(R.string.period));
        int ix = -1;
        for (int i = 0; i < list.size(); i++) {
            MonthlyStatement monthlyStatement = list.get(i);
            String date = monthlyStatement.getDate();
            periodAdapter.insertItem(date);
            // With nothing selected, the first iteration picks list[0]. Later iterations then
            // compare against that date.
            if (selectedDate == null || selectedDate.equals("")) {
                selectedDate = list.get(0).getDate();
                ix = 1;
            } else {
                if (selectedDate.equals(date)) {
                    ix = i + 1;
                }
            }
            statements.put(date, monthlyStatement);
        }
        periodAdapter.notifyDataSetChanged();

        // The previous period is missing from the new data. Fall back to the first statement, or
        // to the header with an empty selectedDate when the list is empty.
        if (ix == -1) {
            if (list.size() > 0) {
                selectedDate = list.get(0).getDate();
                ix = 1;
            } else if (list.size() == 0) {
                selectedDate = "";
                ix = 0;
            }
        }
        spinPeriod.setSelection(ix);
    }

    /**
     * Renders one statement as rows in a fixed order. Date columns 9, 10 and 11 keep only the part
     * before "T" and are then reformatted from yyyy-MM-dd. Amounts are formatted with
     * QUICK_FORMAT_DENAR_AMOUNT.
     */
    private void populateListView(MonthlyStatement statement) {
        adapter.clear();

        String[] data = statement.getColumn9().split("T");
        String start = data[0];
        start = Api.getDateInCommonFormat(start, "yyyy-MM-dd");

        data = statement.getColumn10().split("T");
        String end = data[0];
        end = Api.getDateInCommonFormat(end, "yyyy-MM-dd");

        adapter.insertItem(new Info(getString(R.string.from) + " - " + getString(R.string.to), start + " - " + end), 3);
        adapter.insertItem(new Info(getString(R.string.broj_na_smetka), statement.getColumn4()), 3);
        adapter.insertItem(new Info(getString(R.string.pocetno_saldo), Api.formatNumber(statement.getColumn7(), QUICK_FORMAT_DENAR_AMOUNT)), 3);
        adapter.insertItem(new Info(getString(R.string.krediten_limit), Api.formatNumber(statement.getColumn5(), QUICK_FORMAT_DENAR_AMOUNT)), 3);
        adapter.insertItem(new Info(getString(R.string.godisna_kamatna_stapka), statement.getColumn17() + "%"), 3);
        adapter.insertItem(new Info(getString(R.string.vkupen_iskorsiten_limit), Api.formatNumber(statement.getColumn6(), QUICK_FORMAT_DENAR_AMOUNT)), 3);

        // This simplifies to column6 - column13. Example: column5 = 100000, column6 = 30000,
        // column13 = 5000 gives 100000 - 5000 - 70000 = 25000. Double.valueOf throws
        // NumberFormatException if a column is not numeric.
        double vkupenDostasanIznos = Double.valueOf(statement.getColumn5()) - Double.valueOf(statement.getColumn13()) - (Double.valueOf(statement.getColumn5()) - Double.valueOf(statement.getColumn6()));
        adapter.insertItem(new Info(getString(R.string.vkupen_dostasan_iznos), Api.formatNumber("" + vkupenDostasanIznos, QUICK_FORMAT_DENAR_AMOUNT)), 3);

        adapter.insertItem(new Info(getString(R.string.nedostasani_rati), Api.formatNumber(statement.getColumn13(), QUICK_FORMAT_DENAR_AMOUNT)), 3);
        // column5 - column6, e.g. 100000 - 30000 = 70000. This is the same term subtracted in the
        // amount above.
        double raspolozliviRedstva = Double.valueOf(statement.getColumn5()) - Double.valueOf(statement.getColumn6());
        adapter.insertItem(new Info(getString(R.string.raspolozlivi_redstva), Api.formatNumber("" + raspolozliviRedstva, QUICK_FORMAT_DENAR_AMOUNT)), 3);
        adapter.insertItem(new Info(getString(R.string.minimalen_iznos_na_plakjane), Api.formatNumber(statement.getColumn12(), QUICK_FORMAT_DENAR_AMOUNT)), 3);

        data = statement.getColumn11().split("T");
        String endDate = data[0];
        endDate = Api.getDateInCommonFormat(endDate, "yyyy-MM-dd");
        adapter.insertItem(new Info(getString(R.string.rok_na_plakjane), endDate), 3);

        adapter.notifyDataSetChanged();
    }

    /**
     * Derives a header suffix from column24 of the first statement and is only called with a
     * non-empty list. "0" shows a toast and returns false, so the caller skips filling the
     * spinner. Known codes map to fixed prefixes, and any other code is used as is.
     */
    private boolean setTitle(List<MonthlyStatement> list) {
        String prefix = "";

        String accType = list.get(0).getColumn24();
        if (accType.equals("0")) {
            Api.showToast(getString(R.string.alert_ne_postoi_izvestaj));
            return false;
        } else if (accType.equalsIgnoreCase("VCCR") || accType.equalsIgnoreCase("VECR")) {
            prefix = "Visa Star";
        } else if (accType.equalsIgnoreCase("VERO")) {
            prefix = "Visa Vero";
        } else if (accType.equalsIgnoreCase("SBOK") || accType.equalsIgnoreCase("VISA OK")) {
            prefix = "OK";
        } else if (accType.equalsIgnoreCase("VGCR")) {
            prefix = "Visa Gold";
        } else {
            prefix = accType;
        }

        // The header is rebuilt from the base string each time, so suffixes do not pile up across
        // refreshes. invalidateHeader lets setHeader apply the new text.
        header = getString(R.string.mesecen_izvestaj) + " " + prefix;
        invalidateHeader();

        return true;
    }

    @Override
    public void serviceTastkFinished(int code, List<?> list, Object[] params, boolean mobile, boolean callerVisible, HttpURLConnection urlConnection) {
        super.serviceTastkFinished(code, list, params, mobile, callerVisible, urlConnection);
        // Runs for every finished task, whatever its code.
        Api.renewUserSession();
        if (code == 8390) {
            // Short-circuit order matters: an empty list skips setTitle, which reads element 0,
            // and goes straight to populateSpinner, leaving only the header item. The cast relies
            // on MonthlyStatementParser yielding MonthlyStatement items.
            if (list.isEmpty() || setTitle((List<MonthlyStatement>) list)) {
                populateSpinner((List<MonthlyStatement>) list);
            }
        }
    }

    @Override
    public void serviceTastkUnauthorized(int code, List<?> list, Object[] params, boolean mobile, boolean callerVisible, HttpURLConnection urlConnection) {
        super.serviceTastkUnauthorized(code, list, params, mobile, callerVisible, urlConnection);
        // Any unauthorized response hands the task code and connection to
        // Api.triggerDestroyUserSession.
        Api.triggerDestroyUserSession(code, urlConnection);
    }

    @Override
    protected int getHeaderMenuResource() {
        return R.menu.side_menu;
    }

}
