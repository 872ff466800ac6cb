/*
 * Wraps the SVG elements of graph nodes in hyperlinks during SVG export. Callers register a URL
 * per node with addLink. When the exporter reports a node added to the DOM, insertLink looks that
 * node up and places an anchor element carrying xlink:href below it. Edges and labels get no
 * links.
 */
package org.privofen.util;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

import y.base.Edge;
import y.base.Node;
import y.view.EdgeLabel;
import y.view.NodeLabel;

import yext.svg.io.SVGDOMEnhancer;

public class HttpLinksEnhancer extends SVGDOMEnhancer
{
	private Map linkMap = new HashMap();

	public void addLink(Node node, String url)
	{
		linkMap.put(node, url);
	}
	
	public void removeLink(Node node)
	{
		linkMap.remove(node);
	}
	
	protected void nodeAddedToDOM(Node yNode, Element element)
	{
		insertLink(yNode, element, true);
	}
	
	protected void edgeAddedToDOM(Edge yEdge, Element element)
	{
	}
	
	protected void nodeLabelAddedToDOM(NodeLabel yNodeLabel, Element element)
	{}
	protected void edgeLabelAddedToDOM(EdgeLabel yEdgeLabel, Element element)
	{}
	
	
	private void insertLink(Object obj, Element element, boolean insertBelow)
	{
		String url = (String)linkMap.get(obj);
		// Nodes with no registered URL are left as they are.
		if(url != null)
		{
			Element a = createElement("a");
			a.setAttribute("xlink:href", url);
			
			if(insertBelow)
				insertNodeBelow(a, element);
			else
				insertNodeAbove(a, element);
		}
	}
}
