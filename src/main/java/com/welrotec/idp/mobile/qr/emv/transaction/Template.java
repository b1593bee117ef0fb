package com.welrotec.idp.mobile.qr.emv.transaction;

import java.util.List;

/**
 * A data object holding other data objects.
 */
public interface Template extends DataObject {

	/** The data objects whose ids are in the range, both ends included. */
	List<DataObject> getDataObjectsWithinIdRange(int fromId, int toId);

	/** The data object of the given id, or null. */
	DataObject getDataObject(byte objectId);
}
