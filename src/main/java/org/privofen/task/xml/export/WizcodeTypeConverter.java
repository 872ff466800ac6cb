/*
 * Maps datamodel entities onto the wizcode export types that make up a PrivofenSubmission. Each
 * convert method hands its arguments unchanged to the matching TExport class. The shared idMap
 * carries SPID to wizcode ID lookups, so converted objects can point at each other through idref
 * values. Helper extractors turn entity fields such as aliases, external references, complex
 * components, literature references and reviews into the arrays and containers those converters
 * fill in. The appendToSubmission overloads then attach a converted object to the submission,
 * several of them creating the needed container on first use.
 */
package org.privofen.task.xml.export;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.privofen.bioimport.reaction2.Change_log;
import org.privofen.bioimport.reaction2.Complex;
import org.privofen.bioimport.reaction2.Components;
import org.privofen.bioimport.reaction2.Concentration_measurement;
import org.privofen.bioimport.reaction2.Concentration_measurements;
import org.privofen.bioimport.reaction2.EnzymaticReaction;
import org.privofen.bioimport.reaction2.ExternalReference;
import org.privofen.bioimport.reaction2.ModifiedChemical;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.NamedChemical;
import org.privofen.bioimport.reaction2.NamedChemicalInteraction;
import org.privofen.bioimport.reaction2.NamedChemicalInteractions;
import org.privofen.bioimport.reaction2.NamedChemicals;
import org.privofen.bioimport.reaction2.Organism;
import org.privofen.bioimport.reaction2.Protein;
import org.privofen.bioimport.reaction2.Proteins;
import org.privofen.bioimport.reaction2.Publications;
import org.privofen.bioimport.reaction2.Reaction;
import org.privofen.bioimport.reaction2.Ref;
import org.privofen.bioimport.reaction2.Reviews;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.bioimport.reaction2.SmallMolecule;
import org.privofen.bioimport.reaction2.SmallMolecules;
import org.privofen.bioimport.reaction2.UserComment;
import org.privofen.bioimport.reaction2.UserComments;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.ConcentrationMeasurement;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.LiteratureReference;
import org.privofen.datamodel.LiteratureReferences;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.modifications.ComesFromInfo;
import org.privofen.datamodel.reviews.Review;
import org.privofen.model.XDebug;

/**
 * Holds only static members; the private constructor stops any instance being created outside the
 * class.
 */
public class WizcodeTypeConverter {
	
	private WizcodeTypeConverter() {
	}
	
	/**
	 * Converter for wizcode SmallMolecule.
	 * 
	 * @param fromInstance
	 *            instance to be converted
	 * @param idMap
	 *            the SPID <-> Wizcode ID mapping table
	 * @param submission
	 *            the current submission
	 * @param xdebug
	 *            debug object to use for error logging
	 * @param dbManager
	 *            the db manager object to use
	 * @return converted object or <code>null</code> if conversion not possible
	 *         for some reason
	 * @throws PrivoFenDatabaseException
	 */
	public static SmallMolecule convertSmallMolecule(
			org.privofen.datamodel.SmallMolecule fromInstance, HashMap idMap,
			PrivofenSubmission submission, XDebug xdebug,
			SPDBManager dbManager, Object jdoInstance)
			throws PrivoFenDatabaseException {
		// Every argument goes straight through, so a null result or a thrown
		// PrivoFenDatabaseException comes from TExportSmallMolecule, not from this method.
		return TExportSmallMolecule.convert(fromInstance, idMap, submission,
				xdebug, dbManager, jdoInstance);
	}
	
	/**
	 * Converter for wizcode Protein.
	 * 
	 * @param fromInstance
	 *            instance to be converted
	 * @param idMap
	 *            the SPID <-> Wizcode ID mapping table
	 * @param submission
	 *            the current submission
	 * @param xdebug
	 *            debug object to use for error logging
	 * @param dbManager
	 *            the db manager object to use
	 * @return converted object or <code>null</code> if conversion not possible
	 *         for some reason
	 * @throws PrivoFenDatabaseException
	 */
	public static Protein convertProtein(
			org.privofen.datamodel.Protein fromInstance, HashMap idMap,
			PrivofenSubmission submission, XDebug xdebug,
			SPDBManager dbManager, Object jdoInstance)
			throws PrivoFenDatabaseException {
		return TExportProtein.convert(fromInstance, idMap, submission, xdebug,
				dbManager, jdoInstance);
	}
	
