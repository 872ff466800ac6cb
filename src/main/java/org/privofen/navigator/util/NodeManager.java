/*
 * Keeps two-way lookups between spids and graph nodes, and between spids and tree nodes, so
 * mapping code and tree code can move from one view's node to the other through the shared spid.
 * The graph side pairs a HashMap with a NodeMap supplied by the caller. The tree side uses two
 * HashMaps made in the constructor.
 */
package org.privofen.navigator.util;

import java.util.HashMap;

import org.privofen.navigator.components.NavigatorTreeNode;

import y.base.Node;
import y.base.NodeMap;

public class NodeManager {
	//NodeManager encapsulates the hashmaps for both the tree nodes and the graph nodes
	
	private HashMap spidToYNodeMap = new HashMap();
	private y.base.NodeMap yNodeToSpidMap = null;
	
	private HashMap spidToTreeNodeMap = null;
	private HashMap treeNodeToSpidMap = null;
		
	//the nodemap is created elsewhere, so a reference to it is passed into the constructor
	public NodeManager(NodeMap yNodeToSpidMap){
		this.yNodeToSpidMap = yNodeToSpidMap;
		
		//initialize the navigatorTreeNode hashmaps
		spidToTreeNodeMap = new HashMap();
		treeNodeToSpidMap = new HashMap();
	}
	
	public void addNodeToMap(String spid, Node yNode){
		spidToYNodeMap.put(spid, yNode);
		// A repeated spid replaces its earlier node in the spid lookup, while the earlier node
		// keeps its own NodeMap entry.
		yNodeToSpidMap.set(yNode, spid);		
	}
		
	public Node getYNodeBySpid(String spid){
		Node yNode = (Node)spidToYNodeMap.get(spid);
		return yNode;
	}
	
	public String getSpidByYNode(Node yNode){
		String spid = (String)yNodeToSpidMap.get(yNode);
		return spid;
	}
	
	public HashMap getSpidToYNodeMap(){
		return spidToYNodeMap;
	}
	
	public void clearSpidToYNodeMap(){
		// Only the spid-to-node direction is reset. The NodeMap keeps its entries, so
		// getSpidByYNode still answers for nodes added before.
		spidToYNodeMap = new HashMap();
	}
	
	public NodeMap getNodeMap(){
		return yNodeToSpidMap;
	}
	
	public void addNodeToMap(String spid, NavigatorTreeNode navigatorTreeNode){
		spidToTreeNodeMap.put(spid, navigatorTreeNode);
		treeNodeToSpidMap.put(navigatorTreeNode, spid);
	}
	
	public NavigatorTreeNode getTreeNodeBySpid(String spid){
		NavigatorTreeNode navigatorTreeNode = (NavigatorTreeNode)spidToTreeNodeMap.get(spid);
		return navigatorTreeNode;
	}
	
	public String getSpidByTreeNode(NavigatorTreeNode navigatorTreeNode){
		String spid = (String)treeNodeToSpidMap.get(navigatorTreeNode); 
		return spid;
	}
}
