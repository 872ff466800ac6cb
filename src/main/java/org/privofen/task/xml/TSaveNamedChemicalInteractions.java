package org.privofen.task.xml;

import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.privofen.bioimport.reaction2.Change_log;
import org.privofen.bioimport.reaction2.ExternalReference;
import org.privofen.bioimport.reaction2.NamedChemicalInteraction;
import org.privofen.bioimport.reaction2.NamedChemicalRef;
import org.privofen.bioimport.reaction2.Publications;
import org.privofen.bioimport.reaction2.Ref;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.LiteratureReference;
import org.privofen.datamodel.LiteratureReferences;
import org.privofen.datamodel.NamedChemical;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.fulltext.FTSManagerMeasurements;
import org.privofen.task.DBTask;
import org.privofen.util.PrivoFenTimer;

/**
 * Helper class to save named chemical interactions
 */
public class TSaveNamedChemicalInteractions extends DBTask {
    private static Logger log = Logger.getLogger(TSaveNamedChemicalInteractions.class);


    /**
     * Read once by _execute; after a run the enumeration is exhausted, so a second run saves
     * nothing.
     */
    Enumeration namedChemicalInteractions;

    //to keep track of the id's for the current pathway
    private HashMap idMap;

    private String submittedBy;

    public int totalNamedChemicalInteractionsCreated;

    public FTSManagerMeasurements ftsMeasurements =
            new FTSManagerMeasurements();
    public int totalLiteratureReferenceCreated;


  /**
   * times the lookups of the referred named chemicals - uses the IDMap
   */
    public PrivoFenTimer stSPIDLookup = new PrivoFenTimer(false);

    /**
     * idMap is shared with the other save tasks: this task reads it to resolve named chemical
     * idrefs and adds each saved interaction's XML id to it.
     */
    public TSaveNamedChemicalInteractions(String submittedBy, HashMap idMap,
                           Enumeration namedChemicalInteractions) {
        this.submittedBy = submittedBy;
        this.namedChemicalInteractions = namedChemicalInteractions;
        this.idMap = idMap;
    }

    /**
     * Saves interactions in enumeration order, advancing the progress counter once per
     * interaction.
     */
    protected void _execute() throws PrivoFenDatabaseException {
        xdebug.logMsg(this, "Start: Save Named Chemical Interactions to Database");
        while (namedChemicalInteractions.hasMoreElements()) {

            NamedChemicalInteraction nci =
                   (NamedChemicalInteraction) namedChemicalInteractions.nextElement();
            progressListener.setCurrentMessage(
		     "Saving New Named Chemical Interaction:  " + nci.getSpid());
            progressListener.incrementCurrentValue();

            org.privofen.datamodel.NamedChemicalInteraction sp_nci =
                  saveNamedChemicalInteraction(nci);
	    xdebug.logMsg(this, "New Named Chemical Interaction SPID:  " +
			  sp_nci.getSpid());
	}
    }

    protected org.privofen.datamodel.NamedChemicalInteraction
    saveNamedChemicalInteraction(NamedChemicalInteraction nci)
            throws PrivoFenDatabaseException {
      String spid = nci.getSpid();

        //extract arrays of accession numbers and database names
        ExternalReference[] eRefs = nci.getExternalReference();

        // Both arrays are sized by the reference count and filled index by index, so eRefs must
        // hold at least that many entries; with no references they are empty.
        String[] ac = new String[nci.getExternalReferenceCount()];
        String[] db = new String[nci.getExternalReferenceCount()];

	for (int i = 0; i < nci.getExternalReferenceCount(); i++) {
	    ac[i] = eRefs[i].getAc();
	    db[i] = eRefs[i].getDatabase();
	}

	// allows to create entities with specified spid
	org.privofen.datamodel.NamedChemicalInteraction sp_nci;
        // An empty spid is treated like a missing one, and the factory generates a new spid.
        if (spid != null && spid.length() > 0) {
            sp_nci =  dbManager.getPrivoFenFactory()
			.createNamedChemicalInteraction(spid);
        } else {
            sp_nci =  dbManager.getPrivoFenFactory()
			.createNamedChemicalInteraction();
        }

	entityManager.setSPEData(sp_nci, null, null, ac, db,
			   nci.getDescription());
        totalNamedChemicalInteractionsCreated++;

	sp_nci.setType(nci.getType());

	// Only the first two named chemical refs fill the source and target slots; see
	// addNamedChemicalRefs.
	if (nci.enumerateNamedChemicalRef() != null) {
	    addNamedChemicalRefs(sp_nci, nci.enumerateNamedChemicalRef());
	}
	if (nci.getPublications() != null) {
	    addPublications(sp_nci, nci.getPublications());
	}

	sp_nci.setExportable(true);

	//If a change log exists import it, otherwise create  new one
	Change_log cl = nci.getChange_log();
	// An imported change log keeps the XML user name and dates; otherwise submittedBy and the
	// current time are used.
	if (cl != null) {
	    addChangeLog(sp_nci, cl);
	}
	else {
	    createChangeLog(sp_nci, submittedBy);
	}

        //add indexes
        FTSManagerMeasurements tmpMeasurements = new FTSManagerMeasurements();
        // Each entity gets its own measurements, which are then summed into ftsMeasurements for
        // the whole run.
        entityManager.addIndexed(sp_nci, tmpMeasurements);
        ftsMeasurements.add(tmpMeasurements);

        //if it has an ID, save in IDMap
        if (nci.getId() != null) {
            // Read after creation so the map holds the spid actually assigned, including a
            // generated one.
            idMap.put(nci.getId(), sp_nci.getSpid());
        }
        return sp_nci;
    }

