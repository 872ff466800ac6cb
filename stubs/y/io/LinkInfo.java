/*
 * Stand-in for the yFiles class y.io.LinkInfo. yFiles is commercial and cannot be obtained, so this
 * was written for this project and has only the members the project calls.
 */
package y.io;

import java.util.LinkedHashMap;
import java.util.Map;

/** The attributes (such as href and alt) of one image-map area. */
public class LinkInfo
{
	/** Attribute name to value, in the order first set. */
	final Map attributes = new LinkedHashMap();

	public void setAttribute(String name, String value)
	{
		attributes.put(name, value);
	}
}
