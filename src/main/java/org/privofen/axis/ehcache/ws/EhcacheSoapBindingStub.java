/*
 * Calls the remote getXMLBySpid operation of the urn:ehcache service. A static block describes the
 * operation once for the whole class. Each call then passes that description, the operation name,
 * its one string argument and the expected result class to the inherited invoke. The constructor
 * hands the endpoint, service and namespace to RpcEncodedStub and registers no extra type
 * mappings, since the argument and the result are both plain XSD strings.
 */
package org.privofen.axis.ehcache.ws;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.privofen.axis.RpcEncodedStub;

/**
 * Client of the ehcache service (urn:ehcache, RPC/encoded): getXMLBySpid, a string in and out.
 * Whatever the service throws comes back as an AxisFault.
 */
public class EhcacheSoapBindingStub extends RpcEncodedStub implements PrivoFenEhcache {

    private static final String NS = "urn:ehcache";
    private static final QName XSD_STRING = new QName("http://www.w3.org/2001/XMLSchema", "string");

    /**
     * Holds one description per operation, indexed by position; getXMLBySpid reads index 0, so
     * that index must match where the static block stores the operation.
     */
    static OperationDesc[] _operations;

    static {
        _operations = new OperationDesc[1];
        _initOperationDesc1();
    }

    private static void _initOperationDesc1() {
        OperationDesc oper;
        ParameterDesc param;
        oper = new OperationDesc();
        oper.setName("getXMLBySpid");
        // The parameter is sent as the unqualified element in0, typed as an XSD string, and is
        // carried in neither a request nor a response header.
        param = new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, XSD_STRING, String.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(XSD_STRING);
        oper.setReturnClass(String.class);
        oper.setReturnQName(new QName("", "getXMLBySpidReturn"));
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        _operations[0] = oper;
    }

    public EhcacheSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        super(endpointURL, service, NS);
    }


    public String getXMLBySpid(String in0) throws RemoteException {
        return (String) invoke(_operations[0], "getXMLBySpid", new Object[] { in0 }, String.class);
    }
}
