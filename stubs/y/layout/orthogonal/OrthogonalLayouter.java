/*
 * Stand-in for the yFiles class y.layout.orthogonal.OrthogonalLayouter. yFiles is commercial and
 * cannot be obtained, so this was written for this project and has only the members the project
 * calls.
 */
package y.layout.orthogonal;

import y.base.Node;
import y.layout.LayoutGraph;
import y.layout.Layouter;

/**
 * Puts the nodes on a square grid in creation order. Cell sizes are multiples of the grid size and
 * leave at least one grid unit on each side of the largest node, so every centre lies on the grid.
 */
public class OrthogonalLayouter implements Layouter
{
	private int grid = 10;
	private int layoutStyle;

	public void setGrid(int grid)
	{
		this.grid = grid;
	}

	/** Stored only; the stand-in has a single style. */
	public void setLayoutStyle(int style)
	{
		this.layoutStyle = style;
	}

	public void doLayout(LayoutGraph graph)
	{
		Node[] nodes = graph.getNodeArray();
		int unit = Math.max(1, grid);
		double largestWidth = 0;
		double largestHeight = 0;
		for (int i = 0; i < nodes.length; i++)
		{
			largestWidth = Math.max(largestWidth, graph.getWidth(nodes[i]));
			largestHeight = Math.max(largestHeight, graph.getHeight(nodes[i]));
		}
		double cellWidth = Math.ceil((largestWidth + 2 * unit) / unit) * unit;
		double cellHeight = Math.ceil((largestHeight + 2 * unit) / unit) * unit;
		int columns = (int) Math.ceil(Math.sqrt(nodes.length));
		for (int i = 0; i < nodes.length; i++)
		{
			graph.setCenter(nodes[i], (i % columns) * cellWidth, (i / columns) * cellHeight);
		}
	}
}
