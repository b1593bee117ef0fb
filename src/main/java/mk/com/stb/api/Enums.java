/*
 * Declares the SceneType enum naming five scene kinds, ordered by ordinal.
 */
package mk.com.stb.api;

public class Enums {

	public enum SceneType {
		SCENE_SPLASH,
		SCENE_COLOR,
		SCENE_MENU,
		SCENE_GAME,
		SCENE_LOADING
	}
}
