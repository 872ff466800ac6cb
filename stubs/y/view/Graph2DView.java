/*
 * Stand-in for the yFiles class y.view.Graph2DView. yFiles is commercial and cannot be obtained, so
 * this was written for this project and has only the members the project calls (plus overrides of
 * JComponent painting and tool tips).
 */
package y.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import y.base.Edge;
import y.base.Node;
import y.geom.YPoint;
import y.layout.EdgeLayout;

/**
 * Shows a {@link Graph2D}: edges as lines (with arrow heads and labels), nodes as boxes with their
 * labels, selected nodes with a thick outline. Mouse clicks, popup gestures and tool tips over a
 * node are passed to the added view modes.
 */
public class Graph2DView extends JComponent
{
	private static final double MARGIN = 10;
	private static final Color SELECTED = new Color(255, 0, 255);

	private Graph2D graph;
	private final ArrayList modes = new ArrayList();
	private double zoom = 1;
	private double viewX;
	private double viewY;

	public Graph2DView()
	{
		setGraph2D(new Graph2D());
		setPreferredSize(new Dimension(400, 300));
		setBackground(Color.white);
		setOpaque(true);
		ToolTipManager.sharedInstance().registerComponent(this);
		MouseAdapter mouse = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				Node node = nodeAt(e.getX(), e.getY());
				if (node != null && SwingUtilities.isLeftMouseButton(e))
				{
					Object[] all = modes.toArray();
					for (int i = 0; i < all.length; i++)
					{
						if (all[i] instanceof EditMode)
						{
							((EditMode) all[i]).nodeClicked(node);
						}
					}
				}
			}

