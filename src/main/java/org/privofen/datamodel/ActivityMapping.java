package org.privofen.datamodel;

import java.util.Collection;

/**
 * This interface represents a "mapping" between a reaction and a residue range
 * within a biopolymer, in terms of some activity measured for that residue range
 *
 */
public interface ActivityMapping
{

  public Reaction getReaction();

  public void setReaction(Reaction reaction);

  public Collection getResidueRanges();

  public boolean addResidueRange(ResidueRangeImpl rr);

  public boolean removeResidueRange(ResidueRangeImpl rr);

}
