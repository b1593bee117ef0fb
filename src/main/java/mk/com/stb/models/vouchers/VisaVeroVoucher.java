/*
 * Voucher record mapped to and from JSON by Gson: each field is bound to a capitalised JSON key
 * through @SerializedName, and @Expose keeps it included when Gson is set to serialize only
 * exposed fields. All values, including the amount and date, stay strings.
 */
package mk.com.stb.models.vouchers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisaVeroVoucher {

	@Expose
	@SerializedName("Id")
	private String Id;
	@Expose
	@SerializedName("Amount")
	private String Amount;
	@Expose
	@SerializedName("BarCode")
	private String BarCode;
	@Expose
	@SerializedName("Date")
	private String Date;
	@Expose
	@SerializedName("Status")
	private String Status;
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		this.Id = id;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		this.Amount = amount;
	}
	public String getBarCode() {
		return BarCode;
	}
	public void setBarCode(String barcode) {
		this.BarCode = barcode;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		this.Date = date;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		this.Status = status;
	}
}
