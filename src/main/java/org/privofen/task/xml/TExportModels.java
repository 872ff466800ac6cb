/*
 * Converts concentration models from the data model into XML Model elements and attaches them to a
 * shared PrivofenSubmission root. _execute walks the data source and passes each model to addNode.
 * addNode fills the XML element in a fixed order: basic fields, previous version, compartments,
 * compartment links, reactions, molecule concentrations and excluded reactions. The idMap maps
 * spids to exported XML objects and is shared with any nested export task. It stops a model being
 * exported twice and supplies the idref targets for reactions, chemicals and previous versions.
 * Related models and reactions are exported through nested tasks that write into the same root and
 * map.
 */
package org.privofen.task.xml;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.privofen.bioimport.reaction2.Change_log;
import org.privofen.bioimport.reaction2.Compartment;
import org.privofen.bioimport.reaction2.ExcludedReactions;
import org.privofen.bioimport.reaction2.Location;
import org.privofen.bioimport.reaction2.ModelCompartments;
import org.privofen.bioimport.reaction2.ModelConcentration;
import org.privofen.bioimport.reaction2.ModelReaction;
import org.privofen.bioimport.reaction2.MoleculeConcentration;
import org.privofen.bioimport.reaction2.MoleculeExcluded;
import org.privofen.bioimport.reaction2.OnLeft;
import org.privofen.bioimport.reaction2.OnRight;
import org.privofen.bioimport.reaction2.PreviousVersion;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.bioimport.reaction2.TargetUnit;
import org.privofen.bioimport.reaction2.types.UnitType;
import org.privofen.database.DataSource;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.models.ExcludedReaction;
import org.privofen.datamodel.models.LocalConcentration;
import org.privofen.datamodel.models.Model;
import org.privofen.datamodel.models.Molecule;
import org.privofen.datamodel.models.MoleculeRef;
import org.privofen.tapestry.model.XMLModelCompartmentFacade;

/**
 * Class implementing the methods to export information about concentration models
 * into the XML submission.
 * 
 */
public class TExportModels extends TExportBase {

    /**
     * Prefix passed to TCoreTasks.getNextID when addBasic generates the temporary id of each XML
     * model.
     */
    protected static final String IDPREFIX = "MODEL";
    /**
     * Joins a compartment id to its model id in setUniqueIdsForCompartments; a compartment cytosol
     * in a model with id X becomes cytosol_X.
     */
    protected static final String SEPARATOR = "_";
        
    /**
     * Used only by addStandalone, to log database failures of nested exports.
     */
    private static Logger log = Logger.getLogger(TExportModels.class);
    
    /**
     * The root and the spid map go to the base class, and addStandalone hands the same root and
     * map to nested tasks.
     */
    public TExportModels(PrivofenSubmission root, HashMap spidsToTempIDs) {
        super(root,spidsToTempIDs);
    }
    
    public TExportModels(DataSource dataSource, PrivofenSubmission root, HashMap spidsToTempIDs) {
        super(dataSource, root, spidsToTempIDs);
    }
    
    /**
     * Marks the model with this spid as the processing unit; addStandalone uses this form to
     * export a single previous version.
     */
    public TExportModels(String spid, PrivofenSubmission root, HashMap spidsToTempIDs) {
        super(root,spidsToTempIDs);
        setProcessingUnit(spid);
    }
    
    /**
     * Every object the data source yields must be a Model, or the cast throws ClassCastException;
     * addNode skips models that are already mapped.
     */
    protected void _execute() throws PrivoFenDatabaseException {
        DataSource dataSource = getDataSource();
        Iterator it = dataSource.iterator(getDbManager());
        while (it.hasNext()) {
            Model model = (Model)it.next();
            addNode(model);
        }
    }
    
    /**
     * Add a Model instance to the XML processing unit.
     * @param spModel the DM Model that is being exported.
     */
    public void addNode(Model spModel) {
        
        // Skips models whose spid is already mapped, so a model reached both directly and as a
        // previous version is emitted once. The map entry is added only near the end, after nested
        // exports have run.
        if (!getIdMap().keySet().contains(spModel.getSpid())) {
            
            org.privofen.bioimport.reaction2.Model model = new org.privofen.bioimport.reaction2.Model();
            
            addBasic(spModel,model);
            addPreviousVersion(spModel,model);
            // Must run before setInContactWiths, setOutsides, addConcentrations and
            // addExcludedReactions, which all resolve XML compartments by name through
            // getCompartment.
            addCompartments(spModel,model);
            setInContactWiths(spModel,model);
            setOutsides(spModel,model);
            addReactions(spModel,model);
            addConcentrations(spModel,model);
            addExcludedReactions(spModel,model);
            
            // Runs after the linking steps because setInContactWiths and setOutsides look up the
            // data-model compartment by the XML id, which equals the compartment name only until
            // this suffix is appended.
            setUniqueIdsForCompartments(model);
            
            // The change log is built from the data-model model and attached once the content is
            // complete.
            Change_log cl = TCoreTasks.newXMLChangeLog(spModel);
            model.setChange_log(cl);
            
            // Registering the spid here lets later models and reactions reference this model by
            // idref, and it keeps addNode from exporting it a second time.
            getIdMap().put(spModel.getSpid(),model);
            root.addModel(model);
        }
    }
    
