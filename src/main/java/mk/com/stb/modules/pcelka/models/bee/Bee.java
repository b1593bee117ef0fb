/*
 * Builds the player bee from an animated body, wings laid over it and a health bar, plus a
 * separate collision sprite, and keeps them moving together. The body is the reference point:
 * moves, jumps and border clamping set its position, and setBeePartsPosition places the wings and
 * collision sprite from it. A jump is a small state machine that an update handler registered on
 * the scene advances by a fixed distance per frame, up and then back down. Health stays between 0
 * and 10, is shown as a tile index and ends the game at zero.
 */
package mk.com.stb.modules.pcelka.models.bee;

import mk.com.stb.modules.pcelka.models.MasterModel;
import mk.com.stb.modules.pcelka.models.SimpleModel;
import mk.com.stb.modules.pcelka.scenes.BaseScene;
import mk.com.stb.modules.pcelka.scenes.GameScene;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class Bee extends MasterModel {

    /**
     * Resting y of the body; every jump rises from this value and returns to it.
     */
    public static final int BODY_Y_POSITION = SCREEN_HEIGHT - 300;
    public static final int FRAME_ANIMATION_SPEED = 150;
    public static final int FRAME_ROW_COUNT = 1;
    public static final int FRAME_COLUMN_COUNT = 7;
    public static final int FRAME_WINGS_ANIMATION_SPEED = 100;
    public static final int FRAME_WINGS_ROW_COUNT = 1;
    public static final int FRAME_WINGS_COLUMN_COUNT = 7;
    /**
     * Eleven health tiles, one for each value from 0 to 10 that healthValue can take.
     */
    public static final int FRAME_HEALTH_ROW_COUNT = 11;
    public static final int FRAME_HEALTH_COLUMN_COUNT = 1;

    private static final String STATE_NORMAL = "normal";
    private static final String STATE_JUMP = "jump";
    private static final String JUMP_STATE_GOING_UP = "going_up";
    private static final String JUMP_STATE_GOING_DOWN = "going_down";
    /**
     * With JUMP_STEP at 6 pixels, a 150-pixel jump takes 25 updates up and 25 back down.
     */
    private static final int JUMP_HEIGHT = 150;
    private static final int JUMP_STEP = 6;
    private static final int LAYER_WINGS = 1;
    private static final int LAYER_BODY = 0;
    public SimpleModel body;
    public SimpleModel wings;
    public Sprite collision_sprite;
    private SimpleModel health;
    /**
     * Starts at the maximum of 10, which is also the first health tile shown.
     */
    private int healthValue = 10;
    private static final int STEP = 6;
    /**
     * A jump is only accepted in STATE_NORMAL; jumpState is read only while state is STATE_JUMP,
     * so it stays null until the first jump.
     */
    private String state = STATE_NORMAL;
    private String jumpState;

    /**
     * Order matters: setBeePartsPosition needs both body and wings built, and initHealth casts the
     * scene to GameScene and reads its score honeycomb, so any other scene type fails here with a
     * ClassCastException.
     */
    public Bee(PhysicsWorld world, BaseScene scene, BaseGameActivity activity, VertexBufferObjectManager vertexBufferObjectManager) {
        super(world, scene, activity, vertexBufferObjectManager);
        initBeeWings();
        initBeeBody();
        setBeePartsPosition();
        initHealth();
        setupUpdateHandler();
    }

    private void initBeeBody() {
        body = new SimpleModel(0, 0, world, scene, activity, vertexBufferObjectManager,
                resourcesManager.game_bee_body_region, LAYER_BODY);
        body.animatedSprite.setScale(0.63f);
        body.setX((SCREEN_WIDTH / 2) - body.animatedSprite.getWidth() / 2);
        body.setY(Bee.BODY_Y_POSITION);
        body.animatedSprite.animate(FRAME_ANIMATION_SPEED);
        body.attachToScene(1);

        // Its position is set only by setBeePartsPosition or shifted by moveLeft and moveRight,
        // never on its own.
        collision_sprite = new Sprite(0, 0, resourcesManager.game_bee_collision_region, vertexBufferObjectManager);
        collision_sprite.setScale(0.63f);
    }

    private void initBeeWings() {
        wings = new SimpleModel(0, 0, world, scene, activity, vertexBufferObjectManager,
                resourcesManager.game_bee_wings_region, LAYER_WINGS);
        wings.animatedSprite.setScale(0.63f);
        wings.animatedSprite.animate(FRAME_ANIMATION_SPEED);
        wings.animatedSprite.animate(FRAME_WINGS_ANIMATION_SPEED);
        wings.attachToScene(1);
    }

    // Centers the wings on the body and keeps the collision sprite aligned with it.
    private void setBeePartsPosition() {
        // Body centre minus half the wings, both at the 0.63 scale: with a scaled body width of
        // 126 and scaled wings width of 100, the wings start 13 pixels right of the body's x and
        // sit 10 pixels below centre.
        wings.setX(body.getX() + ((body.animatedSprite.getWidth() * 0.63f) / 2) - ((wings.animatedSprite.getWidth() * 0.63f) / 2));
        wings.setY(body.getY() + ((body.animatedSprite.getHeight() * 0.63f) / 2) - ((wings.animatedSprite.getHeight() * 0.63f) / 2) + 10);
        // Uses unscaled widths, unlike the wings, then shifts 10 pixels right; its top matches the
        // body's top.
        collision_sprite.setX(body.getX() + body.animatedSprite.getWidth()/2 - collision_sprite.getWidth()/2 + 10);
        collision_sprite.setY(body.getY());

    }

    private void initHealth() {
        // The honeycomb must already be placed, because the health bar is positioned directly
        // under it.
        Sprite score = ((GameScene) scene).score.honeycomb;
        health = new SimpleModel(0, 0, world, scene, activity, vertexBufferObjectManager,
                resourcesManager.game_health_region, 2);
        health.animatedSprite.setScale(0.63f);

        health.setX(-40);
        // Sits 10 pixels below the honeycomb's scaled height.
        health.setY(score.getY() + score.getHeight() * 0.63f + 10);
        health.animatedSprite.setCurrentTileIndex(healthValue);
        health.attachToScene();
    }

    /**
     * All three parts move by the same STEP so they stay aligned; the border check then snaps them
     * back if the body left its allowed range.
     */
    public void moveLeft() {
        body.setX(body.getX() - STEP);
        wings.setX(wings.getX() - STEP);
        collision_sprite.setX(collision_sprite.getX() - STEP);
        fixBorderCollision();
    }

    public void moveRight() {
        body.setX(body.getX() + STEP);
        wings.setX(wings.getX() + STEP);
        collision_sprite.setX(collision_sprite.getX() + STEP);
        fixBorderCollision();
    }

    /**
     * Only starts a jump from rest, so calls during a jump are ignored and the sound plays once
     * per jump; the update handler does the movement.
     */
    public void jump() {
        if (state.equals(STATE_NORMAL)) {
            resourcesManager.game_jump_sound.play();
            state = STATE_JUMP;
            jumpState = JUMP_STATE_GOING_UP;
        }
    }

    /**
     * Accepts positive or negative amounts and clamps to 0..10: at 3, addHealth(-5) gives -2,
     * stores 0 and sets the game over; at 9, addHealth(4) stores 10.
     */
    public void addHealth(int health) {
        healthValue += health;
        if (healthValue >= 10) {
            healthValue = 10;
        } else if (healthValue <= 0) {
            healthValue = 0;
            ((GameScene) scene).setGameState("over");
        }

        // Because the value is clamped first, the tile index always falls within the 11 health
        // tiles.
        this.health.animatedSprite.setCurrentTileIndex(healthValue);
    }

    /**
     * Keeps the body's x between -60 and SCREEN_WIDTH - 150; when clamped, the other parts are
     * recomputed from the body rather than shifted.
     */
    private void fixBorderCollision() {
        if (body.getX() <= -60) {
            body.setX(-60);
            setBeePartsPosition();
        } else if (body.getX() >= SCREEN_WIDTH - 150) {
            body.setX(SCREEN_WIDTH - 150);
            setBeePartsPosition();
        }
    }

    private void setupUpdateHandler() {
        updateHandler = new IUpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                // Moves a fixed JUMP_STEP per update and ignores pSecondsElapsed, so jump speed
                // follows the frame rate.
                if (state.equals(STATE_JUMP)) {
                    if (jumpState.equals(JUMP_STATE_GOING_UP)) {
                        body.setY(body.getY() - JUMP_STEP);
                        setBeePartsPosition();
                        // Turns downward once the body reaches 150 pixels above its resting y.
                        if (body.getY() <= BODY_Y_POSITION - JUMP_HEIGHT) {
                            jumpState = JUMP_STATE_GOING_DOWN;
                        }

                    } else if (jumpState.equals(JUMP_STATE_GOING_DOWN)) {
                        body.setY(body.getY() + JUMP_STEP);
                        setBeePartsPosition();
                        if (body.getY() >= BODY_Y_POSITION) {
                            // Snaps to the exact resting y in case the last step overshot, then
                            // allows the next jump.
                            body.setY(BODY_Y_POSITION);
                            setBeePartsPosition();
                            state = STATE_NORMAL;
                        }
                    }
                }
            }

            @Override
            public void reset() {

            }
        };
        // Runs every frame until remove unregisters it.
        scene.registerUpdateHandler(updateHandler);
    }

    @Override
    public void hide() {
        body.animatedSprite.setVisible(false);
        wings.animatedSprite.setVisible(false);
        collision_sprite.setVisible(false);
    }

    @Override
    public void show() {
        body.animatedSprite.setVisible(true);
        wings.animatedSprite.setVisible(true);
        collision_sprite.setVisible(true);
    }

    /**
     * Detaches every part, including the health bar that hide leaves visible, and stops the jump
     * handler.
     */
    @Override
    public void remove() {
        this.body.remove();
        this.wings.remove();
        this.health.remove();
        scene.unregisterUpdateHandler(updateHandler);
        this.collision_sprite.detachSelf();
    }
}
