package org.privofen.tapestry.pages;

import java.io.IOException;
import java.io.StringReader;
import java.util.Date;
import java.util.Enumeration;

import org.apache.log4j.Logger;
import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.PageRedirectException;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.event.PageRenderListener;
import org.apache.tapestry.form.ListEditMap;
import org.apache.tapestry.html.BasePage;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.privofen.bioimport.XMLExport;
import org.privofen.bioimport.reaction2.EnzymaticReaction;
import org.privofen.bioimport.reaction2.Reaction;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.bioimport.reaction2.UserComment;
import org.privofen.bioimport.reaction2.UserComments;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.EnzymaticReactionImpl;
import org.privofen.datamodel.ReactionImpl;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.model.XDebug;
import org.privofen.tapestry.Visit;
import org.privofen.tapestry.util.PageManager;
import org.privofen.task.TGetPrivoFenEntity;
import org.privofen.task.edit.TUpdateUserComments;
import org.privofen.util.Authenticate;

/**
 *  Displays the user-commentable section of a Reaction.
 *
 */
public abstract class UserCommentFormPage extends BasePage implements IExternalPage, PageRenderListener
{
    // an XDebug for task access
    private XDebug xdebug = new XDebug();

    private static Logger log = Logger.getLogger(UserCommentFormPage.class);

    /**
     *  Message to display when user enters an invalid spid.
     */
    private final String SPID_NOT_FOUND_MESSAGE = "Spid was not found.";

    /**
     *  Spid Parameter.
     *
     */
    public abstract String getSpid();
    public abstract void setSpid(String spId);

    public abstract String getLoginUser();
    public abstract void setLoginUser(String s);

    public abstract UserComment getCurrentUserComment();
    public abstract void setCurrentUserComment(UserComment c);

    public abstract ListEditMap getListEditMap();
    public abstract void setListEditMap(ListEditMap map);

    public abstract UserComments getViewOnlyUserComments();
    public abstract void setViewOnlyUserComments(UserComments c);

    /**
     *  External page activation method.
     *
     */
    public void activateExternalPage(Object[] parameters, IRequestCycle cycle)
    {
        // parameters[0] is taken as the spid. A found entity is rejected unless its class is
        // exactly ReactionImpl or EnzymaticReactionImpl, so subclasses are rejected too. A null
        // entity redirects as well.
        log.debug("Link was clicked: "+cycle.getPage().getPageName());
        String spid = (String)parameters[0];
        this.setSpid(spid);
        try
        {
            TGetPrivoFenEntity task = new TGetPrivoFenEntity(spid);
            task.execute(xdebug);
            PrivoFenEntity spe = task.getPrivoFenEntity();
            // only reactions and enzymatic reactions can be commented on
            if (spe == null || (spe.getClass() != ReactionImpl.class && spe.getClass() != EnzymaticReactionImpl.class))
            {
                PageManager.redirectToHome(cycle,SPID_NOT_FOUND_MESSAGE);
            }
        }
        catch (PrivoFenDatabaseException ex)
        {
            log.error("Caught database exception while validating", ex);
            PageManager.redirectToHome(cycle,ex.toString());
        }
        catch (RedirectException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            log.error("Caught other exceptions while validating", ex);
            PageManager.redirectToHome(cycle,ex.toString());
        }
    }

    /**
     * Initializes the user comments, if not done yet, right
     * before the page is rendered.
     * @param event PageEvent
     */
    public void pageBeginRender(PageEvent event)
    {
        // A null ListEditMap marks the comments as not yet loaded. Once it is set, later renders
        // reuse it without exporting again. On a form rewind the spid is not known yet: the
        // comments are loaded by loadUserComments once the spid's hidden field is read.
        if(this.getListEditMap() == null && this.getSpid() != null)
            this.initUserComments();
    }

    /**
     * Listener of the spid's hidden field: loads the comments before the form's fields are read.
     */
    public void loadUserComments(IRequestCycle cycle)
    {
        pageBeginRender(null);
    }

