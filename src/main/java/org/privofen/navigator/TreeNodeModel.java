/*
 * Keeps the Swing tree of entity summaries: a fixed root with five category nodes, under which
 * populate files each summary by its type string. insert records each first-seen spid in the
 * NodeManager, checks the new node and adds its TreePath to a show list that NavigatorMainFrame
 * reads on a new spid. Changes are only flagged with setChanged; this class never calls
 * notifyObservers.
 */
package org.privofen.navigator;

import java.util.ArrayList;
import java.util.Observable;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.privofen.axis.navigator.ws.PrivoFenEntitySummary;
import org.privofen.navigator.components.NavigatorTreeNode;
import org.privofen.navigator.util.NodeManager;

public class TreeNodeModel extends Observable
{
	//VARIABLES
	private ArrayList showList;
	private NavigatorTreeNode rootTreeNode;
	private NavigatorTreeNode modelsTreeNode;
	private NavigatorTreeNode pathwaysTreeNode;
	private NavigatorTreeNode bReactionsTreeNode;
	private NavigatorTreeNode eReactionsTreeNode;
	private NavigatorTreeNode chemicalsTreeNode;
	private DefaultTreeModel defaultTreeModel;
	private NodeManager nodeManager;
	//--------------------------------------------------------------------------------
	//INITIALIZERS
	public TreeNodeModel(NodeManager nodeManager)
	{
		this.showList = new ArrayList();
		this.nodeManager = nodeManager;
		this.rootTreeNode = new NavigatorTreeNode("PrivoFen Entities");
		this.modelsTreeNode = new NavigatorTreeNode("Models");
		this.pathwaysTreeNode = new NavigatorTreeNode("Pathways");
		this.bReactionsTreeNode = new NavigatorTreeNode("Basic Reactions");
		this.eReactionsTreeNode = new NavigatorTreeNode("Enzymatic Reactions");
		this.chemicalsTreeNode = new NavigatorTreeNode("Chemicals");
		//add the category nodes to the root
		this.rootTreeNode.insert(this.modelsTreeNode, this.rootTreeNode.getChildCount());
		this.rootTreeNode.insert(this.pathwaysTreeNode, this.rootTreeNode.getChildCount());
		this.rootTreeNode.insert(this.bReactionsTreeNode, this.rootTreeNode.getChildCount());
		this.rootTreeNode.insert(this.eReactionsTreeNode, this.rootTreeNode.getChildCount());
		this.rootTreeNode.insert(this.chemicalsTreeNode, this.rootTreeNode.getChildCount());
		this.defaultTreeModel = new DefaultTreeModel(this.rootTreeNode);
	}

	//MUTATOR
	public void populate(PrivoFenEntitySummary summary)
	{
		//populate the TreeNodeModel with nodes
		if (summary.getType().equals("Model"))
		{
			// Matching is exact and case-sensitive; any other type inserts nothing but still flags
			// the model as changed.
			this.insert(summary, this.modelsTreeNode);
		}
		else if (summary.getType().equals("Pathway"))
		{
			this.insert(summary, this.pathwaysTreeNode);
		}
		else if (summary.getType().equals("Reaction"))
		{
			this.insert(summary, this.bReactionsTreeNode);
		}
		else if (summary.getType().equals("Enzymatic Reaction"))
		{
			this.insert(summary, this.eReactionsTreeNode);
		}
		else if (summary.getType().equals("Chemical"))
		{
			this.insert(summary, this.chemicalsTreeNode);
		}
		//mark the model as changed
		this.setChanged();
	}
	
	/**
	 * Appends through the DefaultTreeModel so the JTree is told of the insertion; spid E12 named
	 * Water is labelled "E12: Water".
	 */
	public void insert(PrivoFenEntitySummary summary, NavigatorTreeNode parentNode)
	{
		//insert node into the TreeNodeModel
		NavigatorTreeNode childNode = new NavigatorTreeNode(summary.getSpid()+ ": " + summary.getName());
		//insert into the DefaultTreeModel
		this.defaultTreeModel.insertNodeInto(childNode, parentNode, parentNode.getChildCount());
		//add NavigatorTreeNode to HashMap in nodeManager
		if (this.nodeManager.getTreeNodeBySpid(summary.getSpid()) == null)
		{
			// Only the first node for a spid is mapped, checked and shown; a repeated spid still
			// gets a tree node, but that node stays unchecked and unmapped.
			this.nodeManager.addNodeToMap(summary.getSpid(), childNode);
			//mark the new node as selected and shown
			childNode.setSelected(true);
			this.addToShowList(childNode);
		}
		//mark the model as changed
		this.setChanged();
	}
	
	public DefaultTreeModel getDefaultTreeModel()
	{
		return this.defaultTreeModel;
	}
	
	public void addToShowList(NavigatorTreeNode treeNode)
	{
		TreePath treePath = new TreePath(treeNode.getPath());
		// TreePath equality compares the nodes along the path, so the same node is listed once.
		if (!this.showList.contains(treePath))
		{
			this.showList.add(treePath);
		}
	}
	
	public ArrayList getShowList()
	{
		// The live list is returned, and this class never removes entries from it.
		return this.showList;
	}
}
