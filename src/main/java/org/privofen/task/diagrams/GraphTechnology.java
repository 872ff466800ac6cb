package org.privofen.task.diagrams;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.io.OutputStream;

import javax.servlet.http.HttpSession;

import org.privofen.task.Task;

/**
 * This task draws a graph using third party graph technology.
 */
public interface GraphTechnology extends Task
{
  /**
   * Format names accepted by write(). The JPEG value is "jpg", not "jpeg", so compare against
   * these constants rather than typed literals.
   */
  public final String FORMAT_GIF   = "gif";
  public final String FORMAT_JPEG  = "jpg";
  public final String FORMAT_SVG   = "svg";
  public final String FORMAT_GML   = "gml";

  public double getDiagramHeight();

  public double getDiagramWidth();

  /**
   * Implementations may return an empty array when nothing was laid out, as TViewImageNone does.
   */
  public Point2D[] getEdgeLines(String edgeKey);

  /**
   * May return null when nothing was laid out, as TViewImageNone does for this and getEntitySize.
   */
  public Point2D getEntityCenterLocation(String spid);

  public Dimension getEntitySize(String spid);

  /**
   * Write the rendered diagram.
   * @param dest OutputStream which will be used to hold the image bytes.
   * @param format Format in which to send the output. Valid values are:
   * GraphTechnology.FORMAT_GIF for a GIF image,
   * GraphTechnology.FORMAT_SVG for an SVG image,
   * GraphTechnology.FORMAT_JPEG for a JPEG image, and
   * GraphTechnology.FORMAT_GML for a GML format.
   * @exception Exception Exception in conversion.
   */
  public void write(OutputStream dest, String format) throws Exception;

  /**
   * Return the <map> element for the rendered image.
   * @return named <map> element.
   */
  public String getNamedChemicalImageMap();

  /**
   * Set the session attribute.
   * @param session HttpSession attribute.
   */
  public void setSessionAttribute(HttpSession session);
}