	/**
	 * Converter for wizcode Change log.
	 * 
	 * @param fromInstance
	 *            instance to be converted
	 * @param idMap
	 *            the SPID <-> Wizcode ID mapping table
	 * @param submission
	 *            the current submission
	 * @param xdebug
	 *            debug object to use for error logging
	 * @param dbManager
	 *            the db manager object to use
	 * @return converted object or <code>null</code> if conversion not possible
	 *         for some reason
	 * @throws PrivoFenDatabaseException
	 */
	public static Change_log convertChangeLog(ChangeLog fromInstance,
			HashMap idMap, PrivofenSubmission submission, XDebug xdebug,
			SPDBManager dbManager, Object jdoInstance)
			throws PrivoFenDatabaseException {
		return TExportChangeLog.convert(fromInstance, idMap, submission, xdebug,
				dbManager, jdoInstance);
	}
	
	/**
	 * Same pass-through pattern as the documented converters above, here for organisms; the
	 * remaining convert methods follow it as well.
	 */
	public static Organism convertOrganism(
			org.privofen.datamodel.Organism fromInstance, HashMap idMap,
			PrivofenSubmission submission, XDebug xdebug,
			SPDBManager dbManager, Object jdoInstance)
			throws PrivoFenDatabaseException {
		return TExportOrganism.convert(fromInstance, idMap, submission, xdebug,
				dbManager, jdoInstance);
	}
	
	public static Complex convertComplex(
			org.privofen.datamodel.Complex fromInstance, HashMap idMap,
			PrivofenSubmission submission, XDebug xdebug,
			SPDBManager dbManager, Object jdoInstance)
			throws PrivoFenDatabaseException {
		return TExportComplex.convert(fromInstance, idMap, submission, xdebug,
				dbManager, jdoInstance);
	}
	
	/**
	 * The input is a general Chemical but the result type is ModifiedChemical, so this route is
	 * for chemicals exported as modified forms; modifiedChemicalToSourceChemical below reaches the
	 * chemical such an instance comes from.
	 */
	public static ModifiedChemical convertChemical(
			Chemical fromInstance, HashMap idMap,
			PrivofenSubmission submission, XDebug xdebug,
			SPDBManager dbManager, Object jdoInstance)
			throws PrivoFenDatabaseException {
		return TExportChemical.convert(fromInstance, idMap, submission, xdebug,
				dbManager, jdoInstance);
	}
	
	public static NamedChemical convertNamedChemical(
			org.privofen.datamodel.NamedChemical fromInstance, HashMap idMap,
			PrivofenSubmission submission, XDebug xdebug,
			SPDBManager dbManager, Object jdoInstance)
			throws PrivoFenDatabaseException {
		return TExportNamedChemical.convert(fromInstance, idMap, submission,
				xdebug, dbManager, jdoInstance);
	}
	
	/**
	 * Takes the whole LiteratureReferences collection and yields one Publications object, unlike
	 * convertLiteratureReference, which handles a single reference and yields a Ref.
	 */
	public static Publications convertLiteratureReferences(
			LiteratureReferences fromInstance, HashMap idMap,
			PrivofenSubmission submission, XDebug xdebug,
			SPDBManager dbManager, Object jdoInstance)
			throws PrivoFenDatabaseException {
		return TExportLiteratureReferences.convert(fromInstance, idMap,
				submission, xdebug, dbManager, jdoInstance);
	}
	
	public static NamedChemicalInteraction convertNamedChemicalInteraction(
			org.privofen.datamodel.NamedChemicalInteraction fromInstance,
			HashMap idMap, PrivofenSubmission submission, XDebug xdebug,
			SPDBManager dbManager, Object jdoInstance)
			throws PrivoFenDatabaseException {
		return TExportNamedChemicalInteraction.convert(fromInstance, idMap,
				submission, xdebug, dbManager, jdoInstance);
	}
	
