/*
 * Stores a SMILES string and a chemical name on top of ChemicalImpl. The factory constructors are
 * protected, and the no-argument one stays public.
 */
package org.privofen.datamodel;

public class SmallMoleculeImpl extends ChemicalImpl implements SmallMolecule {

  private String smiles;

  private String chemicalName;

  public SmallMoleculeImpl () {
    super();
  }

  protected SmallMoleculeImpl (PrivoFenFactory factory) {
    super(factory);
  }

  protected SmallMoleculeImpl (PrivoFenFactory factory, String spid) {
    super(factory, spid);
  }

  public void setSmiles (String smiles) {
    this.smiles = smiles;
  }

  public void setChemicalName (String chemicalName) {
    this.chemicalName = chemicalName;
  }

  public String getChemicalName () {
    return this.chemicalName;
  }

  public String getSmiles () {
    return this.smiles;
  }

  /**
   * Adds both string lengths to the parent's total, counting null as zero. For example, a parent
   * total of 10, smiles "CCO" and a null name give 13.
   */
  public int getCombinedStringLength () {
    int answer = super.getCombinedStringLength();
    if (smiles != null)
      answer += smiles.length();
    if (chemicalName != null)
      answer += chemicalName.length();
    return answer;
  }

}
