/*
 * Collects a snapshot of database statistics: presence flags for four small molecules looked up by
 * accession, per-class entity counts, counts of exportable small molecules and proteins, the next
 * SPID and BID values, the total of pending items across all pending lists, and three full-text
 * search settings. _execute fills every field in one pass inside the caller's transaction. The
 * getters only return what that pass stored, so until it has run they hold the field defaults
 * (false, 0, -1 or null). A later run overwrites the counts, but it leaves any presence flag that
 * is already true.
 */
package org.privofen.task;

import java.util.Collection;

import org.privofen.database.EntityManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.reviews.PendingList;
import org.privofen.util.PLong;
import org.privofen.util.PropertyManager;
import org.privofen.util.PrivoFenConstants;

/**
 *
 * TGetDBInfo gets information from the database and stores it in data members. <br>
 * Get Methods to get the information are provided.
 *
 *
 */
public class TGetDBInfo extends org.privofen.task.DBTask {
	/**
	 * Set true only when the SPID lookup for the matching accession returns non-null; nothing sets
	 * these four flags back to false.
	 */
	private boolean atpExists;
	private boolean adpExists;
	private boolean waterExists;
	private boolean phosphateExists;	
	/**
	 * One count per entity class from getNumEntities; each is overwritten on every run.
	 */
	private long    numSmallMolecules;	
	/**
	 * Found by walking the exportable iterator to its end rather than by a count call, so the cost
	 * grows with the number of exportable objects; the same holds for proteins below.
	 */
	private long    numExportableSmallMolecules;
	private long    numExportableProteins;
	private long    numProteins;	
	private long    numComplexes;	
	private long    numReactions;	
	private long    numEnzymaticReactions;	
	private long    numKeywords;	
	private long    numModels;	
	private long    numPathways;	
	private long    numConcentrations;	
	private long	numOrganisms;
	/**
	 * One past the stored SPID counter, or -1 when no counter is stored; nextBID follows the same
	 * rule.
	 */
	private long 	nextSPID = -1;
	private long 	nextBID = -1;
	/**
	 * Sum of the item counts over all pending lists, not the number of lists.
	 */
	private long	numPendingItems;
	private long	numCompartments;
	private long	numNamedChemicals;
	private long	numNamedChemicalInteractions;
	/**
	 * Raw property strings, copied as read; nothing here checks them.
	 */
	private String	fullTextIndexerName;
	private String	oracleFullTextConnectionURL;
	private String	luceneIndexDirectory;
	
	/**
	 * Runs the small molecule checks, then the counts, then the property reads, and stores every
	 * result for the getters. It must be called inside an open transaction. Without one it throws
	 * an InternalError, which is an Error, so handlers written for PrivoFenDatabaseException do not
	 * catch it.
	 */
	protected void _execute() throws PrivoFenDatabaseException {
		xdebug.logMsg(this, "Executing Get Database Information");
		
		if (!dbManager.txnInProgress()) {
			InternalError e = new InternalError("Transaction is not in progress at this time.");
			xdebug.logMsg(this, "no transaction in progress", "red", e);
			throw e;
		}
		
		checkSmallMolecules();
		getNumObjects();
		getOtherProperties();
	}
	
	
	/**
	 * Reads three settings from the shared PropertyManager instance and touches no database
	 * object.
	 */
	private void getOtherProperties() {
		PropertyManager pm = PropertyManager.getInstance();
		// get full text searching info
		fullTextIndexerName = pm.getProperty("keywordSearchMethod");
		oracleFullTextConnectionURL = pm.getProperty("oracleConnectString");
		luceneIndexDirectory = pm.getProperty("org.privofen.fulltext.lucene.index.directory");
	}
	
