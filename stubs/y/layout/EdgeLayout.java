/*
 * Stand-in for the yFiles interface y.layout.EdgeLayout. yFiles is commercial and cannot be
 * obtained, so this was written for this project and has only the members the project calls.
 */
package y.layout;

import y.geom.YPoint;

/** The points an edge runs through, from its source end to its target end. */
public interface EdgeLayout
{
	int pointCount();

	YPoint getPoint(int index);
}