	/**
	 * This overload takes an untyped jdoInstance; the overload at the end of the class takes an
	 * EnzymaticReaction instead and also marks substrate and product molecules after conversion.
	 */
	public static Reaction convertReaction(org.privofen.datamodel.Reaction fromInstance,
			HashMap idMap, PrivofenSubmission submission, XDebug xdebug,
			SPDBManager dbManager, Object jdoInstance)
			throws PrivoFenDatabaseException {
		return TExportReaction.convert(fromInstance, idMap,
				submission, xdebug, dbManager, jdoInstance);
	}
	
	public static UserComment convertUserComment(
			org.privofen.datamodel.UserComment fromInstance, HashMap idMap,
			PrivofenSubmission submission, XDebug xdebug,
			SPDBManager dbManager, Object jdoInstance)
			throws PrivoFenDatabaseException {
		return TExportUserComment.convert(fromInstance, idMap,
				submission, xdebug, dbManager, jdoInstance);
	}
	
    public static EnzymaticReaction convertEnzymaticReaction(
            org.privofen.datamodel.EnzymaticReaction fromInstance, HashMap idMap,
            PrivofenSubmission submission, XDebug xdebug,
            SPDBManager dbManager, Object jdoInstance)
            throws PrivoFenDatabaseException {
    return TExportEnzymaticReaction.convert(fromInstance, idMap,
            submission, xdebug, dbManager, jdoInstance);
    }
    
    public static Concentration_measurement convertConcentrationMeasurement(
            ConcentrationMeasurement fromInstance, HashMap idMap,
            PrivofenSubmission submission, XDebug xdebug, SPDBManager dbManager,
            Object jdoInstance)
            throws PrivoFenDatabaseException {
        return TExportConcentrationMeasurement.convert(fromInstance, idMap,
                submission, xdebug, dbManager, jdoInstance);
    }
    
    public static Ref convertLiteratureReference(
            LiteratureReference fromInstance, HashMap idMap,
            PrivofenSubmission submission, XDebug xdebug, SPDBManager dbManager,
            Object jdoInstance)
            throws PrivoFenDatabaseException {
        return TExportLiteratureReference.convert(fromInstance, idMap,
                submission, xdebug, dbManager, jdoInstance);
    }
	
	/***************************************************************************
	 * extractor function for PrivoFenEntity
	 **************************************************************************/
	
	/**
	 * Extracts alias field of an PrivoFenEntity.
	 * 
	 * @param entity
	 *            not <code>null</code>
	 * @return extracted field
	 */
	public static String[] getAliases(PrivoFenEntity entity) {
		// The aliases are copied into an array in the collection's iteration order; an empty alias
		// collection gives a zero-length array, and each element is cast to String.
		Collection c = entity.getAliases().getAsCollection();
		Iterator it = c.iterator();
		String[] result = new String[c.size()];
		int i = 0;
		while (it.hasNext())
			result[i++] = (String) it.next();
		return result;
	}
	
	/**
	 * Extracts external references field of an PrivoFenEntity.
	 * 
	 * @param entity
	 *            not <code>null</code>
	 * @return extracted field
	 */
	public static ExternalReference[] getExternalReferences(
			PrivoFenEntity entity) {
		// Flattens the database-to-accession-codes structure into one ExternalReference per
		// database and code pair; for example, database A with codes x and y plus database B with
		// code z gives A/x, A/y, B/z.
		ExternalReferences refs = entity.getExternalReferences();
		
		String[] databases = refs.getDatabases();
		// The array length comes from refs.size(), while the loops below fill one slot per
		// accession code across all databases, so size() has to count accession codes rather than
		// databases for the two to line up.
		ExternalReference[] result = new ExternalReference[refs.size()];
		int refCount = 0;
		for (int i = 0; i < databases.length; i++) {
			String database = databases[i];
			String[] accessionCodes = refs.getAccessionCodes(database);
			for (int j = 0; j < accessionCodes.length; j++) {
				String accessionCode = accessionCodes[j];
				result[refCount] = new ExternalReference();
				result[refCount].setAc(accessionCode);
				result[refCount].setDatabase(database);
				refCount++;
			}
		}
		return result;
	}
	
