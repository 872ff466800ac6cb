/*
 * Stand-in for FastObjects' com.poet.jdo.Queries. No FastObjects store can be
 * opened here (no licence), so it refuses like PersistenceManagerFactories.
 */
package com.poet.jdo;

import javax.jdo.Query;

public class Queries {

    public static void setOptimizedResult(Query query, boolean optimized) {
        throw PersistenceManagerFactories.refused();
    }
}
