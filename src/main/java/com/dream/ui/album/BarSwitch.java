/*
 * Callback the album pager invokes when a photo is tapped.
 */
package com.dream.ui.album;

public interface BarSwitch {
	void switchOperateBlock();
}
