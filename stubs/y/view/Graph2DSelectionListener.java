/*
 * Stand-in for the yFiles interface y.view.Graph2DSelectionListener. yFiles is commercial and
 * cannot be obtained, so this was written for this project and has only the members the project
 * calls.
 */
package y.view;

/** Told whenever {@link Graph2D#setSelected} changes a node's selection state. */
public interface Graph2DSelectionListener
{
	void onGraph2DSelectionEvent(Graph2DSelectionEvent event);
}
