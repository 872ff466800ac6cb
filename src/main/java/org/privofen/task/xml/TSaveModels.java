/*
 * Turns parsed XML reaction models into stored datamodel models. The constructor copies the XML
 * models into a list, and _execute saves each one whose temporary id is not yet in the shared
 * tempIDtoSPIDMap. saveModel builds a model in a fixed order: basic fields, previous version,
 * compartments in two passes, molecule concentrations with per-compartment local shares,
 * reactions, excluded reactions and change log. It then adds the model to the entity manager and
 * records its spid in tempIDtoSPIDMap and savedSpModels. Resolving a previous version can save
 * another model of the same submission first, and the map check in _execute then keeps that model
 * from being saved twice.
 */
package org.privofen.task.xml;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.jdo.JDOException;

import org.apache.log4j.Logger;
import org.privofen.bioimport.reaction2.Change_log;
import org.privofen.bioimport.reaction2.Compartment;
import org.privofen.bioimport.reaction2.ExcludedReaction;
import org.privofen.bioimport.reaction2.ExcludedReactions;
import org.privofen.bioimport.reaction2.InContactWith;
import org.privofen.bioimport.reaction2.Location;
import org.privofen.bioimport.reaction2.Model;
import org.privofen.bioimport.reaction2.ModelCompartments;
import org.privofen.bioimport.reaction2.ModelConcentration;
import org.privofen.bioimport.reaction2.ModelReaction;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.MoleculeConcentration;
import org.privofen.bioimport.reaction2.MoleculeExcluded;
import org.privofen.bioimport.reaction2.OnLeft;
import org.privofen.bioimport.reaction2.OnRight;
import org.privofen.bioimport.reaction2.PreviousVersion;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.models.LocalConcentration;
import org.privofen.model.XDebug;
import org.privofen.task.DBTask;
import org.privofen.task.TGetPrivoFenEntity;
import org.privofen.util.PrivoFenTimer;

/**
 * <p>Title: Privofen Project</p>
 *
 * <p>Description:Task for saving model(s) in Database. </p>
 *
 */
public class TSaveModels extends DBTask {

    /**
     * Messages are logged under the XMLImport class's logger category, not this task's.
     */
    private static Logger log = Logger.getLogger(org.privofen.bioimport.XMLImport.class);

    /**
     * Held by reference, not copied, so the spids this task adds for saved models are visible to
     * the caller. It is read to resolve molecule, reaction and excluded-reaction idrefs.
     */
    private HashMap tempIDtoSPIDMap;
    /**
     * Keyed by spid and filled only by saveModel in this task, so getPreviousVersionModel can
     * fetch a model it has just saved.
     */
    private HashMap savedSpModels = new HashMap();
    /**
     * Kept in enumeration order; _execute saves in this order and getXmlModelInSubmission searches
     * it.
     */
    private Vector models = new Vector();
    private String submittedBy;
    
    /**
     * Public tallies read after execution; a model saved recursively as a previous version counts
     * here too.
     */
    public int totalModelsCreated;
    public int totalChangeLogsCreated;
    public int totalParameterCreated;
    /**
     * Counts and times only the reaction lookups in saveModel; molecule lookups are not included.
     */
    public int totalNumberOfSPIDLookups;
    public PrivoFenTimer stSPIDLookup = new PrivoFenTimer(false);
    
