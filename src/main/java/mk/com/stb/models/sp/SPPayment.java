package mk.com.stb.models.sp;

import java.io.Serializable;

/**
 * A payment between two clients, with the linked nalogId, its statusNalog and two check flags.
 */
public class SPPayment implements Serializable {
	
	/**
	 * Changing this value stops payments serialized earlier from being read back.
	 */
	private static final long serialVersionUID = -8619945426355006721L;
	
	/**
	 * Amount and dateCreated are strings, and no parsing or format check happens here.
	 */
	private String ID;
	private String fromClient;
	private String toClient;
	private String amount;
	private String description;
	private String dateCreated;
	private String fromRequest;
	private String payment;
	private SPUser spUser;
	private String nalogId;
	private String statusNalog;
	/**
	 * Both flags start false on a new object and change only through their setters. Because the
	 * class is Serializable, their values are kept when the object is serialized.
	 */
	private boolean alreadyCheckedUserExist;
	private boolean alreadyCheckedStatusProcessing;
	
	/**
	 * @return the iD
	 */
	public String getID() {
		return ID;
	}
	/**
	 * @param iD the iD to set
	 */
	public void setID(String iD) {
		// The parameter iD differs from the field only in case, so assigning without this. still
		// sets ID.
		ID = iD;
	}
	/**
	 * @return the fromClient
	 */
	public String getFromClient() {
		return fromClient;
	}
	/**
	 * @param fromClient the fromClient to set
	 */
	public void setFromClient(String fromClient) {
		this.fromClient = fromClient;
	}
	/**
	 * @return the toClient
	 */
	public String getToClient() {
		return toClient;
	}
	/**
	 * @param toClient the toClient to set
	 */
	public void setToClient(String toClient) {
		this.toClient = toClient;
	}
	/**
	 * @return the amount
	 */
	public String getAmount() {
		return amount;
	}
	/**
	 * @param amount the amount to set
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the dateCreated
	 */
	public String getDateCreated() {
		return dateCreated;
	}
	/**
	 * @param dateCreated the dateCreated to set
	 */
	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}
	/**
	 * @return the fromRequest
	 */
	public String getFromRequest() {
		return fromRequest;
	}
	/**
	 * @param fromRequest the fromRequest to set
	 */
	public void setFromRequest(String fromRequest) {
		this.fromRequest = fromRequest;
	}
	/**
	 * @return the payment
	 */
	public String getPayment() {
		return payment;
	}
	/**
	 * @param payment the payment to set
	 */
	public void setPayment(String payment) {
		this.payment = payment;
	}
	
	
	public SPUser getSpUser() {
		return spUser;
	}
	
	
	public void setSpUser(SPUser spUser) {
		this.spUser = spUser;
	}
	
	public String getNalogId() {
		return nalogId;
	}
	
	public void setNalogId(String nalogId) {
		this.nalogId = nalogId;
	}
	
	public String getStatusNalog() {
		return statusNalog;
	}
	
	public void setStatusNalog(String statusNalog) {
		this.statusNalog = statusNalog;
	}
	
	
	public boolean isAlreadyCheckedUserExist() {
		return alreadyCheckedUserExist;
	}
	
	
	public void setAlreadyCheckedUserExist(boolean alreadyCheckedUserExist) {
		this.alreadyCheckedUserExist = alreadyCheckedUserExist;
	}
	
	
	public boolean isAlreadyCheckedStatusProcessing() {
		return alreadyCheckedStatusProcessing;
	}
	
	
	public void setAlreadyCheckedStatusProcessing(
			boolean alreadyCheckedStatusProcessing) {
		this.alreadyCheckedStatusProcessing = alreadyCheckedStatusProcessing;
	}
	
	

}
