/*
 * Shared plumbing for Axis SOAP clients using the RPC/encoded style. A subclass registers its bean
 * mappings with addTypeMapping and calls invoke for each operation. invoke goes through prepare,
 * which requires an endpoint and builds the Call with createCall. createCall copies the stub's
 * cached session, credential, endpoint, timeout, port and property settings onto each new call. On
 * the stub's first call it also registers the collected type mappings.
 */
package org.privofen.axis;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.NoEndPointException;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

/**
 * Base of the service clients (RPC/encoded): the call every operation is made
 * with, and the type mappings a client registers for its beans.
 */
public abstract class RpcEncodedStub extends Stub {

    /**
     * The namespace of every operation name that prepare builds.
     */
    private String namespace;

    /**
     * Four parallel lists, where entry i of each describes one mapping. They are only appended
     * together, in addTypeMapping, so their indexes stay aligned.
     */
    private Vector cachedSerClasses = new Vector();
    private Vector cachedSerQNames = new Vector();
    private Vector cachedSerFactories = new Vector();
    private Vector cachedDeserFactories = new Vector();

    protected RpcEncodedStub(URL endpointURL, javax.xml.rpc.Service service, String namespace) {
        this.namespace = namespace;
        super.cachedEndpoint = endpointURL;
        // A null service gets a fresh Axis service, so a stub can be built from an endpoint alone.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
    }

    /** The factories are classes or instances of Axis (de)serializer factories. */
    protected void addTypeMapping(QName qName, Class cls, Object serFactory, Object deserFactory) {
        cachedSerQNames.add(qName);
        cachedSerClasses.add(cls);
        cachedSerFactories.add(serFactory);
        cachedDeserFactories.add(deserFactory);
    }

    protected Call createCall() throws RemoteException {
        try {
            Call _call = super._createCall();
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // The type mappings go into the service's registry once, on the stub's first call.
            synchronized (this) {
                // Mappings must be added before the stub's first call, since later calls skip this
                // block. The lock keeps the check and the registration together across threads.
                if (firstCall()) {
                    _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        Class cls = (Class) cachedSerClasses.get(i);
                        QName qName = (QName) cachedSerQNames.get(i);
                        Object sf = cachedSerFactories.get(i);
                        Object df = cachedDeserFactories.get(i);
                        // The serializer factory's kind decides the overload, and the deserializer
                        // factory is cast to the same kind. A mixed pair throws
                        // ClassCastException, which surfaces as the AxisFault below.
                        if (sf instanceof Class) {
                            _call.registerTypeMapping(cls, qName, (Class) sf, (Class) df, false);
                        } else {
                            _call.registerTypeMapping(cls, qName,
                                    (org.apache.axis.encoding.SerializerFactory) sf,
                                    (org.apache.axis.encoding.DeserializerFactory) df, false);
                        }
                    }
                }
            }
            return _call;
        } catch (Throwable _t) {
            // Any failure while building the call is wrapped in an AxisFault, which is a
            // RemoteException, so callers see one exception type.
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /** A call of the given operation of this client's service. */
    protected Call prepare(OperationDesc operation, String operationName) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(operation);
        _call.setUseSOAPAction(true);
        // The SOAPAction header is sent, but with an empty URI.
        _call.setSOAPActionURI("");
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName(namespace, operationName));
        setRequestHeaders(_call);
        setAttachments(_call);
        return _call;
    }

    /**
     * Calls the operation with the arguments: a fault the service answers with is thrown, the
     * answer is returned as returnClass.
     */
    protected Object invoke(OperationDesc operation, String operationName, Object[] args, Class returnClass)
            throws RemoteException {
        Call _call = prepare(operation, operationName);
        Object _resp = _call.invoke(args);
        // Call.invoke can hand back a RemoteException as its return value, so it is rethrown here
        // before any attachments are read.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        }
        extractAttachments(_call);
        // A null answer, or one that is already of returnClass, is returned as is. Otherwise
        // JavaUtils.convert adapts it, for example an array answer to a List return class.
        if (_resp == null || returnClass.isInstance(_resp)) {
            return _resp;
        }
        return JavaUtils.convert(_resp, returnClass);
    }
}
