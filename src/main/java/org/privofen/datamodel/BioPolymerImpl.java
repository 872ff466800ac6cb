package org.privofen.datamodel;

/**
 * Implementation of the Biopolymer interface.
 */

public class BioPolymerImpl extends ChemicalImpl implements BioPolymer
{
  private String residueCodes;
  private long length;

  /**
   * default constructor.
   */

  public BioPolymerImpl ()
  {
  }

  /**
   * protected constructor (passes on its arguments to superclass constructor.)
   */
  protected BioPolymerImpl (PrivoFenFactory factory)
  {
    super (factory);
  }

  /**
   * protected constructor (passes on its arguments to superclass constructor.)
   */
  protected BioPolymerImpl (PrivoFenFactory factory, String spid)
  {
    super (factory, spid);
  }

  public void setResidueCodes (String residueCodes)
  {
    this.residueCodes = residueCodes;

    if (residueCodes != null)
    {
      length = residueCodes.length ();
    }
    else
    {
      length = 0;
    }
  }

  public String getResidueCodes ()
  {
    return residueCodes;
  }

  public String getResidueCodes (long start, long end)
  {
    return residueCodes.substring ((int) start, (int) end);
  }

  public long getLength ()
  {
    return length;
  }

}
