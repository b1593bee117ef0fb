/*
 * Holds a transaction signing request taken from a verified OOB message and builds the answer to
 * it. createResponse captures this request's message id, so the answer that OobManager sends
 * refers back to this request.
 */
package com.welrotec.idp.mobile.oob.message;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.core.util.SecureBytes;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.oob.OobException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A signing request as the OOB server sent it.
 */
public class OobTransactionSigningRequestImpl implements OobTransactionSigningRequest {

	private final String messageId;
	private final Map<String, String> meta;
	private final byte[] mspFrame;

	public OobTransactionSigningRequestImpl(String messageId, Map<String, String> meta, byte[] mspFrame) {
		this.messageId = messageId;
		this.meta = meta;
		this.mspFrame = mspFrame;
	}

	@Override
	public String getMessageId() {
		return messageId;
	}

	@Override
	public Map<String, String> getMeta() {
		// An unmodifiable view of the map given at construction, which is not copied.
		return Collections.unmodifiableMap(meta);
	}

	@Override
	public SecureByteArray getMspFrame() {
		// Wraps the stored frame array in a new SecureBytes on each call.
		return new SecureBytes(mspFrame, false);
	}

	@Override
	public OobTransactionSigningResponse createResponse(final OobTransactionSigningResponse.OobTransactionSigningResponseValue value,
			final SecureString otp, Map<String, String> meta) throws OobException {
		// Copied, so later changes to the caller's map do not alter the answer; null becomes an
		// empty map, so getMeta never returns null.
		final Map<String, String> answerMeta = meta != null ? new HashMap<>(meta) : new HashMap<String, String>();
		return new OobTransactionSigningResponse() {
			@Override
			public String getRequestMessageId() {
				return messageId;
			}

			@Override
			public OobTransactionSigningResponseValue getResponse() {
				return value;
			}

			@Override
			public SecureString getOtp() {
				// May be null, and OobManager then leaves the OTP out of the request.
				return otp;
			}

			@Override
			public Map<String, String> getMeta() {
				return answerMeta;
			}
		};
	}

}
