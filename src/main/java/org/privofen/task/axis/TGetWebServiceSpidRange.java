package org.privofen.task.axis;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.apache.log4j.Logger;
import org.privofen.axis.generator.ws.IdentifierGenerator;
import org.privofen.axis.generator.ws.IdentifierGeneratorServiceLocator;
import org.privofen.datamodel.SpidRange;
import org.privofen.util.PrivoFenConstants;

/**
 * Asks the generator web service at the given address for the next spid range, the counterpart of
 * the HTTP spid.TGetRemoteSpidRange. The range becomes this node's current range, so it is typed
 * SPID_RANGE_TYPE_CURRENT whatever type the generator gave it; the caller stores it.
 */
public class TGetWebServiceSpidRange {

	private static Logger log = Logger.getLogger(TGetWebServiceSpidRange.class);

	private String generatorAddress;

	public TGetWebServiceSpidRange(String generatorAddress) {
		this.generatorAddress = generatorAddress;
	}

	/**
	 * @return the range handed out by the generator
	 * @throws IllegalStateException if the generator cannot be reached or gives no range
	 */
	public SpidRange getNextAvailableSpidRange() {
		org.privofen.axis.generator.ws.SpidRange wsSpidRange;
		try {
			log.debug("asking the generator web service at " + generatorAddress);
			IdentifierGenerator generator = new IdentifierGeneratorServiceLocator().getgenerator(new URL(generatorAddress));
			if (generator == null) {
				throw new IllegalStateException("No client for the generator web service at " + generatorAddress);
			}
			wsSpidRange = generator.getNextAvailableSpidRange();
		} catch (MalformedURLException e) {
			throw new IllegalStateException("Bad generator web service address " + generatorAddress, e);
		} catch (ServiceException e) {
			throw new IllegalStateException("Generator web service at " + generatorAddress + ": " + e.getMessage(), e);
		} catch (RemoteException e) {
			log.error("Problem calling the generator web service", e);
			throw new IllegalStateException("Generator web service at " + generatorAddress + ": " + e.getMessage(), e);
		}
		// The service answers null when its own database failed.
		if (wsSpidRange == null || wsSpidRange.getEnd() < wsSpidRange.getBegin()) {
			throw new IllegalStateException("The generator web service at " + generatorAddress + " gave no spid range");
		}
		log.debug("received spid range " + wsSpidRange.getBegin() + "-" + wsSpidRange.getEnd());
		return new SpidRange(wsSpidRange.getBegin(), wsSpidRange.getEnd(), PrivoFenConstants.SPID_RANGE_TYPE_CURRENT);
	}
}
