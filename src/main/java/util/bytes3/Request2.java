/*
 * Request2 holds one long and three ints taken from a RequestBuilder2 at construction, and packs
 * them into a fixed 32-byte array. RequestBuilder2 is a self-typed builder: each setter stores a
 * value and returns setIsHandwritingDelegate(), which subclasses supply so calls chain as T. Some
 * reads and writes go through a D1CCallback method that picks its action from the numbers passed
 * in. Every accessor also steps static counters by additions kept below 128, and some of them
 * throw depending on the parity of the new value.
 */
package util.bytes3;

import util.codec8.IntByteConverter;

public abstract class Request2 {
	// Call counters; the parity of each new value decides whether a check throws.
	private static int D1CErrorCodeException = 1;
	private static int setVersionInfo;
	private final long waitPrev;
	private final int explicitUnenroll;
	private final int indicatorScreen;
	private final int beginGravity;

	/**
	 * The code, check and seed arguments are ignored here; the result is always the
	 * explicitUnenroll of the Request2 in array[0], boxed as an Integer.
	 */
	public static Object D1CCallback(Object[] array, int code, int check, int seed) {
		return getExplicitUnenroll(array);
	}

	private static Object getExplicitUnenroll(Object[] objArr) {
		Request2 request2 = (Request2) objArr[0];
		int zero = 2 % 2;
		int setVersionInfo = Request2.setVersionInfo;
		// ((a | b) << 1) - (a ^ b) equals a + b, so next is setVersionInfo + 41; while
		// setVersionInfo is still 0 that gives 41, which is odd, so the value is returned.
		int next = ((setVersionInfo | 0x29) << 1) - (setVersionInfo ^ 0x29);
		D1CErrorCodeException = next % 128;
		int parity = next % 2;
		int explicitUnenroll = request2.explicitUnenroll;
		if (parity == 0) {
			throw new ArithmeticException();
		}
		int after = ((setVersionInfo | 0x11) << 1) - (setVersionInfo ^ 0x11);
		D1CErrorCodeException = after % 128;
		int afterParity = after % 2;
		return Integer.valueOf(explicitUnenroll);
	}

	public final int setAutofillHints() {
		int zero = 2 % 2;
		int setVersionInfo = Request2.setVersionInfo;
		// (a & b) + (a | b) also equals a + b, so next is setVersionInfo + 73; starting from 0
		// that gives 73, odd, so no exception.
		int next = (setVersionInfo & 0x49) + (setVersionInfo | 0x49);
		D1CErrorCodeException = next % 128;
		if (next % 2 == 0) {
			throw new NullPointerException();
		}
		int beginGravity = this.beginGravity;
		// (a ^ b) + ((a & b) << 1) is a third form of a + b; the result only updates the counter.
		int after = (setVersionInfo ^ 3) + ((setVersionInfo & 3) << 1);
		D1CErrorCodeException = after % 128;
		int afterParity = after % 2;
		return beginGravity;
	}

	protected final long setFocusableInTouchMode() {
		int zero = 2 % 2;
		int setVersionInfo = Request2.setVersionInfo;
		int next = (setVersionInfo ^ 0x73) + ((setVersionInfo & 0x73) << 1);
		D1CErrorCodeException = next % 128;
		int parity = next % 2;
		long waitPrev = this.waitPrev;
		// Here the exception depends on the second value: from setVersionInfo 0, after is 1, odd,
		// so waitPrev is returned.
		int after = setVersionInfo + 1;
		D1CErrorCodeException = after % 128;
		if (after % 2 == 0) {
			throw new NullPointerException();
		}
		return waitPrev;
	}

	protected final int requestApplyInsets() {
		// Passes itself as array[0]; the numbers are ignored by Request2.D1CCallback, so this
		// returns explicitUnenroll.
		return ((Integer) D1CCallback(new Object[]{this}, -1173963954, 1173963954, System.identityHashCode(this))).intValue();
	}

