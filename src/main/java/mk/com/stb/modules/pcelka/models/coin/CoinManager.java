/*
 * Spawns and drives the falling coins: initTypes defines three coin kinds, and initModels creates
 * count coins of each, seven in all, each with its own update handler registered on the scene.
 * Each handler drops its coin by a growing step and respawns it above the screen when it falls off
 * the bottom. When it touches the collision sprite during normal play, the handler plays a sound,
 * respawns the coin and adds the type's points to the score. initModels iterates the types map, so
 * initTypes must fill it first.
 */
package mk.com.stb.modules.pcelka.models.coin;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import mk.com.stb.modules.pcelka.models.MasterModel;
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

public class CoinManager extends ModelManager {
    public static String SILVER = "silver";
    public static String CUPRUM = "cuprum" ;
    public static String GOLD = "gold";

    public CoinManager(PhysicsWorld pPhysicsWorld, BaseScene scene, BaseGameActivity activity, VertexBufferObjectManager pVertexBufferObjectManager, Sprite colisionSprite) {super(pPhysicsWorld, scene, activity, pVertexBufferObjectManager, colisionSprite);}

    @Override
    public void initTypes() {
        CoinType goldCoinType = new CoinType();
        goldCoinType.name = GOLD;
        goldCoinType.textureRegion = resourcesManager.game_coin_gold;
        // Gold starts fastest and speeds up most, is worth 3 points and has one coin.
        goldCoinType.step = 2.5f;
        goldCoinType.velocityIndex = .017f;
        goldCoinType.points = 3;
        goldCoinType.count = 1;
        goldCoinType.collisionSound = resourcesManager.game_coin_sound;

        CoinType silverCoinType = new CoinType();
        silverCoinType.name = SILVER;
        silverCoinType.textureRegion = resourcesManager.game_coin_silver;
        silverCoinType.step = 2.0f;
        silverCoinType.velocityIndex = .013f;
        silverCoinType.points = 2;
        silverCoinType.count = 2;
        silverCoinType.collisionSound = resourcesManager.game_coin_sound;

        CoinType cuprumCoinType = new CoinType();
        cuprumCoinType.name = CUPRUM;
        cuprumCoinType.textureRegion = resourcesManager.game_coin_cuprum;
        cuprumCoinType.step = 2.0f;
        cuprumCoinType.velocityIndex = .01f;
        cuprumCoinType.points = 1;
        // Four coins of the slowest, 1-point kind.
        cuprumCoinType.count = 4;
        cuprumCoinType.collisionSound = resourcesManager.game_coin_sound;

        types.put(goldCoinType.name, goldCoinType);
        types.put(silverCoinType.name, silverCoinType);
        types.put(cuprumCoinType.name, cuprumCoinType);
    }

    @Override
    public void initModels() {
        // One time-seeded generator is shared by every coin's respawns.
        final Random random = new Random(new Date().getTime());

        for(final ModelType modelType : types.values()){
            final CoinType coinType = (CoinType) modelType;
            List<SimpleModel> models = new ArrayList<SimpleModel>();
            for(int i = 0 ; i < coinType.count ; i++){
                // Copied into each handler, so the type's velocityIndex is read once, when the
                // coin is created.
                final float velocityIndex = coinType.velocityIndex;
                final Coin coin = new Coin(0, 0, world, scene, activity, vertexBufferObjectManager, coinType.textureRegion, 1, coinType);
                coin.sprite.setScale(0.63f);

                coin.setUpdateHandler(new IUpdateHandler() {
                    @Override
                    public void onUpdate(float pSecondsElapsed) {
                        // The coin falls faster on every update.
                        coin.setY(coin.getY() + coin.step);
                        // A gold coin starts at 2.5 and after 100 updates falls 4.2 pixels per
                        // update; resetPosition restores the starting step.
                        coin.step += velocityIndex;

                        // Returns right after respawning, so a coin that left the screen is not
                        // tested for collision in the same frame.
                        if(coin.getY() > MasterModel.SCREEN_HEIGHT) {
                            coin.resetPosition(random);
                            return;
                        }

                        // Collisions score only while the game state is normal, so after that
                        // coins pass through without sound or points.
                        if(coin.sprite.collidesWith(colisionSprite) && ((GameScene)CoinManager.this.scene).getGameState().equals("normal")) {
                            coinType.collisionSound.play();
                            // Respawning above the screen before scoring stops the same coin from
                            // colliding again next frame.
                            coin.resetPosition(random);
                            ((GameScene)CoinManager.this.scene).score.changeScore(coinType.points);
                        }

                    }

                    @Override
                    public void reset() {

                    }
                });

                // Every coin starts at a random spot above the screen rather than at 0,0.
                coin.resetPosition(random);

                models.add(coin);
                coin.attachToScene(1);
                this.scene.registerUpdateHandler(coin.updateHandler);
            }

            // Lists are keyed by type name, the same keys as the types map.
            this.modelsLists.put(coinType.name,models);

        }

    }
}
