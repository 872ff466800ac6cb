/*
 * Stand-in for the yFiles class y.layout.hierarchic.HierarchicLayouter. yFiles is commercial and
 * cannot be obtained, so this was written for this project and has only the members the project
 * calls.
 */
package y.layout.hierarchic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import y.base.Edge;
import y.base.Node;
import y.layout.LayoutGraph;
import y.layout.Layouter;

/**
 * Puts the nodes in rows (layers). Layer 0 holds the nodes without incoming edges; every other node
 * goes one layer below the nearest node it can be reached from (a breadth-first search). Nodes on a
 * cycle with no source start a search of their own at layer 0. Rows are centred under each other
 * and spaced by the minimal layer and node distances.
 */
public class HierarchicLayouter implements Layouter
{
	private double minimalLayerDistance = 40;
	private double minimalNodeDistance = 20;
	private byte layoutStyle;

	public void setMinimalLayerDistance(double distance)
	{
		this.minimalLayerDistance = distance;
	}

	public void setMinimalNodeDistance(double distance)
	{
		this.minimalNodeDistance = distance;
	}

	/** Stored only; the stand-in has a single style. */
	public void setLayoutStyle(byte style)
	{
		this.layoutStyle = style;
	}

	public void doLayout(LayoutGraph graph)
	{
		Node[] nodes = graph.getNodeArray();
		Edge[] edges = graph.getEdgeArray();

		Map successors = new HashMap();
		Map hasIncoming = new HashMap();
		for (int i = 0; i < nodes.length; i++)
		{
			successors.put(nodes[i], new ArrayList());
		}
		for (int i = 0; i < edges.length; i++)
		{
			Node s = edges[i].source();
			Node t = edges[i].target();
			((List) successors.get(s)).add(t);
			if (s != t)
			{
				hasIncoming.put(t, Boolean.TRUE);
			}
		}

		Map layerOf = new HashMap();
		LinkedList queue = new LinkedList();
		for (int i = 0; i < nodes.length; i++)
		{
			if (!hasIncoming.containsKey(nodes[i]))
			{
				layerOf.put(nodes[i], Integer.valueOf(0));
				queue.add(nodes[i]);
			}
		}
		search(queue, successors, layerOf);
		for (int i = 0; i < nodes.length; i++)
		{
			if (!layerOf.containsKey(nodes[i]))
			{
				layerOf.put(nodes[i], Integer.valueOf(0));
				queue.add(nodes[i]);
				search(queue, successors, layerOf);
			}
		}

		List rows = new ArrayList();
		for (int i = 0; i < nodes.length; i++)
		{
			int layer = ((Integer) layerOf.get(nodes[i])).intValue();
			while (rows.size() <= layer)
			{
				rows.add(new ArrayList());
			}
			((List) rows.get(layer)).add(nodes[i]);
		}

		double[] rowWidth = new double[rows.size()];
		double[] rowHeight = new double[rows.size()];
		double maxWidth = 0;
		for (int r = 0; r < rows.size(); r++)
		{
			List row = (List) rows.get(r);
			for (int i = 0; i < row.size(); i++)
			{
				Node node = (Node) row.get(i);
				rowWidth[r] += graph.getWidth(node) + (i > 0 ? minimalNodeDistance : 0);
				rowHeight[r] = Math.max(rowHeight[r], graph.getHeight(node));
			}
			maxWidth = Math.max(maxWidth, rowWidth[r]);
		}

		double top = 0;
		for (int r = 0; r < rows.size(); r++)
		{
			List row = (List) rows.get(r);
			double left = (maxWidth - rowWidth[r]) / 2;
			for (int i = 0; i < row.size(); i++)
			{
				Node node = (Node) row.get(i);
				double w = graph.getWidth(node);
				graph.setCenter(node, left + w / 2, top + rowHeight[r] / 2);
				left += w + minimalNodeDistance;
			}
			top += rowHeight[r] + minimalLayerDistance;
		}
	}

	private static void search(LinkedList queue, Map successors, Map layerOf)
	{
		while (!queue.isEmpty())
		{
			Node node = (Node) queue.removeFirst();
			int next = ((Integer) layerOf.get(node)).intValue() + 1;
			List targets = (List) successors.get(node);
			for (int i = 0; i < targets.size(); i++)
			{
				Node target = (Node) targets.get(i);
				if (!layerOf.containsKey(target))
				{
					layerOf.put(target, Integer.valueOf(next));
					queue.add(target);
				}
			}
		}
	}
}
