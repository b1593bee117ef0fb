/*
 * Loads, holds and releases the AndEngine textures, fonts, music and sounds for each stage of the
 * app: splash, color, loading, menu and game. Scenes read the results from public fields on one
 * shared instance. prepareManager must run first, because every load method reads activity for its
 * texture, font, music or sound manager. Each graphics loader sets the asset base path, registers
 * regions from asset files on new buildable atlases, then packs each atlas with a black-pawn
 * builder before loading it. The unload methods release atlases or pause music; only
 * unloadSplashScreen also clears its region field.
 */
package mk.com.stb.modules.pcelka;

import android.util.Log;

import java.io.IOException;

import mk.com.stb.R;
import mk.com.stb.api.Api;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

/**
 * All loaded assets are public mutable fields, so any caller can read or replace them; a field
 * stays null until its stage's load method has run.
 */
public class ResourcesManager {
	
	/**
	 * Created eagerly when the class loads, so getInstance only builds a new one after
	 * setInstance(null).
	 */
	private static ResourcesManager INSTANCE = new ResourcesManager();
	
	/**
	 * The engine, activity, camera and vbom fields are filled only by prepareManager and are null
	 * before it.
	 */
	public Engine engine;
	public GameActivity activity;
	public Camera camera;
	public VertexBufferObjectManager vbom;
	
	/**
	 * A plain, non-buildable atlas: its single region is placed at explicit coordinates instead of
	 * being packed.
	 */
	private BitmapTextureAtlas splashTextureAtlas;
	public TextureRegion splash_region;
	
	public Font font;
	
	/**
	 * The three color atlases are public and are released together by unloadColorTextures.
	 */
	public BuildableBitmapTextureAtlas colorTextureAtlas1;
	public BuildableBitmapTextureAtlas colorTextureAtlas2;
	public BuildableBitmapTextureAtlas colorTextureAtlas3;
	public TextureRegion color_bee_region;
	public TextureRegion color_blue_region;
	/**
	 * Comes from col_blue.png on the 512x512 third atlas, while color_blue1_region comes from
	 * col_fr_blue2.png on the second atlas; the other colors follow the same split.
	 */
	public TextureRegion color_blue2_region;
	public TextureRegion color_blue1_region;
	public TextureRegion color_orange_region;
	public TextureRegion color_orange2_region;
	public TextureRegion color_orange1_region;
	public TextureRegion color_pink_region;
	public TextureRegion color_pink2_region;
	public TextureRegion color_pink1_region;
	public TextureRegion color_yellow_region;
	public TextureRegion color_yellow2_region;
	public TextureRegion color_yellow1_region;
	public TextureRegion color_white_region;
	public TextureRegion color_white2_region;
	public TextureRegion color_white1_region;
	public TextureRegion color_arr_up;
	public TextureRegion color_arr_down;
	public TextureRegion color_clear;
	public TextureRegion color_camera;
	public TextureRegion color_logo1;
	public TextureRegion color_logo2;
	
	public BuildableBitmapTextureAtlas loadingTextureAtlas1;
	/**
	 * Split into 5 frames stacked in one column.
	 */
	public TiledTextureRegion loading_bar;
	public TextureRegion loading_icon;
	
	/**
	 * The menu atlases are private: outside code reaches them only through loadMenuTextures and
	 * unloadMenuTextures.
	 */
	private BuildableBitmapTextureAtlas menuTextureAtlas1;
	private BuildableBitmapTextureAtlas menuTextureAtlas2;
	public TextureRegion menu_backBee_region;
	public TextureRegion menu_backNebo_region;
	public TiledTextureRegion menu_backWings_region;
	public TextureRegion menu_backWord_region;
	public TextureRegion menu_button_region;
	public TiledTextureRegion menu_backInfo_region;
	
	/**
	 * Looping background music at volume 0.3; unloadMenuAudio only pauses it.
	 */
	public Music menu_back_music;
	
