/*
 * Hosts the products screen by inflating activity_products after the master activity's own setup.
 */
package mk.com.stb.modules.products;

import android.os.Bundle;

import mk.com.stb.R;
import mk.com.stb.activities.StbMasterActivity;

public class ProductsActivity extends StbMasterActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
    }
    
}
