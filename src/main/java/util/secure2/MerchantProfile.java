/*
 * Holds a merchant profile's card settings, country code, merchant name and address, and name,
 * with an expiry date passed up to CipherText. Each public accessor passes this object in a
 * one-element array to D1CCallback, whose first two keys pick one of four private readers. The
 * readers share the static counters stateStep and stateIndex across all instances and rewrite them
 * on every call. Each reader throws instead of returning when a parity derived from those counters
 * comes out one way, so whether a read succeeds depends on which readers ran before it.
 */
package util.secure2;

public final class MerchantProfile extends CipherText {

	/**
	 * Starts at 1 and is read only by readCountryCode; the other readers overwrite it with a value
	 * from 0 to 127.
	 */
	private static int stateStep = 1;

	/**
	 * Defaults to 0; readCountryCode writes it, and the other three readers read it to decide
	 * whether to throw.
	 */
	private static int stateIndex;

	private final String cardSettings;
	private final String countryCode;
	private final String merchantNameAddress;
	private final String name;

	/** Picks the accessor from the sum of the first two keys; the last argument does not change the choice. */
	public static Object D1CCallback(Object[] parms, int id, int url1, int url2) {
		int idOnly = ~(~id | url1);
		int notUrl1 = ~url1;
		int url1Only = ~(notUrl1 | id);
		// The bitwise terms reduce to id + url1, so getCardSettings' keys 1287902177 and
		// -1287902174 give 3; any sum other than 1, 2 or 3 falls through to readName.
		int method = id * 399 + url1 * 399 + (idOnly | url1Only | ~(notUrl1 | url2)) * 398 + (id | url1) * -1194
				+ (~(~url2 | notUrl1) | idOnly | url1Only) * 398;
		if (method != 1) {
			if (method != 2) {
				if (method != 3) {
					return readName(parms);
				}
				return readCardSettings(parms);
			}
			return readMerchantNameAddress(parms);
		}
		return readCountryCode(parms);
	}

	public MerchantProfile(String expiryDate, String cardSettings, String countryCode, String merchantNameAddress,
			String name) {
		super(expiryDate);
		this.cardSettings = cardSettings;
		this.countryCode = countryCode;
		this.merchantNameAddress = merchantNameAddress;
		this.name = name;
	}

	private static Object readCountryCode(Object[] parms) {
		MerchantProfile fm = (MerchantProfile) parms[0];
		int two = 2 % 2;
		int stepA = stateStep;
		// These two steps add 42 and then subtract 1, so stepA1 is stateStep + 41; with stateStep
		// at 1 it is 42, which is even, and the read goes on.
		int stepA0 = (stepA ^ 0x2a) + ((stepA & 0x2a) << 1);
		int stepA1 = ~stepA0 + (stepA0 << 1);
		stateIndex = stepA1 % 128;
		int stepA2 = stepA1 % 2;
		String sval = fm.countryCode;
		if (stepA2 != 0) {
			throw new ArithmeticException();
		}
		int stepA3 = stepA & 0xb;
		int stepA4 = -(-(stepA | 0xb));
		// stepA5 equals stateStep + 11, so stateIndex ends at 12 when stateStep is 1, replacing
		// the 42 stored above.
		int stepA5 = (stepA3 & stepA4) + (stepA4 | stepA3);
		stateIndex = stepA5 % 128;
		int stepA6 = stepA5 % 2;
		return sval;
	}

	private static Object readMerchantNameAddress(Object[] parms) {
		MerchantProfile fm = (MerchantProfile) parms[0];
		int two = 2 % 2;
		int stepPwd = stateIndex;
		int stepPwd0 = (stepPwd & ~0x41 | ~stepPwd & 0x41) - ~((stepPwd & 0x41) << 1) - 1;
		stateStep = stepPwd0 % 128;
		int stepPwd1 = stepPwd0 % 2;
		String cval = fm.merchantNameAddress;
		int stepPwd3 = stepPwd ^ 0x7d;
		int stepPwd4 = (stepPwd & 0x7d) << 1;
		int stepPwd5 = (stepPwd3 & stepPwd4) + (stepPwd4 | stepPwd3);
		stateStep = stepPwd5 % 128;
		// stepPwd5 is stateIndex + 125, so this throws when stateIndex is odd; the starting value
		// 0 passes.
		if (stepPwd5 % 2 == 0) {
			throw new NullPointerException();
		}
		return cval;
	}

	private static Object readName(Object[] parms) {
		MerchantProfile fm = (MerchantProfile) parms[0];
		int two = 2 % 2;
		int stepPwd = stateIndex;
		int stepPwd1 = stepPwd & 0x21;
		int stepPwd2 = -(-(stepPwd ^ 0x21 | stepPwd1));
		int stepPwd3 = (stepPwd1 ^ stepPwd2) + ((stepPwd1 & stepPwd2) << 1);
		stateStep = stepPwd3 % 128;
		int stepPwd4 = stepPwd3 % 2;
		String mnaVal = fm.name;
		// stepPwd3 is stateIndex + 33, so an odd stateIndex throws here; the later check on
		// stateIndex + 117 has the same parity and only fails when this one already has.
		if (stepPwd4 == 0) {
			throw new ArithmeticException();
		}
		int stepPwd5 = stepPwd & 0x75;
		int stepPwd6 = ((stepPwd | 0x75) & ~stepPwd5) - ~(stepPwd5 << 1) - 1;
		stateStep = stepPwd6 % 128;
		if (stepPwd6 % 2 == 0) {
			throw new NullPointerException();
		}
		return mnaVal;
	}

	private static Object readCardSettings(Object[] parms) {
		MerchantProfile fm = (MerchantProfile) parms[0];
		int two = 2 % 2;
		// An odd stateIndex gives an even step and an ArithmeticException; after readCountryCode
		// leaves stateIndex at 12, step is 15 and the settings are returned.
		int step = stateIndex + 3;
		stateStep = step % 128;
		int parity = step % 2;
		String settings = fm.cardSettings;
		if (parity == 0) {
			throw new ArithmeticException();
		}
		return settings;
	}

	@Override
	public final String getCardSettings() {
		return (String) D1CCallback(new Object[] { this }, 1287902177, -1287902174, System.identityHashCode(this));
	}

	public final String setName() {
		// Reads the name field through a key sum of 0; nothing is assigned.
		return (String) D1CCallback(new Object[] { this }, -1201394229, 1201394229, System.identityHashCode(this));
	}

	public final String setMerchantNameAddress() {
		return (String) D1CCallback(new Object[] { this }, -1148927066, 1148927068, System.identityHashCode(this));
	}

	public final String setCountryCode() {
		return (String) D1CCallback(new Object[] { this }, 1524340589, -1524340588, System.identityHashCode(this));
	}
}
