package org.privofen.axis.generator.ws;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 *  A service for getting a range of SPIDs (PrivoFen Identifiers) to be
 *  applied to chemicals that are added to the PrivoFen database.
 *  
 */
public interface IdentifierGenerator extends Remote {

  /**
   * Get an object representing the next available range of spids
   * 
   * @return a SpidRange indicating the range of spid numbers that the caller
   *         can use.
   * @throws RemoteException
   */
  public SpidRange getNextAvailableSpidRange() throws RemoteException;
}
