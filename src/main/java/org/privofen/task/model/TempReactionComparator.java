/*
 * Orders TempReaction objects by comparing their spid values with compareTo; other argument types
 * throw on the cast.
 */
package org.privofen.task.model;

import java.util.Comparator;

import org.privofen.model.TempReaction;

public class TempReactionComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        TempReaction s1 = (TempReaction)o1;
        TempReaction s2 = (TempReaction)o2;
        return s1.getSpid().compareTo(s2.getSpid());
    }

}