    protected byte[] openContextMenu() {
        int zero = 2 % 2;
        int next = setVersionInfo + 73;
        D1CErrorCodeException = next % 128;
        int parity = next % 2;
        // Layout: bytes 0-3 explicitUnenroll, 4-11 waitPrev as high then low word, 12-15
        // indicatorScreen, 16-27 left zero, 28-31 beginGravity.
        byte[] array = new byte[32];
        IntByteConverter.writeIntBig(this.explicitUnenroll, array, 0);
        IntByteConverter.writeIntBig((int) (this.waitPrev >>> 32), array, 4);
        // The mask keeps the low 32 bits; for waitPrev 0x100000002 offset 4 gets 1 and offset 8
        // gets 2.
        IntByteConverter.writeIntBig((int) (this.waitPrev & 4294967295L), array, 8);
        IntByteConverter.writeIntBig(this.indicatorScreen, array, 12);
        IntByteConverter.writeIntBig(this.beginGravity, array, 28);
        // From the initial D1CErrorCodeException of 1, after is 24, even, so the array is
        // returned; this is the only write to the outer setVersionInfo.
        int after = D1CErrorCodeException + 23;
        setVersionInfo = after % 128;
        if (after % 2 != 0) {
            throw new NullPointerException();
        }
        return array;
    }

    protected Request2(RequestBuilder2 requestBuilder2) {
        this.explicitUnenroll = RequestBuilder2.explicitUnenrollOf(requestBuilder2);
        this.waitPrev = RequestBuilder2.waitPrevOf(requestBuilder2);
        // Uses the same code and check as offscreenDelayOf, so indicatorScreen receives the
        // builder's offscreenDelay; the next line matches beginGravityOf.
        this.indicatorScreen = ((Integer) RequestBuilder2.D1CCallback(new Object[]{requestBuilder2}, 1576568988, -1576568986, (int) System.currentTimeMillis())).intValue();
        this.beginGravity = ((Integer) RequestBuilder2.D1CCallback(new Object[]{requestBuilder2}, 1356030097, -1356030096, (int) System.currentTimeMillis())).intValue();
    }

    /**
     * offscreenDelay is fixed by the constructor; waitPrev, explicitUnenroll and beginGravity stay
     * 0 until a setter runs.
     */
    protected static abstract class RequestBuilder2<T extends RequestBuilder2> {
        private static int D1CErrorCodeException = 1;
        private static int setVersionInfo;
        private final int offscreenDelay;
        private long waitPrev = 0;
        private int explicitUnenroll = 0;
        private int beginGravity = 0;

	/**
	 * Three paths: two return a boxed field, and the third needs objArr[1] to be a Number, stores
	 * its long value in waitPrev and returns the builder.
	 */
	public static Object D1CCallback(Object[] objArr, int code, int check, int seed) {
		int notSeed = ~seed;
		int mixed = notSeed | code;
		int notCheck = ~check;
		int notCode = ~code;
		// Selector derived from the three numbers: 1 reads beginGravity, 2 reads offscreenDelay, else sets waitPrev.
		int selector = code * -51 + check * 53 + ~(mixed | check) * 52 + (~mixed | (~(notCheck | code) | ~(notCheck | notSeed))) * -52
				+ (~(notCode | check) | ~(notSeed | notCode)) * 52;
		if (selector != 1) {
			if (selector != 2) {
				RequestBuilder2 requestBuilder2 = (RequestBuilder2) objArr[0];
				long longValue = ((Number) objArr[1]).longValue();
				int zero = 2 % 2;
				int counter = D1CErrorCodeException;
				int next = (counter & 0x39) + (counter | 0x39);
				setVersionInfo = next % 128;
				int parity = next % 2;
				requestBuilder2.waitPrev = longValue;
				// Returning setIsHandwritingDelegate() lets getErrorCode hand back the builder
				// typed as T.
				RequestBuilder2 self = requestBuilder2.setIsHandwritingDelegate();
				int counterAfter = D1CErrorCodeException;
				int after = (counterAfter & 0xd) + (counterAfter | 0xd);
				setVersionInfo = after % 128;
				int afterParity = after % 2;
				return self;
			}
			return getOffscreenDelayValue(objArr);
		}
		return getBeginGravityValue(objArr);
	}

	private static Object getOffscreenDelayValue(Object[] objArr) {
		RequestBuilder2 requestBuilder2 = (RequestBuilder2) objArr[0];
		int zero = 2 % 2;
		int counter = D1CErrorCodeException;
		// From a counter of 1, next is 74, even, so offscreenDelay is returned.
		int next = (counter ^ 0x49) + ((counter & 0x49) << 1);
		int nextState = next % 128;
		setVersionInfo = nextState;
		int parity = next % 2;
		int offscreenDelay = requestBuilder2.offscreenDelay;
		if (parity != 0) {
			throw new NullPointerException();
		}
		int after = (nextState & 0x37) + (nextState | 0x37);
		D1CErrorCodeException = after % 128;
		int afterParity = after % 2;
		return Integer.valueOf(offscreenDelay);
	}

