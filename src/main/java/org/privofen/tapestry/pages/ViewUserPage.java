package org.privofen.tapestry.pages;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.event.PageRenderListener;
import org.apache.tapestry.html.BasePage;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.UserManager;
import org.privofen.user.User;

/**
 * Display a list of all the ChangeLogs for a User
 */
public abstract class ViewUserPage extends BasePage implements
    PageRenderListener, IExternalPage
{
    private static final Logger LOG =
        Logger.getLogger(ViewUserPage.class);

    private SPDBManager spdbManager;

    public abstract User getUser();
    public abstract void setUser(User user);

    public abstract String getUserName();
    public abstract void setUserName(String s);

    public abstract Collection getChangeLogs();
    public abstract void setChangeLogs(Collection c);

    /**
     * Looks up the user and the user's change logs right
     * before the page is rendered.
     * @param event PageEvent
     */
    public void pageBeginRender(PageEvent event)
    {
        // A null or empty user name, or a database error, leaves a null user and an empty
        // change-log list. spdbManager is closed (after a database error) and cleared in those
        // cases so that pageEndRender has nothing to commit.
        String userName = this.getUserName();
        User u = null;
        Collection c = null;
        if(userName != null && userName.length() > 0) {
            try {
                //Open a DB session and look up the user
                spdbManager = new SPDBManager();
                UserManager userMgr = spdbManager.getUserManager();
                spdbManager.beginTxn();
                u = userMgr.lookupByName(userName);
                this.setUser(u);
                // For an unknown user only the null user is set; change logs are not looked up.
                if(u != null)
                {
                    c = userMgr.getChangeLogs(u);
                    this.setChangeLogs(c);
                }
            }
            catch(PrivoFenDatabaseException e)
            {
                LOG.error("Can't display user", e);
                this.setUser(null);
                this.setChangeLogs(new ArrayList(0));
                if ( spdbManager != null ) {
                    spdbManager.close();
                }
                spdbManager = null;
            }
        }
        else
        {
            LOG.error("User name is null or empty");
            this.setUser(null);
            this.setChangeLogs(new ArrayList(0));
            spdbManager = null;
        }
    }

    /**
     * Commits and closes only when pageBeginRender left a manager open. Clearing the field keeps a
     * later render that did no lookup from committing again.
     */
    public void pageEndRender(PageEvent event) {
        if ( spdbManager != null ) {
            spdbManager.commitTxn();
            spdbManager.close();
            spdbManager = null;
        }
    }

    /**
     *  Implements interface IExternalPage.
     *
     * @param parameters Object[]
     * @param requestCycle IRequestCycle
     */
    public void activateExternalPage(Object[] parameters,
                                     IRequestCycle requestCycle)
    {
        // Without a parameter the user name is set to null, and pageBeginRender then shows no
        // user.
        if ( parameters != null && parameters.length >= 1 )
        {
            String userName = (String)parameters[0];
            //Debugging
            LOG.debug("User Name is: " + userName);
            // Initialize
            this.setUserName(userName);
        }
        else
        {
            LOG.error("Required parameter for user name is missing");
            // Initialize
            this.setUserName(null);
        }

    }
}
