/*
 * Holds a set of String fields, one CardScheme and two String arrays behind get/set pairs. Each
 * accessor also recomputes the two static counters from each other, using bit arithmetic that
 * reduces to adding a constant, and stores the results mod 128. Many accessors then throw
 * NullPointerException or ArithmeticException when one of those results has the wrong parity.
 * Because the counters are static, whether a call returns or throws depends on the accessor calls
 * made earlier on every Card, not on this instance or its fields. Every setter that throws has
 * already assigned its field by then.
 */
package com.galtador.tpcsdk.model;

public class Card {
	private String id;
	private String last4FPAN;
	private String last4DPAN;
	private CardScheme cardScheme;
	private String type;
	private String state;
	private String userAccount;
	private String primaryScheme;
	private String auxiliaryScheme;
	private String issuerName;
	private String prefix;
	private String suffix;
	private String psn;
	private String expiryDate;
	private String cardholderName;
	private String registrationCode;
	private String tncUrl;
	private String imageUrl;
	private String bankCode;
	private String app2AppPayLoad;
	private String[] tokenUniqueReferences;
	private String[] panUniqueReferences;
	// Shared counters advanced by every accessor; odd or even results can make an accessor throw.
	private static  int rollingIndex = 1;
	/**
	 * Starts at 0 by default. With rollingIndex at 1 and every update adding a positive constant
	 * before % 128, both counters stay within 0..127.
	 */
	private static int rollingCounter;

	public Card() {
		super();
	}

	public String getLast4FPAN() {

		int unused = 2 % 2;
		int counter = rollingCounter;
		// (c ^ 0x39) plus ((c & 0x39) << 1) adds 0x39, and the ~ term cancels the trailing -1, so
		// step is rollingCounter + 57. From the initial counter 0 it is 57.
		int step = (counter & ~0x39 | ~counter & 0x39) - ~-(-((counter & 0x39) << 1)) - 1;
		int next = step % 128;
		rollingIndex = next;
		int parity = step % 2;
		String value = last4FPAN;
		// ((next | 0x58) << 1) - (next ^ 0x58) is next + 88, and -2 - ~x is x - 1, so after = next
		// + 87. From 57 that gives 144, stored as 16, which is even, so the value is returned.
		int after = -2 - ~(((next | 0x58) << 1) - (next ^ 0x58));
		rollingCounter = after % 128;
		if (after % 2 != 0)
		{
			throw new NullPointerException();
		}
		return value;

	}

	public void setLast4FPAN(String last4FPAN) {

		int unused = 2 % 2;
		int index = rollingIndex;
		// (index & 9) + (index | 9) equals index + 9, so the initial index 1 stores 10 in
		// rollingCounter.
		int step = (index & 9) + (index | 9);
		int next = step % 128;
		rollingCounter = next;
		int parity = step % 2;
		this.last4FPAN = last4FPAN;
		// after is next + 13, so from 10 it is 23, which is odd and does not throw. An even result
		// throws after the field has been assigned.
		int after = (next & 0xd) + (next | 0xd);
		rollingIndex = after % 128;
		if (after % 2 == 0)
		{
			throw new NullPointerException();
		}

	}

	public String getLast4DPAN() {

		int unused = 2 % 2;
		int counter = rollingCounter;
		// Uses 2(c | k) - (c ^ k) = c + k, so step is rollingCounter + 93.
		int shifted = (counter ^ 0x5d | counter & 0x5d) << 1;
		int negated = -(~counter & 0x5d | counter & ~0x5d);
		int step = (shifted & negated) + (negated | shifted);
		rollingIndex = step % 128;
		// Throws before the field is read and without touching rollingCounter, so only
		// rollingIndex has moved.
		if (step % 2 == 0)
		{
			throw new NullPointerException();
		}
		return last4DPAN;

	}

