package mk.com.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;

import mk.com.stb.api.Enums;
import mk.com.stb.modules.pcelka.GameActivity;
import mk.com.stb.modules.pcelka.models.ModelManager;
import mk.com.stb.modules.pcelka.models.SimpleModel;
import mk.com.stb.modules.pcelka.models.color_button.ColorButton;
import mk.com.stb.modules.pcelka.scenes.ColorScene;
import mk.com.stb.modules.pcelka.scenes.GameScene;
import mk.com.stb.modules.pcelka.scenes.SceneManager;

/** The bee game and the colouring book on the AndEngine stand-in over a real Box2D world. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    private GameActivity game;

    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100_000_000, 0));
    }

    @After
    public void finish() {
        if (game != null) game.finishGame();
    }

    /** Menu → Play → the 120-second game: touches move and lift the bee, a caught coin scores, the end shows the result box. */
    @Test
    public void beeGameIsPlayedToTheResultBox() throws Exception {
        game = start(GameActivity.STARTING_SCENE_MENU);
        run(500);
        assertEquals(Enums.SceneType.SCENE_MENU, SceneManager.getInstance().getCurrentSceneType());
        tap(650, 60);                                   // the Play button, top right
        run(1500);
        GameScene scene = (GameScene) SceneManager.getInstance().getCurrentScene();
        run(8500);                                      // the instructions stay 8 s, then the clock starts
        assertEquals(GameScene.GAME_STATE_NORMAL, scene.getGameState());

        float x = scene.bee.body.getX(), y = scene.bee.body.getY();
        touch(MotionEvent.ACTION_DOWN, 700, 470);       // below the bee, right half: it moves right
        run(300);
        touch(MotionEvent.ACTION_UP, 700, 470);
        assertTrue(scene.bee.body.getX() > x);
        touch(MotionEvent.ACTION_DOWN, 400, 10);        // above the bee: it jumps
        run(100);
        touch(MotionEvent.ACTION_UP, 400, 10);
        assertTrue(scene.bee.body.getY() < y);

        SimpleModel gold = coins(scene, "gold").get(0);  // the gold coin falls onto the bee, the others kept away
        for (java.util.List<SimpleModel> kind : coinLists(scene).values())
            for (SimpleModel coin : kind) if (coin != gold) coin.setY(-1000);
        int before = scene.score.scoreValue;
        gold.setX(scene.bee.collision_sprite.getX());
        gold.setY(scene.bee.collision_sprite.getY() - 5);
        run(50);
        assertEquals(before + 3, scene.score.scoreValue);

        run(121_000);
        assertEquals(GameScene.GAME_STATE_OVER, scene.getGameState());
        String end = game.getString(R.string.bee_game_end_message).replace("{amount}", String.valueOf(scene.score.scoreValue));
        assertTrue(screen(), screen().contains(end));

        Object box = field(scene, "resultBox", Object.class);   // "send the result": a screenshot goes out by e-mail
        org.andengine.entity.sprite.Sprite mail = field(box, "btnMail", org.andengine.entity.sprite.Sprite.class);
        tap(mail.getX() + mail.getWidth() / 2, mail.getY() + mail.getHeight() / 2);
        run(200);
        Intent send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        java.io.File png = new java.io.File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(png.getName(), png.getName().startsWith("pcelka-igra") && png.length() > 0);
    }

    /** The colouring book: pick orange, paint a stroke on the picture, then clear it. */
    @Test
    public void colouringBookPaintsAndClears() throws Exception {
        game = start(GameActivity.STARTING_SCENE_COLOR);
        run(1000);
        ColorScene scene = (ColorScene) SceneManager.getInstance().getCurrentScene();
        ColorButton orange = (ColorButton) field(scene, "buttons", java.util.Map.class).get("orange");
        tap(orange.getX() + orange.getWidth() / 2, orange.getY() + orange.getHeight() / 2);
        assertEquals("orange", field(scene, "currentColor", String.class));
        touch(MotionEvent.ACTION_DOWN, 240, 400);
        touch(MotionEvent.ACTION_MOVE, 260, 420);
        touch(MotionEvent.ACTION_UP, 260, 420);
        java.util.List<?> painting = field(scene, "painting", java.util.List.class);
        assertEquals(2, painting.size());
        assertTrue(((org.andengine.entity.sprite.Sprite) painting.get(0)).getParent() != null);
        org.andengine.entity.sprite.Sprite clear = field(scene, "btnClear", org.andengine.entity.sprite.Sprite.class);
        tap(clear.getX() + clear.getWidth() / 2, clear.getY() + clear.getHeight() / 2);
        assertEquals(0, painting.size());
    }

    static <T> T field(Object o, String name, Class<T> type) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return type.cast(f.get(o));
    }

    @SuppressWarnings("unchecked")
    static java.util.List<SimpleModel> coins(GameScene scene, String type) throws Exception {
        return coinLists(scene).get(type);
    }

    static java.util.Map<String, java.util.List<SimpleModel>> coinLists(GameScene scene) throws Exception {
        java.lang.reflect.Field f = GameScene.class.getDeclaredField("coinManager");
        f.setAccessible(true);
        java.lang.reflect.Field lists = ModelManager.class.getDeclaredField("modelsLists");
        lists.setAccessible(true);
        return (java.util.Map<String, java.util.List<SimpleModel>>) lists.get(f.get(scene));
    }

    /** The texts the game's view draws now. */
    String screen() {
        View v = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        Canvas c = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
        v.draw(c);
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) org.robolectric.shadow.api.Shadow.extract(c);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) s.append(drawn.getDrawnTextEvent(i).text).append('\n');
        return s.toString();
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** As the picker starts it: GameActivity with the starting scene (menu or color). */
    GameActivity start(String scene) {
        return Robolectric.buildActivity(GameActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra(GameActivity.STARTING_SCENE_TAG, scene)).setup().get();
    }

    /** Lets the game run for the milliseconds of game time (the engine ticks on the main looper). */
    static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger on the game's view at these camera coordinates (action DOWN, MOVE or UP). */
    void touch(int action, float x, float y) {
        View v = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        float sx = v.getWidth() / (float) game.getEngine().getCamera().getWidth(), sy = v.getHeight() / (float) game.getEngine().getCamera().getHeight();
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * sx, y * sy, 0));
    }
}
