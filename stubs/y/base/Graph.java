/*
 * Stand-in for the yFiles class y.base.Graph. yFiles is commercial and cannot be obtained, so this
 * was written for this project and has only the members the project calls, plus two plumbing
 * methods (getNodeArray, getEdgeArray) that the stand-in's own layouters, views and writers use.
 */
package y.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** A directed graph: nodes and edges in creation order. */
public class Graph
{
	private final ArrayList nodes = new ArrayList();
	private final ArrayList edges = new ArrayList();

	public Node createNode()
	{
		Node node = new Node(this);
		nodes.add(node);
		return node;
	}

	/**
	 * Creates an edge from src to dst. Both must be nodes of this graph, otherwise an
	 * IllegalArgumentException is thrown.
	 */
	public Edge createEdge(Node src, Node dst)
	{
		if (src == null || dst == null || src.graph != this || dst.graph != this)
		{
			throw new IllegalArgumentException("both ends of an edge must be nodes of this graph: "
				+ src + " -> " + dst);
		}
		Edge edge = new Edge(src, dst);
		src.outEdges.add(edge);
		dst.inEdges.add(edge);
		edges.add(edge);
		return edge;
	}

	/** A new, empty map from nodes to values. It is not emptied by {@link #clear()}. */
	public NodeMap createNodeMap()
	{
		return new NodeMap()
		{
			private final Map values = new HashMap();

			public void set(Object node, Object value)
			{
				values.put(node, value);
			}

			public Object get(Object node)
			{
				return values.get(node);
			}
		};
	}

	/** Removes all nodes and edges. */
	public void clear()
	{
		for (int i = 0; i < nodes.size(); i++)
		{
			Node node = (Node) nodes.get(i);
			node.graph = null;
		}
		nodes.clear();
		edges.clear();
	}

	/** The stand-in registers no data providers, so this is always empty. */
	public Object[] getDataProviderKeys()
	{
		return new Object[0];
	}

	/** Stand-in plumbing, not called by the project: the nodes in creation order. */
	public Node[] getNodeArray()
	{
		return (Node[]) nodes.toArray(new Node[nodes.size()]);
	}

	/** Stand-in plumbing, not called by the project: the edges in creation order. */
	public Edge[] getEdgeArray()
	{
		return (Edge[]) edges.toArray(new Edge[edges.size()]);
	}
}
