package com.welrotec.idp.mobile.oob;

import com.welrotec.idp.mobile.core.IdpResult;

/**
 * Outcome of an OOB request.
 */
public interface OobResponse extends IdpResult {
}
