/*
 * Reuses the inherited form behavior but fixes the nacin field: after emptying it shows no widget,
 * cannot be changed and takes the first column of its third row, and enabling leaves it locked.
 * Its title depends on the account type id.
 */
package mk.com.stb.models.payments;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.models.account.Account;

public class PaymentInteren extends PaymentPP30 {

    public PaymentInteren(Account account) {
        super(account);
    }

    @Override
    public void makeEmpty(){
        super.makeEmpty();
        PaymentField field = nacin;
        field.setType(TYPE_NONE);
        field.setCanChange(false);
        // Needs at least three rows in nacin's values, otherwise get(2) throws
        // IndexOutOfBoundsException.
        field.setValue(((String[])field.getValues().get(2))[0]);

    }

    @Override
    public void enable() {
        super.enable();
        // Runs after super.enable so the lock overrides whatever the parent set.
        nacin.setCanChange(false);
    }

    @Override
    public String getTitle() {
        return !MyApp.getInstance().getAccount().getAccountTypeId().equals("1")?getString(R.string.otplata_na_kredit):getString(R.string.otplata_na_kredit_legal);
    }



    @Override
    public String getInstrument() {
        return INSTRUMENT_INTEREN;
    }

    @Override
    public String getInstrumentType() {
        return INSTRUMENT_TYPE_INTEREN;
    }

    @Override
    public String getType() {
        return PAYMENT_TYPE_INTEREN;
    }

    @Override
    public String getGoogleAnalyticsScreenName() {
        return "Nalog Otplata na kredit";
    }
}
