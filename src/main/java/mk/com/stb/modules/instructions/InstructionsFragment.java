/*
 * One page of an instruction popup, showing a label, a close button, a hide checkbox and a pointer
 * image placed near the screen element the page explains. The host activity sets tag, index,
 * keypoints and screenSize on the public fields before the view is built. onCreateView picks the
 * pointer drawable from tag and index, then posts a task that runs after layout, when the image's
 * measured size is known. setupLayout then positions the image using layout rules and margins
 * built from that size, the key point and the screen width, and sets the target icon and label
 * text. The checkbox writes its state back to the activity's checked field.
 */
package mk.com.stb.modules.instructions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.modules.ModulesConstants;

public class InstructionsFragment extends Fragment implements ModulesConstants {

    public int index;
    public String tag;
    /**
     * keypoints[0] is used as an x position in pixels, and screenSize[0] as the screen width. No
     * other elements are read.
     */
    public int[] keypoints, screenSize;
    /**
     * Measured width and height of the pointer image; these are filled only after layout and are
     * null until then.
     */
    private int[] imgSize;

    private View header;
    private TextView lblText;
    private ImageView imgClose, imgTarget, img;
    private RelativeLayout.LayoutParams imgLp;
    public CheckedTextView cbHide;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_instructions, container, false);

        header = (View)view.findViewById(R.id.header);
        lblText = (TextView) view.findViewById(R.id.lblText);
        imgClose = (ImageView) view.findViewById(R.id.imgClose);
        imgTarget = (ImageView) view.findViewById(R.id.imgTarget);
        cbHide = (CheckedTextView) view.findViewById(R.id.cbHide);

        // Listeners are set before the image is measured, because the close button and checkbox do
        // not depend on its size.
        setupEvents();



        img = (ImageView) view.findViewById(R.id.img);
        // A value of 0 means no drawable matched, and the image keeps whatever the layout gives
        // it.
        if(getImgResource() != 0) {
            img.setImageResource(getImgResource());
        }
        // Runs after the view has been measured, so getMeasuredWidth and getMeasuredHeight hold
        // real sizes instead of 0. Several margins in setupLayout depend on imgSize.
        img.post(new Runnable() {
            @Override
            public void run() {
                imgSize = new int[]{img.getMeasuredWidth(), img.getMeasuredHeight()};
                imgLp = (RelativeLayout.LayoutParams) img.getLayoutParams();
                setupLayout(view);
            }
        });

        return view;
    }

    /**
     * Maps the tag and index to a pointer drawable. inst_transactions uses the same drawable on
     * every page, and any pair not listed returns 0.
     */
    private int getImgResource(){
        if(null == tag) return 0;

        if(tag.equals("inst_pull_refresh_public") && index == 0){
            return R.drawable.inst_down;
        }else if(tag.equals("inst_fx_rates") && index == 0){
            return R.drawable.inst_down;
        }else if(tag.equals("inst_fx_rates") && index == 1){
            return R.drawable.inst_normal;
        }else if(tag.equals("inst_accounts") && index == 0){
            return R.drawable.inst_down;
        }else if(tag.equals("inst_accounts") && index == 1){
            return R.drawable.inst_normal;
        }else if(tag.equals("inst_accounts") && index == 2){
            return R.drawable.inst_normal;
        }else if(tag.equals("inst_transactions")){
            return R.drawable.inst_normal;
        }else if(tag.equals("inst_completed_payments") && index == 0){
            return R.drawable.inst_left;
        }else if(tag.equals("inst_completed_payments") && index == 1){
            return R.drawable.inst_right;
        }else if(tag.equals("inst_completed_payments") && index == 2){
            return R.drawable.inst_normal;
        }else if(tag.equals("inst_completed_payments") && index == 3){
            return R.drawable.inst_normal;
        }else if(tag.equals("inst_completed_payments") && index == 4){
            return R.drawable.inst_normal;
        }

        return 0;
    }

    private void setupLayout(View view){
        // Stops if any of these fields is unset, for example when the activity did not fill
        // screenSize, so no margins are computed from missing values.
        if(null == tag || null == imgLp || null == img || null == imgTarget || null == header || null == screenSize || null == lblText) return;

        //PULL TO REFRESH
        if(tag.equals("inst_pull_refresh_public") && index == 0){

            // On this page the image is anchored relative to the header, and the target icon is
            // hidden.
            imgLp.addRule(RelativeLayout.ABOVE, header.getId());
            img.setLayoutParams(imgLp);
            imgTarget.setVisibility(View.GONE);

            setLblText(getString(R.string.instr_pull_to_refresh_public));

        }
        //Fx rates
        else if(tag.equals("inst_fx_rates") && index == 0){

            imgLp.addRule(RelativeLayout.BELOW, header.getId());
            img.setLayoutParams(imgLp);
            imgTarget.setVisibility(View.GONE);

            setLblText(getString(R.string.instr_pull_to_refresh_public));

        }else if(tag.equals("inst_fx_rates") && index == 1){

            imgLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Top margin is 50dp, and the negative right margin pushes the image 7dp past the
            // right edge.
            imgLp.topMargin = Api.dpsToPixels(50);
            imgLp.rightMargin = -Api.dpsToPixels(7);
            img.setLayoutParams(imgLp);
            imgTarget.setImageResource(R.drawable.button_trend_pink);

            setLblText(getString(R.string.instr_trend));


        }
        //accounts lstview
        else if(tag.equals("inst_accounts") && index == 0){

            imgLp.addRule(RelativeLayout.ABOVE, header.getId());
            img.setLayoutParams(imgLp);
            imgTarget.setVisibility(View.GONE);

            setLblText(getString(R.string.instr_pull_to_refresh_account_state));


        }else if(tag.equals("inst_accounts") && index == 1){

            imgLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imgLp.topMargin = Api.dpsToPixels(50);
            // Right margin is half the image width plus 10dp; for example, a 120px-wide image with
            // 10dp at 30px gives 60 + 30 = 90px.
            imgLp.rightMargin = imgSize[0] / 2 + Api.dpsToPixels(10);
            img.setLayoutParams(imgLp);
            imgTarget.setImageResource(R.drawable.bottom_instructions_active);

            setLblText(getString(R.string.instr_manual));

        }
        else if(tag.equals("inst_accounts") && index == 2){

            imgLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imgLp.topMargin = Api.dpsToPixels(50);
            // Half the image height is added as well, which moves the image further left than on
            // the previous page; with width 120, height 80 and 10dp at 30px, the margin is 60 + 40
            // + 30 = 130px.
            imgLp.rightMargin = imgSize[0] / 2 + imgSize[1] / 2 + Api.dpsToPixels(10);
            img.setLayoutParams(imgLp);
            imgTarget.setImageResource(R.drawable.mbaking_topsi);

            setLblText(getString(R.string.topsi_inst));

        }
        //account transactions
        else if(tag.equals("inst_transactions") && index == 0){

            imgLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imgLp.topMargin = Api.dpsToPixels(50);
            imgLp.rightMargin = imgSize[0] / 2 + Api.dpsToPixels(10);
            img.setLayoutParams(imgLp);
            imgTarget.setImageResource(R.drawable.button_pie_pink);

            setLblText(getString(R.string.instr_personal_expense));

        }
        else if(tag.equals("inst_transactions") && index == 1){

            imgLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // The image sits below by its own height plus 20dp, and its left edge is 10dp left of
            // keypoints[0].
            imgLp.topMargin = imgSize[1] + Api.dpsToPixels(20);
            imgLp.leftMargin = keypoints[0] - Api.dpsToPixels(10);
            img.setLayoutParams(imgLp);
            img.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_animation_stub));
            imgTarget.setImageResource(R.drawable.mbank_filter);

            setLblText(getString(R.string.instr_transaction_filter));

        }
        else if(tag.equals("inst_transactions") && index == 2){

            imgLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            imgLp.topMargin = imgSize[1] + Api.dpsToPixels(20);
            // Placed as on the previous page but moved right by three quarters of the image width;
            // with keypoint 300, 10dp at 30px and width 120, the margin is 270 + 90 = 360px.
            imgLp.leftMargin = (keypoints[0] - Api.dpsToPixels(10)) + imgSize[0] * 3 / 4;
            img.setLayoutParams(imgLp);
            img.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_animation_stub));
            imgTarget.setImageResource(R.drawable.order_sort);

            setLblText(getString(R.string.instr_transaction_sort));

        }
        //Payment Order
        else if(tag.equals("inst_completed_payments") && index == 0){

            imgLp.addRule(RelativeLayout.ABOVE, header.getId());
            img.setLayoutParams(imgLp);
            imgTarget.setVisibility(View.GONE);

            setLblText(getString(R.string.instr_payments_options));

        }
        else if(tag.equals("inst_completed_payments") && index == 1){

            imgLp.addRule(RelativeLayout.ABOVE, header.getId());
            img.setLayoutParams(imgLp);
            imgTarget.setVisibility(View.GONE);

            setLblText(getString(R.string.instr_payments_options_social));

        }
        else if(tag.equals("inst_completed_payments") && index == 2){
            // The space to the right of the key point is split into sixths, and pages 2, 3 and 4
            // centre the image at 1/6, 3/6 and 5/6 of it. For example, screen 1080 and key point
            // 360 give xPos 720 and xClearance 120, which puts the centre here at 480.
            int xPos = screenSize[0] - keypoints[0];
            int xClearance = xPos / 6;

            imgLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, header.getId());
            // Top margin is one and a half image heights plus 30dp.
            imgLp.topMargin = imgSize[1] + imgSize[1] / 2 + Api.dpsToPixels(30);
            imgLp.leftMargin = keypoints[0] + xClearance - imgSize[0] / 2;
            img.setLayoutParams(imgLp);
            imgTarget.setImageResource(R.drawable.calendar);

            setLblText(getString(R.string.instr_payments_calendar));

        }
        else if(tag.equals("inst_completed_payments") && index == 3){
            int xPos = screenSize[0] - keypoints[0];
            int xClearance = xPos / 6;

            imgLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, header.getId());
            imgLp.topMargin = imgSize[1] + imgSize[1] / 2 + Api.dpsToPixels(30);
            // Centre is at keypoints[0] plus three sixths; with the numbers above, 360 + 360 =
            // 720.
            imgLp.leftMargin = keypoints[0] + 3 * xClearance - imgSize[0] / 2;
            img.setLayoutParams(imgLp);
            imgTarget.setImageResource(R.drawable.order_search);

            setLblText(getString(R.string.instr_payments_advanced_search));

        }
        else if(tag.equals("inst_completed_payments") && index == 4){
            int xPos = screenSize[0] - keypoints[0];
            int xClearance = xPos / 6;

            imgLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, header.getId());
            imgLp.topMargin = imgSize[1] + imgSize[1] / 2 + Api.dpsToPixels(30);
            // Centre is at keypoints[0] plus five sixths; with the numbers above, 360 + 600 = 960.
            imgLp.leftMargin = keypoints[0] + 5 * xClearance - imgSize[0] / 2;
            img.setLayoutParams(imgLp);
            imgTarget.setImageResource(R.drawable.order_sort);

            setLblText(getString(R.string.instr_payments_sort));

        }
    }

    private void setupEvents(){

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing from any page ends the whole activity, whose finish saves the checked
                // state.
                getActivity().finish();
            }
        });

        cbHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the box by hand and copies the new state to the activity's shared flag.
                // Other pages read this flag when they are selected, and finish saves it.
                cbHide.setChecked(!cbHide.isChecked());
                ((InstructionsActivity)getActivity()).checked = cbHide.isChecked();
            }
        });

    }

    private void setLblText(String text){
        lblText.setText(text);
    }
}
