// Stand-in for AndEngine's Engine (AndEngine is not served). No GL renderer and no update thread: while
// started it ticks on the main looper, each tick running the queued update-thread tasks, the engine's
// update handlers and the current scene's tree; touches reach the scene in camera coordinates.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;
import java.util.List;

public class Engine {
    private final EngineOptions engineOptions;
    private final List<IUpdateHandler> updateHandlers = new ArrayList<>();
    private final List<Runnable> updateThreadTasks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextureManager textureManager = new TextureManager();
    private final FontManager fontManager = new FontManager();
    private final MusicManager musicManager = new MusicManager();
    private final SoundManager soundManager = new SoundManager();
    private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();
    /**
     * A plain Engine here still waits this long between ticks, about 60 a second (1000 / 60 is 16
     * in integer division), unlike AndEngine's Engine, which updates as often as its thread
     * allows.
     */
    protected long frameMillis = 1000 / 60;
    private Scene scene;
    private boolean running;
    private long lastTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            long now = SystemClock.uptimeMillis();
            onUpdate(now - lastTick);
            lastTick = now;
            handler.postDelayed(this, frameMillis);
        }
    };

    public Engine(EngineOptions pEngineOptions) {
        engineOptions = pEngineOptions;
    }

    public Camera getCamera() {
        return engineOptions.getCamera();
    }

    public Scene getScene() {
        return scene;
    }

    public void setScene(Scene pScene) {
        scene = pScene;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public FontManager getFontManager() {
        return fontManager;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return vertexBufferObjectManager;
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        updateHandlers.add(pUpdateHandler);
    }

    public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
        updateHandlers.remove(pUpdateHandler);
    }

    public void runOnUpdateThread(Runnable pRunnable) {
        updateThreadTasks.add(pRunnable);
    }

    public void start() {
        if (running) return;
        running = true;
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(tick, frameMillis);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** One engine update after pElapsedMillis. */
    public void onUpdate(long pElapsedMillis) {
        // Elapsed time arrives in milliseconds here, whereas AndEngine's Engine.onUpdate is given
        // nanoseconds.
        float seconds = pElapsedMillis / 1000f;
        List<Runnable> tasks = new ArrayList<>(updateThreadTasks);
        updateThreadTasks.clear();
        for (Runnable task : tasks) task.run();
        for (IUpdateHandler updateHandler : new ArrayList<>(updateHandlers)) updateHandler.onUpdate(seconds);
        if (scene != null) scene.onUpdate(seconds);
    }

    /** A touch on a view of the given size that shows the camera's area. */
    public boolean onTouch(MotionEvent pEvent, int pViewWidth, int pViewHeight) {
        if (scene == null) return false;
        Camera camera = getCamera();
        float scaleX = pViewWidth > 0 ? camera.getWidth() / pViewWidth : 1, scaleY = pViewHeight > 0 ? camera.getHeight() / pViewHeight : 1;
        return scene.onSceneTouchEvent(new TouchEvent(pEvent.getActionMasked(), camera.getXMin() + pEvent.getX() * scaleX, camera.getYMin() + pEvent.getY() * scaleY));
    }
}
