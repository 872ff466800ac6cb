/*
 * Stand-in for the yFiles class y.view.EdgeRealizer. yFiles is commercial and cannot be obtained,
 * so this was written for this project and has only the members the project calls, plus getLabels,
 * which the stand-in's own writers use.
 */
package y.view;

import java.awt.Color;
import java.util.ArrayList;

/** How an edge is drawn: line type, colour, arrow and labels. */
public abstract class EdgeRealizer
{
	LineType lineType = LineType.LINE_1;
	Arrow arrow = Arrow.NONE;
	Color lineColor = Color.black;
	final ArrayList labels = new ArrayList();

	public void addLabel(EdgeLabel label)
	{
		labels.add(label);
	}

	public void setLineType(LineType type)
	{
		this.lineType = type;
	}

	public void setArrow(Arrow arrow)
	{
		this.arrow = arrow;
	}

	public void setLineColor(Color color)
	{
		this.lineColor = color;
	}

	/** Stand-in plumbing, not called by the project: the labels added so far. */
	public EdgeLabel[] getLabels()
	{
		return (EdgeLabel[]) labels.toArray(new EdgeLabel[labels.size()]);
	}

	/** A new realizer of the same class, without settings. */
	abstract EdgeRealizer newInstance();

	/** A copy with the same settings and copies of the labels. */
	EdgeRealizer copy()
	{
		EdgeRealizer copy = newInstance();
		copy.lineType = lineType;
		copy.arrow = arrow;
		copy.lineColor = lineColor;
		for (int i = 0; i < labels.size(); i++)
		{
			copy.labels.add(((EdgeLabel) labels.get(i)).copy());
		}
		return copy;
	}
}
