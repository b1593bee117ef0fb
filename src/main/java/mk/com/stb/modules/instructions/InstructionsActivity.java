/*
 * Popup that pages through instruction screens for one tag, with one InstructionsFragment per
 * page. startActivity launches it only when the tag's stored flag in MyApp is false and no other
 * instructions are showing, and it passes the tag and optional key points through the intent.
 * setupLayout builds the pager from those extras, and the page count depends on the tag. The
 * shared checked flag is copied into each page's checkbox when that page is selected and is
 * written back by the fragment. On finish, the flag is saved for the tag and observers are
 * notified.
 */
package mk.com.stb.modules.instructions;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.dalvitix.adapters.view_pager_adapters.BlueMasterViewPagerAdapter;
import com.dalvitix.api.tab_api.BlueTabInfo;
import com.viewpagerindicator.CirclePageIndicator;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.activities.SimplePopupActivity;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.modules.ModulesConstants;

public class InstructionsActivity extends SimplePopupActivity implements ModulesConstants, Constants{

    private static final String PARAM_INSTRUCTIONS_TAG = "instructions_tag";
    private static final String PARAM_KEY_POINTS = "key_points";

    private BlueMasterViewPagerAdapter adapter;
    private ViewPager pager;
    private CirclePageIndicator indicator;
    private String tag;

    /**
     * Starts from a resource default, is updated by each page's checkbox, and is saved for the tag
     * in finish.
     */
    public boolean checked = MyApp.getInstance().getResources().getBoolean(R.bool.instructions_checked);

    @Override
    public void finish() {
        super.finish();
        // Cleared before the tag check so that a later startActivity call is allowed again, even
        // when no tag was set.
        MyApp.getInstance().setInstructionShown(false);
        // A missing tag extra reaches this point through populatePager, so nothing is saved or
        // broadcast.
        if(null == tag) return;

        Api.saveInstructions(tag, checked);
        MyApp.getInstance().getObserverable().triggerObservers(12400, this.tag);
    }

    @Override
    protected void setupLayout() {
        super.setupLayout();

        pager = findViewById(R.id.pager);
        adapter = new BlueMasterViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Keeps up to four pages on each side alive, so all five pages of the longest sequence
        // stay created.
        pager.setOffscreenPageLimit(4);
        indicator = findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        populatePager(getIntent().getStringExtra(PARAM_INSTRUCTIONS_TAG), getIntent().getIntArrayExtra(PARAM_KEY_POINTS));
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {}
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Copies the shared checked flag to the page just shown so every page shows the
                // same choice. An exception, for example from a page whose view is not built yet,
                // is only printed.
                try{
                    InstructionsFragment fragment = ((InstructionsFragment)adapter.getItem(position));
                    fragment.cbHide.setChecked(checked);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    private void populatePager(String tag, int[] keypoints){
        this.tag = tag;
        if(null == tag) {
            finish();
            return;
        }
        // Tags not matched below leave zero pages, so the pager stays empty.
        int noOfPages = 0;

        if(tag.equals("inst_pull_refresh_public")){
            noOfPages = 1;

        }else if(tag.equals("inst_fx_rates")){
            noOfPages = 2;

        }else if(tag.equals("inst_accounts") || tag.equals("inst_transactions")) {
            noOfPages = 3;

        }else if(tag.equals("inst_completed_payments")){
            noOfPages = 5;
        }
        int[] screenSize = Api.getScreenSize(this);


        // Each fragment taken from tabInfo gets its tag, position, key points and screen size set
        // on its public fields before it is added. The fragment reads these fields when it builds
        // its view.
        for(int i = 0; i < noOfPages; i++){
            BlueTabInfo tabInfo = new BlueTabInfo(InstructionsFragment.class, null, "", true);
            InstructionsFragment fragment = ((InstructionsFragment)tabInfo.fragment);
            fragment.tag = tag;
            fragment.index = i;
            fragment.keypoints = keypoints;
            fragment.screenSize = screenSize;
            adapter.insterItem(tabInfo);
        }

        adapter.notifyDataSetChanged();
    }

    public static boolean startActivity(Context context, String tag, int ...keyPoints){
        // Launches only when the stored flag for the tag is false and no instructions are showing.
        // The shown flag is set here and cleared in finish, so only one popup can be open at a
        // time.
        if(null != context && !(Boolean)MyApp.getInstance().getInstructions().get(tag) && !MyApp.getInstance().isInstructionShown()){
            MyApp.getInstance().setInstructionShown(true);
            Intent intent = new Intent(context, InstructionsActivity.class);
            intent.putExtra(PARAM_INSTRUCTIONS_TAG, tag);
            // Key points are passed as given; a call with no varargs passes an empty array.
            intent.putExtra(PARAM_KEY_POINTS, keyPoints);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.activity_instructions;
    }
}
