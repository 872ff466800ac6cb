package org.privofen.axis.navigator.ws;

import java.rmi.RemoteException;

import org.privofen.axis.navigator.PrivoFenImpl;

public class NavigatorSoapBindingImpl implements PrivoFen {

  /**
   * Every call is delegated to this one PrivoFenImpl, which is created with the binding object.
   */
  PrivoFenImpl privofen = new PrivoFenImpl();

  public boolean isDatabaseAlive() throws RemoteException {
    return privofen.isDatabaseAlive();
  }

  public PrivoFenEntitySummary queryBySpid(java.lang.String in0)
      throws RemoteException {
    return privofen.queryBySpid(in0);
  }

}