    // appends the model id to each compartment id so compartment ids are unique across models
    private void setUniqueIdsForCompartments(org.privofen.bioimport.reaction2.Model model) {
        Iterator iter = XMLModelCompartmentFacade.getCompartments(model).iterator();
        while (iter.hasNext()) {
            Compartment compartment = (Compartment)iter.next();
            // The name is left unchanged, so getCompartment, which matches on name, still finds
            // the compartment after its id is suffixed.
            compartment.setId(compartment.getId() + SEPARATOR + model.getId());
        }
    }

    /**
     * Links each XML compartment to the XML compartment of its data-model outside. The XML id must
     * still equal the compartment name, so this runs before setUniqueIdsForCompartments.
     */
    private void setOutsides(Model spModel, org.privofen.bioimport.reaction2.Model model) {
        Collection XMLCompartments = XMLModelCompartmentFacade.getCompartments(model);
        Iterator iterator = XMLCompartments.iterator();
        while (iterator.hasNext()) {
            Compartment xmlCompartment = (Compartment)iterator.next();
            
            // getCompartmentByName is given the XML id, which addCompartments set to the
            // compartment name.
            org.privofen.datamodel.models.Compartment spCompartment = spModel.getCompartmentByName(xmlCompartment.getId());
            org.privofen.datamodel.models.Compartment spOutside = spCompartment.getOutSide();
            
            // A compartment with no outside gets none; getCompartment returns null if no XML
            // compartment carries the outside's name.
            if (spOutside != null) {
                Compartment xmlOutside = getCompartment(model,spOutside.getName());
                xmlCompartment.setOutside(xmlOutside);
            }
        }
    }
    
    /**
     * Copies each data-model in-contact-with relation onto the XML compartments through
     * XMLModelCompartmentFacade.setContactBetween, resolving the partner by name.
     */
    private void setInContactWiths(Model spModel, org.privofen.bioimport.reaction2.Model model) {
        Collection XMLCompartments = XMLModelCompartmentFacade.getCompartments(model);
        Iterator iterator = XMLCompartments.iterator();
        while (iterator.hasNext()) {
            Compartment xmlCompartment = (Compartment)iterator.next();
            
            org.privofen.datamodel.models.Compartment spCompartment = spModel.getCompartmentByName(xmlCompartment.getId());
            Iterator icwsIterator = spCompartment.getIncontactWithIterator();
            while (icwsIterator.hasNext()) {
                org.privofen.datamodel.models.Compartment icwCompartment = (org.privofen.datamodel.models.Compartment)icwsIterator.next();
                // A compartment that lists itself as in contact is skipped, compared by name.
                if (!icwCompartment.getName().equals(spCompartment.getName())) {
                    XMLModelCompartmentFacade.setContactBetween(xmlCompartment, getCompartment(model,icwCompartment.getName()));
                }
            }
            
        }
    }
    
    /**
     * Always attaches a PreviousVersion element, which stays empty when the model has no previous
     * version.
     */
    private void addPreviousVersion(Model spModel, org.privofen.bioimport.reaction2.Model model) {
        PreviousVersion previousVersion = new PreviousVersion();
        
        if (spModel.getPreviousVersion() != null) {
            // Without standalone output the previous version is referenced by its database spid.
            // With standalone output it is referenced by its XML object, which is exported first
            // if needed.
            if (!standaloneOutput) {
                // reference with DBID (no extended graphs)
                previousVersion.setSpid(spModel.getPreviousVersion().getSpid());
            } else {
                // traverse if necessary and then reference with temp ID (for extended graphs)
                if (!getIdMap().containsKey(spModel.getPreviousVersion().getSpid())) {
                    // Exports the previous model through a nested task into the same root and id
                    // map, so the lookup below can find it. If that export fails, the error is
                    // only logged and the idref becomes null.
                    addStandalone(spModel.getPreviousVersion());
                }
                
                previousVersion.setIdref(getIdMap().get(spModel.getPreviousVersion().getSpid()));
            }
        }
        
        model.setPreviousVersion(previousVersion);
    }
    
