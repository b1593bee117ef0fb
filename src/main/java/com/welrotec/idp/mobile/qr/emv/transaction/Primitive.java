package com.welrotec.idp.mobile.qr.emv.transaction;

/**
 * A data object holding a value.
 */
public interface Primitive extends DataObject {
}
