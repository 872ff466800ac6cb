/*
 * Plain holder for from and to positions and the BioPolymer they refer to. No order or range check
 * is made, so from may exceed to and either may be zero or negative. The reference may be null and
 * is not checked against the positions.
 */
package org.privofen.datamodel;

public class ResidueRangeImpl implements ResidueRange {

	/**
	 * Both positions default to 0 until set.
	 */
	private long from;
	private long to;
	private BioPolymer reference;

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.ResidueRange#getFrom()
	 */
	public long getFrom() {
		return from;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.ResidueRange#setFrom(long)
	 */
	public void setFrom(long from) {
		this.from = from;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.ResidueRange#getReference()
	 */
	public BioPolymer getReference() {
		return reference;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.ResidueRange#setReference(org.privofen.datamodel.BioPolymer)
	 */
	public void setReference(BioPolymer reference) {
		this.reference = reference;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.ResidueRange#getTo()
	 */
	public long getTo() {
		return to;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.ResidueRange#setTo(long)
	 */
	public void setTo(long to) {
		this.to = to;
	}

}
