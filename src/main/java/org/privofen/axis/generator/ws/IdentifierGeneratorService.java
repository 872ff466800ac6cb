/*
 * Client contract that exposes the generator endpoint address and hands out IdentifierGenerator
 * proxies for that address or a given URL.
 */
package org.privofen.axis.generator.ws;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface IdentifierGeneratorService extends Service {
    public String getgeneratorAddress();

    public IdentifierGenerator getgenerator() throws ServiceException;

    public IdentifierGenerator getgenerator(URL portAddress) throws ServiceException;
}
