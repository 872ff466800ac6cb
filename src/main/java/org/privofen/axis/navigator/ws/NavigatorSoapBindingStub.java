/*
 * Calls two operations of the urn:navigator service. isDatabaseAlive takes no arguments and
 * returns a boolean. queryBySpid sends one string and gets back a PrivoFenEntitySummary. Both
 * operations are described once in a static block, and each public method passes its description,
 * by fixed index, to the inherited invoke. Each instance registers the mappings that the summary
 * needs before any call can read a reply.
 */
package org.privofen.axis.navigator.ws;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.privofen.axis.RpcEncodedStub;

/**
 * Client of the navigator service (urn:navigator, RPC/encoded): isDatabaseAlive and queryBySpid,
 * with PrivoFenEntitySummary as a bean and its connectsTo as an array of strings.
 */
public class NavigatorSoapBindingStub extends RpcEncodedStub implements PrivoFen {

    private static final String NS = "urn:navigator";
    private static final QName XSD_STRING = new QName("http://www.w3.org/2001/XMLSchema", "string");

    static OperationDesc[] _operations;

    static {
        // Index 0 is isDatabaseAlive and index 1 is queryBySpid; the methods below rely on this
        // order.
        _operations = new OperationDesc[2];
        _initOperationDesc1();
    }

    private static void _initOperationDesc1() {
        OperationDesc oper;
        ParameterDesc param;
        oper = new OperationDesc();
        oper.setName("isDatabaseAlive");
        oper.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        oper.setReturnClass(boolean.class);
        oper.setReturnQName(new QName("", "isDatabaseAliveReturn"));
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        _operations[0] = oper;

        oper = new OperationDesc();
        oper.setName("queryBySpid");
        param = new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, XSD_STRING, String.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new QName(NS, "PrivoFenEntitySummary"));
        oper.setReturnClass(PrivoFenEntitySummary.class);
        oper.setReturnQName(new QName("", "queryBySpidReturn"));
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        _operations[1] = oper;
    }

    public NavigatorSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        super(endpointURL, service, NS);
        // This string-array mapping serves the summary's connectsTo field, whose XML type is this
        // same ArrayOf_xsd_string QName; the serializer factory writes each item as an XSD string.
        addTypeMapping(new QName(NS, "ArrayOf_xsd_string"), String[].class,
                new ArraySerializerFactory(XSD_STRING, null), new ArrayDeserializerFactory());
        addTypeMapping(new QName(NS, "PrivoFenEntitySummary"), PrivoFenEntitySummary.class,
                BeanSerializerFactory.class, BeanDeserializerFactory.class);
    }


    public boolean isDatabaseAlive() throws RemoteException {
        // The operation declares boolean as its return class, but invoke is asked for Boolean and
        // the result is unboxed here.
        return ((Boolean) invoke(_operations[0], "isDatabaseAlive", new Object[] {}, Boolean.class)).booleanValue();
    }

    public PrivoFenEntitySummary queryBySpid(String in0) throws RemoteException {
        // The single string argument travels as in0, the parameter name declared in the operation
        // description.
        return (PrivoFenEntitySummary) invoke(_operations[1], "queryBySpid", new Object[] { in0 }, PrivoFenEntitySummary.class);
    }
}
