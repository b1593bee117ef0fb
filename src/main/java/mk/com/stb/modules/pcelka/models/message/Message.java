/*
 * Plays the reward sequence: a rainbow animation, then a randomly picked message with a title and
 * animated stars, then removes it all. showRainbow starts a single, non-looping run of the rainbow
 * frames. The listener shows the message and stars when the last frame appears. When the run ends,
 * hideRainbow detaches everything on the update thread and sets the game state back to "normal".
 * Messages come from a string resource array and are drawn without repeats until every one has
 * been shown, and then the list is refilled.
 */
package mk.com.stb.modules.pcelka.models.message;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import mk.com.stb.R;
import mk.com.stb.modules.pcelka.models.MasterModel;
import mk.com.stb.modules.pcelka.models.SimpleModel;
import mk.com.stb.modules.pcelka.models.background.Background;
import mk.com.stb.modules.pcelka.scenes.BaseScene;
import mk.com.stb.modules.pcelka.scenes.GameScene;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.HorizontalAlign;

public class Message extends MasterModel {

    public static final int RAINBOW_DURATION = 5000;

    public static final int FRAME_VINOZITO_COLUMN_COUNT = 2;
    public static final int FRAME_VINOZITO_ROW_COUNT = 5;
    /**
     * The sheet has ten tiles in 2 columns by 5 rows, numbered row by row. That is why frames
     * lists the even tiles 0 to 6 before the odd tiles 1 to 7, which plays one column and then the
     * other.
     */
    public static final int FRAME_VINOZITO_COUNT = FRAME_VINOZITO_COLUMN_COUNT * FRAME_VINOZITO_ROW_COUNT;
    public static final int FRAME_STARS_COLUMN_COUNT = 1;
    public static final int FRAME_STARS_ROW_COUNT = 4;

    private String currentMessage;
    private List<String> messages;

    private Text message;
    private Text messageTitle;

    private SimpleModel rainbow;
    private SimpleModel stars;

    private String[] messageArray;
    private long[] durations;
    private AnimatedSprite.IAnimationListener animationListener;

    /**
     * Pomos niza od frejmovi za pravilno prikazuvanje na promenite od vinozitoto
     */
    private final int[] frames = new int[] {
        0, 2, 4, 6, 1, 3, 5, 7, 8, 9
    };

    public Message(PhysicsWorld world, BaseScene scene, BaseGameActivity activity, VertexBufferObjectManager vertexBufferObjectManager) {
        super(world, scene, activity, vertexBufferObjectManager);

        // All three must run before showRainbow, which uses the rainbow, durations, listener,
        // texts and stars they create.
        initRainbow();
        initMessages();
        initStars();
    }

    private void initRainbow() {

        rainbow = new SimpleModel(0, 0, world, scene, activity, vertexBufferObjectManager, resourcesManager.game_message_vinozito_region, Background.LAYER_RAINBOW);

        // Only x is set here, centring the rainbow horizontally; showRainbow picks y on each run
        // from the background type.
        rainbow.setX(SCREEN_WIDTH / 2 - rainbow.animatedSprite.getWidth() / 2);

        durations = new long[FRAME_VINOZITO_COUNT];

        // Positions 0 to 7 last 80 ms each, position 8 lasts 0 ms and position 9 lasts
        // RAINBOW_DURATION. So the rainbow builds over 640 ms and then holds its last frame for 5
        // seconds while the message is shown.
        for (int i = 0; i < FRAME_VINOZITO_COUNT; i++) {
            if (i == FRAME_VINOZITO_COUNT - 1) {
                durations[i] = RAINBOW_DURATION;
            } else if (i == FRAME_VINOZITO_COUNT - 2) {
                durations[i] = 0;
            } else {
                durations[i] = 80;
            }
        }

        /**
         * Kreirame nov Listener za da imame kontrola nad tekot na prikazuvanje na staticnite slikat
         * Preku nego mozeme da imame kontrola i vo ramki na procesot za duginata
         */
        animationListener = new AnimatedSprite.IAnimationListener() {

            @Override
            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
            }

            @Override
            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
            }

            @Override
            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
                /**
                 * Pri zadniot frame (od duginata)
                 * gi prikazi porakata i naslovot
                 * gi prikazi zvezdicite
                 */