	public BuildableBitmapTextureAtlas gameTextureAtlas1;
	/**
	 * Holds the night background regions, apart from gameTextureAtlas1, which holds the day ones.
	 */
	public BuildableBitmapTextureAtlas gameTextureAtlas1_;
	public BuildableBitmapTextureAtlas gameTextureAtlas2;
	public BuildableBitmapTextureAtlas gameTextureAtlas3;
	public BuildableBitmapTextureAtlas gameTextureAtlas4;
	public BuildableBitmapTextureAtlas gameTextureAtlas5;
	public TextureRegion game_backNebo_region;
	public TextureRegion game_backOblaci_region;
	public TextureRegion game_backTreva_region;
	public TiledTextureRegion game_backPtici_region;
	
	public TextureRegion game_backNebo2_region;
	public TextureRegion game_backTreva2_region;
	public TextureRegion game_backMoon_region;
	public TiledTextureRegion game_backStars_region;
	
	public TextureRegion game_backCloud3_region;
	public TextureRegion game_backCloud4_region;
	public TextureRegion game_backCloud5_region;
	
	public TiledTextureRegion game_bee_body_region;
	public TiledTextureRegion game_bee_wings_region;
	public TextureRegion game_bee_collision_region;
	
	public TextureRegion game_coin_gold;
	public TextureRegion game_coin_silver;
	public TextureRegion game_coin_cuprum;
	
	public TiledTextureRegion game_enemy1_left_region;
	public TiledTextureRegion game_enemy1_right_region;
	public TiledTextureRegion game_enemy2_left_region;
	public TiledTextureRegion game_enemy2_right_region; 
	
	public TextureRegion game_empty_letter_p_region;
	public TextureRegion game_empty_letter_c_region;
	public TextureRegion game_empty_letter_e_region;
	public TextureRegion game_empty_letter_l_region;
	public TextureRegion game_empty_letter_k_region;
	public TextureRegion game_empty_letter_a_region;
	
	public TextureRegion game_drop_letter_p_region;
	public TextureRegion game_drop_letter_c_region;
	public TextureRegion game_drop_letter_e_region;
	public TextureRegion game_drop_letter_l_region;
	public TextureRegion game_drop_letter_k_region;
	public TextureRegion game_drop_letter_a_region;
	
	public TextureRegion game_letter_p_region;
	public TextureRegion game_letter_c_region;
	public TextureRegion game_letter_e_region;
	public TextureRegion game_letter_l_region;
	public TextureRegion game_letter_k_region;
	public TextureRegion game_letter_a_region;
	
	public TextureRegion game_medicine_region;
	/**
	 * Eleven frames in a single column, chosen by tile index.
	 */
	public TiledTextureRegion game_health_region;
	
	public TextureRegion game_zasteda_region;
	
	public TiledTextureRegion game_message_stars_region;
	public TiledTextureRegion game_message_vinozito_region;
	
	/**
	 * All game audio is created together in loadGameAudio; unloadGameTextures does not touch any
	 * of it.
	 */
	public Music game_back_music;
	public Sound game_coin_sound;
	public Sound game_enemy_sound;
	public Sound game_letter_sound;
	public Sound game_jump_sound;
	public Sound game_rainbow_sound;
	
	public TextureRegion game_instructions_back_region;
	public TextureRegion game_instructions_left_region;
	public TextureRegion game_instructions_right_region;
	public TextureRegion game_instructions_top_region;
	public TextureRegion game_instructions_middle_region;
	
	public TiledTextureRegion game_backZajak_region;
	
	public TextureRegion game_end_block;
	public TextureRegion game_end_result_box;
	public TextureRegion game_end_btn_mail;
	public TextureRegion game_end_btn_restart;
	
