/*
 * Stand-in for the yFiles class y.view.NodeRealizer. yFiles is commercial and cannot be obtained,
 * so this was written for this project and has only the members the project calls, plus
 * getFillColor, which the stand-in's own writers use.
 */
package y.view;

import java.awt.Color;

/** How a node is drawn: centre, size, fill, outline and label. */
public class NodeRealizer
{
	double centerX;
	double centerY;
	double width = 30;
	double height = 30;
	boolean selected;
	Color fillColor = new Color(220, 220, 220);
	LineType lineType = LineType.LINE_1;
	private final NodeLabel label = new NodeLabel();

	public NodeLabel getLabel()
	{
		return label;
	}

	public void setLineType(LineType type)
	{
		this.lineType = type;
	}

	public void setFillColor(Color color)
	{
		this.fillColor = color;
	}

	/** Stand-in plumbing, not called by the project: the fill colour, possibly null. */
	public Color getFillColor()
	{
		return fillColor;
	}
}
