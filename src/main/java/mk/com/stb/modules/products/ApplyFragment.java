/*
 * Builds a product application form and submits it to the service. firstTimeNavigatedTo takes the
 * Product from params[0], fills the branch spinner from the cached "STB_branches" list if there is
 * one, fills the second spinner, prefills fields from the logged-in user, and then requests fresh
 * branches under key 4000. The selection listeners keep targetBranch and targetIncomeSTB in step
 * with the spinners. btnApply validates every input and shows a confirm dialog, and the dialog's
 * OK sends the application under key 4100. serviceTastkFinished routes both replies by key: it
 * caches new branches, or on a "1" reply clears the form and goes back.
 */
package mk.com.stb.modules.products;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.spinner_adapters.BlueSimpleSpinnerAdapter;
import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.api.service_task_api.BlueResponseTypeGSONModel;
import com.dalvitix.api.service_task_api.BlueResponseTypeStringModel;
import com.dalvitix.fragments.BlueMasterContentFragment;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.Branch;
import mk.com.stb.models.Product;
import mk.com.stb.models.UserInfoData;

public class ApplyFragment extends BlueMasterContentFragment implements ServiceTaskConstants,
        Constants {

    private BlueEditText tbName;
    private BlueEditText tbSurname;
    private BlueEditText tbEmbg;
    private BlueEditText tbIncome;
    private BlueEditText tbPhone;
    private BlueEditText tbEmail;

    private Spinner spinBranches;
    private Spinner spinIncomeBankSTB;

    private BlueSimpleSpinnerAdapter adapter;
    private BlueSimpleSpinnerAdapter adapterIncomeBankSTB;

    private Button btnDialogOk;
    private Button btnDialogCancel;
    private Button btnApply;

    /**
     * Confirmation dialog, built once in setupLayout and reused; its OK button is what actually
     * submits the form.
     */
    private Dialog dialog;

    /**
     * Branches in spinner order, without the prompt row. Set from the cache or from the 4000
     * reply, and indexed by the selected position minus one.
     */
    private List<Branch> branches;
    private Branch targetBranch;
    private Product product;
    /**
     * Raw position in spinIncomeBankSTB, with the prompt row counted. The apply click only goes
     * ahead when that position is non-zero, so a submitted value starts at 1.
     */
    private int targetIncomeSTB = 0;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_product_apply;
    }

    @Override
    protected void setupLayout(View v) {
        super.setupLayout(v);

        Api.sendGoogleAnalyticsScreen(MyApp.getInstance().getNextApply());

        tbName = v.findViewById(R.id.tbName);

        tbSurname = v.findViewById(R.id.tbSurname);
        tbEmbg = v.findViewById(R.id.tbEmbg);
        tbIncome = v.findViewById(R.id.tbIncome);

        spinIncomeBankSTB = v.findViewById(R.id.spinIncomeBankSTB);
        adapterIncomeBankSTB = new BlueSimpleSpinnerAdapter(getActivity(), R.layout.layout_comon_edit_text_label);
        adapterIncomeBankSTB.allwOligaoryCellSelection = true;
        spinIncomeBankSTB.setAdapter(adapterIncomeBankSTB);
        adapterIncomeBankSTB.notifyDataSetChanged();

        tbPhone = v.findViewById(R.id.tbPhone);
        tbEmail = v.findViewById(R.id.tbEmail);

        spinBranches = v.findViewById(R.id.spinBranches);
        adapter = new BlueSimpleSpinnerAdapter(getActivity(), R.layout.layout_comon_edit_text_label);
        adapter.allwOligaoryCellSelection = true;
        spinBranches.setAdapter(adapter);
        // Only the prompt row is shown until branches arrive, so position 0 is the prompt from the
        // start.
        adapter.populateSpinner(getString(R.string.izberi_filijala), null);
        adapter.notifyDataSetChanged();

        btnApply = v.findViewById(R.id.btnApply);

        dialog = new Dialog(getActivity(), R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_common_dialog);
        dialog.setCancelable(true);
        btnDialogOk = dialog.findViewById(R.id.btnOk);
        btnDialogOk.setText(getString(R.string.potvrdi));
        btnDialogCancel = dialog.findViewById(R.id.btnCancel);
        TextView message = dialog.findViewById(R.id.lblText);
        message.setText(getString(R.string.accept_apply));
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        spinBranches.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Picking the prompt row leaves the previous targetBranch in place.
                if (pos == 0)
                    return;

                // Example: spinner position 3 maps to branches.get(2).
                targetBranch = branches.get(pos - 1); //because 0 position is text
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinIncomeBankSTB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Stored without shifting, unlike the branch; the service receives the spinner
                // position itself.
                targetIncomeSTB = (pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The && chain short-circuits, so only the first failing input reports. The two
                // spinner checks require a real item rather than the prompt at position 0.
                if (tbName.validate() && tbSurname.validate() && tbEmbg.validate() && tbIncome.validate()
                        && tbPhone.validate() && tbEmail.validate()
                        && Api.validate(spinBranches.getSelectedItemPosition() != 0, getString(R.string.izberi_filijala), true)
                        && Api.validate(spinIncomeBankSTB.getSelectedItemPosition() != 0, getString(R.string.primanja_vo_stb), true))
                    dialog.show();
            }
        });

        btnDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the field values read at click time, together with targetBranch and
                // targetIncomeSTB. The reply arrives in serviceTastkFinished under key 4100.
                connect(4100, ServiceTaskMethods.apply(product, targetBranch,
                                tbName.getValue(), tbSurname.getValue(),
                                tbEmbg.getValue(), tbIncome.getValue(), tbPhone.getValue(),
                                tbEmail.getValue(), targetIncomeSTB), new BlueResponseTypeStringModel(),
                        true, false, false, true);
                dialog.dismiss();
            }
        });

        btnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void setHeader(Toolbar header) {
        super.setHeader(header);
        header.setTitle(getString(R.string.apliciraj));
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();
        // params[0] must be a Product; any other type fails this cast.
        product = (Product) params[0];

        // A list cached from an earlier 4000 reply lets the spinner fill before the network call
        // returns.
        Object object = Api.getObjectFromStorage("STB_branches");
        if (object != null) {
            branches = (List<Branch>) object;
            populateSpinner();
        }

        populateSpinnerIncomeSTB();

        populateViewsIfLoggedIn();

        // Always refreshes the branches; only the last flag changes, depending on whether a cached
        // list was found. The parser turns the JSON array into a List<Branch>.
        connect(4000, ServiceTaskMethods.getBranches(),
                new BlueResponseTypeGSONModel(new IBlueOperationResult() {
                    @Override
                    public Object run(Object... objects) {
                        Gson parser = (Gson) objects[0];
                        String parse = objects[1].toString();
                        Branch[] array;
                        array = parser.fromJson(parse, Branch[].class);
                        return Arrays.asList(array);
                    }
                }), true, false, false, (object == null));
    }

    private void populateSpinner() {
        // Names are copied in list order, so with the prompt in front, spinner position i+1
        // matches branches index i.
        String[] array = new String[branches.size()];
        for (int i = 0; i < branches.size(); i++) {
            array[i] = branches.get(i).getName();
            Log.e("BRANCH", array[i]);
        }
        // Cleared first, so the second fill (cache, then network) replaces the rows instead of
        // adding to them.
        adapter.clear();
        adapter.populateSpinner(getString(R.string.izberi_filijala), array);
        adapter.notifyDataSetChanged();

    }

    private void populateSpinnerIncomeSTB() {

        String[] array = (getResources().getStringArray(R.array.lista_da_ne));
        adapterIncomeBankSTB.clear();
        adapterIncomeBankSTB.populateSpinner(getString(R.string.primanja_vo_stb), array);
        adapterIncomeBankSTB.notifyDataSetChanged();

    }

    /**
     * Resets every input, and both spinners back to their prompt rows, after a successful submit.
     */
    private void clear() {
        tbName.clear();
        tbSurname.clear();
        tbEmbg.clear();
        tbIncome.clear();
        spinIncomeBankSTB.setSelection(0);
        tbPhone.clear();
        tbEmail.clear();
        spinBranches.setSelection(0);
        Api.hideKeyboard(getActivity());
    }

    private void populateViewsIfLoggedIn() {
        try {
            UserInfoData userInfo = MyApp.getInstance().getUserInfo();

            if (userInfo != null) {

                try {
                    // Example: "Ana Petrova" fills "Ana" and "Petrova". A one-word name sets
                    // tbName, then throws on [1], and the inner catch lets the phone, email and ID
                    // still be filled. Words after the second are dropped.
                    tbName.setText(userInfo.getFullName().split(" ")[0]);
                    tbSurname.setText(userInfo.getFullName().split(" ")[1]);
                } catch (Exception e) {
                }

                // Only a leading 389 is replaced: a number that beautifies to "38970111222" shows
                // as "070111222".
                tbPhone.setText(Api.beautifyNumber(userInfo.getMobileNumber()).replaceFirst("^389", "0"));
                tbEmail.setText(userInfo.getEmail());
                tbEmbg.setText(userInfo.getIdNo());
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Api.hideKeyboard(getActivity());
    }

    @Override
    public void serviceTastkFinished(int key, List<?> result, Object[] object,
                                     boolean success, boolean background, HttpURLConnection conn) {
        super.serviceTastkFinished(key, result, object, success, background, conn);

        // An empty 4000 reply keeps the list already shown, including a cached one.
        if (key == 4000) {
            if (result.size() > 0) {
                branches = (List<Branch>) result;
                Api.saveObjectToStorage(result, "STB_branches");
                populateSpinner();
            }
        } else if (key == 4100) {
            try {
                // Only a first result of "1" counts as success; any other value leaves the form as
                // it is. An empty list throws here and is caught below.
                if (result.get(0).toString().equals("1")) {
                    Api.showToast(getString(R.string.alert_podatocite_se_prateni));
                    clear();
                    getActivity().onBackPressed();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
