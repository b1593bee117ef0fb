package util.w.b;

/**
 * Collects the status code and text read from a server response; get returns the code.
 */
public final class ValueCollector {
    private int code;
    private String text;

    public final void add(int code) {
        this.code = code;
    }

    public final void add(String text) {
        this.text = text;
    }

    public final int get() {
        return code;
    }
}
