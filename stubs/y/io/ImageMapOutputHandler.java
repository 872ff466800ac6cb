/*
 * Stand-in for the yFiles class y.io.ImageMapOutputHandler. yFiles is commercial and cannot be
 * obtained, so this was written for this project and has only the members the project calls.
 */
package y.io;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Map;

import y.base.Node;
import y.view.Graph2D;

/**
 * Makes an HTML image map with one rectangular area per linked node. Coordinates are relative to
 * the graph's bounding box, as in the images the image writers produce.
 */
public class ImageMapOutputHandler
{
	private LinkMap references;

	public void setReferences(LinkMap references)
	{
		this.references = references;
	}

	/**
	 * &lt;map name="..."&gt; with an &lt;area shape="rect" coords="x1,y1,x2,y2" ...&gt; per linked
	 * node of the graph, carrying the node's link attributes in the order set. Linked nodes that are
	 * not in the graph are left out.
	 */
	public String createHTMLString(Graph2D graph)
	{
		StringBuffer sb = new StringBuffer();
		LinkMap map = references == null ? new LinkMap() : references;
		sb.append("<map name=\"").append(escape(map.mapName)).append("\">\n");
		Rectangle box = graph.getBoundingBox();
		for (Iterator it = map.links.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry) it.next();
			Node node = (Node) entry.getKey();
			LinkInfo info = (LinkInfo) entry.getValue();
			if (node == null || info == null || graph.getRealizer(node) == null)
			{
				continue;
			}
			double cx = graph.getCenterX(node) - box.x;
			double cy = graph.getCenterY(node) - box.y;
			double w = graph.getWidth(node);
			double h = graph.getHeight(node);
			sb.append("<area shape=\"rect\" coords=\"")
				.append(Math.round(cx - w / 2)).append(',')
				.append(Math.round(cy - h / 2)).append(',')
				.append(Math.round(cx + w / 2)).append(',')
				.append(Math.round(cy + h / 2)).append('"');
			for (Iterator a = info.attributes.entrySet().iterator(); a.hasNext();)
			{
				Map.Entry attribute = (Map.Entry) a.next();
				String value = attribute.getValue() == null ? "" : attribute.getValue().toString();
				sb.append(' ').append(attribute.getKey()).append("=\"").append(escape(value)).append('"');
			}
			sb.append(">\n");
		}
		sb.append("</map>\n");
		return sb.toString();
	}

	private static String escape(String text)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