    /**
     * Constructor
     * @param submittedBy The user name used when a model has no change log
     * @param models The XML models to save
     * @param tempIDtoSPIDMap Map from temporary XML ids to SPIDs
     */
    public TSaveModels(String submittedBy, Enumeration models,final HashMap tempIDtoSPIDMap) {
        this.submittedBy = submittedBy;
    	// Drains the enumeration, so the caller cannot reuse it afterwards; each element must be
    	// an XML Model or the cast fails.
    	while (models.hasMoreElements()) {
    		Model model = (Model)models.nextElement();
    		this.models.add(model);
    	}
        this.tempIDtoSPIDMap = tempIDtoSPIDMap;
    }

    
    /**
     * Execute the task.
     * @throws PrivoFenDatabaseException PrivoFenDatabaseException
     */
    protected void _execute() throws PrivoFenDatabaseException {
    	// Saves every listed model not yet mapped, catching only JDOException; a
    	// PrivoFenDatabaseException from saveModel passes straight through.
    	log.debug("Start: Save Models(s) to Database");
        try {
            xdebug.logMsg(this, "Start: Save Models(s) to Database");
            log.debug("Start: Save Models(s)to Database");

            Iterator modelsIt = models.iterator();
            while (modelsIt.hasNext()) {
            	Model model = (Model)modelsIt.next();
            	// A model is skipped if the caller mapped its id beforehand or if it was already
            	// saved in this loop. Example: with A listed before B and A's previous version
            	// referencing B, saving A saves B first and maps B's id, so the loop then skips B.
            	if (tempIDtoSPIDMap.get(model.getId()) == null) {
                    progressListener.setCurrentMessage("Saving New Model");
                    // Progress advances only for models actually saved here, not for skipped ones.
                    progressListener.incrementCurrentValue();

                    log.debug("Start: Save Models(s) to Database");
            		org.privofen.datamodel.models.Model sp_model = this.saveModel(model);
                    xdebug.logMsg(this, "New Model SPID:  " +sp_model.getSpid());
                    log.debug("New Model SPID:  " +sp_model.getSpid());
            	}
            }

            xdebug.logMsg(this, "End: Save Models(s) to Database");
        } catch (JDOException e) {
            e.printStackTrace();
            // The JDO failure is wrapped so callers handle one database exception type.
            throw new PrivoFenDatabaseException(e);
        }
    }
    
