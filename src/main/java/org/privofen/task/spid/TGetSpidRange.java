/*
 * Reads every stored SpidRange, keeping the one typed current and, as the marked range, one of any
 * other type, for later reading through the getters. TMarkSpidRange and TUpdateSpidRange run it
 * embedded to find the objects they change.
 */
package org.privofen.task.spid;

import java.util.Iterator;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.SpidRange;
import org.privofen.task.DBTask;
import org.privofen.util.PrivoFenConstants;

/**
 * Looks up the stored current and marked SPID ranges.
 * 
 *  
 */
public class TGetSpidRange extends DBTask {

  private static Logger log = Logger.getLogger(TGetSpidRange.class);
  private SpidRange _currentRange = null;
  private SpidRange _markedRange = null;

  public TGetSpidRange() {
    _currentRange = null;
    _markedRange = null;
  }

  public SpidRange getCurrentRange() {
    return _currentRange;
  }

  public SpidRange getMarkedRange() {
    return _markedRange;
  }

  protected void _execute() throws PrivoFenDatabaseException {
    Iterator iter = entityManager.getAllIterator(PrivoFenConstants.SPIDRANGECLASS);
    SpidRange current = null;

    if (!iter.hasNext()) {
      // no spid ranges stored
      log.warn("SpidRange is null");
    } else {
      while (iter.hasNext()) {
        current = (SpidRange) iter.next();
        log.debug("TGetSpidRange foundSpidRange: "
            + current.getBegin() + "-" + current.getEnd() + " type: "
            + current.getType());

        // Any type other than SPID_RANGE_TYPE_CURRENT counts as marked; if several ranges share a
        // kind, the last one iterated wins, and with none stored both results stay null.
        if (current.getType() == PrivoFenConstants.SPID_RANGE_TYPE_CURRENT)
          _currentRange = current;
        else
          _markedRange = current;
      }
    }

    //process the data in a second step
    resolve();
  }

  /**
   * 
   * Reads the fields of the ranges found.
   * 
   */
  private void resolve() {
    if (_currentRange != null) {
      _currentRange.getBegin();
      _currentRange.getEnd();
      _currentRange.getType();
    }

    if (_markedRange != null) {
      _markedRange.getBegin();
      _markedRange.getEnd();
      _markedRange.getType();
    }
  }
}