	/**
	 * Extracts the components field of an PrivoFenEntity.
	 * 
	 * @param entity
	 *            not <code>null</code>
	 * @param idMap
	 *            the SPID <-> Wizcode ID mapping table
	 * @return extracted field
	 */
	public static Molecule[] componentsToMolecules(PrivoFenEntity entity,
			HashMap idMap) {
		// Entities that are not complexes get an empty array rather than null, so callers can
		// iterate over the result without a null check.
		Molecule[] result = null;
		
		if (entity instanceof org.privofen.datamodel.Complex) {
			org.privofen.datamodel.Complex complex = (org.privofen.datamodel.Complex) entity;
			result = new Molecule[complex.getComponents().size()];
			Iterator iterator = complex.getComponents().iterator();
			int i = 0;
			while (iterator.hasNext()) {
				Chemical component = (Chemical) iterator.next();
				// Each component goes through chemicalToMolecule, so a component with no entry in
				// idMap still appears but carries only its spid and no idref.
				result[i++] = chemicalToMolecule(component, idMap);
			}
		} else
			result = new Molecule[0];
		return result;
	}

    /**
     * Extracts the literature references from the jdo instance.
     * 
     * @param jdoInstance
     *            instance of the element to process
     * @return extracted field
     */
    public static Ref[] getLiteratureReferences(LiteratureReferences jdoInstance) {
	    Ref[] result = null;
	    Iterator it;
	    LiteratureReference ref;

	    // First pass only counts references with a valid PMID, so the result array can be sized
	    // exactly; for example, three references with two valid PMIDs give an array of length two.
	    int size = 0;
	    it = jdoInstance.iterator();
	    while (it.hasNext()) {
		ref = (LiteratureReference) it.next();
		if (ref.isPMIDValid())
		    size++;
	    }
	    
	    result = new Ref[size];
	    // Second pass fills the array using the same isPMIDValid test as the count; both passes
	    // must keep the same filter or the index i and the array length would disagree.
	    it = jdoInstance.iterator();
    	int i = 0;
	    while (it.hasNext()) {
		ref = (LiteratureReference) it.next();
		if (ref.isPMIDValid()) {
		    result[i] = new Ref();
		    result[i].setPmid(ref.getPMID());
		    i++;
		}
	    }

	    return result;
    }

    /**
     * Extracts other literature references from the jdo instance.
     * 
     * @param jdoInstance
     *            instance of the element to process
     * @return extracted field
     */
    public static String[] getLiteratureOtherReferences(LiteratureReferences jdoInstance) {
	    String[] result = null;
	    Iterator it;
	    LiteratureReference ref;

	    // Same two-pass approach as getLiteratureReferences, but it keeps only entries that are
	    // publication notes and stores the note text itself instead of building a Ref.
	    int size = 0;
	    it = jdoInstance.iterator();
	    while (it.hasNext()) {
    		ref = (LiteratureReference) it.next();
    		if (ref.isPublicationNote())
    		    size++;
	    }
    	
	    result = new String[size];
	    it = jdoInstance.iterator();
	    int i = 0;
	    while (it.hasNext()) {
    		ref = (LiteratureReference) it.next();
    		if (ref.isPublicationNote()) {
    		    result[i] = ref.getPublicationNote();
    		    i++;
    		}
	    }

	    return result;
    }

