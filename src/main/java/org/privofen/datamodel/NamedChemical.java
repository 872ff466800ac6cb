/*
 * Concrete chemical adding nothing to ChemicalImpl; its constructors only pass the factory and
 * optional spid to the superclass.
 */
package org.privofen.datamodel;

public class NamedChemical extends ChemicalImpl {

	public NamedChemical() {
	}
	
	protected NamedChemical(PrivoFenFactory factory) {
		super(factory);
	}

	protected NamedChemical(PrivoFenFactory factory, String spid) {
		super(factory, spid);
	}    
	
}
