package mk.com.stb.modules.mbanking.payments.epayment_handler;

import com.dalvitix.fragments.BlueMasterHolderFragment;

import java.util.Random;

public class HolderEpaymentHandlerFragment extends BlueMasterHolderFragment {

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
        // Navigate to a new handler fragment under a randomized tag
        Random random = new Random();
        // nextInt(1000) gives a suffix from 0 to 999, so repeated visits usually get distinct
        // tags, though two visits can draw the same one.
        navigatedTo(EpaymentHandlerFragment.class.toString() + String.valueOf(random.nextInt(1000)), EpaymentHandlerFragment.class);
    }
}
