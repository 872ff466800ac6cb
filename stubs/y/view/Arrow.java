/*
 * Stand-in for the yFiles class y.view.Arrow. yFiles is commercial and cannot be obtained, so this
 * was written for this project and has only the members the project calls.
 */
package y.view;

/** The head drawn at the target end of an edge. */
public class Arrow
{
	public static final Arrow NONE = new Arrow(0);
	public static final Arrow DELTA = new Arrow(10);
	public static final Arrow STANDARD = new Arrow(12);

	/** Length of the drawn head; 0 draws none. */
	final double length;

	private Arrow(double length)
	{
		this.length = length;
	}
}
