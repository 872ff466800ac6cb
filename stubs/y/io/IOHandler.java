/*
 * Stand-in for the yFiles class y.io.IOHandler. yFiles is commercial and cannot be obtained, so
 * this was written for this project and has only the members the project calls.
 */
package y.io;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import y.base.Edge;
import y.base.Node;
import y.geom.YPoint;
import y.layout.EdgeLayout;
import y.view.EdgeLabel;
import y.view.Graph2D;
import y.view.NodeRealizer;

/** Writes a graph to a stream in one format. */
public abstract class IOHandler
{
	/** Writes the graph; with a null stream nothing is written. The stream is not closed. */
	public abstract void write(Graph2D graph, OutputStream out) throws IOException;

	/**
	 * Shared by the image writers: draws edges as lines and nodes as filled boxes with their label
	 * text into an image the size of the bounding box (its corner at 0, 0), then writes it with
	 * javax.imageio in the given format.
	 */
	static void writeImage(Graph2D graph, OutputStream out, String format) throws IOException
	{
		if (out == null)
		{
			return;
		}
		Rectangle box = graph.getBoundingBox();
		BufferedImage image = new BufferedImage(Math.max(1, box.width + 1), Math.max(1, box.height + 1),
			BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.translate(-box.x, -box.y);
		g.setFont(new Font("Dialog", Font.PLAIN, 12));
		FontMetrics metrics = g.getFontMetrics();

		Edge[] edges = graph.getEdgeArray();
		for (int i = 0; i < edges.length; i++)
		{
			EdgeLayout layout = graph.getEdgeLayout(edges[i]);
			YPoint first = layout.getPoint(0);
			YPoint last = first;
			g.setColor(Color.black);
			for (int p = 1; p < layout.pointCount(); p++)
			{
				YPoint next = layout.getPoint(p);
				g.draw(new Line2D.Double(last.getX(), last.getY(), next.getX(), next.getY()));
				last = next;
			}
			EdgeLabel[] labels = graph.getRealizer(edges[i]).getLabels();
			for (int l = 0; l < labels.length; l++)
			{
				float x = (float) ((first.getX() + last.getX()) / 2) + 3;
				float y = (float) ((first.getY() + last.getY()) / 2) - 3 + 12 * l;
				g.drawString(labels[l].getText(), x, y);
			}
		}

		Node[] nodes = graph.getNodeArray();
		for (int i = 0; i < nodes.length; i++)
		{
			NodeRealizer r = graph.getRealizer(nodes[i]);
			double w = graph.getWidth(nodes[i]);
			double h = graph.getHeight(nodes[i]);
			double cx = graph.getCenterX(nodes[i]);
			double cy = graph.getCenterY(nodes[i]);
			if (w > 0 && h > 0)
			{
				Rectangle2D rect = new Rectangle2D.Double(cx - w / 2 + 0.5, cy - h / 2 + 0.5, w - 1, h - 1);
				if (r.getFillColor() != null)
				{
					g.setColor(r.getFillColor());
					g.fill(rect);
				}
				g.setColor(Color.black);
				g.draw(rect);
			}
			g.setColor(Color.black);
			String[] lines = r.getLabel().getText().split("\n", -1);
			double y = cy - lines.length * metrics.getHeight() / 2.0 + metrics.getAscent();
			for (int l = 0; l < lines.length; l++)
			{
				g.drawString(lines[l], (float) (cx - metrics.stringWidth(lines[l]) / 2.0), (float) y);
				y += metrics.getHeight();
			}
		}
		g.dispose();

		if (!ImageIO.write(image, format, out))
		{
			throw new IOException("no javax.imageio writer for " + format);
		}
	}
}
