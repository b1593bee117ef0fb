/*
 * Maps keys to values in a power-of-two array of singly linked chains, keeping the null key in a
 * separate entry outside the array. put hashes a key, walks its bucket and either replaces the
 * value in place or prepends a new Entry, growing the table first once count passes threshold.
 * resize doubles the array through newTable, which also installs the new threshold, and then
 * splits each old chain between two slots. get and containsValue read the same structure without
 * changing it. The static stateA and stateB counters are rewritten by most methods and shared by
 * every instance.
 */
package util.collect;

import java.util.Arrays;

public class ChainedHashMap <K, V>
{
    /**
     * Holds the mapping for the null key, so a null key is never hashed; it is counted in count
     * like any other entry.
     */
    transient Entry <K, V> nullEntry;
    /**
     * Incremented when a new key is inserted and when a non-empty map is cleared; replacing the
     * value of an existing key leaves it unchanged.
     */
    transient int modCount; 
    transient int count;
    /**
     * Starts as the shared two-slot EMPTY_TABLE; because threshold starts at -1, the first
     * non-null put always resizes before writing, so the shared array is never stored into.
     */
    transient Entry <K, V> [] table = (Entry <K, V> []) EMPTY_TABLE;
    /**
     * Entry count above which put grows the table; newTable sets it, for example to 12 for a
     * 16-slot table.
     */
    private transient int threshold = -1;
    /**
     * Shared by every instance and kept in the range 0 to 127 by the modulo updates; they hold no
     * map contents.
     */
    private static int stateA, stateB;
    private static char[] EMPTY_CHARS;
    private static final Entry[] EMPTY_TABLE;

    static
    {
        stateB = 1;
        initChars();
        EMPTY_TABLE = new Entry[2];
        stateB = (stateA + 97) % 128;
    }

    /**
     * Decides emptiness from count alone, which includes the null-key entry.
     */
    public boolean isEmpty() 
    {
        int i = stateA;
        stateB = (i + 25) % 128;
        boolean empty;
        if (count == 0) 
        {
            stateB = (i + 89) % 128;
            empty = true;
        }
        else
        {
            empty = false;
        }
        
        i += 51;
        stateB = i % 128;
        if (i % 2 == 0)
        {
            throw null;
        }
        
        return empty;
    }

    /**
     * Null keys are answered from nullEntry; other keys are located by spreading their hash code
     * and scanning one bucket.
     */
    public V get(Object key) 
    {
        if (key == null) 
        {
            Entry<K,V> e = nullEntry;
            if (e == null)
            {
                return null;
            }
            V value = e.value;
            stateB = (stateA + 83) % 128;
            return value;
        }
        
        int hash = key.hashCode();
        // Folds high bits of the hash code down so the mask below, which keeps only low bits,
        // still depends on them.
        hash ^= (hash >>> 20) ^ (hash >>> 12);
        hash ^= (hash >>> 7) ^ (hash >>> 4);
        Entry<K,V>[] tab = table;
        // Table lengths start at 2 and only double, so length - 1 is an all-ones mask that picks a
        // bucket.
        Entry<K,V> e = tab[(tab.length - 1) & hash];
        
        while (e != null) 
        {
            stateA = (stateB + 9) % 128;
           
            Object eKey = e.key;
            // An identical reference matches at once; otherwise the stored hash must agree before
            // equals is called, which skips most non-matching keys cheaply.
            if (eKey != key) 
            {
                if (e.hash != hash)
                {
                    e = e.next;
                    continue;
                }
                stateB = (stateA + 87) % 128;
                if (!key.equals(eKey))
                {
                    e = e.next;
                    continue;
                }
            }
            
            return e.value;
        }
        
        return null;
    }
    
    /**
     * Returns the previous value when an equal key exists and null when a new entry is added, so a
     * null result does not show whether the key was present before.
     */
    public V put(K key, V value) 
    {
        if (key == null)
        {
            return putNullKey (value);
        }
        
        int hash = hash(key.hashCode ());
        Entry <K, V>[] tab = table;
        int index = hash & (tab.length - 1);
        
        for (Entry <K, V> e = tab[index]; e != null; e = e.next) 
        {
            stateA = (stateB + 87) % 128;
            
            if (e.hash == hash) 
            {
                stateB = (stateA + 121) % 128;
                if (key.equals (e.key)) 
                {
                    V value0 = e.value;
                    e.value = value;
                    return value0;
                }
            }
        }
        
        modCount++;
        // Because - binds tighter than &, the index is hash & (newLength - 1). With threshold -1
        // on a new map, the first non-null insert sees 0 > -1, resizes from 2 to 4 slots and
        // recomputes the slot; otherwise the index from before is reused.
        addEntry (key, value, hash, count++ > threshold ? hash & resize ().length - 1 : index);
        return null;
    }

