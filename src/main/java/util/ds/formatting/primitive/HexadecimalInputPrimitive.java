/*
 * The same pass-through as the alphanumeric primitive: every argument goes unchanged to
 * InputDialog.
 */
package util.ds.formatting.primitive;

import util.dsformatting.InputDialog;
import util.dsformatting.transaction.InputBase;

/**
 * Input dialog primitive for hexadecimal input.
 */
public class HexadecimalInputPrimitive extends InputDialog {

    public HexadecimalInputPrimitive(int id, String label, int maxLength, int format, InputBase.DialogConfig config) {
        super(id, label, maxLength, format, config);
    }
}
