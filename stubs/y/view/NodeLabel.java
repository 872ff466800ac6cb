/*
 * Stand-in for the yFiles class y.view.NodeLabel. yFiles is commercial and cannot be obtained, so
 * this was written for this project and has only the members the project calls, plus getText,
 * which the stand-in's own writers use.
 */
package y.view;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

/**
 * The text shown on a node; lines are separated by '\n'. Its size is measured only by
 * {@link #calculateSize()}, with the font size set at that time.
 */
public class NodeLabel
{
	static final FontRenderContext FRC = new FontRenderContext(null, true, true);
	private static final double PADDING = 4;

	String text = "";
	int fontSize = 12;
	private double width;
	private double height;
	private byte autoSizePolicy;
	private byte alignment;

	/** Stored only. */
	public void setAutoSizePolicy(byte policy)
	{
		this.autoSizePolicy = policy;
	}

	public void setText(String text)
	{
		this.text = text == null ? "" : text;
	}

	/** Measures the text with the current font size; getWidth and getHeight return the result. */
	public void calculateSize()
	{
		Font font = font();
		String[] lines = lines(text);
		double widest = 0;
		double lineHeight = 0;
		for (int i = 0; i < lines.length; i++)
		{
			Rectangle2D bounds = font.getStringBounds(lines[i], FRC);
			widest = Math.max(widest, bounds.getWidth());
			LineMetrics metrics = font.getLineMetrics(lines[i], FRC);
			lineHeight = Math.max(lineHeight, metrics.getHeight());
		}
		width = widest + PADDING;
		height = lines.length * lineHeight + PADDING;
	}

	/** Used when drawing; it does not change the measured size. */
	public void setFontSize(int size)
	{
		this.fontSize = size;
	}

	public double getWidth()
	{
		return width;
	}

	public double getHeight()
	{
		return height;
	}

	/** Stored only; the stand-in always centres the text. */
	public void setAlignment(byte alignment)
	{
		this.alignment = alignment;
	}

	/** Stand-in plumbing, not called by the project: the label text. */
	public String getText()
	{
		return text;
	}

	Font font()
	{
		return new Font("Dialog", Font.PLAIN, fontSize);
	}

	static String[] lines(String text)
	{
		return text.split("\n", -1);
	}
}
