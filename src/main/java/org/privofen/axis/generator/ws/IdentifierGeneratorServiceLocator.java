/*
 * Builds client proxies for the identifier-generator service on top of the Axis client Service.
 * Each request creates a new GeneratorSoapBindingStub bound to a URL, either the fixed localhost
 * address or one the caller supplies. Each stub is labelled with the WSDD service name, which
 * callers may change through the setter before asking for a stub. Both getPort variants end in the
 * same stub construction, and getPorts reports the single port the locator knows.
 */
package org.privofen.axis.generator.ws;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;

public class IdentifierGeneratorServiceLocator extends Service implements IdentifierGeneratorService {

    public IdentifierGeneratorServiceLocator() {
    }


    // Use to get a proxy class for generator
    private final String generator_address = "http://localhost:8080/privofen/services/generator";

    public String getgeneratorAddress() {
        return generator_address;
    }

    // The WSDD service name defaults to the port name.
    private String generatorWSDDServiceName = "generator";

    public String getgeneratorWSDDServiceName() {
        return generatorWSDDServiceName;
    }

    public void setgeneratorWSDDServiceName(String name) {
        generatorWSDDServiceName = name;
    }

    public IdentifierGenerator getgenerator() throws ServiceException {
       URL endpoint;
        try {
            // A malformed address is rethrown wrapped in ServiceException rather than producing
            // null.
            endpoint = new URL(generator_address);
        }
        catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getgenerator(endpoint);
    }

    public IdentifierGenerator getgenerator(URL portAddress) throws ServiceException {
        try {
            GeneratorSoapBindingStub _stub = new GeneratorSoapBindingStub(portAddress, this);
            _stub.setPortName(getgeneratorWSDDServiceName());
            return _stub;
        }
        catch (AxisFault e) {
            // An AxisFault while building the stub yields null instead of an exception, so callers
            // must check the result.
            return null;
        }
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // Accepts IdentifierGenerator or any subinterface; a null argument makes
            // isAssignableFrom throw, and the catch wraps that in ServiceException.
            if (IdentifierGenerator.class.isAssignableFrom(serviceEndpointInterface)) {
                GeneratorSoapBindingStub _stub = new GeneratorSoapBindingStub(new URL(generator_address), this);
                _stub.setPortName(getgeneratorWSDDServiceName());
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
        // Only the local part is compared, so "generator" in any namespace takes the
        // default-address path. Other names fall back to interface matching and keep the requested
        // port name.
        if ("generator".equals(inputPortName)) {
            return getgenerator();
        }
        else  {
            Remote _stub = getPort(serviceEndpointInterface);
            ((Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public QName getServiceName() {
        return new QName("urn:generator", "IdentifierGeneratorService");
    }

    private HashSet ports = null;

    public Iterator getPorts() {
        // The set is built on the first call and reused afterwards. It holds one QName with no
        // namespace, unlike the urn:generator service name.
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName("generator"));
        }
        return ports.iterator();
    }


}
