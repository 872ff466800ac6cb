/*
 * Interface for handing out the next available spid range.
 */
package org.privofen.axis.generator;

import org.privofen.axis.generator.ws.SpidRange;

public interface IdentifierGenerator {
	public SpidRange getNextAvailableSpidRange();
}
