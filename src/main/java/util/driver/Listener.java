package util.driver;

/**
 * Only the method set is fixed here; implementations give the int and boolean arguments their
 * meaning.
 */
public interface Listener {

    void start();


    void set(int i, boolean j);

    int get(int i);

    void stop();

    void put(int k, int j);
}
