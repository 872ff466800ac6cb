package org.privofen.task.review;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;

import javax.jdo.JDOObjectNotFoundException;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.Complex;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.Protein;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.SmallMolecule;
import org.privofen.datamodel.reviews.PendingList;
import org.privofen.task.DBTask;
import org.privofen.util.PrivoFenConstants;

public class TAddChemicals extends DBTask {


	private String keyword;
	private int numDays;
	private String username = null;
	private String pendingListSpid;
	private String className;
        private int numPendingItemsAdded;
        private int numResultsFound;

        private static final String TARGET_SPID = "spid:";

        /**
         * numDays rule: negative means no date filter, 0 means today, and a positive value is that
         * many days back.
         */
        public final static int TODAY = 0;
        public final static int SINCE_BEGINNING = -1;
        public final static int ONEWEEK = 7;
        public final static int TWOWEEKS = 14;
        public final static int FOURWEEKS = 28;

        public int getNumItemsAdded() { return numPendingItemsAdded; }
        public int getNumResultsFound() { return numResultsFound; }

	/**
	 * Add Chemicals uses the search mechanism to allow the admin/curator
	 * the ability to develop a set of chemicals from various approaches. The
	 * ability to match keyword against Chemicals names is augmented by the
	 * ability to limit that result set to that chemical only created or
	 * updated by a given user, and then to limit that result set to that
	 * chemical only created or updated within the last given number of days.
         */
	public  TAddChemicals(String keyword, String username, int numDays,
	String className, String pendingListSpid) {
		this.keyword = keyword;
		this.numDays = numDays;
		this.username = username;
		this.pendingListSpid = pendingListSpid;
		this.className = className;
        }

        /**
         * First the search will produce the set of chemicals matching
         * a given key phrase.  If that set is non-empty, then, this method
         * identifies all the chemicals edited or created by a given user.
         * That results in an intersection set.  If that intersection is
         * non-empty, then, this method identifies all of those chemicals
         * changed within the last given number of days.  Again, if a
         * non-empty intersection set results, this method then builds a
         * pending list based upon the Chemicals in that set. The new
         * chemicals are added to the given pending list only after all
         * filters are used.
         */
	protected void _execute() throws PrivoFenDatabaseException
	{
		/**
		 * fail if the className was not set
		 */
		if (className != null) {
			// The type is validated before the pending list is looked up, so an invalid type fails
			// without touching the list.
			if ( !TCoreTasks.validChemicalType(className) ) {
				throw new PrivoFenDatabaseException("Chemical objects selected. Type selected does not correspond to a Chemical.");
			} else {
                                // find the list to add to
				PendingList pendingList = (PendingList) entityManager.lookupBySpid(pendingListSpid);

				// filter the chemicals
				filterChemicals(pendingList);
			}
		}
		else
			throw new PrivoFenDatabaseException("Cannot add without a chemical type");
	}

       /**
         * This method takes three steps toward finding the Chemicals to
         * add to the pending list.  Step 1.  Match keywords used against
         * Chemical names.  Some specials are treated.  First if there is
         * no keyword phrase used, and there is no associated username, and
         * there is a date indicating from the beginning of time. then, we
         * take the easy way out by just adding all Chemicals found in the
         * reactions of the PrivoFen repository.  Second if there is
         * specialized keyword indicating a
         * Spid name is being used to identify the target chemical, we check
         * that a proper chemical was returned, if so we add it to the set.
         * Otherwise we check the incoming Chemical against the set of
         * predetermined chemical types to see if a result set should be
         * found.  If keyword is empty, we skip this step.  If the result
         * is empty, we skip further processing and exit.
         *
         * Step 2.  Match any results against the username, if present.
         * This forms a intersection with the previous filtering.  If the
         * result is empty, we skip further processing and exit.
         *
         * Step 3.  Match any further remaining results against a date.
         * This filter applies to anything not deemed complete from the
         * beginning of time.  This forms a intersection of anything remaining
         * and the date.  If the result is empty, we skip further processing
         * and exit.
         *
         * In the final step 4.  We have the SPID's to any Chemicals based
         * upon these various conditions.  We take the pending list, find
         * the intersection set, and add all of those elements.
         *
         */
	private void filterChemicals(PendingList pendingList) throws PrivoFenDatabaseException
	{
        	// search by keywords
                HashSet keyChemicals = new HashSet();
                HashSet userChemicals = new HashSet();
                HashSet dateChemicals = new HashSet();

		// This path is taken for any negative numDays, not only SINCE_BEGINNING, when no keyword
		// or user is given.
		if ( (keyword == null) && (username == null) && (numDays < 0) )
			addAllChemicals(pendingList);
		else
		{
		        /* Step 1 */
		        if ( keyword != null )
                        {
				filterChemicalsByKeyword( keyChemicals );
                                // An empty result ends the run early, before populatePendingList,
                                // so both counters keep their previous values.
                                if ( keyChemicals.size() == 0 )
                                    return;
                        }
		
		/* Step 2 */
		if (username != null)
                {
			filterChemicalsByUser( userChemicals );
			if ( userChemicals.size() == 0 )
                            return;
                }
		
		/* Step 3 */
		if (numDays >= 0)
                {
	                filterchemicalsByDate( extractDate(), dateChemicals );
                        if ( dateChemicals.size() == 0 )
                            return;
                }
			
		/* Step 4 */
                populatePendingList( keyChemicals, userChemicals, dateChemicals, pendingList );
		}
		
	}
	
