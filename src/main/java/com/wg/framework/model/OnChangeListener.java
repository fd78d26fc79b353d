/*
 * Receives changed items of type T, plus a request to clear views.
 */
package com.wg.framework.model;

public interface OnChangeListener<T> {
	void onChange(T o);

	void clearView();
}