	public void setLast4DPAN(String last4DPAN) {

		int unused = 2 % 2;
		// Two plain additions: rollingCounter becomes index + 65 and rollingIndex becomes next +
		// 59, both mod 128. This setter has no throwing branch.
		int step = rollingIndex + 65;
		int next = step % 128;
		rollingCounter = next;
		int parity = step % 2;
		this.last4DPAN = last4DPAN;
		int after = (next & 0x3b) + (next | 0x3b);
		rollingIndex = after % 128;
		int afterParity = after % 2;

	}

	public String getApp2AppPayLoad() {

		int unused = 2 % 2;
		int index = rollingIndex;
		int mixed = index & ~0xf | ~index & 0xf;
		int carry = -(-((index & 0xf) << 1));
		// mixed plus carry is index + 15. That rollingCounter value is replaced by the later
		// write, which works from index and not from step.
		int step = (mixed ^ carry) + ((mixed & carry) << 1);
		rollingCounter = step % 128;
		int parity = step % 2;
		String value = app2AppPayLoad;
		// after is index + 47. An odd sum throws ArithmeticException after the field was read but
		// before it is returned.
		int after = (index & ~0x2f | ~index & 0x2f) + ((index & 0x2f) << 1);
		rollingCounter = after % 128;
		if (after % 2 != 0)
		{
			throw new ArithmeticException();
		}
		return value;

	}

	public void setApp2AppPayLoad(String app2AppPayLoad) {

		int unused = 2 % 2;
		int counter = rollingCounter;
		int common = counter & 0x1f;
		// The xor part plus common << 1 gives rollingCounter + 31 for rollingIndex. rollingCounter
		// then becomes next + 69.
		int step = ((counter | 0x1f) & ~common) + (common << 1);
		int next = step % 128;
		rollingIndex = next;
		int parity = step % 2;
		this.app2AppPayLoad = app2AppPayLoad;
		int after = (next & 0x45) + (next | 0x45);
		rollingCounter = after % 128;
		int afterParity = after % 2;

	}

	public String getIssuerName() {

		int unused = 2 % 2;
		int index = rollingIndex;
		int shifted = (index ^ 0xf | index & 0xf) << 1;
		int negated = -(~index & 0xf | index & ~0xf);
		// shifted plus negated reduces to rollingIndex + 15. An odd result throws
		// ArithmeticException and leaves rollingIndex unchanged.
		int step = (shifted ^ negated) + ((negated & shifted) << 1);
		rollingCounter = step % 128;
		if (step % 2 != 0)
		{
			throw new ArithmeticException();
		}
		return issuerName;

	}

	public void setIssuerName(String issuerName) {

		int unused = 2 % 2;
		int counter = rollingCounter;
		int common = counter & 3;
		int combined = counter ^ 3 | common;
		// (c & 3) + (c | 3) is rollingCounter + 3. An even sum throws after issuerName has been
		// set, so the new value stays stored.
		int step = (common ^ combined) + ((combined & common) << 1);
		rollingIndex = step % 128;
		int parity = step % 2;
		this.issuerName = issuerName;
		if (parity == 0)
		{
			throw new ArithmeticException();
		}

	}

	public CardScheme getCardScheme() {

		int unused = 2 % 2;
		int index = rollingIndex;
		// Reduces to rollingIndex + 51, and rollingIndex then becomes next + 89. This getter has
		// no throwing branch.
		int step = ((index ^ 0x33 | index & 0x33) << 1) - ~-(~index & 0x33 | index & ~0x33) - 1;
		int next = step % 128;
		rollingCounter = next;
		int parity = step % 2;
		CardScheme value = cardScheme;
		int after = ((next | 0x59) << 1) - (next ^ 0x59);
		rollingIndex = after % 128;
		int afterParity = after % 2;
		return value;

	}

	public void setCardScheme(CardScheme cardScheme) {

		int unused = 2 % 2;
		int counter = rollingCounter;
		// Reduces to rollingCounter + 37 for rollingIndex, and rollingCounter becomes that value +
		// 19. Nothing throws.
		int step = ((counter ^ 0x25 | counter & 0x25) << 1) - ~-(~counter & 0x25 | counter & ~0x25) - 1;
		int next = rollingIndex = step % 128;
		int parity = step % 2;
		this.cardScheme = cardScheme;
		int after = next + 19;
		rollingCounter = after % 128;
		int afterParity = after % 2;

	}