        /**
         * This method finds the intersection between all of the various 
         * Chemical Sets (not all may be used depending upon inputs), and 
         * adds the set of elements to the given pendingList.  This is the 
         * eventual end point of the chemical filtering process.
         */
        private void populatePendingList( HashSet keywordList, HashSet userList, HashSet dateList, PendingList pendingList ) {
            // The first active filter's set becomes the base and is narrowed in place by
            // retainAll. A set is only used when its filter is active, because an inactive filter
            // leaves its set empty and would empty the intersection.
            HashSet resultSet = null;
                
            if ( keyword != null )
            {
                resultSet = keywordList;
                if ( username != null )
                    resultSet.retainAll( userList );
                if ( numDays >= 0 )
                    resultSet.retainAll( dateList );
            }
            else if ( username != null )
            {
                resultSet = userList;
                if ( numDays >= 0 )
                    resultSet.retainAll( dateList );
            }
            else if ( numDays >= 0 )
            {
                resultSet = dateList;
            }
            // The added count comes from the list size before and after, so it counts only items
            // the list actually gained.
            this.numPendingItemsAdded = 0;
            if ( resultSet != null )
            {
                this.numResultsFound = resultSet.size();
                int initialNumItems = pendingList.getPendingItems().size();
                Iterator iter = resultSet.iterator();
                Object o = null;
                
                while(iter.hasNext()) {
                    o = iter.next();
                    TCoreTasks.conditionallyAddChemicalToPendingList(o, pendingList, this.className, this.privofenFactory);
                }
                this.numPendingItemsAdded = pendingList.getPendingItems().size() - initialNumItems;
            }
                
            return;

        }

        /**
         * Only the two search pseudo-types or an exact class match pass. "Modified" means a
         * non-empty getComesFrom, and an unknown chemType always yields false.
         */
        private boolean validChemicalToAdd( PrivoFenEntity object, String chemType )
        {
            boolean addIt = false;
            /** searchAllChems accepts every Chemical, the most generic term **/
            if (chemType.equals("searchAllChems") &&
            object instanceof Chemical )
                addIt = true;
            else if ((object instanceof Protein) &&
               chemType.equals(PrivoFenConstants.PROTEINCLASS) )
                addIt = true;
            else if ((object instanceof SmallMolecule) &&
               chemType.equals(PrivoFenConstants.SMALLMOLECULECLASS) )
                addIt = true;
            else if ((object instanceof Complex) &&
               chemType.equals(PrivoFenConstants.COMPLEXCLASS) )
                addIt = true;
            else if ((object instanceof Chemical) && chemType.equals("searchAllModifiedChems") &&
                ((Chemical)object).getComesFrom().size() > 0 )
                addIt = true;

                return addIt;
        }
    	private void filterChemicalsByUser( HashSet chemicals ) throws PrivoFenDatabaseException
    	{
        	ChangeLog log = null;
        	PrivoFenEntity spe = null;
		    String changeLogClassName = "org.privofen.datamodel.ChangeLog";
		    String indexName = "UserNameLogIndex";
		    // escape the user name so it stays inside the string literal of the query
		    String quotedUsername = username.replace("\\", "\\\\").replace("\"", "\\\"");
        	String predicate = new StringBuffer("submittedBy == \"")
        	.append(quotedUsername).append("\"").toString();

		    Iterator logs = entityManager.getAllIterator(
            changeLogClassName,indexName,predicate,true,-1);
		while (logs.hasNext()) {
			log = (ChangeLog)logs.next();
        	try {
	        	// A change log whose entity is missing, whether null or not found, is deleted
	        	// rather than counted.
	        	spe = log.getPrivoFenEntity();
	        	if ( spe != null ) {
					if ( validChemicalToAdd( spe, className ) )
						chemicals.add(spe);
				} else {
					xdebug.logMsg( this, "Change Log references a deleted object");
					deleteLog( log );
				}
			}		
			catch (JDOObjectNotFoundException exc) {
				xdebug.logMsg( this, "Change Log references a deleted object");
				deleteLog( log );
			}
			xdebug.logMsg(this, "List built with FilterChemicalByUser contains " +
			chemicals.size() + " elements.");
		}
	}
	
