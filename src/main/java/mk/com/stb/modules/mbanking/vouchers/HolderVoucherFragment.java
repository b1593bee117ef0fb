/*
 * Whenever it is navigated to, runs the base handling and then navigates to the voucher list
 * fragment.
 */
package mk.com.stb.modules.mbanking.vouchers;

import com.dalvitix.fragments.BlueMasterHolderFragment;

public class HolderVoucherFragment extends BlueMasterHolderFragment
{
    @Override
    public void onNavigatedTo()
    {
        super.onNavigatedTo();
        navigatedTo(VoucherFragment.class);
    }
}
