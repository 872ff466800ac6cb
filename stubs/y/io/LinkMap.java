/*
 * Stand-in for the yFiles class y.io.LinkMap. yFiles is commercial and cannot be obtained, so this
 * was written for this project and has only the members the project calls.
 */
package y.io;

import java.util.LinkedHashMap;
import java.util.Map;

import y.base.Node;

/** A named set of node links for {@link ImageMapOutputHandler}. */
public class LinkMap
{
	String mapName = "";
	/** Node to LinkInfo, in the order the nodes were first put. */
	final Map links = new LinkedHashMap();

	public void setMapName(String name)
	{
		this.mapName = name == null ? "" : name;
	}

	/** Links the node; a later put for the same node replaces the link. */
	public void put(Node node, LinkInfo info)
	{
		links.put(node, info);
	}
}
