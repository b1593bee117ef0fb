/*
 * Wraps an ObjectList and makes every method synchronized on the SecureList instance, so single
 * calls from several threads do not interleave. A walk by index over several calls still needs the
 * caller to lock the instance.
 */
package com.welrotec.idp.mobile.core.util;

import java.util.List;

import util.reflect.ObjectList;

/**
 * Synchronized list of objects.
 * @param <T> the element type
 *
 * @see ObjectList
 */
public final class SecureList<T> {
	private final ObjectList<T> items = new ObjectList<T>();

	public SecureList() {
	}

	/**
	 * A null list gives an empty SecureList. The elements are copied one by one, so later changes
	 * to the given list do not show here.
	 */
	public SecureList(List<T> items) {
		if (items != null) {
			for (T item : items) {
				this.items.add(item);
			}
		}
	}

	public synchronized void add(T item) {
		items.add(item);
	}

	/**
	 * A null or empty argument adds nothing. Otherwise the elements are read by index through the
	 * other list's own synchronized size and get.
	 */
	public synchronized void addAll(SecureList<T> items) {
		if(items != null && items.size() != 0) {
			for (int i = 0; i < items.size(); i++) {
				this.items.add(items.get(i));
			}
		}
	}

	public synchronized void clear() {
		items.clear();
	}

	public synchronized T get(int index) {
		return items.get(index);
	}

	public synchronized int indexOf(T item) {
		return items.indexOf(item);
	}

	public synchronized int size() {
		return items.size();
	}

	public synchronized T remove(int index) {
		return items.remove(index);
	}

	public synchronized boolean isEmpty() {
		return items.isEmpty();
	}

	public synchronized T[] toArray(T[] a) {
		return items.toArray(a);
	}

}
