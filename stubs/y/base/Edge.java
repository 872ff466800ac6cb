/*
 * Stand-in for the yFiles class y.base.Edge. yFiles is commercial and cannot be obtained, so this
 * was written for this project and has only the members the project calls (the project uses the
 * type only).
 */
package y.base;

/** A directed edge of a {@link Graph}. Edges are made by {@link Graph#createEdge(Node, Node)}. */
public class Edge
{
	final Node source;
	final Node target;

	Edge(Node source, Node target)
	{
		this.source = source;
		this.target = target;
	}

	/** Stand-in plumbing, not called by the project: the stand-in's layouters and views use it. */
	public Node source()
	{
		return source;
	}

	/** Stand-in plumbing, not called by the project: the stand-in's layouters and views use it. */
	public Node target()
	{
		return target;
	}
}
