/*
 * Draws one colour choice for the colour scene as three sprites on the scene's child layer 1: a
 * normal button, a clicked button and a brush preview scaled by brushSize. The sprites are created
 * only in init(), so every other method needs init() to have run first. Releasing a touch on the
 * normal button asks the ColorScene to change to this button's name, while select(...) and
 * unselect() swap which button sprite shows and whether the brush is visible.
 */
package mk.com.stb.modules.pcelka.models.color_button;

import mk.com.stb.modules.pcelka.models.MasterModel;
import mk.com.stb.modules.pcelka.scenes.BaseScene;
import mk.com.stb.modules.pcelka.scenes.ColorScene;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class ColorButton extends MasterModel {
	private Sprite btnNormal;
	private Sprite btnClicked;
	public String name;
	private Sprite brush;
	private float brushSize;

	public TextureRegion brushTexture;

	public TextureRegion normalTexture;
	public TextureRegion clickedTexture;

	public ColorButton(String name, float brushSize, TextureRegion brushTexture,
			TextureRegion normalTexture, TextureRegion clickedTexture,
			PhysicsWorld physicsWorld, BaseScene scene,
			BaseGameActivity activity, VertexBufferObjectManager vbo) {
		super(physicsWorld, scene, activity, vbo);

		this.name = name;
		this.brushSize = brushSize;
		this.brushTexture = brushTexture;
		this.normalTexture = normalTexture;
		this.clickedTexture = clickedTexture;
	}

	@Override
	public void init() {
		// The brush starts at the origin scaled by brushSize; it is placed later through setBrushX
		// and setBrushY, not through setX or setY.
		brush = new Sprite(0f, 0f, normalTexture, vertexBufferObjectManager);
		brush.setScale(brushSize);

		this.btnClicked = new Sprite(0f, 0f, clickedTexture,
				vertexBufferObjectManager);
		
		this.btnNormal = new Sprite(0f, 0f, normalTexture,
				vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only ACTION_UP changes the colour, so a press with no release does nothing,
				// while returning true for every action claims the whole gesture.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					((ColorScene) scene).changeColor(name);
				}
				return true;
			}
		};
		
		// Only the normal sprite takes touches; the clicked sprite just draws in its place. Attach
		// order sets draw order, so the brush, attached last, draws over both buttons.
		scene.registerTouchArea(btnNormal);
		scene.getChildByIndex(1).attachChild(btnNormal);
		scene.getChildByIndex(1).attachChild(btnClicked);
		scene.getChildByIndex(1).attachChild(brush);
	}

	/**
	 * The new size is stored as well as applied, so getBrushWidth and getBrushHeight follow it.
	 */
	public void select(float brushSize) {
		this.brushSize = brushSize;

		btnClicked.setVisible(true);
		btnNormal.setVisible(false);
		brush.setVisible(true);
		brush.setScale(brushSize);
	}

	public void unselect() {
		btnClicked.setVisible(false);
		btnNormal.setVisible(true);
		brush.setVisible(false);
	}

	/**
	 * Both button sprites move together and keep their own Y; the brush stays where it is.
	 */
	public void setX(float x) {
		btnClicked.setPosition(x, btnClicked.getY());
		btnNormal.setPosition(x, btnNormal.getY());
	}

	public void setY(float y) {
		btnClicked.setPosition(btnClicked.getX(), y);
		btnNormal.setPosition(btnNormal.getX(), y);
	}

	public float getX() {
		return btnNormal.getX();
	}

	public float getY() {
		return btnNormal.getY();
	}

	public float getWidth() {
		return btnNormal.getWidth();
	}

	public float getHeight() {
		return btnNormal.getHeight();
	}

	public void setScale(float f) {
		btnClicked.setScale(f);
		btnNormal.setScale(f);
	}

	public void setBrushX(float x) {
		brush.setPosition(x, brush.getY());
	}

	public void setBrushY(float y) {
		brush.setPosition(brush.getX(), y);
	}
	
	/**
	 * Brush size worked out from the normal button's width, e.g. a 100-wide button with brushSize
	 * 0.5 gives 50.
	 */
	public float getBrushWidth(){
		return btnNormal.getWidth()*brushSize;
	}
	public float getBrushHeight(){
		return btnNormal.getHeight()*brushSize;
	}

	public void setBrushSize(float value) {
		brushSize = value;
		
		brush.setScale(brushSize);
	}

	@Override
	public void detach() {
		btnClicked.detachSelf();
		btnNormal.detachSelf();
		brush.detachSelf();
	}

	@Override
	public void dispose() {
		btnClicked.dispose();
		btnNormal.dispose();
		brush.dispose();
	}

	@Override
	public void show() {
		show_hide(true);
	}

	@Override
	public void hide() {
		show_hide(false);
	}

	/**
	 * Sets all three sprites alike, so show() displays the normal and clicked buttons at once
	 * until select or unselect restores a single state.
	 */
	public void show_hide(boolean value) {
		btnClicked.setVisible(value);
		btnNormal.setVisible(value);
		brush.setVisible(value);
	}

}
