/*
 * Builds and stores reaction entities from parsed reaction XML elements, which _execute drains one
 * by one from an enumeration. For each one, saveReaction creates a datamodel Reaction, reusing a
 * supplied SPID when present. It resolves every left and right molecule to a stored Chemical by
 * SPID, attaches kinetic parameters, literature references, interaction sites, a change log,
 * reviews and user comments, and then adds the reaction through the entity manager. The
 * temporary-ID-to-SPID map is read when resolving molecules and extended with each saved
 * reaction's id. Public counters and a timer record how many objects were created and how long
 * SPID lookups took.
 */
package org.privofen.task.xml;

import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.privofen.bioimport.reaction2.Change_log;
import org.privofen.bioimport.reaction2.Left;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.Parameters;
import org.privofen.bioimport.reaction2.Publications;
import org.privofen.bioimport.reaction2.Reaction;
import org.privofen.bioimport.reaction2.Ref;
import org.privofen.bioimport.reaction2.Right;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.BioPolymer;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.InteractionSites;
import org.privofen.datamodel.LiteratureReference;
import org.privofen.datamodel.LiteratureReferences;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.ResidueRange;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.Unit;
import org.privofen.util.PrivoFenTimer;

/**
 * Bulk save of Reactions.
 * A map with temporary ID's to SPID's is maintained for cross linking of new entities.
 *
 */

public class TSaveReactions extends TImportBase {

  /**
   * Side selectors passed to addMolecules; only LEFT is tested, so any other value puts the
   * chemical on the right.
   */
  private static final int RIGHT = 0;
  private static final int LEFT = 1;

  /**
   * Consumed once by _execute; running the task again finds it exhausted and saves nothing.
   */
  private Enumeration rxns;
  protected HashMap tempIDtoSPIDMap; // Maps temporary ids from the xml to SPID's
  /**
   * Used as the submitter only when a reaction carries no change log of its own.
   */
  protected String user_name;

  public int totalReactionsCreated = 0;
  public int totalChangeLogsCreated = 0;
  public int totalParameterCreated = 0;
  public int totalLiteratureReferenceCreated = 0;
  public int totalResidueRangeCreated = 0;
  public int totalNumberOfSPIDLookups = 0;
  /**
   * Begun and paused around each lookupBySpid call, so it accumulates only lookup time across the
   * whole run.
   */
  public PrivoFenTimer stSPIDLookup = new PrivoFenTimer(false);

  public TSaveReactions(Enumeration rxns, HashMap tempIDtoSPIDMap, String user_name) {
    this.rxns = rxns;
    this.tempIDtoSPIDMap = tempIDtoSPIDMap;
    this.user_name = user_name;
  }

  /**
   * Leaves rxns, the map and user_name null, so a subclass must assign them before _execute runs.
   */
  protected TSaveReactions() {
       super();

  }

  protected void _execute()throws PrivoFenDatabaseException {
    xdebug.logMsg(this, "Start: Save Reaction(s) to Database");

    // Each element is cast to Reaction, and the progress value advances once per reaction before
    // it is saved.
    while(rxns.hasMoreElements()) {

      progressListener.setCurrentMessage("Saving New Reaction");
      progressListener.incrementCurrentValue();

      Reaction reaction = (Reaction)rxns.nextElement();
      org.privofen.datamodel.Reaction sp_reaction = saveReaction(reaction);
      xdebug.logMsg(this, "New Reaction SPID:  " + sp_reaction.getSpid());
      // Writes the stored SPID back onto the parsed reaction, including one the factory generated.
      reaction.setSpid(sp_reaction.getSpid());
    }
    xdebug.logMsg(this, "End: Save Reaction(s) to Database");

  }

