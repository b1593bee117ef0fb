/*
 * Serializable bean for a payment request from one client. It holds the id, sender id,
 * description, creation date, status, amount, a canceled-by-client marker, an attached SPUser, a
 * paymentFromTo text and the list of SPClient entries.
 */
package mk.com.stb.models.sp;

import java.io.Serializable;
import java.util.List;

public class SPPaymentRequest implements Serializable{
	
	/**
	 * Changing this value makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 9188278174761947892L;
	
	private String id;
	private String fromClientId;
	private String description;
	private String dateCreated;
	
	/**
	 * Stored and returned as the same reference. Serializing it needs a Serializable list
	 * implementation and serializable elements.
	 */
	private List<SPClient> clientsList;
	
	
	private String status;
	private String canceledByClient;
	/**
	 * Amount and status are strings here, as in SPClient. Nothing relates this amount to the
	 * amounts held by each client entry.
	 */
	private String amount;
	private SPUser spUser;
	
	private String paymentFromTo;
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFromClientId() {
		return fromClientId;
	}
	public void setFromClientId(String fromClientId) {
		this.fromClientId = fromClientId;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDateCreated() {
		return dateCreated;
	}
	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}
	public List<SPClient> getClientsList() {
		return clientsList;
	}
	public void setClientsList(List<SPClient> clientsList) {
		this.clientsList = clientsList;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getCanceledByClient() {
		return canceledByClient;
	}
	public void setCanceledByClient(String canceledByClient) {
		this.canceledByClient = canceledByClient;
	}
	
	
	public String getStatus() {
		return status;
	}
	
	
	public void setStatus(String status) {
		this.status = status;
	}
	public SPUser getSpUser() {
		return spUser;
	}
	
	
	public void setSpUser(SPUser spUser) {
		this.spUser = spUser;
	}
	
	
	public String getPaymentFromTo() {
		return paymentFromTo;
	}
	
	
	public void setPaymentFromTo(String paymentFromTo) {
		this.paymentFromTo = paymentFromTo;
	}
	
	
}
