package org.privofen.navigator.components;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is a custom TreeNode.  It employs a boolean 
 * property isSelected for it itself and its children.
 * 
 *
 */


public class NavigatorTreeNode extends DefaultMutableTreeNode {
	protected boolean isSelected;       // i.e., checkbox selection
	public NavigatorTreeNode() {
		this(null);
	}

	public NavigatorTreeNode(Object userObject) {
		this(userObject, true, false);      // not selected by default
	}

	public NavigatorTreeNode(Object userObject, boolean allowsChildren, boolean isSelected) {
		super(userObject, allowsChildren);
		this.isSelected = isSelected;
	}

	/**
	 * Selection cascades to every descendant. A leaf only changes itself. Every child must be a
	 * NavigatorTreeNode, or the cast throws ClassCastException.
	 */
	public void setSelected(boolean isSelected) {
		// sets this node's selection and that of all nodes below it
		this.isSelected = isSelected;
		if (children != null) {
			for (Enumeration enumaration = children.elements() ; enumaration.hasMoreElements() ;) {
				NavigatorTreeNode node = (NavigatorTreeNode)enumaration.nextElement();
				node.setSelected(isSelected);
			}
		}
	} 

	public boolean isSelected() { return isSelected; }

	/**
	 * Returns the live child vector, not a copy. It is null until a child is added.
	 */
	public Vector getChildren() {
		return children;
	}
}
