/*
 * Stand-in for FastObjects' com.poet.jdo.Extents. No FastObjects store can be
 * opened here (no licence), so it refuses like PersistenceManagerFactories.
 */
package com.poet.jdo;

import java.util.Iterator;

import javax.jdo.Extent;

public class Extents {

    public static int size(Extent extent) {
        throw PersistenceManagerFactories.refused();
    }

    public static Iterator iterator(Extent extent, String indexName) {
        throw PersistenceManagerFactories.refused();
    }
}