	public TextureRegion game_message_1_region;
	public TextureRegion game_message_2_region;
	public TextureRegion game_message_3_region;
	public TextureRegion game_message_4_region;
	public TextureRegion game_message_5_region;
	public TextureRegion game_message_6_region;
	public TextureRegion game_message_7_region;
	public TextureRegion game_message_8_region;
	public TextureRegion game_message_9_region;
	public TextureRegion game_message_10_region;
	
	/**
	 * Requires prepareManager first, since activity supplies the texture manager and asset access.
	 * With base path "gfx/" the region reads gfx/background_splash.png into the top-left corner of
	 * a 1024x1024 atlas. No build step is needed, because the position is given explicitly.
	 */
	public void loadSplashScreen() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		splashTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		splash_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashTextureAtlas, activity, "background_splash.png", 0, 0);
		splashTextureAtlas.load();
	}
	
	/**
	 * Requires loadSplashScreen to have run, otherwise splashTextureAtlas is null. Clearing
	 * splash_region means later reads get null rather than a region on a released texture.
	 */
	public void unloadSplashScreen() {
		splashTextureAtlas.unload();
		splash_region = null;
	}
	
	/**
	 * Runs graphics, then audio (which loads nothing), then fonts. The font step replaces the
	 * shared font field.
	 */
	public void loadColorResources() {
		loadColorGraphics();
		loadColorAudio();
		loadColorFonts();
	}
	
	private void loadColorGraphics() {
		
		Log.e("RESOURCES", "TRUE");
		
		// The base path is static state on the factory, so each loader sets it again before
		// creating regions instead of relying on an earlier call.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		// Each BuildableBitmapTextureAtlas only collects sources here; region coordinates are not
		// final until build runs in the try block below.
		colorTextureAtlas1 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		color_bee_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas1, activity, "color/bee.png");
		
		colorTextureAtlas2 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		color_bee_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas2, activity, "color/bee.png");
		color_blue_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas2, activity, "color/col_fr_blue.png");
		color_blue1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas2, activity, "color/col_fr_blue2.png");
		color_orange_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas2, activity, "color/col_fr_orange.png");
		color_orange1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas2, activity, "color/col_fr_orange2.png");
		color_pink_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas2, activity, "color/col_fr_pink.png");
		color_pink1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas2, activity, "color/col_fr_pink2.png");
		color_yellow_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas2, activity, "color/col_fr_yellow.png");
		color_yellow1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas2, activity, "color/col_fr_yellow2.png");
		color_white_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas2, activity, "color/col_fr_white.png");
		color_white1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas2, activity, "color/col_fr_white2.png");
		color_arr_up = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas2, activity, "color/arr_up.png");
		color_arr_down = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas2, activity, "color/arr_down.png");
		color_clear = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas2, activity, "color/clear.png");
		color_logo1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas2, activity, "color/logo1.png");
		
		// Smaller 512x512 atlas created with DEFAULT texture options instead of the BILINEAR used
		// by the other two.
		colorTextureAtlas3 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 512, 512, TextureOptions.DEFAULT);
		color_blue2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas3, activity, "color/col_blue.png");
		color_orange2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas3, activity, "color/col_orange.png");
		color_pink2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas3, activity, "color/col_pink.png");
		color_yellow2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas3, activity, "color/col_yellow.png");
		color_white2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas3, activity, "color/col_white.png");
		color_camera = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas3, activity, "color/camera2.png");
		color_logo2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(colorTextureAtlas3, activity, "color/logo2.png");
		
		try {
			// The builder arguments are border spacing 0, 1 pixel between sources and 4 pixels of
			// padding per source. build must come before load so the packed layout is uploaded. If
			// the sources do not fit in 1024x1024, build throws.
			colorTextureAtlas1.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 4));
			colorTextureAtlas1.load();
			
			colorTextureAtlas2.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 4));
			colorTextureAtlas2.load();
			
			// Packs the third atlas with no border, spacing or padding, so its sources sit edge to
			// edge.
			colorTextureAtlas3.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
			colorTextureAtlas3.load();
			
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			// One try covers all three atlases, so a failure stops the rest. For example, if
			// colorTextureAtlas2 fails to build, neither it nor colorTextureAtlas3 is loaded, and
			// their region fields point into unloaded textures.
			Debug.e(e);
		}
	}
	
	/**
	 * Has no body, so the color stage creates no audio.
	 */
	private void loadColorAudio() {
		
	}
	
	/**
	 * Builds a 512x512 font texture at 32 points with antialiasing, colored by the stb_pink
	 * resource. It overwrites the shared font field, the same one loadMenuFonts writes.
	 */
	private void loadColorFonts() {
		FontFactory.setAssetBasePath("fonts/");
		
		// With base path "fonts/" this reads fonts/OpenSans-Bold.ttf through the activity's asset
		// manager.
		font = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR, activity.getAssets(), "OpenSans-Bold.ttf", 32, true, Api.getColor(R.color.stb_pink));
		font.load();
	}
	
	/**
	 * Releases only the three color atlases; the font and the region field values are left as they
	 * are.
	 */
	public void unloadColorTextures() {
		colorTextureAtlas1.unload();
		colorTextureAtlas2.unload();
		colorTextureAtlas3.unload();
	}
	
	/**
	 * The loading stage has graphics only: no audio and no font.
	 */
	public void loadLoadingResources() {
		loadLoadingGraphics();
	}
		
	private void loadLoadingGraphics() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		// A 512x512 atlas with DEFAULT options holds both the tiled bar and the icon.
		loadingTextureAtlas1 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 512, 512, TextureOptions.DEFAULT);
		loading_bar = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(loadingTextureAtlas1, activity, "loading/loading_bar.png", 1, 5);
		loading_icon = BitmapTextureAtlasTextureRegionFactory.createFromAsset(loadingTextureAtlas1, activity, "loading/loading_icon.png");
		
		try {
			// A build failure is only logged, so loading_bar and loading_icon then point into an
			// atlas that was never loaded.
			loadingTextureAtlas1.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 4));
			loadingTextureAtlas1.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}
	
	/**
	 * Requires loadLoadingResources to have run first, since loadingTextureAtlas1 is null before
	 * that.
	 */
	public void unloadLoadingTextures() {
		loadingTextureAtlas1.unload();
	}
	
	/**
	 * Runs graphics, then audio, then fonts. Each call creates fresh atlases and a fresh music
	 * object instead of reusing earlier ones.
	 */
	public void loadMenuResources() {
		loadMenuGraphics();
		loadMenuAudio();
		loadMenuFonts();
	}	
	
	private void loadMenuGraphics() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		menuTextureAtlas1 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		// With base path "gfx/" this resolves to gfx/menu/background_splash.png, a different file
		// from the splash screen's gfx/background_splash.png.
		menu_backNebo_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas1, activity, "menu/background_splash.png");
		menu_backBee_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas1, activity, "menu/bee_big.png");
		// Two columns and one row: the image's width is split in half into two frames.
		menu_backWings_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTextureAtlas1, activity, "menu/wings.png", 2, 1);
		menu_backWord_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas1, activity, "menu/pcelka_logo.png");
		
		menuTextureAtlas2 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		menu_button_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas2, activity, "menu/frame_message.png");
		// Four frames stacked in one column.
		menu_backInfo_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTextureAtlas2, activity, "menu/info.png", 1, 4);
		
		try {
			// Both menu atlases use the same packing settings; if menuTextureAtlas1 fails to
			// build, menuTextureAtlas2 is neither built nor loaded.
			menuTextureAtlas1.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 4));
			menuTextureAtlas1.load();
			
			menuTextureAtlas2.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 4));
			menuTextureAtlas2.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}		
	}
	
	/**
	 * Sets both music and sound base paths to "sfx/", though only music is created here. If the
	 * asset fails to open, the IOException is printed and menu_back_music keeps its prior value,
	 * which is null on the first call.
	 */
	public void loadMenuAudio() {
		MusicFactory.setAssetBasePath("sfx/");
		SoundFactory.setAssetBasePath("sfx/");
		
		try {
			// The music is created but not started here; the looping and volume settings take
			// effect once play is called.
			menu_back_music = MusicFactory.createMusicFromAsset(activity.getMusicManager(), activity, "instrukcii_zvuk.mp3");
			menu_back_music.setLooping(true);
			menu_back_music.setVolume(0.3f);
		} catch (final IOException e) {
			 e.printStackTrace();
		}
	}
	
	/**
	 * Same font settings as loadColorFonts. It replaces the shared font field again, so whichever
	 * of the two ran last decides the font in use.
	 */
	private void loadMenuFonts() {
		FontFactory.setAssetBasePath("fonts/");
		
		font = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR, activity.getAssets(), "OpenSans-Bold.ttf", 32, true, Api.getColor(R.color.stb_pink));
		font.load();
	}
	
	/**
	 * Reloads atlases that loadMenuGraphics already built, without rebuilding them. The existing
	 * menu regions keep their coordinates and become drawable again. Calling this before
	 * loadMenuGraphics hits null atlases.
	 */
	public void loadMenuTextures() {
		menuTextureAtlas1.load();
		menuTextureAtlas2.load();
	}
	
	/**
	 * Releases textures first, then pauses the music; the font and region fields stay assigned.
	 */
	public void unloadMenuResources() {
		unloadMenuTextures();
		unloadMenuAudio();
	}
	
	/**
	 * Pairs with loadMenuTextures: the atlas objects are kept, so they can be loaded again without
	 * repacking.
	 */
	public void unloadMenuTextures() {
		menuTextureAtlas1.unload();
		menuTextureAtlas2.unload();
	}
	
	/**
	 * Only pauses: the music object is kept and can resume from where it stopped. It needs
	 * loadMenuAudio to have succeeded, otherwise menu_back_music is null.
	 */
	public void unloadMenuAudio() {
		menu_back_music.pause();
	}
	
	/**
	 * Runs graphics, then fonts (which loads nothing), then audio. Textures are ready before any
	 * music or sound is created.
	 */
	public void loadGameResources() {
		loadGameGraphics();
		loadGameFonts();
		loadGameAudio();
	}
	
	private void loadGameGraphics() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		// The day background atlas, 1024x1024 with bilinear filtering.
		gameTextureAtlas1 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		game_backNebo_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas1, activity, "level1/background/day/nebo.png");
		game_backOblaci_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas1, activity, "level1/background/day/oblaci.png");
		game_backTreva_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas1, activity, "level1/background/day/treva.png");
		// Ten frames laid out side by side in one row.
		game_backPtici_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas1, activity, "level1/background/day/bird.png", 10, 1);
		
		gameTextureAtlas1_ = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		game_backNebo2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas1_, activity, "level1/background/night/nebo2.png");
		game_backTreva2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas1_, activity, "level1/background/night/treva2.png");
		game_backMoon_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas1_, activity, "level1/background/night/moon.png");
		game_backCloud3_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas1_, activity, "level1/background/night/cloud3.png");
		game_backCloud4_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas1_, activity, "level1/background/night/cloud4.png");
		game_backCloud5_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas1_, activity, "level1/background/night/cloud5.png");
		// Seven frames in one row for the night stars animation.
		game_backStars_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas1_, activity, "level1/background/night/stars.png", 7, 1);
		
		// A wider 2048x1024 atlas shared by the bee, coins, enemies, letters, health and score
		// regions. The sum of all these sources plus their padding must fit, or build throws.
		gameTextureAtlas2 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 1024, TextureOptions.BILINEAR);
		// The body and wings are separate regions, each split into 7 frames in one row.
		game_bee_body_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "level1/bee/bee.png", 7, 1);
		game_bee_wings_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "level1/bee/wings.png", 7, 1);
		game_bee_collision_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/bee/bee_collision.png");
		
		game_coin_gold = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/coin/coin_gold.png");
		game_coin_silver = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/coin/coin_silver.png");
		game_coin_cuprum = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/coin/coin_cuprum.png");
		
		// Each first-enemy sheet has 8 frames in one row; the second enemy's sheets below have 2.
		game_enemy1_left_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "level1/enemy/enemy_left.png", 8, 1);
		game_enemy1_right_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "level1/enemy/enemy_right.png", 8, 1);
		game_enemy2_left_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "level1/enemy/enemy2_left.png", 2, 1);
		game_enemy2_right_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "level1/enemy/enemy2_right.png", 2, 1);
		
		// Each letter has three regions, a dropping form, an empty slot form and a filled form,
		// all loaded from level1/letters.
		game_drop_letter_p_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/letters/drop_letter_p.png");
		game_drop_letter_c_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/letters/drop_letter_c.png");
		game_drop_letter_e_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/letters/drop_letter_e.png");
		game_drop_letter_l_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/letters/drop_letter_l.png");
		game_drop_letter_k_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/letters/drop_letter_k.png");
		game_drop_letter_a_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/letters/drop_letter_a.png");
		
		game_empty_letter_p_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/letters/letter_p_empty.png");
		game_empty_letter_c_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/letters/letter_c_empty.png");
		game_empty_letter_e_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/letters/letter_e_empty.png");
		game_empty_letter_l_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/letters/letter_l_empty.png");
		game_empty_letter_k_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/letters/letter_k_empty.png");
		game_empty_letter_a_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/letters/letter_a_empty.png");
		
		game_letter_p_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/letters/letter_p.png");
		game_letter_c_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/letters/letter_c.png");
		game_letter_e_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/letters/letter_e.png");
		game_letter_l_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/letters/letter_l.png");
		game_letter_k_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/letters/letter_k.png");
		game_letter_a_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/letters/letter_a.png");
		
		game_medicine_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/medicine/medicine.png");
		game_health_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "level1/health/health_all.png", 1, 11);
		
		game_zasteda_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "level1/score/zasteda.png");
		
		// A 2048x2048 atlas. vinozito_all1.png is split into 2 columns and 5 rows, giving 10
		// frames, and stars.png into 4 frames in one column.
		gameTextureAtlas3 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR);
		game_message_vinozito_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas3, activity, "level1/message/vinozito_all1.png", 2, 5);
		game_message_stars_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas3, activity, "level1/message/stars.png", 1, 4);
		game_instructions_back_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3, activity, "level1/instructions/instructions_back.png");
		game_instructions_left_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3, activity, "level1/instructions/help_left.png");
		game_instructions_right_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3, activity, "level1/instructions/help_right.png");
		game_instructions_top_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3, activity, "level1/instructions/help_up.png");
		game_instructions_middle_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3, activity, "level1/instructions/help_ins.png");

		gameTextureAtlas4 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.DEFAULT);
		// Gets its own 1024x1024 atlas with DEFAULT options. The sheet is split into 12 frames in
		// one column.
		game_backZajak_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas4, activity, "level1/background/day/zajak.png", 1, 12);
		
		// Holds the end-screen block, result box and the two end buttons.
		gameTextureAtlas5 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		game_end_block = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas5, activity, "level1/end/end_block.png");
		game_end_btn_mail = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas5, activity, "level1/end/end_send_button.png");
		game_end_btn_restart = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas5, activity, "level1/end/end_begin_button.png");
		game_end_result_box = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas5, activity, "level1/end/result_block.png");
		
		try {			
			// The six atlases are built and loaded in order inside one try. A build exception
			// skips every later atlas; for example, a failure on gameTextureAtlas3 leaves atlases
			// 3, 4 and 5 unloaded.
			gameTextureAtlas1.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 4));
			gameTextureAtlas1.load();
			
			gameTextureAtlas1_.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 4));
			gameTextureAtlas1_.load();
						
			gameTextureAtlas2.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 4));
			gameTextureAtlas2.load();
						
			gameTextureAtlas3.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 4));
			gameTextureAtlas3.load();

			gameTextureAtlas4.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 4));
			gameTextureAtlas4.load();
			
			gameTextureAtlas5.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 4));
			gameTextureAtlas5.load();
			
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}

	/**
	 * Has no body, so the game stage uses whatever font loadColorFonts or loadMenuFonts last
	 * assigned.
	 */
	private void loadGameFonts() {
		
	}
	
	/**
	 * Volumes run from 0.1 for the jump sound up to 1.0 for the letter, enemy and rainbow sounds;
	 * the music is at 0.3 and the coin at 0.5. Every sound is set explicitly to play once. One try
	 * covers them all, so if one file fails to open, it and every sound after it keep their prior
	 * values.
	 */
	private void loadGameAudio() {
		MusicFactory.setAssetBasePath("sfx/");
		SoundFactory.setAssetBasePath("sfx/");
		
		try {
			// With base path "sfx/" this resolves to sfx/background_music.mp3; the music is
			// created but not started.
			game_back_music = MusicFactory.createMusicFromAsset(activity.getMusicManager(), activity, "background_music.mp3");
			game_back_music.setLooping(true);
			game_back_music.setVolume(0.3f);
			
			game_coin_sound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "coin-drop-4.mp3");
			game_coin_sound.setLooping(false);
			game_coin_sound.setVolume(0.5f);
			
			game_letter_sound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "bukva.mp3");
			game_letter_sound.setLooping(false);
			game_letter_sound.setVolume(1.0f);
			
			game_enemy_sound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Comical_Metal_Gong.mp3");
			game_enemy_sound.setLooping(false);
			game_enemy_sound.setVolume(1.0f);
			
			game_jump_sound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "jump.mp3");
			game_jump_sound.setLooping(false);
			game_jump_sound.setVolume(0.1f);
			
			game_rainbow_sound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "rainbow.mp3");
			game_rainbow_sound.setLooping(false);
			game_rainbow_sound.setVolume(1.0f);
		} catch (final IOException e) {
		 	 e.printStackTrace();
		}
	}
	
	/**
	 * Releases all six game atlases but not the game music or sounds. It needs loadGameResources
	 * to have run, because the atlas fields are null before that.
	 */
	public void unloadGameTextures() {
		gameTextureAtlas1.unload();
		gameTextureAtlas1_.unload();
		gameTextureAtlas2.unload();
		gameTextureAtlas3.unload();
		gameTextureAtlas4.unload();
		gameTextureAtlas5.unload();
	}
	
	/**
	 * Must run before any load method. Each assignment goes through getInstance, so after
	 * setInstance it fills the replacement instance, not the old one.
	 */
	public static void prepareManager(Engine engine, GameActivity activity, Camera camera, VertexBufferObjectManager vbom) {
		getInstance().engine = engine;
		getInstance().activity = activity;
		getInstance().camera = camera;
		getInstance().vbom = vbom;
	}
	
	/**
	 * Normally returns the eagerly created instance. If setInstance(null) cleared it, a new, empty
	 * instance is made, and its engine, activity, camera and vbom stay null until prepareManager
	 * runs again.
	 */
	public static ResourcesManager getInstance() {
		if (INSTANCE == null) INSTANCE = new ResourcesManager();
		return INSTANCE;
	}
	
	/**
	 * Replaces the shared instance. Code already holding the old instance keeps seeing that
	 * instance's fields, and passing null makes the next getInstance create a fresh one.
	 */
	public static void setInstance(ResourcesManager resourcesManager) {
		INSTANCE = resourcesManager;
	}
}
