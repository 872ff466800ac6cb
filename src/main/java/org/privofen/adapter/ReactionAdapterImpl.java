/*
 * Holds an editable reaction (left and right molecules, rate constants, literature references,
 * residue-range interaction sites, description and change-log data) in maps and fields until it is
 * written to the database. State is filled either by resolveReaction from a stored entity or
 * through the add and remove methods. saveReaction then builds a new reaction in one transaction,
 * turning temp spids for complexes and modified chemicals into new entities. updateReaction
 * rewrites the description, rate constants, references and residue ranges of the stored reaction.
 * Most problems are recorded in the shared ValidationErrors instead of being thrown, and close
 * releases the managers.
 */
package org.privofen.adapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.UnitManager;
import org.privofen.datamodel.BioPolymer;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.ChemicalImpl;
import org.privofen.datamodel.Complex;
import org.privofen.datamodel.InteractionSites;
import org.privofen.datamodel.InteractionSitesImpl;
import org.privofen.datamodel.LiteratureReference;
import org.privofen.datamodel.LiteratureReferences;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.Protein;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.ResidueRange;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.datamodel.Unit;
import org.privofen.datamodel.modifications.BecomesInfo;
import org.privofen.datamodel.modifications.ComesFromInfo;
import org.privofen.task.TLinkComponentsToReactions;

public class ReactionAdapterImpl implements ReactionAdapter
{
	private static Logger log = Logger.getLogger(ReactionAdapterImpl.class);
	
	private SPDBManager dbm;
	private EntityManager em;
	private PrivoFenFactory privoFenFactory;
	private UnitManager unitManager;
	/**
	 * Set when a stored reaction is resolved or a new one is saved; getSpid returns null until
	 * then, and updateReaction needs it to find the stored reaction.
	 */
	private Reaction reaction;
	private String rDescription = null;
	/**
	 * Interaction sites of the reaction being saved or updated; addResidueRanges adds to it, so
	 * saveReaction and updateReaction set it before any residue range is built.
	 */
	private InteractionSites is;
	private Parameter kForward;
	private Parameter kBackward;
	/**
	 * When loading, a repeated spid is stored under a suffixed key, so every occurrence gets its
	 * own display entry.
	 */
	private Map left = new HashMap();  // map<spid, moleculedisplay>
	private Map right = new HashMap(); // map<spid, moleculedisplay>
	/**
	 * Temp complex spid to the Collection of member spids; createChemicals uses membership here to
	 * decide that a key is a complex still to be created.
	 */
	private Map rightComplexes = new HashMap();
	/**
	 * Only filled when a complex is given a non-null name; createComplex falls back to the display
	 * description otherwise.
	 */
	private Map complexNames = new HashMap();
	private Map rightModChemNames = new HashMap(); // spid->modified chem name
	private Map rightModChemTypes = new HashMap(); // spid->modified chem type
	private Map rightModChemSources = new HashMap(); // spid->source chem spid
	/**
	 * Spid to residue-range text, comma-separated "from-to" pieces such as "3-7, 12-15", either
	 * typed by the user or rebuilt from stored ranges.
	 */
	private Map residueRanges = new HashMap(); 
	private LiteratureReferences litRefs;
	private ValidationErrors errors;
	/**
	 * Static, so temp spids are numbered across all adapters rather than restarting per instance.
	 */
	private static int tempSpidCounter = 0;
	/**
	 * Gates getSubstrateSpid and getProductSpid; true after a successful save or when built by the
	 * five-argument constructor.
	 */
	private boolean reactionSaved = false;
	/**
	 * May hold a stored spid or a temp spid; createChemicals replaces a temp spid with the spid of
	 * the entity it creates.
	 */
	private String substrateSpid = null;
	private String productSpid = null;
	private String user_name = null;
	private Date dateSubmitted;
	private Date dateLastModified;
	/**
	 * The unit names and values are kept beside the Parameters because updateReaction rebuilds the
	 * constants from them; a null unit name means no constant.
	 */
	private String kForwardUnit;
	private String kBackwardUnit;
	private double kForwardValue;
	private double kBackwardValue;
	
	/**
	 * Re-fetches the factory, unit manager and entity manager from the new manager, and through
	 * initManagers also starts a fresh, empty literature-reference list.
	 */
	public void setDbManager(SPDBManager dbm)
	{
		this.dbm = dbm;
		initManagers();
	}
	
