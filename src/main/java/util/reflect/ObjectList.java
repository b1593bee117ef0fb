/*
 * A growable list backed by an Object array, with every public method synchronized on the
 * instance. Capacity grows in steps of 10 through ensureCapacity, calculateCapacity and grow, and
 * the arraycopy helper copies element by element.
 */
package util.reflect;

public class ObjectList<E> {

	private int size;
	private Object[] elements;
	
	public ObjectList() {
		this(10);
	}

	public ObjectList(int initialCapacity) {
		elements= new Object[calculateCapacity(initialCapacity)];
	}

	public synchronized boolean add(E e) {
		ensureCapacity(size + 1);
	    elements[size++] = e;
	    return true;
	}

	public synchronized void clear() {
	    for (int i = 0; i < size; i++) {
	    	elements[i]= null;
	    }
	    size = 0;
	}

	public synchronized E get(int index) {
		checkIndex(index);
		return at(index);
	}

	public synchronized int indexOf(Object o) {
		int i= 0;
		if (o == null) {
			for (; i<size; i++) {
				if (elements[i] == null) {
					return i;
				}
			}
		}
		else {
			for (; i<size; i++) {
				if (o.equals(elements[i])) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Shifts the tail left by one and nulls the freed last slot so no stale reference stays; e.g.
	 * removing index 1 from a size of 4 moves 2 elements.
	 */
	public synchronized E remove(int index) {
		checkIndex(index);
		E oldValue= at(index);
		int numMoved= size - index - 1;
	    if (numMoved > 0) {
	    	arraycopy(elements, index+1, elements, index, numMoved);
	    }
	    elements[--size]= null;
	    return oldValue;
	}

	public synchronized int size() {
		return size;
	}

	public synchronized boolean isEmpty() {
		return size==0;
	}
	
	/**
	 * Unchecked and unsynchronized; callers check the index first.
	 */
	@SuppressWarnings("unchecked")
	E at(int index) {
		return (E)elements[index];
	}

	public synchronized E[] toArray(E[] a) {
		if(a == null) {
			return null;
		}
		// The array must match size exactly, e.g. size 3 with new E[0] throws; a null array
		// returns null.
		if(a.length != size) {
			throw new IllegalArgumentException();
		}
		arraycopy(elements, 0, a, 0, a.length);
		return a;
	}
	
	/*
	 * Util
	 */
	
	private void arraycopy(Object src, int srcPos, Object dest, int destPos, int length) {
		Object[] a= (Object[])src, b= (Object[])dest;
		for(int i=0; i<length; i++) {
			b[destPos+i]= a[srcPos+i];
		}
	}
	
	private void ensureCapacity(int cap) {
		if (cap - elements.length > 0) {
			grow(calculateCapacity(cap), elements.length);
		}
	}

	private void grow(int newCapacity, int preserve) {
		Object[] a= new Object[newCapacity];
		arraycopy(elements, 0, a, 0, preserve);
		elements = a;
	}
	
	// rounds up to the next multiple of 10 (at least 10)
	private int calculateCapacity(int cap) {
		// Examples: 0 gives 10, 11 gives 20, 20 gives 20.
		if(cap < 0) {
			throw new IllegalArgumentException("Illegal Capacity: "+cap);
		}
		int wat= 10;
		while(wat < cap) {
			wat+= 10;
		}
		return wat;
	}
	
	private String outOfBoundsMessage(int index) {
	    return "Index: "+index+", Size: "+size;
	}
	
	private void checkIndex(int index) {
	    // Only the upper bound is checked; a negative index reaches the array access, which throws
	    // ArrayIndexOutOfBoundsException.
	    if (index >= size) {
	    	throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
	    }
	}
}
