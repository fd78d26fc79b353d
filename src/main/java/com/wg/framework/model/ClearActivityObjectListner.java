/*
 * Single-method callback asking the implementer to clear its view.
 */
package com.wg.framework.model;

public interface ClearActivityObjectListner {

	void clearView();

}
