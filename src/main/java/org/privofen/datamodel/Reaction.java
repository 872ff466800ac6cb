/*
 * Describes a reaction as left and right collections of chemicals, with a spontaneity flag, an EC
 * number, interaction sites and optional free-energy and rate Parameters.
 */
package org.privofen.datamodel;

import java.util.Collection;

public interface Reaction extends PrivoFenEntity {

	public Collection getRight();

	public void addToRight(Chemical chemical);

	public void addToLeft(Chemical chemical);

	public void setRight(Collection value);

	public Collection getLeft();

	public void setLeft(Collection value);

	/**
	 * In ReactionImpl this is the union of both sides, not only the left.
	 */
	public Collection getSubstrates();

	public boolean isSpontaneous();

	public void setSpontaneous(boolean spontaneous);

	/**
	 * @return The EC number for this reaction
	 */
	public String getEcNumber();

	/**
	 * @param ecNumber
	 *            Sets the EC number for this reaction.
	 */
	public void setEcNumber(String ecNumber);

	public Parameter getDeltaG0();

	/**
	 * ReactionImpl casts the Parameter passed here, and to the rate setters, so it must be a
	 * ParameterImpl.
	 */
	public void setDeltaG0(Parameter deltaG0);

	public InteractionSites getInteractionSites();

	public Parameter getKBackward();

	public Parameter getKForward();

	public void setKForward(Parameter param);

	public void setKBackward(Parameter param);

}
