/*
 * Popup version of the master activity: it uses popup animations and, before the layout is set,
 * turns the window into a dimmed box sized from the screen that closes on an outside touch.
 * Subclasses adjust size, alpha or dimming, or skip resizing, through the small getters.
 */
package com.dalvitix.activities;

import android.view.WindowManager;

import com.dalvitix.BlueApp;
import com.dalvitix.api.DalviTix;

public class BluePopupActivity extends BlueMasterActivity {

    protected int[] screenSize;

    @Override
    protected int[] getEnterAnimations() {
        return new int[]{BlueApp.getInstance().getR_animation_popup_enter_enter(), BlueApp.getInstance().getR_animation_popup_enter_exit()};
    }

    @Override
    protected int[] getExitAnimations() {
        return new int[]{BlueApp.getInstance().getR_animation_popup_exit_enter(), BlueApp.getInstance().getR_animation_popup_exit_exit()};
    }

    @Override
    protected void onPreContentViewSuperSet() {
        super.onPreContentViewSuperSet();
        setFinishOnTouchOutside(true);
        // Read first because the size getters below depend on it.
        screenSize = DalviTix.getScreenSize(this);
        // Runs in onPreContentViewSuperSet so the window attributes are set before the layout is
        // inflated.
        if (modifiyScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = getAlpha();
            params.dimAmount = getDimAmount();
            params.height = getPopupHeight();
            params.width = getPopupWidth();
            getWindow().setAttributes(params);
        }
    }

    protected int getPopupWidth() {
        // Example: a width of 1080 gives 5*1080/6 = 900; multiplying before dividing keeps
        // precision in integer math.
        return 5 * screenSize[0] / 6;
    }

    protected int getPopupHeight() {
        return 5 * screenSize[1] / 6;
    }

    protected float getAlpha() {
        return 1f;
    }

    protected float getDimAmount() {
        return 0.5f;
    }

    protected boolean modifiyScreen() {
        return true;
    }
}
