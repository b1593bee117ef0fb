/*
 * Kind tag for a key factory; KeyBuilder starts with DEFAULT.
 */
package util.auth7;

public class AuthKind {
    public static final AuthKind DEFAULT = new AuthKind();
}