    /**
     * Exports the entity for the spid as XML and unmarshals it to reach its comments. Comments
     * submitted by the logged-in user go into the editable map, keyed by objectId. All others go
     * into the view-only list. After a caught exception the redirect is requested, but whatever
     * map and list were built so far are still stored.
     */
    private void initUserComments()
    {
        Visit visit = (Visit) this.getPage().getVisit();
        Authenticate auth = visit.getAuthenticate();
        this.setLoginUser(auth.getUserName());

        // initialize
        log.info("exporting to XML submission...");
        ListEditMap editMap = new ListEditMap();
        UserComments viewOnly = new UserComments();

        try
        {
            XMLExport exporter = new XMLExport(xdebug);
            String xml = exporter.exportBySpid(getSpid());
            StringReader reader = new StringReader(xml);
            PrivofenSubmission submission =
                (PrivofenSubmission)Unmarshaller.unmarshal(PrivofenSubmission.class, reader);
            // Counts every comment, editable and view-only alike. It is used only to build the key
            // for the blank slot.
            int commentCount = 0;
            UserComments comments = null;
            // Only the first reaction is read, and plain reactions take precedence over enzymatic
            // ones.
            if (submission.getReactionCount() != 0)
            {
                Reaction reaction = submission.getReaction()[0];
                comments = reaction.getUserComments();
            }
            else if (submission.getEnzymaticReactionCount() != 0)
            {
                EnzymaticReaction eReaction =
                    submission.getEnzymaticReaction()[0];
                comments = eReaction.getUserComments();
            }
            Enumeration enumUserComments = (comments != null) ? comments.enumerateUserComment() : new UserComments().enumerateUserComment();
            while (enumUserComments.hasMoreElements())
            {
                UserComment c = (UserComment)enumUserComments.nextElement();
                String submittedBy = c.getSubmittedBy();
                // Ownership is decided by exact string equality between submittedBy and the login
                // user name.
                if (submittedBy.equals(this.getLoginUser()))
                // editable
                {
                    editMap.add(c.getObjectId(), c);
                }
                else // view only
                {
                    viewOnly.addUserComment(c);
                }
                commentCount ++;
            }
            // Add an empty slot for a new comment
            String tempKey = "tempKey" + String.valueOf(commentCount);
            UserComment c = new UserComment();
            c.setObjectId(tempKey);
            c.setSubmittedBy(this.getLoginUser());
            c.setDateSubmitted(new Date());
            editMap.add(tempKey, c);
        }
        catch (PrivoFenDatabaseException ex)
        {
            log.error("Caught database exception while validating", ex);
            PageManager.redirectToHome(this.getPage().getRequestCycle(),ex.toString());
        }
        catch (IOException ex)
        {
            log.error("Caught io exception while validating", ex);
            PageManager.redirectToHome(this.getPage().getRequestCycle(),ex.toString());
        }
        catch (MarshalException ex)
        {
            log.error("Caught marshal exception while validating", ex);
            PageManager.redirectToHome(this.getPage().getRequestCycle(),ex.toString());
        }
        catch (ValidationException ex)
        {
            log.error("Caught marshal exception while validating", ex);
            PageManager.redirectToHome(this.getPage().getRequestCycle(),ex.toString());
        }
        this.setListEditMap(editMap);
        this.setViewOnlyUserComments(viewOnly);
    }

    /**
     * @param cycle IRequestCycle
     */
    public void synchronizeUserComments(IRequestCycle cycle)
    {
        // Reads the comment for the map's current key. A null value means the key is no longer in
        // the map. In that case a PageRedirectException is thrown to re-render this page instead
        // of continuing with no current comment.
        ListEditMap map = this.getListEditMap();
        UserComment c = (UserComment)map.getValue();
        if (c == null) {
            PageRedirectException e = new PageRedirectException(this);
            throw e;
        }
        this.setCurrentUserComment(c);
    }

    /**
     *  Form save button, save current user comments to database.
     *
     *@param  cycle                     Current request cycle.
     */
    public void formSubmit(IRequestCycle cycle) throws IOException, java.lang.ClassNotFoundException, PrivoFenDatabaseException
    {
        // The whole map is passed on, including the blank slot, together with the spid and the
        // login user.
        if (this.getListEditMap() != null)
        {
            TUpdateUserComments task = new TUpdateUserComments(this.getSpid(), this.getLoginUser(), this.getListEditMap());
            task.execute(xdebug);
        }
    }

}
