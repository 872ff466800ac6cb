package org.privofen.task.spid;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.SpidRange;
import org.privofen.task.DBTask;
import org.privofen.util.PrivoFenConstants;

/**
 * Sets begin, end and type of the current or the marked SPID range.
 * 
 *  
 */
public class TUpdateSpidRange extends DBTask {
	
	  private int _begin;
	  private int _end;
	  private int _type;

	  
  public TUpdateSpidRange(int begin, int end, int type) {
    _begin = begin;
    _end = end;
    _type = type;
  }

  /**
   * Update the range selected by the type
   * 
   * @exception PrivoFenDatabaseException if the ranges cannot be read
   */
  protected void _execute() throws PrivoFenDatabaseException {
   doIt();

  }

    private void doIt() throws PrivoFenDatabaseException {
    
  	  // The lookup runs on this task's dbManager, so the ranges it returns are the ones updated
  	  // here.
  	  TGetSpidRange tgsr = new TGetSpidRange();
  	  tgsr.setEmbeddedTask(dbManager);
      tgsr.execute(xdebug);
      
      // Any type other than CURRENT updates the marked range, and that range then takes _type as
      // its new type.
      if (_type ==PrivoFenConstants.SPID_RANGE_TYPE_CURRENT)
      {
         SpidRange current = tgsr.getCurrentRange();
         
         current.setBegin(_begin);
         current.setEnd(_end);
         current.setType(_type);
      }
      else
      {
        SpidRange marked = tgsr.getMarkedRange();
        
        marked.setBegin(_begin);
        marked.setEnd(_end);
        marked.setType(_type);
      }
  	
    }
    
   

 
}
