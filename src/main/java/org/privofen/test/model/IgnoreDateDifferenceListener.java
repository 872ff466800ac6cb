/*
 * XMLUnit difference listener that treats a difference as similar when its control node's
 * grandparent is an element with local name change_log, and accepts every other difference as
 * real.
 */
package org.privofen.test.model;

import org.custommonkey.xmlunit.Difference;
import org.custommonkey.xmlunit.DifferenceListener;
import org.w3c.dom.Node;

public class IgnoreDateDifferenceListener implements  DifferenceListener 
{
	private boolean isIgnoredDifference (Difference difference) {
		
		// The parent and grandparent null checks stop nodes near the document root from throwing.
		// For example, a text node inside an element directly under change_log matches this test.
		if ( difference.getControlNodeDetail().getNode().getParentNode() != null 
				&& difference.getControlNodeDetail().getNode().getParentNode().getParentNode() != null 
				&& "change_log".equals(difference.getControlNodeDetail().getNode().getParentNode().getParentNode().getLocalName()) ) 
			return true;
		else
			return false;

	}
	
	public int differenceFound(Difference difference) 
	{ 
	    if (isIgnoredDifference(difference)) { 
	    	return RETURN_IGNORE_DIFFERENCE_NODES_SIMILAR;
	    } else { 
	    	return RETURN_ACCEPT_DIFFERENCE;
	    } 
	 } 
	 public void skippedComparison(Node control, Node test) { 
	    // Don't bother. 
	 } 
}
