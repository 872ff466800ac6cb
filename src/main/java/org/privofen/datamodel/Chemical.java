package org.privofen.datamodel;

import java.util.Collection;
import java.util.Set;

/**
 * interface for a simple chemical
 *
 */
public interface Chemical extends PrivoFenEntity
{
  /**
   * is a given compound a sub-chemical of this one? useful for particular
   * compounds with embedded and specialized functional groups, e.g., IP3 is
   * contained in PIP2.
   */
  public boolean contains (Chemical part);

  public Organism getOrganism ();

  public void setOrganism (Organism organism);

  /**
   * @return Collection of ComesFromInfo objects
   */
  public Collection getComesFrom ();

  /**
   * @return Collection of BecomesInfo objects
   */
  public Collection getBecomes ();

  public Set involvedIn ();

  /**
   * Declares that this chemical is involved in this reaction.
   */
  public void setInvolvedIn (Reaction reaction, boolean state);

  /**
   * Declares that this chemical is involved in this EnzymaticReaction.
   */
  public void setInvolvedIn (EnzymaticReaction er, boolean state);

  /**
   * Declares that this chemical is involved in this NamedChemicalInteraction.
   */
  public void setInvolvedIn (NamedChemicalInteraction nci, boolean state);

  /**
   * Does this chemical only carry background information, i.e. does it not
   * belong in the chemical repository?
   */
  public boolean isBackgroundInformation ();
}
