/*
 * Declares a single callback, onViewChange, taking one int argument.
 */
package com.sylario.app.huhu.tools;

public interface OnViewChangeListener {
	public  void onViewChange(int view);
}
