/*
 * Builds layered scene backgrounds for three modes (day, night and splash) and swaps between them.
 * The constructor builds model lists for the requested modes into a map keyed by mode name. load
 * detaches the mode on screen, rebuilds the requested mode if its models were disposed earlier,
 * then attaches each model and registers its update handler with the scene. Detaching hands a
 * mode's models to the update thread for detach and dispose, so that list cannot be shown again
 * until it is rebuilt. The public statics CURRENT_TYPE and LAYER_RAINBOW expose the shown mode and
 * the rainbow layer index.
 */
package mk.com.stb.modules.pcelka.models.background;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mk.com.stb.MyApp;
import mk.com.stb.modules.pcelka.models.MasterModel;
import mk.com.stb.modules.pcelka.models.SimpleModel;
import mk.com.stb.modules.pcelka.scenes.BaseScene;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class Background extends MasterModel {
    /**
     * Mode name to its models in attach order; filled by the constructor and replaced per mode
     * whenever a disposed mode is rebuilt.
     */
    private Map<String, List<SimpleModel>> backgroundTypes;

    /**
     * Modes whose current model list has been queued for disposal; load removes a mode from here
     * as it rebuilds it.
     */
    private final HashSet<String> disposedTypes = new HashSet<String>();

    /**
     * Static copy of currentType, set together with it in load.
     */
    public static String CURRENT_TYPE;

    /**
     * Empty until the first load, so detach has nothing to remove before then.
     */
    private String currentType = "";

    public static final String DAY = "day";
    public static final String NIGHT = "night";
    public static final String SPLASH = "splash";

    private static final int LAYER_NEBO = 0;
    private static final int LAYER_PTICI = 1;
    private static final int LAYER_MOON = 2;
    private static final int LAYER_ZAJAK = 3;
    private static final int LAYER_OBLACI = 3;
    private static final int LAYER_TREVA = 4;

    private static final int LAYER_NEBO2 = 0;
    private static final int LAYER_STARS = 1;
    private static final int LAYER_CLOUD = 3;
    private static final int LAYER_TREVA2 = 5;

    private static final int LAYER_NEBO_SPLASH = 0;
    private static final int LAYER_WINGS_SPLASH = 1;
    private static final int LAYER_BEE_SPLASH = 2;
    private static final int LAYER_INFO_SPLASH = 3;

    /**
     * Written by each day or night builder and recomputed in load from the position of a stub
     * model in the list being attached.
     */
    public static int LAYER_RAINBOW;

    public static final int FRAME_BIRDS_COLUMN_COUNT = 10;
    public static final int FRAME_BIRDS_ROW_COUNT = 1;
    public static final int FRAME_ZAJAK_COLUMN_COUNT = 1;
    public static final int FRAME_ZAJAK_ROW_COUNT = 12;
    public static final int FRAME_STARS_COLUMN_COUNT = 7;
    public static final int FRAME_STARS_ROW_COUNT = 1;
    public static final int FRAME_SPLASH_WINGS_COLUMN_COUNT = 2;
    public static final int FRAME_SPLASH_WINGS_ROW_COUNT = 1;
    public static final int FRAME_SPLASH_INFO_COLUMN_COUNT = 1;
    public static final int FRAME_SPLASH_INFO_ROW_COUNT = 4;

    public Background(PhysicsWorld world, BaseScene scene, BaseGameActivity activity, VertexBufferObjectManager vertexBufferObjectManager, List<String> typesToInitialize) {
        super(world, scene, activity, vertexBufferObjectManager);

        initBackgroundTypes(typesToInitialize);
    }

    /**
     * Precondition: type must have been built by the constructor or disposed earlier, or the map
     * lookup yields no list. Reloading the mode already shown works: detach marks it disposed, so
     * remove returns true and a fresh list is built while the old one is disposed on the update
     * thread.
     */
    public void load(String type) {
        detach();
        if (disposedTypes.remove(type)) {
            initBackgroundType(type);
        }

        currentType = type;
        CURRENT_TYPE = currentType;

        // The index counts list positions, so LAYER_RAINBOW ends up as the stub's position in this
        // list.
        int index = 0;
        for (SimpleModel m : backgroundTypes.get(type)) {
            // the stub model marks the position of the rainbow layer
            if(m.isStub) {
                LAYER_RAINBOW = index;
            }
            m.attachToScene(0);
            // Only models given a handler, such as the drifting night clouds, are driven every
            // frame.
            if(m.updateHandler != null) scene.registerUpdateHandler(m.updateHandler);
            index++;
        }
    }

    @Override
    public void detach() {
        // Skips the call when nothing has been loaded yet.
        if(currentType != null && !currentType.equals("")) {
            detachType(currentType);
        }
    }

    public void detachType(final String type) {
        // The list is captured before the runnable runs, so a later rebuild that replaces the map
        // entry does not change which models get disposed.
        final List<SimpleModel> models = backgroundTypes.get(type);
        disposedTypes.add(type);
        // Detach and dispose are deferred to the engine's update thread and run after this method
        // returns.
        activity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                for (SimpleModel m : models) {
                    m.detach();
                    m.dispose();
                }
            }
        });
    }

    /**
     * Builds in the fixed order day, night, splash whatever the list order; unknown names are
     * ignored, and duplicates build a mode only once.
     */
    private void initBackgroundTypes(List<String> list) {
        backgroundTypes = new HashMap<String, List<SimpleModel>>();

        if (list.indexOf(DAY) != -1) {
            initBackgroundType1();
        }
        if (list.indexOf(NIGHT) != -1) {
            initBackgroundType2();
        }
        if (list.indexOf(SPLASH) != -1) {
            initBackgroundType3();
        }
    }

    /**
     * Same dispatch as the constructor, for a single mode; an unknown name builds nothing.
     */
    private void initBackgroundType(String type) {
        if (DAY.equals(type)) {
            initBackgroundType1();
        } else if (NIGHT.equals(type)) {
            initBackgroundType2();
        } else if (SPLASH.equals(type)) {
            initBackgroundType3();
        }
    }

    private void initBackgroundType1() {
        // Seeded from the clock; shared by the initial hare position and the anonymous listener
        // that moves it after each loop.
        final Random rand = new Random(new Date().getTime());

        ArrayList<SimpleModel> simpleModels = new ArrayList<SimpleModel>();

        SimpleModel nebo = new SimpleModel(0, 0, world, scene, activity, vertexBufferObjectManager, resourcesManager.game_backNebo_region, LAYER_NEBO);

        SimpleModel treva = new SimpleModel(0, 0, world, scene, activity, vertexBufferObjectManager, resourcesManager.game_backTreva_region, LAYER_TREVA);
        // Grass sits flush with the bottom edge.
        treva.setY(SCREEN_HEIGHT - treva.sprite.getHeight());

        SimpleModel oblaci = new SimpleModel(0, 0, world, scene, activity, vertexBufferObjectManager, resourcesManager.game_backOblaci_region, LAYER_OBLACI);
        // Clouds rest on top of the grass, overlapping it by 75 pixels.
        oblaci.setY(SCREEN_HEIGHT - treva.sprite.getHeight() - oblaci.sprite.getHeight() + 75);

        final SimpleModel zajak = new SimpleModel(0, 0, world, scene, activity, vertexBufferObjectManager, resourcesManager.game_backZajak_region, LAYER_ZAJAK);
        // X falls in [0, SCREEN_WIDTH - hare width), keeping the whole hare on screen.
        zajak.setX(rand.nextInt(SCREEN_WIDTH - (int) zajak.animatedSprite.getWidth()));
        // App-wide counter: at 1, 2 or 3 the hare is left out and the counter goes up by one; at 4
        // or more the hare is shown and the counter returns to 1, so starting from 1 it appears on
        // every fourth build.
        final int rndZajak = MyApp.getInstance().getZajakCount();
        if (rndZajak >= 4) {
            {
                // Base line of the hop: 35 pixels below the top of the grass.
                final float zajakY = treva.getY() + 35;
                zajak.setY(zajakY);
                zajak.animatedSprite.animate(120, new AnimatedSprite.IAnimationListener() {
                    @Override
                    public void onAnimationStarted(AnimatedSprite animatedSprite, int i) {

                    }

                    @Override
                    public void onAnimationLoopFinished(AnimatedSprite animatedSprite, int i, int i2) {
                        // Each finished loop moves the hare to a new random X.
                        zajak.setX(rand.nextInt(SCREEN_WIDTH - (int) zajak.animatedSprite.getWidth()));

                    }

                    @Override
                    public void onAnimationFrameChanged(AnimatedSprite animatedSprite, int i, int i2) {
                        // Frames 4 to 6 raise the hare 27 pixels each and frames 7 and 8 lower it
                        // 27 each; any other frame snaps it back to the base line. Trace: three
                        // rises give -81, two drops leave -27, then frame 9 resets to the base.
                        if (i2 < 9 && i2 >= 4) {
                            if (i2 >= 7) {
                                zajak.setY(zajak.getY() + 27);
                            } else if (i2 >= 4) {
                                zajak.setY(zajak.getY() - 27);
                            }
                        } else {
                            zajak.setY(zajakY);
                        }
                    }

                    @Override
                    public void onAnimationFinished(AnimatedSprite animatedSprite) {

                    }
                });
            }
        }

        // Model built without region or world; if it is the stub, its list index becomes
        // LAYER_RAINBOW in load.
        SimpleModel simpleModel = new SimpleModel(scene, activity);

        simpleModels.add(nebo);
        simpleModels.add(simpleModel);
        simpleModels.add(oblaci); // oblakot e ispred
        // The hare goes between clouds and grass only when it was animated above.
        if(rndZajak >= 4) {
            simpleModels.add(zajak);
            MyApp.getInstance().setZajakCount(1);
        } else {
            MyApp.getInstance().setZajakCount(rndZajak + 1);
        }
        simpleModels.add(treva);

        backgroundTypes.put(DAY, simpleModels);



        // Holds only until load runs, which recomputes it from the stub's index.
        LAYER_RAINBOW = 2;
    }

    private void initBackgroundType2() {
        ArrayList<SimpleModel> simpleModels = new ArrayList<SimpleModel>();

        SimpleModel nebo = new SimpleModel(0, 0, world, scene, activity, vertexBufferObjectManager, resourcesManager.game_backNebo2_region, LAYER_NEBO2);
        simpleModels.add(nebo);

        Random rand = new Random(new Date().getTime());
        // Ten twinkling stars, each with random position, starting frame and pause.
        for(int i = 0; i < 10; i++) {
            final SimpleModel star = new SimpleModel(0, 0, world, scene, activity, vertexBufferObjectManager, resourcesManager.game_backStars_region, LAYER_STARS);
            star.animatedSprite.setScale(0.63f);
            int minX = (int) (star.animatedSprite.getWidth() + 10);
            // getWidth is the unscaled width, so X falls in [width + 10, SCREEN_WIDTH - 10 -
            // width). Example: width 40 on an 800-wide screen gives minX 50 and nextInt(700) + 50,
            // a range of 50 to 749.
            star.setX(rand.nextInt((int) (SCREEN_WIDTH - 10 - star.animatedSprite.getWidth()) - minX) + minX );
            int minY = (int) (star.animatedSprite.getHeight() + 10);
            // Y falls in [height + 10, 250); nextInt throws if the star is 240 pixels tall or
            // more.
            star.setY(rand.nextInt(250 - minY) + minY);

            star.animatedSprite.setCurrentTileIndex(rand.nextInt(FRAME_STARS_COLUMN_COUNT));
            long[] delay = new long[FRAME_STARS_COLUMN_COUNT];
            for(int j=0; j<delay.length; j++) {
                // First frame waits one to five whole seconds; the other six flash by at 100 ms
                // each, so a star rests and then twinkles for 600 ms.
                if(j == 0) delay[j] = (rand.nextInt(5) + 1) * 1000;
                else delay[j] = 100;
            }
            star.animatedSprite.animate(delay);
            simpleModels.add(star);
        }

        SimpleModel moon = new SimpleModel(0, 0, world, scene, activity, vertexBufferObjectManager, resourcesManager.game_backMoon_region, LAYER_MOON);
        moon.sprite.setScale(0.63f);
        // Right-aligned with a 20 pixel margin measured from the unscaled width.
        moon.setX(SCREEN_WIDTH - moon.sprite.getWidth() - 10 - 10);
        moon.setY(40);
        simpleModels.add(moon);


        final SimpleModel cloud3 = new SimpleModel(200, 100, world, scene, activity, vertexBufferObjectManager, resourcesManager.game_backCloud3_region, LAYER_CLOUD);
        cloud3.sprite.setScale(0.63f);
        cloud3.step = 0.5f;

        // Moves the cloud step pixels per update regardless of elapsed time, so speed follows
        // frame rate; past the right edge it wraps to just off the left edge. Steps 0.5, 1 and 0.2
        // give the three clouds different speeds.
        cloud3.setUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float v) {
                cloud3.setX(cloud3.getX() + cloud3.step);
                if(cloud3.getX() > SCREEN_WIDTH) {
                    cloud3.setX(-cloud3.sprite.getWidth());
                }
            }

            @Override
            public void reset() {

            }
        });
        simpleModels.add(cloud3);

        final SimpleModel cloud4 = new SimpleModel(300, 150, world, scene, activity, vertexBufferObjectManager, resourcesManager.game_backCloud4_region, LAYER_CLOUD);
        cloud4.sprite.setScale(0.63f);
        cloud4.step = 1f;
        cloud4.setUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float v) {
                cloud4.setX(cloud4.getX() + cloud4.step);
                if(cloud4.getX() > SCREEN_WIDTH) {
                    cloud4.setX(-cloud4.sprite.getWidth());
                }
            }

            @Override
            public void reset() {

            }
        });
        simpleModels.add(cloud4);

        final SimpleModel cloud5 = new SimpleModel(370, 50, world, scene, activity, vertexBufferObjectManager, resourcesManager.game_backCloud5_region, LAYER_CLOUD);
        cloud5.sprite.setScale(0.63f);
        cloud5.step = 0.2f;
        cloud5.setUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float v) {
                cloud5.setX(cloud5.getX() + cloud5.step);
                if(cloud5.getX() > SCREEN_WIDTH) {
                    cloud5.setX(-cloud5.sprite.getWidth());
                }
            }

            @Override
            public void reset() {

            }
        });
        simpleModels.add(cloud5);

        SimpleModel simpleModel = new SimpleModel(scene, activity);
        simpleModels.add(simpleModel);

        SimpleModel treva = new SimpleModel(0, 0, world, scene, activity, vertexBufferObjectManager, resourcesManager.game_backTreva2_region, LAYER_TREVA2);
        treva.setY(SCREEN_HEIGHT - treva.sprite.getHeight());

        simpleModels.add(treva);

        backgroundTypes.put(NIGHT, simpleModels);

        // Holds only until load recomputes it from the stub's index.
        LAYER_RAINBOW = 4;
    }

    private void initBackgroundType3() {
        ArrayList<SimpleModel> simpleModels = new ArrayList<SimpleModel>();

        SimpleModel nebo = new SimpleModel(0, 0, world, scene, activity, vertexBufferObjectManager, resourcesManager.menu_backNebo_region, LAYER_NEBO_SPLASH);
        SimpleModel bee = new SimpleModel(0, 0, world, scene, activity, vertexBufferObjectManager, resourcesManager.menu_backBee_region, LAYER_BEE_SPLASH);
        bee.sprite.setScale(0.63f);

        SimpleModel wings = new SimpleModel(0, 0, world, scene, activity, vertexBufferObjectManager, resourcesManager.menu_backWings_region, LAYER_WINGS_SPLASH);
        wings.animatedSprite.setScale(0.63f);
        // Centres the wings on the bee's scaled size, then nudges them 25 pixels left and 20 down.
        wings.setX(bee.getX() + bee.sprite.getWidth() * 0.63f / 2 - wings.animatedSprite.getWidth() * 0.63f / 2 - 25 );
        wings.setY(bee.getY() + bee.sprite.getHeight() * 0.63f / 2 - wings.animatedSprite.getHeight() * 0.63f / 2 + 20);

        // Flaps through the two wing frames at 120 ms each.
        wings.animatedSprite.animate(120);

        SimpleModel word = new SimpleModel(0, 0, world, scene, activity, vertexBufferObjectManager, resourcesManager.menu_backWord_region, LAYER_BEE_SPLASH);
        word.sprite.setScale(0.63f);

        // Horizontally centred on the scaled width, shifted 70 pixels left; its scaled bottom edge
        // meets the vertical centre.
        word.setX(SCREEN_WIDTH / 2 - word.sprite.getWidth() * 0.63f / 2 - 70);
        word.setY(SCREEN_HEIGHT / 2 - word.sprite.getHeight() * 0.63f);

        SimpleModel info = new SimpleModel(0, 0, world, scene, activity, vertexBufferObjectManager, resourcesManager.menu_backInfo_region, LAYER_INFO_SPLASH);

        // Centred horizontally and 10 pixels above the bottom edge, using unscaled size since info
        // is not scaled.
        info.setX(SCREEN_WIDTH / 2 - info.animatedSprite.getWidth() / 2);
        info.setY(SCREEN_HEIGHT - info.animatedSprite.getHeight() - 10);

        // Steps through the four info frames at three seconds each.
        info.animatedSprite.animate(3000);

        simpleModels.add(nebo);
        simpleModels.add(wings);
        simpleModels.add(bee);
        simpleModels.add(word);
        simpleModels.add(info);

        backgroundTypes.put(SPLASH, simpleModels);
    }

}
