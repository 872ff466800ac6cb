package org.privofen.test.model;

import org.custommonkey.xmlunit.Difference;
import org.custommonkey.xmlunit.DifferenceConstants;
import org.custommonkey.xmlunit.DifferenceListener;
import org.w3c.dom.Node;

/**
 * Compares two SBML exports of a model as similar when they differ only in their comments, which
 * hold what each export makes anew: the export date and the spids the store gave to the steps of
 * enzymatic reactions.
 */
public class SbmlDifferenceListener implements DifferenceListener {

    public int differenceFound(Difference difference) {
        if (difference.getId() == DifferenceConstants.COMMENT_VALUE_ID) {
            return RETURN_IGNORE_DIFFERENCE_NODES_SIMILAR;
        }
        return RETURN_ACCEPT_DIFFERENCE;
    }

    public void skippedComparison(Node control, Node test) {
    }
}