	public String getId() {

		int unused = 2 % 2;
		int counter = rollingCounter;
		// -2 - ~x is x - 1 and the inner part is counter + 14, so step is counter + 13. From
		// counter 0, rollingIndex becomes 13.
		int step = -2 - ~(((counter | 0xe) << 1) - (counter ^ 0xe));
		int next = step % 128;
		rollingIndex = next;
		int parity = step % 2;
		String value = id;
		// after = next + 13. From 13 it is 26, which is even, so id is returned. Odd sums throw
		// NullPointerException.
		int after = (next & 0xd) + (next | 0xd);
		rollingCounter = after % 128;
		if (after % 2 != 0)
		{
			throw new NullPointerException();
		}
		return value;

	}

	public void setId(String id) {

		int unused = 2 % 2;
		int index = rollingIndex;
		int common = index & 0x15;
		int combined = -(-(index ^ 0x15 | common));
		// common + (index | 0x15) is index + 21. That rollingCounter value is overwritten below by
		// index + 25, which alone decides the throw.
		int step = (common & combined) + (common | combined);
		rollingCounter = step % 128;
		int parity = step % 2;
		this.id = id;
		int after = (index ^ 0x1a) + ((index & 0x1a) << 1) - 1;
		rollingCounter = after % 128;
		if (after % 2 != 0)
		{
			throw new NullPointerException();
		}

	}

	public String getState() {

		int unused = 2 % 2;
		int index = rollingIndex;
		int common = index & 0x19;
		int combined = -(-(index | 0x19));
		// Reduces to rollingIndex + 25, stored in rollingCounter. after is next + 35, and an even
		// after throws.
		int step = (common ^ combined) + ((combined & common) << 1);
		int next = step % 128;
		rollingCounter = next;
		int parity = step % 2;
		String value = state;
		int shifted = (next | 0x23) << 1;
		int negated = -(~next & 0x23 | next & ~0x23);
		int after = (shifted ^ negated) + ((negated & shifted) << 1);
		rollingIndex = after % 128;
		if (after % 2 == 0)
		{
			throw new NullPointerException();
		}
		return value;

	}

	public void setState(String state) {

		int unused = 2 % 2;
		// rollingIndex becomes counter + 51 mod 128. An even sum throws after the field is
		// assigned and before rollingCounter is updated.
		int step = rollingCounter + 51;
		int next = step % 128;
		rollingIndex = next;
		int parity = step % 2;
		this.state = state;
		if (parity == 0)
		{
			throw new NullPointerException();
		}
		// after is next + 105 and is copied to rollingCounter. An odd value throws.
		int after = (next ^ 0x69) + ((next & 0x69) << 1);
		rollingCounter = after % 128;
		if (after % 2 != 0)
		{
			throw new NullPointerException();
		}

	}

	public String getType() {

		int unused = 2 % 2;
		int index = rollingIndex;
		int diff = index ^ 0x65;
		int carry = (index & 0x65) << 1;
		// ((a | b) << 1) - (a ^ b) is a + b, so step is diff + carry = index + 101. rollingIndex
		// then becomes next + 77, and nothing throws.
		int step = ((diff | carry) << 1) - (carry ^ diff);
		int next = step % 128;
		rollingCounter = next;
		int parity = step % 2;
		String value = type;
		int shifted = (next ^ 0x4d | next & 0x4d) << 1;
		int negated = -(~next & 0x4d | next & ~0x4d);
		int after = (shifted ^ negated) + ((negated & shifted) << 1);
		rollingIndex = after % 128;
		int afterParity = after % 2;
		return value;

	}

