/*
 * Adds the per-update increase in a coin's fall step to the shared model type.
 */
package mk.com.stb.modules.pcelka.models.coin;

import mk.com.stb.modules.pcelka.models.ModelType;

public class CoinType extends ModelType {
    public float velocityIndex;
}