    /**
     * Extracts reviews from the jdo instance.
     * 
     * @param reviews
     *            reviews to process
     * @return extracted field
     */
    public static Reviews getReactionReviews(Collection reviews) {
    	Reviews result = null;

    	// A null or empty collection yields null rather than an empty Reviews, so the exported
    	// field stays unset when there is nothing to report.
    	if (reviews != null && reviews.size() != 0) {
        	result = new Reviews();
        	Iterator iterator = reviews.iterator();
        	while (iterator.hasNext()) {
        	    Review review = (Review)iterator.next();
        	    org.privofen.bioimport.reaction2.Review reviewItem = 
        		    new org.privofen.bioimport.reaction2.Review();
        	    // Only the review date, description and reviewer are carried over to the wizcode
        	    // review.
        	    reviewItem.setDateReviewed(review.getDateReviewed());
        	    reviewItem.setDescription(review.getDescription());
        	    reviewItem.setReviewedBy(review.getReviewedBy());
        	    result.addReview(reviewItem);
        	}
    	}
    	
    	return result;
    }

    /**
     * User comments are not exported.
     * 
     * @param userComments
     *            user comments to process
     * @return always <code>null</code>
     */
    public static UserComments getUserComments(Collection userComments) {
        return null;
    }
    
    /**
     * Search and copies fields common to a jdo chemical and a wizcode molecule.
     * 
     * @param chem
     *            the chemical to export
     * @param idMap
     *            the SPID <-> Wizcode ID mapping table
     * @return the resulting molecule instance
     */
    public static final Molecule chemicalToMolecule(Chemical chem, HashMap idMap) {
    	Molecule molecule = new Molecule();
    	molecule.setSpid(chem.getSpid());
    	// idMap is keyed by the chemical's spid; an idref is set only when that chemical already
    	// has a wizcode ID, otherwise the molecule is identified by spid alone.
    	Object id = idMap.get(chem.getSpid());
    	if (id != null) {
    		molecule.setIdref(id);
    	}
    	
    	return molecule;
    }

    /**
     * Converts the change log without an id map, submission, debug object or
     * db manager.
     * 
     * @param fromInstance
     *            the change log to export
     * @return the resulting object
     * @throws PrivoFenDatabaseException
     */
    public static Change_log convertChangeLog(ChangeLog fromInstance) throws PrivoFenDatabaseException {
        // All context arguments are null here, so this variant runs the change log conversion with
        // no ID map, submission, debug logging or database access.
        return TExportChangeLog.convert(fromInstance, null, null, null, null, null);
    }
    
    /**********************************************************************************
     * append functions
     */
    public static void appendToSubmission(PrivofenSubmission submission, SmallMolecule toInstance) {
        // The SmallMolecules container is created by the first small molecule appended, and later
        // calls add to that same container.
        if (submission.getSmallMolecules() == null)
            submission.setSmallMolecules(new SmallMolecules());
        submission.getSmallMolecules().addSmallMolecule(toInstance);
    }
    
    public static void appendToSubmission(PrivofenSubmission submission, Protein toInstance) {
        // Proteins follow the same lazy-container rule as small molecules.
        if (submission.getProteins() == null)
            submission.setProteins(new Proteins());
        submission.getProteins().addProtein(toInstance);
    }
        
    public static void appendToSubmission(PrivofenSubmission submission, Change_log toInstance) {
    }

    public static void appendToSubmission(PrivofenSubmission submission, Organism toInstance) {
    }
    
    public static void appendToSubmission(PrivofenSubmission submission, Publications toInstance) {
    }

    public static void appendToSubmission(PrivofenSubmission submission, Complex toInstance) {
        // Complexes and modified chemicals share the one Components container; whichever of the
        // two is appended first creates it.
        if (submission.getComponents() == null)
            submission.setComponents(new Components());
        submission.getComponents().addComplex(toInstance);
    }
    
    public static void appendToSubmission(PrivofenSubmission submission, ModifiedChemical toInstance) {
        if (submission.getComponents() == null)
            submission.setComponents(new Components());
        submission.getComponents().addModifiedChemical(toInstance);
    }
    
    public static void appendToSubmission(PrivofenSubmission submission, NamedChemical toInstance) {
        // Named chemicals get their own lazily created container, separate from Components.
        if (submission.getNamedChemicals() == null)
            submission.setNamedChemicals(new NamedChemicals());
        submission.getNamedChemicals().addNamedChemical(toInstance);
    }

