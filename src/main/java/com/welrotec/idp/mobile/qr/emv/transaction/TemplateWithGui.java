package com.welrotec.idp.mobile.qr.emv.transaction;

/**
 * A template with a globally unique identifier.
 */
public interface TemplateWithGui extends Template {

	String getGloballyUniqueIdentifier();
}
