/*
 * Holds an object identifier as its dotted string: equality and hashing use that string alone,
 * branch appends a dot and another arc, and intern returns one shared instance per string from a
 * static concurrent pool.
 */
package util.auth.core.asn1;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/** Object identifier held as its dotted form. */
public class ObjectIdentifier {
    private static final ConcurrentMap<String, ObjectIdentifier> pool = new ConcurrentHashMap<>();

    private final String identifier;

    public ObjectIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public ObjectIdentifier branch(String branchId) {
        // Branching "1.2" with "3" gives a new, uninterned "1.2.3"; the arc itself is not checked.
        return new ObjectIdentifier(identifier + "." + branchId);
    }

    public ObjectIdentifier intern() {
        // putIfAbsent is atomic, so threads interning the same string all get whichever instance
        // was stored first.
        ObjectIdentifier existing = pool.putIfAbsent(identifier, this);
        return existing == null ? this : existing;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ObjectIdentifier && identifier.equals(((ObjectIdentifier) other).identifier);
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

    @Override
    public String toString() {
        return identifier;
    }
}
