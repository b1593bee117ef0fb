package com.welrotec.idp.mobile.qr.emv;

/**
 * The value of an optional data object of an EMV QR code, or none.
 */
public final class OptionalDO<T> {

	private static final OptionalDO<?> EMPTY = new OptionalDO<>(null);

	private final T value;

	private OptionalDO(T value) {
		this.value = value;
	}

	@SuppressWarnings("unchecked")
	public static <T> OptionalDO<T> empty() {
		return (OptionalDO<T>) EMPTY;
	}

	public static <T> OptionalDO<T> ofNullable(T value) {
		return value == null ? OptionalDO.<T>empty() : new OptionalDO<>(value);
	}

}
