/*
 * Exposes a private ArrayList only by its size and index lookup; an index outside 0 to count()
 * minus one throws IndexOutOfBoundsException.
 */
package util.auth.core.parser;

import java.util.ArrayList;
import java.util.List;

public class EntryList<E> {
    private final List<E> entries = new ArrayList<>();

    public int count() {
        return entries.size();
    }

    public E entryAt(int index) {
        return entries.get(index);
    }
}
