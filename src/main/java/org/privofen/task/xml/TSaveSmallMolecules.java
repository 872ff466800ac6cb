/*
 * Stores small-molecule entities built from parsed XML elements, which _execute drains one by one.
 * saveSmallMolecule creates each entity, reusing a supplied SPID when present. It fills in
 * external references, name, description, SMILES and aliases, marks the entity exportable,
 * attaches a change log, and adds it through the entity manager's indexing call. Each molecule
 * with an XML id is then entered in the temporary-ID-to-SPID map passed in by the caller, so code
 * reading that map later can resolve the id to the stored SPID. Public counters and statistics
 * collect creation totals, alias counts and indexing measurements.
 */
package org.privofen.task.xml;

import java.util.Enumeration;
import java.util.HashMap;

import org.privofen.bioimport.reaction2.Change_log;
import org.privofen.bioimport.reaction2.ExternalReference;
import org.privofen.bioimport.reaction2.SmallMolecule;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.fulltext.FTSManagerMeasurements;
import org.privofen.task.DBTask;
import org.privofen.util.BenchmarkStatistics;

/**
 * Bulk save of Small Molecule(s).
 *
 */

public class TSaveSmallMolecules extends DBTask {
  private Enumeration mols;
  private HashMap tempIDtoSPIDMap;
  private String submittedBy;

  public int totalSmallMoleculesCreated;
  public int totalExternalReferencesCreated;

  /**
   * Sums the measurements from every molecule's indexed add across the run.
   */
  public FTSManagerMeasurements ftsMeasurements = new FTSManagerMeasurements();
  /**
   * Gets one sample per molecule: the size of its alias set after aliases are added.
   */
  public BenchmarkStatistics aliasnr = new BenchmarkStatistics("Nr of aliases", "nr", "Aliases");

  public TSaveSmallMolecules(String submittedBy, Enumeration mols, HashMap tempIDtoSPIDMap){
    this.submittedBy = submittedBy;
    this.mols = mols;
    this.tempIDtoSPIDMap = tempIDtoSPIDMap;
  }

  protected void _execute()throws PrivoFenDatabaseException{
      xdebug.logMsg(this, "Start: Save Small Molecule(s) to Database");

      // Each element is cast to SmallMolecule, and the progress message shows its name before it
      // is saved.
      while(mols.hasMoreElements()){
        SmallMolecule sm = (SmallMolecule)mols.nextElement();
        progressListener.setCurrentMessage("Saving Small Molecule:  " + sm.getName());
        progressListener.incrementCurrentValue();

        org.privofen.datamodel.SmallMolecule sp_sm =
            saveSmallMolecule(sm);
        xdebug.logMsg(this, "New Small Molecule SPID:  " + sp_sm.getSpid());
      }
      xdebug.logMsg(this, "End: Save Small Molecule(s) to Database");
  }

  protected org.privofen.datamodel.SmallMolecule saveSmallMolecule(SmallMolecule sm) throws PrivoFenDatabaseException{

    String spid = sm.getSpid();

    org.privofen.datamodel.SmallMolecule sp_sm;

    if (spid != null && spid.length() > 0) {
      sp_sm = privofenFactory.createSmallMolecule(spid);
    } else {
      sp_sm = privofenFactory.createSmallMolecule();
    }

    totalSmallMoleculesCreated++;

    // Add External References
    addExternalReferences(sp_sm.getExternalReferences(), sm.enumerateExternalReference());

    // Add Basic
    xdebug.logMsg(this, "Setting Small Molecule Name");
    sp_sm.setName(sm.getName());

    xdebug.logMsg(this, "Setting Small Molecule Description");
    if(sm.getDescription()!=null){ // If no description do not add.
      sp_sm.setDescription(sm.getDescription());
    }

    xdebug.logMsg(this, "Setting Small Molecule Smiles");
    if (sm.getSmiles() != null) {
      sp_sm.setSmiles(sm.getSmiles());
    }

    // Add Aliases
    addAliases(sp_sm, sm.enumerateAlias());

    // Every molecule saved here is flagged exportable, whatever the XML says.
    sp_sm.setExportable(true);

    // The XML change log's user name takes precedence over the task-wide submittedBy; only the
    // name is taken, not its dates.
    String username;
    Change_log cl = sm.getChange_log();
    if(cl!=null){
       username = cl.getUser_name();
    }else{
      username = submittedBy;
    }
    TCoreTasks.createChangeLog(sp_sm, username);

    // A fresh measurement object per add keeps each call's figures separate until they are summed
    // into ftsMeasurements.
    FTSManagerMeasurements tmpMeasurements = new FTSManagerMeasurements();
    entityManager.addIndexed(sp_sm, tmpMeasurements);
    ftsMeasurements.add(tmpMeasurements);

    // Map the temp id the user has given to the new SPID, if there is one.
    if(sm.getId() != null){
      tempIDtoSPIDMap.put(sm.getId(), sp_sm.getSpid());
    }

    return sp_sm;
  }

  /**
   * Each external reference is added as a database and accession pair, with no null or duplicate
   * check here.
   */
  private void addExternalReferences(ExternalReferences sp_ers, Enumeration ers) {
    xdebug.logMsg(this, "Adding External References to Small Molecule");

    while(ers.hasMoreElements()){
      ExternalReference er = (ExternalReference)ers.nextElement();

      String accession = er.getAc();
      String database = er.getDatabase();

      sp_ers.addReference(database, accession);

      totalExternalReferencesCreated++;

    }
  }

  private void addAliases(org.privofen.datamodel.SmallMolecule sp_sm, Enumeration aliases){
    xdebug.logMsg(this, "Adding Aliases to Small Molecule");

    while(aliases.hasMoreElements()){
      String alias = (String)aliases.nextElement();

      sp_sm.getAliases().addAlias(alias);

    }
    
    // Counts the whole alias set, so any aliases already present on the entity are included.
    aliasnr.inc(sp_sm.getAliases().size());
    
  }

}
