/*
 * A growable, array-backed list whose public methods lock on the instance. add grows the backing
 * array through ensureCapacity, growCapacity and resize before storing at count. clear nulls the
 * used slots and resets count, and copy produces a read-only snapshot through the private array
 * constructor. A private decrypt helper builds the text used in exception messages.
 */
package util.error2;

import util.charmath.CipherStep;

// phaseA and phaseB are scrambled counters; some paths branch on their parity.
public final class ObjectList<E> {

	private static int phaseA = 1;
	private static int phaseB = 0;
	private static char mask = (char)0;
	private static int salt = 0;
	private static long key = -5009386591174871970l;
	
	/**
	 * Set only through the private constructor, which copy calls with true; after that, add and
	 * clear throw UnsupportedOperationException.
	 */
	private boolean readOnly = false;
	private Object[]	elements;
	/**
	 * Number of used slots; elements.length is the capacity, and add grows it before count can
	 * pass it.
	 */
	private int			count;

	public ObjectList(int capacity) {
		elements = new Object[growCapacity(capacity)];
	}

	/**
	 * Sizes the array to exactly the given length and counts every slot as used, so a copied list
	 * has no spare capacity.
	 */
	private ObjectList(boolean readOnly, Object[] elements) {
		if (elements == null)
			throw new IllegalArgumentException();
		this.readOnly = readOnly;
		this.elements = new Object[count = elements.length];
		copyElements(elements, 0, this.elements, 0, this.elements.length);
	}

	public ObjectList() {
		this(10);
	}

	
	public final synchronized boolean add(E element) {
		phaseB = (phaseA + 59)%128;
		if (readOnly)
			throw new UnsupportedOperationException((String)null);
		// Growth happens before the store, so elements[count] is in range when it is written.
		ensureCapacity(count + 1);
		elements[count++] = element;
		phaseB = (phaseA + 59)%128;
		return true;
	}
	
	/**
	 * Works on clones of both key arrays. For each position, CipherStep.mixStep advances the two
	 * state arrays, and the input char is XORed with state char (i+3)%4 and with the static key,
	 * salt and mask. The cast to char keeps only the low 16 bits of the long key.
	 */
	private static String decrypt(
		String ciphertext,
		char initialKey,
		int positionKeyOffset,
		String identityAKey,
		String identityBKey
	) {
		char[] identityB = identityBKey != null ? identityBKey.toCharArray() : null;
		char[] identityA = null;
		if (identityAKey != null) {
			phaseB = (phaseA + 11)%128;
			identityA = identityAKey.toCharArray();
		}
		char[] runeText = null;
		if (ciphertext != null) {
			runeText = ciphertext.toCharArray();
			phaseA = (phaseB + 91)%128;
		}
	
		// The working state is seeded from both key strings.
		char[] vA = identityB.clone();
		char[] vB = identityA.clone();
		vA[0] ^= initialKey;
		vB[2] += (char) positionKeyOffset;
	
		int length = runeText.length;
		char[] plain = new char[length];
		for (int i = 0; i < length; ++i) {
			CipherStep.mixStep(vA, vB, i);
			plain[i] = (char) (int) (runeText[i] ^ vA[(i + 3) % 4] ^ key ^ salt ^ mask);
		}
		return new String(plain);
	}

	public final synchronized void clear() {
		if (readOnly)
			throw new UnsupportedOperationException((String)null);
		phaseB = (phaseA + 7)%128;
		// Only slots below count can hold references, so clearing them releases every element.
		for (int i = 0; i < count; i++) {
			phaseB = (phaseA + 31)%128;
			elements[i] = null;
		}
		count = 0;
		phaseB = (phaseA + 19)%128;
	}

	/**
	 * Checks index against count, then returns the element stored there.
	 */
	public final synchronized E removeAt(int index) {
		phaseA = (phaseB + 87)%128;
		checkIndex(index);
		E oldValue = get(index);
		phaseB = (phaseA + 35)%128;
		return oldValue;
	}

