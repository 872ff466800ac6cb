/*
 * Tells XMLUnit to treat two submission documents as similar when they differ only in the values
 * of the listed id and reference attributes, or in the text inside the listed date elements. Every
 * other difference is kept. The class holds no instance fields, so one listener can serve any
 * number of comparisons.
 */
package org.privofen.test.task.xml;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.custommonkey.xmlunit.Difference;
import org.custommonkey.xmlunit.DifferenceConstants;
import org.custommonkey.xmlunit.DifferenceListener;
import org.w3c.dom.Node;

/**
 * Compares two submissions as equal when they differ only in what each export
 * makes anew: the temporary ids and the references to them, and dates.
 */
public class PrivoFenSubmissionDifferenceListener implements DifferenceListener {

    private static final Set TEMPORARY_ID_ATTRIBUTES = new HashSet(Arrays.asList(new String[] {
        "id", "idref", "outside", "contactcompartment", "reactionIdRef", "moleculeIdRef",
        "moleculelocalisation" }));

    private static final Set DATE_ELEMENTS = new HashSet(Arrays.asList(new String[] {
        "dateSubmitted", "dateLastModified", "dateReviewed", "dateCreated" }));

    public int differenceFound(Difference difference) {
        // For an attribute difference the control node is the attribute itself, and for a text
        // difference it is the text node, which is why the date check below looks at its parent.
        Node node = difference.getControlNodeDetail().getNode();
        if (difference.getId() == DifferenceConstants.ATTR_VALUE_ID
                && TEMPORARY_ID_ATTRIBUTES.contains(node.getNodeName())) {
            return RETURN_IGNORE_DIFFERENCE_NODES_SIMILAR;
        }
        // A text change is judged by the element that holds it: a changed value inside
        // dateReviewed is ignored, while the same change inside a name element is kept.
        if (difference.getId() == DifferenceConstants.TEXT_VALUE_ID && node.getParentNode() != null
                && DATE_ELEMENTS.contains(node.getParentNode().getNodeName())) {
            return RETURN_IGNORE_DIFFERENCE_NODES_SIMILAR;
        }
        return RETURN_ACCEPT_DIFFERENCE;
    }

    public void skippedComparison(Node control, Node test) {
    }
}
