/*
 * Draws entity summaries into a graph as labelled, type-coloured nodes joined by arrowed edges.
 * mapSummariesToGraph resets the node manager's spid-to-node map and then makes two passes over
 * the summaries. The first pass calls createCompleteNode for each summary and for each visible
 * target it connects to. The second pass looks up both ends by spid and calls createEdge. The node
 * manager is the shared state that keeps a spid from being drawn twice and lets edges find nodes
 * made in either pass.
 */
package org.privofen.navigator.mapping;

import java.awt.Color;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.privofen.axis.navigator.ws.PrivoFenEntitySummary;
import org.privofen.navigator.GraphicsModel;
import org.privofen.navigator.util.NodeManager;

import y.base.Node;
import y.view.Arrow;
import y.view.Graph2D;
import y.view.LineType;
import y.view.NodeLabel;
import y.view.PolyLineEdgeRealizer;
import y.view.ShapeNodeRealizer;

public class VerboseReactionNodesMapping implements MappingStrategy{
	public static final Color modelColor = new Color(234, 78, 78);
	public static final Color reactionColor = new Color(248, 243, 99);
	public static final Color chemicalColor = new Color(164, 248, 150);
	
	
	public void mapSummariesToGraph(Collection summaries, GraphicsModel model, Graph2D yGraph){
		HashMap visibleSummaryMap = model.getVisibleSummaryMap();
		NodeManager nodeManager = model.getNodeManager();
		
		// Clearing first means spids drawn in an earlier mapping are not treated as present, so
		// every summary gets a fresh node in this graph.
		nodeManager.clearSpidToYNodeMap();
		
		//create nodes
		if (!summaries.isEmpty()) {
			for (Iterator iterator = summaries.iterator(); iterator.hasNext();) {
				PrivoFenEntitySummary existing = (PrivoFenEntitySummary) iterator.next();
				
				//create parent node
				createCompleteNode(existing,model,yGraph);
				
				//now create the node's children
				String[] targetSpids = existing.getConnectsTo();
				if ((targetSpids != null) && (targetSpids.length > 0)) {
					for (int i = 0; i < targetSpids.length; i++) {
						// Targets missing from the visible map get no node here, so the edge pass
						// later skips them.
						if (visibleSummaryMap.get(targetSpids[i]) != null){
							PrivoFenEntitySummary existingTarget = (PrivoFenEntitySummary)visibleSummaryMap.get(targetSpids[i]);
							createCompleteNode(existingTarget,model,yGraph);
						} 
					}
				}
			}
		}
		
		//create edges
		if (!summaries.isEmpty()) {
			for (Iterator iterator = summaries.iterator(); iterator.hasNext();) {
				PrivoFenEntitySummary existing = (PrivoFenEntitySummary) iterator.next();
				
				Node parent = nodeManager.getYNodeBySpid(existing.getSpid());
				
				String[] targetSpids = existing.getConnectsTo();
				if ((targetSpids != null) && (targetSpids.length > 0)) {
					for (int i = 0; i < targetSpids.length; i++) {
						Node target = nodeManager.getYNodeBySpid(targetSpids[i]);
						if (target != null)
							createEdge(yGraph, parent, target);
					}
				}
			}
		}
	}
	
	public Node createCompleteNode(PrivoFenEntitySummary summary, GraphicsModel model, Graph2D yGraph){
		Node node = null;
		
		NodeManager nodeManager = model.getNodeManager();
		
		// A spid that already has a node yields null and no new node; mapSummariesToGraph ignores
		// the result either way.
		if (nodeManager.getYNodeBySpid(summary.getSpid()) == null) {
			node = yGraph.createNode(); 
			
			ShapeNodeRealizer r = (ShapeNodeRealizer)yGraph.getRealizer(node);
			NodeLabel nodelabel = r.getLabel();
			nodelabel.setAutoSizePolicy((byte) 0);
			nodelabel.setText(summary.getName());
			nodelabel.calculateSize();
			yGraph.setSize(node, nodelabel.getWidth() + 5, nodelabel.getHeight() + 5);
			nodelabel.setAlignment((byte) 100);
			r.setShapeType((byte) 1);

			// color the nodes according to their type
			if (summary.getType().equals("Model")
					|| summary.getType().equals("Pathway"))
				r.setFillColor(modelColor);
			else if (summary.getType().equals("Reaction")
					|| summary.getType().equals("Enzymatic Reaction"))
				r.setFillColor(reactionColor);
			else if (summary.getType().equals("Chemical"))
				r.setFillColor(chemicalColor);
			
			// add the spid to the hashmap
			nodeManager.addNodeToMap(summary.getSpid(),node);
		}
		return node;
	}
	
	public void createEdge(Graph2D yGraph, Node parent, Node target) {
		PolyLineEdgeRealizer edgeRealizer = new PolyLineEdgeRealizer();
		edgeRealizer.setLineType(LineType.LINE_1);
		edgeRealizer.setArrow(Arrow.STANDARD);
		// The realizer is set as the graph's default before each edge is created, so the new edge
		// takes its line type and arrow.
		yGraph.setDefaultEdgeRealizer(edgeRealizer);
		yGraph.createEdge(parent, target);
	}
}
