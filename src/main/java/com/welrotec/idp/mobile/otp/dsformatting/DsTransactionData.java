package com.welrotec.idp.mobile.otp.dsformatting;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.dsformatting.primitive.MessageDialogPrimitive;

import java.util.List;

/**
 * The values of a transaction, entered along its template.
 */
public interface DsTransactionData {

	/** One value of the transaction. */
	interface PrimitiveValue {

		Primitive getPrimitive();

		SecureString getValue();

	}

	Template getTemplate();

	DsTransactionData add(PrimitiveValue value);

	DsTransactionData add(InputPrimitive primitive, SecureString value);

	DsTransactionData add(TextPrimitive primitive, SecureString value);

	DsTransactionData add(MessageDialogPrimitive messageDialog);

	List<PrimitiveValue> getEntries();

}
