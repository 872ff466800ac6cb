/*
 * Runs TGetSpidRange with this task's dbManager and overwrites begin and end of the marked range
 * it returns; a marked range must already be stored, as with none getMarkedRange returns null.
 */
package org.privofen.task.spid;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.SpidRange;
import org.privofen.task.DBTask;

/**
 * Sets begin and end of the marked SPID range.
 * 
 *  
 */
public class TMarkSpidRange extends DBTask {
  
  private int _begin;
  private int _end;

  public TMarkSpidRange(int begin, int end) {
    _begin = begin;    
    _end = end;
  }


  protected void _execute() throws PrivoFenDatabaseException {
    
      TGetSpidRange tgsr = new TGetSpidRange();
      tgsr.setEmbeddedTask(dbManager);
      tgsr.execute(xdebug);
      SpidRange marked = tgsr.getMarkedRange();     
      marked.setBegin(_begin);

      marked.setEnd(_end);
    
  }

  
}
