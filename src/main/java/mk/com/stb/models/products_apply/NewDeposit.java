/*
 * Pairs the form's option data with the deposit values entered for it. Both references are null
 * until set.
 */
package mk.com.stb.models.products_apply;

public class NewDeposit {

	private FormData formData;
	private DepositData depositData;
	
	public DepositData getDepositData() {
		return depositData;
	}

	public void setDepositData(DepositData depositData) {
		this.depositData = depositData;
	}

	public FormData getFormData() {
		return formData;
	}
	public void setFormData(FormData formData) {
		this.formData = formData;
	}
	
	
}
