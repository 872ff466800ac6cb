/*
 * Holds the navigator's data: every entity summary fetched so far, keyed by spid and split into a
 * visible set and a hidden set. It also holds the yFiles graph, the node manager that ties graph
 * nodes to spids, and the tree model built over that same node manager. Each change to the sets
 * clears the graph and redraws it from the visible summaries through the current mapping strategy.
 * It then notifies observers with one of the CHANGE_ strings, so views can tell the kinds of
 * update apart. Observers added here are also registered with the tree model, so they hear both.
 */
package org.privofen.navigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;
import org.privofen.axis.navigator.ws.PrivoFenEntitySummary;
import org.privofen.navigator.mapping.MappingStrategy;
import org.privofen.navigator.mapping.NilMapping;
import org.privofen.navigator.util.NodeManager;

import y.base.Node;
import y.view.Graph2D;

public class GraphicsModel extends Observable {
	
	protected static Logger log = Logger.getLogger(GraphicsModel.class);
	/**
	 * The total set: every summary loaded so far, keyed by spid. This class only adds to it and
	 * never removes from it.
	 */
	private final HashMap summaryHashMap = new HashMap();
	/**
	 * The visible and hidden maps share summary objects with the total set, and the methods below
	 * keep them disjoint, so no spid sits in both.
	 */
	private final HashMap visibleSummaryMap;
	private final HashMap hiddenSummaryMap = new java.util.HashMap();
	
    public final static String CHANGE_NEW_SPID = "New Spid";
    public final static String CHANGE_YNODE_SELECTED = "YNode Selected";
    public final static String CHANGE_TREE_NODE_SELECTED = "Tree Node Selected";
    public final static String CHANGE_INSTANCE_ADDRESS = "Update PrivoFen instance address label";
	
	private TreeNodeModel treeNodeModel;
	private Graph2D yGraph;
	private String selectedSpid;
	private NodeManager nodeManager;
	private MappingStrategy mappingStrategy;
	private String instanceAddress;

	public GraphicsModel() {
		super();
		visibleSummaryMap = new HashMap();
		yGraph = new Graph2D();
		// The node map is taken from yGraph, so the graph must exist first, and the tree model in
		// turn needs the node manager.
		nodeManager = new NodeManager(yGraph.createNodeMap());
		treeNodeModel = new TreeNodeModel(nodeManager);
		mappingStrategy = new NilMapping();
	}
	
	public synchronized void addObserver (Observer o) {
		super.addObserver(o);
		treeNodeModel.addObserver(o);
	}
	
	public synchronized void deleteObserver (Observer o) {
		super.deleteObserver(o);
		treeNodeModel.deleteObserver(o);
	}

	public synchronized void deleteObservers() {
		super.deleteObservers();
		treeNodeModel.deleteObservers();
	}

	public void setMappingStrategy(MappingStrategy mappingStrategy) {
		// Takes effect at the next redraw; the graph currently shown is not redrawn here.
		this.mappingStrategy = mappingStrategy;
	}

