/*
 * Enemy kind with a direction, -1 left or 1 right, multiplied into each step.
 */
package mk.com.stb.modules.pcelka.models.enemy;

import mk.com.stb.modules.pcelka.models.ModelType;

public class EnemyType extends ModelType {

	public static final int DIRECTION_LEFT = -1;
	public static final int DIRECTION_RIGHT = 1;

	public int direction;
}
