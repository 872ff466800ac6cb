/*
 * Stand-in for the yFiles class y.base.Node. yFiles is commercial and cannot be obtained, so this
 * was written for this project and has only the members the project calls.
 */
package y.base;

import java.util.ArrayList;

/** A node of a {@link Graph}. Nodes are made by {@link Graph#createNode()}. */
public class Node
{
	Graph graph;
	final ArrayList inEdges = new ArrayList();
	final ArrayList outEdges = new ArrayList();

	Node(Graph graph)
	{
		this.graph = graph;
	}

	/** The first edge created that ends at this node, or null when there is none. */
	public Edge firstInEdge()
	{
		return inEdges.isEmpty() ? null : (Edge) inEdges.get(0);
	}
}
