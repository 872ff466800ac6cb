package org.privofen.datamodel;

import java.util.ArrayList;
import java.util.Collection;

public class InteractionSitesImpl implements InteractionSites {

	private Collection residueRanges;
	private ReactionImpl reaction;

	public InteractionSitesImpl() {
		residueRanges = new ArrayList();
	}

	/**
	 * Back-link to the reaction these sites belong to; only ReactionImpl instances (and null) are
	 * accepted.
	 */
	public void setReaction(Reaction reaction) {
		this.reaction = (ReactionImpl) reaction;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.InteractionSites#addResidueRange(org.privofen.datamodel.ResidueRange)
	 */
	public void addResidueRange(ResidueRange range) {
		residueRanges.add(range);
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.InteractionSites#removeResidueRange(org.privofen.datamodel.ResidueRange)
	 */
	public boolean removeResidueRange(ResidueRange range) {
		return residueRanges.remove(range);
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.InteractionSites#getResidueRanges()
	 */
	public ResidueRange[] getResidueRanges() {
		return (ResidueRange[]) residueRanges.toArray(new ResidueRange[residueRanges.size()]);
	}

	/**
	 * Only empties the collection; the ranges themselves are not deleted from the store.
	 */
	public void clearResiduesRanges() {
		residueRanges.clear();
	}

}
