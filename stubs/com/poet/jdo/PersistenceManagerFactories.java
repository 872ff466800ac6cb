/*
 * Stand-in for FastObjects' com.poet.jdo.PersistenceManagerFactories, a
 * commercial JDO store that needs a licence. There is no FastObjects licence
 * here, so every entry point refuses to open. Written for this project, with
 * only the members it calls.
 */
package com.poet.jdo;

import java.util.Map;
import java.util.Properties;

import javax.jdo.JDOFatalUserException;
import javax.jdo.PersistenceManagerFactory;

public class PersistenceManagerFactories {

    static JDOFatalUserException refused() {
        return new JDOFatalUserException("FastObjects is not available: no FastObjects licence");
    }

    public static PersistenceManagerFactory getPersistenceManagerFactory(Map props) {
        throw refused();
    }

    public static void setBackendProperties(PersistenceManagerFactory pmf, String backend, Properties props) {
        throw refused();
    }
}
