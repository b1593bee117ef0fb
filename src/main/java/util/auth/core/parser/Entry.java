/*
 * Holds one parsed entry, exposing its name as a public mutable field.
 */
package util.auth.core.parser;

public class Entry {
    public String name;
}
