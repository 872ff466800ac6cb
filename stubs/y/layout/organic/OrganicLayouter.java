/*
 * Stand-in for the yFiles class y.layout.organic.OrganicLayouter. yFiles is commercial and cannot
 * be obtained, so this was written for this project and has only the members the project calls.
 */
package y.layout.organic;

import y.base.Node;
import y.layout.LayoutGraph;
import y.layout.Layouter;

/**
 * Puts the nodes on a square grid in creation order. Each cell is as large as the largest node plus
 * the preferred edge length.
 */
public class OrganicLayouter implements Layouter
{
	private int preferredEdgeLength = 40;

	public void setPreferredEdgeLength(int length)
	{
		this.preferredEdgeLength = length;
	}

	public void doLayout(LayoutGraph graph)
	{
		Node[] nodes = graph.getNodeArray();
		double cellWidth = 0;
		double cellHeight = 0;
		for (int i = 0; i < nodes.length; i++)
		{
			cellWidth = Math.max(cellWidth, graph.getWidth(nodes[i]));
			cellHeight = Math.max(cellHeight, graph.getHeight(nodes[i]));
		}
		cellWidth += preferredEdgeLength;
		cellHeight += preferredEdgeLength;
		int columns = (int) Math.ceil(Math.sqrt(nodes.length));
		for (int i = 0; i < nodes.length; i++)
		{
			graph.setCenter(nodes[i], (i % columns) * cellWidth, (i / columns) * cellHeight);
		}
	}
}
