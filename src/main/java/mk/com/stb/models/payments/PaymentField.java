/*
 * Models one editable field of a payment form: its key name, label, current value, input and
 * widget kind, validation pattern and, for list-backed fields, a list of String[] rows the value
 * is matched against. Two lookups find the selected row by comparing the value with a chosen
 * column of each row, using multivaluePosition or valuePosition. Several getters lazily replace
 * null with a default and store it, so reading a field changes its state. populateClone copies
 * every property between instances, deep-copying the rows and button map but sharing the update
 * task.
 */
package mk.com.stb.models.payments;

import com.dalvitix.api.listeners.IBlueOperationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Constants;

public class PaymentField implements PaymentConstants, Constants {

    /**
     * -1 is the starting value for both this and valuePosition; for valuePosition it makes
     * getSelectedMultivalueIndex return -1 without scanning.
     */
    private int maxLenght = -1;
    private int multivaluePosition = 0;
    private int valuePosition = -1;
    private boolean canChange = false;
    private boolean canQuickChangeChange = false;
    private boolean causesUpdate = true;
    private boolean wait = false;
    /**
     * Created lazily by addAdditionalButton, so it can be null until then; getAdditionalButtons
     * does not replace null.
     */
    private Map<String, String> additionalButtons;
    private List<String[]> values;
    private String inputType;
    private String type;
    private String value;
    private String name;
    private String label;
    private String validationExpression;
    private String invalidAlert;
    private IBlueOperationResult updateTask;

    /**
     * Adding an existing key replaces its label, since HashMap.put keeps one entry per key.
     */
    public void addAdditionalButton(String key, String label){
        if(additionalButtons == null)
            additionalButtons = new HashMap<>();
        additionalButtons.put(key, label);
    }

    /**
     * Returns the first row whose column at multivaluePosition equals the value, or -1. With rows
     * {"1","A"} and {"2","B"}, position 0 and value "2", the result is 1. A null row, a null cell
     * before a match, or a row shorter than the position throws.
     */
    public int getSelectedMultivalue(){
        List<String[]> values = getValues();
        for (int p = 0; p < values.size(); p++){
            if(values.get(p)[getMultivaluePosition()].equals(getValue())){
                return p;
            }
        }
        return -1;
    }

    public PaymentField getClone(){
        PaymentField field = new PaymentField();
        populateClone(field, this);
        return field;
    }

    /**
     * Overwrites this instance with the properties of the argument, reusing populateClone with the
     * roles reversed from getClone.
     */
    public void setAsClone(PaymentField clone){
        populateClone(this, clone);




    }

    /**
     * Reads the source through its getters, so a null label, value, input type, type or validation
     * pattern arrives in the target as its default, and the invalid alert is built from the source
     * label and fixed as text.
     */
    public void populateClone(PaymentField target, PaymentField source){

        target.setName(source.getName());
        target.setLabel(source.getLabel());
        target.setValue(source.getValue());
        target.setInputType(source.getInputType());
        target.setType(source.getType());
        target.setValidationExpression(source.getValidationExpression());
        target.setInvalidAlert(source.getInvalidAlert());
        target.setMaxLenght(source.getMaxLenght());
        target.setMultivaluePosition(source.getMultivaluePosition());
        target.setValuePosition(source.getValuePosition());
        target.setCanChange(source.canChange());
        target.setCanQuickChange(source.canQuickChangeChange());
        target.setCausesUpdate(source.causesUpdate());
        // The update task is the same object in both fields after this.
        target.setUpdateTask(source.getUpdateTask());
        target.setWait(source.getWait());

        List<String[]> valuesClone = new ArrayList<>();
        List<String[]> values = source.getValues();
        if(values != null) {
            for (String[] item : values) {
                // Null rows are dropped, so row indices in the copy shift after any null and a
                // selected-row lookup can return a different position.
                if(item == null) continue;

                int count = item.length;
                String[] itemClone = new String[count];
                for (int x = 0; x < count; x++) {
                    itemClone[x] = item[x];
                }
                valuesClone.add(itemClone);
            }
        }
        // The target always ends with a non-null list and map, even when the source had neither.
        target.setValues(valuesClone);

        Map<String, String> additionalButtonsClone = new HashMap<>();
        Map<String, String> additionalButtons = source.getAdditionalButtons();
        if(additionalButtons != null) {
            for (String key : additionalButtons.keySet()) {
                additionalButtonsClone.put(key, additionalButtons.get(key));
            }
        }
        target.setAdditionalButtons(additionalButtonsClone);

    }

    /**
     * Like getSelectedMultivalue but matches the column at valuePosition, and returns -1 at once
     * when that position is -1.
     */
    public int getSelectedMultivalueIndex(){
        if(getValuePosition() == -1) return -1;
        for (int p = 0; p < getValues().size(); p++){
            if(getValues().get(p)[getValuePosition()].equals(getValue())){
                return p;
            }
        }
        return -1;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        // Null is stored back as the empty string, so later reads and clones see "".
        if(label == null) label = "";
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        if(value == null) {
            value = "";
        }
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        if(values != null){
            values.size();
        }

    }

    public List<String[]> getValues() {
        if(values == null){
            values = new ArrayList<>();
        }
        return values;
    }

    public void setValues(List<String[]> values) {
        this.values = values;
    }

    public String getInputType() {
        if(inputType == null) {
            inputType = INPUT_TYPE_NONE;
        }
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getType() {
        if(type == null) {
            type = TYPE_NONE;
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValidationExpression() {
        if(validationExpression == null){
            validationExpression = REGEX_ALL;
        }
        return validationExpression;
    }

    public void setValidationExpression(String validationExpression) {
        this.validationExpression = validationExpression;
    }

    /**
     * Built once from the app's string resource and the current label, then cached; changing the
     * label later leaves the message unchanged.
     */
    public String getInvalidAlert() {
        if(invalidAlert == null){
            invalidAlert = MyApp.getInstance().getString(R.string.alert_invalid_input) + ": " + getLabel();
        }
        return invalidAlert;
    }

    public void setInvalidAlert(String invalidAlert) {
        this.invalidAlert = invalidAlert;
    }

    public int getMaxLenght() {
        return maxLenght;
    }

    public void setMaxLenght(int maxLenght) {
        this.maxLenght = maxLenght;
    }

    public int getMultivaluePosition() {
        return multivaluePosition;
    }

    public void setMultivaluePosition(int multivaluePosition) {
        this.multivaluePosition = multivaluePosition;
    }

    public int getValuePosition() {
        return valuePosition;
    }

    public void setValuePosition(int valuePosition) {
        this.valuePosition = valuePosition;
    }

    public boolean canChange() {
        return canChange;
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    public boolean canQuickChangeChange() {
        return canQuickChangeChange;
    }

    public void setCanQuickChange(boolean canQuickChangeChange) {
        this.canQuickChangeChange = canQuickChangeChange;
    }

    public boolean causesUpdate() {
        return causesUpdate;
    }

    public void setCausesUpdate(boolean causesUpdate) {
        this.causesUpdate = causesUpdate;
    }

    public boolean getWait() {
        return wait;
    }

    public void setWait(boolean wait) {
        this.wait = wait;
    }

    public Map<String, String> getAdditionalButtons() { return additionalButtons; }

    public void setAdditionalButtons(Map<String, String> additionalButtons) { this.additionalButtons = additionalButtons; }

    public IBlueOperationResult getUpdateTask() { return updateTask; }

    public void setUpdateTask(IBlueOperationResult updateTask) { this.updateTask = updateTask; }
}
