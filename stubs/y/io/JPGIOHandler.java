/*
 * Stand-in for the yFiles class y.io.JPGIOHandler. yFiles is commercial and cannot be obtained, so
 * this was written for this project and has only the members the project calls.
 */
package y.io;

import java.io.IOException;
import java.io.OutputStream;

import y.view.Graph2D;

/** Writes the graph as a JPEG image. */
public class JPGIOHandler extends IOHandler
{
	public void write(Graph2D graph, OutputStream out) throws IOException
	{
		writeImage(graph, out, "jpeg");
	}
}
