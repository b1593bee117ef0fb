/*
 * Medicine is a falling pickup, and resetPosition drops it at a random spot far above the screen.
 * Its movement and collision handling come from the update handler that MedicineManager attaches
 * to it.
 */
package mk.com.stb.modules.pcelka.models.medicine;

import java.util.Random;

import mk.com.stb.modules.pcelka.models.ModelType;
import mk.com.stb.modules.pcelka.models.SimpleDynamicModel;
import mk.com.stb.modules.pcelka.scenes.BaseScene;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class Medicine extends SimpleDynamicModel {

    public Medicine(float pX, float pY, PhysicsWorld world, BaseScene scene, BaseGameActivity activity, VertexBufferObjectManager vertexBufferObjectManager, TextureRegion textureRegion, int tiledIndex, ModelType type) {
        super(pX, pY, world, scene, activity, vertexBufferObjectManager, textureRegion, 1, type);
    }

    @Override
    public void resetPosition(Random randomGenerator) {
        // x runs from 0 up to, but not including, the screen width minus the sprite width, so the
        // whole sprite fits across the screen.
        float x = randomGenerator.nextInt((int) (SCREEN_WIDTH - sprite.getWidth()));
        // y runs from 7 screen heights up to just under 10. For a height of 800, nextInt(2400) +
        // 5600 gives 5600 to 7999.
        float y = randomGenerator.nextInt(SCREEN_HEIGHT * 10 - SCREEN_HEIGHT * 7) + SCREEN_HEIGHT * 7;
        this.setX(x);
        this.setY(y);
    }

}
