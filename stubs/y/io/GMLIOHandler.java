/*
 * Stand-in for the yFiles class y.io.GMLIOHandler. yFiles is commercial and cannot be obtained, so
 * this was written for this project and has only the members the project calls.
 */
package y.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import y.base.Edge;
import y.base.Node;
import y.view.Graph2D;

/**
 * Writes the graph as GML text: graph [ node [ id label graphics [ x y w h ] ] edge [ source
 * target ] ], with node centres as x and y. Label characters '"', '&' and non-ASCII ones are
 * written as &amp;-entities.
 */
public class GMLIOHandler extends IOHandler
{
	public void write(Graph2D graph, OutputStream out) throws IOException
	{
		if (out == null)
		{
			return;
		}
		Writer w = new OutputStreamWriter(out, "US-ASCII");
		Node[] nodes = graph.getNodeArray();
		w.write("graph [\n");
		for (int i = 0; i < nodes.length; i++)
		{
			w.write("  node [\n");
			w.write("    id " + i + "\n");
			w.write("    label \"" + escape(graph.getRealizer(nodes[i]).getLabel().getText()) + "\"\n");
			w.write("    graphics [\n");
			w.write("      x " + graph.getCenterX(nodes[i]) + "\n");
			w.write("      y " + graph.getCenterY(nodes[i]) + "\n");
			w.write("      w " + graph.getWidth(nodes[i]) + "\n");
			w.write("      h " + graph.getHeight(nodes[i]) + "\n");
			w.write("    ]\n");
			w.write("  ]\n");
		}
		Edge[] edges = graph.getEdgeArray();
		for (int i = 0; i < edges.length; i++)
		{
			w.write("  edge [\n");
			w.write("    source " + indexOf(nodes, edges[i].source()) + "\n");
			w.write("    target " + indexOf(nodes, edges[i].target()) + "\n");
			w.write("  ]\n");
		}
		w.write("]\n");
		w.flush();
	}

	private static int indexOf(Node[] nodes, Node node)
	{
		for (int i = 0; i < nodes.length; i++)
		{
			if (nodes[i] == node)
			{
				return i;
			}
		}
		return -1;
	}

	private static String escape(String text)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '"')
			{
				sb.append("&quot;");
			}
			else if (c == '&')
			{
				sb.append("&amp;");
			}
			else if (c > 127)
			{
				sb.append("&#").append((int) c).append(';');
			}
			else
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
