package org.privofen.axis.navigatorcastor.ws;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.privofen.bioimport.reaction2.NamedChemical;

/**
 * Extends Remote, so every method must declare RemoteException, as JAX-RPC requires for endpoint
 * interfaces.
 */
public interface PrivoFenCastor extends Remote {
    
    /**
     *  retrieves the named chemical identified by the spid
     *  @param spid is unique id of the named chemical from privofen
     *  @return the named chemical attached to spid
     */
    public NamedChemical getNamedChemicalBySpid(String spid) throws RemoteException;
}
