/*
 * Marker interface with no members, declaring no methods.
 */
package util.permission;

public interface PermissionPolicy {}