	public void setType(String type) {

		int unused = 2 % 2;
		int counter = rollingCounter;
		// Reduces to counter + 105 for rollingIndex. rollingIndex is then replaced by counter +
		// 47, computed from the same saved counter, and an even value throws ArithmeticException.
		int step = ((counter | 0x69) << 1) - ~-(counter & ~0x69 | ~counter & 0x69) - 1;
		rollingIndex = step % 128;
		int parity = step % 2;
		this.type = type;
		int mixed = counter & ~0x2f | ~counter & 0x2f;
		int carry = -(-((counter & 0x2f) << 1));
		int after = (mixed ^ carry) + ((mixed & carry) << 1);
		rollingIndex = after % 128;
		if (after % 2 == 0)
		{
			throw new ArithmeticException();
		}

	}

	public String getPrimaryScheme() {

		int unused = 2 % 2;
		int sum = rollingCounter + 92;
		// ~sum + (sum << 1) equals sum - 1, so step is counter + 91.
		int step = ~sum + (sum << 1);
		int next = step % 128;
		rollingIndex = next;
		int parity = step % 2;
		String value = primaryScheme;
		// (n & 0x6c) + (n | 0x6c) - 1 is next + 107. For next 0 that is 107, which is odd and
		// throws.
		int after = (next & 0x6c) + (next | 0x6c) - 1;
		rollingCounter = after % 128;
		if (after % 2 != 0)
		{
			throw new NullPointerException();
		}
		return value;

	}

	public void setPrimaryScheme(String primaryScheme) {

		int unused = 2 % 2;
		int counter = rollingCounter;
		int shifted = (counter ^ 0x33 | counter & 0x33) << 1;
		int negated = -(counter & ~0x33 | ~counter & 0x33);
		// Reduces to counter + 51, then rollingIndex is replaced by counter + 89. No branch
		// throws.
		int step = (shifted ^ negated) + ((shifted & negated) << 1);
		rollingIndex = step % 128;
		int parity = step % 2;
		this.primaryScheme = primaryScheme;
		int common = counter & 0x59;
		int after = ((counter | 0x59) & ~common) + (common << 1);
		rollingIndex = after % 128;
		int afterParity = after % 2;

	}

	public String getAuxiliaryScheme() {

		int unused = 2 % 2;
		int counter = rollingCounter;
		int common = counter & 0x7b;
		int combined = -(-(counter ^ 0x7b | common));
		// common + combined is counter + 123. An even step throws before auxiliaryScheme is read.
		int step = (common ^ combined) + ((combined & common) << 1);
		int next = step % 128;
		rollingIndex = next;
		if (step % 2 == 0)
		{
			throw new NullPointerException();
		}

		String value = auxiliaryScheme;
		int diff = next ^ 0x73;
		int shifted = (next & 0x73 | diff) << 1;
		int negated = -diff;
		// shifted + negated is next + 115, which becomes rollingCounter.
		int after = (shifted & negated) + (shifted | negated);
		rollingCounter = after % 128;
		int afterParity = after % 2;
		return value;

	}

	public void setAuxiliaryScheme(String auxiliaryScheme) {

		int unused = 2 % 2;
		int counter = rollingCounter;
		int sum = (counter ^ 0x34) + ((counter & 0x34) << 1);
		// sum is counter + 52, and ~sum + (sum << 1) takes one away, giving counter + 51.
		int step = ~sum + (sum << 1);
		rollingIndex = step % 128;
		int parity = step % 2;
		this.auxiliaryScheme = auxiliaryScheme;
		if (parity == 0)
		{
			throw new NullPointerException();
		}
		// Uses the counter saved at entry, so rollingIndex becomes that value + 43 whatever step
		// was.
		counter += 43;
		rollingIndex = counter % 128;
		int afterParity = counter % 2;

	}

