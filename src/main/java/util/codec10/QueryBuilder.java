/*
 * Turns a map of parameters into a URL query string of the form k1=v1&k2=v2, URL-encoding keys and
 * values as UTF-8. The public method routes through dispatch, which ignores its integer arguments
 * and calls buildQuery. Checked exceptions from encoding are rethrown unchanged through
 * sneakyThrow. Static counters are updated and checked for parity along the way.
 */
package util.codec10;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

public final class QueryBuilder {
    private static int branchState = 1;
    private static int branchCounter;

	public static Object dispatch(final Object[] args, final int key, final int keyComplement, final int seed) {
		return buildQuery(args);
	}

    private static Object buildQuery(Object[] args) {
        try {
            Map map = (Map) args[0];
            int ignored = 2 % 2;
            StringBuilder builder = new StringBuilder();
            // Pairs appear in the map's iteration order, so a HashMap gives no fixed order.
            Iterator iterator = map.entrySet().iterator();
            int counter = branchCounter;
            int masked = counter & 0x63;
            int merged = -(-(counter | 0x63));
            int next = (masked ^ merged) + ((merged & masked) << 1);
            branchState = next % 128;
            int parity = next % 2;
            while (iterator.hasNext()) {
                int state = branchState;
                int flipped = state & ~0x39 | ~state & 0x39;
                int carry = (state & 0x39) << 1;
                // step equals state + 57; an odd value throws ArithmeticException after the entry
                // has been consumed.
                int step = (flipped ^ carry) + ((carry & flipped) << 1);
                branchCounter = step % 128;
                if (step % 2 != 0) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    throw new ArithmeticException();
                }
                Map.Entry entry = (Map.Entry) iterator.next();
                // A separator is added only before the second and later pairs, so there is no
                // leading or trailing '&' and an empty map gives an empty builder.
                if (builder.length() != 0) {
                    builder.append('&');
                    int separatorStep = branchCounter + 61;
                    branchState = separatorStep % 128;
                    int separatorParity = separatorStep % 2;
                }
                // Keys must be Strings or the cast throws; values go through String.valueOf, so a
                // null value becomes the text null, and URLEncoder turns spaces into '+'.
                builder.append(URLEncoder.encode((String) entry.getKey(), StandardCharsets.UTF_8.name()));
                builder.append('=');
                builder.append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8.name()));
                int current = branchCounter;
                int after = (current ^ 0x6f) + ((current & 0x6f) << 1);
                branchState = after % 128;
                int afterParity = after % 2;
            }
            String query = builder.toString();
            int state = branchState;
            // last is state + 7; an odd value throws instead of returning the query.
            int last = ((state | 8) << 1) - (state ^ 8) - 1;
            branchCounter = last % 128;
            if (last % 2 != 0) {
                throw new NullPointerException();
            }
            return query;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String toQueryString(Map<String, String> params) throws UnsupportedEncodingException {
	    return (String) dispatch(new Object[]{params}, 1307935019, -1307935019, (int) System.currentTimeMillis());
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable, checked or not, propagates
     * without wrapping; the declared return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