	/**
	 * Opens its own database manager; if that fails the error is logged and recorded, and the
	 * managers stay null.
	 */
	public ReactionAdapterImpl(ValidationErrors ve)
	{
		this.errors = ve;
		try
		{
			this.dbm = new SPDBManager();
			this.initManagers();
		}
		catch(PrivoFenDatabaseException spdbe)
		{
			log.error("", spdbe.getEmbeddedException());
			this.errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR, spdbe.getEmbeddedException().getMessage());
		}
	}
	
	/**
	 * Each manager is closed only if it was set, so this also works after a constructor that never
	 * obtained them.
	 */
	public void close()
	{
		if(em != null)
		{
			em.close();
		}
		if(unitManager != null)
		{
			unitManager.close();
		}
		if(dbm != null)
		{
			dbm.close();
		}
	}
	
	private void initManagers()
	{
		this.privoFenFactory = this.dbm.getPrivoFenFactory();
		this.unitManager = this.dbm.getUnitManager();
		litRefs = privoFenFactory.createLiteratureReferences();
		em = dbm.getEntityManager();
	}

	/**
	 * Loads an existing reaction by spid. An unknown spid is recorded as an error and
	 * resolveReaction then gets null, which is not a Reaction, so the adapter stays empty;
	 * database errors are logged and rethrown.
	 */
	public ReactionAdapterImpl(String spid, SPDBManager spdbm, ValidationErrors ve)
	    throws PrivoFenDatabaseException
	{
		
        this.errors = ve;
        try
        {
        	this.dbm = spdbm;
        	this.privoFenFactory = this.dbm.getPrivoFenFactory();
        	litRefs = privoFenFactory.createLiteratureReferences();
        	em = dbm.getEntityManager();
        	unitManager = this.dbm.getUnitManager();
        	PrivoFenEntity spe = (PrivoFenEntity)em.lookupBySpid(spid);
        	if(spe == null)
        	{
        		this.errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR, spid);
        	}
        	this.resolveReaction(spe);
        }
        catch(PrivoFenDatabaseException e)
        {
        	log.error("", e);
        	throw e;
        }

	}

	/**
	 * Wraps a reaction that is already stored; marking it saved lets the getters return the given
	 * substrate and product spids, and molecules with those spids are flagged when displayed.
	 */
	public ReactionAdapterImpl(PrivoFenEntity spe, SPDBManager spdbm, ValidationErrors ve, String substrateSpid, String productSpid) 
	{
		errors = ve;
		dbm = spdbm;
		this.privoFenFactory = dbm.getPrivoFenFactory();
		this.litRefs = this.privoFenFactory.createLiteratureReferences();
		em = dbm.getEntityManager();
		unitManager = dbm.getUnitManager();
		this.substrateSpid = substrateSpid;
		this.productSpid = productSpid;
		this.reactionSaved = true;
		this.resolveReaction(spe);
	}
	
	/**
	 * Copies a stored reaction into the editable state: description, rate constants, left and
	 * right display maps, residue ranges, literature references and change-log data.
	 */
	private void resolveReaction(PrivoFenEntity rxn)
	{		
		String rSpid = null;
		String cSpid = null;
		String cName = null;
		ArrayList cLeft = null;
		ArrayList cRight = null;
		Iterator iter = null;
		PrivoFenEntity spe = null;
		if(rxn instanceof Reaction)
		{
			reaction = (Reaction)rxn;
			rSpid = reaction.getSpid();	
			this.rDescription = reaction.getDescription();		
			Parameter pKf = reaction.getKForward();
			if(pKf != null)
			{
				// The unit is passed as text, so setKForward looks the Unit up again by that name
				// and also fills the value and unit-name fields that updateReaction uses.
				this.setKForward(pKf.getValue(), pKf.getUnit().toString());
			}
	    	Parameter pKb = reaction.getKBackward();
	    	if(pKb != null)
	    	{
	    		this.setKBackward(pKb.getValue(), pKb.getUnit().toString());
	    	}
	    	
	        cLeft = new ArrayList();
	    	iter = reaction.getLeft().iterator();
	    	while(iter.hasNext())
	    	{
	    		spe = (PrivoFenEntity)iter.next();
	    		cSpid = spe.getSpid();
	    		cName = this.resolveName(spe);
	    		boolean isSub = false;
	    		boolean isProd = false;
	    		
	    		// String.equals with a null argument is false, so when no substrate or product
	    		// spid was given no molecule is flagged.
	    		if(cSpid.equals(substrateSpid))
	    			isSub = true;
	    		if(cSpid.equals(productSpid))
	    			isProd = true;
	    		
	    		MoleculeDisplay md = createMoleculeDisplay(cSpid, cName, isSub, isProd);
	    		
	    		// Suffixes accumulate: a third occurrence of spid "A" first collides with "A",
	    		// becomes "A_0", collides again and becomes "A_0_1".
	    		int counter=0;
	    		Object object = left.get(cSpid);
	    		while(object != null)
	    		{
	    			cSpid = cSpid + "_" + counter++;
	    			object = left.get(cSpid);
	    		}
	    		left.put(cSpid, md);
	    	}

	    	cRight = new ArrayList();
	    	iter = reaction.getRight().iterator();
	    	while(iter.hasNext())
	    	{
	    		spe = (PrivoFenEntity)iter.next();
	    		cSpid = spe.getSpid();
	    		cName = this.resolveName(spe);
 	    		boolean isSub = false;
	    		boolean isProd = false;
	    		
	    		if(cSpid.equals(substrateSpid))
	    			isSub = true;
	    		if(cSpid.equals(productSpid))
	    			isProd = true;
	    		
	    		MoleculeDisplay md = createMoleculeDisplay(cSpid, cName, isSub, isProd);
	    		
	    		int counter=0;
	    		Object object = right.get(cSpid);
	    		while(object != null)
	    		{
	    			cSpid = cSpid + "_" + counter++;
	    			object = right.get(cSpid);
	    		}
	    		right.put(cSpid, md);
	    	}
	    	
	        this.resolveInteractionSites(this.reaction);		
	    	LiteratureReference ref = null;
	    	LiteratureReferences rRefs = reaction.getLiteratureReferences();
	    	iter = rRefs.iterator();
	    	while(iter.hasNext())
	    	{
	    		ref = (LiteratureReference)iter.next();
	    		long pmid = ref.getPMID();
				String publicationNote = ref.getPublicationNote();
				// A PMID of zero or less counts as absent; a stored reference carrying both a PMID
				// and a note becomes two separate entries here.
				if(pmid > 0)
        		{
					this.addLiteratureReference(pmid+"");
        		}
				if(publicationNote != null && publicationNote.length() > 0)
				{
					this.addLiteratureReferenceNote(publicationNote);
				}
	    	}
	    	
	    	ChangeLog changeLog = this.reaction.getChangeLog();
			if(changeLog != null)
			{
				this.user_name = changeLog.getSubmittedBy();
				this.dateSubmitted = changeLog.getDateSubmitted();
				this.dateLastModified = changeLog.getDateLastModified();
			}
		}
		else
		{
			log.debug("spid is not a reaction");
		}
	}
	
	/**
	 * Complexes, and chemicals with a non-empty comes-from list (modified chemicals), are shown by
	 * description; everything else by name.
	 */
	private String resolveName(PrivoFenEntity spe)
	{
		String cName = null;
		
		if(spe instanceof Complex)
		{
			cName = ((Complex)spe).getDescription();
			return cName;
		}
		else if(spe instanceof Chemical)
		{
			Collection comesFrom = ((Chemical)spe).getComesFrom(); 
			if(!comesFrom.isEmpty())
			{
				cName = spe.getDescription();
				return cName;
			}
		}
		
		cName = spe.getName();
		
		return cName;
	}
	
	/**
	 * Joins the stored ranges per referenced polymer into residueRanges text; for example ranges
	 * 3-7 and 12-15 on the same polymer give "3-7, 12-15". Ranges without a reference are skipped.
	 */
	private void resolveInteractionSites(Reaction reaction)
	{		
		InteractionSites is = reaction.getInteractionSites();
		ResidueRange[] rr = is.getResidueRanges();
		String range = "";
		String refSpid = "";
				
		for(int i=0; i<rr.length; i++)
		{
			ResidueRange current = rr[i];
			if(current.getReference() != null)
			{
				refSpid = current.getReference().getSpid();
				
				if(this.residueRanges.containsKey(refSpid))
				{
					range = (String)this.residueRanges.get(refSpid);
				}
				else
				{
					range = "";
				}
				
				if(range != null && !range.equals(""))
				{
					range += ", ";
				}
				
				// A key mapped to null is treated as having no ranges yet.
				if(range == null)
				{
					range = "";
				}
				
				range += current.getFrom() + "-"+current.getTo();
				this.residueRanges.put(refSpid, range);
			}
		}
	
	}
	
	/**
	 * Returns null until the reaction is saved, even if a substrate was already chosen.
	 */
	String getSubstrateSpid()
	{
		if(this.reactionSaved)
			return this.substrateSpid;
		else
			return null;
	}

	String getProductSpid()
	{
		if(this.reactionSaved)
			return this.productSpid;
		else
			return null;
	}

	
	public void addMoleculeToLeft(String spid, String sites, boolean isSubstrate, boolean isProduct) 
	{
		this.addMolecule(spid, sites, this.left, isSubstrate, isProduct);
		
	}

	public void removeMoleculeFromLeft(String spid) 
	{
		this.removeMolecule(spid, this.left);		
	}

	public Collection getMoleculesOnLeft() 
	{
		return this.left.values();
	}

	/**
	 * An empty left side is recorded as an error, but the molecule is still added.
	 */
	public void addMoleculeToRight(String spid, String sites, boolean isSubstrate, boolean isProduct) 
	{
		if(this.left == null || this.left.size() < 1)
		{
			this.errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR);
		}
		this.addMolecule(spid, sites, this.right, isSubstrate, isProduct);
		
	}

	public void removeMoleculeFromRight(String spid) 
	{
		this.removeMolecule(spid, this.right);
	}

	public Collection getMoleculesOnRight() 
	{
		return this.right.values();
	}

	/**
	 * Records a complex to be created at save time under a new temp spid. The description is built
	 * as "Complex(name," followed by member names joined by "."; members X and Y named "Cx" and
	 * "Cy" with name "N" give "Complex(N,Cx.Cy)". Any unknown or non-chemical member records an
	 * error and the entry is still added as "INVALID COMPLEX".
	 */
	public void addComplextoRight(String name, String[] spids, boolean isSubstrate, boolean isProduct) 
	{
		try
		{
			if(this.left == null || this.left.size() < 1)
			{
				this.errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR);
			}
			StringBuffer desc = new StringBuffer("Complex(");
			boolean success = true;
			Collection allSpids = new Vector();
			String cSpid =  ReactionAdapterImpl.getNextTempSpid();
			if(name != null)
			{
				desc.append(name);
				desc.append(",");
				this.complexNames.put(cSpid, name);
			}
			for(int i=0; i<spids.length; i++)
			{
				String spid = spids[i];
				allSpids.add(spid);
				PrivoFenEntity entity = (PrivoFenEntity)this.em.lookupBySpid(spid);
				if(entity != null)
				{
					if(this.em.isChemical(spid))
					{
				    	String compName = entity.getName();
				    	if(compName == null)
				    	{
				    		compName = spid;
				    	}
				    	desc.append(compName);
				    	if(i == (spids.length -1))
				    		desc.append(")");    // last one, add ")" to end string
				    	else
				    		desc.append(".");   // middle ones, add "."
					}
					else  // not a chemical, which can't be part of a complex
					{
						this.errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR, spid);
						success = false;
					}
				}
				else
				{
					this.errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR, spid);
					success = false;
				}
			}
			String descStr = desc.toString();
			if(success == false)
				 descStr = "INVALID COMPLEX";
			MoleculeDisplay md = createMoleculeDisplay(cSpid, descStr, isSubstrate, isProduct);
			this.right.put(cSpid, md);
			this.rightComplexes.put(cSpid, allSpids);
			// If both flags are set, substrate wins and the product spid is left unchanged.
			if(isSubstrate)
				substrateSpid = cSpid;
			else if(isProduct)
				productSpid = cSpid;
		}
		catch(PrivoFenDatabaseException spde)
		{
			this.errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR, spde.getEmbeddedException().getMessage());
		}
		
	}

	/**
	 * Records a modified chemical to be created at save time from the source spid. For name "n1"
	 * and a source named "src" the description is "Modified-Chemical (n1, src)". An unknown source
	 * or a type other than "protein" or "small-molecule" is recorded as an error, but the entry is
	 * still stored.
	 */
	public void addModifiedChemicalToRight(String spid, String name, String type, boolean isSubstrate, boolean isProduct) 
	{
		try
		{
			if(this.left == null || this.left.size() < 1)
			{
				this.errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR);
			}
			
			String tempSpid =  ReactionAdapterImpl.getNextTempSpid();
			String sourceName;
			PrivoFenEntity entity = (PrivoFenEntity)this.em.lookupBySpid(spid);
			if(entity != null)
			{
				sourceName = entity.getName();
				if(sourceName == null)
				{
					sourceName = spid;
				}
			}
			else
			{
				this.errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR, spid);
				sourceName = "INVALID SOURCE";
			}
			
			if(!(type.equals("protein") || type.equals("small-molecule")))
			{
				this.errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR, type);
				// The bad type itself is still stored below, so createModifiedChemical throws for
				// it when the reaction is saved.
				name = "INVALID TYPE";
			}
			StringBuffer desc = new StringBuffer("Modified-Chemical (");
			desc.append(name);
			desc.append(", ");
			desc.append(sourceName);
			desc.append(")");
			String descStr = desc.toString();
			MoleculeDisplay md = createMoleculeDisplay(tempSpid, descStr, isSubstrate, isProduct);
			this.right.put(tempSpid, md);
			this.rightModChemNames.put(tempSpid, name);
			this.rightModChemTypes.put(tempSpid, type);
			this.rightModChemSources.put(tempSpid, spid);
			if(isSubstrate)
				substrateSpid = tempSpid;
			else if(isProduct)
				productSpid = tempSpid;
		}
		catch(PrivoFenDatabaseException spde)
		{
			errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR, spde.getEmbeddedException().getMessage());
		}
		
	}

	/**
	 * Looks the unit up by name and keeps the raw value and unit name as well, for updateReaction.
	 */
	public void setKForward(double value, String unit) 
	{
		this.kForward = privoFenFactory.createParameter(value, unitManager.getUnit(unit));
		kForwardValue = value;
		kForwardUnit = unit;
	}

	/**
	 * Returns a TransientParameter holding the value and unit name instead of the stored
	 * Parameter.
	 */
	public Parameter getKForward() 
	{
		if(this.kForward != null)
		{
			return new TransientParameter(this.kForward.getValue(), this.kForward.getUnitName());
		}
		return null;
	}

	/**
	 * Clearing the unit name is what makes updateReaction leave the constant off; the old value is
	 * kept but ignored.
	 */
	public void removeKForward() 
	{
		this.kForward = null;
		this.kForwardUnit = null;

	}

	public void setKBackward(double value, String unit) 
	{
		this.kBackward = privoFenFactory.createParameter(value, unitManager.getUnit(unit));
		kBackwardValue = value;
		kBackwardUnit = unit;
	}

	public Parameter getKBackward() 
	{
		if(this.kBackward != null)
		{
			return new TransientParameter(this.kBackward.getValue(), this.kBackward.getUnitName());
		}
		return null;
	}

	public void removeKBackward() 
	{
		this.kBackward = null;
		this.kBackwardUnit = null;
	}

	/**
	 * The id must parse as a long; otherwise INVALID_PUB_MED_ID is recorded with the given text
	 * and nothing is added.
	 */
	public void addLiteratureReference(String pubMedID) 
	{
		try
		{
			Long id = new Long(pubMedID);
			LiteratureReference ref = privoFenFactory.createLiteratureReference();
        	ref.setPMID(id);

        	litRefs.addReference(ref);
		}
		catch(NumberFormatException nfe)
		{
			this.errors.addError(ValidationErrors.INVALID_PUB_MED_ID, pubMedID);
		}
	}

	public void addLiteratureReferenceNote(String publicationNote) 
	{
	    	LiteratureReference ref = privoFenFactory.createLiteratureReference();
        	ref.setPublicationNote(publicationNote);
        	litRefs.addReference(ref);
	}
	
	
	/**
	 * Replaces the list with a new empty one instead of removing entries.
	 */
	public void removeAllLiteratureReferences() 
	{
		this.litRefs = privoFenFactory.createLiteratureReferences();
	}

	public LiteratureReferences getLiteratureReferences() 
	{
		return this.litRefs;
	}

	public void setUser(String user_name) 
	{
		this.user_name = user_name;

	}

	public String getUser() 
	{
		return user_name;
	}
	public Date getDateSubmitted()
	{
		return dateSubmitted;
	}

	public Date getDateLastModified()
	{
		return dateLastModified;
	}

	public void setDescription(String description) 
	{
		this.rDescription = description;
	}

	public String getDescription() 
	{
		return rDescription;
	}

	/**
	 * Creates a new reaction from the current state inside one transaction and returns whether it
	 * committed. Temp spids for complexes and modified chemicals become new entities in
	 * createChemicals. After commit, components are linked to the reaction, and a failure there is
	 * recorded without changing the result.
	 */
	public boolean saveReaction() 
	{
		boolean success = false;
		try
		{
			dbm.beginTxn();
        	reaction = privoFenFactory.createReaction();
			
    		is = reaction.getInteractionSites();
    		((InteractionSitesImpl)is).setReaction(reaction);
    		
    		if(this.kForward != null)
    		{
    			// Re-running setKForward refreshes the stored value and unit name; the factory
    			// then supplies a new Parameter that is attached to the new reaction.
    			this.setKForward(kForward.getValue(), kForward.getUnit().toString());
				Unit kfUnit = unitManager.getUnit(kForward.getUnit().toString());
				kForward = privoFenFactory.createParameter(kForward.getValue(), kfUnit);
    			reaction.setKForward(kForward);
    		}
    		if(kBackward != null)
    		{
    			this.setKBackward(kBackward.getValue(), kBackward.getUnit().toString());
    			Unit kbUnit = unitManager.getUnit(kBackward.getUnit().toString());
    			kBackward = privoFenFactory.createParameter(kBackward.getValue(), kbUnit);
        		reaction.setKBackward(kBackward);
    		}
        	LiteratureReferences refs = reaction.getLiteratureReferences();
        	this.copyLiteratureReferences(this.litRefs, refs);
        	
        	
        	
        	// Left is processed before right; createChemicals can create entities and move
        	// substrateSpid and productSpid from temp spids to real ones.
        	Collection leftChem = this.createChemicals(left.keySet());
        	Collection rightChem = this.createChemicals(right.keySet());
        	reaction.setLeft(leftChem);
        	reaction.setRight(rightChem);
        	reaction.setDescription(this.rDescription);
        	
        	this.em.addIndexed(reaction);

        	// set the changelog data
			ChangeLog changeLog = new ChangeLog();
			changeLog.setSubmittedBy(this.user_name);
			// Submission and last-modified times both start as the save time.
			changeLog.setDateSubmitted(new Date());
			changeLog.setDateLastModified(new Date());
			reaction.setChangeLog(changeLog);

        	
        	reactionSaved = true;
        	success = true;
        	log.debug("saving reaction...");
        	log.debug("reactionspid = "+reaction.getSpid());
    		log.debug("reactiondesc = "+reaction.getDescription());

		}
	    catch (PrivoFenDatabaseException spde)
	    {
	    	log.error("", spde.getEmbeddedException());
	    	this.errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR, spde.getEmbeddedException().getMessage());
	    }
	    finally
	    {
	    	log.debug("in finally block...");
	    	// A runtime exception also leaves success false, so the transaction is aborted and the
	    	// exception goes on to the caller.
	    	if(success)
	    	{
	    		dbm.commitTxn();
	    		log.debug("reaction saved...");
	    		try
	    		{
	    			// Linking runs only after commit, so it sees the new reaction; its errors are
	    			// recorded but the method still returns true.
	    			TLinkComponentsToReactions linker = new TLinkComponentsToReactions(reaction.getSpid());
	    			linker.execute(null);
	    		}
	    		catch(PrivoFenDatabaseException spde)
	    		{
	    			log.error("", spde.getEmbeddedException());
	    			this.errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR, spde.getMessage());
	    			if(spde.getEmbeddedException() != null)
	    			{
	    				this.errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR, spde.getEmbeddedException().getMessage());
	    			}
	    		}
	    	}
	    	else
	    	{
	    		success = false;
	    		this.reactionSaved = false;
	    		dbm.abortTxn();
	    	}
		}
    	
		
		return success;
	}

	/**
	 * Rewrites the stored reaction found by the current spid in one transaction: description,
	 * last-modified date, rate constants, literature references and residue ranges. The left and
	 * right sides are not changed here.
	 */
	public void updateReaction() 
	{
		boolean success = false;
		try
		{
			dbm.beginTxn();
			Reaction r = (Reaction) em.lookupBySpid(reaction.getSpid());
        	
			// update the description
        	r.setDescription(this.rDescription);
        
        	// update the changelog data
        	ChangeLog changeLog = r.getChangeLog();
        	if(changeLog != null)
        	{
            	changeLog.setDateLastModified(new Date());
        	}
        	// remove the old kForward and kBackward values
        	r.setKForward(null);
        	r.setKBackward(null);

        	unitManager = this.dbm.getUnitManager();
        	// add the current kForward value
        	if(this.kForwardUnit != null)
        	{
        		Unit kForwardUnit = unitManager.getUnit(this.kForwardUnit);
        		Parameter KForwardCopy = this.privoFenFactory.createParameter(this.kForwardValue, kForwardUnit);
				r.setKForward(KForwardCopy);
        	}

        	// add the current kBackward value
        	if(this.kBackwardUnit != null)
        	{
        		Unit kbackwardUnit = unitManager.getUnit(this.kBackwardUnit);
        		Parameter KBackwardCopy = this.privoFenFactory.createParameter(this.kBackwardValue, kbackwardUnit);
				r.setKBackward(KBackwardCopy);
        	}

        	// remove the old literature references
        	LiteratureReferences refs = r.getLiteratureReferences();
        	// Old references are removed before the current ones are copied in, so each appears
        	// once.
        	this.removeOldLiteratureReferences(refs);
        	
        	// add the current literature references
			this.copyLiteratureReferences(this.litRefs, refs);
        	
			this.is = r.getInteractionSites();
        	// The stored ranges are deleted and then rebuilt from residueRanges, skipping spids
        	// with empty text.
        	this.removeOldResidueRanges(this.is);
        	
			Collection spids = this.residueRanges.keySet();
			Iterator i = spids.iterator();
			while(i.hasNext())
			{
				String spid = (String)i.next();
				String sites = (String)residueRanges.get(spid);
				
				if(sites != null && !sites.equals(""))
				{
					Chemical chem = (Chemical)em.lookupBySpid(spid);
					this.addResidueRanges(chem, sites);
				}
			}
        	
	        this.reaction = r;
        	success = true;
		}
	    catch (PrivoFenDatabaseException spde)
	    {
	    	this.errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR, spde.getEmbeddedException().getMessage());
	    }
	    finally
	    {
	    	if(success)
	    	{
	    		dbm.commitTxn();
	    	}
	    	else
	    	{
	    		dbm.abortTxn();
	    	}
		}
	}
	
	/**
	 * Detaches each range from the sites and deletes it through the entity manager.
	 */
	private void removeOldResidueRanges(InteractionSites sites)
	{
		ResidueRange[] ranges = sites.getResidueRanges();
		for(int i=0; i<ranges.length; i++)
		{
			sites.removeResidueRange(ranges[i]);
			em.delete(ranges[i]);
		}
	}
	
	/**
	 * References are first collected into a separate list and then removed, so the first iterator
	 * is not used while the collection changes.
	 */
	private void removeOldLiteratureReferences(LiteratureReferences refs)
	{
		Iterator list = refs.iterator();    	
        Collection toberemoved = new Vector();
		while(list.hasNext())
        {
        	LiteratureReference ref = (LiteratureReference)list.next();
        	toberemoved.add(ref);
        }
		list = toberemoved.iterator();
		while(list.hasNext())
        {
        	LiteratureReference ref = (LiteratureReference)list.next();
        	refs.removeReference(ref);
        }
	}
	
	/**
	 * Adds the same reference objects to the target.
	 */
	private void copyLiteratureReferences(LiteratureReferences from, LiteratureReferences to)
	{
		Iterator list = from.iterator();
		while(list.hasNext())
		{
        	LiteratureReference ref = (LiteratureReference)list.next();
        	to.addReference(ref);
		}
	}
	
	/**
	 * Turns each display key into a Chemical: temp complex keys and modified-chemical keys create
	 * new entities, other keys are looked up. Residue ranges are attached, and a substrate or
	 * product key is replaced by the spid of the resulting chemical.
	 */
	private Collection createChemicals(Collection spids) throws PrivoFenDatabaseException
	{
		Collection chems = new ArrayList();
    	Iterator list = spids.iterator();
    	while(list.hasNext())
    	{
    		String spid = (String)list.next();
    		
    		if (spid.startsWith("#"))
    		{
    		}

    		Chemical chem = null;
    		if(this.rightComplexes.containsKey(spid))
    		{
    			chem = this.createComplex(spid);
    		}
    		else if(rightModChemSources.containsKey(spid))
    		{
    			chem = this.createModifiedChemical(spid);
    		}
    		else
    		{
    			chem = (Chemical) em.lookupBySpid(spid);
    		}
    		
    		if(residueRanges.containsKey(spid))
    		{
    			this.addResidueRanges(chem, (String)this.residueRanges.get(spid));
    		}
    		if(spid.equals(substrateSpid))
    		{
    			substrateSpid = chem.getSpid();
    		}
    		if(spid.equals(productSpid))
    		{
    			productSpid = chem.getSpid();
    		}
    		
    		chems.add(chem);
    	}
    	return chems;
	}
	
	/**
	 * Creates a protein or small molecule from the recorded source, links both ways through
	 * BecomesInfo and ComesFromInfo, and indexes it. The organism is copied only when the new
	 * chemical is a protein and the source is a Protein.
	 */
	private Chemical createModifiedChemical(String spid) throws PrivoFenDatabaseException
	{
    	String desc = ((MoleculeDisplay)right.get(spid)).getMoleculeName();
    	String sourceSpid = (String)rightModChemSources.get(spid);
    	String type = (String)rightModChemTypes.get(spid);
    	String name = (String)rightModChemNames.get(spid);
    	// With no recorded name, the display description is used as the name.
    	if(name == null)
    		name = desc;
    	Chemical modifiedChem = null;
    	Chemical sourceChem = (Chemical)this.em.lookupBySpid(sourceSpid);
	    	if(type.equals("protein"))
	    	{
	    		modifiedChem = privoFenFactory.createProtein();
	    		if(sourceChem instanceof Protein)
	    			modifiedChem.setOrganism(sourceChem.getOrganism());
	    	}
	    	else if(type.equals("small-molecule"))
	    	{
	    		modifiedChem = privoFenFactory.createSmallMolecule();
	    	}
	    	else
	    	{
	    		// saveReaction records this and returns false
	    		throw new PrivoFenDatabaseException(new IllegalArgumentException("Invalid modified chemical type: " + type));
	    	}
	    	BecomesInfo bInfo = new BecomesInfo();
	    	bInfo.setChemical(modifiedChem);
	    	((ChemicalImpl)sourceChem).addBecomesInfo(bInfo);
	    	ComesFromInfo cfInfo = new ComesFromInfo();
	    	cfInfo.setChemical(sourceChem);
	    	((ChemicalImpl)modifiedChem).addComesFromInfo(cfInfo);
	    	modifiedChem.setName(name);
	    	modifiedChem.setDescription(desc);
	    	
	    	this.em.addIndexed(modifiedChem);
    	
		return modifiedChem;
	}
	
	/**
	 * Creates and indexes a complex whose monomers are looked up from the recorded member spids;
	 * the name falls back to the display description.
	 */
	private Complex createComplex(String spid) throws PrivoFenDatabaseException
	{
		Complex complex = privoFenFactory.createComplex();
    	String desc = ((MoleculeDisplay)right.get(spid)).getMoleculeName();
    	String name = (String)this.complexNames.get(spid);
    	if(name == null)
    		name = desc;
    	complex.setName(name);
    	complex.setDescription(desc);
    	
		Collection spids = (Collection)rightComplexes.get(spid);
		Iterator list = spids.iterator();
		while(list.hasNext())
		{
			String chemSpid = (String)list.next();
			Chemical chem = (Chemical)this.em.lookupBySpid(chemSpid);
			complex.addMonomer(chem);
		}
    	this.em.addIndexed(complex);
       	return complex;
	}
	
	/**
	 * Performs no new checks; returns the errors gathered by earlier calls.
	 */
	public ValidationErrors validate() 
	{
		return errors;
	}

	public String getSpid() 
	{
		if(reaction != null)
			return reaction.getSpid();
		return null;
	}

	/**
	 * Fetches a fresh copy by spid through the given entity manager instead of returning the
	 * cached reaction.
	 */
	public Reaction getReaction(EntityManager em)
	    throws PrivoFenDatabaseException
	{
	    Reaction r = (Reaction)em.lookupBySpid(this.getSpid());
	    return r;
	}
	
	public Reaction getReaction() 
	    throws PrivoFenDatabaseException
	{
		return reaction;
	}

	public String getInteractionSite(String spid) 
	{
		
		return (String)this.residueRanges.get(spid);
	}

	public void removeInteractionSite(String spid) 
	{
		this.residueRanges.remove(spid);
		
	}

	/**
	 * The text is stored first and then checked, so invalid text stays in the map with its errors
	 * recorded.
	 */
	public void addInteractionSite(String spid, String sites) 
	{
		this.residueRanges.put(spid, sites);
		this.validateResidueRanges(spid, sites);
	}
	
	/**
	 * Turns text such as "3-7, 12" into ranges 3-7 and 12-12 on the given chemical and adds them
	 * to the current interaction sites.
	 */
	private void addResidueRanges(Chemical chem, String sites)
	{
	    if (sites != null && sites.length() > 0) 
	    {
			java.util.StringTokenizer stComma = new java.util.StringTokenizer(sites, ",");
			String fromStr = null;
			String toStr = null;
			while(stComma.hasMoreTokens())
			{
				String token = stComma.nextToken();
				java.util.StringTokenizer stDash = new java.util.StringTokenizer(token.trim(), "-");
				// A token that is only whitespace gives no parts and is skipped.
				if(!stDash.hasMoreTokens())
				{
					continue;
				}
				if(stDash.hasMoreTokens())
				{
					fromStr = stDash.nextToken();
					if(stDash.hasMoreTokens())
					{
						toStr = stDash.nextToken();
					}
					else
					{
						toStr = fromStr;
					}
				}
				
				ResidueRange residue = this.createResidueRange(chem, fromStr, toStr);
				is.addResidueRange(residue);
			}
		}
	}

	
	/**
	 * Records NON_BIOPOLYMER when the spid is not a biopolymer, and INVALID_RESIDUE_RANGE for each
	 * comma-separated piece whose ends do not parse as longs; "3-x" records "From: 3 To: x".
	 */
	private void validateResidueRanges(String spid, String sites)
	{
		try
		{
			if(sites != null && sites.length() > 0)
			{
				if(this.em.isBioPolymer(spid) == false)
				{
					this.errors.addError(ValidationErrors.NON_BIOPOLYMER, spid);
				}
				java.util.StringTokenizer stComma = new java.util.StringTokenizer(sites, ",");
				String fromStr = null;
				String toStr = null;
				while(stComma.hasMoreTokens())
				{
					String token = stComma.nextToken();
					java.util.StringTokenizer stDash = new java.util.StringTokenizer(token, "-");
					if(stDash.hasMoreTokens())
					{
						fromStr = stDash.nextToken();
						if(stDash.hasMoreTokens())
						{
							toStr = stDash.nextToken();
						}
						else
						{
							toStr = fromStr;
						}
					}
					else
					{
						// A piece with no parts, such as "-", falls through to the parse below and
						// is recorded as invalid.
						fromStr = "";
						toStr = "";
					}
					try
					{
						fromStr = fromStr.trim();
						toStr = toStr.trim();
						// both ends must be integers
						Long.parseLong(fromStr);
						Long.parseLong(toStr);
					}
					catch(NumberFormatException nfe)
					{
						String msg = "From: "+fromStr+" To: "+toStr;
						this.errors.addError(ValidationErrors.INVALID_RESIDUE_RANGE, msg);
					}
				}
			}
		}
	    catch (PrivoFenDatabaseException spde)
	    {
	    	this.errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR, spde.getEmbeddedException().getMessage());
	    }
	    
	}
	
	/**
	 * Sets reference and bounds only for a BioPolymer. If a bound does not parse, the reference is
	 * already set but the bounds stay unset, and the range is still returned and added.
	 */
	private ResidueRange createResidueRange(Chemical chem, String fromStr, String toStr)
	{
		fromStr = fromStr.trim();
		toStr = toStr.trim();

		ResidueRange residue = privoFenFactory.createResidueRange();
		try
		{
			if(chem != null && chem instanceof BioPolymer)
			{
				residue.setReference((BioPolymer)chem);
	        	Long from = new Long(fromStr);
	        	Long to = new Long(toStr);
	        	residue.setFrom(from);
	        	residue.setTo(to);
			}
		}
		catch(NumberFormatException nfe)
		{
			// not an integer
		}
		return residue;

	}
	
	/**
	 * The substrate or product spid is set before the lookup, so it is kept even when the spid is
	 * unknown. Unknown spids show as "No name", and a null name falls back to the spid.
	 */
	private void addMolecule(String spid, String sites, Map mds, boolean isSubstrate, boolean isProduct)
	{
    	if(isSubstrate)
    		this.substrateSpid = spid;
    	else if(isProduct)
    		this.productSpid = spid;
		    	
		try
		{
			String name;
	    	PrivoFenEntity entity = (PrivoFenEntity)dbm.getEntityManager().lookupBySpid(spid);
	    	if(entity != null)
	    	{
		    	if(this.em.isComplex(spid) || this.em.isModifiedChemical(spid))
		    	{
		    		name = entity.getDescription();
		    	}
		    	else
		    	{
		    		name = entity.getName();   
		    	}	    	
		    	if(name == null)
		    	{
		    		name = spid;
		    	}
	    	}
	    	else
	    	{
	    		this.errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR, spid);
	    		name = "No name";
	    	}
	    	
	    	MoleculeDisplay md = this.createMoleculeDisplay(spid, name, isSubstrate, isProduct);
	    	mds.put(spid, md);
	    	// The sites are stored even when they are empty or the spid was not found; empty
	    	// sites are not validated.
	    	this.addInteractionSite(spid, sites);
		}
	    catch (PrivoFenDatabaseException spde)
	    {
	    	this.errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR, spde.getEmbeddedException().getMessage());
	    }
	}
	
	/**
	 * Also drops every side map entry for the key, so a removed complex or modified chemical is
	 * not created at save time; an unknown key is recorded as an error.
	 */
	private void removeMolecule(String spid, Map mds)
	{
		if(mds.containsKey(spid))
		{
			mds.remove(spid);
			this.residueRanges.remove(spid);
			this.rightComplexes.remove(spid);
			this.complexNames.remove(spid);
			this.rightModChemNames.remove(spid);
			this.rightModChemTypes.remove(spid);
			this.rightModChemSources.remove(spid);
		}
		else
		{
			this.errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR, spid);
		}
	}
	
	private MoleculeDisplay createMoleculeDisplay(String spid, String name, boolean isSubstrate, boolean isProduct)
	{
        MoleculeDisplay md = new MoleculeDisplayImpl();
        md.setMoleculeSPID(spid);
        md.setMoleculeName(name);
        md.setSubstrate(isSubstrate);
        md.setProduct(isProduct);
        
        return md;
	}
	
	/**
	 * Pre-increment makes the first temp spid "temp1", then "temp2", and so on.
	 */
	private static String getNextTempSpid()
	{
		++tempSpidCounter;
		String spid = "temp"+tempSpidCounter;
		return spid;
	}  

}
