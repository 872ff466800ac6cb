/*
 * Models a complex as a list of component chemicals, where repeating a chemical records its
 * stoichiometry. After each add, the complex's aliases are rebuilt as the union of all its
 * components' aliases. contains delegates to each component. getStoechiometry counts how many
 * times a component appears, compared by identity.
 */
package org.privofen.datamodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * implementation of the Complex interface.
 * 
 */

public class ComplexImpl extends ChemicalImpl implements Complex
{
  /**
   * An ArrayList so duplicates survive; each entry is one unit of that chemical. It is null after
   * the no-argument constructor.
   */
  private Collection components;
  private boolean fullyDefined;

  /**
   * default constructor.
   */
  public ComplexImpl ()
  {
  }

  /**
   * when the application is creating new objects, the PrivoFenFactory should be
   * used.
   */

  protected ComplexImpl (PrivoFenFactory factory)
  {
    super (factory);
    this.components = new ArrayList ();
  }

  /**
   * protected constructor (passes on its arguments to superclass constructor.)
   */
  protected ComplexImpl (PrivoFenFactory factory, String spid)
  {
    super (factory, spid);
    this.components = new ArrayList ();
  }

  public Collection getComponents ()
  {
    return components;
  }

  public void addMonomer (Chemical chemical)
  {
    if (chemical == null)
    {
      throw (new IllegalArgumentException ("chemical must not be null"));
    }

    components.add (chemical);
    rebuildAliases ();
  }

  public void addMonomer (Chemical chemical, int stoechiometry)
  {
    // With stoechiometry 3 the same reference is added three times. Zero or a negative count adds
    // nothing but still rebuilds the aliases. Unlike the one-argument form, a null chemical is
    // accepted here.
    for (int i = 0; i < stoechiometry; i++)
    {
      components.add (chemical);
    }

    rebuildAliases ();
  }

  /**
   * for now we rebuild all the aliases each time a new component is added.
   * Could be optimized if necessary.
   */

  private void rebuildAliases ()
  {
    // Clearing first discards any alias set directly on the complex; only the components' aliases
    // remain.
    getAliases ().clearAliases ();
    Iterator iterator = components.iterator ();

    while (iterator.hasNext ())
    {
      Chemical element = (Chemical) iterator.next ();
      addAliasesOf (element);
    }
  }

  private void addAliasesOf (Chemical chemical)
  {
    Aliases aliases = chemical.getAliases ();

    // A component whose aliases are null adds nothing.
    if (aliases != null)
    {
      Iterator it = aliases.getAsIterator ();

      while (it.hasNext ())
      {
        getAliases ().addAlias ((String) it.next ());
      }
    }
  }

  public boolean contains (Chemical part)
  {
    Iterator iterator = components.iterator ();

    while (iterator.hasNext ())
    {
      Chemical element = (Chemical) iterator.next ();

      // There is no identity check on the complex itself, so nested complexes are searched
      // recursively down to the plain chemicals.
      if (element.contains (part))
      {
        return true;
      }
    }

    return false;
  }

  public int getStoechiometry (Chemical chem)
  {
    int result = 0;

    Iterator iterator = components.iterator ();
    while (iterator.hasNext ())
    {
      Chemical element = (Chemical) iterator.next ();

      // Example: addMonomer(x, 2) followed by addMonomer(x) gives 3, while an equal but distinct
      // object counts 0.
      if (element == chem)
      {
        result++;
      }
    }

    return result;
  }

  public boolean isFullyDefined ()
  {
    return fullyDefined;
  }

  public void setFullyDefined (boolean full)
  {
    this.fullyDefined = full;
  }
}
