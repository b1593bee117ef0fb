/*
 * Turns a built template into one that also offers a globally unique identifier, taken from its
 * data object with id 0. from copies the id, shares the same map and refuses a template without id
 * 0, which getGloballyUniqueIdentifier relies on; getType reports TemplateWithGui. As in the base
 * class, the methods update class-wide static counters.
 */
package util.auth.data;

import com.welrotec.idp.mobile.qr.emv.transaction.DataObject;
import com.welrotec.idp.mobile.qr.emv.transaction.TemplateWithGui;
import util.auth.core.codes.CodeRecord;
import util.errors.MissingCodeException;

public class GuiTemplate extends BaseTemplate implements TemplateWithGui {
    private static int counter = 1;
    private static int savedValue;

    /**
     * Instances come only from from, which fills the inherited fields directly.
     */
    private GuiTemplate() {
    }

    public static GuiTemplate from(BaseTemplate baseTemplate) throws MissingCodeException {
        GuiTemplate guiTemplate = new GuiTemplate();
        guiTemplate.id = baseTemplate.id;
        // The map is shared, not copied; a template built without add has a null map, and
        // containsKey then throws NullPointerException before the check.
        guiTemplate.values = baseTemplate.values;
        // Id 0 must be present, otherwise MissingCodeException is raised with CodeRecord.TEMPLATE_CODE
        // and the template id.
        if (!guiTemplate.values.containsKey((byte)0)) {
            throw new MissingCodeException(CodeRecord.TEMPLATE_CODE, guiTemplate.id);
        }
        int current = savedValue;
        int sum = (current & 0x48) + (current | 0x48);
        int next = ~sum + (sum << 1);
        counter = next % 128;
        if (next % 2 == 0) {
            int trap = 63 / 0;
        }
        return guiTemplate;
    }

    @Override
    public DataObject.Type getType() {
        int current = savedValue;
        int both = current & 0x2b;
        int next = ((current ^ 0x2b | both) << 1) - ~-((current | 0x2b) & ~both) - 1;
        counter = next % 128;
        int parity = next % 2;
        DataObject.Type type = DataObject.Type.TemplateWithGui;
        if (parity == 0) {
            int trap = 2 / 0;
        }
        int after = counter;
        int mixed = after & ~0x6d | ~after & 0x6d;
        int carry = -(-((after & 0x6d) << 1));
        int last = (mixed ^ carry) + ((carry & mixed) << 1);
        savedValue = last % 128;
        if (last % 2 != 0) {
            throw null;
        }
        return type;
    }

    @Override
    public String getGloballyUniqueIdentifier() {
        int current = savedValue;
        int next = (current ^ 0x5d) - ~((current & 0x5d) << 1) - 1;
        counter = next % 128;
        int parity = next % 2;
        // The identifier is the string value of object 0, read on each call from the shared map.
        String string = this.getDataObject((byte) 0).getValue();
        int after = counter;
        int last = (after ^ 0xd) + ((after & 0xd) << 1);
        savedValue = last % 128;
        int lastParity = last % 2;
        return string;
    }
}
