package org.privofen.task.review;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.reviews.PendingList;
import org.privofen.task.DBTask;
import org.privofen.user.User;

/**
 * Creates a new, empty PendingList owned by the given user and stores it.
 * The SPID of the new list is available after execution.
 */
public class TCreateNewPendingList extends DBTask {

    private static Logger log = Logger.getLogger(TCreateNewPendingList.class);

    private String username;

    private String description;

    /**
     * SPID of the created list; null until the task has run.
     */
    private String spid;

    /**
     * @param username name of the user creating the list; must exist
     * @param description description of the review
     */
    public TCreateNewPendingList(String username, String description) {
        this.username = username;
        this.description = description;
        this.spid = null;
    }

    /**
     * @return SPID of the new pending list
     */
    public String getSpid() {
        return this.spid;
    }

    protected void _execute() throws PrivoFenDatabaseException {
        if (username == null)
            throw new PrivoFenDatabaseException("Cannot create a pending list without a user");

        User user = userManager.lookupByName(username);
        if (user == null)
            throw new PrivoFenDatabaseException("No such user:  " + username);

        PendingList pendingList = privofenFactory.createPendingList(user);
        pendingList.setDescription(description);
        dbManager.bind(pendingList);

        this.spid = pendingList.getSpid();
        log.debug("created pending list " + spid);
        xdebug.logMsg(this, "Created Pending List " + spid + " for " + username
            + ":  " + description);
    }
}
