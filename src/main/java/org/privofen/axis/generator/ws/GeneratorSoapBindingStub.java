/*
 * Calls getNextAvailableSpidRange on the urn:generator service, which takes no arguments and
 * answers with a SpidRange bean. The operation is described once in a static block. Each instance
 * registers a bean mapping between the urn:generator SpidRange XML type and the SpidRange class,
 * so the reply can be read into that class.
 */
package org.privofen.axis.generator.ws;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.privofen.axis.RpcEncodedStub;

/**
 * Client of the generator service (urn:generator, RPC/encoded): getNextAvailableSpidRange, with
 * SpidRange as a bean.
 */
public class GeneratorSoapBindingStub extends RpcEncodedStub implements IdentifierGenerator {

    private static final String NS = "urn:generator";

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
        super(endpointURL, service, NS);
        // This QName matches the return type set on the operation and the XML type declared in
        // SpidRange's own type metadata, so all three must change together.
        addTypeMapping(new QName(NS, "SpidRange"), SpidRange.class,
                BeanSerializerFactory.class, BeanDeserializerFactory.class);
    }


    public SpidRange getNextAvailableSpidRange() throws RemoteException {
        // The empty argument array matches the operation's zero parameters.
        return (SpidRange) invoke(_operations[0], "getNextAvailableSpidRange", new Object[] {}, SpidRange.class);
    }
}
