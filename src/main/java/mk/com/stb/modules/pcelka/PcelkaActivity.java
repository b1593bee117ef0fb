/*
 * Activity shell for the bee module; on creation it only inflates its layout, which supplies the
 * content.
 */
package mk.com.stb.modules.pcelka;

import android.os.Bundle;

import mk.com.stb.R;
import mk.com.stb.activities.StbMasterActivity;

public class PcelkaActivity extends StbMasterActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcelka);
    }
}
