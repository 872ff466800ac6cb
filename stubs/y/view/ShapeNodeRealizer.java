/*
 * Stand-in for the yFiles class y.view.ShapeNodeRealizer. yFiles is commercial and cannot be
 * obtained, so this was written for this project and has only the members the project calls.
 */
package y.view;

/** The realizer every new node of a {@link Graph2D} gets. The stand-in draws every shape as a box. */
public class ShapeNodeRealizer extends NodeRealizer
{
	private byte shapeType;

	/** Stored only. */
	public void setShapeType(byte type)
	{
		this.shapeType = type;
	}
}
