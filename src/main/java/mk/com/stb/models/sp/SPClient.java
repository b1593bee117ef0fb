/*
 * Serializable bean for one client entry: target client, status, amount, amount paid, a
 * canceled-by-client marker and an attached SPUser. Every value except spUser is kept as text, so
 * amounts are not parsed or compared here.
 */
package mk.com.stb.models.sp;

import java.io.Serializable;

public class SPClient implements Serializable {
	
	private static final long serialVersionUID = 2427132354186664185L;
	
	private String status;
	private String toClient;
	private String amount;
	private String amountPaid;
	private String canceledByClient;
	/**
	 * Serializing an instance requires this object to be null or of a Serializable type.
	 */
	private SPUser spUser;

	
	public String getToClient() {
		return toClient;
	}
	public void setToClient(String toClient) {
		this.toClient = toClient;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getAmountPaid() {
		return amountPaid;
	}
	public void setAmountPaid(String amountPaid) {
		this.amountPaid = amountPaid;
	}
	public String getCanceledByClient() {
		return canceledByClient;
	}
	public void setCanceledByClient(String canceledByClient) {
		this.canceledByClient = canceledByClient;
	}
	public SPUser getSpUser() {
		return spUser;
	}
	public void setSpUser(SPUser spUser) {
		this.spUser = spUser;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
}
