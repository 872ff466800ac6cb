package org.privofen.tapestry.pages;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.event.PageRenderListener;
import org.apache.tapestry.html.BasePage;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.UserManager;

/**
 * Display a list of all the Users in the Database
 */
public abstract class ViewUsersPage extends BasePage implements
    PageRenderListener
{
    private static final Logger LOG =
        Logger.getLogger(ViewUsersPage.class);

    private SPDBManager spdbManager;

    public abstract Collection getUsers();
    public abstract void setUsers(Collection c);

    /**
     * Loads all users right before the page is rendered.
     * @param event PageEvent
     */
    public void pageBeginRender(PageEvent event)
    {
        // The transaction begun here is committed and the manager closed in pageEndRender, so the
        // users collection is read while it is still open. On a database error an empty list is
        // shown.
        try {
            //Open a DB session and load the users
            spdbManager = new SPDBManager();
            UserManager userMgr = spdbManager.getUserManager();
            spdbManager.beginTxn();
            Collection c = userMgr.getAllUsers();
            this.setUsers(c);
        }
        catch(PrivoFenDatabaseException e) {
            LOG.error("Can't display users", e);
            this.setUsers(new ArrayList(0));
        }
    }

    /**
     * Commits and closes the manager created by pageBeginRender. The field is not cleared
     * afterwards.
     */
    public void pageEndRender(PageEvent event) {
        if ( spdbManager != null ) {
            spdbManager.commitTxn();
            spdbManager.close();
        }
	}
}
