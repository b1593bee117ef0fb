/*
 * Builds the end-of-game panel. It has a box centred on the screen, a restart button and a mail
 * button each paired with a label, and a line that reports the player's score. init creates and
 * attaches everything and registers both buttons as touch areas. A button acts when the finger is
 * lifted, by calling the scene's onBackKeyPressed or sendMail. remove queues detach, which also
 * unregisters the touch areas, and then dispose on the update thread.
 */
package mk.com.stb.modules.pcelka.models.result_box;

import android.view.MotionEvent;

import mk.com.stb.R;
import mk.com.stb.modules.pcelka.models.MasterModel;
import mk.com.stb.modules.pcelka.scenes.BaseScene;
import mk.com.stb.modules.pcelka.scenes.GameScene;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.HorizontalAlign;

public class ResultBox extends MasterModel {

    /**
     * Odalecenost na tekstovite od levata i desnata strana na pozadinata.
     */
    private static final int PADDING = 20;

    private Sprite box;
    private Text text;
    private Sprite btnRestart;
    private Sprite btnMail;

    private Text textRestart;
    private Text textMail;

    public ResultBox(PhysicsWorld world, BaseScene scene, BaseGameActivity activity, VertexBufferObjectManager vertexBufferObjectManager) {
        super(world, scene, activity, vertexBufferObjectManager);
    }

    @Override
    public void init() {

        box = new Sprite(0, 0, resourcesManager.game_end_block, vertexBufferObjectManager);
        box.setX(SCREEN_WIDTH / 2 - box.getWidth() / 2);
        box.setY(SCREEN_HEIGHT / 2 - box.getHeight() / 2);
        scene.attachChild(box);


        /**
         * restart text btn
         * btn restart
         */
        textRestart = new Text(0, 0, resourcesManager.font, activity.getString(R.string.bee_na_pocetok), vertexBufferObjectManager);
        textRestart.setX(box.getX() + PADDING);
        // Both labels sit at box y plus box height minus their own height, so they line up with
        // each other; this label is inset PADDING from the box's left edge.
        textRestart.setY(box.getY() + box.getHeight() - textRestart.getHeight());
        textRestart.setScale(0.63f);
        scene.attachChild(textRestart);

        btnRestart = new Sprite(0, 0, resourcesManager.game_end_btn_restart, vertexBufferObjectManager) {

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                // Only ACTION_UP triggers a restart, so pressing and dragging off the button does
                // nothing.
                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
                    ((GameScene) scene).onBackKeyPressed();
                }

                // Every touch on the button is reported as handled, not just the release.
                return true;
            }
        };

        // The button is centred horizontally on the label's midpoint and placed its own height
        // from the label's y.
        btnRestart.setX(textRestart.getX() + textRestart.getWidth() / 2 - btnRestart.getWidth() / 2);
        btnRestart.setY(textRestart.getY() - btnRestart.getHeight());
        scene.registerTouchArea(btnRestart);
        scene.attachChild(btnRestart);

        /**
         * mail
         * btn mail
         */
        textMail = new Text(0, 0, resourcesManager.font, activity.getString(R.string.bee_isprati_rezultat), vertexBufferObjectManager);
        // This mirrors the restart label, with its right edge PADDING inside the box's right edge.
        textMail.setX(box.getX() + box.getWidth() - textMail.getWidth() - PADDING);
        textMail.setY(box.getY() + box.getHeight() - textMail.getHeight());
        textMail.setScale(0.63f);
        scene.attachChild(textMail);

        btnMail = new Sprite(0, 0, resourcesManager.game_end_btn_mail, vertexBufferObjectManager) {

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
                    ((GameScene) scene).sendMail();
                }

                return true;
            }
        };

        btnMail.setX(textMail.getX() + textMail.getWidth() / 2 - btnMail.getWidth() / 2);
        btnMail.setY(textMail.getY() - btnMail.getHeight());
        scene.registerTouchArea(btnMail);
        scene.attachChild(btnMail);

        /**
         * Tekst so informacijata na krajot od igrata (za kolku poeni ...)
         * Tekstot se podesuva taka sto prvo se povlekuva od stringot i se zamenuva {amount} so osvoenite poeni
         */
        String endMessage = activity.getString(R.string.bee_game_end_message).replace("{amount}", String.valueOf(((GameScene) scene).score.scoreValue));

        text = new Text(0, 0, resourcesManager.font, endMessage, vertexBufferObjectManager);
        text.setHorizontalAlign(HorizontalAlign.CENTER);
        // The score line is centred on the screen, which is also the box's horizontal centre, and
        // then shifted 10 units left.
        text.setX(SCREEN_WIDTH / 2 - text.getWidth() / 2 - 10);
        text.setY(box.getY());
        text.setScale(0.63f);
        scene.attachChild(text);

    }

    @Override
    public void detach() {

        box.detachSelf();
        btnRestart.detachSelf();
        btnMail.detachSelf();
        text.detachSelf();

        textRestart.detachSelf();
        textMail.detachSelf();

        // The scene keeps touch areas apart from its children, so detaching the buttons does not
        // unregister them.
        scene.unregisterTouchArea(btnRestart);
        scene.unregisterTouchArea(btnMail);
    }

    @Override
    public void dispose() {
        box.dispose();
        btnRestart.dispose();
        btnMail.dispose();
        text.dispose();

        textRestart.dispose();
        textMail.dispose();
    }

    @Override
    public void remove() {

        // Both steps run together on the update thread, with dispose after detach so nothing is
        // disposed while still attached.
        activity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                detach();
                dispose();
            }
        });
    }
}
