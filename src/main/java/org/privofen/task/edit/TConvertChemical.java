package org.privofen.task.edit;

import java.util.Iterator;

import org.privofen.adapter.ValidationErrors;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Aliases;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.LiteratureReference;
import org.privofen.datamodel.LiteratureReferences;
import org.privofen.datamodel.Organism;
import org.privofen.datamodel.Protein;
import org.privofen.datamodel.SmallMolecule;
import org.privofen.fulltext.FullTextSearchManager;
import org.privofen.task.DBTask;

/**
 * Converts a Chemical object (Small-Molecule/Protein)
 * to its counterpart. TConvertChemical replaces the
 * Chemical object associated with the spid provided
 * during construction with its counterpart type but
 * assigns it the same spid.
 */
public class TConvertChemical extends DBTask{

    //-------------------------------------------
    // CLASS VARIABLES
    //-------------------------------------------

    /** The spid of the chemical to be converted. */
    private String _spid;

    /**
     * The name of the organism to which the chemical
     * target of the conversion is associated.
     */
    private String _species;

    /**
     * The common name for the organism to which the chemical
     * target of the conversion is associated. This is currently
     * not used.
     */
    private String _commonName;

    //-------------------------------------------
    // CONSTRUCTORS
    //-------------------------------------------

    /**
     * Constructs TConvertChemical.
     * @param spid the spid of the chemical to be converted.
     * @param errors the error object to attach to TConvertChemical.
     */
    public TConvertChemical(String spid, ValidationErrors errors) {
        super();
        _spid = spid;
        // A null errors argument gets a fresh ValidationErrors, so errors is never null while the
        // task runs.
        if (errors == null)
            this.errors = new ValidationErrors();
        else
            this.errors = errors;
    }

    /**
     * Constructs TConvertChemical
     * @param spid the spid of the chemical to be converted.
     * @param species the species to which the converted chemical is associated.
     * @param errors the error object to attach to TConvertChemical.
     */
    public TConvertChemical(String spid, String species, ValidationErrors errors) {
        super();
        _spid = spid;
        _species = species;
        // A null errors argument gets a fresh ValidationErrors, so errors is never null while the
        // task runs.
        if (errors == null)
            this.errors = new ValidationErrors();
        else
            this.errors = errors;
    }

    //-------------------------------------------
    // METHODS
    //-------------------------------------------

    /**
     * Sets the organism name. A species is required when
     * converting a chemical that is not a protein.
     * @param speciesName the name of the organism to which the chemical
     * being converted should be moved.
     * @param commonName the common name of the organism. This is currently
     * not used.
     */
    public void setOrganismName(String speciesName, String commonName) {
        _species = speciesName;
        _commonName = commonName;
    }

    /**
     * Execute the task.
     * @throws PrivoFenDatabaseException
     */
    protected void _execute() throws PrivoFenDatabaseException {

        //Initialize the progressListener
        progressListener.setMaxValue(3);

        // Progress has three steps: create the target, store it, delete the source.
        Chemical sourceChem = null;

        //Lookup the chemical with matching spid.
        Object obj = entityManager.lookupBySpid(_spid);

        // A spid that finds nothing or a non-Chemical records error 12 here. It also records error
        // 11 below, because sourceChem stays null.
        if (obj instanceof Chemical)
            sourceChem = (Chemical) obj;
        else
            errors.addError(ValidationErrors.SPID_DOES_NOT_REFERENCE_CHEMICAL);

        if (sourceChem != null) {

            //Determine if conversion is possible.
            boolean proceed = isConversionPossible(sourceChem);

            // When any check fails, the errors added by isConversionPossible are the only effect,
            // and progress goes straight to done.
            if (proceed) {

                //Create an object of the target type.
                progressListener.setCurrentMessage(
                        "Creating Target Chemical with spid: "+_spid);
                // The target is stored before the source is deleted, so both objects carry the
                // same spid between these two steps.
                Chemical targetChem = createTargetObject(sourceChem);
                progressListener.incrementCurrentValue();

                //Store the converted object.
                progressListener.setCurrentMessage(
                        "Storing Target Chemical with spid: "+_spid);
                storeConvertedChem(targetChem);
                progressListener.incrementCurrentValue();

                //Delete the source object.
                progressListener.setCurrentMessage(
                        "Deleting Source Chemical with spid: "+_spid);
                deleteSourceObject(sourceChem);
                progressListener.incrementCurrentValue();
            }
        } else {
            errors.addError(ValidationErrors.SPID_DOES_NOT_EXIST);
        }
        // Reached on every path that does not throw, including a failed lookup and a rejected
        // conversion.
        progressListener.setDone();
    }

    /**
     * Stores the converted chemical.
     * @param convertedChem the converted chemical.
     * @throws PrivoFenDatabaseException An exception occured while storing the converted chemical.
     */
    private void storeConvertedChem(Chemical convertedChem) throws PrivoFenDatabaseException {
        entityManager.addIndexed(convertedChem);
    }

