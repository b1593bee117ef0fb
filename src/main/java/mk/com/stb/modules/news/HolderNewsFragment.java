/*
 * Whenever it is navigated to, runs the base handling and then navigates to the news list
 * fragment.
 */
package mk.com.stb.modules.news;

import com.dalvitix.fragments.BlueMasterHolderFragment;

public class HolderNewsFragment extends BlueMasterHolderFragment
{
    @Override
    public void onNavigatedTo()
    {
        super.onNavigatedTo();
        navigatedTo(NewsFragment.class);
    }
}
