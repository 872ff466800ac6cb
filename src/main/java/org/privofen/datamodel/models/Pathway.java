/*
 * Adds no members to BasePathway; each constructor passes its arguments straight to the matching
 * parent constructor.
 */
package org.privofen.datamodel.models;

import org.privofen.datamodel.PrivoFenFactory;

public class Pathway extends BasePathway {
	
	public Pathway() {
		super() ;
	}
	
	public Pathway(PrivoFenFactory factory) {
		super(factory) ;
		
	}
	
	public Pathway(PrivoFenFactory factory, String spid) {
		super(factory, spid) ;
		
	}



}
