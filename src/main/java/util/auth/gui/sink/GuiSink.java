/*
 * Class with no members, separate from the emv GuiSink that stores decoded values.
 */
package util.auth.gui.sink;

public class GuiSink {
}
