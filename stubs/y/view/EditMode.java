/*
 * Stand-in for the yFiles class y.view.EditMode. yFiles is commercial and cannot be obtained, so
 * this was written for this project and has only the members the project calls.
 */
package y.view;

import y.base.Node;

/**
 * Clicking a node calls {@link #nodeClicked(Node)}; with node tips on, the view's tool tip over a
 * node is {@link #getNodeTip(Node)}. The stand-in never creates nodes, edges or bends, so the
 * allow* switches are only stored.
 */
public class EditMode extends ViewMode
{
	private boolean nodeCreation = true;
	private boolean edgeCreation = true;
	private boolean bendCreation = true;
	boolean nodeTips;

	public void allowNodeCreation(boolean allow)
	{
		this.nodeCreation = allow;
	}

	public void allowEdgeCreation(boolean allow)
	{
		this.edgeCreation = allow;
	}

	public void allowBendCreation(boolean allow)
	{
		this.bendCreation = allow;
	}

	public void showNodeTips(boolean show)
	{
		this.nodeTips = show;
	}

	/** Called when a node is clicked. By default the node becomes the only selected node. */
	protected void nodeClicked(Node node)
	{
		if (view != null)
		{
			Graph2D graph = view.getGraph2D();
			graph.selectAllNodesAndBends(false);
			graph.setSelected(node, true);
		}
	}

	/** The tool tip for a node, or null for none (the default). */
	protected String getNodeTip(Node node)
	{
		return null;
	}
}
