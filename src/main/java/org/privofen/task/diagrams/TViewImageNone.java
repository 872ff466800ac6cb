package org.privofen.task.diagrams;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.io.OutputStream;
import java.util.Collection;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.task.DBTask;

/**
 * Empty graph technology used when no diagram technology is configured.
 * One of the 3 classes "TViewImageNone", "TViewImageTomsawyer", and
 * "TViewImageYFiles" will be instantiated by "TViewImage".
 */
public class TViewImageNone extends DBTask implements GraphTechnology
{
  /** Logging object. */
  Logger log = Logger.getLogger(TViewImageNone.class);

  /**
   * It lets us view the image of a collection of entity Ids.
   * @param ids Collection of SRS PepidS.
   * @param compactEnzymes    if true then enzymes that perform the same
   * conversion are compacted into one complex.
   * @param compactComplexes  if true then complexes that have the same
   * constituentes are compacted into one complex.
   * @param showATP if true then show ATP and its boundary conditions.
   */
  public TViewImageNone(final Collection ids,
                        final boolean compactEnzymes,
                        final boolean compactComplexes,
                        final boolean showATP)
  {
    // All four constructors ignore their arguments. They must keep these exact signatures, because
    // TViewImage looks each one up by parameter types.
    super();
  }

  /**
   * It lets us view an image of a srs compound.
   * @param spid SRS pepid.
   * @param compactEnzymes    if true then enzymes that perform the same
   * conversion are compacted into one complex.
   * @param compactComplexes  if true then complexes that have the same
   * constituentes are compacted into one complex.
   * @param showATP if true then show ATP and its boundary conditions.
   */
  public TViewImageNone(final String spid,
                    final boolean compactEnzymes,
                    final boolean compactComplexes,
                    final boolean showATP)
  {
    super();
  }

  /**
   * It lets us view an image of the whole database.
   * @param compactEnzymes    if true then enzymes that perform the same
   * conversion are compacted into one complex.
   * @param compactComplexes  if true then complexes that have the same
   * constituentes are compacted into one complex.
   * @param showATP if true then show ATP and its boundary conditions.
   */
  public TViewImageNone(final boolean compactEnzymes,
                    final boolean compactComplexes,
                    final boolean showATP)
  {
    super();
  }

  /**
   * It lets us view an image of a srs compound.
   * @param spid SRS pepid.
   * @param level String describing the neighborhood level to be shown.
   */
  public TViewImageNone(final String spid,
                    final String level)
  {
    super();
  }

  /**
   * With no technology configured the diagram has zero height and width.
   */
  public double getDiagramHeight()
  {
    return(0.0D);
  }

  public double getDiagramWidth()
  {
    return(0.0D);
  }

  public Point2D[] getEdgeLines(final String edgeKey)
  {
    // An empty array rather than null, so callers can iterate over it without a check.
    return(new Point2D[0]);
  }

  public Point2D getEntityCenterLocation(final String spid)
  {
    // Callers must handle null here and in getEntitySize, since no entity is ever placed.
    return(null);
  }

  public Dimension getEntitySize(final String spid)
  {
    return(null);
  }


  /**
   * Writes nothing.
   * @param dest OutputStream which will be used to hold the image bytes.
   * @param formatString Valid values are:
   * GraphTechnology.FORMAT_GIF for a GIF image,
   * GraphTechnology.FORMAT_SVG for an SVG image,
   * GraphTechnology.FORMAT_JPEG for a JPEG image, and
   * GraphTechnology.FORMAT_GML for a GML format.
   * @exception Exception Exception in conversion.
   */
  public void write(final OutputStream dest, final String formatString)
         throws Exception
  {
  }

  /**
   * Return the <map> element for the rendered image.
   * @return named <map> element.
   */
  public String getNamedChemicalImageMap()
  {
    // null rather than an empty string, so a caller that inserts the map into a page has to check
    // for it.
    return(null);
  }

  /**
   * Set the session attribute.
   * @param session HttpSession attribute.
   */
  public void setSessionAttribute(final HttpSession session)
  {
  }

  /**
   * Writes no image.
   * @param response HttpServletResponse to be fed the chemical image.
   */
  public void viewNamedChemicalImage(final HttpServletResponse response)
  {
  }

  protected void _execute() throws PrivoFenDatabaseException
  {
    // Executing only logs. Nothing is read or laid out, which is why every accessor returns an
    // empty value.
    log.debug("executing TViewImageNone...");
  }

}
