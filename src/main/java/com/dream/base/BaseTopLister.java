/*
 * Callback that BaseTopFragment invokes while its header is still partly visible.
 */
package com.dream.base;

public interface BaseTopLister {
	// 改变状态
	public void SetStateChange();
}
