// Stand-in for AndEngine's BaseGameActivity (AndEngine is not served): an activity hosting one game. It
// sets up the window from the engine options, shows a plain view that draws the engine's scene with the
// Canvas renderer (no GL) and passes it touches, runs the game's start-up steps, and runs the engine
// while the activity is resumed.
package org.andengine.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

import java.io.IOException;

public abstract class BaseGameActivity extends Activity implements IGameInterface {
    protected Engine mEngine;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        final EngineOptions options = onCreateEngineOptions();
        mEngine = onCreateEngine(options);
        if (options.isFullscreen()) getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only SCREEN_ON has an effect here; AndEngine's activity holds a PowerManager wake lock
        // for the other wake lock options.
        if (options.getWakeLockOptions() == WakeLockOptions.SCREEN_ON) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Every orientation but PORTRAIT_FIXED becomes fixed landscape here; AndEngine's activity
        // also maps the sensor orientations to Android's sensor-driven ones.
        setRequestedOrientation(options.getScreenOrientation() == ScreenOrientation.PORTRAIT_FIXED
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        final View view = new View(this) {
            private final GLState glState = new GLState();

            @Override
            protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
                int[] size = options.getResolutionPolicy().measure(MeasureSpec.getSize(pWidthMeasureSpec), MeasureSpec.getSize(pHeightMeasureSpec));
                setMeasuredDimension(size[0], size[1]);
            }

            @Override
            protected void onDraw(Canvas pCanvas) {
                Scene scene = mEngine.getScene();
                if (scene == null) return;
                Camera camera = mEngine.getCamera();
                pCanvas.scale(getWidth() / camera.getWidth(), getHeight() / camera.getHeight());
                pCanvas.translate(-camera.getXMin(), -camera.getYMin());
                scene.draw(pCanvas, glState, camera);
            }

            @Override
            public boolean onTouchEvent(MotionEvent pEvent) {
                mEngine.onTouch(pEvent, getWidth(), getHeight());
                return true;
            }
        };
        setContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mEngine.registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                view.invalidate();
            }

            @Override
            public void reset() {
            }
        });
        // The start-up steps run at once, inside onCreate; AndEngine's activity starts them on its
        // GL thread when the render surface is first created.
        onCreateGame();
    }

    private void onCreateGame() {
        try {
            onCreateResources(new OnCreateResourcesCallback() {
                @Override
                public void onCreateResourcesFinished() {
                    try {
                        onCreateScene(new OnCreateSceneCallback() {
                            @Override
                            public void onCreateSceneFinished(Scene pScene) {
                                mEngine.setScene(pScene);
                                try {
                                    onPopulateScene(pScene, new OnPopulateSceneCallback() {
                                        @Override
                                        public void onPopulateSceneFinished() {
                                        }
                                    });
                                } catch (IOException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public Engine onCreateEngine(EngineOptions pEngineOptions) {
        return new Engine(pEngineOptions);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEngine.start();
    }

    @Override
    protected void onPause() {
        mEngine.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mEngine.getSoundManager().getSoundPool().release();
        super.onDestroy();
    }

    public void runOnUpdateThread(Runnable pRunnable) {
        mEngine.runOnUpdateThread(pRunnable);
    }

    public Engine getEngine() {
        return mEngine;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    public FontManager getFontManager() {
        return mEngine.getFontManager();
    }

    public MusicManager getMusicManager() {
        return mEngine.getMusicManager();
    }

    public SoundManager getSoundManager() {
        return mEngine.getSoundManager();
    }
}
