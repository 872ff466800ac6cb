/*
 * Navigator client contract giving its endpoint address and PrivoFen proxies for that address or a
 * given URL.
 */
package org.privofen.axis.navigator.ws;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface PrivoFenService extends Service {
    public String getnavigatorAddress();

    public PrivoFen getnavigator() throws ServiceException;

    public PrivoFen getnavigator(URL portAddress) throws ServiceException;
}
