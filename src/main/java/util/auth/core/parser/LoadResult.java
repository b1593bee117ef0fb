/*
 * Result of a load: an integer flags field plus an entry list that starts empty.
 */
package util.auth.core.parser;

public class LoadResult {
    public int flags;
    public EntryList<Entry> entries = new EntryList<>();
}
