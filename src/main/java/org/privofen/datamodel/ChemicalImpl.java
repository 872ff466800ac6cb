/*
 * Holds a chemical's organism, its comes-from and becomes modification records, and a mixed set of
 * the reactions and interactions it takes part in. The factory constructors create the three
 * collections through initState. The no-argument constructor leaves them null, so the getters
 * return null and the add, clear and two-argument setInvolvedIn methods throw until the
 * collections exist. The remove methods delete matching records from the local collection and also
 * through the supplied EntityManager.
 */
package org.privofen.datamodel;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.privofen.database.EntityManager;
import org.privofen.datamodel.modifications.BecomesInfo;
import org.privofen.datamodel.modifications.ComesFromInfo;

/**
 * implementation of the Chemical interface.
 * 
 */

public class ChemicalImpl extends PrivoFenEntityImpl implements Chemical
{
  /**
   * Stored as the concrete OrganismImpl, so setOrganism throws ClassCastException for any other
   * Organism implementation.
   */
  private OrganismImpl organism;
  private Collection comesFrom;
  private Collection becomes;
  /**
   * Holds Reaction, EnzymaticReaction and NamedChemicalInteraction objects together, so callers of
   * involvedIn() must check each element's type.
   */
  private Set involvedIn;

  /**
   * default constructor.
   */
  public ChemicalImpl ()
  {
  }

  /**
   * when the application is creating new objects, the PrivoFenFactory should be
   * used.
   */

  protected ChemicalImpl (PrivoFenFactory factory)
  {
    super (factory);
    // initState runs after the superclass constructor and fills the fields this class adds.
    initState ();
  }

  private void initState ()
  {
    this.becomes = new HashSet ();
    this.comesFrom = new HashSet ();
    this.involvedIn = new HashSet ();
  }

  /**
   * protected constructor (passes on its arguments to superclass constructor.)
   */
  protected ChemicalImpl (PrivoFenFactory factory, String spid)
  {
    super (factory, spid);
    initState ();
  }

  public Collection getBecomes ()
  {
    return becomes;
  }

  public Collection getComesFrom ()
  {
    return comesFrom;
  }

  public Organism getOrganism ()
  {
    return organism;
  }

  /**
   * A plain chemical contains only itself, by identity. ComplexImpl overrides this to search its
   * components.
   */
  public boolean contains (Chemical part)
  {
    if (part == this)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public void setOrganism (Organism o)
  {
    organism = (OrganismImpl) o;
  }

  public Set involvedIn ()
  {
    return involvedIn;
  }

  public void setInvolvedIn (Reaction reaction, boolean state)
  {
    if (state)
    {
      involvedIn.add (reaction);
    }
    else
    {
      involvedIn.remove (reaction);
    }
  }

  public void setInvolvedIn (EnzymaticReaction er, boolean state)
  {
    if (state)
    {
      involvedIn.add (er);
    }
    else
    {
      involvedIn.remove (er);
    }
  }

  public void setInvolvedIn (NamedChemicalInteraction nci, boolean state)
  {
    // A null interaction is ignored here, whereas the two-argument Reaction and EnzymaticReaction
    // variants pass null straight to the set.
    if (nci != null)
    {
      if (state)
      {
        involvedIn.add (nci);
      }
      else
      {
        involvedIn.remove (nci);
      }
    }
  }

  /**
   * returns false if this chemical is exportable or comes from other
   * chemicals; returns true otherwise.
   */
  public boolean isBackgroundInformation ()
  {

    // The checks run in order: an exportable chemical returns false, one with at least one
    // comes-from record returns false, and every other case returns true.
    if (this.isExportable ())
    {
      return false;
    }

    Collection c = this.getComesFrom ();

    // A null or empty comes-from collection falls through to the later checks.
    if ((c != null) && c.size () > 0)
    {
      return false;
    }

    if (getSpid ().startsWith ("BID"))
    {
      return true;
    }

    return true;
  }

  public void addBecomesInfo (BecomesInfo info)
  {
    becomes.add (info);
  }

  public void addComesFromInfo (ComesFromInfo info)
  {
    comesFrom.add (info);
  }

  public void clearBecomes ()
  {
    becomes.clear ();
  }

  public void clearComesFrom ()
  {
    comesFrom.clear ();
  }

  public void removeBecomesInfo (Collection origins, EntityManager em)
  {
    if ((origins != null) && origins.size () > 0)
    {
      Iterator iter = origins.iterator ();
      // Iterating a copy lets matching records be removed from this.becomes without a
      // ConcurrentModificationException.
      Vector localBecomes = new Vector (this.becomes);

      while (iter.hasNext ())
      {
        Chemical curChem = (Chemical) iter.next ();
        Iterator bIter = localBecomes.iterator ();

        while (bIter.hasNext ())
        {
          BecomesInfo becomesInfo = (BecomesInfo) bIter.next ();

          // Records are matched by identity, not equals. Example: origins {A} and becomes {b1→A,
          // b2→B} removes and deletes only b1.
          if (becomesInfo.getChemical () == curChem)
          {
            this.becomes.remove (becomesInfo);
            // The EntityManager must be non-null whenever some record matches.
            em.delete (becomesInfo);
          }
        }
      }
    }
  }

  public void removeComesFromInfo (Collection origins, EntityManager em)
  {
    if ((origins != null) && origins.size () > 0)
    {
      Iterator iter = origins.iterator ();
      Vector localComesFrom = new Vector (this.comesFrom);

      while (iter.hasNext ())
      {
        Chemical curChem = (Chemical) iter.next ();

        Iterator cfIter = localComesFrom.iterator ();

        while (cfIter.hasNext ())
        {
          ComesFromInfo cur = (ComesFromInfo) cfIter.next ();

          if (cur.getChemical () == curChem)
          {
            this.comesFrom.remove (cur);
            // The record leaves both the local set and the store, like removeBecomesInfo.
            em.delete (cur);
          }
        }
      }
    }
  }

  public void setInvolvedIn (Reaction reaction, boolean state,
                             PrivoFenFactory factory)
  {
    // Creates the set on demand, so this variant also works on an instance built with the
    // no-argument constructor.
    if (this.involvedIn == null)
    {
      involvedIn = new HashSet ();
    }

    if (state)
    {
      involvedIn.add (reaction);
    }
    else
    {
      involvedIn.remove (reaction);
    }
  }

  public void setInvolvedIn (EnzymaticReaction er, boolean state,
                             PrivoFenFactory factory)
  {
    // A null reaction is skipped, and this variant does not create a missing set.
    if (er != null)
    {
      if (state)
      {
        involvedIn.add (er);
      }
      else
      {
        involvedIn.remove (er);
      }
    }
  }

  /**
   * @return an empty Set; a plain chemical reports no forward references.
   */

  public Set getForwardReferences ()
  {
    // Each call returns a new, empty, modifiable set.
    return new HashSet ();
  }

}
