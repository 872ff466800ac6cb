/*
 * Stand-in for the yFiles interface y.layout.GraphLayout. yFiles is commercial and cannot be
 * obtained, so this was written for this project. The project uses it only as a type.
 */
package y.layout;

/** Marker for graphs that carry a layout. */
public interface GraphLayout
{
}
