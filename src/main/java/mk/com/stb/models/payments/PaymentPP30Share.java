/*
 * Variant of the PP30 order whose payee is the holder of the account it was built with. makeEmpty
 * fills the payee account, name and bank from getAccount() and a string resource, locks them, and
 * presets code "930" with its purpose text. enable locks those fields again after the parent has
 * unlocked them. Only payee-side rows are listed, and the share subject and body use the personal
 * templates.
 */
package mk.com.stb.models.payments;

import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.models.account.Account;

public class PaymentPP30Share extends PaymentPP30 {

	public PaymentPP30Share(Account account) {
		super(account);
	}

	protected void initStatusOptions() {
		// Once statusOptionsSet is true the call returns early, so super.initStatusOptions() runs
		// only while the flag is false.
		if (statusOptionsSet) {
			return;
		}

		super.initStatusOptions();
	}

	public void makeEmpty() {
		super.makeEmpty();

		nalogoprimacSmetka.setValue(getAccount().getAccountNumber());
		nalogoprimacSmetka.setCanChange(false);

		nalogoprimacNaziv.setValue(getAccount().getCustomerName());
		nalogoprimacNaziv.setCanChange(false);

		nalogoprimacBanka.setValue(getString(R.string.stopanska_banka_ad_skopje));
		nalogoprimacBanka.setCanChange(false);

		// The purpose is derived from the same code "930", so the code and the purpose text agree
		// from the start.
		sifra.setValue("930");

		celNaDoznaka.setValue(Api.getPurpose("930"));
	}

	public void enable() {
		super.enable();

		// super.enable() made the payee account and name editable again; these calls lock them
		// back.
		nalogoprimacSmetka.setCanChange(false);

		nalogoprimacNaziv.setCanChange(false);

		nalogoprimacBanka.setCanChange(false);

		nalogoprimacPovikNaBroj.setType("type_keyboard");
		nalogoprimacPovikNaBroj.setCanChange(true);

		sifra.setType("type_keyboard");
		sifra.setCanChange(true);

		celNaDoznaka.setType("type_keyboard");
		celNaDoznaka.setCanChange(true);

		nacin.setType("type_dropdown");
		nacin.setCanChange(true);
		nacin.setValues(getMultivalues("field_nacin"));
	}

	protected void setLvDataSource() {
		super.setLvDataSource();

		// super builds the full PP30 list and clear() then discards it, so only the payee-side
		// rows added below remain.
		lvDataSource.clear();

		lvDataSource.add(getString(R.string.p_primac));
		lvDataSource.add(nalogoprimacSmetka);
		lvDataSource.add(nalogoprimacNaziv);
		lvDataSource.add(nalogoprimacBanka);

		lvDataSource.add(iznos);

		lvDataSource.add(nalogoprimacPovikNaBroj);
		lvDataSource.add(sifra);
		lvDataSource.add(celNaDoznaka);
		lvDataSource.add(nacin);
	}

	public String getTitle() {
		return getString(R.string.licen_pp30_spodeli);
	}

	protected void addStatusOption(StatusOption statusOption) {
		// Null options are dropped here instead of being passed to the superclass.
		if (statusOption == null) {
			return;
		}

		super.addStatusOption(statusOption);
	}

	public String getShareInstructionTag() {
		return "inst_share_personal";
	}

	public String getShareInstructionText() {
		return getString(R.string.share_personal_header);
	}

	public String getShareSubject() {
		// {USER} in the subject template is replaced with the account's customer name.
		return getString(R.string.share_personal_subject).replace("{USER}", getAccount().getCustomerName());
	}

	public String getShareBody() {
		// Builds the same payee-side fragment as the parent but inserts it into the
		// share_personal_body template instead.
		String body = "";

		body += "<b>" + getString(R.string.p_nalogoprimac_smetka) + ":</b><br/>" + nalogoprimacSmetka.getValue() + "<br/><br/>";
		body += "<b>" + getString(R.string.p_nalogoprimac_naziv) + ":</b><br/>" + nalogoprimacNaziv.getValue() + "<br/><br/>";
		body += "<b>" + getString(R.string.p_nalogoprimac_banka) + ":</b><br/>" + nalogoprimacBanka.getValue() + "<br/><br/>";
		body += "<b>" + getString(R.string.p_iznos) + "</b>:<br/>" + iznos.getValue() + "<br/><br/>";
		body += "<b>" + getString(R.string.p_povik_na_broj_pobaruva) + ":</b><br/>" + nalogoprimacPovikNaBroj.getValue() + "<br/><br/>";
		body += "<b>" + getString(R.string.p_sifra) + ":</b><br/>" + sifra.getValue() + "<br/><br/>";
		body += "<b>" + getString(R.string.p_cel_na_doznaka) + ":</b><br/>" + celNaDoznaka.getValue() + "<br/><br/>";

		return getString(R.string.share_personal_body).replace("{PAYMENT INFO}", body);
	}

	@Override
	public String getGoogleAnalyticsScreenName() {
		return "Nalog PP30 - Spodeli licen";
	}
}
