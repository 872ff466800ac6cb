/*
 * Stand-in for the yFiles class y.view.Graph2DSelectionEvent. yFiles is commercial and cannot be
 * obtained, so this was written for this project and has only the members the project calls.
 */
package y.view;

import y.base.Node;

/** A change of selection state; the subject is the node that was selected or deselected. */
public class Graph2DSelectionEvent
{
	private final Object subject;

	Graph2DSelectionEvent(Object subject)
	{
		this.subject = subject;
	}

	public boolean isNodeSelection()
	{
		return subject instanceof Node;
	}

	public Object getSubject()
	{
		return subject;
	}
}