    /**
     * Runs a nested TExportModels for one model and shares this task's root, id map, database
     * manager, output mode and debug sink with it. Database errors are logged and swallowed, so
     * callers must cope with the model still being unmapped afterwards.
     */
    protected void addStandalone(Model model) {
        try {
            TExportModels ter = new TExportModels(model.getSpid(),root,idMap);
            ter.setEmbeddedTask(dbManager);
            ter.setStandaloneOutput(standaloneOutput);
            ter.execute(xdebug);
        } catch (PrivoFenDatabaseException e) {
            log.error("error in addStandalone(Reaction)", e);
        }
    }
    
    /**
     * Emits excluded reactions only when the model has some; with none, no ExcludedReactions
     * element is set. Each entry carries the reaction spid, its idref, and the left and right
     * molecules, each with its spid, idref and XML compartment.
     */
    private void addExcludedReactions(Model spModel, org.privofen.bioimport.reaction2.Model model) {
        if (spModel.getExcludedReactions().size() != 0) {
            Iterator iter = spModel.getExcludedReactions().iterator();
            ExcludedReactions exportExcludedReactions = new ExcludedReactions();
            while (iter.hasNext()) {
                ExcludedReaction excludedReaction = (ExcludedReaction) iter.next();
                org.privofen.bioimport.reaction2.ExcludedReaction exportExcludedReaction = new org.privofen.bioimport.reaction2.ExcludedReaction();
                
                // set ExcludedReaction
                exportExcludedReaction.setReactionSpid(excludedReaction.getSpid());
                // idMap.get yields null for a reaction that is not mapped, so the idref can be
                // absent.
                exportExcludedReaction.setReactionIdRef(idMap.get(excludedReaction.getSpid()));
                // set onleft
                OnLeft onleft = new OnLeft();
                
                OnRight onright = new OnRight();
                
                Iterator iterReactant = excludedReaction.getLeft().iterator();
                while (iterReactant.hasNext()) {
                    MoleculeRef moleculeRef = (MoleculeRef) iterReactant.next();
                    MoleculeExcluded exportMoleculeExcluded = new MoleculeExcluded();
                    exportMoleculeExcluded.setMoleculeIdRef(idMap.get(moleculeRef.getSpid()));
                    // The compartment is resolved by name in the XML model, so addCompartments
                    // must already have run.
                    exportMoleculeExcluded.setMoleculelocalisation(getCompartment(model,moleculeRef.getCompartment().getName()));
                    exportMoleculeExcluded.setMoleculeSpid(moleculeRef.getSpid());
                    onleft.addMoleculeExcluded(exportMoleculeExcluded);
                }
                exportExcludedReaction.setOnLeft(onleft);
                
                // set on right
                iterReactant = excludedReaction.getRight().iterator();
                while (iterReactant.hasNext()) {
                    MoleculeRef moleculeRef = (MoleculeRef) iterReactant.next();
                    MoleculeExcluded exportMoleculeExcluded = new MoleculeExcluded();
                    exportMoleculeExcluded.setMoleculeIdRef(idMap.get(moleculeRef.getSpid()));
                    exportMoleculeExcluded.setMoleculelocalisation(getCompartment(model,moleculeRef.getCompartment().getName()));
                    exportMoleculeExcluded.setMoleculeSpid(moleculeRef.getSpid());
                    onright.addMoleculeExcluded(exportMoleculeExcluded);
                }
                exportExcludedReaction.setOnRight(onright);
                
                // add up
                exportExcludedReactions.addExcludedReaction(exportExcludedReaction);
            } // end while
            model.setExcludedReactions(exportExcludedReactions);
        } // end if
    }
    
    /**
     * Builds one ModelCompartments container holding one XML compartment per data-model
     * compartment. Id and name both start as the compartment name; the id is suffixed later.
     */
    private void addCompartments(Model spModel, org.privofen.bioimport.reaction2.Model model) {
        Iterator iter= spModel.getCompartmentsIterator();
        ModelCompartments exportModelCompartments = new ModelCompartments();
        Compartment exportCompartment = null;
        while (iter.hasNext()) {
            org.privofen.datamodel. models.Compartment compartment = (org.privofen.datamodel.models.Compartment) iter.next();
            exportCompartment = new Compartment();
            exportCompartment.setId(compartment.getName());
            exportCompartment.setName(compartment.getName());
            exportCompartment.setDescription(compartment.getDescription());
            // The volume unit is converted to UnitType by its unit name, and the volume value is
            // copied alongside it.
            exportCompartment.setUnit(UnitType.valueOf(compartment.getVolume().getUnitName()));
            exportCompartment.setValue(compartment.getVolume().getValue());
            exportModelCompartments.addCompartment(exportCompartment);
        }
        model.addModelCompartments(exportModelCompartments);
    }
    
