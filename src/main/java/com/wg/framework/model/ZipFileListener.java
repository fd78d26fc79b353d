/*
 * Listener interface whose two callbacks each receive a single boolean result.
 */
package com.wg.framework.model;

public interface ZipFileListener {
	void onZipped(boolean isZipped);

	void onUnzipped(boolean isUnZipped);
}
