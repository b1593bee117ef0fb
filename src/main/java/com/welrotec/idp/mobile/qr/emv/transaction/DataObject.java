package com.welrotec.idp.mobile.qr.emv.transaction;

import java.util.List;

/**
 * One data object of an EMV QR code.
 */
public interface DataObject {

	enum Type {
		Primitive,
		Template,
		TemplateWithGui
	}

	byte getId();

	Type getType();

	String getValue();

	List<DataObject> getDataObjects();

}
