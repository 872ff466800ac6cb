/*
 * Remote ehcache service interface: returns XML export text for a spid, passing export and
 * database exceptions to callers.
 */
package org.privofen.axis.ehcache.ws;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.privofen.database.PrivoFenDatabaseException;

public interface PrivoFenEhcache extends java.rmi.Remote {
    public String getXMLBySpid(String in0) throws java.io.IOException, ValidationException, MarshalException, PrivoFenDatabaseException;
}
