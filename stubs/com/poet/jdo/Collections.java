/*
 * Stand-in for FastObjects' com.poet.jdo.Collections. No FastObjects store can
 * be opened here (no licence), so it refuses like PersistenceManagerFactories.
 */
package com.poet.jdo;

public class Collections {

    public static void setPreFetch(Object queryResult, int count) {
        throw PersistenceManagerFactories.refused();
    }
}