	public String getUserAccount() {

		int unused = 2 % 2;
		int counter = rollingCounter;
		// Gives counter + 17, which rollingIndex holds only until it is replaced by counter + 39
		// below. This getter never throws.
		int step = -2 - ~(((counter | 0x12) << 1) - (counter ^ 0x12));
		rollingIndex = step % 128;
		int parity = step % 2;
		String value = userAccount;
		int common = counter & 0x27;
		int combined = -(-(counter ^ 0x27 | common));
		int after = (common ^ combined) + ((combined & common) << 1);
		rollingIndex = after % 128;
		int afterParity = after % 2;
		return value;

	}

	public void setUserAccount(String userAccount) {

		int unused = 2 % 2;
		int counter = rollingCounter;
		int shifted = (counter ^ 0x71 | counter & 0x71) << 1;
		int negated = -(~counter & 0x71 | counter & ~0x71);
		// (s & n) + (n | s) is s + n, which reduces to counter + 113.
		int step = (shifted & negated) + (negated | shifted);
		int next = step % 128;
		rollingIndex = next;
		int parity = step % 2;
		this.userAccount = userAccount;
		if (parity == 0)
		{
			throw new ArithmeticException();
		}

		// The same pattern gives next + 47 for rollingCounter, reached only when the parity check
		// passed.
		int afterShifted = (next ^ 0x2f | next & 0x2f) << 1;
		int afterNegated = -(~next & 0x2f | next & ~0x2f);
		int after = (afterShifted & afterNegated) + (afterShifted | afterNegated);
		rollingCounter = after % 128;
		int afterParity = after % 2;

	}

	public String getBankCode() {

		int unused = 2 % 2;
		int index = rollingIndex;
		int shifted = (index ^ 0x41 | index & 0x41) << 1;
		int negated = -(~index & 0x41 | index & ~0x41);
		// Reduces to index + 65 for rollingCounter, then rollingIndex becomes next + 73. Nothing
		// throws.
		int step = (shifted & negated) + (negated | shifted);
		int next = step % 128;
		rollingCounter = next;
		int parity = step % 2;
		String value = bankCode;
		int after = (next ^ 0x49) + ((next & 0x49) << 1);
		rollingIndex = after % 128;
		int afterParity = after % 2;
		return value;

	}

	public void setBankCode(String bankCode) {

		int unused = 2 % 2;
		int counter = rollingCounter;
		// (c & 0x44) + (c | 0x44) - 1 is counter + 67. An even sum throws after bankCode is
		// stored.
		int step = (counter & 0x44) + (counter | 0x44) - 1;
		rollingIndex = step % 128;
		int parity = step % 2;
		this.bankCode = bankCode;
		if (parity == 0)
		{
			throw new NullPointerException();
		}

	}

	public String getPrefix() {

		int unused = 2 % 2;
		int counter = rollingCounter;
		int shifted = (counter ^ 9 | counter & 9) << 1;
		int negated = -(counter & ~9 | ~counter & 9);
		// Reduces to counter + 9. An even value throws before the field is read.
		int step = (shifted ^ negated) + ((shifted & negated) << 1);
		rollingIndex = step % 128;
		if (step % 2 == 0)
		{
			throw new NullPointerException();
		}

		String value = prefix;
		// rollingIndex is replaced by counter + 21, computed from the entry value and not from
		// step.
		int after = (counter & 0x15) + (counter | 0x15);
		rollingIndex = after % 128;
		int afterParity = after % 2;
		return value;

	}

	public void setPrefix(String prefix) {

		int unused = 2 % 2;
		int index = rollingIndex;
		// index + 123 goes to rollingCounter. An odd sum throws after prefix is stored and leaves
		// rollingIndex unchanged.
		int step = (index & 0x7b) + (index | 0x7b);
		rollingCounter = step % 128;
		int parity = step % 2;
		this.prefix = prefix;
		if (parity != 0)
		{
			throw new NullPointerException();
		}

	}

	public String getSuffix() {

		int unused = 2 % 2;
		int index = rollingIndex;
		int mixed = index & ~0x19 | ~index & 0x19;
		int carry = (index & 0x19) << 1;
		// mixed + carry is index + 25. An odd sum throws before suffix is read.
		int step = (mixed ^ carry) + ((carry & mixed) << 1);
		rollingCounter = step % 128;
		if (step % 2 != 0)
		{
			throw new NullPointerException();
		}

		String value = suffix;
		return value;

	}

