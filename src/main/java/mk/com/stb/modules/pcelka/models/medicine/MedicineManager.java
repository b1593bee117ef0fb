/*
 * Creates the falling first-aid pickups and moves them every frame. initTypes registers a single
 * type whose count, step and points set how many pickups are made, how far each falls per update
 * and how much health it gives. initModels then builds each pickup, places it above the screen,
 * attaches it and registers an update handler on the scene. Each handler moves its pickup down and
 * respawns it once it leaves the screen. It also respawns the pickup and heals the bee when the
 * pickup touches the collision sprite while the game state is "normal".
 */
package mk.com.stb.modules.pcelka.models.medicine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import mk.com.stb.modules.pcelka.models.ModelManager;
import mk.com.stb.modules.pcelka.models.ModelType;
import mk.com.stb.modules.pcelka.models.SimpleModel;
import mk.com.stb.modules.pcelka.scenes.BaseScene;
import mk.com.stb.modules.pcelka.scenes.GameScene;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class MedicineManager extends ModelManager {

    public static String FIRST_AID = "first_aid";

    public MedicineManager(PhysicsWorld world, BaseScene scene, BaseGameActivity activity, VertexBufferObjectManager vertexBufferObjectManager, Sprite colisionSprite) {
        super(world, scene, activity, vertexBufferObjectManager, colisionSprite);
    }

    @Override
    public void initTypes() {
        ModelType type;
        type = new ModelType();
        type.name = FIRST_AID;
        type.textureRegion = resourcesManager.game_medicine_region;
        type.points = 1;
        type.count = 1;
        // The step is subtracted from y once per update and is not scaled by elapsed seconds, so
        // the fall speed follows the update rate.
        type.step = 2.9f;
        types.put(type.name, type);
    }

    @Override
    public void initModels() {

        // This seeded generator is used only for the first placement; later respawns each seed a
        // new Random from the current time.
        Random randomGenerator = new Random(new Date().getTime());

        for(final ModelType medicineType : types.values()) {
            List<SimpleModel> list = new ArrayList<SimpleModel>();

            for(int i = 0; i < medicineType.count; i++) {
                final Medicine medicine = new Medicine(0, 0, world, scene, activity, vertexBufferObjectManager, medicineType.textureRegion, 1, medicineType);

                medicine.sprite.setScale(0.63f);
                medicine.setUpdateHandler(new IUpdateHandler() {
                    @Override
                    public void onUpdate(float pSecondsElapsed) {

                        medicine.setY(medicine.getY() - medicineType.step);

                        // A pickup respawns only after it is wholly past y zero, meaning its y is
                        // below minus its own height.
                        if (medicine.getY() < -medicine.sprite.getHeight()) {
                            medicine.resetPosition(new Random(new Date().getTime()));
                        } else if (medicine.sprite.collidesWith(colisionSprite) && ((GameScene) scene).getGameState().equals("normal")) {
                            medicine.resetPosition(new Random(new Date().getTime()));
                            ((GameScene) scene).bee.addHealth(medicineType.points);
                        }

                    }

                    @Override
                    public void reset() {}
                });

                medicine.resetPosition(randomGenerator);
                list.add(medicine);
                medicine.attachToScene(1);

                // Registering the handler on the scene is what makes it run; modelsLists only
                // keeps the pickups under their type name.
                scene.registerUpdateHandler(medicine.updateHandler);
            }

            modelsLists.put(medicineType.name, list);
        }
    }
}
