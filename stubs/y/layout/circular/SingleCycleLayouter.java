/*
 * Stand-in for the yFiles class y.layout.circular.SingleCycleLayouter. yFiles is commercial and
 * cannot be obtained, so this was written for this project and has only the members the project
 * calls.
 */
package y.layout.circular;

import y.layout.LayoutGraph;
import y.layout.Layouter;

/** Puts all nodes on one circle, like {@link CircularLayouter}. */
public class SingleCycleLayouter implements Layouter
{
	public void doLayout(LayoutGraph graph)
	{
		CircularLayouter.placeOnCircle(graph);
	}
}
