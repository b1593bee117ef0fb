/*
 * Every load call returns the same LoadResult, made once per loader, whatever the context and
 * flags.
 */
package util.auth5;

import android.content.Context;

import util.auth.core.parser.LoadException;
import util.auth.core.parser.LoadResult;

public class ResourceLoader {
    private final LoadResult result = new LoadResult();

    public Object load(Context context, int flags) throws LoadException {
        return result;
    }
}
