/*
 * Builds a PP30 payment order whose recipient is the given account itself. makeEmpty fills the
 * recipient account, name and bank from that account, locks them, and presets code, purpose and
 * method. enable runs the parent's enable, then locks the recipient fields again and reopens
 * reference, code, purpose and method. The list shows only the amount and the payer reference, and
 * each update to the payer reference is mirrored into the recipient reference.
 */
package mk.com.stb.models.payments;

import mk.com.stb.R;
import mk.com.stb.models.account.Account;

public class PaymentPP30SocialPay extends PaymentPP30 {

	public PaymentPP30SocialPay(Account account){
		super(account);
	}
	
	@Override
	protected void initStatusOptions() {
		// Once the options are set, later calls return before the parent's initialisation runs.
		if (statusOptionsSet)
			return;
		super.initStatusOptions();
	}
	
	@Override
	public void makeEmpty() {
		super.makeEmpty();
		
		iznos.setLabel(getString(R.string.enter_amount));
		iznos.setInputType("input_type_denar_numberic2");
		
		nalogoprimacSmetka.setValue(getAccount().getAccountNumber());
		nalogoprimacSmetka.setCanChange(false);
		
		nalogoprimacNaziv.setValue(getAccount().getCustomerName());
		nalogoprimacNaziv.setCanChange(false);
		
		nalogoprimacBanka.setValue(getString(R.string.stopanska_banka_ad_skopje));
		nalogoprimacBanka.setCanChange(false);
		
		sifra.setValue("930");
		celNaDoznaka.setValue("Брзо Плаќање");
		// Takes the first element of the third entry in the method field's values.
		nacin.setValue(((String[]) nacin.getValues().get(2))[0]);
		
		nalogodavacPovikNaBroj.setLabel(getString(R.string.enter_description));
		nalogodavacPovikNaBroj.setInputType("input_type_text");
		nalogodavacPovikNaBroj.setValue("");
		
		nalogoprimacPovikNaBroj.setInputType("input_type_text");
		nalogoprimacPovikNaBroj.setValue("");
		nalogodavacPovikNaBroj.setMaxLenght(24);
	}

	@Override
	public void enable() {
		super.enable();
		
		// These run after super.enable, so the recipient fields stay locked whatever the parent
		// sets.
		nalogoprimacSmetka.setCanChange(false);
		nalogoprimacNaziv.setCanChange(false);
		nalogoprimacBanka.setCanChange(false);
		nalogoprimacPovikNaBroj.setType("type_keyboard");
		nalogoprimacPovikNaBroj.setCanChange(true);
		
		sifra.setType("type_keyboard");
		sifra.setCanChange(true);
		
		celNaDoznaka.setType("type_keyboard");
		celNaDoznaka.setCanChange(true);
		
		nalogodavacPovikNaBroj.setMaxLenght(24);
		
		nacin.setType("type_dropdown");
		nacin.setCanChange(true);
		nacin.setValues(getMultivalues("field_nacin"));
	}
	
	// This payment type collects no status options.
	@Override
	protected void addStatusOption(StatusOption option){}

	@Override
	protected void setLvDataSource(){
		super.setLvDataSource();
		
		// Clearing after the parent fills the list leaves only these two fields.
		lvDataSource.clear();
		lvDataSource.add(iznos);
		lvDataSource.add(nalogodavacPovikNaBroj);
	}
	
	@Override
	public String getTitle(){
		return getString(R.string.licen_pp30_spodeli);
	}
	
	// The payer's reference is copied to the recipient's reference.
	@Override
	public boolean onUpdateValue(PaymentField paymentField, String value) {
		// Trimming first means the mirrored copy and the parent get the same value.
		value = value.trim();
		
		if (paymentField.getName().equals(nalogodavacPovikNaBroj.getName())){
			nalogoprimacPovikNaBroj.setValue(value);
		}
		return super.onUpdateValue(paymentField, value);
	}
	
	@Override
	public String getGoogleAnalyticsScreenName() {
		return "Nalog PP30 - Spodeli licen";
	}
}
