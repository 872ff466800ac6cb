/*
 * Concrete protein entity adding nothing to BioPolymerImpl; its constructors just pass the factory
 * and optional spid upward.
 */
package org.privofen.datamodel;

public class ProteinImpl extends BioPolymerImpl implements Protein {
	
	public ProteinImpl() {
	}
	
	protected ProteinImpl(PrivoFenFactory factory) {
		super(factory);
	}

	protected ProteinImpl(PrivoFenFactory factory, String spid) {
		super(factory, spid);
	}    
}
