/*
 * A name paired with a value, both fixed at construction.
 */
package util.auth5;

public class ResultEntry {
    private final String name;

    private final String value;

    public ResultEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
