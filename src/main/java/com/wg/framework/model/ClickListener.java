/*
 * Receives clicked items of type T and a request to clear views.
 */
package com.wg.framework.model;

public interface ClickListener<T> {
	void handleClickListener(T o);

	void clearView();
}
