/*
 * A primitive without a value; DsTransactionData adds it on its own, without a SecureString.
 */
package com.welrotec.idp.mobile.otp.dsformatting.primitive;

import com.welrotec.idp.mobile.otp.dsformatting.Primitive;

public interface MessageDialogPrimitive extends Primitive {
}
