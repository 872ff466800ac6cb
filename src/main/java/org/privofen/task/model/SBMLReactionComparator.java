/*
 * Orders SBMLReactions by comparing their numeric kinetic formula strings lexicographically, so
 * both reactions need KF and KB parameters.
 */
package org.privofen.task.model;

import java.util.Comparator;

public class SBMLReactionComparator implements Comparator
{

    public int compare(Object o1, Object o2)
    {
        SBMLReaction s1 = (SBMLReaction) o1;
        SBMLReaction s2 = (SBMLReaction) o2;
        String f1 = s1.getReactionKineticFormula(true);
        String f2 = s2.getReactionKineticFormula(true);
        return f1.compareTo(f2);
    }

}
