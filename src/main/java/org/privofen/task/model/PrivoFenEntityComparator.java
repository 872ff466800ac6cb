/*
 * Orders PrivoFenEntity objects by comparing their spid values with compareTo; any other argument
 * type fails with a cast exception.
 */
package org.privofen.task.model;

import java.util.Comparator;

import org.privofen.datamodel.PrivoFenEntity;

public class PrivoFenEntityComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        PrivoFenEntity r1 = (PrivoFenEntity)o1;
        PrivoFenEntity r2 = (PrivoFenEntity)o2;
        return r1.getSpid().compareTo(r2.getSpid());
    }
}
