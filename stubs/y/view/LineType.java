/*
 * Stand-in for the yFiles class y.view.LineType. yFiles is commercial and cannot be obtained, so
 * this was written for this project and has only the members the project calls.
 */
package y.view;

/** A line width, solid or dashed. */
public class LineType
{
	public static final LineType LINE_1 = new LineType(1, false);
	public static final LineType LINE_2 = new LineType(2, false);
	public static final LineType LINE_3 = new LineType(3, false);
	public static final LineType LINE_4 = new LineType(4, false);
	public static final LineType DASHED_1 = new LineType(1, true);

	final float width;
	final boolean dashed;

	private LineType(float width, boolean dashed)
	{
		this.width = width;
		this.dashed = dashed;
	}
}