	public void setSuffix(String suffix) {

		int unused = 2 % 2;
		int counter = rollingCounter;
		// Reduces to counter + 55. An even sum throws ArithmeticException after the field is set.
		int step = ((counter | 0x37) << 1) - (counter ^ 0x37);
		rollingIndex = step % 128;
		int parity = step % 2;
		this.suffix = suffix;
		if (parity == 0)
		{
			throw new ArithmeticException();
		}

	}

	public String getPsn() {

		int unused = 2 % 2;
		int counter = rollingCounter;
		int diff = counter ^ 0x63;
		int shifted = (counter & 0x63 | diff) << 1;
		int negated = -diff;
		// Reduces to shifted + negated, that is counter + 99, stored in rollingIndex.
		int step = ((shifted | negated) << 1) - (shifted ^ negated);
		int next = step % 128;
		rollingIndex = next;
		int parity = step % 2;
		String value = psn;
		// The ~ term cancels the trailing -1, leaving (next ^ 0x31) + ((next & 0x31) << 1), which
		// is next + 49. Nothing throws.
		int after = (next & ~0x31 | ~next & 0x31) - ~-(-((next & 0x31) << 1)) - 1;
		rollingCounter = after % 128;
		int afterParity = after % 2;
		return value;

	}

	public void setPsn(String value) {

		int unused = 2 % 2;
		// counter + 103 goes to rollingIndex. An even sum throws after psn is stored.
		int step = rollingCounter + 103;
		rollingIndex = step % 128;
		int parity = step % 2;
		this.psn = value;
		if (parity == 0)
		{
			throw new NullPointerException();
		}

	}

	public String getExpiryDate() {

		int unused = 2 % 2;
		int counter = rollingCounter;
		// Gives counter + 61 for rollingIndex, then rollingCounter becomes that value + 121. This
		// getter never throws.
		int step = ((counter | 0x3d) << 1) - (counter ^ 0x3d);
		int next = rollingIndex = step % 128;
		int parity = step % 2;
		String value = expiryDate;
		int after = next + 121;
		rollingCounter = after % 128;
		int afterParity = after % 2;
		return value;

	}

	public void setExpiryDate(String expiryDate) {

		int unused = 2 % 2;
		int index = rollingIndex;
		// index + 113 sits in rollingCounter only briefly. The throw depends on index + 101,
		// computed below.
		int step = (index ^ 0x72) + ((index & 0x72) << 1) - 1;
		rollingCounter = step % 128;
		int parity = step % 2;
		this.expiryDate = expiryDate;
		int after = ((index | 0x65) << 1) - (index ^ 0x65);
		rollingCounter = after % 128;
		if (after % 2 != 0)
		{
			throw new NullPointerException();
		}

	}

	public String getCardholderName() {

		int unused = 2 % 2;
		int index = rollingIndex;
		int step = (index ^ 0x57) + ((index & 0x57) << 1);
		rollingCounter = step % 128;
		int parity = step % 2;
		String value = cardholderName;
		int common = index & 0xb;
		int combined = -(-(index ^ 0xb | common));
		// common + combined again, so after is index + 11, replacing the index + 87 stored above.
		// An odd sum throws.
		int after = ((common | combined) << 1) - (combined ^ common);
		rollingCounter = after % 128;
		if (after % 2 != 0)
		{
			throw new NullPointerException();
		}
		return value;

	}

	public void setCardholderName(String cardholderName) {

		int unused = 2 % 2;
		// index + 3 goes to rollingCounter. An odd sum throws NullPointerException after
		// cardholderName is set.
		int step = rollingIndex + 3;
		int next = step % 128;
		rollingCounter = next;
		int parity = step % 2;
		this.cardholderName = cardholderName;
		if (parity != 0)
		{
			throw new NullPointerException();
		}

		int common = next & 0xf;
		// 2(n | 0xf) - (n ^ 0xf) is next + 15. An even value throws ArithmeticException.
		int after = ((next ^ 0xf | common) << 1) - (~common & (next | 0xf));
		rollingIndex = after % 128;
		if (after % 2 == 0)
		{
			throw new ArithmeticException();
		}

	}

