/*
 * Empty class that shares its simple name with the entry class in the application package.
 */
package util.auth.core.apps;

public class ApplicationEntry {
}
