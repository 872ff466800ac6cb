/*
 * Stand-in for the yFiles extension class yext.svg.io.SVGDOMEnhancer. yFiles is commercial and
 * cannot be obtained, so this was written for this project and has only the members the project
 * calls.
 */
package yext.svg.io;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import y.base.Edge;
import y.view.EdgeLabel;
import y.view.NodeLabel;

/**
 * Hooks that {@link SVGIOHandler} calls after it adds the element for a graph node, edge, node
 * label or edge label to the SVG document. They do nothing by default. The helpers work on the
 * document being written, so they may only be used inside a hook.
 */
public class SVGDOMEnhancer
{
	/** The document being written; set by SVGIOHandler while it writes. */
	Document document;

	protected void nodeAddedToDOM(y.base.Node node, Element element)
	{
	}

	protected void edgeAddedToDOM(Edge edge, Element element)
	{
	}

	protected void nodeLabelAddedToDOM(NodeLabel label, Element element)
	{
	}

	protected void edgeLabelAddedToDOM(EdgeLabel label, Element element)
	{
	}

	/** A new element of the document being written, not yet in the tree. */
	protected Element createElement(String name)
	{
		if (document == null)
		{
			throw new IllegalStateException("no SVG document is being written");
		}
		return document.createElement(name);
	}

	/**
	 * Puts newElement in ref's place in the tree and moves ref into it, so ref ends up below
	 * newElement (for example a link around a shape).
	 */
	protected void insertNodeBelow(Element newElement, Element ref)
	{
		Node parent = ref.getParentNode();
		if (parent != null)
		{
			parent.replaceChild(newElement, ref);
		}
		newElement.appendChild(ref);
	}

	/**
	 * Puts newElement into ref and moves ref's former children into newElement, so ref ends up
	 * above newElement.
	 */
	protected void insertNodeAbove(Element newElement, Element ref)
	{
		while (ref.getFirstChild() != null)
		{
			newElement.appendChild(ref.getFirstChild());
		}
		ref.appendChild(newElement);
	}
}
