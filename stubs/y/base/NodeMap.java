/*
 * Stand-in for the yFiles interface y.base.NodeMap. yFiles is commercial and cannot be obtained,
 * so this was written for this project and has only the members the project calls.
 */
package y.base;

/** Associates a value with each node. Made by {@link Graph#createNodeMap()}. */
public interface NodeMap
{
	void set(Object node, Object value);

	/** The value last set for the node, or null. */
	Object get(Object node);
}