	public String getRegistrationCode() {

		int unused = 2 % 2;
		int index = rollingIndex;
		int common = index & 0x43;
		int shifted = (index ^ 0x43 | common) << 1;
		int negated = -((index | 0x43) & ~common);
		// Reduces to shifted + negated, which is index + 67.
		int step = ((shifted | negated) << 1) - (negated ^ shifted);
		int next = step % 128;
		rollingCounter = next;
		int parity = step % 2;
		String value = registrationCode;
		// a - ~b - 1 is a + b, so after is next + 17 for rollingIndex. Nothing throws.
		int after = (next & 0x11) - ~(next | 0x11) - 1;
		rollingIndex = after % 128;
		int afterParity = after % 2;
		return value;

	}

	public void setRegistrationCode(String registrationCode) {

		int unused = 2 % 2;
		int index = rollingIndex;
		int diff = index ^ 0x45;
		int shifted = (index & 0x45 | diff) << 1;
		int negated = -diff;
		// Reduces to index + 69, but rollingCounter ends at index + 35 from the next step. Nothing
		// throws.
		int step = (shifted ^ negated) + ((negated & shifted) << 1);
		rollingCounter = step % 128;
		int parity = step % 2;
		this.registrationCode = registrationCode;
		int afterDiff = index ^ 0x23;
		int after = ((index & 0x23 | afterDiff) << 1) - afterDiff;
		rollingCounter = after % 128;
		int afterParity = after % 2;

	}

	public String getTncUrl() {

		int unused = 2 % 2;
		int index = rollingIndex;
		int step = (index ^ 0x57) + ((index & 0x57) << 1);
		rollingCounter = step % 128;
		int parity = step % 2;
		String value = tncUrl;
		int diff = index ^ 0x59;
		int carry = (index & 0x59) << 1;
		// diff + carry is index + 89, which replaces index + 87. This getter never throws.
		int after = (diff & carry) + (carry | diff);
		rollingCounter = after % 128;
		int afterParity = after % 2;
		return value;

	}

	public void setTncUrl(String tncUrl) {

		int unused = 2 % 2;
		int index = rollingIndex;
		int common = index & 0x2f;
		int combined = -(-(index ^ 0x2f | common));
		// Gives index + 47 for rollingCounter, then rollingIndex becomes next + 99. An even value
		// throws after tncUrl is set.
		int step = (common ^ combined) + ((combined & common) << 1);
		int next = step % 128;
		rollingCounter = next;
		int parity = step % 2;
		this.tncUrl = tncUrl;
		int shifted = (next ^ 0x63 | next & 0x63) << 1;
		int negated = -(~next & 0x63 | next & ~0x63);
		int after = (shifted ^ negated) + ((shifted & negated) << 1);
		rollingIndex = after % 128;
		if (after % 2 == 0)
		{
			throw new ArithmeticException();
		}

	}

	public String getImageUrl() {

		int unused = 2 % 2;
		int index = rollingIndex;
		int step = index + 83;
		rollingCounter = step % 128;
		int parity = step % 2;
		String value = imageUrl;
		// Reduces to index + 27, replacing index + 83 in rollingCounter. An odd sum throws
		// ArithmeticException before returning.
		int after = ((index | 0x1b) << 1) - (index ^ 0x1b);
		rollingCounter = after % 128;
		if (after % 2 != 0)
		{
			throw new ArithmeticException();
		}
		return value;

	}

