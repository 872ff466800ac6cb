/*
 * Stand-in for the yFiles class y.layout.circular.CircularLayouter. yFiles is commercial and
 * cannot be obtained, so this was written for this project and has only the members the project
 * calls.
 */
package y.layout.circular;

import y.base.Node;
import y.layout.LayoutGraph;
import y.layout.Layouter;

/**
 * Puts all nodes on one circle, in creation order, each getting an arc as long as its diagonal
 * plus a gap.
 */
public class CircularLayouter implements Layouter
{
	public static final byte BCC_COMPACT = 0;

	private static final double GAP = 20;

	private byte layoutStyle = BCC_COMPACT;

	/** Stored only; the stand-in has a single style. */
	public void setLayoutStyle(byte style)
	{
		this.layoutStyle = style;
	}

	public void doLayout(LayoutGraph graph)
	{
		placeOnCircle(graph);
	}

	/** Shared with SingleCycleLayouter. */
	static void placeOnCircle(LayoutGraph graph)
	{
		Node[] nodes = graph.getNodeArray();
		if (nodes.length == 1)
		{
			graph.setCenter(nodes[0], 0, 0);
		}
		if (nodes.length < 2)
		{
			return;
		}
		double[] arc = new double[nodes.length];
		double circumference = 0;
		double largest = 0;
		for (int i = 0; i < nodes.length; i++)
		{
			double w = graph.getWidth(nodes[i]);
			double h = graph.getHeight(nodes[i]);
			arc[i] = Math.sqrt(w * w + h * h) + GAP;
			circumference += arc[i];
			largest = Math.max(largest, arc[i]);
		}
		double radius = Math.max(circumference / (2 * Math.PI), largest / 2);
		double walked = 0;
		for (int i = 0; i < nodes.length; i++)
		{
			double angle = 2 * Math.PI * (walked + arc[i] / 2) / circumference;
			graph.setCenter(nodes[i], radius * Math.cos(angle), radius * Math.sin(angle));
			walked += arc[i];
		}
	}
}
