/*
 * Blurs a bitmap with RenderScript's ScriptIntrinsicBlur after halving its size, and returns the
 * blurred, smaller copy; the one-argument form uses radius 10.
 */
package com.dalvitix.api.blur_api;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.dalvitix.BlueApp;

public class Blur {

    public static Bitmap apply(Bitmap img) {
        return apply(img, 10);
    }

    public static Bitmap apply(Bitmap img, int blur_radius) {
        // Halving both sides makes the result half-size, e.g. 800x600 becomes 400x300; each side
        // must be at least 2 pixels, because createScaledBitmap rejects a zero size.
        img = Bitmap.createScaledBitmap(img, img.getWidth()/2, img.getHeight()/2, false);
        RenderScript renderScript = RenderScript.create(BlueApp.getInstance());

        Allocation input = Allocation.createFromBitmap(renderScript, img, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(renderScript, input.getType());

        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25.
        script.setRadius(blur_radius);
        script.setInput(input);
        script.forEach(output);

        // The blurred pixels overwrite the scaled bitmap that is returned; each call creates its
        // own context, script and allocations, and destroys them here.
        output.copyTo(img);
        input.destroy();
        output.destroy();
        script.destroy();
        renderScript.destroy();
        return img;
    }

}
