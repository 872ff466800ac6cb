/*
 * Saves imported proteins as datamodel proteins together with their organisms. _execute first
 * fills a species-to-organism cache from every organism in the database, then passes each protein
 * to add. add builds the accession and database arrays, resolves the organism through
 * extractOrganism and creates the protein (keeping a supplied spid). It then attaches a change
 * log, indexes the protein for full-text search and maps its import id to its spid.
 * extractOrganism checks the cache, then the database, and only then creates and persists a new
 * organism, so proteins of one species share one organism.
 */
package org.privofen.task.xml;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import org.privofen.bioimport.reaction2.Change_log;
import org.privofen.bioimport.reaction2.ExternalReference;
import org.privofen.bioimport.reaction2.Protein;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Organism;
import org.privofen.fulltext.FTSManagerMeasurements;
import org.privofen.task.DBTask;

/**
 * Helper class to save proteins
 */
public class TSaveProteins extends DBTask {

    Enumeration proteins;

    /**
     * Static, so the cache is shared by all instances of the class; initOrganisms replaces it with
     * a fresh table at the start of each run that has proteins.
     */
    private static  Hashtable organisms = null;
    //to keep track of the id's for the current pathway
    private HashMap idMap;

    private String submittedBy;

    public int totalProteinsCreated;
    public int totalNumberOfOrganismLookups;
    public int totalOrganismsCreated;
    /**
     * Grows by each protein's external reference count; for example, two proteins with three and
     * one references add four.
     */
    public int totalExternalReferencesCreated;

    public FTSManagerMeasurements ftsMeasurements =
            new FTSManagerMeasurements();

    public TSaveProteins(String submittedBy, HashMap idMap,
                           Enumeration proteins) {
        this.submittedBy = submittedBy;
        this.proteins = proteins;
        this.idMap = idMap;
    }

    protected void _execute() throws PrivoFenDatabaseException {
      //load the known organisms only when there are proteins to save;
      //add checks the organism cache for every protein
      if (proteins.hasMoreElements()){
      	// initOrganisms must run before any add, because extractOrganism reads this table without
      	// checking it for null.
      	initOrganisms();
      }

      while (proteins.hasMoreElements()) {

	  Protein p = (Protein) proteins.nextElement();
        progressListener.setCurrentMessage("Saving New Protein:  " + p.getName());
	progressListener.incrementCurrentValue();
        this.add(p);
    }

    }//execute

    protected void add(Protein p)
            throws PrivoFenDatabaseException {

      String spid = p.getSpid();

	//extract arrays of accession numbers and database names
	ExternalReference[] eRefs = p.getExternalReference();

	String[] ac = new String[p.getExternalReferenceCount()];
	String[] db = new String[p.getExternalReferenceCount()];

	for (int i = 0; i < p.getExternalReferenceCount(); i++) {
	    ac[i] = eRefs[i].getAc();
	    db[i] = eRefs[i].getDatabase();
	}

      // The organism is resolved before the protein is created so it can be set on it right after;
      // a species not yet known is persisted here as a side effect.
      Organism curOrg = extractOrganism(p.getOrganism());

	// allows to create entities with specified spid

	org.privofen.datamodel.Protein spProtein;
    // Only a non-empty spid is kept; a null or empty spid goes to newEntity instead.
    if (spid != null && spid.length() > 0) {
        spProtein = (org.privofen.datamodel.Protein) entityManager.newEntityWithSPID("protein", spid, p.getName(),
                p.getAlias(),
			ac, db, p.getDescription());
        } else {
	    spProtein = (org.privofen.datamodel.Protein) entityManager.newEntity("protein", p.getName(), p.getAlias(),
                                      ac, db, p.getDescription());
        }

	totalProteinsCreated++;
	totalExternalReferencesCreated += p.getExternalReferenceCount();

	spProtein.setExportable(true);
	spProtein.setOrganism(curOrg);

	//let helper tasks set up changelog
	Change_log cl = p.getChange_log();
	// Only the user name is used from an imported change log; createChangeLog builds a new log
	// with it in both cases.
	String username = null;
	if (cl != null) {
	    username = cl.getUser_name();
	}
	else {
	    username = submittedBy;
	}
	TCoreTasks.createChangeLog(spProtein, username);

        //add indexes
	FTSManagerMeasurements tmpMeasurements = new FTSManagerMeasurements();
	entityManager.addIndexed(spProtein, tmpMeasurements);
	ftsMeasurements.add(tmpMeasurements);

	//if it has an ID, save in IDMap
	if (p.getId() !=null){
	    // Proteins without an import id are not mapped, so references to them by idref cannot be
	    // resolved through this map.
	    idMap.put(p.getId(), spProtein.getSpid());
	}
    } //add

  /**
   * @param sourceOrganism organism imported from xml file
   * @return privofen organism representation
   */
  private Organism extractOrganism(org.privofen.bioimport.reaction2.Organism sourceOrganism)
  throws PrivoFenDatabaseException {

    final String curSpecies = sourceOrganism.getSpecies();

    // Keyed by species. For example, the first protein of a species not yet known misses here and
    // in the database, so setupOrganism persists a new organism and caches it; the next protein of
    // that species then returns from this lookup with no database query.
    Organism spOrganism  = (Organism)organisms.get(curSpecies);

    if (spOrganism != null) { //in memory
        return spOrganism;
    }

      spOrganism =entityManager.lookupOrganismBySpecies(curSpecies);
      // Counts only database lookups, that is, cache misses.
      totalNumberOfOrganismLookups ++;
      if (spOrganism !=null){
	  organisms.put(curSpecies, spOrganism);
	  return spOrganism;
      }

    spOrganism = setupOrganism(sourceOrganism);
    organisms.put(curSpecies, spOrganism);

    return spOrganism;
  }//extractOrganism



  /**
   * Creates a privofen organism representation
   * @param organism xml-imported organism
   * @return  privofen organism
   */
  private Organism setupOrganism(org.privofen.bioimport.reaction2.Organism organism) {

    Organism spOrganism = privofenFactory.createOrganism();
    String commonName = organism.getCommon_name();
    spOrganism.setCommonName(commonName);
    String species = organism.getSpecies();
    spOrganism.setSpecies(species);

    // The new organism is persisted on its own, before the protein that refers to it is created.
    dbManager.makePersistent(spOrganism);
    totalOrganismsCreated ++;
    return spOrganism;
  }


  private void initOrganisms() throws PrivoFenDatabaseException {
      Organism curOrg;
      organisms = new Hashtable();
      Iterator iter = entityManager.getAllOrganisms();
      while (iter.hasNext()) {
	  curOrg = (Organism)iter.next();
	  // Organisms with no species cannot be keyed and are left out; when two share a species, the
	  // later one stays in the table.
	  if (curOrg.getSpecies() !=null){
	      organisms.put(curOrg.getSpecies(), curOrg);
	  }
      }
  }


} // TSaveProteins
