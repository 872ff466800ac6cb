/*
 * Stand-in for the yFiles extension class yext.svg.io.SVGIOHandler. yFiles is commercial and cannot
 * be obtained, so this was written for this project and has only the members the project calls,
 * plus setSVGDOMEnhancer, the stand-in's way of attaching an enhancer.
 */
package yext.svg.io;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import y.base.Edge;
import y.base.Node;
import y.geom.YPoint;
import y.io.IOHandler;
import y.layout.EdgeLayout;
import y.view.EdgeLabel;
import y.view.Graph2D;
import y.view.NodeLabel;
import y.view.NodeRealizer;

/**
 * Writes the graph as an SVG document the size of its bounding box (its corner at 0, 0): a line
 * and a text per edge label for each edge, then a rect and a text (one tspan per line) for each
 * node. After adding each element it calls the matching hook of the enhancer, if one is set.
 */
public class SVGIOHandler extends IOHandler
{
	private static final String SVG_NS = "http://www.w3.org/2000/svg";
	private static final String XLINK_NS = "http://www.w3.org/1999/xlink";

	private SVGDOMEnhancer enhancer;

	/** Stand-in plumbing, not called by the project: the enhancer whose hooks are called, or null. */
	public void setSVGDOMEnhancer(SVGDOMEnhancer enhancer)
	{
		this.enhancer = enhancer;
	}

	public void write(Graph2D graph, OutputStream out) throws IOException
	{
		if (out == null)
		{
			return;
		}
		Document doc;
		try
		{
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch (ParserConfigurationException e)
		{
			throw new IOException(e.toString());
		}
		Rectangle box = graph.getBoundingBox();
		Element svg = doc.createElement("svg");
		svg.setAttribute("xmlns", SVG_NS);
		svg.setAttribute("xmlns:xlink", XLINK_NS);
		svg.setAttribute("width", String.valueOf(box.width + 1));
		svg.setAttribute("height", String.valueOf(box.height + 1));
		doc.appendChild(svg);

		if (enhancer != null)
		{
			enhancer.document = doc;
		}
		try
		{
			Edge[] edges = graph.getEdgeArray();
			for (int i = 0; i < edges.length; i++)
			{
				EdgeLayout layout = graph.getEdgeLayout(edges[i]);
				YPoint first = layout.getPoint(0);
				YPoint last = layout.getPoint(layout.pointCount() - 1);
				Element line = doc.createElement("line");
				line.setAttribute("x1", number(first.getX() - box.x));
				line.setAttribute("y1", number(first.getY() - box.y));
				line.setAttribute("x2", number(last.getX() - box.x));
				line.setAttribute("y2", number(last.getY() - box.y));
				line.setAttribute("stroke", "black");
				svg.appendChild(line);
				if (enhancer != null)
				{
					enhancer.edgeAddedToDOM(edges[i], line);
				}
				EdgeLabel[] labels = graph.getRealizer(edges[i]).getLabels();
				for (int l = 0; l < labels.length; l++)
				{
					Element text = doc.createElement("text");
					text.setAttribute("x", number((first.getX() + last.getX()) / 2 - box.x + 3));
					text.setAttribute("y", number((first.getY() + last.getY()) / 2 - box.y - 3 + 12 * l));
					text.setAttribute("font-size", "12");
					text.appendChild(doc.createTextNode(labels[l].getText()));
					svg.appendChild(text);
					if (enhancer != null)
					{
						enhancer.edgeLabelAddedToDOM(labels[l], text);
					}
				}
			}

			Node[] nodes = graph.getNodeArray();
			for (int i = 0; i < nodes.length; i++)
			{
				NodeRealizer r = graph.getRealizer(nodes[i]);
				double cx = graph.getCenterX(nodes[i]) - box.x;
				double cy = graph.getCenterY(nodes[i]) - box.y;
				double w = graph.getWidth(nodes[i]);
				double h = graph.getHeight(nodes[i]);
				Element rect = doc.createElement("rect");
				rect.setAttribute("x", number(cx - w / 2));
				rect.setAttribute("y", number(cy - h / 2));
				rect.setAttribute("width", number(w));
				rect.setAttribute("height", number(h));
				rect.setAttribute("fill", color(r.getFillColor()));
				rect.setAttribute("stroke", "black");
				svg.appendChild(rect);
				if (enhancer != null)
				{
					enhancer.nodeAddedToDOM(nodes[i], rect);
				}

				NodeLabel label = r.getLabel();
				String[] lines = label.getText().split("\n", -1);
				Element text = doc.createElement("text");
				text.setAttribute("x", number(cx));
				text.setAttribute("y", number(cy - (lines.length - 1) * 7.5 + 4));
				text.setAttribute("font-size", "12");
				text.setAttribute("text-anchor", "middle");
				for (int l = 0; l < lines.length; l++)
				{
					Element span = doc.createElement("tspan");
					span.setAttribute("x", number(cx));
					if (l > 0)
					{
						span.setAttribute("dy", "15");
					}
					span.appendChild(doc.createTextNode(lines[l]));
					text.appendChild(span);
				}
				svg.appendChild(text);
				if (enhancer != null)
				{
					enhancer.nodeLabelAddedToDOM(label, text);
				}
			}
		}
		finally
		{
			if (enhancer != null)
			{
				enhancer.document = null;
			}
		}

		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(doc), new StreamResult(out));
		}
		catch (TransformerException e)
		{
			throw new IOException(e.toString());
		}
		out.flush();
	}

	private static String number(double value)
	{
		return String.valueOf(Math.round(value * 100) / 100.0);
	}

	private static String color(Color c)
	{
		if (c == null)
		{
			return "none";
		}
		String hex = Integer.toHexString(c.getRGB() & 0xffffff);
		while (hex.length() < 6)
		{
			hex = "0" + hex;
		}
		return "#" + hex;
	}
}
