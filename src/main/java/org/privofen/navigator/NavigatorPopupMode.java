/*
 * Supplies a yFiles popup menu for graph nodes with Expand Node and Shrink Node entries, each an
 * action object that keeps the node it was built for.
 */
package org.privofen.navigator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

import y.base.Node;
import y.view.PopupMode;

public class NavigatorPopupMode extends PopupMode
{
	
	public NavigatorPopupMode()
	{
		
	}
	
	/**
	 * A new menu is built per request, so each entry holds the node that was clicked.
	 */
	public JPopupMenu getNodePopup(Node v)
	{
		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(new ExpandNode(v));
		popupMenu.add(new ShrinkNode(v));
		return popupMenu;
	}
	
	class ExpandNode extends AbstractAction
	{
		Node v;
		
		ExpandNode(Node v)
		{
			super("Expand Node");
			this.v = v;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			
		}
	}
	
	class ShrinkNode extends AbstractAction
	{
		Node v;
		
		ShrinkNode(Node v)
		{
			super("Shrink Node");
			this.v = v;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			
		}
	}
}