    /**
     * Searches all ModelCompartments containers and returns the first compartment whose name
     * equals name, or null when none matches. Because it matches on name rather than id, it keeps
     * working after setUniqueIdsForCompartments.
     */
    private Compartment getCompartment(org.privofen.bioimport.reaction2.Model model, String name) {
        ModelCompartments mc = null;
        Compartment c = null;
        Compartment good_c = null;
        Enumeration e = model.enumerateModelCompartments();
        boolean found = false;
        while (e.hasMoreElements() && !found) {
            mc = (ModelCompartments) e.nextElement();
            Enumeration e2 = mc.enumerateCompartment();
            while (e2.hasMoreElements() && !found) {
                c = (Compartment) e2.nextElement();
                if (c.getName().equals(name)) {
                    good_c = c;
                    found = true;
                }
            }
        }
        return good_c;
    }
    
    /**
     * Lists the model's plain and enzymatic reactions as ModelReaction references, and skips
     * either collection when it is null. Each reaction first goes to the inherited addStandalone.
     * The spid is always set, but the idref is set only if the id map then holds the reaction's
     * spid. Only enzymatic reactions carry a description.
     */
    private void addReactions(Model spModel, org.privofen.bioimport.reaction2.Model model) {
        Collection reactions = spModel.getReactions();
        Collection eReactions = spModel.getEReactions();
        ModelReaction mr = null;
        
        if (reactions != null) {
            Iterator iter = reactions.iterator();
            Reaction spReaction = null;
            
            while (iter.hasNext()) {
                spReaction = (Reaction)iter.next();
                addStandalone(spReaction);
                
                mr = new ModelReaction();
                
                if (getIdMap().get(spReaction.getSpid()) != null) {
                    mr.setIdref(getIdMap().get(spReaction.getSpid()));
                }
                mr.setSpid(spReaction.getSpid());
                
                model.addModelReaction(mr);
            }
        }
        
        if (eReactions != null) {
            Iterator iter = eReactions.iterator();
            EnzymaticReaction spEReaction = null;
            
            while (iter.hasNext()) {
                spEReaction = (EnzymaticReaction)iter.next();
                addStandalone(spEReaction);
                
                mr = new ModelReaction();
                
                if (getIdMap().get(spEReaction.getSpid()) != null) {
                    mr.setIdref(getIdMap().get(spEReaction.getSpid()));
                }
                mr.setSpid(spEReaction.getSpid());
                mr.setDescription(spEReaction.getDescription());
                
                model.addModelReaction(mr);
            }
        }
    }
    
    /**
     * Adds one ModelConcentration per molecule in the model's molecule set.
     */
    private void addConcentrations(Model spModel, org.privofen.bioimport.reaction2.Model model) {
        xdebug.logMsg(this,"Adding Concentration for Model [spid=" + spModel.getSpid() + "] [tempID=" + model.getId() + "]");
        
        // Molecule Concentration
        Iterator spMolIter = spModel.getMoleculeSet().iterator();
        while (spMolIter.hasNext()) {
            Molecule spMol = (Molecule)spMolIter.next();
            ModelConcentration mc = null;
            mc = DataModelMoleculeToXMLModelConcentration(spMol,model);
            model.addModelConcentration(mc);
        }
    }
    
    /**
     * Takes the buffered and model-will-provide flags from the model molecule, then adds one XML
     * molecule per local concentration, each tied to a single compartment.
     */
    private ModelConcentration DataModelMoleculeToXMLModelConcentration(Molecule spMol, org.privofen.bioimport.reaction2.Model model) {
        ModelConcentration mc = new ModelConcentration();
        
        mc.setIsBuffered(spMol.isBuffered());
        mc.setIsModelWillProvide(spMol.isModelWillProvide());
        
        Iterator iterLocation = spMol.getLocalConcentrationIterator();
        while (iterLocation.hasNext()) {
            
            LocalConcentration localConcentration = (LocalConcentration) iterLocation.next();
            
            org.privofen.bioimport.reaction2.Molecule mol = getMolecule(localConcentration,spMol,model);
            
            mc.addMolecule(mol);
        }
        
        // When the model will provide the molecule itself, no initial MoleculeConcentration is
        // written.
        if (!spMol.isModelWillProvide())
            mc.setMoleculeConcentration(getMoleculeConcentration(spMol));
        return mc;
    }
    
