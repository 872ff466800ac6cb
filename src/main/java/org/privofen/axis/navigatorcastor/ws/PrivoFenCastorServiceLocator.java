package org.privofen.axis.navigatorcastor.ws;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;

public class PrivoFenCastorServiceLocator extends Service implements PrivoFenCastorService {
    
    // Use to get a proxy class for navigatorcastor
    private String navigatorcastor_address = "http://localhost:8080/privofen/services/navigatorcastor";
    /**
     * Set as the port name on every stub this locator creates.
     */
    private String navigatorcastorWSDDServiceName = "navigatorcastor"; // The WSDD service name defaults to the port name.
    /**
     * Built lazily by getPorts and holds a single port afterwards.
     */
    private HashSet ports = null;
    
    public PrivoFenCastorServiceLocator() {
    }
    
    public PrivoFenCastorServiceLocator(EngineConfiguration config) {
        super(config);
    }
    
    public String getnavigatorcastorAddress() {
        return navigatorcastor_address;
    }
    
    public String getnavigatorcastorWSDDServiceName() {
        return navigatorcastorWSDDServiceName;
    }
    
    public void setnavigatorcastorWSDDServiceName(String name) {
        navigatorcastorWSDDServiceName = name;
    }
    
    /**
     * Reads the current address on each call, so setnavigatorcastorEndpointAddress affects later
     * stubs only. A malformed address becomes a ServiceException.
     */
    public PrivoFenCastor getnavigatorcastor() throws ServiceException {
        URL endpoint;
        try {
            endpoint = new URL(navigatorcastor_address);
        } catch(MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getnavigatorcastor(endpoint);
    }
    
    public PrivoFenCastor getnavigatorcastor(URL portAddress) throws ServiceException {
        try {
            NavigatorcastorSoapBindingStub _stub = new NavigatorcastorSoapBindingStub(portAddress, this);
            _stub.setPortName(getnavigatorcastorWSDDServiceName());
            return _stub;
        } catch(AxisFault e) {
            return null;
        }
    }
    
    /**
     * Not checked here; a malformed address fails only when a stub is next requested.
     */
    public void setnavigatorcastorEndpointAddress(String address) {
        navigatorcastor_address = address;
    }
    
    /**
     *  For the given interface, get the stub implementation.
     *  If this service has no port for the given interface,
     *  then ServiceException is thrown.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // Any subinterface of PrivoFenCastor matches. A null interface makes isAssignableFrom
            // throw NullPointerException, which is wrapped below.
            if (PrivoFenCastor.class.isAssignableFrom(serviceEndpointInterface)) {
                NavigatorcastorSoapBindingStub _stub = new NavigatorcastorSoapBindingStub(new URL(navigatorcastor_address), this);
                _stub.setPortName(getnavigatorcastorWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            // Everything is reported as ServiceException, including a malformed address and a
            // missing interface class.
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }
    
    /**
     *  For the given interface, get the stub implementation.
     *  If this service has no port for the given interface,
     *  then ServiceException is thrown.
     */
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        // Without a port name the lookup falls back to the interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // Only the local part is compared and the namespace is ignored. Any other name gets the
        // interface stub, renamed to the requested QName.
        if ("navigatorcastor".equals(inputPortName)) {
            return getnavigatorcastor();
        }
        else  {
            Remote _stub = getPort(serviceEndpointInterface);
            ((Stub) _stub).setPortName(portName);
            return _stub;
        }
    }
    
    public QName getServiceName() {
        return new QName("urn:navigatorcastor", "PrivoFenCastorService");
    }
    
    public Iterator getPorts() {
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName("urn:navigatorcastor", "navigatorcastor"));
        }
        return ports.iterator();
    }
    
    /**
     *  Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(String portName, String address) throws ServiceException {
        if ("navigatorcastor".equals(portName)) {
            setnavigatorcastorEndpointAddress(address);
        }
        else
         {
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }
    
    /**
     *  Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(QName portName, String address) throws ServiceException {
        // The namespace of the QName is ignored; a null portName throws NullPointerException.
        setEndpointAddress(portName.getLocalPart(), address);
    }
    
}
