/*
 * Declares nothing beyond its type; it holds no data or behaviour.
 */
package util.auth.apps;

public class CodeRecord {
}
