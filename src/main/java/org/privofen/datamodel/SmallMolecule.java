/*
 * Extends Chemical with settable SMILES and chemical-name strings.
 */
package org.privofen.datamodel;

public interface SmallMolecule extends Chemical {

  public void setSmiles (String smiles);

  public void setChemicalName (String chemicalName);

  public String getChemicalName ();

  public String getSmiles ();
}
