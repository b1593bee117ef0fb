/*
 * Builds a stack of clickable detail rows, one per PoiDetail, over the map for the POI passed in
 * the Intent. Each row's icon carries its detail index as a tag. The same index is the row's child
 * position in layoutDetails and its slot in poi.getDetails(), so a click can find both. The action
 * code picks the behaviour: action 7 opens the POI web page, action 6 toggles an image panel with
 * a scale animation, and any other action toggles a text panel with a slide animation.
 */
package mk.com.stb.modules.locations.map_details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvitix.api.controls.BlueImageView;

import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.models.Poi;
import mk.com.stb.models.PoiDetail;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules._map.CommonMapFragment;
import mk.com.stb.modules._web.CommonWebActivity;

public class MapDetailsFragment extends CommonMapFragment implements
        ModulesConstants {
    /**
     * Marks the panel that a click shows or hides; openDetail finds it again with findViewWithTag.
     */
    private static final String TAG_ANIMATED_VIEW = "animated_view";

    /**
     * Show/hide pairs: the slide pair is used for text panels and the scale pair for the image
     * panel.
     */
    private Animation animLeftToRight, animRightToLeft,
            animScaleLeftToRight, animScaleRightToLeft;
    private View.OnClickListener onClickListener;

    private RelativeLayout layoutDetails;
    /**
     * Read from the Intent in firstTimeNavigatedTo; the click listener and the posted margin
     * runnables read it later, so it must be set before either runs.
     */
    private Poi poi;

    @Override
    protected void setupLayout(View v) {
        super.setupLayout(v);
        Api.sendGoogleAnalyticsScreen(MyApp.getInstance().getNextMapa());

        layoutDetails = (RelativeLayout) v.findViewById(R.id.layoutDetails);

        // load animations
        animLeftToRight = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right_animation);
        animRightToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.right_to_left_animation);
        animScaleLeftToRight = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_left_to_right_animation);
        animScaleRightToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_right_to_left_animation);
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
        // addDetail attaches this listener to every icon, so it must be created before any detail
        // is added.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer tag = (Integer) v.getTag();
                // The tag works as both the child index and the list index only because details
                // are added at index i, in order, starting from an empty layout.
                openDetail(layoutDetails.getChildAt(tag), poi.getDetails().get(tag));
            }
        };
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();
        poi = (Poi) getActivity()
                .getIntent().getSerializableExtra("param_location_poi");
        List<PoiDetail> details = poi.getDetails();

        // Adding in list order keeps each detail's index equal to its child position in
        // layoutDetails.
        for (int i = 0; i < details.size(); i++)
            addDetail(details.get(i), i);
    }

    private void addDetail(
            PoiDetail detail, int tag) {
        View target;
        View layout;
        View imageHolder;

        // Action 7 rows are anchored to the bottom and have no toggle panel, so layout stays null
        // and nothing is tagged for animation.
        if (detail.getAction() == 7) {
            target = LayoutInflater.from(getActivity())
                    .inflate(R.layout.layout_detail_image, layoutDetails, false);
            RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) target.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            target.setLayoutParams(params);

            layout = null;
            imageHolder = target;
        } else if (detail.getAction() == 6) {
            target = LayoutInflater.from(getActivity())
                    .inflate(R.layout.layout_map_detail_image, layoutDetails, false);
            BlueImageView imgPoi = (BlueImageView) target.findViewById(R.id.imgPoi);
            imgPoi.setImage_url(poi.getImage());

            layout = target.findViewById(R.id.layoutImage);
            imageHolder = target.findViewById(R.id.imgHolder);
        } else {
            target = LayoutInflater.from(getActivity())
                    .inflate(R.layout.layout_map_detail_text, layoutDetails, false);
            TextView lblText = (TextView) target.findViewById(R.id.lblText);
            lblText.setText(detail.getValue());

            layout = lblText;
            imageHolder = target.findViewById(R.id.imgHolder);
        }

        ImageView img = (ImageView) target.findViewById(R.id.img);
        img.setImageResource(detail.getImg());
        img.setOnClickListener(onClickListener);
        img.setTag(tag);

        // Only tagged views are toggled later, so action 7 rows are never animated.
        if(layout != null)
            layout.setTag(TAG_ANIMATED_VIEW);
        layoutDetails.addView(target, tag);

        final View targetC = target;
        final View imageHolderC = imageHolder;
        // The margin is set in a posted runnable because imageHolder has no measured height until
        // after layout. The margin stacks rows upward from the bottom. For example, with 3
        // details, a holder height of 40px and 5dp equal to 10px, tag 0 gets (10+40)*2 = 100, tag
        // 1 gets 50 and tag 2 gets 0.
        target.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) targetC.getLayoutParams();
                params.bottomMargin = (Api.dpsToPixels(5) + imageHolderC.getHeight()) * (poi.getDetails().size() - tag - 1);
                targetC.setLayoutParams(params);
            }});
    }

    /**
     * Dispatches on the same action codes that addDetail uses and logs an analytics screen for the
     * web and image cases.
     */
    private void openDetail(View target, PoiDetail detail) {
        if (detail.getAction() == 7) {
            Api.sendGoogleAnalyticsScreen(MyApp.getInstance().getNextWeb());
            // The web screen gets the same header text that MapDetailsActivity builds, together
            // with the POI's web address.
            CommonWebActivity.startActivity(getActivity(), Api.invokeMethod(poi, getString(R.string.location_adapter_binding_property), null, null).toString(), true, poi.getWeb());
        } else if (detail.getAction() == 6) {
            Api.sendGoogleAnalyticsScreen(MyApp.getInstance().getNextSlika());
            openAnimation(target.findViewWithTag(TAG_ANIMATED_VIEW), animScaleLeftToRight, animScaleRightToLeft);
        } else
            openAnimation(target.findViewWithTag(TAG_ANIMATED_VIEW), animLeftToRight, animRightToLeft);
    }

    /**
     * Works as a toggle: a GONE view is made visible before it animates in, and a visible view
     * plays its hide animation first.
     */
    private void openAnimation(final View target, Animation animationShow, Animation animationHide) {
        if (target.getVisibility() == View.GONE) {
            target.setVisibility(View.VISIBLE);
            target.startAnimation(animationShow);
        } else {
            target.startAnimation(animationHide);
            // The view is hidden only after the hide animation's duration, so the animation plays
            // on a visible view instead of vanishing at once.
            target.postDelayed(new Runnable() {
                @Override
                public void run() {
                    target.setVisibility(View.GONE);
                }
            }, animationHide.getDuration());
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_map_details;
    }
}