	/**
	 * Only called with numDays >= 0. With 7, the bound is now minus seven days at the same time of
	 * day. With 0, the whole time of day is cleared, so 14:35:20 becomes 00:00:00.
	 */
	private Date extractDate()
	{
        	GregorianCalendar lowerBound = (GregorianCalendar) Calendar.getInstance();

        	if (numDays > 0) {
			lowerBound.add(Calendar.DAY_OF_MONTH,0 - numDays);
		} else if (numDays == 0) {
			lowerBound.set(Calendar.HOUR_OF_DAY,0);
			lowerBound.set(Calendar.MINUTE,0);
			lowerBound.set(Calendar.SECOND,0);
			lowerBound.set(Calendar.MILLISECOND,0);
		}
		return lowerBound.getTime();
	}

	private void filterchemicalsByDate(Date lowerBound, HashSet hs) throws PrivoFenDatabaseException
	{
        Iterator chemicals = null;
		// go through all the chemicals ...
		if (className.equals("searchAllChems") || className.equals("searchAllModifiedChems"))
	        	chemicals = entityManager.getAllIterator(PrivoFenConstants.CHEMICALCLASS, null, null, true, -1);
		else {
			if (className.equals(PrivoFenConstants.PROTEINCLASS))
	        		chemicals = entityManager.getAllIterator(PrivoFenConstants.PROTEINCLASS, null, null, true, -1);
			else if (className.equals(PrivoFenConstants.SMALLMOLECULECLASS))
	        		chemicals = entityManager.getAllIterator(PrivoFenConstants.SMALLMOLECULECLASS, null, null, true, -1);
			else if (className.equals(PrivoFenConstants.COMPLEXCLASS))
	        		chemicals = entityManager.getAllIterator(PrivoFenConstants.COMPLEXCLASS, null, null, true, -1);
		}
		if (chemicals != null)
	        	addchemicals(chemicals,lowerBound,hs);
	}

	/** This method is called to generate an artificial list of Chemicals.
         *
         * All Chemical lists must have a filter propcess. One that might 
         * be called with no input or a simple 'all' command. Here we add
         * the Reaction collection to get chemical references by searching
         * building proper types.
         */
	private void addAllChemicals(PendingList pendingList) throws PrivoFenDatabaseException
	{
        	int initialNumItems = pendingList.getPendingItems().size();
                this.numResultsFound = entityManager.getNumEntities(PrivoFenConstants.REACTIONCLASS);
        	Iterator reactions = entityManager.getAllIterator(PrivoFenConstants.REACTIONCLASS, null, null, true, -1);
		while (reactions.hasNext()) {
			Reaction reaction = (Reaction)reactions.next();
			addReactionChemicals(reaction, pendingList);
		}
		
                this.numResultsFound += entityManager.getNumEntities(PrivoFenConstants.ENZYMATICREACTIONCLASS);
        	Iterator eReactions = entityManager.getAllIterator(
            PrivoFenConstants.ENZYMATICREACTIONCLASS, null, null, true, -1);
		while (eReactions.hasNext()) {
			EnzymaticReaction eReaction = (EnzymaticReaction)eReactions.next();
			// An enzymatic reaction contributes the chemicals of its inner reaction.
			Reaction reaction = eReaction.getReaction();
			addReactionChemicals(reaction,pendingList);
		}
                this.numPendingItemsAdded = pendingList.getPendingItems().size() - initialNumItems;

	}

