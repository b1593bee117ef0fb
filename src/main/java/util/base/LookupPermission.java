/*
 * Permission matched by name alone: one implies another only when both are LookupPermissions with
 * equal names, and equals and hashCode also use only the name, so the two agree. It has no
 * actions.
 */
package util.base;

import java.security.Permission;

/** Named permission guarding the lookup and change of registered services. */
final class LookupPermission extends Permission {
    LookupPermission(String name) {
        super(name);
    }

    @Override
    public boolean implies(Permission permission) {
        return permission instanceof LookupPermission && getName().equals(permission.getName());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LookupPermission && getName().equals(((LookupPermission) other).getName());
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }

    @Override
    public String getActions() {
        return "";
    }
}
