// Stand-in for AndEngine's ScreenCapture (AndEngine is not served): attached to a scene, it captures on
// the next update what the scene tree shows (drawn by the Canvas renderer, in scene coordinates) as a
// PNG file of the given size, and tells the callback.
package org.andengine.entity.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.andengine.entity.Entity;
import org.andengine.opengl.util.GLState;

import java.io.FileOutputStream;

public class ScreenCapture extends Entity {
    public interface IScreenCaptureCallback {
        void onScreenCaptured(String pFilePath);

        void onScreenCaptureFailed(String pFilePath, Exception pException);
    }

    private int width, height;
    private String filePath;
    private IScreenCaptureCallback callback;

    public void capture(int pCaptureWidth, int pCaptureHeight, String pFilePath, IScreenCaptureCallback pCallback) {
        width = pCaptureWidth;
        height = pCaptureHeight;
        filePath = pFilePath;
        callback = pCallback;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        IScreenCaptureCallback pending = callback;
        if (pending == null) return;
        callback = null;
        Entity root = this;
        while (root.getParent() != null) root = root.getParent();
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap), new GLState(), null);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            pending.onScreenCaptureFailed(filePath, e);
            return;
        }
        pending.onScreenCaptured(filePath);
    }
}