    /**
     * saves the model in the model data structure
     * @param model XML Model
     * @return PrivoFenModel 
     * @throws PrivoFenDatabaseException 
     */
    protected org.privofen.datamodel.models.Model saveModel(Model model) throws PrivoFenDatabaseException {
        
        // create new model object, using the given spid if there is one
        org.privofen.datamodel.models.Model sp_model;
        // A non-empty spid from the XML is reused, so the stored model keeps that identity; a null
        // or empty spid lets the factory assign one.
        String modelSpid = model.getSpid();
        if (modelSpid != null && modelSpid.length() > 0) {   
            sp_model = privofenFactory.createModel(modelSpid);
        } else {
            sp_model = privofenFactory.createModel();
        }

        totalModelsCreated++;

        // model fields
        xdebug.logMsg(this,"Saving basic model information");
        sp_model.setName(model.getName());
        sp_model.setDescription(model.getDescription());
        sp_model.setComments(model.getComments());
        
        PreviousVersion previousVersion = model.getPreviousVersion();
        // Done early because resolving the previous version may recursively save another whole
        // model before this one gets any compartments.
        sp_model.setPreviousVersion(getPreviousVersionModel(previousVersion));
        
        //sets the concentration unit
        if (model.getTargetUnit() != null) {
            // The unit is found by the string form of the XML target unit; without a target unit
            // the concentration unit stays unset.
            sp_model.setConcentrationUnit(unitManager.getUnit(model.getTargetUnit().getUnit().toString()));
        }

        // Compartments        
        xdebug.logMsg(this, "Adding compartments to model");
        // First pass only creates compartments. Outside and contact links are set in the second
        // pass, because a compartment may refer to one listed after it, which must already exist
        // for the name lookup to find it.
        Enumeration compartmentslist = model.enumerateModelCompartments();
        while (compartmentslist.hasMoreElements()) {
        	ModelCompartments XML_modelcompartments = (ModelCompartments)compartmentslist.nextElement();
        	Enumeration XML_liste_compartment = XML_modelcompartments.enumerateCompartment();
        	while (XML_liste_compartment.hasMoreElements()) {
        		Compartment XML_compartment = (Compartment)XML_liste_compartment.nextElement();
        		// Every XML compartment must carry a unit, since its string form is passed on; the
        		// XML id is passed along with the name.
        		sp_model.addCompartment(dbManager,XML_compartment.getName(),XML_compartment.getDescription(),XML_compartment.getValue(),XML_compartment.getUnit().toString(),XML_compartment.getId());
        	}
        }

        compartmentslist = model.enumerateModelCompartments();
        while (compartmentslist.hasMoreElements()) {
        	ModelCompartments XML_modelcompartments = (ModelCompartments)compartmentslist.nextElement();
        	Enumeration XML_liste_compartment = XML_modelcompartments.enumerateCompartment();
        	while (XML_liste_compartment.hasMoreElements()) {
        		Compartment XML_compartment = (Compartment)XML_liste_compartment.nextElement();
        		// Links are resolved by name against compartments created in the first pass.
        		org.privofen.datamodel.models.Compartment SP_compartment = sp_model.getCompartmentByName(XML_compartment.getName());
        		
                // set the outSide compartment 
        		Compartment XML_compartment_outSide = (Compartment)XML_compartment.getOutside();
        		if (XML_compartment_outSide != null) {
        			org.privofen.datamodel.models.Compartment SP_compartment_outSide = sp_model.getCompartmentByName(XML_compartment_outSide.getName());
        			SP_compartment.setOutSide(SP_compartment_outSide);
        		}

                // set InContactWith reference
                for (int i=0; i<XML_compartment.getInContactWithCount(); i++) {
                	InContactWith icw = XML_compartment.getInContactWith(i);
            		Compartment c = (Compartment)icw.getContactcompartment();
        			org.privofen.datamodel.models.Compartment SP_compartment_inContactWith = sp_model.getCompartmentByName(c.getName());
        			SP_compartment.addInContactWith(SP_compartment_inContactWith);
        		}
        	}
        }
        
        xdebug.logMsg(this, "Adding concentrations to model");
        Enumeration modelConcentrations = model.enumerateModelConcentration();
        while (modelConcentrations.hasMoreElements()) {
            ModelConcentration modelConcentration = (ModelConcentration)modelConcentrations.nextElement();
            Enumeration molecules = modelConcentration.enumerateMolecule();
            while (molecules.hasMoreElements()) {
                Molecule XML_molecule = (Molecule)molecules.nextElement();
                // TCoreTasks.getSPID is given the molecule's explicit spid, the id taken from its
                // idref, and the shared map.
                String spid = TCoreTasks.getSPID(XML_molecule.getSpid(), TCoreTasks.getID(XML_molecule.getIdref()), tempIDtoSPIDMap);
                Chemical chemical = (Chemical)entityManager.lookupBySpid(spid);

                //gets the chemical with the same spid if it's already added
                org.privofen.datamodel.models.Molecule sp_molecule = sp_model.getMoleculeBySpid(chemical.getSpid());
                if (sp_molecule == null) {
                    sp_molecule = new org.privofen.datamodel.models.Molecule(dbManager,chemical); 
                    
                    sp_model.addMoleculeToSet(sp_molecule);
                }
                sp_molecule.setModelWillProvide(modelConcentration.getIsModelWillProvide());
                sp_molecule.setBuffered(modelConcentration.getIsBuffered());
                sp_molecule.setName(XML_molecule.getName());
                
                // set initial concentration (total)
                MoleculeConcentration moleculeConcentration = modelConcentration.getMoleculeConcentration();
                // This total is always passed to setLocalConcentrations, but it is set as the
                // initial concentration only when the XML gives one.
                Parameter concentrationTotal;
                if (moleculeConcentration != null) {
                    concentrationTotal = privofenFactory.createParameter(moleculeConcentration.getValue(), unitManager.getUnit(moleculeConcentration.getUnit().toString()));
                    sp_molecule.setInitialConcentration(concentrationTotal);
                } else {
                    // assumes initial concentration = 0 if none exists
                    concentrationTotal = privofenFactory.createParameter(0.0, model.getTargetUnit() != null ? unitManager.getUnit(model.getTargetUnit().getUnit().toString()) : null);
                }
                        
                setLocalConcentrations(sp_molecule,XML_molecule,concentrationTotal,sp_model);
           }
        }
        
        xdebug.logMsg(this,"Adding reactions to model");
        Enumeration reactions = model.enumerateModelReaction();
        while (reactions.hasMoreElements()) {
            ModelReaction reaction = (ModelReaction)reactions.nextElement();
            String spid = TCoreTasks.getSPID(reaction.getSpid(), TCoreTasks.getID(reaction.getIdref()), tempIDtoSPIDMap);
// The timer runs only around the entity lookup, so stSPIDLookup measures lookup time alone.
stSPIDLookup.begin();
            PrivoFenEntity spe = (PrivoFenEntity)entityManager.lookupBySpid(spid);
stSPIDLookup.pause();
totalNumberOfSPIDLookups++;
            
            // The two checks are independent: an entity matching both types goes to both
            // addReaction and addEReaction, and one matching neither is skipped without notice.
            if (spe instanceof Reaction){
                sp_model.addReaction(privofenFactory, (Reaction)spe);
            }
            if (spe instanceof EnzymaticReaction) {
                sp_model.addEReaction(privofenFactory, (EnzymaticReaction)spe);
            } 
        }
        
        xdebug.logMsg(this,"Adding ExcludedReactions to model");
        //adding excluded Reactions to model
		if (model.getExcludedReactions() != null) {
			ExcludedReactions excludedReactions = model.getExcludedReactions();
			Enumeration enumExcludedReactions = excludedReactions.enumerateExcludedReaction();
			while (enumExcludedReactions.hasMoreElements()){
				ExcludedReaction XML_excludedReaction = (ExcludedReaction)enumExcludedReactions.nextElement();

				// Each side maps molecule spid to model compartment; a spid listed twice on one
				// side keeps only its last compartment.
				OnLeft left = XML_excludedReaction.getOnLeft();
                HashMap leftCompartments = new HashMap();
                mapExcludedMolecules(sp_model,leftCompartments,left.enumerateMoleculeExcluded());

                OnRight right = XML_excludedReaction.getOnRight();
                HashMap rightCompartments = new HashMap();
                mapExcludedMolecules(sp_model,rightCompartments,right.enumerateMoleculeExcluded());
                
                // An explicit reaction spid takes precedence. Otherwise the idref is resolved
                // through the map, passing null if that id is unmapped, and an entry with neither
                // is ignored.
                if (XML_excludedReaction.getReactionSpid()!= null) {
               		sp_model.createExcludedReaction(privofenFactory,XML_excludedReaction.getReactionSpid(),leftCompartments,rightCompartments);
                } else if (XML_excludedReaction.getReactionSpid() == null && XML_excludedReaction.getReactionIdRef() != null) {
                	String idRef = TCoreTasks.getID(XML_excludedReaction.getReactionIdRef());
                    String spid = (String)tempIDtoSPIDMap.get(idRef);
                    sp_model.createExcludedReaction(privofenFactory,spid,leftCompartments,rightCompartments);
				}
			}
		}

        // exportable
        sp_model.setExportable(true);
        
        // change log
        Change_log cl = model.getChange_log();
        // A change log in the XML supplies the user name; without one the submitter given to the
        // constructor is used.
        String username = null;
        if (cl != null) {
            username = cl.getUser_name();
        } else {
            username = this.submittedBy;
        }
        TCoreTasks.createChangeLog(sp_model,username);
        totalChangeLogsCreated++;

        // save the results
        entityManager.add(sp_model);
        
        // map the model's temporary id to its spid for lookup
        if (model.getId() != null) {
        	// Mapping the temporary id lets _execute skip this model and lets later idrefs to it
        	// resolve. A model without an id gets no entry.
        	tempIDtoSPIDMap.put(model.getId(),sp_model.getSpid());
        }
        
        // Keyed by the saved spid; when the XML gave a spid it was reused at creation, so a lookup
        // by that XML spid finds this model.
        this.savedSpModels.put(sp_model.getSpid(), sp_model);
        
        return sp_model;
    }