	/**
	 * Chemicals from both sides of the reaction are offered, and each one is filtered by
	 * className.
	 */
	private void addReactionChemicals(Reaction reaction, PendingList pendingList) {
		Collection left = reaction.getLeft();
		Iterator iter = left.iterator();
		while(iter.hasNext()) {
            TCoreTasks.conditionallyAddChemicalToPendingList(iter.next(), pendingList, this.className, this.privofenFactory);
		}
		Collection right = reaction.getRight();
		iter = right.iterator();
		while(iter.hasNext()) {
            TCoreTasks.conditionallyAddChemicalToPendingList(iter.next(), pendingList, this.className, this.privofenFactory);
		}
	}

	private void addchemicals(Iterator chemicals, Date lowerBound, HashSet hs) {
        	ChangeLog log = null;

		while (chemicals.hasNext()) {
			log = ((PrivoFenEntity)chemicals.next()).getChangeLog();
        		// The try covers a single chemical, so a log pointing at a removed object is
        		// deleted and the loop goes on with the next chemical.
        		try {
				if (log != null)
				{
				        GregorianCalendar gc = new GregorianCalendar();
				        gc.setTime(log.getDateSubmitted());
					// The comparison is strict, so a change logged exactly at the bound is
					// excluded. The entity is taken from the log and checked against className.
					if (log.getDateSubmitted().after(lowerBound)) {
	        				PrivoFenEntity spe = log.getPrivoFenEntity();
	        				if ( spe != null ) {
							if ( validChemicalToAdd( spe, className ) )
								hs.add(spe);
						} else {
							xdebug.logMsg( this, "Change Log references a deleted object");
							deleteLog( log );
						}
					} 
				}
		}
		catch (JDOObjectNotFoundException exc) {
			xdebug.logMsg( this, "Change Log references a deleted object");
			deleteLog( log );
		}

		}		
	}

	private void deleteLog(ChangeLog log) {
		try {
			xdebug.logMsg(this, "Deleting Log with invalid reference:  "+log);
			// Delete failures are logged and not rethrown, so one bad log does not abort the
			// filtering.
			delete( log );
		} catch (PrivoFenDatabaseException e) {
			xdebug.logMsg(this, e.getMessage(), "RED");
		}
	}
	
        private void filterChemicalsByKeyword( HashSet chemicals ) throws PrivoFenDatabaseException
        {
            ArrayList target;
            // The "spid:" prefix switches to an exact lookup; "spid:abc" looks up "abc".
            if ( keyword.startsWith(TARGET_SPID))
                target = getChemicalBySpid( keyword );
            else
                target = getChemicalsByKeyword( keyword );
            
            Iterator iterator = target.iterator();
            Chemical chemical = null;
                                                                                
            while ( iterator.hasNext() )
            {
                chemical = (Chemical)iterator.next();
                xdebug.logMsg(this, "Target Chemical:  "+chemical.getName());
                TCoreTasks.conditionallyAddChemicalToHashSet(chemical, chemicals, this.className);
            }
                    
            return;
        }
        
        private ArrayList getChemicalBySpid( String keyword ) throws PrivoFenDatabaseException
        {
            ArrayList chemicals = new ArrayList();
            keyword = keyword.substring(TARGET_SPID.length());
            xdebug.logMsg( this, "Looking up Chemical by SPID:  "+keyword );
            Object object = entityManager.lookupBySpid(keyword);
            // An absent or non-chemical object gives an empty list, which ends the run at step 1.
            if ( object != null && object instanceof Chemical )
            {
                chemicals.add(object);
            }
                
            return chemicals;

        }
        
    private ArrayList getChemicalsByKeyword( String keyword ) 
        throws PrivoFenDatabaseException
    {
        ArrayList chemicals = new ArrayList();
        String extentName = this.className;

        // Both pseudo-types search the whole Chemical extent; the type filter is applied
        // afterwards per chemical.
        if (this.className.equals("searchAllChems") || this.className.equals("searchAllModifiedChems"))
        	extentName = PrivoFenConstants.CHEMICALCLASS;
	                                             
        xdebug.logMsg( this, "Looking up Chemicals by Keyword:  "+keyword+" Class: "+ extentName);
        Collection results = 
	    this.entityManager.lookupIntersection(keyword,extentName);

        chemicals.addAll(results);

        xdebug.logMsg(this, "Total number of chemical targets found:  "
		+ chemicals.size());
	
	    return chemicals;
        }
}
