/*
 * Stand-in for the yFiles class y.view.EdgeLabel. yFiles is commercial and cannot be obtained, so
 * this was written for this project and has only the members the project calls, plus getText,
 * which the stand-in's own writers use.
 */
package y.view;

import java.awt.Color;

/** A text drawn at the middle of an edge. */
public class EdgeLabel
{
	final String text;
	Color textColor = Color.black;
	private byte preferredPlacement;

	public EdgeLabel(String text)
	{
		this.text = text == null ? "" : text;
	}

	/** Stored only; the stand-in always puts the text at the middle of the edge. */
	public void setPreferredPlacement(byte placement)
	{
		this.preferredPlacement = placement;
	}

	public void setTextColor(Color color)
	{
		this.textColor = color;
	}

	/** Stand-in plumbing, not called by the project: the label text. */
	public String getText()
	{
		return text;
	}

	EdgeLabel copy()
	{
		EdgeLabel copy = new EdgeLabel(text);
		copy.textColor = textColor;
		copy.preferredPlacement = preferredPlacement;
		return copy;
	}
}