    //adds the local concentrations of the molecule per compartment
    private void setLocalConcentrations (org.privofen.datamodel.models.Molecule sp_molecule, Molecule xml_molecule,
            Parameter concentrationTotal, org.privofen.datamodel.models.Model sp_model) {
        
        Enumeration locations = xml_molecule.enumerateLocation();
        while (locations.hasMoreElements()) {
            Location XML_Location = (Location)locations.nextElement();
            Compartment XML_c =(Compartment)XML_Location.getIdref();
            org.privofen.datamodel.models.Compartment compartment = sp_model.getCompartmentByName(XML_c.getName());
            // The unit is looked up again by its string form, and a null unit stays null.
            Parameter concentration = privofenFactory.createParameter(concentrationTotal.getValue()*XML_Location.getFraction()/100.0, 
                    concentrationTotal.getUnit() != null ? unitManager.getUnit(concentrationTotal.getUnit().toString()) : null);
            // The provide and buffered flags come from the XML molecule here, not from the
            // concentration entry used for the model molecule.
            LocalConcentration localConcentration = new LocalConcentration(compartment,XML_Location.getFraction(),concentration, 
                    xml_molecule.getIsModelWillProvide(),xml_molecule.getIsBuffered());
            sp_molecule.addLocalConcentration(localConcentration);
        }
    }
    