  protected org.privofen.datamodel.Reaction saveReaction(Reaction reaction) throws PrivoFenDatabaseException {

    String spid = reaction.getSpid();

    org.privofen.datamodel.Reaction sp_reaction;

    // A non-empty SPID from the XML is reused; a null or empty one falls back to the no-argument
    // factory method.
    if (spid != null && spid.length() > 0) {
      sp_reaction = privofenFactory.createReaction(spid);
    } else {
      sp_reaction = privofenFactory.createReaction();
    }

    totalReactionsCreated++;

    addBasic(sp_reaction, reaction);

    // getLeft and getRight are dereferenced without a null check, so every reaction needs both
    // sides, though a side may hold no molecules.
    Left left = reaction.getLeft();
    xdebug.logMsg(this, "Adding Molecules to Left Side of Reaction");
    addMolecules(sp_reaction, left.enumerateMolecule(), LEFT);

    xdebug.logMsg(this, "Adding Molecules to Right Side of Reaction");
    Right right = reaction.getRight();
    addMolecules(sp_reaction, right.enumerateMolecule(), RIGHT);

    if(reaction.getParameters()!=null){ // If no parameters do 'nt add.
      addKineticParameters(sp_reaction, reaction.getParameters());
    }

    if(reaction.getPublications() != null){ // If no Pubs do 'nt add.
      addPublications(sp_reaction, reaction.getPublications());
    }

    if(reaction.getChange_log() != null){ // If reaction has a change log then add it.
      addChangeLog(sp_reaction, reaction.getChange_log());
    }else{
      createNewChangeLog(sp_reaction); // Otherwise create one.
    }

    if(reaction.getReviews() != null && reaction.getReviews().getReviewCount() > 0){
      addReviews(sp_reaction, reaction.getReviews());
    }

    // Called even when getUserComments returns null; the base-class method decides how to treat
    // that.
    addUserComments(sp_reaction, reaction.getUserComments());

    if(reaction.getDescription()!=null && reaction.getDescription().length() > 0){ // If no description do not add.
      sp_reaction.setDescription(reaction.getDescription());
    }

    // The reaction is stored only after every part is attached, and the SPID put into the map
    // below is read after this call.
    entityManager.add(sp_reaction);

    // Map the temp id the user has given to the new SPID, if there is one.
    if(reaction.getId() != null){
      // Records the XML id so later resolution through the same map finds this reaction's SPID.
      tempIDtoSPIDMap.put(reaction.getId(), sp_reaction.getSpid());
    }

    return sp_reaction;
  }

  /**
   * Copies the description only when it is non-empty; saveReaction applies the same test again
   * later.
   */
  private void addBasic(org.privofen.datamodel.Reaction sp_rxn, Reaction rxn){

    if((rxn.getDescription()!=null) && (rxn.getDescription().length() > 0)){
      sp_rxn.setDescription(rxn.getDescription());
    }
  }

  private void addMolecules(org.privofen.datamodel.Reaction sp_reaction, Enumeration mols, int side)
      throws PrivoFenDatabaseException {
    while(mols.hasMoreElements()){
      Molecule molecule = (Molecule)mols.nextElement();

      // getSPID is given the molecule's own spid, the id taken from its idref and the map, so a
      // molecule can point by temporary id to one saved earlier in the same import.
      String spid = TCoreTasks.getSPID(
          molecule.getSpid(),
          TCoreTasks.getID(molecule.getIdref()),
          tempIDtoSPIDMap);        // Check if we must get the SPID of this Molecule

      totalNumberOfSPIDLookups++;
      stSPIDLookup.begin();
      // The cast assumes the SPID names a Chemical, and the result is dereferenced for logging, so
      // the lookup must find an entity.
      Chemical chemical = (Chemical)entityManager.lookupBySpid(spid);
      stSPIDLookup.pause();

      xdebug.logMsg(this, "Adding Molecule:  " + chemical.getName() +
                          ", spid:  " + chemical.getSpid());

      // Put on Left
      if(side==LEFT){
        sp_reaction.addToLeft(chemical);
      }else{ // OR Put on Right
        sp_reaction.addToRight(chemical);
      }

      // Add Interaction Sites
      if(molecule.getInteraction_site() != null)
        addInteractionSites(sp_reaction.getInteractionSites(), chemical, molecule.getInteraction_site());

      // Any interaction sites have already been added to the reaction's InteractionSites with
      // ranges pointing at this chemical; now the chemical itself is marked as involved in the
      // reaction.
      linkChemicalsToReaction(chemical, sp_reaction);
    }
  }

  /**
   * kForward and kBackward are each optional and converted separately; a value that is present
   * needs a unit, since getUnit is dereferenced.
   */
  protected void addKineticParameters(org.privofen.datamodel.Reaction sp_reaction, Parameters params)
      throws PrivoFenDatabaseException {
    xdebug.logMsg(this, "Adding Kinetic Parameters to Reaction");

    if(params.getKForward()!=null){
      double v = params.getKForward().getValue();
      String u = params.getKForward().getUnit().toString();
      Parameter kfParam = createParam(v,u);

      sp_reaction.setKForward(kfParam);
    }

    if(params.getKBackward()!=null){
      double v = params.getKBackward().getValue();
      String u = params.getKBackward().getUnit().toString();
      Parameter kbParam = createParam(v,u);

      sp_reaction.setKBackward(kbParam);
    }
  }

  /**
   * Resolves the unit name through unitManager and counts each parameter made.
   */
  protected Parameter createParam(double value, String u) throws PrivoFenDatabaseException {
    Unit sp_u = unitManager.getUnit(u);
    Parameter param = privofenFactory.createParameter(value, sp_u);
    totalParameterCreated++;
    return param;
  }