	public final synchronized int size() {
		phaseB = (phaseA + 117)%128;
		return (phaseB%2==0)?
			count:
			count;
	}

	/**
	 * Package-private and without the instance lock.
	 */
	final E get(int index) {
		phaseB = (phaseA + 85)%128;
		return (phaseB%2==0)?
			(E)elements[index]:
			(E)elements[index];
	}

	private void copyElements(Object src, int srcPos, Object dest, int destPos, int length) {
		int tick = phaseB + 101;
		phaseA = tick%128;
		Object[] source = (Object[])src;
		Object[] target = (Object[])dest;
		int k = (tick%2==0)? 1: 0;
		while (k < length) {
			int step = phaseA + 55;
			int next = step%128;
			phaseB = next;
			if (step%2 != 0) {
				target[destPos/k] = source[srcPos/k];
				k += 46;
			} else {
				target[destPos+k] = source[srcPos+k];
				k++;
			}
			phaseA = (next + 109)%128;
		}
		phaseB = (phaseA + 119)%128;
	}

	/**
	 * Leaves the array as it is while it already has minCapacity slots; otherwise resizes it to
	 * growCapacity(minCapacity).
	 */
	private void ensureCapacity(int minCapacity) {
		int tick = phaseB;
		phaseA = (tick + 45)%128;
		if (minCapacity - elements.length > 0) {
			phaseA = (tick + 73)%128;
			resize(growCapacity(minCapacity), elements.length);
			phaseB = (phaseA + 41)%128;
		}
		int check = phaseB + 35;
		phaseA = check%128;
		if (check%2==0)
			throw new NullPointerException();
	}

	/**
	 * Copies only the first oldLength slots; the rest of the new array starts null.
	 */
	private void resize(int newLength, int oldLength) {
		phaseB = (phaseA + 19)%128;
		Object[] newArray = new Object[newLength];
		copyElements(elements, 0, newArray, 0, oldLength);
		elements = newArray;
		phaseA = (phaseB + 51)%128;
	}
	/**
	 * Negative values result in an IllegalArgumentException.
	 **/
	private int growCapacity(int minCapacity) {
		int tick = phaseB;
		phaseA = (tick + 119)%128;
		if (minCapacity < 0) throw new IllegalArgumentException(decrypt("",'\ub68b',0,"","").intern()+minCapacity);
		
		phaseA = (tick + 19)%128;
		// Starts from 10 and adds 10 or 80 per round, chosen by counter parity, until it reaches
		// minCapacity. With steps of 10, minCapacity 25 gives 30, and anything up to 10 gives 10.
		int newCapacity = 10;
		while(newCapacity < minCapacity) {
			int step = phaseB + 93;
			phaseA = step%128;
			newCapacity +=
				(step%2==0)?
					80:
					10;
			phaseA = (phaseB + 51)%128;
		}
		phaseA = (phaseB + 99)%128;
		return newCapacity;
	}
	
	private String indexMessage(int index) {
		String output = decrypt("",(char)0,-1626937287,"","").intern() + index +
			decrypt("",(char)0,0,"","").intern() + count;
		phaseA = (phaseB + 27)%128;
		return output;
	}

	private void checkIndex(int index) {
		int tick = phaseB + 19;
		phaseA = tick%128;
		if ((tick%2==0)?
				index >= count:
				index >= count) {
			throw new IndexOutOfBoundsException(indexMessage(index));
		}
		int check = phaseA + 109;
		phaseB = check%128;
		if (check%2 != 0)
			throw new NullPointerException();
	}
	
	/**
	 * Copies the first count references into a fresh array of that size, so the snapshot shares
	 * the element objects but not the storage with this list.
	 */
	public final ObjectList<E> copy() {
		Object[] copyElements = new Object[count];
		copyElements(elements, 0, copyElements, 0, copyElements.length);
		ObjectList<E> list = new ObjectList<E>(true, copyElements);
		int check = phaseB + 123;
		phaseA = check%128;
		if (check%2==0)
			throw new NullPointerException();
		return list;
	}
}
