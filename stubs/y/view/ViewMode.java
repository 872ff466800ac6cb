/*
 * Stand-in for the yFiles class y.view.ViewMode. yFiles is commercial and cannot be obtained, so
 * this was written for this project; the project uses it only as the base of EditMode and
 * PopupMode (for Graph2DView.addViewMode).
 */
package y.view;

/** Mouse behaviour that can be added to a {@link Graph2DView}. */
public class ViewMode
{
	/** The view this mode was added to, or null. */
	Graph2DView view;
}