    /**
     * Stores or replaces the single null-key entry without touching the table.
     */
    private V putNullKey (V value) 
    {   
        int i = stateB + 115;
        int r = i % 128;
        stateA = r;
        if (i % 2 != 0)
        {
            throw null;
        }
        Entry <K, V> e = nullEntry;
        if (e == null) 
        {
            r += 41;
            stateB = r % 128;
            setNullEntry (value); 
            // A new null key raises count but never triggers resize, since it does not occupy a
            // table slot.
            count++;
            modCount++;
            int j = stateB + 17;
            stateA = j % 128;
            if (j % 2 != 0)
            {
                throw null;
            }
            return null;
        }
        V oldValue = e.value;
        e.value = value;
        return oldValue;
    }
    
    /**
     * Prepends to the chain at index; it writes through the field table, which resize has already
     * replaced, so the index must match the current length.
     */
    void addEntry (K key, V value, int hash, int index) 
    {
        table[index] = new Entry <> (key, value, hash, table[index]);
        stateB = (stateA + 7) % 128;
    }

    void setNullEntry (V value) 
    {
        // The null key gets hash 0 and no successor, because it is never placed in a chain.
        nullEntry = new Entry <K, V>(null, value, 0, null);
        stateB = (stateA + 25) % 128;
    }

    @SuppressWarnings ("unchecked")
    private Entry <K, V> [] newTable (int length) 
    {
        int i = stateB + 65;
        stateA = i % 128;
        
        if (i % 2 != 0)
        {
            Entry <K, V> [] tab = table = (Entry <K, V> []) new Entry [length];
            threshold = length >> (length >> 2);
            return tab;
        }
        
        Entry <K, V> [] tab = table = (Entry <K, V> []) new Entry [length];
        // Sets the threshold to three quarters of the length: for 16 slots, 8 + 4 = 12.
        threshold = (length >> 1) + (length >> 2);
        return tab;
    }
    
    /**
     * Returns the new array, or the old one unchanged when the table already has 2^30 slots, so
     * put still inserts in that case without growing.
     */
    private Entry <K, V> [] resize () 
    {
        Entry <K, V> [] tab = table;
        int length0 = tab.length;
        
        if (length0 == 0x40000000)
        {
            return tab;
        }
        
        Entry <K, V> [] newTab = newTable (length0 * 2);
        // With no entries there is nothing to move; newTable has already installed the larger
        // array as table.
        if (count == 0)
        {
            return newTab;
        }
        
        // each chain is split in place between slot i0 and slot i0 | length0
        for (int i0 = 0; i0 < length0; i0++) 
        {
            Entry <K, V> prev = tab[i0];
            if (prev == null)
            {
                continue;
            }
            
            // The hash bit equal to length0 decides whether an entry stays at i0 or moves to i0 |
            // length0; the chain head is placed first.
            int loBit = prev.hash & length0;
            newTab[i0 | loBit] = prev;
            Entry <K, V> e = prev.next;
            
            stateB = (stateA + 63) % 128;
            
            // lastRun is the latest entry whose successor belongs to the other slot. Example with
            // length0 2 and a chain of hashes 1, 3, 5 in slot 1: 1 goes to slot 1, 3 starts slot
            // 3, then 5 is linked after 1, and finally 3.next is cleared, giving 1 -> 5 and 3.
            Entry <K, V> lastRun = null;
            Entry <K, V> next;
            for (; e != null; e = next) 
            {
                int nextLo = e.hash & length0;
                if (nextLo != loBit) 
                {
                    if (lastRun == null)
                    {
                        newTab[i0 | nextLo] = e;
                    }
                    else
                    {
                        lastRun.next = e;
                    }
                    
                    lastRun = prev;
                    loBit = nextLo;
                }
                
                next = e.next;
                stateA = (stateB + 3) % 128;
                prev = e;
            }
            
            if (lastRun != null)
            {
                stateA = (stateB + 75) % 128;
                // Cuts the last cross link, which would otherwise chain into entries of the other
                // slot.
                lastRun.next = null;
                stateA = (stateB + 25) % 128;
            }
        }
        
        return newTab;
    }
    
