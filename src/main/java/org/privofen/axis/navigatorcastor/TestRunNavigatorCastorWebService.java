/*
 * Manual client run against the navigatorcastor web service. It gets a proxy from the service
 * locator, asks it for the named chemical with SPID "sp000", and prints that chemical's SPID when
 * one comes back.
 */
package org.privofen.axis.navigatorcastor;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.privofen.axis.navigatorcastor.ws.PrivoFenCastor;
import org.privofen.axis.navigatorcastor.ws.PrivoFenCastorService;
import org.privofen.axis.navigatorcastor.ws.PrivoFenCastorServiceLocator;
import org.privofen.bioimport.reaction2.NamedChemical;

public class TestRunNavigatorCastorWebService {
  
  public void run() throws ServiceException, RemoteException {
    PrivoFenCastorService service = new PrivoFenCastorServiceLocator();
    PrivoFenCastor privofen = service.getnavigatorcastor();
    NamedChemical nc = privofen.getNamedChemicalBySpid("sp000");
    // A null result prints nothing, so an absent chemical ends the run silently.
    if (nc != null) System.out.println(nc.getSpid());
  }
  
  public static void main(String[] args) throws ServiceException, RemoteException {
    TestRunNavigatorCastorWebService tm = new TestRunNavigatorCastorWebService();
    tm.run();
  }
}
