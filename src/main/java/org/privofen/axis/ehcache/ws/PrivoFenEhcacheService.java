/*
 * JAX-RPC service exposing the ehcache endpoint address and stubs for the default or a given URL.
 */
package org.privofen.axis.ehcache.ws;

public interface PrivoFenEhcacheService extends javax.xml.rpc.Service {
    public java.lang.String getehcacheAddress();

    public PrivoFenEhcache getehcache() throws javax.xml.rpc.ServiceException;

    public PrivoFenEhcache getehcache(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
