/*
 * Describes a span of residues between two long positions on a referenced BioPolymer.
 */
package org.privofen.datamodel;

public interface ResidueRange {

	public long getTo();

	public void setTo(long to);

	public BioPolymer getReference();

	public void setReference(BioPolymer reference);

	public long getFrom();

	public void setFrom(long from);

}
