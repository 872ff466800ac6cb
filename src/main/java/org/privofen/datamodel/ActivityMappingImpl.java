package org.privofen.datamodel;

import java.util.Collection;
import java.util.HashSet;

/**
 * This implementation of the ActivityMapping interface represents a "mapping"
 * between a reaction and a residue range within a biopolymer, in terms of some
 * activity measured for that residue range.  The mapping can have several components
 * (residue ranges).
 *
 */
public class ActivityMappingImpl implements ActivityMapping
{
  private Reaction reaction;
  private Collection residueRanges;

  protected ActivityMappingImpl(PrivoFenFactory factory)
  {
    this.residueRanges = new HashSet();
  }

  public void   setReaction (Reaction reaction) { this.reaction = reaction; }
  public Reaction getReaction ()                { return reaction;          }

  public Collection getResidueRanges () { return residueRanges;    }
  public boolean addResidueRange     (ResidueRangeImpl rr)    { return residueRanges.add(rr);    }
  public boolean removeResidueRange  (ResidueRangeImpl rr) { return residueRanges.remove(rr); }
}