    /**
     * Returns null when there is no previous version. A spid-only reference is first loaded from
     * the database; an idref points to another model in this submission, which is saved first if
     * it is not yet mapped.
     */
    private org.privofen.datamodel.models.Model getPreviousVersionModel(PreviousVersion previousVersion) throws PrivoFenDatabaseException {
        
        org.privofen.datamodel.models.Model previous = null;
        String pvSpid = null;
        if (previousVersion != null) {
        	// When both spid and idref are present, this branch is not taken and the idref branch
        	// wins.
        	if (previousVersion.getSpid() != null && previousVersion.getIdref() == null) {
        		pvSpid = previousVersion.getSpid();
        		TGetPrivoFenEntity tget = new TGetPrivoFenEntity(pvSpid);
                // The lookup task is given this task's dbManager instead of opening its own.
                tget.setEmbeddedTask(dbManager);
	            try {
	            	tget.execute(new XDebug());
                    previous = (org.privofen.datamodel.models.Model)tget.getPrivoFenEntity();
	            } 
	            catch (PrivoFenDatabaseException e) {
                    // the previous version may be part of this submission
                    Model xmlPreviousVersion = this.getXmlModelInSubmission(pvSpid);
                    if (xmlPreviousVersion == null)
                    	throw e;
                    // The XML model's own spid is reused when it is created, so savedSpModels
                    // holds it under pvSpid afterwards.
                    saveModel(xmlPreviousVersion);
                    previous = (org.privofen.datamodel.models.Model)this.savedSpModels.get(pvSpid);
	            }
        	} else if (previousVersion.getIdref() != null) {
        		Model refModel = (Model)previousVersion.getIdref();
        		pvSpid = (String)tempIDtoSPIDMap.get(refModel.getId());
        		// An unmapped idref means the referenced model has not been saved yet, so it is
        		// saved now and its new spid read back from the map.
        		if (pvSpid == null) {
        			saveModel(refModel);
                    pvSpid = (String)tempIDtoSPIDMap.get(refModel.getId());
        		}
            	// Only models saved by this task are in savedSpModels, so a spid that the caller
            	// mapped beforehand yields no model here.
            	previous = (org.privofen.datamodel.models.Model)this.savedSpModels.get(pvSpid);
        	}
        }
        
        return previous;
    }

    /**
     * Linear search returning the first listed model whose non-null spid equals pvSpid, or null.
     */
    private Model getXmlModelInSubmission(String pvSpid) {
        Iterator modelsIt = models.iterator();
        while (modelsIt.hasNext()) {
            Model model = (Model)modelsIt.next();
            if ((model.getSpid() != null) && (model.getSpid().equals(pvSpid)))
                return model;
        }
        
        return null;
   	}


	//for the excluded reactions. creates two maps with spids and compartments 
    private void mapExcludedMolecules(org.privofen.datamodel.models.Model sp_model, HashMap spidToCompartment, Enumeration excludedMolecules) {
        
        while(excludedMolecules.hasMoreElements()){
            MoleculeExcluded moleculeExcluded = (MoleculeExcluded)excludedMolecules.nextElement();
            if (moleculeExcluded.getMoleculeSpid() != null) {
                Compartment XML_compartment = (Compartment)moleculeExcluded.getMoleculelocalisation();
                org.privofen.datamodel.models.Compartment SP_compartment = sp_model.getCompartmentByName(XML_compartment.getName());
                spidToCompartment.put(moleculeExcluded.getMoleculeSpid(),SP_compartment);
            } else if (moleculeExcluded.getMoleculeSpid() == null && moleculeExcluded.getMoleculeIdRef() != null) {
                String idRef = TCoreTasks.getID(moleculeExcluded.getMoleculeIdRef());
                String spid = (String)tempIDtoSPIDMap.get(idRef);
                Compartment XML_compartment = (Compartment)moleculeExcluded.getMoleculelocalisation();
                org.privofen.datamodel.models.Compartment SP_compartment = sp_model.getCompartmentByName(XML_compartment.getName());
                spidToCompartment.put(spid,SP_compartment);
            }
        }
    }

}