    public static void appendToSubmission(PrivofenSubmission submission, NamedChemicalInteraction toInstance) {
        // Named chemical interactions use the same lazy-container pattern.
        if (submission.getNamedChemicalInteractions() == null)
            submission.setNamedChemicalInteractions(new NamedChemicalInteractions());
        submission.getNamedChemicalInteractions().addNamedChemicalInteraction(toInstance);
    }
    
    public static void appendToSubmission(PrivofenSubmission submission, Reaction toInstance) {
        // Reactions are added directly on the submission with no container to create first, and
        // the same holds for enzymatic reactions below.
        submission.addReaction(toInstance);
    }
    
    public static void appendToSubmission(PrivofenSubmission submission, EnzymaticReaction toInstance) {
        submission.addEnzymaticReaction(toInstance);
    }
    
    public static void appendToSubmission(PrivofenSubmission submission, Ref toInstance) {
    }

    public static void appendToSubmission(PrivofenSubmission submission, Concentration_measurement toInstance) {
        // Concentration measurements also get a container created on first append.
        if (submission.getConcentration_measurements() == null)
            submission.setConcentration_measurements(new Concentration_measurements());
        submission.getConcentration_measurements().addConcentration_measurement(toInstance);
    }
    
    public static void appendToSubmission(PrivofenSubmission submission, UserComment toInstance) {
    }
    
    public static Chemical modifiedChemicalToSourceChemical(Chemical jdoInstance) {
        // Returns the chemical of the first comes-from entry in the collection's iteration order;
        // any further entries are ignored.
        Collection comesFrom = jdoInstance.getComesFrom();
        Iterator iterator = comesFrom.iterator();
        // An empty comes-from collection raises InternalError, which is an Error rather than a
        // checked exception, so callers catching Exception will not intercept it.
        if (!iterator.hasNext())
            throw new InternalError("Modified chemical has no comes from!");
        ComesFromInfo comesFromInfo = (ComesFromInfo)iterator.next();
        return comesFromInfo.getChemical();
    }

    public static Reaction convertReaction(org.privofen.datamodel.Reaction fromInstance, HashMap idMap, PrivofenSubmission submission, XDebug xdebug, SPDBManager dbManager, org.privofen.datamodel.EnzymaticReaction enzymaticReaction) throws PrivoFenDatabaseException {
        // Converts the reaction first and then adjusts its molecules; the enzymatic reaction is
        // passed on as the source instance for the conversion.
        Reaction reaction = TExportReaction.convert(fromInstance, idMap, submission, xdebug, dbManager, enzymaticReaction);
        
        // set isSubstrate and isProduct for the molecules of the reaction equation
        Chemical substrate = enzymaticReaction.getSubstrate();
        // Substrate and product are looked up in idMap by spid and the results are cast to String,
        // so the map's values have to be strings for these casts to succeed.
        Chemical product = enzymaticReaction.getProduct();
        // A substrate that was never assigned a wizcode ID gives a null SubstrateId, and then no
        // left-side molecule is marked.
        String SubstrateId = (String)idMap.get(substrate.getSpid());
        String ProductId = (String)idMap.get(product.getSpid());
        
        // Only the left side is checked for the substrate; for example, if the substrate maps to
        // "M12", a left molecule whose idref is "M12" gets isSubstrate set, while a right molecule
        // with the same idref is left alone.
        Molecule molecules[] = reaction.getLeft().getMolecule();
        for (int i = 0; i < molecules.length; i++) {
            Molecule molecule = molecules[i];
            if (SubstrateId != null && SubstrateId.equals(molecule.getIdref()))
                molecule.setIsSubstrate(true);
        }
        
        // The product is matched only against the right side, the mirror image of the substrate
        // check above; an unmapped product leaves every right-side molecule unmarked.
        molecules = reaction.getRight().getMolecule();
        for (int i = 0; i < molecules.length; i++) {
            Molecule molecule = molecules[i];
            if (ProductId != null && ProductId.equals(molecule.getIdref()))
                molecule.setIsProduct(true);
        }

        // The reaction is returned without being appended; callers still pass it to
        // appendToSubmission to add it to the submission.
        return reaction;
    }
}
