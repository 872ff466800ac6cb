/*
 * Server-side navigator operations: a liveness check that tries to open a database manager, and a
 * SPID query that fills a summary through a populate task.
 */
package org.privofen.axis.navigator;

import org.privofen.axis.navigator.ws.PrivoFenEntitySummary;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.model.XDebug;
import org.privofen.task.axis.TPopulatePrivoFenEntitySummary;

// An implementation of the published java software that runs on the server.
public class PrivoFenImpl implements PrivoFen {
    public PrivoFenImpl() {}

    public boolean isDatabaseAlive() {
        boolean b=true;
        try {
            new SPDBManager();
        }
        catch (Exception e) {
            // Any exception from constructing SPDBManager counts as a dead database.
            b=false;
        }
        return b;
    }

    public PrivoFenEntitySummary queryBySpid(String spid) { 
        PrivoFenEntitySummary sps = new PrivoFenEntitySummary();
        TPopulatePrivoFenEntitySummary tp = new TPopulatePrivoFenEntitySummary(sps, spid);
        try {
            tp.execute(new XDebug());
        }
        catch (PrivoFenDatabaseException spde) {
            System.out.println(spde.toString());
        }
        catch (Exception e) {
            System.out.println(e.toString());
        }
        // Failures are only printed, so the caller gets the summary in whatever state the task
        // left it.
        return sps;
    }
}
