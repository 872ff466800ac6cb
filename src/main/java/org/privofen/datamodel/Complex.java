package org.privofen.datamodel;

import java.util.Collection;

/**
 * A interface for a complex, i.e., a specific sub-type of MacroMolecule,
 * comprised of (possibly many) different sub-chemicals bound together.
 */

public interface Complex extends MacroMolecule
{
  public Collection getComponents ();

  public void addMonomer (Chemical chemical);

  public void addMonomer (Chemical chemical, int stoechiometry);

  public int getStoechiometry (Chemical chemical);

  /**
   * @return a boolean specifying whether or not this complex is
   *         "fully defined", meaning there is a valid unique identifier for it.
   */
  public boolean isFullyDefined ();

  public void setFullyDefined (boolean fullyDefined);
}
