/*
 * Holds a template: a byte id plus data objects in a map sorted by each object's own byte id. A
 * staged builder creates instances: builder() yields a selector whose tag call fixes the id and
 * hands back the builder for add calls, and build then wraps the builder's id and map. Readers
 * return unmodifiable snapshot lists in ascending signed-byte key order, or look up one object by
 * id or by an inclusive id range. The accessors and builder() also update class-wide static
 * counters, so calls on different templates affect one another's counter values.
 */
package util.auth.data;

import com.welrotec.idp.mobile.qr.emv.transaction.DataObject;
import com.welrotec.idp.mobile.qr.emv.transaction.Template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class BaseTemplate implements Template {
    // Scrambled bookkeeping counters; their parity decides the guarded throws below.
    private static int counter = 1;
    private static int state;
    /**
     * Tag of the template, as set by the builder's tag call; GuiTemplate.from copies it straight
     * across.
     */
    protected byte id;
    /**
     * Objects keyed by their own getId value; stays null when the builder saw no add, and is the
     * builder's own map rather than a copy.
     */
    protected SortedMap<Byte, DataObject> values;

    /**
     * Reached only from BuilderImpl.build, which passes itself; both fields are read through the
     * builder's static readers.
     */
    private BaseTemplate(BuilderImpl builder) {
        this.id = BuilderImpl.readId(builder);
        this.values = BuilderImpl.readEntries(builder);
    }

    /**
     * First builder stage: exposing only tag means the id is chosen before any data object can be
     * added.
     */
    public interface TagSelector {
        Builder tag(byte id);
    }

    public interface Builder {
        Builder add(DataObject dataObject);

        BaseTemplate build();
    }

    @Override
    public byte getId() {
        int current = counter;
        int both = current & 0x77;
        int shifted = (current ^ 0x77 | both) << 1;
        int negated = -((current | 0x77) & ~both);
        int next = (shifted & negated) + (negated | shifted);
        int reduced = next % 128;
        state = reduced;
        if (next % 2 != 0) {
            throw null;
        }
        byte result = this.id;
        reduced += 100;
        int after = ~reduced + (reduced << 1);
        counter = after % 128;
        if (after % 2 == 0) {
            ((BaseTemplate) null).superHashCode();
            throw null;
        }
        return result;
    }

    @Override
    public List<DataObject> getDataObjects() {
        int current = state;
        int next = -2 - ~((current & 0x38) + (current | 0x38));
        int reduced = next % 128;
        counter = reduced;
        int parity = next % 2;
        // A template built without any add has no map, so an empty list is returned instead.
        if (this.values == null) {
            reduced += 117;
            state = reduced % 128;
            int emptyParity = reduced % 2;
            List list = Collections.EMPTY_LIST;
            int after = state + 35;
            counter = after % 128;
            if (after % 2 == 0) {
                throw null;
            }
            return list;
        }
        // Copying before wrapping gives a snapshot: later changes to the map do not show in this
        // list, and callers cannot change the map through it.
        ArrayList arrayList = new ArrayList();
        // Keys are Byte, so order is signed: an object with id (byte) 0x90, which is -112, comes
        // before id 0.
        arrayList.addAll(this.values.values());
        List list = Collections.unmodifiableList(arrayList);
        int last = counter;
        int both = last & 0x1b;
        int mixed = ((last ^ 0x1b | both) << 1) - ~-((last | 0x1b) & ~both) - 1;
        state = mixed % 128;
        int lastParity = mixed % 2;
        return list;
    }

    @Override
    public String getValue() {
        int current = counter;
        int next = (current ^ 0x59) - ~((current & 0x59) << 1) - 1;
        int reduced = state = next % 128;
        int parity = next % 2;
        int after = reduced + 83;
        counter = after % 128;
        if (after % 2 == 0) {
            int trap = 8 / 0;
        }
        return null;
    }

    @Override
    public DataObject.Type getType() {
        int current = state;
        int mixed = current ^ 0x1f;
        int carry = (current & 0x1f) << 1;
        int next = ((mixed | carry) << 1) - (carry ^ mixed);
        counter = next % 128;
        int parity = next % 2;
        // Plain templates report Template; GuiTemplate overrides this to report TemplateWithGui.
        DataObject.Type type = DataObject.Type.Template;
        int after = state + 22;
        int last = ~after + (after << 1);
        counter = last % 128;
        int lastParity = last % 2;
        return type;
    }

    /**
     * Both ids are truncated to byte and the range is inclusive. For example, fromId 3 and toId 5
     * give subMap(3, 6), which holds keys 3, 4 and 5. With toId 127 the upper end would wrap to
     * -128, so the tail from fromId is taken instead. values must be non-null
     * here, so at least one add is needed.
     */
    @Override
    public List<DataObject> getDataObjectsWithinIdRange(int fromId, int toId) {
        SortedMap<Byte, DataObject> values = this.values;
        // Truncation follows signed bytes, so fromId 200 becomes -56 and the range starts among
        // the negative keys. If the start lies above the exclusive end, as for fromId 5 and toId 3
        // giving subMap(5, 4), TreeMap throws IllegalArgumentException.
        Byte from = (byte) fromId;
        int bound = toId + 2;
        // ~bound + (bound << 1) is bound - 1, so the exclusive upper end lies just past toId
        SortedMap<Byte, DataObject> sortedMap = (byte) toId == Byte.MAX_VALUE ? values.tailMap(from)
                : values.subMap(from, (byte) (~bound + (bound << 1)));
        // As in getDataObjects, the result is an unmodifiable copy and not a view of the sub-map.
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(sortedMap.values());
        List list = Collections.unmodifiableList(arrayList);
        int current = counter;
        int next = ((current | 0x7d) << 1) - ~-(current ^ 0x7d) - 1;
        state = next % 128;
        if (next % 2 != 0) {
            int trap = 56 / 0;
        }
        return list;
    }

    @Override
    public DataObject getDataObject(byte objectId) {
        int current = counter;
        int next = -2 - ~(current + 86);
        state = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        SortedMap<Byte, DataObject> values = this.values;
        // No map means no objects, so null is returned; an id absent from a present map also
        // yields null, from get.
        if (values == null) {
            int mixed = current ^ 0xb;
            int step = ((current & 0xb | mixed) << 1) - mixed;
            state = step % 128;
            int parity = step % 2;
            int last = ((current | 0x6b) << 1) - (current ^ 0x6b);
            state = last % 128;
            int lastParity = last % 2;
            return null;
        }
        DataObject dataObject = values.get(objectId);
        int after = state;
        int sum = (after & 0x49) + (after | 0x49);
        counter = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        return dataObject;
    }

    public static TagSelector builder() {
        // Each call starts a fresh builder with no id and no entries; its static type TagSelector
        // forces tag before add or build.
        BuilderImpl builderImpl = new BuilderImpl();
        int current = counter;
        int both = current & 0x63;
        int shifted = (current ^ 0x63 | both) << 1;
        int negated = -((current | 0x63) & ~both);
        int next = ((shifted | negated) << 1) - (negated ^ shifted);
        state = next % 128;
        int parity = next % 2;
        return builderImpl;
    }

    BaseTemplate() {
    }

    /**
     * One object plays both stages: tag returns this viewed as Builder, so id and entries
     * accumulate in the same instance.
     */
    static class BuilderImpl
    implements Builder,
    TagSelector {
        private byte id;
        private SortedMap<Byte, DataObject> entries;
        private static int state = 1;
        private static int marker;

        static byte readId(BuilderImpl builder) {
            int current = state;
            int both = current & 0x67;
            int next = ((current ^ 0x67 | both) << 1) - ~-((current | 0x67) & ~both) - 1;
            int reduced = next % 128;
            marker = reduced;
            int parity = next % 2;
            byte result = builder.id;
            if (parity != 0) {
                ((BuilderImpl) null).superHashCode();
                throw null;
            }
            int shifted = (reduced ^ 0x45 | reduced & 0x45) << 1;
            int negated = -(~reduced & 0x45 | reduced & ~0x45);
            int after = ((shifted | negated) << 1) - (negated ^ shifted);
            state = after % 128;
            if (after % 2 == 0) {
                throw null;
            }
            return result;
        }

        /**
         * Returns the builder's map itself, so the built template shares it; an add after build
         * would also change the template's contents.
         */
        static SortedMap<Byte, DataObject> readEntries(BuilderImpl builder) {
            int current = marker;
            int next = current + 63;
            state = next % 128;
            int parity = next % 2;
            SortedMap<Byte, DataObject> result = builder.entries;
            int after = current + 75;
            state = after % 128;
            int afterParity = after % 2;
            return result;
        }

        private BuilderImpl() {
        }

        @Override
        public Builder tag(byte id) {
            int current = marker;
            int next = (current ^ 0x3b) + ((current & 0x3b) << 1);
            int reduced = next % 128;
            state = reduced;
            int parity = next % 2;
            this.id = id;
            int low = reduced & 1;
            int high = reduced ^ 1 | low;
            int after = (low ^ high) + ((low & high) << 1);
            marker = after % 128;
            if (after % 2 != 0) {
                throw null;
            }
            return this;
        }

        @Override
        public Builder add(DataObject dataObject) {
            int current = state;
            int next = ((current | 0x6d) << 1) - (current ^ 0x6d);
            marker = next % 128;
            if (next % 2 != 0) {
                int trap = 58 / 0;
            }
            // Lazy creation keeps entries null for a builder with no add, which getDataObjects and
            // getDataObject treat as holding no objects.
            if (this.entries == null) {
                this.entries = new TreeMap();
                int seed = marker;
                int mixed = ((seed ^ 0x23 | seed & 0x23) << 1) - (~seed & 0x23 | seed & ~0x23);
                state = mixed % 128;
                int parity = mixed % 2;
            }
            SortedMap<Byte, DataObject> entries = this.entries;
            // Each object is keyed by its own id, so adding two objects with id 3 keeps only the
            // second; a null object fails here with NullPointerException.
            byte objectId = dataObject.getId();
            entries.put(objectId, dataObject);
            int last = state;
            int low = last & 1;
            int sum = low + (last ^ 1 | low);
            marker = sum % 128;
            int lastParity = sum % 2;
            return this;
        }

        @Override
        public BaseTemplate build() {
            // The new template takes this builder's id and map through readId and readEntries.
            BaseTemplate template = new BaseTemplate(this);
            int next = marker + 51;
            state = next % 128;
            if (next % 2 == 0) {
                ((BuilderImpl) null).superHashCode();
                throw null;
            }
            return template;
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
