/*
 * Drops a coin whose step is its current fall distance per update; each respawn places it at
 * random above the screen and restores the step from its type.
 */
package mk.com.stb.modules.pcelka.models.coin;

import java.util.Random;

import mk.com.stb.modules.pcelka.models.SimpleDynamicModel;
import mk.com.stb.modules.pcelka.scenes.BaseScene;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class Coin extends SimpleDynamicModel {

    /**
     * Pixels moved down per update; the manager's handler raises it every frame.
     */
    public float step;

    public Coin(float pX, float pY, PhysicsWorld physicsWorld, BaseScene scene, BaseGameActivity activity,VertexBufferObjectManager manager, TextureRegion textureRegion, int phisicsBodyIndex, CoinType modelType)
    {
        super(pX, pY, physicsWorld,  scene, activity, manager, textureRegion, phisicsBodyIndex, modelType);
    }

    // Places the coin at a random position above the visible screen and restores its initial step.
    @Override
    public void resetPosition(Random random) {
        step = modelType.step;
        // The bound must be positive, so a sprite wider than the screen makes nextInt throw.
        int randomX = random.nextInt((int)(SCREEN_WIDTH - sprite.getWidth()));
        int randomMinY = (int)(-SCREEN_HEIGHT - sprite.getHeight());
        // Picks y in [-SCREEN_HEIGHT - height, -height), so the coin starts fully above the
        // screen, at most one screen higher: with height 40 and screen 800 the range is -840 to
        // -41.
        int randomY = random.nextInt((int)-sprite.getHeight() - randomMinY) + randomMinY;
        setX(randomX);
        setY(randomY);
    }
}