    /**
     * Acts only when count is nonzero. It keeps the current table length and also drops the
     * null-key entry.
     */
    public void clear() 
    {
        if (count != 0) 
        {
            stateB = (stateA + 51) % 128;
            Arrays.fill (table, null);
            nullEntry = null;
            modCount++;
            count = 0;
            stateA = (stateB + 29) % 128;
        }
    }
    
    /**
     * Searches keys rather than values: a null argument asks whether the null-key entry exists,
     * and any other argument is hashed and matched against one bucket exactly as get matches keys.
     */
    public boolean containsValue(Object value) 
    {
        int i = stateA;
        int j = i + 119;
        stateB = j % 128;
        if (j % 2 == 0)
        {
            throw null;
        }
        
        if (value == null) 
        {
            i += 23;
            stateB = i % 128;
            if (i % 2 == 0)
            {
                Entry<K, V> e = nullEntry;
                int quotient = 57 / 0;
                if (e == null)
                {
                    return false;
                }
            }
            else if (nullEntry == null)
            {
                return false;
            }
            return true;
        }
        
        int hash = value.hashCode();
        hash ^= (hash >>> 20) ^ (hash >>> 12);
        hash ^= (hash >>> 7) ^ (hash >>> 4);
        Entry<K, V>[] tab = table;
        Entry<K, V> e = tab[(tab.length - 1) & hash];
        
        while (e != null) 
        {
            Object eKey = e.key;
            
            if ((eKey == value) || (e.hash == hash && value.equals(eKey)))
            {
                return true;
            }
            
            e = e.next;
            stateA = (stateB + 57) % 128;
        }
        
        return false;
    }

    /**
     * The odd branch applies the same shift-and-xor spreading that get performs inline, so put and
     * get pick the same bucket for a key.
     */
    private static int hash(int h) 
    {
        int i = stateA;
        int j = i + 89;
        stateB = j % 128;
        int result;
        if (j % 2 == 0)
        {
            int h1 = h | h * 33 & h + 63;
            result = h1 + 5 & (h1 >>> 108 ^ h1);
        }
        else
        {
            int h1 = h ^ (h >>> 20 ^ h >>> 12);
            result = h1 >>> 4 ^ (h1 >>> 7 ^ h1);
        }
       
        i += 21;
        stateB = i % 128;
        if (i % 2 == 0)
        {
            throw null;
        }
        return result;
    }
    
    static void initChars () 
    {
        EMPTY_CHARS = new char [] {};
    }
    
    /**
     * Chain node: key and hash are fixed at creation, value is replaced in place by put, and next
     * links entries that share a bucket.
     */
    static class Entry <K, V> 
    {
        final int hash;
        V value;
        final K key;
        Entry<K, V> next;
        private static int counterA = 1, counterB;
        /**
         * Only its low 16 bits can affect transform's result, because each computed value is cast
         * to char.
         */
        private static long KEY = -6740310683879940881L;
        Entry (K key, V value, int hash, Entry<K, V> next) 
        {
            this.key   = key;
            this.value = value;
            this.hash  = hash;
            this.next  = next;
        }

        @Override
        public final int hashCode() 
        {
            int i1;
            int i2 = 0;
            if (key == null)
            {
                counterB = (counterA + 25) % 128;
                i1 = 0;
            }
            else
            {
                i1 = key.hashCode();
                counterB = (counterA + 39) % 128;
            }
            
            if (value == null)
            {
                counterB = (counterA + 65) % 128;
            }
            else
            {
                i2 = value.hashCode();
            }
            
            return i1 ^ i2;
        }

        @Override
        public final String toString() 
        {
            String s = key + transform ("").intern () + value;
            int i = counterB + 33;
            counterA = i % 128;
            if (i % 2 == 0)
            {
                throw null;
            }
            return s;
        }

        // first char is the key; each following char is xored with its position times the key and KEY
        private static String transform (String s) 
        {
            char [] chars = s != null ? s.toCharArray () : null;
            char c = chars [0];
            char [] cs = new char [chars.length - 1];
            for (int i = 1; i < chars.length; i++)
            {
                cs [i - 1] = (char) (chars [i] ^ i * c ^ KEY);
                counterB = (counterA + 49) % 128;
            }
            
            return new String (cs);
        }
    }
    
}