	public boolean isInTotalSet(String spid) {
		Object summary = summaryHashMap.get(spid);
		if ( summary == null ) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Expects PrivoFenEntitySummary elements. A spid already in the total set keeps its first
	 * summary: for A, B, A' only A and B are added. New spids become visible straight away, while
	 * known spids, visible or hidden, are left where they are.
	 */
	public void populateTotalSet(ArrayList summaryList) {
		Iterator iterator = summaryList.iterator();
	
		while ( iterator.hasNext() ) {
			PrivoFenEntitySummary summary = (PrivoFenEntitySummary) iterator.next();
			String spid = summary.getSpid();
			if (( summaryHashMap.get(spid)) == null ) {
				summaryHashMap.put(spid, summary);
				visibleSummaryMap.put(spid, summary);
				treeNodeModel.populate(summary);
			}
		}
		
		// Reloads the tree once, after all inserts, so a tree view picks up the new nodes.
		treeNodeModel.getDefaultTreeModel().reload();	
		
		// The graph is rebuilt from scratch from all visible summaries, not just the new ones.
		yGraph.clear();
		
		mappingStrategy.mapSummariesToGraph(
			visibleSummaryMap.values(),
			this,
			yGraph);
		
		setChanged();
		notifyObservers(CHANGE_NEW_SPID);
	}
	
	/**
	 * Spids missing from the total set are ignored, spids already visible are skipped, and hidden
	 * spids move back to visible. Observers get CHANGE_TREE_NODE_SELECTED, the same string that
	 * addToHiddenSet sends.
	 */
	public void addToVisibleSet(ArrayList spidList) {
		Iterator iterator = spidList.iterator();
	
		while ( iterator.hasNext() ) {
			String spid = (String) iterator.next();
			if ( (visibleSummaryMap.get(spid)) == null) {
				if (hiddenSummaryMap.get(spid) != null) {
					visibleSummaryMap.put(spid, hiddenSummaryMap.get(spid));
					hiddenSummaryMap.remove(spid);
				} else if (summaryHashMap.get(spid) != null) {
					visibleSummaryMap.put(spid, summaryHashMap.get(spid));
				}
			}
		}
		
		yGraph.clear();
		
		mappingStrategy.mapSummariesToGraph(
			visibleSummaryMap.values(),
			this,
			yGraph);							
		
		setChanged();
		notifyObservers(CHANGE_TREE_NODE_SELECTED);
		
	}
	
	/**
	 * Mirror of addToVisibleSet: visible spids move to hidden, and known spids not yet shown go
	 * straight to hidden.
	 */
	public void addToHiddenSet(ArrayList spidList) {
		Iterator iterator = spidList.iterator();
	
		while ( iterator.hasNext() ) {
			String spid = (String) iterator.next();
			if ( (hiddenSummaryMap.get(spid)) == null) {
				if (visibleSummaryMap.get(spid) != null) {
					hiddenSummaryMap.put(spid, visibleSummaryMap.get(spid));
					visibleSummaryMap.remove(spid);
				} else if (summaryHashMap.get(spid) != null) {
					hiddenSummaryMap.put(spid, summaryHashMap.get(spid));
				}
			}
		}
		
		yGraph.clear();
		
		mappingStrategy.mapSummariesToGraph(
			visibleSummaryMap.values(),
			this,
			yGraph);							
		
		setChanged();
		notifyObservers(CHANGE_TREE_NODE_SELECTED);
		
	}
	
	public void setInstanceAddress(String address) {
		this.instanceAddress = address;
		setChanged();
		notifyObservers(CHANGE_INSTANCE_ADDRESS);
	}
			
	public String getInstanceAddress() {
			return this.instanceAddress;
	}

	/**
	 * Makes the given node the only selected one. Only when calledByObserver is true does it look
	 * up the spid, store it and notify; with false the selection changes silently, so a caller
	 * already handling a notification does not cause another.
	 */
	public void selectYNode(Node selectedGraphicsNode, boolean calledByObserver) {
		yGraph.selectAllNodesAndBends(false);
		yGraph.setSelected(selectedGraphicsNode, true);
		if (calledByObserver == true) {
			String spid = nodeManager.getSpidByYNode(selectedGraphicsNode);
			setSelectedSpid(spid);
			setChanged();
			notifyObservers(CHANGE_YNODE_SELECTED);
		}
	}

	public void setSelectedSpid(String selectedSpid) {
		this.selectedSpid = selectedSpid;
	}

	public String getSelectedSpid() {
		return selectedSpid;
	}

	/**
	 * Returns the live map, so changes made through it skip the redraw and the notifications.
	 */
	public HashMap getSummaryHashMap() {
		return summaryHashMap;
	}

	public HashMap getVisibleSummaryMap() {
		return visibleSummaryMap;
	}
	
	public DefaultTreeModel getDefaultTreeModel() {
		return treeNodeModel.getDefaultTreeModel();
	}

	public TreeNodeModel getTreeNodeModel() {
		return treeNodeModel;
	}

	public Graph2D getGraph2D() {
		return yGraph;
	}

	public NodeManager getNodeManager() {
		return nodeManager;
	}

}
