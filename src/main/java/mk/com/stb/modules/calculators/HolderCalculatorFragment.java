/*
 * Holder that opens the calculator picker each time it is navigated to.
 */
package mk.com.stb.modules.calculators;

import com.dalvitix.fragments.BlueMasterHolderFragment;

public class HolderCalculatorFragment extends BlueMasterHolderFragment {

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();

        navigatedTo(CalculatorPickerFragment.class);
    }
}