			public void mousePressed(MouseEvent e)
			{
				popup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				popup(e);
			}
		};
		addMouseListener(mouse);
	}

	public Graph2D getGraph2D()
	{
		return graph;
	}

	public void setGraph2D(Graph2D graph)
	{
		if (this.graph != null)
		{
			this.graph.views.remove(this);
		}
		this.graph = graph;
		graph.views.add(this);
		repaint();
	}

	/**
	 * Zooms (at most to 1:1) and scrolls so the whole graph fits the view, centred. Before the view
	 * has a size, its preferred size is used.
	 */
	public void fitContent()
	{
		Rectangle box = graph.getBoundingBox();
		double w = getWidth();
		double h = getHeight();
		if (w <= 0 || h <= 0)
		{
			Dimension preferred = getPreferredSize();
			w = preferred.width;
			h = preferred.height;
		}
		zoom = Math.min(w / (box.width + 2 * MARGIN), h / (box.height + 2 * MARGIN));
		zoom = Math.max(0.01, Math.min(1, zoom));
		viewX = box.getCenterX() - w / zoom / 2;
		viewY = box.getCenterY() - h / zoom / 2;
		repaint();
	}

	public double getZoom()
	{
		return zoom;
	}

	/** Zooms about the centre of the view. */
	public void setZoom(double zoom)
	{
		viewX += getWidth() / this.zoom / 2 - getWidth() / zoom / 2;
		viewY += getHeight() / this.zoom / 2 - getHeight() / zoom / 2;
		this.zoom = zoom;
		repaint();
	}

	public void addViewMode(ViewMode mode)
	{
		mode.view = this;
		modes.add(mode);
	}

	public String getToolTipText(MouseEvent e)
	{
		Node node = nodeAt(e.getX(), e.getY());
		if (node == null)
		{
			return null;
		}
		Object[] all = modes.toArray();
		for (int i = 0; i < all.length; i++)
		{
			if (all[i] instanceof EditMode && ((EditMode) all[i]).nodeTips)
			{
				String tip = ((EditMode) all[i]).getNodeTip(node);
				if (tip != null && tip.length() > 0)
				{
					return tip;
				}
			}
		}
		return null;
	}

	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(getBackground());
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.scale(zoom, zoom);
		g2.translate(-viewX, -viewY);

		Edge[] edges = graph.getEdgeArray();
		for (int i = 0; i < edges.length; i++)
		{
			paintEdge(g2, edges[i]);
		}
		Node[] nodes = graph.getNodeArray();
		for (int i = 0; i < nodes.length; i++)
		{
			paintNode(g2, graph.getRealizer(nodes[i]));
		}
		g2.dispose();
	}

	private void paintEdge(Graphics2D g, Edge edge)
	{
		EdgeRealizer r = graph.getRealizer(edge);
		EdgeLayout layout = graph.getEdgeLayout(edge);
		g.setColor(r.lineColor == null ? Color.black : r.lineColor);
		g.setStroke(stroke(r.lineType));
		YPoint last = layout.getPoint(0);
		for (int i = 1; i < layout.pointCount(); i++)
		{
			YPoint p = layout.getPoint(i);
			g.draw(new Line2D.Double(last.getX(), last.getY(), p.getX(), p.getY()));
			if (i < layout.pointCount() - 1)
			{
				last = p;
			}
		}
		YPoint end = layout.getPoint(layout.pointCount() - 1);
		if (r.arrow != null && r.arrow.length > 0)
		{
			paintArrow(g, last, end, graph.getRealizer(edge.target()), r.arrow.length);
		}
		YPoint start = layout.getPoint(0);
		for (int i = 0; i < r.labels.size(); i++)
		{
			EdgeLabel label = (EdgeLabel) r.labels.get(i);
			g.setColor(label.textColor == null ? Color.black : label.textColor);
			g.setFont(new Font("Dialog", Font.PLAIN, 12));
			float x = (float) ((start.getX() + end.getX()) / 2);
			float y = (float) ((start.getY() + end.getY()) / 2) + 12 * i;
			g.drawString(label.text, x + 3, y - 3);
		}
	}

	/** A filled triangle whose tip touches the border of the target box. */
	private static void paintArrow(Graphics2D g, YPoint from, YPoint to, NodeRealizer target,
		double length)
	{
		double dx = to.getX() - from.getX();
		double dy = to.getY() - from.getY();
		double distance = Math.sqrt(dx * dx + dy * dy);
		if (distance == 0)
		{
			return;
		}
		double back = Double.MAX_VALUE;
		if (dx != 0)
		{
			back = Math.min(back, target.width / 2 / Math.abs(dx));
		}
		if (dy != 0)
		{
			back = Math.min(back, target.height / 2 / Math.abs(dy));
		}
		double tipX = to.getX() - dx * back;
		double tipY = to.getY() - dy * back;
		double ux = dx / distance;
		double uy = dy / distance;
		double half = length / 2.5;
		GeneralPath head = new GeneralPath();
		head.moveTo((float) tipX, (float) tipY);
		head.lineTo((float) (tipX - ux * length - uy * half), (float) (tipY - uy * length + ux * half));
		head.lineTo((float) (tipX - ux * length + uy * half), (float) (tipY - uy * length - ux * half));
		head.closePath();
		g.fill(head);
	}

	/**
	 * Every node is drawn as a rectangle whatever shape type its realizer stores, unlike yFiles,
	 * where a ShapeNodeRealizer draws the shape it is set to, such as an ellipse.
	 */
	private static void paintNode(Graphics2D g, NodeRealizer r)
	{
		Rectangle2D box = new Rectangle2D.Double(r.centerX - r.width / 2, r.centerY - r.height / 2,
			r.width, r.height);
		if (r.fillColor != null)
		{
			g.setColor(r.fillColor);
			g.fill(box);
		}
		if (r.selected)
		{
			g.setColor(SELECTED);
			g.setStroke(new BasicStroke(3));
		}
		else
		{
			g.setColor(Color.black);
			g.setStroke(stroke(r.lineType));
		}
		g.draw(box);

		NodeLabel label = r.getLabel();
		g.setColor(Color.black);
		g.setFont(label.font());
		FontMetrics metrics = g.getFontMetrics();
		String[] lines = NodeLabel.lines(label.text);
		double y = r.centerY - lines.length * metrics.getHeight() / 2.0 + metrics.getAscent();
		for (int i = 0; i < lines.length; i++)
		{
			double x = r.centerX - metrics.stringWidth(lines[i]) / 2.0;
			g.drawString(lines[i], (float) x, (float) y);
			y += metrics.getHeight();
		}
	}

	private static BasicStroke stroke(LineType type)
	{
		if (type == null)
		{
			return new BasicStroke(1);
		}
		if (type.dashed)
		{
			return new BasicStroke(type.width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
				new float[] {6, 4}, 0);
		}
		return new BasicStroke(type.width);
	}

	private void popup(MouseEvent e)
	{
		if (!e.isPopupTrigger())
		{
			return;
		}
		Node node = nodeAt(e.getX(), e.getY());
		if (node == null)
		{
			return;
		}
		Object[] all = modes.toArray();
		for (int i = 0; i < all.length; i++)
		{
			if (all[i] instanceof PopupMode)
			{
				JPopupMenu menu = ((PopupMode) all[i]).getNodePopup(node);
				if (menu != null)
				{
					menu.show(this, e.getX(), e.getY());
					return;
				}
			}
		}
	}

	/** The topmost (last drawn) node under the view point, or null. */
	private Node nodeAt(int x, int y)
	{
		double wx = x / zoom + viewX;
		double wy = y / zoom + viewY;
		Node[] nodes = graph.getNodeArray();
		for (int i = nodes.length - 1; i >= 0; i--)
		{
			NodeRealizer r = graph.getRealizer(nodes[i]);
			if (Math.abs(wx - r.centerX) <= r.width / 2 && Math.abs(wy - r.centerY) <= r.height / 2)
			{
				return nodes[i];
			}
		}
		return null;
	}
}