	public void setImageUrl(String imageUrl) {

		int unused = 2 % 2;
		int counter = rollingCounter;
		int common = counter & 0xf;
		int shifted = (counter ^ 0xf | common) << 1;
		int negated = -((counter | 0xf) & ~common);
		// Reduces to counter + 15 for rollingIndex, then rollingCounter becomes next + 3. Nothing
		// throws.
		int step = ((shifted | negated) << 1) - (negated ^ shifted);
		int next = step % 128;
		rollingIndex = next;
		int parity = step % 2;
		this.imageUrl = imageUrl;
		int afterCommon = next & 3;
		int after = ((next | 3) & ~afterCommon) + (afterCommon << 1);
		rollingCounter = after % 128;
		int afterParity = after % 2;

	}

	public String[] getTokenUniqueReferences() {

		int unused = 2 % 2;
		int index = rollingIndex;
		int common = index & 0x69;
		int exclusive = (index | 0x69) & ~common;
		int carry = -(-(common << 1));
		// Reduces to index + 105, then rollingIndex becomes next + 83. The array reference is
		// returned as stored.
		int step = (exclusive ^ carry) + ((exclusive & carry) << 1);
		int next = step % 128;
		rollingCounter = next;
		int parity = step % 2;
		String[] value = tokenUniqueReferences;
		int shifted = (next ^ 0x53 | next & 0x53) << 1;
		int negated = -(~next & 0x53 | next & ~0x53);
		int after = (shifted & negated) + (negated | shifted);
		rollingIndex = after % 128;
		int afterParity = after % 2;
		return value;

	}

	public void setTokenUniqueReferences(String[] tokenUniqueReferences) {

		int unused = 2 % 2;
		int counter = rollingCounter;
		int diff = counter ^ 0x39;
		int shifted = (counter & 0x39 | diff) << 1;
		int negated = -diff;
		// Reduces to counter + 57. An even sum throws after the array reference has been stored.
		int step = (shifted ^ negated) + ((shifted & negated) << 1);
		int next = step % 128;
		rollingIndex = next;
		int parity = step % 2;
		// Keeps the caller's array itself, so later changes to its elements show through
		// getTokenUniqueReferences.
		this.tokenUniqueReferences = tokenUniqueReferences;
		if (parity == 0)
		{
			throw new ArithmeticException();
		}
		int combined = next | 0x71;
		// Reduces to 2(next | 0x71) - (next ^ 0x71), which is next + 113.
		int after = (combined << 1) - ~-(combined & ~(next & 0x71)) - 1;
		rollingCounter = after % 128;
		int afterParity = after % 2;

	}

	public String[] getPanUniqueReferences() {

		int unused = 2 % 2;
		int counter = rollingCounter;
		int shifted = (counter ^ 0x53 | counter & 0x53) << 1;
		int negated = -(~counter & 0x53 | counter & ~0x53);
		// Reduces to counter + 83. An even sum throws before the array is read.
		int step = (shifted & negated) + (negated | shifted);
		int next = step % 128;
		rollingIndex = next;
		if (step % 2 == 0)
		{
			throw new NullPointerException();
		}

		String[] value = panUniqueReferences;
		// rollingCounter becomes next + 121 mod 128, and an odd sum throws.
		next += 121;
		rollingCounter = next % 128;
		if (next % 2 != 0)
		{
			throw new NullPointerException();
		}
		return value;

	}

	public void setPanUniqueReferences(String[] panUniqueReferences) {

		int unused = 2 % 2;
		int index = rollingIndex;
		int diff = index ^ 0x2f;
		int carry = (index & 0x2f) << 1;
		// (d & c) + (d | c) is index + 47. An odd sum throws after the array is stored.
		int step = (diff & carry) + (diff | carry);
		rollingCounter = step % 128;
		int parity = step % 2;
		this.panUniqueReferences = panUniqueReferences;
		if (parity != 0)
		{
			throw new NullPointerException();
		}

		// rollingCounter then becomes index + 83, computed from the entry value.
		int after = ((index | 0x53) << 1) - (index ^ 0x53);
		rollingCounter = after % 128;
		int afterParity = after % 2;

	}
}
