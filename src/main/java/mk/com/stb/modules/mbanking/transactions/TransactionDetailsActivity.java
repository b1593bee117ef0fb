/*
 * Popup listing one transaction's detail rows. startActivity stores the Info list in the MyApp
 * singleton instead of the Intent, and setupLayout reads it back. The list must therefore be
 * stored before launch. Closing through the close image, the root area or back clears the stored
 * details through Api.destroyMbankingSelectedTransactionDetailsInfo.
 */
package mk.com.stb.modules.mbanking.transactions;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.activities.SimplePopupActivity;
import mk.com.stb.adapters.list_adapters.TransactionDetailsAdapter;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.models.Info;

public class TransactionDetailsActivity extends SimplePopupActivity implements Constants {

    private ListView lvDetails;
    private TransactionDetailsAdapter adapter;

    @Override
    protected int getContentViewResource() {
        return R.layout.activity_transaction_details;
    }

    @Override
    protected void setupLayout() {
        super.setupLayout();
        Api.sendGoogleAnalyticsScreen("Detali za transakcija");

        lvDetails = (ListView) findViewById(R.id.lvCommon);
        adapter = new TransactionDetailsAdapter();
        adapter.setView(lvDetails);

        // If the details were never stored or were already cleared, the list simply shows no rows.
        if (MyApp.getInstance().getSelectedTransactionDetails() != null) {
            adapter.insertItems(MyApp.getInstance().getSelectedTransactionDetails(), 3);
        }
        adapter.notifyDataSetChanged();

        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onRootClick() {
        onBackPressed();
    }

    public static void startActivity(Context context, List<Info> details) {
        MyApp.getInstance().setSelectedTransactionDetails(details);
        Intent intent = new Intent(context, TransactionDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Clearing happens before super so the details do not outlive the popup. Each new open
        // depends on startActivity storing them again.
        Api.destroyMbankingSelectedTransactionDetailsInfo();
        super.onBackPressed();
    }

}
