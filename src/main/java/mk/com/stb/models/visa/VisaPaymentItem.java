/*
 * Describes one row of a Visa payment screen: a label and value, flags for showing an image and
 * for editing, an input type and an optional list of string-array values. Input type is the only
 * field with a default, applied lazily on read.
 */
package mk.com.stb.models.visa;

import java.util.List;

public class VisaPaymentItem {

	private String label;
	private String value;
	private boolean showImage;
	private boolean isEditable;
	private String inputType;
	private List<String[]> values; 
	

	public VisaPaymentItem() {
	}

	/**
	 * Leaves inputType and values null; getInputType later fills in the default.
	 */
	public VisaPaymentItem(String label, String value, boolean showImage, boolean isEditable) {
		super();
		this.label = label;
		this.value = value;
		this.showImage = showImage;
		this.isEditable = isEditable;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public boolean shouldShowImage() {
		return showImage;
	}

	public void setShouldShowImage(boolean showImage) {
		this.showImage = showImage;
	}

	public boolean isEditable() {
		return isEditable;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Despite its name this overload is the setter for the editable flag; the no-argument
	 * isEditable reads it.
	 */
	public void isEditable(boolean inputEditable) {
		this.isEditable = inputEditable;
	}

	/**
	 * Replaces a null input type with "input_type_none" and stores it, so this getter never
	 * returns null, even after setInputType(null).
	 */
	public String getInputType() {
		if (this.inputType == null)
			this.inputType = "input_type_none";
		return inputType;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	public List<String[]> getValues() {
		return this.values;
	}

	public void setValues(List<String[]> values) {
		this.values =values;
	}
}