    /**
     * Copies the user name and both dates from the XML change log. Both dates must be present, or
     * getTime throws NullPointerException.
     */
    void addChangeLog(PrivoFenEntity spe, Change_log changeLog) {
	log.debug("addChangeLog for " + spe.getSpid());

        ChangeLog spLog = new ChangeLog();
        spLog.setSubmittedBy(changeLog.getUser_name());

        //make sure the date is in the correct format
        Date dateSubmitted = new Date(changeLog.getDateSubmitted().getTime());
        spLog.setDateSubmitted(dateSubmitted);

        Date dateLastModified = new Date(changeLog.getDateLastModified().getTime());
        spLog.setDateLastModified(dateLastModified);

        spe.setChangeLog(spLog);
    }

    /**
	 * called if the xml does not have a changelog
	 *
	 *  @param spe entity to attach the changelog to
	 *  @param userName submitting user
	 */
    public void createChangeLog(PrivoFenEntity spe, String userName) {
	log.debug("createChangeLog for " + spe.getSpid());

        ChangeLog spLog = new ChangeLog();
        spLog.setSubmittedBy(userName);
	// The submitted and last-modified dates come from two separate clock reads and can differ by a
	// millisecond.
	spLog.setDateSubmitted(new Date());

	spLog.setDateLastModified(new Date());

        spe.setChangeLog(spLog);
    }

    protected void addNamedChemicalRefs(org.privofen.datamodel.NamedChemicalInteraction sp_nci, Enumeration ncrs)
            throws PrivoFenDatabaseException {
        xdebug.logMsg(this, "Adding NamedChemicalRefs to NamedChemicalInteraction");

        // Position in the XML decides the role: the first ref becomes the source, the second the
        // target, and later ones are only linked.
        int count = 1;
        while (ncrs.hasMoreElements()) {
            NamedChemicalRef ncr = (NamedChemicalRef) ncrs.nextElement();

            //get the spid for the referred named chemical
            String spid = TCoreTasks.getSPID(ncr.getSpid(),
                                             TCoreTasks.getID(ncr.getIdref()),
                                             idMap);

            // The timer brackets only the database lookup, not the idref resolution above.
            stSPIDLookup.begin();
            // The resolved spid must name an existing NamedChemical: the cast rejects other types,
            // and a null result fails when linking.
            NamedChemical sp_nc =(NamedChemical)entityManager.lookupBySpid(spid);
            stSPIDLookup.pause();

            //set source and target roles and named chemicals
            //if count is 1, it is a source, if count is 2,
            //it is a target.  Else it is neither (and don't bother setting it)
            if (count == 1){
                sp_nci.setSourceNamedChemical(sp_nc);
                sp_nci.setSourceRole(ncr.getRole());
            } else if (count == 2) {
                sp_nci.setTargetNamedChemical(sp_nc);
                sp_nci.setTargetRole(ncr.getRole());
            }

            count ++;

            //link chemicals to the reaction
            Chemical chemical = (Chemical)sp_nc;
            // Every referenced chemical is linked, including those past the second.
            linkChemicalsToReaction(chemical, sp_nci);
        }//while

    }//addNamedCHemicalRefs

    /**
     * Each PubMed id and each free-text note becomes its own LiteratureReference appended to the
     * entity's list; duplicates are not merged.
     */
    protected void addPublications(org.privofen.datamodel.NamedChemicalInteraction sp_nci, Publications pubs)
            throws PrivoFenDatabaseException {
        xdebug.logMsg(this, "Adding Publications to NamedChemicalInteraction");

        //add all of the pubmed ids
        Enumeration refs = pubs.enumerateRef();
        LiteratureReferences sp_refs = sp_nci.getLiteratureReferences();

        while (refs.hasMoreElements()) {
            Ref ref = (Ref) refs.nextElement();

	    long pmid = ref.getPmid();
            LiteratureReference sp_ref = privofenFactory.createLiteratureReference();
	    totalLiteratureReferenceCreated++;

            sp_ref.setPMID(pmid);
            sp_refs.addReference(sp_ref);
        }

         //add all of the other references

        Enumeration notes = pubs.enumerateOther_reference();
        while (notes.hasMoreElements()) {
            String publicationNote = (String) notes.nextElement();

            LiteratureReference sp_ref = privofenFactory.createLiteratureReference();
	    totalLiteratureReferenceCreated++;
            sp_ref.setPublicationNote(publicationNote);
            sp_refs.addReference(sp_ref);
        }

    }
	/**
	 * setup mapping between chemicals and reactions
	 *
	 * @param chemical chemical involved in the interaction
	 * @param sp_nci named chemical interaction
	 */
	protected void linkChemicalsToReaction(Chemical chemical, org.privofen.datamodel.NamedChemicalInteraction sp_nci) {
            xdebug.logMsg(this, "Linking Chemical:  " + chemical.getName() +
                                " to named chemical interaction spid:  " +
                                sp_nci.getSpid());
            chemical.setInvolvedIn(sp_nci, true);
	}

}//TSaveNamedChemicalInteraction
