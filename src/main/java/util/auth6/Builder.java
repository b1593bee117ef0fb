/*
 * Class with no members, so an instance carries no state.
 */
package util.auth6;

public class Builder {
}
