package com.elbevik.fnafsongs12345;

/**
 * A click on a list row, handed to MainActivity.actionItemClicked to run.
 */
public interface ActionClickItem {
	/**
	 * MainActivity.actionItemClicked calls this directly, with nothing around it.
	 */
	void runClick();
}
