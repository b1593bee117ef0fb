/*
 * Declares no fields or methods; an instance carries no data.
 */
package util.auth.mobile.text;

public class TextKey {
}
