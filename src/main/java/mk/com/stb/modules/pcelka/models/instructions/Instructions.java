/*
 * init builds five sprites from the resources manager's instruction regions, places each one from
 * the screen size and padding constants, and attaches them in order to the scene's instructions
 * layer. remove queues detach and then dispose as one task on the update thread, so the sprites
 * leave the scene before their resources are freed.
 */
package mk.com.stb.modules.pcelka.models.instructions;

import mk.com.stb.modules.pcelka.models.MasterModel;
import mk.com.stb.modules.pcelka.scenes.BaseScene;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * The help shown when a game starts: a shaded back with hints where to touch, the left and right
 * halves to move and above the bee to jump. init must run before remove.
 */
public class Instructions extends MasterModel {

    /**
     * All five stay null until init runs, and detach and dispose call through each of them without
     * a null check.
     */
    private Sprite back;
    private Sprite left;
    private Sprite right;
    private Sprite top;
    private Sprite middle;

    public Instructions(PhysicsWorld world, BaseScene scene, BaseGameActivity activity, VertexBufferObjectManager vertexBufferObjectManager) {
        super(world, scene, activity, vertexBufferObjectManager);
    }

    @Override
    public void init() {
        back = new Sprite(0, 0, resourcesManager.game_instructions_back_region, vertexBufferObjectManager);
        // Centres the back: with a screen width of 800 and a back 600 wide, x is 400 - 300 = 100.
        back.setX(SCREEN_WIDTH / 2 - back.getWidth() / 2);
        back.setY(SCREEN_HEIGHT / 2 - back.getHeight() / 2);
        attach(back);

        left = new Sprite(0, 0, resourcesManager.game_instructions_left_region, vertexBufferObjectManager);
        left.setX(LEFT_PADDING);
        left.setY(SCREEN_HEIGHT / 2 - left.getHeight() / 2);
        attach(left);

        right = new Sprite(0, 0, resourcesManager.game_instructions_right_region, vertexBufferObjectManager);
        // Right-aligns the hint inside the padding: with a screen 800 wide, a sprite 120 wide and
        // a padding of 20, x is 660.
        right.setX(SCREEN_WIDTH - right.getWidth() - RIGHT_PADDING);
        right.setY(SCREEN_HEIGHT / 2 - right.getHeight() / 2);
        attach(right);

        top = new Sprite(0, 0, resourcesManager.game_instructions_top_region, vertexBufferObjectManager);
        top.setX(SCREEN_WIDTH / 2 - top.getWidth() / 2);
        top.setY(TOP_PADDING);
        attach(top);

        middle = new Sprite(0, 0, resourcesManager.game_instructions_middle_region, vertexBufferObjectManager);
        middle.setX(SCREEN_WIDTH / 2 - middle.getWidth() / 2);
        middle.setY(SCREEN_HEIGHT / 2 - middle.getHeight() / 2);
        // Attached last so it is drawn over the back, because AndEngine draws later children after
        // earlier ones.
        attach(middle);
    }

    private void attach(Sprite sprite) {
        // Every sprite goes to the scene child at index LAYER_INSTRUCTIONS, so the scene must have
        // that layer before init runs.
        scene.getChildByIndex(LAYER_INSTRUCTIONS).attachChild(sprite);
    }

    @Override
    public void detach() {
        back.detachSelf();
        left.detachSelf();
        right.detachSelf();
        top.detachSelf();
        middle.detachSelf();
    }

    @Override
    public void dispose() {
        back.dispose();
        left.dispose();
        right.dispose();
        top.dispose();
        middle.dispose();
    }

    @Override
    public void remove() {
        // Like ResultBox: detaching and disposing happen on the update thread, not mid-update.
        activity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                detach();
                dispose();
            }
        });
    }
}
