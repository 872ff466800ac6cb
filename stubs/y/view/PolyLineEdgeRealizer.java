/*
 * Stand-in for the yFiles class y.view.PolyLineEdgeRealizer. yFiles is commercial and cannot be
 * obtained, so this was written for this project and has only the members the project calls.
 */
package y.view;

/** An edge drawn as straight line segments. */
public class PolyLineEdgeRealizer extends EdgeRealizer
{
	EdgeRealizer newInstance()
	{
		return new PolyLineEdgeRealizer();
	}
}