    private MoleculeConcentration getMoleculeConcentration(Molecule spMol) {
        MoleculeConcentration molConc= new MoleculeConcentration();
        String unitName = spMol.getInitialConcentration().getUnitName();
        double value = spMol.getInitialConcentration().getValue();
        // Unit and value come from the molecule's initial concentration, with the unit converted
        // to UnitType by name.
        molConc.setUnit(UnitType.valueOf(unitName));
        molConc.setValue(value);
        return molConc;
    }
    
    /**
     * The buffered and model-will-provide flags here come from the local concentration rather than
     * from the model molecule.
     */
    private org.privofen.bioimport.reaction2.Molecule getMolecule(LocalConcentration localConcentration, Molecule spMol, org.privofen.bioimport.reaction2.Model model) {
        org.privofen.bioimport.reaction2.Molecule mol = dataModelMoleculeToXMLModelMolecule(spMol);
        mol.setIsBuffered(localConcentration.getBuffered());
        mol.setIsModelWillProvide(localConcentration.getModelWillProvide());
        // A one-slot location array is installed, then slot 0 receives the location of this local
        // concentration.
        mol.setLocation(new Location[1]);
        mol.setLocation(0,localConcentrationToLocation(localConcentration,model));
        return mol;
    }
    
    /**
     * Without standalone output the chemical spid is set here unconditionally, including spids
     * starting with bid that getMoleculeFromChemical leaves out. The name is then overwritten with
     * the molecule's auto name.
     */
    private org.privofen.bioimport.reaction2.Molecule dataModelMoleculeToXMLModelMolecule(Molecule spMol) {
        org.privofen.bioimport.reaction2.Molecule mol;
        Chemical spChem = spMol.getChemical();
        
        mol = getMoleculeFromChemical(spChem);
        
        if (!standaloneOutput) {
            mol.setSpid(spMol.getChemical().getSpid());
        }
        
        mol.setName(spMol.getAutoName());
        return mol;
    }
    
    private Location localConcentrationToLocation(LocalConcentration localConcentration, org.privofen.bioimport.reaction2.Model model) {
        Location location = new Location();
        location.setFraction(localConcentration.getFraction());
        // The location points to the XML compartment found by the local concentration's
        // compartment name and carries its fraction.
        location.setIdref(getCompartment(model,localConcentration.getCompartment().getName()));
        return location;
    }
    
    /**
     * A chemical already in the id map is referenced by idref only; otherwise its name,
     * description, accession, organism and, in most cases, its spid are written inline.
     */
    private org.privofen.bioimport.reaction2.Molecule getMoleculeFromChemical(Chemical spChem) {
        org.privofen.bioimport.reaction2.Molecule mol = new org.privofen.bioimport.reaction2.Molecule();
        String chemSpid = spChem.getSpid();
        if(getIdMap().containsKey(chemSpid)) {
            mol.setIdref(getIdMap().get(chemSpid));
        } else {
            // add PrivoFen spid if appropriate
            mol.setName(spChem.getName());
            mol.setDescription(spChem.getDescription());
            // Spids beginning with bid are not written here.
            if (!chemSpid.startsWith("bid")) {
                mol.setSpid(chemSpid);
            }
            mol.setAc(getACDB(spChem));
            
            // The organism species is written only when the chemical has an organism.
            if (spChem.getOrganism() != null) {
                mol.setOrganism(spChem.getOrganism().getSpecies());
            }
            
        }
        return mol;
    }
    
    /**
     * Takes the next temporary id for the MODEL prefix from the id map, then copies the spid and
     * descriptive fields.
     */
    private void addBasic(Model spModel, org.privofen.bioimport.reaction2.Model model) {
        model.setId(TCoreTasks.getNextID(IDPREFIX,idMap));
        model.setSpid(spModel.getSpid());
        model.setComments(spModel.getComments());
        model.setDescription(spModel.getDescription());
        model.setName(spModel.getName());
        TargetUnit tu = new TargetUnit();
        // The concentration unit is converted to UnitType through its string form and wrapped in a
        // TargetUnit.
        UnitType ut = UnitType.valueOf(spModel.getConcentrationUnit().toString());
        tu.setUnit(ut);
        model.setTargetUnit(tu);
    }
    
    
}
