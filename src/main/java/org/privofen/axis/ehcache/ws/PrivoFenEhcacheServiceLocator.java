package org.privofen.axis.ehcache.ws;

public class PrivoFenEhcacheServiceLocator extends org.apache.axis.client.Service implements PrivoFenEhcacheService {

    public PrivoFenEhcacheServiceLocator() {
    }


    public PrivoFenEhcacheServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    // Use to get a proxy class for ehcache
    private java.lang.String ehcache_address = "http://localhost:8080/privofen/services/ehcache";

    public java.lang.String getehcacheAddress() {
        return ehcache_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String ehcacheWSDDServiceName = "ehcache";

    public java.lang.String getehcacheWSDDServiceName() {
        return ehcacheWSDDServiceName;
    }

    public void setehcacheWSDDServiceName(java.lang.String name) {
        ehcacheWSDDServiceName = name;
    }

    /**
     * The URL is built on every call, so an address set later applies to new stubs. A malformed
     * address surfaces as ServiceException.
     */
    public PrivoFenEhcache getehcache() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(ehcache_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getehcache(endpoint);
    }

    public PrivoFenEhcache getehcache(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
        	EhcacheSoapBindingStub _stub = new EhcacheSoapBindingStub(portAddress, this);
            _stub.setPortName(getehcacheWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setehcacheEndpointAddress(java.lang.String address) {
        ehcache_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Any subtype of PrivoFenEhcache is accepted. A null class fails inside the try and is
            // rethrown as ServiceException.
            if (PrivoFenEhcache.class.isAssignableFrom(serviceEndpointInterface)) {
            	EhcacheSoapBindingStub _stub = new EhcacheSoapBindingStub(new java.net.URL(ehcache_address), this);
                _stub.setPortName(getehcacheWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given port name, get the stub implementation.
     * If the port name is null, the stub is looked up by interface.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so the namespace is ignored. Any other name gets the
        // interface stub relabelled with that port name.
        if ("ehcache".equals(inputPortName)) {
            return getehcache();
        }
        else  {
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("urn:ehcache", "PrivoFenEhcacheService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Created on the first call and holds only the ehcache port.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("urn:ehcache", "ehcache"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
// "ehcache" is the only known port name. Anything else, including null, throws.
if ("ehcache".equals(portName)) {
            setehcacheEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // portName must not be null. Its namespace is ignored.
        setEndpointAddress(portName.getLocalPart(), address);
    }
}
