/*
 * Card limit entry holding a rule type with its maximum, remaining and changed values, a change
 * flag, a currency code and a configured range. The rule type also serves as the name of the
 * string resource that supplies its label.
 */
package mk.com.stb.models.my_products;

import mk.com.stb.MyApp;

public class MyProductLimit {

    public boolean isChanged;
    public float changedValue;
    public String ruleTypeId;
    public float maxValue;
    public float remainingValue;
    public int cardCurrency;
    public float configMaxRange;

    public float getChangedValue() {
        return changedValue;
    }

    public void setChangedValue(float changedValue) {
        this.changedValue = changedValue;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }

    public String getRuleTypeId() {
        return ruleTypeId;
    }

    /**
     * Looks up the string resource whose name equals ruleTypeId in the app package. If the lookup
     * or getString throws, for example when no resource has that name and the id comes back as 0,
     * the stack trace is printed and the raw ruleTypeId is returned.
     */
    public String getRuleTypeDescription() {
        try {
            String pkg = MyApp.getInstance().getPackageName();
            int resourceId = MyApp.getInstance().getResources().getIdentifier(ruleTypeId, "string", pkg);
            return MyApp.getInstance().getString(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            return ruleTypeId;
        }
    }

    public void setRuleTypeId(String ruleTypeId) {
        this.ruleTypeId = ruleTypeId;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public float getRemainingValue() {
        return remainingValue;
    }

    public void setRemainingValue(float remainingValue) {
        this.remainingValue = remainingValue;
    }

    public int getCardCurrency() {
        return cardCurrency;
    }

    public void setCardCurrency(int cardCurrency) {
        this.cardCurrency = cardCurrency;
    }

    public float getConfigMaxRange() {
        return configMaxRange;
    }

    public void setConfigMaxRange(float configMaxRange) {
        this.configMaxRange = configMaxRange;
    }
}
