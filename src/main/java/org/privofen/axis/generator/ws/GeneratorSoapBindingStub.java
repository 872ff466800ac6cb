package org.privofen.axis.generator.ws;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.NoEndPointException;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

/**
 * Client of the generator service (urn:generator, RPC/encoded): getNextAvailableSpidRange, with
 * SpidRange as a bean.
 */
public class GeneratorSoapBindingStub extends Stub implements IdentifierGenerator {

    private static final String NS = "urn:generator";

    private Vector cachedSerClasses = new Vector();
    private Vector cachedSerQNames = new Vector();
    private Vector cachedSerFactories = new Vector();
    private Vector cachedDeserFactories = new Vector();

    static OperationDesc[] _operations;

    static {
        _operations = new OperationDesc[1];
        _initOperationDesc1();
    }

    private static void _initOperationDesc1() {
        OperationDesc oper;
        oper = new OperationDesc();
        oper.setName("getNextAvailableSpidRange");
        oper.setReturnType(new QName(NS, "SpidRange"));
        oper.setReturnClass(SpidRange.class);
        oper.setReturnQName(new QName("", "getNextAvailableSpidRangeReturn"));
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        _operations[0] = oper;
    }

    public GeneratorSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        super.cachedEndpoint = endpointURL;
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");

        cachedSerQNames.add(new QName(NS, "SpidRange"));
        cachedSerClasses.add(SpidRange.class);
        cachedSerFactories.add(BeanSerializerFactory.class);
        cachedDeserFactories.add(BeanDeserializerFactory.class);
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
                if (firstCall()) {
                    _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        Class cls = (Class) cachedSerClasses.get(i);
                        QName qName = (QName) cachedSerQNames.get(i);
                        Object sf = cachedSerFactories.get(i);
                        Object df = cachedDeserFactories.get(i);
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
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    public SpidRange getNextAvailableSpidRange() throws RemoteException {
        Call _call = prepare(0, "getNextAvailableSpidRange");
        Object _resp = _call.invoke(new Object[] {});
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        }
        extractAttachments(_call);
        try {
            return (SpidRange) _resp;
        } catch (Exception _exception) {
            return (SpidRange) JavaUtils.convert(_resp, SpidRange.class);
        }
    }

    private Call prepare(int operation, String operationName) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[operation]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName(NS, operationName));
        setRequestHeaders(_call);
        setAttachments(_call);
        return _call;
    }
}
