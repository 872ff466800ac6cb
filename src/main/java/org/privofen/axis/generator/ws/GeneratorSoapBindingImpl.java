/*
 * Serves the SOAP identifier-generator interface by passing every range request to one
 * IdentifierGeneratorImpl created with this binding object.
 */
package org.privofen.axis.generator.ws;

import java.rmi.RemoteException;

import org.privofen.axis.generator.IdentifierGeneratorImpl;

public class GeneratorSoapBindingImpl implements IdentifierGenerator {

  IdentifierGeneratorImpl identifierGenerator = new IdentifierGeneratorImpl();

  public SpidRange getNextAvailableSpidRange() throws RemoteException {
    return identifierGenerator.getNextAvailableSpidRange();
  }

}
