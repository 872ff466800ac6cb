package org.privofen.task.diagrams;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.task.DBTask;
import org.privofen.util.PropertyManager;

/**
 * This task draws a graph using third party graph technology.
 * The implementation is chosen at runtime from the
 * "org.privofen.graph.technology" property.
 */
public class TViewImage extends DBTask implements ActionListener
{
  /** Logging object. */
  private static Logger     log   = Logger.getLogger(TViewImage.class);

  /**
   * Every constructor either assigns this or throws, so it is never null once construction
   * succeeds and the delegating methods below need no null check.
   */
  private GraphTechnology task;

  /**
   * It lets us view the image of a collection of entity Ids.
   * @param ids Collection of SRS PepidS.
   * @param compactEnzymes    if true then enzymes that perform the same
   * conversion are compacted into one complex.
   * @param compactComplexes  if true then complexes that have the same
   * constituentes are compacted into one complex.
   * @param showATP if true then show ATP and its boundary conditions.
   */
  public TViewImage( final Collection ids,
                     final boolean compactEnzymes,
                     final boolean compactComplexes,
                     final boolean showATP)
  {
    PropertyManager pm = PropertyManager.getInstance();
    // The match is case-insensitive, and any value other than the two names selects
    // TViewImageNone, so a misspelt setting silently gives an empty diagram.
    String graphtec = pm.getProperty("org.privofen.graph.technology");
    String classname;
    if (graphtec.equalsIgnoreCase("Tomsawyer"))
    {
      classname = "org.privofen.task.diagrams.TViewImageTomsawyer";
      log.debug("Using Tomsawyer.");
    }
    else if (graphtec.equalsIgnoreCase("YFiles"))
    {
      classname = "org.privofen.task.diagrams.TViewImageYFiles";
      log.debug("Using YFiles.");
    }
    else
    {
      classname = "org.privofen.task.diagrams.TViewImageNone";
      log.debug("Using None.");
    }
    try
    {
      // The implementation is loaded by name, so only the selected class and the libraries it uses
      // have to be loadable at run time.
      Class c = Class.forName(classname);
      // getConstructor matches declared types exactly. The implementation must declare
      // (Collection, boolean, boolean, boolean). A constructor taking a Collection subtype or
      // Boolean objects would not be found.
      Class[] parameterTypes =
      {
        Collection.class,
        Boolean.TYPE, Boolean.TYPE, Boolean.TYPE
      };
      Constructor constructor = c.getConstructor(parameterTypes);
      // Reflection takes the arguments as objects. newInstance unwraps each Boolean into the
      // primitive boolean parameter.
      Object parameters[] = { ids, new Boolean(compactEnzymes), new Boolean(compactComplexes), new Boolean(showATP) };
      // A loaded class that does not implement GraphTechnology fails here with a
      // ClassCastException, which none of the handlers below catch.
      task = (GraphTechnology) constructor.newInstance(parameters);
    }
    catch (ClassNotFoundException e)
    {
      // Each reflective failure becomes an InternalError. It is an Error, so callers that catch
      // Exception will not stop it.
      throw new InternalError("Classname " + classname
                              + " was not found and should have been. "
                              + "Check that the Graph drawing technology "
                              + "was correctly configured.");
    }
    catch (InstantiationException e)
    {
      throw new InternalError("Could not instantiate class " + classname
                              + " Check that the Graph drawing technology "
                              + "was correctly configured.");
    }
    catch (IllegalAccessException e)
    {
      throw new InternalError("Could not instantiate class " + classname
                              + " Check that the Graph drawing technology "
                              + "was correctly configured.");
    }
    catch (NoSuchMethodException e)
    {
      throw new InternalError("Could not get Constructor " + classname
                              + "(Collection, Boolean, Boolean, Boolean). "
                              + " Check that the Graph drawing technology "
                              + "was correctly configured.");
    }
    catch (InvocationTargetException e)
    {
      // Raised when the implementation's own constructor threw. What it threw is wrapped in the
      // InvocationTargetException.
      throw new InternalError("Invocation error in calling constructor "
                              + classname + "(Collection, Boolean, Boolean, Boolean). "
                              + " Check that the Graph drawing technology "
                              + "was correctly configured.");
    }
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
  public TViewImage(final String spid,
                    final boolean compactEnzymes,
                    final boolean compactComplexes,
                    final boolean showATP)
  {
    // The single id is wrapped in a one-element collection, so the implementation's String
    // constructor is never used from here. Its Collection constructor is called instead.
    this(getVector(spid), compactEnzymes, compactComplexes, showATP);
  }

  /**
   * It lets us view an image of the whole database.
   * @param compactEnzymes    if true then enzymes that perform the same
   * conversion are compacted into one complex.
   * @param compactComplexes  if true then complexes that have the same
   * constituentes are compacted into one complex.
   * @param showATP if true then show ATP and its boundary conditions.
   */
  public TViewImage(final boolean compactEnzymes,
                    final boolean compactComplexes,
                    final boolean showATP)
  {
    PropertyManager pm = PropertyManager.getInstance();
    String graphtec = pm.getProperty("org.privofen.graph.technology");
    String classname;
    if (graphtec.equalsIgnoreCase("Tomsawyer"))
    {
      classname = "org.privofen.task.diagrams.TViewImageTomsawyer";
      log.debug("Using Tomsawyer.");
    }
    else if (graphtec.equalsIgnoreCase("YFiles"))
    {
      classname = "org.privofen.task.diagrams.TViewImageYFiles";
      log.debug("Using YFiles.");
    }
    else
    {
      classname = "org.privofen.task.diagrams.TViewImageNone";
      log.debug("Using None.");
    }
    try
    {
      Class c = Class.forName(classname);
      // The whole-database view needs an implementation constructor declared as (boolean, boolean,
      // boolean).
      Class[] parameterTypes =
      {
        Boolean.TYPE, Boolean.TYPE, Boolean.TYPE
      };
      Constructor constructor = c.getConstructor(parameterTypes);
      Object parameters[] = { new Boolean(compactEnzymes), new Boolean(compactComplexes), new Boolean(showATP) };
      task = (GraphTechnology) constructor.newInstance(parameters);
    }
    catch (ClassNotFoundException e)
    {
      throw new InternalError("Classname " + classname
                              + " was not found and should have been. "
                              + "Check that the Graph drawing technology "
                              + "was correctly configured.");
    }
    catch (InstantiationException e)
    {
      throw new InternalError("Could not instantiate class " + classname
                              + " Check that the Graph drawing technology "
                              + "was correctly configured.");
    }
    catch (IllegalAccessException e)
    {
      throw new InternalError("Could not instantiate class " + classname
                              + " Check that the Graph drawing technology "
                              + "was correctly configured.");
    }
    catch (NoSuchMethodException e)
    {
      throw new InternalError("Could not get Constructor " + classname
                              + "(Collection, Boolean, Boolean, Boolean). "
                              + " Check that the Graph drawing technology "
                              + "was correctly configured.");
    }
    catch (InvocationTargetException e)
    {
      throw new InternalError("Invocation error in calling constructor "
                              + classname + "(Collection, Boolean, Boolean, Boolean). "
                              + " Check that the Graph drawing technology "
                              + "was correctly configured.");
    }
  }

  /**
   * It lets us view an image of a srs compound.
   * @param spid SRS pepid.
   * @param level String describing the neighborhood level to be shown.
   */
  public TViewImage(final String spid,
                    final String level)
  {
    PropertyManager pm = PropertyManager.getInstance();
    String graphtec = pm.getProperty("org.privofen.graph.technology");
    String classname;
    if (graphtec.equalsIgnoreCase("Tomsawyer"))
    {
      classname = "org.privofen.task.diagrams.TViewImageTomsawyer";
      log.debug("Using Tomsawyer.");
    }
    else if (graphtec.equalsIgnoreCase("YFiles"))
    {
      classname = "org.privofen.task.diagrams.TViewImageYFiles";
      log.debug("Using YFiles.");
    }
    else
    {
      classname = "org.privofen.task.diagrams.TViewImageNone";
      log.debug("Using None.");
    }
    try
    {
      Class c = Class.forName(classname);
      // Both parameters are String.
      Class[] parameterTypes =
      {
        String.class,
        String.class
      };
      Constructor constructor = c.getConstructor(parameterTypes);
      // The arguments are passed on as given, including null, since both parameters are reference
      // types.
      Object parameters[] = { spid, level };
      task = (GraphTechnology) constructor.newInstance(parameters);
    }
    catch (ClassNotFoundException e)
    {
      throw new InternalError("Classname " + classname
                              + " was not found and should have been. "
                              + "Check that the Graph drawing technology "
                              + "was correctly configured.");
    }
    catch (InstantiationException e)
    {
      throw new InternalError("Could not instantiate class " + classname
                              + " Check that the Graph drawing technology "
                              + "was correctly configured.");
    }
    catch (IllegalAccessException e)
    {
      throw new InternalError("Could not instantiate class " + classname
                              + " Check that the Graph drawing technology "
                              + "was correctly configured.");
    }
    catch (NoSuchMethodException e)
    {
      throw new InternalError("Could not get Constructor " + classname
                              + "(Collection, Boolean, Boolean, Boolean). "
                              + " Check that the Graph drawing technology "
                              + "was correctly configured.");
    }
    catch (InvocationTargetException e)
    {
      throw new InternalError("Invocation error in calling constructor "
                              + classname + "(Collection, Boolean, Boolean, Boolean). "
                              + " Check that the Graph drawing technology "
                              + "was correctly configured.");
    }
  }



  /**
   * Get a vector containing a single object.
   * @param spid object.
   * @return A vector containing only spid.
   */
  private static Collection getVector(final String spid)
  {
    // Vector is used to build the collection that the Collection constructor expects. Example:
    // "P1" becomes a collection holding just "P1".
    Vector v = new Vector();
    v.add(spid);
    return v;
  }

  /**
   * Events are ignored.
   * @param e The event occurrence.
   */
  public void actionPerformed(ActionEvent e)
  {
  }

  /**
   * Runs the selected implementation, passing on this task's xdebug value.
   */
  protected void _execute() throws PrivoFenDatabaseException
  {
    task.execute(xdebug);
  }

  /**
   * All accessors below forward to the implementation. Their results are only as complete as its
   * execution made them.
   */
  public double getDiagramHeight()
  {
    return(task.getDiagramHeight());
  }

  public double getDiagramWidth()
  {
    return(task.getDiagramWidth());
  }

  public Point2D[] getEdgeLines(final String edgeKey)
  {
    return(task.getEdgeLines(edgeKey));
  }

  public Point2D getEntityCenterLocation(final String spid)
  {
    return(task.getEntityCenterLocation(spid));
  }

  public Dimension getEntitySize(final String spidOrigin)
  {
    return(task.getEntitySize(spidOrigin));
  }

  /**
   * Return the <map> element for the rendered image.
   * @return named <map> element.
   */
  public String getNamedChemicalImageMap()
  {
    return(task.getNamedChemicalImageMap());
  }

  /**
   * TViewImage does not itself implement GraphTechnology, so this wrapper can declare a broader
   * throws clause than the interface method it calls.
   */
  public void setSessionAttribute(final HttpSession session) throws Exception
  {
    task.setSessionAttribute(session);
  }

  /**
   * Write the rendered diagram.
   * @param dest OutputStream which will be used to hold the image bytes.
   * @param formatString String indicating image format desired.
   * Valid values are:
   * GraphTechnology.FORMAT_GIF for a GIF image,
   * GraphTechnology.FORMAT_SVG for an SVG image,
   * GraphTechnology.FORMAT_JPEG for a JPEG image, and
   * GraphTechnology.FORMAT_GML for a GML format.
   * @exception Exception Exception in conversion.
   */
  public void write(final OutputStream dest,
                    final String formatString)
         throws Exception
  {
    task.write(dest, formatString);
  }

}
