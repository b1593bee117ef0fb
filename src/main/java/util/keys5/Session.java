/*
 * A session whose only declared operation is destroy.
 */
package util.keys5;

public interface Session {
    void destroy();
}