	private static Object getBeginGravityValue(Object[] objArr) {
		RequestBuilder2 requestBuilder2 = (RequestBuilder2) objArr[0];
		int zero = 2 % 2;
		int counter = D1CErrorCodeException;
		// From a counter of 1, next is 48, even; the second check adds 87 to the value read at the
		// start, giving 88, also even, so beginGravity is returned.
		int next = (counter & 0x2f) + (counter | 0x2f);
		setVersionInfo = next % 128;
		int parity = next % 2;
		int beginGravity = requestBuilder2.beginGravity;
		if (parity != 0) {
			throw new ArithmeticException();
		}
		counter += 87;
		setVersionInfo = counter % 128;
		if (counter % 2 != 0) {
			throw new NullPointerException();
		}
		return Integer.valueOf(beginGravity);
	}

	static int beginGravityOf(RequestBuilder2 requestBuilder2) {
		return ((Integer) D1CCallback(new Object[]{requestBuilder2}, 1356030097, -1356030096, (int) System.currentTimeMillis())).intValue();
	}

	static int offscreenDelayOf(RequestBuilder2 requestBuilder2) {
		return ((Integer) D1CCallback(new Object[]{requestBuilder2}, 1576568988, -1576568986, (int) System.currentTimeMillis())).intValue();
	}

	static long waitPrevOf(RequestBuilder2 requestBuilder2) {
		int zero = 2 % 2;
		int counter = D1CErrorCodeException;
		int next = counter + 123;
		setVersionInfo = next % 128;
		int parity = next % 2;
		long waitPrev = requestBuilder2.waitPrev;
		// From a counter of 1, after is 40, even, so waitPrev is returned.
		int after = counter + 39;
		setVersionInfo = after % 128;
		if (after % 2 != 0) {
			throw new ArithmeticException();
		}
		return waitPrev;
	}

	static int explicitUnenrollOf(RequestBuilder2 requestBuilder2) {
		int zero = 2 % 2;
		int counter = D1CErrorCodeException;
		int next = counter + 37;
		setVersionInfo = next % 128;
		int parity = next % 2;
		int explicitUnenroll = requestBuilder2.explicitUnenroll;
		// This form equals counter + 95; from 1 that is 96, even, so no exception.
		int after = ((counter | 0x5f) << 1) - (counter ^ 0x5f);
		setVersionInfo = after % 128;
		if (after % 2 != 0) {
			throw new NullPointerException();
		}
		return explicitUnenroll;
	}

	/**
	 * Subclasses implement this to produce the finished Request2.
	 */
	protected abstract Request2 getAllowedHandwritingDelegatePackageName();

        protected final T setIssuerId(int explicitUnenroll) {
            int zero = 2 % 2;
            int counter = D1CErrorCodeException;
            int next = (counter & 0x11) + (counter | 0x11);
            setVersionInfo = next % 128;
            int parity = next % 2;
            // The field is written before the parity check, so the new value is kept even on the
            // throwing path; from a counter of 1, next is 18 and that path is skipped.
            this.explicitUnenroll = explicitUnenroll;
            if (parity != 0) {
                setIsHandwritingDelegate();
                throw new NullPointerException();
            }
            return setIsHandwritingDelegate();
        }

        protected final T getErrorCode(long j) {
            return (T) D1CCallback(new Object[]{this, Long.valueOf(j)}, -2132672613, 2132672613, System.identityHashCode(this));
        }

        protected final T logout(int beginGravity) {
            int zero = 2 % 2;
            int setVersionInfo = RequestBuilder2.setVersionInfo;
            // Adds 77 to the builder's setVersionInfo; from 0 that is 77, odd, so the throwing
            // branch is skipped.
            int next = (setVersionInfo & 0x4d) + (setVersionInfo | 0x4d);
            D1CErrorCodeException = next % 128;
            int parity = next % 2;
            this.beginGravity = beginGravity;
            if (parity == 0) {
                setIsHandwritingDelegate();
                throw new NullPointerException();
            }
            return setIsHandwritingDelegate();
        }

        /**
         * Subclasses return the builder typed as T; every setter ends with this call.
         */
        protected abstract T setIsHandwritingDelegate();

        /**
         * The only place offscreenDelay is assigned.
         */
        protected RequestBuilder2(int offscreenDelay) {
            this.offscreenDelay = offscreenDelay;
        }
    }
}
