/*
 * Plain data holder describing one payment purpose code: the code, the purpose text for it, a use
 * type and whether documents may be attached. It has only getters and setters and no validation.
 */
package mk.com.stb.models.unallocated_inflows;

public class PaymentInflowPurposeCode {

	/**
	 * Purpose code
	 */
	private String poPurposeCode;
	
	/**
	 * Allow document attachment
	 */
	private boolean allowDocumentAttachment;
	
	/**
	 * Purpose based on the code
	 */
	private String poPurpose;
	
	/**
	 * Use type
	 */
	private String useType;

	public String getPoPurposeCode() {
		return poPurposeCode;
	}

	public void setPoPurposeCode(String poPurposeCode) {
		this.poPurposeCode = poPurposeCode;
	}

	/**
	 * Backed by a primitive, so it returns false until set, meaning attachment is refused by
	 * default.
	 */
	public boolean getAllowDocumentAttachment() {
		return allowDocumentAttachment;
	}

	public void setAllowDocumentAttachment(boolean allowDocumentAttachment) {
		this.allowDocumentAttachment = allowDocumentAttachment;
	}

	public String getPoPurpose() {
		return poPurpose;
	}

	public void setPoPurpose(String poPurpose) {
		this.poPurpose = poPurpose;
	}

	public String getUseType() {
		return useType;
	}

	public void setUseType(String useType) {
		this.useType = useType;
	}
	
}
