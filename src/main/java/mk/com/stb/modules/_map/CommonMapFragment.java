/*
 * Content pane shown over the map. It titles the toolbar with the header in params[0], offers a
 * map-type spinner and a route button, and reaches HolderCommonMapFragment only through the app
 * observer. A spinner choice sends token 4000 with a map type, and the button sends 4020. The
 * spinner gets its items only after the holder reports the map ready with token 4010.
 */
package mk.com.stb.modules._map;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.spinner_adapters.BlueSimpleSpinnerAdapter;
import com.dalvitix.fragments.BlueMasterContentFragment;

import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Constants;

public class CommonMapFragment extends BlueMasterContentFragment implements Constants {

    private BlueSimpleSpinnerAdapter adapter;
    private TextView btnRoute;
    private Spinner spinMapType;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_common_map;
    }

    @Override
    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        toolbar.setTitle(params[0].toString());
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);
        btnRoute = (TextView) view.findViewById(R.id.btnRoute);
        spinMapType = (Spinner) view.findViewById(R.id.spinMapType);

        // The order of insertion sets the positions mapped in onItemSelected: 0 is map, 1 is
        // satellite, 2 is hybrid.
        adapter = new BlueSimpleSpinnerAdapter(getActivity(), R.layout.layout_common_text_view);
        adapter.insertItem(getString(R.string.mapa));
        adapter.insertItem(getString(R.string.satelit));
        adapter.insertItem(getString(R.string.hibrid));
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
        spinMapType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int type = -1;
                // Positions map to GoogleMap's type constants: 0 to MAP_TYPE_NORMAL (1), 1 to
                // MAP_TYPE_SATELLITE (2), and any other position to MAP_TYPE_HYBRID (4). The
                // holder reads this value from params[2].
                if(i==0){type = 1;}
                else if(i==1){type=2;}
                else{type=4;}
                if(type!=-1){

                    MyApp.getInstance().getObserverable().triggerObservers(
                            4000,
                            id_2,
                            type

                    );
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.getInstance().getObserverable().triggerObservers(
                        4020,
                        id_2

                        );
            }
        });


    }


    @Override
    public void onUpdate(Object[] params, int observerToken, String observerId, Observable observable, Object data) {
        super.onUpdate(params, observerToken, observerId, observable, data);
        if(observerToken == 4010){
            // Attaching the adapter here ties the spinner to map readiness. notifyDataSetChanged
            // refreshes the views for the items added in setupLayout.
            spinMapType.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


}
