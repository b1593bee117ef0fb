package util.rsa;

/** Base of the key and blob parameter types; carries the flag each subtype passes up. */
public class BaseFlagged {

    private final boolean flag;

    public BaseFlagged(boolean flag) {
        this.flag = flag;
    }
}
