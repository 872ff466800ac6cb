package org.privofen.axis.navigator.ws;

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

/**
 * Unlike the generator locator, this locator's address can be changed through
 * setnavigatorEndpointAddress or setEndpointAddress.
 */
public class PrivoFenServiceLocator extends Service implements PrivoFenService {

    public PrivoFenServiceLocator() {
    }


    /**
     * Hands an Axis engine configuration to the base Service instead of the default one.
     */
    public PrivoFenServiceLocator(EngineConfiguration config) {
        super(config);
    }

    // Use to get a proxy class for navigator
    private String navigator_address = "http://localhost:8080/privofen/services/navigator";

    public String getnavigatorAddress() {
        return navigator_address;
    }

    // The WSDD service name defaults to the port name.
    private String navigatorWSDDServiceName = "navigator";

    public String getnavigatorWSDDServiceName() {
        return navigatorWSDDServiceName;
    }

    public void setnavigatorWSDDServiceName(String name) {
        navigatorWSDDServiceName = name;
    }

    public PrivoFen getnavigator() throws ServiceException {
       URL endpoint;
        try {
            // The address is read at call time, so an earlier setEndpointAddress call takes effect
            // here.
            endpoint = new URL(navigator_address);
        }
        catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getnavigator(endpoint);
    }

    public PrivoFen getnavigator(URL portAddress) throws ServiceException {
        try {
            NavigatorSoapBindingStub _stub = new NavigatorSoapBindingStub(portAddress, this);
            // The port name comes from the WSDD service name, which defaults to "navigator".
            _stub.setPortName(getnavigatorWSDDServiceName());
            return _stub;
        }
        catch (AxisFault e) {
            return null;
        }
    }

    public void setnavigatorEndpointAddress(String address) {
        navigator_address = address;
    }


    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // A null interface makes isAssignableFrom throw, and that is wrapped below. Unrelated
            // interfaces reach the "no stub" exception.
            if (PrivoFen.class.isAssignableFrom(serviceEndpointInterface)) {
                NavigatorSoapBindingStub _stub = new NavigatorSoapBindingStub(new URL(navigator_address), this);
                _stub.setPortName(getnavigatorWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so the namespace of the requested port is ignored.
        if ("navigator".equals(inputPortName)) {
            return getnavigator();
        }
        else  {
            // Other port names still need a PrivoFen interface. The stub is then relabelled with
            // the requested port name.
            Remote _stub = getPort(serviceEndpointInterface);
            ((Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public QName getServiceName() {
        return new QName("urn:navigator", "PrivoFenService");
    }

    private HashSet ports = null;

    public Iterator getPorts() {
        // Built on the first call and reused. The single port is qualified with the urn:navigator
        // namespace.
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName("urn:navigator", "navigator"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(String portName, String address) throws ServiceException {
        // Only "navigator" is accepted. The address is stored without validation and is parsed as
        // a URL only when a stub is next requested.
        if ("navigator".equals(portName)) {
            setnavigatorEndpointAddress(address);
        }
        else { // Unknown Port Name
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(QName portName, String address) throws ServiceException {
        // The namespace is dropped here. A null QName throws NullPointerException before any
        // lookup.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
