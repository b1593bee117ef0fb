/*
 * An empty class: it declares no fields, constructors or methods.
 */
package util.auth.apps;

public class ApplicationEntry {
}
