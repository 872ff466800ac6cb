package org.privofen.navigator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.privofen.axis.navigator.ws.PrivoFenEntitySummary;
import org.privofen.navigator.components.NavigatorTreeNode;
import org.privofen.navigator.util.NodeManager;

/**
 * A click toggles a tree node's check mark and carries it to connected entities. The affected
 * spids are then passed to the model to hide or show.
 */
public class TreeViewController extends MouseAdapter
{
	private GraphicsModel graphicsModel;
	private JTree jtree;
	private ArrayList spidList;
	
	public TreeViewController(GraphicsModel graphicsModel, JTree jtree)
	{
		this.graphicsModel = graphicsModel;
		this.jtree = jtree;
		this.spidList = new ArrayList();
	}

	public void mouseClicked(MouseEvent e)
	{
		// Location of Mouse click
		int x = e.getX();
		int y = e.getY();
		// For a click outside any row, getRowForLocation gives -1 and getPathForRow then gives
		// null, so nothing changes.
		int row = this.jtree.getRowForLocation(x, y);
		TreePath path = this.jtree.getPathForRow(row);
		
		if (path != null)
		{
			// The list is rebuilt on every click and can hold the same spid more than once.
			this.spidList.clear();
			NavigatorTreeNode treeNode = (NavigatorTreeNode)path.getLastPathComponent();
			
			//uncheck the node or children of the node
			if (treeNode.isSelected())
			{
				boolean isSelected = false;
				treeNode.setSelected(isSelected);
				if (!treeNode.isLeaf())
				{
					// For a category node, its direct children and then the node itself are
					// processed.
					this.updateSpidListWithChildren(treeNode, isSelected);
				}
				else
				{
					this.updateSpidList(treeNode, isSelected);
				}
				this.graphicsModel.addToHiddenSet(this.spidList);
				this.jtree.repaint();
			}
			//check the Node or children of the node
			else
			{
				boolean isSelected = true;
				treeNode.setSelected(isSelected);
				if (!treeNode.isLeaf())
				{
					this.updateSpidListWithChildren(treeNode, isSelected);
				}
				else
				{
					this.updateSpidList(treeNode, isSelected);
				}
				this.graphicsModel.addToVisibleSet(this.spidList);
				this.jtree.repaint();
			}
		}
	}
	
	/**
	 * Only direct children are covered, not deeper descendants.
	 */
	private void updateSpidListWithChildren(NavigatorTreeNode parentNode, boolean isSelected)
	{
		Vector vector = parentNode.getChildren();
		Enumeration enumeration = vector.elements();
		while (enumeration.hasMoreElements())
		{
			NavigatorTreeNode childNode = (NavigatorTreeNode)enumeration.nextElement();
			childNode.setSelected(isSelected);
			this.updateSpidList(childNode, isSelected);
		}
		//add the spid associated with the parent node into the spidList
		this.updateSpidList(parentNode, isSelected);
	}
	
	/**
	 * Collects the spid plus spids up to two connection steps away. For example, with A→B→C,
	 * clicking A collects A, B and C and gives their tree nodes A's check state. A spid without a
	 * summary adds nothing, not even its connections.
	 */
	private void updateSpidList(NavigatorTreeNode treeNode, boolean treeNodeChecked)
	{
		NodeManager nodeManager = this.graphicsModel.getNodeManager();
		HashMap summaryHashMap = graphicsModel.getSummaryHashMap();
		String spid = nodeManager.getSpidByTreeNode(treeNode);
		PrivoFenEntitySummary summary = (PrivoFenEntitySummary)summaryHashMap.get(spid);
		if (summary != null)
		{
			this.spidList.add(spid);
			//update check box for the nodes on the graph that are on the tree and connect to the current treeNode
			String[] connectsToSpids = summary.getConnectsTo();
			if (connectsToSpids != null)
			{
				for (int i=0; i<connectsToSpids.length; i++)
				{
					NavigatorTreeNode treeNode1 = nodeManager.getTreeNodeBySpid(connectsToSpids[i]);
					//set the associated tree node to same value as the one that just changed
					if (treeNode1 != null)
					{
						treeNode1.setSelected(treeNodeChecked);
					}
					// A neighbour spid is added even without a tree node, so the graph can still
					// hide or show it.
					this.spidList.add(connectsToSpids[i]);

					PrivoFenEntitySummary summary1 = (PrivoFenEntitySummary)summaryHashMap.get(connectsToSpids[i]);
					if (summary1 != null)
					{
						String[] connectsToSpids1 = summary1.getConnectsTo();
						if (connectsToSpids1 != null)
						{
							for (int j=0; j<connectsToSpids1.length; j++)
							{
								NavigatorTreeNode treeNode2 = nodeManager.getTreeNodeBySpid(connectsToSpids1[j]);
								//set the associated tree node to same value as the one that just changed
								if (treeNode2 != null)
								{
									treeNode2.setSelected(treeNodeChecked);
								}
								this.spidList.add(connectsToSpids1[j]);
							}
						}
					}
				}
			}
		}
	}
}
