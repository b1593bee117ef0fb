/*
 * Plain bean, not Serializable, holding an account number, bank name, payee name and phone. Three
 * fields are capitalized and their setters assign them directly, while phone uses the usual this.
 * form.
 */
package mk.com.stb.models.sp;

public class UserDefaultAccount {

	private String AccountNumber;
	private String BankName;
	private String PayeeName;
	private String phone;
	
	
	public String getAccountNumber() {
		return AccountNumber;
	}
	public void setAccountNumber(String accountNumber) {
		AccountNumber = accountNumber;
	}
	public String getBankName() {
		return BankName;
	}
	public void setBankName(String bankName) {
		BankName = bankName;
	}
	public String getPayeeName() {
		return PayeeName;
	}
	public void setPayeeName(String payeeName) {
		PayeeName = payeeName;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	
}
