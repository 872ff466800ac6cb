/*
 * JAX-RPC service for the navigatorcastor port, giving its endpoint address and PrivoFenCastor
 * stubs for the default or a given URL.
 */
package org.privofen.axis.navigatorcastor.ws;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface PrivoFenCastorService extends Service {
    public String getnavigatorcastorAddress();
    
    public PrivoFenCastor getnavigatorcastor() throws ServiceException;
    
    public PrivoFenCastor getnavigatorcastor(URL portAddress) throws ServiceException;
}
