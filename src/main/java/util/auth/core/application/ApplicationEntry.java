/*
 * An application entry holding a mode, a result code, a value, enabled and branch flags, child
 * entries of the same type and a processor. Each field has only a getter and nothing here assigns
 * one, so a default-constructed entry reports 0, false or null, and its children may be null
 * rather than an empty list.
 */
package util.auth.core.application;

import java.util.List;

import util.auth.spi.Processor;

public class ApplicationEntry {
    private int mode;
    private int resultCode;
    private String value;
    private boolean enabled;
    private boolean branch;
    private List<ApplicationEntry> children;
    private Processor processor;

    public int getMode() {
        return mode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isBranch() {
        return branch;
    }

    public List<ApplicationEntry> getChildren() {
        return children;
    }

    public Processor getProcessor() {
        return processor;
    }
}