	private void checkSmallMolecules() throws PrivoFenDatabaseException {	
		// Each lookup below maps an accession constant within the given namespace to an SPID; only
		// whether the result is null matters, and the SPIDs themselves are dropped.
		EntityManager em = dbManager.getEntityManager();
		
		// TO DO: the UID and NAMESPACE should be info from an external xml file
		
		
		String nciopen_db = "nico"; 
		   
		
		String atp_spid = em.getSpidFromAc(PrivoFenConstants.ATP_AC, nciopen_db); 
		String adp_spid = em.getSpidFromAc(PrivoFenConstants.ADP_AC, nciopen_db); 
		String water_spid = em.getSpidFromAc(PrivoFenConstants.WATER_AC, nciopen_db); 
		String pi_spid = em.getSpidFromAc(PrivoFenConstants.PHOSPHATE_AC, nciopen_db); 
		
		// A null result leaves the flag as it was, which is false on a fresh task.
		if (atp_spid != null) atpExists = true;
		if (adp_spid != null) adpExists = true;
		if (water_spid != null) waterExists = true;
		if (pi_spid != null) phosphateExists = true;
	}

	
	/**
	 * Counts come from entityManager, while the SPID and BID counters come from dbManager; both
	 * fields are inherited from DBTask.
	 */
	private void getNumObjects() throws PrivoFenDatabaseException {
			
		// TO DO GET RID OF THESE MAGIC STRINGS !!!
		numSmallMolecules = entityManager.getNumEntities(org.privofen.util.PrivoFenConstants.SMALLMOLECULECLASS);
		
		// count exportable small molecules; the iterator may be null
		java.util.Iterator smExportExtent = entityManager.getAllExportable(org.privofen.util.PrivoFenConstants.SMALLMOLECULECLASS);
		// Reset before counting so a repeated run starts from zero; a null iterator leaves the
		// count at 0.
		numExportableSmallMolecules = 0;
		if (smExportExtent != null) {
			while (smExportExtent.hasNext()) {
				numExportableSmallMolecules++;
				smExportExtent.next();
			}
		}
		
		numProteins = entityManager.getNumEntities(org.privofen.util.PrivoFenConstants.PROTEINCLASS);

		// count exportable proteins; the iterator may be null
		java.util.Iterator prExportExtent = entityManager.getAllExportable(org.privofen.util.PrivoFenConstants.PROTEINCLASS);
		// Reset and counted the same way as the exportable small molecules.
		numExportableProteins = 0;
		if (prExportExtent != null) {
			while (prExportExtent.hasNext()) {
				numExportableProteins++;
				prExportExtent.next();
			}
		}

		
		numComplexes = entityManager.getNumEntities(org.privofen.util.PrivoFenConstants.COMPLEXCLASS);
		numNamedChemicals = entityManager.getNumEntities(org.privofen.util.PrivoFenConstants.NAMEDCHEMICALCLASS);
		// This class is named by a literal string instead of a constant.
		numNamedChemicalInteractions = entityManager.getNumEntities("org.privofen.datamodel.NamedChemicalInteraction");
		numReactions = entityManager.getNumEntities(org.privofen.util.PrivoFenConstants.REACTIONCLASS);
		numEnzymaticReactions = entityManager.getNumEntities(org.privofen.util.PrivoFenConstants.ENZYMATICREACTIONCLASS);
		numKeywords = entityManager.getNumEntities(org.privofen.util.PrivoFenConstants.KEYWORDCLASS);
		numModels = entityManager.getNumEntities(org.privofen.util.PrivoFenConstants.MODELCLASS);
		numPathways = entityManager.getNumEntities(org.privofen.util.PrivoFenConstants.PATHWAYCLASS);
		numConcentrations = entityManager.getNumEntities(org.privofen.util.PrivoFenConstants.CONCENTRATIONMEASUREMENTCLASS);
		numOrganisms = entityManager.getNumEntities(org.privofen.util.PrivoFenConstants.ORGANISMCLASS);
		numCompartments = entityManager.getNumEntities(org.privofen.util.PrivoFenConstants.COMPARTMENTCLASS);
		
		// The cast expects a PLong. For example, a stored SPID counter of 41 gives nextSPID 42,
		// and no stored counter gives -1.
		PLong spid = (PLong) dbManager.lookup("SPID");
		if(spid != null)
			nextSPID = spid.getLong() + 1;
		else
			nextSPID = -1;
					
		PLong bid = (PLong) dbManager.lookup("BID");
		if(bid != null)
			nextBID = bid.getLong() + 1;
		else
			nextBID = -1;
			
		// Runs last, after every class count.
		countNumPendingItems();
	}


	private void countNumPendingItems() 
				throws PrivoFenDatabaseException {

		// Reset so that repeated runs do not add to the previous total.
		numPendingItems=0;

        java.util.Iterator iterator = 
			entityManager.getAllIterator( PrivoFenConstants.PENDINGLISTCLASS );

        if ( iterator != null ) {
            while ( iterator.hasNext() ) {

				// Each element is cast to PendingList. For example, lists holding 3 and 2 items
				// give numPendingItems 5.
				PendingList pendingList = (PendingList) iterator.next();
				Collection pendingItems = pendingList.getPendingItems();			
				numPendingItems = numPendingItems + pendingItems.size();

			}
			
		}

	}


	/**
	 * Getters return the values from the last _execute and do no database work.
	 */
	public boolean isAtpExists() {
		return atpExists;
	}
	public boolean isAdpExists() {
		return adpExists;
	}
	public boolean isWaterExists() {
		return waterExists;
	}
	public boolean isPhosphateExists() {
		return phosphateExists;
	}
	public long getNumSmallMolecules() {
		return numSmallMolecules;
	}
	public long getNumExportableSmallMolecules() {
		return numExportableSmallMolecules;
	}
	public long getNumProteins() {
	 	return numProteins;
	}
	public long getNumExportableProteins() {
		return numExportableProteins;
	}
	 	
	public long getNumComplexes()  {
	 	return numComplexes;
	}
	public long getNumReactions() {
	 	return numReactions;
	}
	public long getNumEnzymaticReactions() {
		return numEnzymaticReactions;
	}
	public long getNumKeywords() {
	 	return numKeywords;
	}
	public long getNumModels() {
	 	return numModels;
	}
	public long getNumPathways() {
	 	return numPathways;
	}
	public long getNumConcentrations() {
	 	return numConcentrations;
	}
	public long getNumOrganisms() {
	 	return numOrganisms;
	}
	public long getNextSPID() {
		return nextSPID;
	}
	public long getNextBID() {
		return nextBID;
	}
	
	
	public long getNumPendingItems() {
		return numPendingItems;
	}
	
	public long getNumCompartments() {
		return numCompartments;
	}

	public long getNumNamedChemicals() {
		return numNamedChemicals;
	}


	public long getNumNamedChemicalInteractions() {
		return numNamedChemicalInteractions;
	}


	public String getFullTextIndexerName() {
		return fullTextIndexerName;
	}


	public String getOracleFullTextConnectionURL() {
		return oracleFullTextConnectionURL;
	}


	public String getLuceneIndexDirectory() {
		return luceneIndexDirectory;
	}


}
