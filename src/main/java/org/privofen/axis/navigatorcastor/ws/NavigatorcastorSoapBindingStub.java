/*
 * Calls getNamedChemicalBySpid on the urn:navigatorcastor service, sending one string and
 * receiving a NamedChemical. Unlike the bean-based stubs, this one maps the reply type to Castor
 * serializer and deserializer factories, so Castor's binding for that class handles its XML, not
 * Axis type metadata. The operation is described once in a static block, and each call passes that
 * description to the inherited invoke.
 */
package org.privofen.axis.navigatorcastor.ws;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.ser.castor.CastorDeserializerFactory;
import org.apache.axis.encoding.ser.castor.CastorSerializerFactory;
import org.privofen.bioimport.reaction2.NamedChemical;
import org.privofen.axis.RpcEncodedStub;

/**
 * Client of the navigatorcastor service (urn:navigatorcastor, RPC/encoded): getNamedChemicalBySpid,
 * with the Castor class NamedChemical (de)serialized by Castor.
 */
public class NavigatorcastorSoapBindingStub extends RpcEncodedStub implements PrivoFenCastor {

    private static final String NS = "urn:navigatorcastor";
    private static final QName XSD_STRING = new QName("http://www.w3.org/2001/XMLSchema", "string");

    static OperationDesc[] _operations;

    static {
        _operations = new OperationDesc[1];
        _initOperationDesc1();
    }

    private static void _initOperationDesc1() {
        OperationDesc oper;
        ParameterDesc param;
        oper = new OperationDesc();
        oper.setName("getNamedChemicalBySpid");
        param = new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, XSD_STRING, String.class, false, false);
        oper.addParameter(param);
        // This return type QName matches the one the constructor registers, so the two must change
        // together.
        oper.setReturnType(new QName(NS, "NamedChemical"));
        oper.setReturnClass(NamedChemical.class);
        oper.setReturnQName(new QName("", "getNamedChemicalBySpidReturn"));
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        _operations[0] = oper;
    }

    public NavigatorcastorSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        super(endpointURL, service, NS);
        // The constructor registers this mapping before any call can be made, so the reply to
        // getNamedChemicalBySpid can be turned into a NamedChemical.
        addTypeMapping(new QName(NS, "NamedChemical"), NamedChemical.class,
                CastorSerializerFactory.class, CastorDeserializerFactory.class);
    }


    public NamedChemical getNamedChemicalBySpid(String in0) throws RemoteException {
        return (NamedChemical) invoke(_operations[0], "getNamedChemicalBySpid", new Object[] { in0 }, NamedChemical.class);
    }
}
