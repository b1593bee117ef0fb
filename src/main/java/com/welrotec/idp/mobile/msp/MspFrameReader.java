package com.welrotec.idp.mobile.msp;

import com.welrotec.idp.mobile.core.util.SecureBytes;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.msp.exception.MspException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads MSP frames. A frame is BER-coded: tag 0xD1 and its length, then a version byte, an
 * 8-byte value, a flags byte, the algorithm byte (base algorithm in the high nibble: 1 CAP,
 * 2 OATH, 3 GPF; variant in the low one), a UTF-8 label (tag 0x0C), and fields to the end, each
 * a BER tag, a one-byte length and its value. In an OATH frame, field {@link #OCRA_SERVER_CHALLENGE}
 * holds the OCRA challenge.
 */
class MspFrameReader implements MspParser {

	static final int FRAME_TAG = 0xD1;
	static final int LABEL_TAG = 0x0C;
	static final int OCRA_SERVER_CHALLENGE = 0x01;

	@Override
	public MspFrame parse(byte[] data) throws MspException {
		final byte[] frame = data.clone();
		Reader reader = new Reader(frame);
		if (reader.next() != FRAME_TAG) {
			throw new MspException(-1, "Not an MSP frame");
		}
		int length = reader.length();
		if (reader.position + length != frame.length) {
			throw new MspException(-1, "The MSP frame's length does not match its data");
		}
		return new MspFrame() {
			@Override
			public byte[] toByteArray() {
				return frame.clone();
			}
		};
	}

	@Override
	public MspData parseMspData(MspFrame mspFrame) throws MspException {
		Reader reader = new Reader(parse(mspFrame.toByteArray()).toByteArray());
		reader.next();
		reader.length();
		reader.take(1 + 8 + 1);
		int algorithm = reader.next();
		final MspBaseAlgorithm base;
		switch (algorithm >> 4) {
		case 1:
			base = MspBaseAlgorithm.BASE_CAP;
			break;
		case 2:
			base = MspBaseAlgorithm.BASE_OATH;
			break;
		case 3:
			base = MspBaseAlgorithm.BASE_GPF;
			break;
		default:
			throw new MspException(-2, "Unknown MSP base algorithm " + (algorithm >> 4));
		}
		if (reader.next() != LABEL_TAG) {
			throw new MspException(-1, "The MSP frame has no label");
		}
		reader.take(reader.length());
		final List<MspField> fields = new ArrayList<>();
		while (reader.position < reader.data.length) {
			final int tag = reader.tag();
			final byte[] value = reader.take(reader.next());
			fields.add(new MspField() {
				@Override
				public int getTag() {
					return tag;
				}

				@Override
				public SecureString getValue() {
					return new SecureBytes(new String(value, StandardCharsets.UTF_8));
				}
			});
		}
		if (base != MspBaseAlgorithm.BASE_OATH) {
			return new MspData() {
				@Override
				public MspBaseAlgorithm getBaseAlgo() {
					return base;
				}
			};
		}
		return new MspOathData() {
			@Override
			public MspBaseAlgorithm getBaseAlgo() {
				return base;
			}

			@Override
			public MspField getOcraServerChallenge() {
				for (MspField field : fields) {
					if (field.getTag() == OCRA_SERVER_CHALLENGE) {
						return field;
					}
				}
				return null;
			}
		};
	}

	/** BER reading over the frame's bytes. */
	private static final class Reader {

		final byte[] data;
		int position;

		Reader(byte[] data) {
			this.data = data;
		}

		int next() throws MspException {
			if (position >= data.length) {
				throw new MspException(-1, "The MSP frame ends early");
			}
			return data[position++] & 0xff;
		}

		byte[] take(int count) throws MspException {
			if (position + count > data.length) {
				throw new MspException(-1, "The MSP frame ends early");
			}
			position += count;
			return Arrays.copyOfRange(data, position - count, position);
		}

		/** A BER length: short form, or 0x8n followed by n bytes. */
		int length() throws MspException {
			int first = next();
			if (first < 0x80) {
				return first;
			}
			int length = 0;
			for (int i = first & 0x7f; i > 0; i--) {
				length = (length << 8) | next();
			}
			return length;
		}

		/** A BER tag: one byte, or with low bits 0x1F, the bytes after it while their top bit is set. */
		int tag() throws MspException {
			int tag = next();
			if ((tag & 0x1f) == 0x1f) {
				int part;
				do {
					part = next();
					tag = (tag << 8) | part;
				} while ((part & 0x80) != 0);
			}
			return tag;
		}

	}

}
