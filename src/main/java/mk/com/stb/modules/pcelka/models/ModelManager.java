/*
 * Groups models by type and drives them as one. Init fills the type table and then the model
 * lists, and show, hide and remove walk each type and apply the call to every model in its list.
 * Lists are looked up by the type's name field, not by the key under which the type is stored.
 */
package mk.com.stb.modules.pcelka.models;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mk.com.stb.modules.pcelka.scenes.BaseScene;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class ModelManager extends MasterModel
{

	protected Sprite colisionSprite;
	protected Map<String, ModelType> types;
	protected Map<String, List<SimpleModel>> modelsLists;

	public ModelManager(PhysicsWorld world, BaseScene scene, BaseGameActivity activity,
			VertexBufferObjectManager vertexBufferObjectManager, Sprite colisionSprite)
	{
		super(world, scene, activity, vertexBufferObjectManager);
		this.colisionSprite = colisionSprite;
		this.types = new HashMap<String, ModelType>();
		this.modelsLists = new HashMap<String, List<SimpleModel>>();
	}

	@Override
	public void init()
	{
		initTypes();
		initModels();
	}

	@Override
	public void show()
	{
		Collection<ModelType> allModelTypes = types.values();
		// Each registered type must have a list in modelsLists under its name; otherwise get
		// returns null and the inner loop throws.
		for (ModelType type : allModelTypes)
		{
			List<SimpleModel> models = modelsLists.get(type.name);
			for (SimpleModel object : models)
			{
				object.show();
			}
		}
	}

	@Override
	public void hide()
	{

		Collection<ModelType> allModelTypes = types.values();
		for (ModelType type : allModelTypes)
		{
			List<SimpleModel> models = modelsLists.get(type.name);
			for (SimpleModel object : models)
			{
				object.hide();
			}
		}
	}

	@Override
	public void remove()
	{

		Collection<ModelType> allModelTypes = types.values();
		for (ModelType type : allModelTypes)
		{
			// Drops the type's sound reference before its models are removed. The maps themselves
			// stay filled.
			type.collisionSound = null;
			List<SimpleModel> models = modelsLists.get(type.name);
			for (SimpleModel object : models)
			{
				object.remove();
			}
		}
	}

	public void initTypes()
	{
	}

	public void initModels()
	{

	}
}
