/*
 * Stand-in for the yFiles interface y.layout.Layouter. yFiles is commercial and cannot be
 * obtained, so this was written for this project and has only the members the project calls.
 */
package y.layout;

/** Places the nodes of a graph. */
public interface Layouter
{
	void doLayout(LayoutGraph graph);
}