    /**
     * Returns true if the conversion is possible. The conversion
     * is not possible if
     * 1-The input chemical is the subject of a comes_from association.
     * 2-The input chemical is the subject of a becomes association.
     * 3-The input chemical is involved in at least one other object.
     * 4-The input chemical is not a protein and no species, or a species
     * unknown to PrivoFen, was provided.
     */
    private boolean isConversionPossible(Chemical chem) throws PrivoFenDatabaseException {

        // Every check runs even after one fails, so all applicable errors (27, 28, 29, 30) are
        // recorded in one pass.
        boolean possible = true;

        if (chem.getComesFrom() != null &&
            chem.getComesFrom().size() != 0) {
            possible = false;
            errors.addError(ValidationErrors.CHEM_CONVERSION_COMES_FROM);
        }

        if (chem.getBecomes() != null &&
                chem.getBecomes().size() != 0) {
            possible = false;
            errors.addError(ValidationErrors.CHEM_CONVERSION_BECOMES);
        }

        if (chem.involvedIn() != null &&
            chem.involvedIn().size() != 0) {
            possible = false;
            errors.addError(ValidationErrors.CHEM_CONVERSION_INVOLVED_IN);
        }
        // Proteins skip the species check. Any other chemical needs a non-empty species that
        // organismExists knows. A missing species and an unknown species both record error 30.
        if (!(chem instanceof Protein)){
            if (_species != null && _species.length() > 0) {
                //We check if our organism table contains the species name.
                if (!entityManager.organismExists(_species)) {
                    possible = false;
                    errors.addError(ValidationErrors.CHEM_CONVERSION_INVALID_ORG);
                }
            } else {
                possible = false;
                errors.addError(ValidationErrors.CHEM_CONVERSION_INVALID_ORG);
            }
        }

        return possible;
    }

    /**
     * Creates a converted object of the target type.
     * A small molecule becomes a Protein and a protein
     * becomes a small molecule.
     */
    private Chemical createTargetObject(Chemical sourceChem) throws PrivoFenDatabaseException {

        // Only SmallMolecule and Protein are handled; for any other Chemical subtype targetChem
        // stays null.
        Chemical targetChem = null;
        String spid = sourceChem.getSpid();

        if (sourceChem instanceof SmallMolecule) {

            //Create a protein with the spid of the source object.
            targetChem = privofenFactory.createProtein(spid);

            populateEntity(targetChem, sourceChem);
            
            // isConversionPossible has already checked _species with organismExists before this
            // lookup runs.
            Organism orgo = entityManager.lookupOrganismBySpecies(_species);
            targetChem.setOrganism(orgo);

        } else if (sourceChem instanceof Protein) {

            //Create a small-molecule with the spid of the source object.
            targetChem = privofenFactory.createSmallMolecule(spid);
            
            populateEntity(targetChem, sourceChem);
        }

        return targetChem;
    }

    /**
     * Copies the name, description, exportable flag, aliases, external references and literature
     * references into the target's own containers, entry by entry. deleteSourceObject later
     * deletes the source containers themselves, so the target must not share them.
     */
    private void populateEntity(Chemical targetChem, Chemical sourceChem) {

        String name = sourceChem.getName();
        String desc = sourceChem.getDescription();
        boolean exportable = sourceChem.isExportable();
        ExternalReferences  ers = sourceChem.getExternalReferences();
        Aliases aliases = sourceChem.getAliases();
        LiteratureReferences refs = sourceChem.getLiteratureReferences();

        targetChem.setName(name);
        targetChem.setDescription(desc);
        targetChem.setExportable(exportable);

        //Copy and set aliases
        Iterator iter = aliases.getAsIterator();
        while (iter.hasNext()) {
            String curAlias =(String)iter.next();
            targetChem.getAliases().addAlias(curAlias);
        }

        //Set external references
        String databases[] = ers.getDatabases();
        for (int i=0; i<databases.length; i++) {
            String[] accessionCodes = ers.getAccessionCodes(databases[i]);
            for (int j=0; j<accessionCodes.length; j++)
                targetChem.getExternalReferences().addReference(databases[i], accessionCodes[j]);
        }

        //Copy LiteratureReferences from source to attach them to the
        //converted entity.
        Iterator refIter = refs.iterator();
        while (refIter.hasNext()) {
            LiteratureReference sourceLR = (LiteratureReference)refIter.next();
            // Each reference becomes a new object, and only the PMID and publication note are
            // copied onto it.
            LiteratureReference targetLR = privofenFactory.createLiteratureReference();

            targetLR.setPMID(sourceLR.getPMID());
            targetLR.setPublicationNote(sourceLR.getPublicationNote());

            targetChem.getLiteratureReferences().addReference(targetLR);
        }

    }

    /**
     * Deletes the source object together with its external references,
     * aliases and literature references.
     * @param sourceChem The converted chemical.
     * @throws PrivoFenDatabaseException An exception occurred while trying to delete the
     * associations of the converted chemical.
     */
    private void deleteSourceObject(Chemical sourceChem) throws PrivoFenDatabaseException {

        FullTextSearchManager ftsm = dbManager.getFullTextSearchManager();

        //DeIndex before deleting associations.
        ftsm.deIndex(sourceChem);

        // Each external reference is removed before its container is deleted.
        ExternalReferences  ers = sourceChem.getExternalReferences();

        String databases[] = ers.getDatabases();
        for (int i=0; i<databases.length; i++) {
            String[] accessionCodes = ers.getAccessionCodes(databases[i]);
            for (int j=0; j<accessionCodes.length; j++)
                ers.removeReference(databases[i], accessionCodes[j]);
        }

        entityManager.delete(ers);

        Aliases aliases = sourceChem.getAliases();

        entityManager.delete(aliases);

        // Literature references are deleted one by one, then their container.
        LiteratureReferences refs = sourceChem.getLiteratureReferences();

        Iterator refIter = refs.iterator();
        while (refIter.hasNext()) {
            LiteratureReference curLR = (LiteratureReference)refIter.next();
            entityManager.delete(curLR);
        }

        //Remove the literature references container.
        entityManager.delete(refs);

        // The chemical itself is deleted last, after every container taken from it.
        entityManager.delete(sourceChem);

    }

}
