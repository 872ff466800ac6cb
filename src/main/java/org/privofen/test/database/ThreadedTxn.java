/*
 * Runs one add, lookup and delete of a small molecule in a transaction of a manager the thread
 * creates itself, so several threads can exercise concurrent transactions. The spid carries the
 * thread name, so threads with distinct names touch distinct molecules.
 */
package org.privofen.test.database;

import org.apache.log4j.Logger;
import org.privofen.database.SPDBManager;
import org.privofen.datamodel.SmallMolecule;

/**
 * A thread that runs one transaction of its own SPDBManager: it stores a small
 * molecule, looks it up and deletes it again. exceptionThrown() tells whether
 * anything failed.
 */
public class ThreadedTxn extends Thread
{
    private static Logger log = Logger.getLogger (ThreadedTxn.class);

    /**
     * Set only by run on failure; a caller should read it after join, since the field is not
     * volatile.
     */
    private boolean exceptionThrown = false;

    public ThreadedTxn (String name)
    {
        super (name);
    }

    public void run ()
    {
        SPDBManager spdbManager = null;
        try
        {
            spdbManager = new SPDBManager ();
            spdbManager.beginTxn ();
            String spid = "junit-thread-" + getName ();
            SmallMolecule sm = spdbManager.getPrivoFenFactory ().createSmallMolecule (spid);
            spdbManager.getEntityManager ().add (sm);
            if (spdbManager.getEntityManager ().lookupBySpid (spid) == null)
            {
                throw new IllegalStateException (spid + " not found in its own transaction");
            }
            spdbManager.getEntityManager ().delete (sm);
            spdbManager.commitTxn ();
        }
        catch (Exception e)
        {
            log.error ("transaction of thread " + getName () + " failed", e);
            exceptionThrown = true;
            // Null when the SPDBManager constructor itself failed; then there is no transaction to
            // abort.
            if (spdbManager != null)
            {
                spdbManager.abortTxn ();
            }
        }
        finally
        {
            if (spdbManager != null)
            {
                spdbManager.close ();
            }
        }
    }

    public boolean exceptionThrown ()
    {
        return exceptionThrown;
    }
}