  /**
   * Makes one literature reference per PubMed ref, holding only its PMID, then one per free-text
   * other reference, holding only the note, so PubMed entries are added first.
   */
  protected void addPublications(org.privofen.datamodel.Reaction sp_reaction, Publications pubs)
      throws PrivoFenDatabaseException {
    xdebug.logMsg(this, "Adding Publications to Reaction");

    Enumeration refs = pubs.enumerateRef();
    LiteratureReferences sp_refs = sp_reaction.getLiteratureReferences();

    while(refs.hasMoreElements()){
      Ref ref = (Ref)refs.nextElement();

      long pmid = ref.getPmid();

      LiteratureReference sp_ref = privofenFactory.createLiteratureReference();
      totalLiteratureReferenceCreated++;
      sp_ref.setPMID(pmid);

      sp_refs.addReference(sp_ref);
    }

    Enumeration notes = pubs.enumerateOther_reference();

    while(notes.hasMoreElements()){
      String publicationNote = (String)notes.nextElement();

      LiteratureReference sp_ref = privofenFactory.createLiteratureReference();
      totalLiteratureReferenceCreated++;
      sp_ref.setPublicationNote(publicationNote);

      sp_refs.addReference(sp_ref);

    }
  }

  /**
   * Parses a comma-separated list of residues or ranges, for example "3-7, 12" gives 3..7 and
   * 12..12. Blank or all-dash entries are skipped, "5-" gives 5..5, and anything after a second
   * dash is ignored.
   */
  protected void addInteractionSites(InteractionSites is, Chemical chemical, String sites){
    StringTokenizer stComma = new StringTokenizer(sites, ",");

    xdebug.logMsg(this, "Adding Interaction Sites to Reaction");
    xdebug.logMsg(this, "Adding: " + sites);

    String fromStr = null;
    String toStr = null;

    while(stComma.hasMoreTokens()){
      String token = stComma.nextToken();

      StringTokenizer stDash = new StringTokenizer(token.trim(), "-");

      if(!stDash.hasMoreTokens()){
        continue;
      }

      // Reached only with at least one token, so both bounds are set afresh for each entry and
      // never carry over from the previous one.
      if(stDash.hasMoreTokens()){
        fromStr = stDash.nextToken();

        // if-else for one residue or a range of residues
        if(stDash.hasMoreTokens()){
          toStr = stDash.nextToken();
        }
        else{
          toStr = fromStr;
        }
      }

      xdebug.logMsg(this, "fromStr: " + fromStr);
      xdebug.logMsg(this, "toStr: " + toStr);

      ResidueRange residue = createResidueRange(chemical, fromStr, toStr);

      is.addResidueRange(residue);
    }
  }

  /**
   * The reference is set before parsing, and both bounds are parsed before either is set. So "4"
   * with "x" yields a range that references the chemical but has no from or to. With a null
   * chemical, the range is returned with none of these set.
   */
  private ResidueRange createResidueRange(Chemical chemical, String fromStr, String toStr)
  {
    fromStr = fromStr.trim();
    toStr = toStr.trim();

    ResidueRange residue = privofenFactory.createResidueRange();
    totalResidueRangeCreated++;

    try{

      if(chemical != null){
        residue.setReference((BioPolymer)chemical);

        Long from = new Long(fromStr);
        Long to = new Long(toStr);

        residue.setFrom(from);
        residue.setTo(to);
      }
    }catch(NumberFormatException nfe){
      // Non-numeric bounds: the range is returned without from/to.
    }

    return residue;
  }

  /** Links a Chemical to the Reaction.
   *
   */

  protected void linkChemicalsToReaction(Chemical chemical, org.privofen.datamodel.Reaction sp_reaction){
    xdebug.logMsg(this, "Linking Chemical:  " + chemical.getName() +
                        " to reaction spid:  " + sp_reaction.getSpid());

    chemical.setInvolvedIn(sp_reaction, true);
  }


  /**
   * Copies the submitter and both dates from the XML change log into a new ChangeLog and sets it
   * on the entity.
   */
  protected void addChangeLog(PrivoFenEntity spe, Change_log changeLog){
    ChangeLog spLog = new ChangeLog();
    spLog.setSubmittedBy(changeLog.getUser_name());
    spLog.setDateSubmitted(changeLog.getDateSubmitted());
    spLog.setDateLastModified(changeLog.getDateLastModified());

    spe.setChangeLog(spLog);
    totalChangeLogsCreated++;
  }

  /**
   * Used when the XML has no change log: user_name becomes the submitter, and each date is the
   * current time taken by its own Date call.
   */
  protected void createNewChangeLog(PrivoFenEntity spe){
      ChangeLog spLog = new ChangeLog();
      spLog.setSubmittedBy(user_name);
      spLog.setDateSubmitted(new Date());
      spLog.setDateLastModified(new Date());

      spe.setChangeLog(spLog);
      totalChangeLogsCreated++;
  }

}
