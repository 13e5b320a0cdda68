/*
 * Passes the tree list and swipe callback straight to SwipeListViewTouchListener and adds no
 * behavior.
 */
package com.telvelia.view;

/**
 * The swipe touch listener on the tree list; TelveliaTreeViewList installs its scroll listener
 * together with it.
 */
public class TreeTouchListener extends SwipeListViewTouchListener {

	public TreeTouchListener(TelveliaTreeViewList treeView, SwipeCallback callback) {
		super(treeView, callback);
	}
}
