/*
 * Stand-in for the yFiles class y.geom.YPoint. yFiles is commercial and cannot be obtained, so
 * this was written for this project and has only the members the project calls, plus a
 * constructor the stand-in itself uses.
 */
package y.geom;

/** An immutable point. */
public class YPoint
{
	private final double x;
	private final double y;

	/** Stand-in plumbing, not called by the project. */
	public YPoint(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}
}
