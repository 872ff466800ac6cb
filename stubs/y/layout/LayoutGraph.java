/*
 * Stand-in for the yFiles class y.layout.LayoutGraph. yFiles is commercial and cannot be obtained,
 * so this was written for this project and has only the members the project calls, plus setCenter,
 * which the stand-in's own layouters use.
 */
package y.layout;

import y.base.Edge;
import y.base.Graph;
import y.base.Node;

/** A graph whose nodes have a centre and a size. */
public abstract class LayoutGraph extends Graph implements GraphLayout
{
	/** Sets the node's width and height, keeping its centre. */
	public abstract void setSize(Node node, double width, double height);

	public abstract double getCenterX(Node node);

	public abstract double getCenterY(Node node);

	public abstract double getWidth(Node node);

	public abstract double getHeight(Node node);

	/** The edge's points, from the centre of its source to the centre of its target. */
	public abstract EdgeLayout getEdgeLayout(Edge edge);

	/** Stand-in plumbing, not called by the project: moves the node's centre. */
	public abstract void setCenter(Node node, double x, double y);
}
