/*
 * Lets OnChangeListener<T> instances register and unregister for change notifications.
 */
package com.wg.framework.model;

public interface EasyObservable<T> {

	void addListener(OnChangeListener<T> listener);

	void removeListener(OnChangeListener<T> listener);
}
