/*
 * Stand-in for the yFiles class y.view.Graph2D. yFiles is commercial and cannot be obtained, so
 * this was written for this project and has only the members the project calls, plus the
 * implementation of LayoutGraph.setCenter, which the stand-in's own layouters use.
 */
package y.view;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import y.base.Edge;
import y.base.Node;
import y.geom.YPoint;
import y.layout.EdgeLayout;
import y.layout.LayoutGraph;

/**
 * A graph whose nodes and edges have realizers. Every new node gets a {@link ShapeNodeRealizer};
 * every new edge gets a copy of the default edge realizer as it is at that moment.
 */
public class Graph2D extends LayoutGraph
{
	private final Map nodeRealizers = new HashMap();
	private final Map edgeRealizers = new HashMap();
	private EdgeRealizer defaultEdgeRealizer = new PolyLineEdgeRealizer();
	private final ArrayList selectionListeners = new ArrayList();
	/** Views showing this graph; repainted by updateViews. */
	final ArrayList views = new ArrayList();

	public Node createNode()
	{
		Node node = super.createNode();
		nodeRealizers.put(node, new ShapeNodeRealizer());
		return node;
	}

	public Edge createEdge(Node src, Node dst)
	{
		Edge edge = super.createEdge(src, dst);
		edgeRealizers.put(edge, defaultEdgeRealizer.copy());
		return edge;
	}

	public void clear()
	{
		super.clear();
		nodeRealizers.clear();
		edgeRealizers.clear();
	}

	/** The node's realizer, or null when the node is not in this graph. */
	public NodeRealizer getRealizer(Node node)
	{
		return (NodeRealizer) nodeRealizers.get(node);
	}

	/** The edge's realizer, or null when the edge is not in this graph. */
	public EdgeRealizer getRealizer(Edge edge)
	{
		return (EdgeRealizer) edgeRealizers.get(edge);
	}

	/** Later edges get a copy of this realizer, as it is when they are created. */
	public void setDefaultEdgeRealizer(EdgeRealizer realizer)
	{
		this.defaultEdgeRealizer = realizer;
	}

	public void setSize(Node node, double width, double height)
	{
		NodeRealizer r = realizer(node);
		r.width = width;
		r.height = height;
	}

	public double getCenterX(Node node)
	{
		return realizer(node).centerX;
	}

	public double getCenterY(Node node)
	{
		return realizer(node).centerY;
	}

	public double getWidth(Node node)
	{
		return realizer(node).width;
	}

	public double getHeight(Node node)
	{
		return realizer(node).height;
	}

	public void setCenter(Node node, double x, double y)
	{
		NodeRealizer r = realizer(node);
		r.centerX = x;
		r.centerY = y;
	}

	/** Two points: the centre of the source node, then the centre of the target node. */
	public EdgeLayout getEdgeLayout(Edge edge)
	{
		NodeRealizer s = realizer(edge.source());
		NodeRealizer t = realizer(edge.target());
		final YPoint[] points = {new YPoint(s.centerX, s.centerY), new YPoint(t.centerX, t.centerY)};
		return new EdgeLayout()
		{
			public int pointCount()
			{
				return points.length;
			}

			public YPoint getPoint(int index)
			{
				return points[index];
			}
		};
	}

	/** The smallest integer rectangle holding all nodes; (0, 0, 0, 0) for an empty graph. */
	public Rectangle getBoundingBox()
	{
		Node[] nodes = getNodeArray();
		if (nodes.length == 0)
		{
			return new Rectangle(0, 0, 0, 0);
		}
		double minX = Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;
		for (int i = 0; i < nodes.length; i++)
		{
			NodeRealizer r = realizer(nodes[i]);
			minX = Math.min(minX, r.centerX - r.width / 2);
			minY = Math.min(minY, r.centerY - r.height / 2);
			maxX = Math.max(maxX, r.centerX + r.width / 2);
			maxY = Math.max(maxY, r.centerY + r.height / 2);
		}
		int x = (int) Math.floor(minX);
		int y = (int) Math.floor(minY);
		return new Rectangle(x, y, (int) Math.ceil(maxX) - x, (int) Math.ceil(maxY) - y);
	}

	/** Selects or deselects every node (the stand-in has no bends). */
	public void selectAllNodesAndBends(boolean selected)
	{
		Node[] nodes = getNodeArray();
		for (int i = 0; i < nodes.length; i++)
		{
			setSelected(nodes[i], selected);
		}
	}

	/**
	 * Changes the node's selection state. When it really changes, the selection listeners are told
	 * and the views repainted. Nodes not in this graph are ignored.
	 */
	public void setSelected(Node node, boolean selected)
	{
		NodeRealizer r = getRealizer(node);
		if (r == null || r.selected == selected)
		{
			return;
		}
		r.selected = selected;
		Graph2DSelectionEvent event = new Graph2DSelectionEvent(node);
		Object[] listeners = selectionListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
		{
			((Graph2DSelectionListener) listeners[i]).onGraph2DSelectionEvent(event);
		}
		updateViews();
	}

	/** Repaints every view showing this graph. */
	public void updateViews()
	{
		Object[] shown = views.toArray();
		for (int i = 0; i < shown.length; i++)
		{
			((Graph2DView) shown[i]).repaint();
		}
	}

	public void addGraph2DSelectionListener(Graph2DSelectionListener listener)
	{
		selectionListeners.add(listener);
	}

	private NodeRealizer realizer(Node node)
	{
		NodeRealizer r = getRealizer(node);
		if (r == null)
		{
			throw new IllegalArgumentException("node is not in this graph: " + node);
		}
		return r;
	}
}