                if (pNewFrameIndex == FRAME_VINOZITO_COUNT - 1) {
                    showMessage();
                    showStars();
                }
            }

            // This fires once per run because showRainbow animates with looping turned off.
            @Override
            public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                hideRainbow();
            }

        };
    }

    private void initMessages() {

        // The texts are created only on the first call; later calls, made when the message pool
        // runs out, only refill the list.
        if (message == null) {
            // The message text holds up to 300 characters, so each entry of the message array must
            // fit within that.
            message = new Text(0, 0, resourcesManager.font, "", 300, vertexBufferObjectManager);
            messageTitle = new Text(0, 0, resourcesManager.font, activity.getString(R.string.bee_pcelka_vi_poracuva), 300, vertexBufferObjectManager);
        }

        if (messages == null) {
            messages = new ArrayList<String>();
        } else {
            messages.clear();
        }

        if (messageArray == null) {
            messageArray = activity.getResources().getStringArray(R.array.bee_messages);
        }

        // The strings are copied into a separate list so showMessage can remove entries without
        // touching the cached resource array.
        for(String value : messageArray) {
            messages.add(value);
        }
    }

    private void initStars() {
        stars = new SimpleModel(0, 0, world, scene, activity, vertexBufferObjectManager, resourcesManager.game_message_stars_region, Background.LAYER_RAINBOW);
    }

    public void showRainbow() {

        resourcesManager.game_rainbow_sound.play();

        // y is the vertical centre, moved +10 for night and -45 for day; any other background type
        // leaves y where the previous run set it.
        float y = SCREEN_HEIGHT / 2 - rainbow.animatedSprite.getHeight() / 2;

        if (Background.CURRENT_TYPE.equals("night")) rainbow.setY(y + 10);
        else if (Background.CURRENT_TYPE.equals("day")) rainbow.setY(y - 45);

        // The rainbow goes into the child at Background.LAYER_RAINBOW under the scene's first
        // child, while the texts and stars attach directly to that first child.
        scene.getChildByIndex(0).getChildByIndex(Background.LAYER_RAINBOW).attachChild(rainbow.animatedSprite);
        rainbow.animatedSprite.animate(durations, frames, false, animationListener);
    }

    /**
     * Metoda za pokazuvanje na porakata
     *
     */
    private void showMessage() {

        Random randomGenerator = new Random(new Date().getTime());
        // nextInt throws on an empty list. This happens only if the resource array itself is
        // empty, because the pool is refilled as soon as its last entry is used.
        int position = randomGenerator.nextInt(messages.size());

        currentMessage = messages.get(position);

        message.setText(currentMessage);
        message.setScale(0.63f);
        message.setHorizontalAlign(HorizontalAlign.CENTER);

        // The message is centred on the rainbow's midpoint using the text's own width and height.
        message.setX(rainbow.getX() + rainbow.animatedSprite.getWidth() / 2 - message.getWidth() / 2);
        message.setY(rainbow.getY() + rainbow.animatedSprite.getHeight() / 2 - message.getHeight() / 2);

        messageTitle.setScale(0.63f);
        messageTitle.setHorizontalAlign(HorizontalAlign.CENTER);

        messageTitle.setX(rainbow.getX() + rainbow.animatedSprite.getWidth() / 2 - messageTitle.getWidth() / 2);
        // The title is not centred vertically; it sits 20 units off the rainbow's y.
        messageTitle.setY(rainbow.getY() - 20);

        scene.getChildByIndex(0).attachChild(message);
        scene.getChildByIndex(0).attachChild(messageTitle);

        // Removing the shown entry stops repeats until the pool empties, and then it is rebuilt.
        // With 3 messages, runs 1 to 3 show each one once, and run 4 draws again from all 3.
        messages.remove(position);

        if (messages.size() == 0) initMessages();
    }

    private void showStars() {

        if (Background.CURRENT_TYPE.equals("night")) {
            stars.setY(SCREEN_HEIGHT - 300);
        } else if (Background.CURRENT_TYPE.equals("day")) {
            stars.setY(SCREEN_HEIGHT - 350);
        }

        scene.getChildByIndex(0).attachChild(stars.animatedSprite);
        // animate(120) shows each star frame for 120 ms and loops; the stars stay on screen until
        // hideRainbow detaches them.
        stars.animatedSprite.animate(120L);
    }

    private void hideRainbow() {

        // The detaching is queued on the update thread, but the game state below is set to
        // "normal" right away, before the queued detach runs.
        activity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                rainbow.detach();
                stars.detach();
                messageTitle.detachSelf();
                message.detachSelf();
            }
        });

        ((GameScene) scene).setGameState("normal");
    }

    @Override
    public void remove() {

        // Unlike hideRainbow, this detaches and disposes directly on the calling thread.
        rainbow.detach();
        stars.detach();
        messageTitle.detachSelf();
        message.detachSelf();

        rainbow.dispose();
        stars.dispose();
        messageTitle.dispose();
        message.dispose();

    }
}
