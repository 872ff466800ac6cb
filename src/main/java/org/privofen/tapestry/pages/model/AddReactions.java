/*
 * Searches reactions with keyword, reaction type, molecule type, user and PMID filters, then adds
 * the chosen ones to the session's model. searchPaged builds a SearchResultsSetPaged from the
 * filter properties and stores it as page state for the ViewEditTable component to list.
 * addReactions takes the entity set selected in that table, adds it to the XMLModelFacade after a
 * backup, validates the reactions, and lets moveFurtherOrRollBack decide whether to go on to
 * ViewModelReactions.
 */
package org.privofen.tapestry.pages.model;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.contrib.table.components.TableView;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.event.PageRenderListener;
import org.apache.tapestry.form.IPropertySelectionModel;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.tapestry.Visit;
import org.privofen.tapestry.components.table.SearchResultsSetPaged;
import org.privofen.tapestry.components.table.PrivoFenEntityBeanComparator;
import org.privofen.tapestry.components.table.SpEntityList;
import org.privofen.tapestry.components.table.SpEntitySelection;
import org.privofen.tapestry.components.table.ViewEditTable;
import org.privofen.tapestry.model.XMLModelFacade;
import org.privofen.tapestry.util.MoleculeTypeModel;
import org.privofen.tapestry.util.ReactionTypeModel;
import org.privofen.tapestry.util.UserNameModel;

public abstract class AddReactions extends ModelValidated implements PageRenderListener {

    /**
     * These three selection models are built on first use and reused by this page instance.
     */
    private IPropertySelectionModel reactionTypeModel = null;
    private IPropertySelectionModel moleculeTypeModel = null;
    private IPropertySelectionModel userNameModel = null;
    public abstract String getKeyword();

	public abstract void setKeyword(String x);

	public abstract String getReactionType();

	public abstract void setReactionType(String x);
	
	public abstract String getPmid();

	public abstract void setPmid(String x);
	
	public abstract String getUserName();
	
	public abstract void setUserName(String userName);

	public abstract String getMoleculeType();
		
	public abstract void setMoleculeType(String x);
	
	/**
	 * Null until the first search; it is set only through setSearchResultsPaged.
	 */
	private SearchResultsSetPaged searchReactionPaged;//searched reactions for keywords
	
	public void searchPaged(IRequestCycle cycle) throws PrivoFenDatabaseException {
		Visit visit = (Visit)getPage().getVisit();
		visit.getXDebug().startTimer();
		// The nested TableView is reached through ViewEditTable and SpEntityList and reset, so new
		// results do not open at an earlier page or sort state.
		ViewEditTable vet = (ViewEditTable) getComponent("$ViewEditTable");
		SpEntityList spList = vet.getSpEntityList();
		TableView tv = (TableView)spList.getComponent("tableView");
		tv.reset();

		String userName = getUserName();
		// "All_Users" from the user name selection means no user filter and is passed on as null.
		// getUserName must not return null here.
		if (userName.equals("All_Users")){
			userName = null;
		} 
		// getFormat always gives "wizard".
		SearchResultsSetPaged sr = new SearchResultsSetPaged(getKeyword(),
				getReactionType(), getMoleculeType(), userName, getPmid(),
				getFormat(), (Visit) getPage().getVisit(), new PrivoFenEntityBeanComparator());
		setSearchResultsPaged(sr);
		visit.getXDebug().stopTimer();
	}
	
	public IPropertySelectionModel getReactionTypeModel() {
		if (reactionTypeModel == null) {
			reactionTypeModel = new ReactionTypeModel();
		}
		return reactionTypeModel;
	}

	public IPropertySelectionModel getMoleculeTypeModel() {
		if (moleculeTypeModel == null) {
			moleculeTypeModel = new MoleculeTypeModel();
		}
		return moleculeTypeModel;
	}

	public IPropertySelectionModel getUserNameModel() {
		if (userNameModel == null) {
			userNameModel  = new UserNameModel();
		}
		return userNameModel;
	}

	public void addReactions(IRequestCycle cycle) throws PrivoFenDatabaseException, IOException,
	ClassNotFoundException {
		Visit visit = (Visit) getPage().getVisit();
		XMLModelFacade mr = visit.getXMLModelFacade();
		mr.createModelBackUp();
		ViewEditTable vet = (ViewEditTable) getComponent("$ViewEditTable");
		SpEntitySelection ls = vet.getSelection();
		// The selected entities are read before the selection is replaced below, so the facade
		// gets the user's choice.
		Set toBeAddedSet = ls.getEntitySet();
		mr.addReactions(toBeAddedSet);
		validateModelReactions(mr);
		// The selection is emptied whatever the outcome, with a new set sorted by the same
		// comparator. On success it is cleared once more after moving on.
		ls.setEntitySet(new TreeSet(new PrivoFenEntityBeanComparator()));
		if (moveFurtherOrRollBack(mr, cycle)) {
			cycle.activate("ViewModelReactions");
			ls.getEntitySet().clear();
		}
	}

	public SearchResultsSetPaged getSearchResultsPaged() {
		return searchReactionPaged;
	}

	public void setSearchResultsPaged(SearchResultsSetPaged sr) {
		searchReactionPaged = sr;
		// Recorded with the page's persistent state, so the form of the next request (Select,
		// Add) finds the same results whatever pooled page instance serves it.
		fireObservedChange("searchResultsPaged", sr);
	}

	/**
	 * Nothing needs setting up before rendering.
	 */
	public void pageBeginRender(PageEvent arg0) {
	}

	public String getFormat() {
		  return "wizard";
	}

}
