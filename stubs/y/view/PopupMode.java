/*
 * Stand-in for the yFiles class y.view.PopupMode. yFiles is commercial and cannot be obtained, so
 * this was written for this project and has only the members the project calls.
 */
package y.view;

import javax.swing.JPopupMenu;

import y.base.Node;

/** On a popup mouse gesture over a node, the view shows {@link #getNodePopup(Node)}. */
public class PopupMode extends ViewMode
{
	/** The menu for a node, or null for none (the default). */
	public JPopupMenu getNodePopup(Node node)
	{
		return null;
	}
}
