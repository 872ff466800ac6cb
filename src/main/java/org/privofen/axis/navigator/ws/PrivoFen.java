package org.privofen.axis.navigator.ws;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 *  The Web Service that can be used by remote machines to call the 
 *  PrivoFen database.
 */

public interface PrivoFen extends Remote {
    
    /**
     * Check that the database is accessible. 
     * 
     * @return true if the database was successfully opened.
     * @throws RemoteException
     */
    public boolean isDatabaseAlive() throws RemoteException;
    
    /**
     * Create summary information from a query about a PrivoFen ID (SPID).
     * 
     * @param in0 - the identifier of an object to be found in the database.
     * @return information about an entity represented by an SPID.
     * @throws RemoteException
     */
    public PrivoFenEntitySummary queryBySpid(java.lang.String in0)
        throws RemoteException;
}
