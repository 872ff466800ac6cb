/*
 * Concrete reaction holding two ordered lists of chemicals, left and right, plus optional
 * ParameterImpl values for deltaG0 and the forward and backward rates. Every constructor marks the
 * reaction exportable and starts with empty lists, but only the factory ones create interaction
 * sites. The EC number has no field of its own: it is read from and written to the entity's
 * external references under "ec". getSubstrates and getForwardReferences both merge the two sides
 * into a new set, so duplicates collapse.
 */
package org.privofen.datamodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ReactionImpl extends PrivoFenEntityImpl implements Reaction {

	private Collection right;
	private Collection left;
	private boolean spontaneous;
	private ParameterImpl deltaG0;
	private ParameterImpl KBackward;
	private ParameterImpl KForward;
	private InteractionSitesImpl interactionSites;

	/**
	 * Creates no interaction sites, and the superclass no-argument constructor leaves external
	 * references null, so getEcNumber and setEcNumber need them assigned first.
	 */
	public ReactionImpl() {
		setExportable(true);
		left = new ArrayList();
		right = new ArrayList();
	}
	
	protected ReactionImpl(PrivoFenFactory factory) {
		super(factory);
		initialize(factory);
	}	
	
	protected ReactionImpl(PrivoFenFactory factory, String spid) {
		super(factory, spid);
		initialize(factory);
	}	
	
	private void initialize(PrivoFenFactory factory) {
		// Overrides the false default that initBasicInformation set in the superclass constructor,
		// which has already run.
		setExportable(true);
		left = new ArrayList();
		right = new ArrayList();
		// The cast needs the factory to return an InteractionSitesImpl.
		interactionSites = (InteractionSitesImpl)factory.createInteractionSites(); 
	}
	
	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Reaction#getRight()
	 */
	public Collection getRight() {
		return right;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Reaction#setRight(java.util.Collection)
	 */
	public void setRight(Collection value) {
		// Keeps the caller's collection by reference, so later changes by the caller show up here;
		// it must be non-null for addToRight, getSubstrates and getForwardReferences.
		right = value;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Reaction#getLeft()
	 */
	public Collection getLeft() {
		return left;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Reaction#setLeft(java.util.Collection)
	 */
	public void setLeft(Collection value) {
		// Same as setRight: the caller's collection is kept by reference.
		left = value;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Reaction#getSubstrates()
	 */
	public Collection getSubstrates() {
		// Builds a new set, so a chemical on both sides appears once. Example: left [A, B] and
		// right [B, C] give {A, B, C}.
		Set substrates = new HashSet(right);
		substrates.addAll(left);
		return substrates;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Reaction#isSpontaneous()
	 */
	public boolean isSpontaneous() {
		return spontaneous;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Reaction#setSpontaneous(boolean)
	 */
	public void setSpontaneous(boolean spontaneous) {
		this.spontaneous = spontaneous;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Reaction#getEcNumber()
	 */
	public String getEcNumber() {
		// Reads the accession code stored under "ec" in the external references.
		return getExternalReferences().getAccessionCode("ec");
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Reaction#setEcNumber(java.lang.String)
	 */
	public void setEcNumber(String ecNumber) {
		// Writes through addReference under "ec"; whether an earlier code is replaced is up to
		// ExternalReferences.
		getExternalReferences().addReference("ec", ecNumber);
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Reaction#addToRight(org.privofen.datamodel.Chemical)
	 */
	public void addToRight(Chemical chemical) {
		// The list allows duplicates, so adding the same chemical twice keeps both entries.
		right.add(chemical);
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Reaction#addToLeft(org.privofen.datamodel.Chemical)
	 */
	public void addToLeft(Chemical chemical) {
		left.add(chemical);
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Reaction#getDeltaG0()
	 */
	public Parameter getDeltaG0() {
		return deltaG0;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Reaction#setDeltaG0(org.privofen.datamodel.Parameter)
	 */
	public void setDeltaG0(Parameter deltaG0) {
		// Only a ParameterImpl or null is accepted; any other Parameter throws ClassCastException.
		this.deltaG0 = (ParameterImpl)deltaG0;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Reaction#getKBackward()
	 */
	public Parameter getKBackward() {
		return KBackward;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Reaction#getKForward()
	 */
	public Parameter getKForward() {
		return KForward;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Reaction#setKForward(org.privofen.datamodel.Parameter)
	 */
	public void setKForward(Parameter param) {
		this.KForward = (ParameterImpl)param;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Reaction#setKBackward(org.privofen.datamodel.Parameter)
	 */
	public void setKBackward(Parameter param) {
		this.KBackward = (ParameterImpl)param;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Reaction#getInteractionSites()
	 */
	public InteractionSites getInteractionSites() {
		return interactionSites;
	}

	/**
	 * Collects every chemical from both sides into a new set for reverse lookup; a chemical on
	 * both sides appears once.
	 */
	public Set getForwardReferences() {
		HashSet set = new HashSet();
		set.addAll(left);
		set.addAll(right);
		return set;
	}

}
