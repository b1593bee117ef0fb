package mk.com.stb.modules.pcelka.models.enemy;

import java.util.Random;

import mk.com.stb.modules.pcelka.models.SimpleDynamicModel;
import mk.com.stb.modules.pcelka.scenes.BaseScene;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * An animated enemy that flies across the screen in its type's direction.
 */
public class Enemy extends SimpleDynamicModel {

    public Enemy(float pX, float pY, PhysicsWorld world, BaseScene scene, BaseGameActivity activity, VertexBufferObjectManager vertexBufferObjectManager, TiledTextureRegion tiledTextureRegion, int layer, EnemyType type) {
        super(pX, pY, world, scene, activity, vertexBufferObjectManager, tiledTextureRegion, layer, type);
    }

    /**
     * Places the enemy off the edge it flies in from, up to one screen width away so the enemies
     * don't all arrive together, at a random height on the screen.
     */
    @Override
    public void resetPosition(Random randomGenerator) {
        float width = animatedSprite.getWidth();
        float x;
        if (((EnemyType) modelType).direction == EnemyType.DIRECTION_LEFT) {
            x = SCREEN_WIDTH + randomGenerator.nextInt(SCREEN_WIDTH);
        } else {
            x = -width - randomGenerator.nextInt(SCREEN_WIDTH);
        }
        float y = randomGenerator.nextInt((int) (SCREEN_HEIGHT - animatedSprite.getHeight()));
        this.setX(x);
        this.setY(y);
    }
}
