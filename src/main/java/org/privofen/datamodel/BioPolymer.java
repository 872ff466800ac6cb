package org.privofen.datamodel;

/**
 * a chemical with an identifiable primary structure extending along a linear
 * direction
 *
 */

public interface BioPolymer extends MacroMolecule
{
  public String getResidueCodes ();

  public String getResidueCodes (long start, long stop);

  public long getLength ();

  public void setResidueCodes (String residueCodes);
}
