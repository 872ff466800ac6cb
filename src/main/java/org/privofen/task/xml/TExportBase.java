/*
 * Base class for export tasks that turn database entities into an XML object tree rooted at a
 * PrivofenSubmission. Subclasses share one root and one spid-to-id map, and the map is handed to
 * every nested export task so that each entity is written once and later mentions point to it by
 * idref. Molecule references either reuse a mapped id or start a nested export for complexes and
 * modified chemicals, then read the id back from the map. When standalone output is on,
 * addStandalone starts nested exports on the same root, map and database manager. The postProcess
 * methods work on reactions whose left and right sides are already filled, marking substrates,
 * products and interaction sites.
 */
package org.privofen.task.xml;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.privofen.bioimport.reaction2.Change_log;
import org.privofen.bioimport.reaction2.Concentration_measurement;
import org.privofen.bioimport.reaction2.EnzymaticParameters;
import org.privofen.bioimport.reaction2.Enzyme;
import org.privofen.bioimport.reaction2.KBKP;
import org.privofen.bioimport.reaction2.KBackward;
import org.privofen.bioimport.reaction2.KForward;
import org.privofen.bioimport.reaction2.KMichaelis;
import org.privofen.bioimport.reaction2.Kp;
import org.privofen.bioimport.reaction2.Left;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.NamedChemicalRef;
import org.privofen.bioimport.reaction2.Parameters;
import org.privofen.bioimport.reaction2.Reviews;
import org.privofen.bioimport.reaction2.Right;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.bioimport.reaction2.VMax;
import org.privofen.bioimport.reaction2.VMax_EnzymeConcentration;
import org.privofen.bioimport.reaction2.types.UnitType;
import org.privofen.database.DataSource;
import org.privofen.database.EntityManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.SpidCollectionDataSource;
import org.privofen.datamodel.BioPolymer;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.Complex;
import org.privofen.datamodel.ConcentrationMeasurement;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.ExternalReference;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.InteractionSites;
import org.privofen.datamodel.NamedChemicalInteraction;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.ProteinImpl;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.ResidueRange;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.SmallMoleculeImpl;
import org.privofen.datamodel.Unit;
import org.privofen.datamodel.reviews.Review;
import org.privofen.task.DBTask;
import org.privofen.task.xml.export.TExportComplex;
import org.privofen.task.xml.export.TExportComponents;
import org.privofen.task.xml.export.TExportEnzymaticReaction;
import org.privofen.task.xml.export.TExportModifiedChemical;
import org.privofen.task.xml.export.TExportNamedChemical;
import org.privofen.task.xml.export.TExportProtein;
import org.privofen.task.xml.export.TExportReaction;
import org.privofen.task.xml.export.TExportSmallMolecule;

public abstract class TExportBase extends DBTask
{
	private static Logger log = Logger.getLogger(TExportBase.class);
	/**
	 * Maps entity spids to the ids used as idrefs. The same map object goes to every nested
	 * export, so entries added there are seen here.
	 */
	protected HashMap idMap;
	/**
	 * The root node of the PrivofenSubmission that will be created.
	 */
	protected PrivofenSubmission root;
	/**
	 * Use standalone output for tables referred to by other tables,
	 * such as protein, small molecule, etc. 
	 */
	protected boolean standaloneOutput;
	/**
	 * Holds the spids to export, and is replaced by each setProcessingUnit call.
	 */
	protected DataSource dataSource;
	
	/**
	 * Returns the data source used by this task.
	 * @return The data source.
	 */
	public DataSource getDataSource()
	{
		return dataSource;
	}
	
	/**
	 * No datasource export; relies on setProcessingUnit calls
	 * to get data.
	 */
	protected TExportBase(PrivofenSubmission root, HashMap spidsToTempIDs)
	{
		// A root is required because every conversion and nested export adds its elements to it.
		if (root == null)
		{
			throw new IllegalArgumentException(
				"You must specify a root node");
		}
		
		if (spidsToTempIDs == null)
		{
			// A null map is replaced by a new empty one, so later containsKey and get calls on
			// idMap can rely on having a map.
			spidsToTempIDs = new HashMap();
		}
		
		this.root = root;
		this.idMap = spidsToTempIDs;
	}
	
	public TExportBase(DataSource dataSource, PrivofenSubmission root, HashMap spidsToTempIDs)
	{
		this(root, spidsToTempIDs);
		// Sets the data source only after the delegated constructor has checked the root and the
		// map.
		setDataSource(dataSource);
	}
	
	/**
	 * Indicates whether references from non-base elements should be standalone.
	 */
	public boolean isStandaloneOutput()
	{
		return standaloneOutput;
	}
	
	public void setStandaloneOutput(boolean standaloneOutput)
	{
		// Nested exports started by addStandalone receive this flag, so it carries down through
		// every level of export.
		this.standaloneOutput = standaloneOutput; 
	}

	/**
	 * Appends the change log information for a PrivoFenEntity.
	 * If the PrivoFenEntity has no ChangeLog information (e.g. Submitted By field is empty),
	 * then the change_log field will not be filled out.
	 * @param spe The PrivoFenEntity for which to append associated change log.
	 * @return The <code>change_log</code> element contained within the entity node.
	 */
	protected Change_log addChangeLog(PrivoFenEntity spe)
	{
		xdebug.logMsg(this, "Adding change log information");
		Change_log xmlChangeLog = null;
		ChangeLog spChangeLog = spe.getChangeLog();
		
		if (spChangeLog != null)
		{
			String user = spChangeLog.getSubmittedBy();
			// A change log without a submitter, whether null or "", yields null and so no
			// change_log element, even when dates are set.
			if ((user != null) &&
				(!user.equals("")))
			{
				xmlChangeLog = new Change_log();
				xmlChangeLog.setDateLastModified(spChangeLog.getDateLastModified());
				xmlChangeLog.setDateSubmitted(spChangeLog.getDateSubmitted());
				xmlChangeLog.setUser_name(spChangeLog.getSubmittedBy());
			}
		}
		return xmlChangeLog;
	}
	
	protected Reviews addReviews(PrivoFenEntity spe)
	{
		// getReviews is dereferenced without a null check, so the entity must supply a collection.
		// An empty collection gives an empty Reviews element, never null.
		Collection collection = spe.getReviews();
		Iterator iterator = collection.iterator();
		Reviews xmlReviews = new Reviews();
		
		while (iterator.hasNext())
		{
			Review spReview = (Review)iterator.next();
			org.privofen.bioimport.reaction2.Review xmlReview =
				new org.privofen.bioimport.reaction2.Review();
				
			xmlReview.setDescription(spReview.getDescription());
			xmlReview.setReviewedBy(spReview.getReviewedBy());
			xmlReview.setDateReviewed(spReview.getDateReviewed());
			
			xmlReviews.addReview(xmlReview);
		}
		
		return xmlReviews;
	}

	/*
	 * The following methods addStandalone* may add a
	 * small molecule, protein, reaction, enzymatic reaction
	 * to the PrivofenSubmission node.
	 */

	protected void addStandalone(Chemical spChemical)
	{
		// When standalone output is off, referenced chemicals are not exported at all, and callers
		// only write references to them.
		if (!isStandaloneOutput())
		{
			return;
		}
		
		try {
			String spid = spChemical.getSpid();
			// Proteins and small molecules are exported in full when they are background
			// information or exportable. A protein that is neither fails both tests, reaches the
			// last branch because it is not background information, and is exported as a
			// component.
			if ((spChemical instanceof ProteinImpl)
				&& (spChemical.isBackgroundInformation() || spChemical.isExportable()))
			{
				xdebug.logMsg(this, "Exporting protein " + spid);
				TExportProtein tep = new TExportProtein(spid, root, idMap);
				tep.setEmbeddedTask(dbManager);
				tep.setStandaloneOutput(standaloneOutput);
				// The nested task shares dbManager through setEmbeddedTask and writes into the
				// same root and idMap, so its output lands in this submission.
				tep.execute(xdebug);
			}
			else if ((spChemical instanceof SmallMoleculeImpl)
				&& (spChemical.isBackgroundInformation() || spChemical.isExportable()))
			{
				xdebug.logMsg(this, "Exporting small molecule " + spid);
				TExportSmallMolecule tesm =
					new TExportSmallMolecule(spid, root, idMap);
				tesm.setEmbeddedTask(dbManager);
				tesm.setStandaloneOutput(standaloneOutput);
				tesm.execute(xdebug);
			}
	
			// Any other chemical without background information is exported as a component
			else if (spChemical.isBackgroundInformation() == false)
			{
				log.debug("PROCESSING (not a protein, not a sm, not background info:): " + spid);
				xdebug.logMsg(this, "Exporting component " + spid);
				
				TExportComponents tec = new TExportComponents(spid, root, idMap);
				tec.setEmbeddedTask(dbManager);
				tec.setStandaloneOutput(standaloneOutput);
				tec.execute(xdebug);
			}
		} catch (PrivoFenDatabaseException e) {
			// Database errors are logged and swallowed, so a failed nested export leaves the
			// caller running with that chemical missing from the output.
			log.error("error in addStandalone(Chemical)",e);
		}
	}
	
	protected void addStandalone(Reaction spReaction)
	{
		try {
			// The flag check sits inside the try block, but it returns before any database work
			// when standalone output is off.
			if (!isStandaloneOutput())
			{
				return;
			}
			
			TExportReaction ter =
				new TExportReaction(spReaction.getSpid(), root, idMap);
			ter.setEmbeddedTask(dbManager);
			ter.setStandaloneOutput(standaloneOutput);
			ter.execute(xdebug);
		} catch (PrivoFenDatabaseException e) {
			log.error("error in addStandalone(Reaction)",e);
		}
	}

	protected void addStandalone(EnzymaticReaction spEnzymaticReaction)
	{
		try {
			if (!isStandaloneOutput())
			{
				return;
			}
			
			TExportEnzymaticReaction ter =
				new TExportEnzymaticReaction(spEnzymaticReaction.getSpid(), root, idMap);
			ter.setEmbeddedTask(dbManager);
			// Passes the flag through the getter rather than the field; both give the same value
			// here.
			ter.setStandaloneOutput(isStandaloneOutput());
			ter.execute(xdebug);
		} catch (PrivoFenDatabaseException e) {
			log.error("error in addStandalone(Reaction)",e);
		}
	}
	
	/**
	 * Builds a reference element for a reaction participant. A spid already in the map gives an
	 * idref only. A complex or a chemical with comes-from entries starts a nested export first.
	 * Any other chemical is written inline with an accession and organism.
	 */
	public Molecule createMolecule(Chemical sp_chem, HashMap spidsToTempIDs, PrivofenSubmission root) throws PrivoFenDatabaseException
	{
		Molecule mol = new Molecule();
		
		// This check comes first, so a complex or modified chemical that is already mapped is not
		// exported a second time.
		if (spidsToTempIDs.containsKey(sp_chem.getSpid()))
		{
			mol.setIdref(spidsToTempIDs.get(sp_chem.getSpid()));
		}
		else if (sp_chem instanceof Complex)
		{
			TExportComplex export =
				new TExportComplex(sp_chem.getSpid(), root, spidsToTempIDs);
			export.setEmbeddedTask(dbManager);
				
			export.execute(xdebug);
			// The idref is read back from the shared map after the nested export runs, so it is
			// whatever that export stored under the spid. If nothing was stored, HashMap.get
			// returns null.
			mol.setIdref(spidsToTempIDs.get(sp_chem.getSpid()));
		}
		else if (sp_chem.getComesFrom().size() > 0)
		{
			// Now we trigger exports for modified chemicals
			// Comes from indicates that we might have a modified chemical here
			TExportModifiedChemical export =
				new TExportModifiedChemical(sp_chem.getSpid(), root, spidsToTempIDs);
			export.setEmbeddedTask(dbManager);

			export.execute(xdebug);
			mol.setIdref(spidsToTempIDs.get(sp_chem.getSpid()));

		}
		else
		{
			ExternalReferences er = sp_chem.getExternalReferences();
			// Without a unique external reference the molecule keeps no accession and only a
			// warning is logged. Spid and name are still set below.
			ExternalReference ref = findUniqueAcDb(er, getDbManager().getEntityManager());
			if(ref != null)
			  mol.setAc(ref.getDatabase() + ":" + ref.getAccessionCode());
			else
				log.warn("no valid external reference found for spid: "+sp_chem.getSpid());
			
			// Insert organism, as required by AccessionCodeOrOrganism
			if ( sp_chem.getOrganism() != null )
			{
				mol.setOrganism(sp_chem.getOrganism().getSpecies());
			}
		}
		
		mol.setSpid(sp_chem.getSpid());
		mol.setName(sp_chem.getName());
		
		return mol;
	}
	
	/**
	 * Returns a good ExternalReference to another database / 
	 * accession code pair.
	 * <ul>
	 *   <li> Pick a unique SwissProt db ac combination, searching from the end of the list
	 *        and falling back to the first SwissProt entry.</li>
	 *   <li> Else, we look for unique database ac pairs other than SwissProt.</li>            
	 *   <li> We report no external reference as a fallback.</li>
	 * </ul>  
	 * @param refs ExternalReferences to search.
	 * @param em EntityManager used for searching.
	 * @return A (PrivoFenEntity) ExternalReference with database and accession code.  Will
	 * be <code>null</code> if no valid ExternalReference found.
	 * @throws PrivoFenDatabaseException 
	 */
	public static ExternalReference findUniqueAcDb(ExternalReferences refs, EntityManager em) throws PrivoFenDatabaseException
	{
		// SwissProt accessions, stored under "sw", take priority over all other databases.
		String [] acs = refs.getAccessionCodes("sw");
		int i = 0;
		
		if ((acs != null) && (acs.length > 0))
		{
            // loop acs from the last index down to index 1; index 0 is the fallback
			for(i = acs.length-1; i>0; i--)
			{
              if (i >= 0)
              {
            	  if(em!= null){                     		  
            		  // check unique db,ac pair by checking uniqueness of ac in database
            		  if(em.uniqueACDB( acs[i], "sw" )){    		  
            			  log.debug("found unique acdb: sw|"+ acs[i]);
            			  break;
            		  }
            	  }
              }
			}
			// In this branch a SwissProt reference is always returned, even when none of the codes
			// was found unique.
			return refs.getExternalReference("sw", acs[i]);
		}
		else
		{
			// With no SwissProt codes, databases are walked in order, and the first accession that
			// em reports unique wins. If none is unique the result is null.
			String [] dbs = refs.getDatabases();
			
			// For each database
			for (i = 0; i < dbs.length; i++)
			{
				String db = dbs[i];
				acs = refs.getAccessionCodes(db);
				// For each accession in DB
				for (int j = 0; acs != null && j < acs.length; j++)
				{
					String ac = acs[j];
					if (em.uniqueACDB(ac, db))
					{
						return refs.getExternalReference(db, ac);
					}
				}
			}
			return null;
		}
	}
	
	protected HashMap getIdMap()
	{
		return idMap;
	}
	
	protected String getACDB(Chemical chemical)
	{
		// Builds a "db:ac" string for inline molecules. "sw" is preferred, otherwise the first
		// listed database is used; for example dbs ["chebi", "sw"] gives "sw:" plus the SwissProt
		// accession.
		String[] dbs = chemical.getExternalReferences().getDatabases();
		StringBuffer acdb = new StringBuffer(32);
		
		if (dbs != null)
		{
			List list = Arrays.asList(dbs);
			
			if (list.contains("sw"))
			{
				acdb.append("sw");
				acdb.append(":");
				acdb.append(chemical.getExternalReferences().getAccessionCode("sw"));
			}
			else if (dbs.length > 0)
			{
				acdb.append(dbs[0]);
				acdb.append(":");
				acdb.append(chemical.getExternalReferences().getAccessionCode(dbs[0]));
			}
		}
		
		// No databases, or an empty list, leaves the buffer empty, and null is returned instead of
		// "".
		if (acdb.length() > 0)
		{
			return acdb.toString();
		}
		
		return null;
	}
	
	protected void setProcessingUnit(String spid)
	{
		// Wraps one spid so that this task exports exactly that entity through a
		// SpidCollectionDataSource, replacing any data source set before.
		Vector v = new Vector();
		v.add(spid);
		setProcessingUnit(v);
	}
	
	/**
	 * Sets the data source used by this task.
	 * @param source The data source.
	 */
	protected void setDataSource(DataSource source)
	{
		dataSource = source;
	}

	
	
    private void setProcessingUnit(Vector spids) {
         setDataSource(new SpidCollectionDataSource(spids));
    }
    
	/**
	 * Builds the source and target references of a named chemical interaction.
	 * 
	 * @param jdoInstance The interaction to convert.
	 * @return The source and target references, or <code>null</code> if either
	 * named chemical is missing.
	 * @throws PrivoFenDatabaseException
	 */
public NamedChemicalRef[] getNamedChemicalRef(
			NamedChemicalInteraction jdoInstance)
			throws PrivoFenDatabaseException {
		// Both refs are built before either null check, and a missing source or target discards
		// them and returns null.
		NamedChemicalRef xmlSourceNCRef = new NamedChemicalRef();
	    NamedChemicalRef xmlTargetNCRef = new NamedChemicalRef();
		if (jdoInstance.getSourceNamedChemical() != null) {
			String spSourceNCSpid = jdoInstance.getSourceNamedChemical().getSpid();
			// The idref is set only when the named chemical is already mapped. Spid and role are
			// always set, so an unmapped chemical is still identified by its spid.
			if (getIdMap().containsKey(spSourceNCSpid)) {
				xmlSourceNCRef.setIdref(getIdMap()
						.get(spSourceNCSpid));

			}
			xmlSourceNCRef.setSpid(spSourceNCSpid);
			xmlSourceNCRef.setRole(jdoInstance.getSourceRole());
		} else {
			return null;
		}
		if (jdoInstance.getTargetNamedChemical() != null) {
			String spTargetNCSpid = jdoInstance.getTargetNamedChemical().getSpid();
			if (getIdMap().containsKey(spTargetNCSpid)) {
				xmlTargetNCRef.setIdref(getIdMap()
						.get(spTargetNCSpid));

			}

			xmlTargetNCRef.setSpid(spTargetNCSpid);
			xmlTargetNCRef.setRole(jdoInstance.getTargetRole());
		} else {
			return null;
		}
		// Index 0 is always the source and index 1 the target.
		NamedChemicalRef[] result = new NamedChemicalRef[2];
		result[0] = xmlSourceNCRef;
		result[1] = xmlTargetNCRef;
		return result;

	}


	/**
	 * A reaction has a set of right and left chemicals. 
	 * We thus have to process the collections in here.
	 */
	public Left getReactionLeftSide(Collection left) throws PrivoFenDatabaseException
	{
		Left cleft = new Left();
		
		Iterator iterator = left.iterator();
		while (iterator.hasNext())
		{
			Chemical chem = (Chemical)iterator.next();
			// Each chemical goes through createMolecule, which may start nested exports that add
			// elements to root and entries to the map while the loop runs.
			cleft.addMolecule(createMolecule(
				chem, getIdMap(), root));
		}

		return cleft;
	}
	
	/**
	 * Converts the right-hand chemicals of a reaction.
	 */
	public Right getReactionRightSide(Collection right) throws PrivoFenDatabaseException
	{
		Right cright = new Right();
		
		Iterator iterator = right.iterator();
		while (iterator.hasNext())
		{
			Chemical chem = (Chemical)iterator.next();
			// Same conversion as for the left side, so a chemical on both sides is resolved
			// through the map in the same way.
			cright.addMolecule(createMolecule(
				chem, getIdMap(), root));
		}
		

		return cright;
	}
	
	protected Parameters getReactionParameters(Reaction reaction) {
		Parameters params = new Parameters();
		
		// A missing rate gives null from the converter, which leaves that element unset.
		params.setKBackward(convertKBackward(reaction.getKBackward()));
		params.setKForward(convertKForward(reaction.getKForward()));
		
		return params;
	}
	
	private KBackward convertKBackward(Parameter kbackward) {
		if(kbackward == null)
			return null;
		double value = kbackward.getValue();
		Unit unit = kbackward.getUnit();
		KBackward rate = new KBackward();
		rate.setValue(value);
		// Without a unit only the value is written. Otherwise the unit name must match a UnitType
		// constant.
		if (unit != null)
		rate.setUnit(UnitType.valueOf(unit.getName()));
		return rate;
	}
	
	private KForward convertKForward(Parameter kforward) {
		
		if(kforward == null)
			return null;
		
		double value = kforward.getValue();
		Unit unit = kforward.getUnit();
		KForward rate = new KForward();
		rate.setValue(value);
		if (unit != null)
		rate.setUnit(UnitType.valueOf(unit.getName()));
		return rate;
	}
	
	protected String clearEmptyField(String description)
	{
		// Treats null and "" alike, so optional text fields with no content are left out of the
		// XML instead of written empty.
		if(description == null) return null;
		if(description.length() == 0) return null;
		return description;
	}

	protected Enzyme getEnzyme(EnzymaticReaction jdoInstance) throws PrivoFenDatabaseException {
		Chemical chem = jdoInstance.getEnzyme();
		Enzyme enzyme = new Enzyme();
		Molecule molecule = createMolecule(chem, idMap, root);
		enzyme.setMolecule(molecule);
		return enzyme;
	}
	
	protected EnzymaticParameters getEnzymaticReactionParameters(
			EnzymaticReaction spEnzymaticReaction) {
		// Each add helper sets its element only when the source parameter is non-null, so
		// parameters that are missing are simply left out.
		EnzymaticParameters enzymaticParameters = new EnzymaticParameters();
		
		// CastorKMichaelis
		addKMichaelis(spEnzymaticReaction, enzymaticParameters);
		
		// CastorVMax
		addVMax(spEnzymaticReaction, enzymaticParameters);

		addKp(spEnzymaticReaction, enzymaticParameters);
		
		addKBKP(spEnzymaticReaction, enzymaticParameters);
		
		return enzymaticParameters;
	}

	private void addKBKP(EnzymaticReaction spErxn,
			EnzymaticParameters xmlParams) {
		if (spErxn.getKBKP()!= null)
		{
			KBKP xml_kbkp = new KBKP();
			// Only the value is copied; no unit is set for this parameter.
			xml_kbkp.setValue(spErxn.getKBKP().getValue());

			xmlParams.setKBKP(xml_kbkp);
		}
	}

	private void addKp(EnzymaticReaction spErxn,
			EnzymaticParameters xmlParams) {
		if (spErxn.getKProduct() != null)
		{
			Kp xml_kp = new Kp();
			xml_kp.setValue(spErxn.getKProduct().getValue());
			
			if (spErxn.getKProduct().getUnit() != null)
			{
				String unitName = spErxn.getKProduct().getUnit().getName();
				xml_kp.setUnit(UnitType.valueOf(unitName));
			}
			
			xmlParams.setKp(xml_kp);
		}
	}

	private void addVMax(EnzymaticReaction spErxn,
			EnzymaticParameters xmlParams) {
		if (spErxn.getVMax() != null)
		{
			VMax xml_vmax = new VMax();
			xml_vmax.setValue(spErxn.getVMax().getValue());
			
			if (spErxn.getVMax().getUnit() != null)
			{
				String unitName = spErxn.getVMax().getUnitName();
				xml_vmax.setUnit(UnitType.valueOf(unitName));
			}

			xmlParams.setVMax(xml_vmax);
		}

		// Checked separately from VMax, so either value may be present without the other.
		if (spErxn.getVMax_EnzymeConcentration() != null)
		{
			VMax_EnzymeConcentration xml_vmax_ec = new VMax_EnzymeConcentration();
			xml_vmax_ec.setValue(spErxn.getVMax_EnzymeConcentration().getValue());
			
			if (spErxn.getVMax_EnzymeConcentration().getUnit() != null)
			{
				String unitName = spErxn.getVMax_EnzymeConcentration().getUnitName();
				xml_vmax_ec.setUnit(UnitType.valueOf(unitName));
			}
			xmlParams.setVMax_EnzymeConcentration(xml_vmax_ec);
		}
	}

	private void addKMichaelis(EnzymaticReaction spErxn,
			EnzymaticParameters xmlParams) {
		if (spErxn.getKMichaelis() != null)
		{
			KMichaelis xml_km = new KMichaelis();
			xml_km.setValue(spErxn.getKMichaelis().getValue());
			
			if (spErxn.getKMichaelis().getUnit() != null)
			{
				String unitName = spErxn.getKMichaelis().getUnit().getName();
				xml_km.setUnit(UnitType.valueOf(unitName));
			}
			
			xmlParams.setKMichaelis(xml_km);
		}
	}

	protected void postProcessEnzymaticReaction(EnzymaticReaction enzymaticReaction,
			org.privofen.bioimport.reaction2.EnzymaticReaction castorInstance) {
		org.privofen.bioimport.reaction2.Reaction reaction = castorInstance.getReaction();
		// A reaction element is needed before any molecule can be marked; without one nothing is
		// changed.
		if (reaction == null) return;
		Chemical substrate = enzymaticReaction.getSubstrate();
		Chemical product = enzymaticReaction.getProduct();
		Molecule[] molecules = reaction.getLeft().getMolecule();
		for (int i = 0; i<molecules.length; i++)
		{
			Molecule molecule = molecules[i];
			// Left-side molecules whose spid matches the substrate are flagged. The spid is taken
			// through TCoreTasks.getSpid, so idref-only molecules can match as well. Product
			// matching on the right works the same way.
			if (TCoreTasks.getSpid(molecule).equals(substrate.getSpid()))
				molecule.setIsSubstrate(true);
		}
		molecules = reaction.getRight().getMolecule();
		for (int i = 0; i<molecules.length; i++)
		{
			Molecule molecule = molecules[i];
			if (TCoreTasks.getSpid(molecule).equals(product.getSpid()))
				molecule.setIsProduct(true);
		}
	}

	
	protected void postProcessReaction(Reaction jdoInstance,
			org.privofen.bioimport.reaction2.Reaction castorInstance) {
		InteractionSites sites = jdoInstance.getInteractionSites();
		// Each residue range is applied to both sides of the reaction. Several ranges on the same
		// molecule build a list such as "10-20,35-40".
		ResidueRange[] ranges = sites.getResidueRanges();
		for (int i=0; i<ranges.length;i++)
		{
			ResidueRange range  = ranges[i];
			
			addInteractionSite(castorInstance, range.getReference(), range.getFrom(), range.getTo());
		}
	}

	protected void postProcessNamedChemicalInteraction(NamedChemicalInteraction jdoInstance,
			org.privofen.bioimport.reaction2.NamedChemicalInteraction castorInstance) throws PrivoFenDatabaseException {
		
		// The source and the target are each converted into the shared root and map, so later
		// references to them can resolve to ids.
		TExportNamedChemical.convert(
		jdoInstance.getSourceNamedChemical(), idMap, root, xdebug, dbManager, new Object());
		
		TExportNamedChemical.convert(
		jdoInstance.getTargetNamedChemical(), idMap, root, xdebug, dbManager, new Object());
		
	}
	
	
	private void addInteractionSite(org.privofen.bioimport.reaction2.Reaction castorInstance, BioPolymer reference, long from, long to) {
		// May be null when the referenced polymer has no map entry; appendInteractionSite then
		// matches by spid.
		Object referenceCastorInstance = getIdMap().get(reference.getSpid());
		Molecule[] molecules = castorInstance.getLeft().getMolecule();
		for (int i=0; i < molecules.length;i++)
		{
			Molecule molecule = molecules[i];
			appendInteractionSite(molecule, referenceCastorInstance, reference.getSpid(), from, to);
		}
		molecules = castorInstance.getRight().getMolecule();
		for (int i=0; i < molecules.length;i++)
		{
			Molecule molecule = molecules[i];
			appendInteractionSite(molecule, referenceCastorInstance, reference.getSpid(), from, to);
		}
		
	}

	/**
	 * Appends a "from-to" range to the interaction sites of a molecule
	 * that refers to the given instance. A reference not in the id map is
	 * written inline, without idref, and is found by its spid.
	 */
	private void appendInteractionSite(Molecule molecule,
			Object referenceCastorInstance, String referenceSpid, long from, long to) {
		StringBuffer start = new StringBuffer();
		// The idref is compared by identity with the mapped instance. When the reference is
		// unmapped, both are null, and the molecule's spid must also equal the reference spid, so
		// unrelated inline molecules are not matched.
		if (molecule.getIdref() == referenceCastorInstance
				&& (referenceCastorInstance != null || referenceSpid.equals(molecule.getSpid())))
		{
			// An existing site string is kept and the new range is appended after a comma, so the
			// order of ranges follows the order of the calls.
			if (molecule.getInteraction_site() != null )
			{
				start.append(molecule.getInteraction_site());
				start.append(',');
			}
			molecule.setInteraction_site(start.toString() + from + "-" + to);
		}
	}
	
	/**
	 * Sets a chemical ID reference.
	 */
	protected void postProcessConcentrationMeasurement(ConcentrationMeasurement spCM, Concentration_measurement cm)
	{
		Molecule mol = new Molecule();
		Chemical chem = spCM.getChemical();
		String chemSpid = chem.getSpid();
		
		// A measured chemical that has already been exported gets only an idref. Otherwise it is
		// described inline, and getACDB may leave the accession null.
		if (idMap.containsKey(chemSpid))
		{
			mol.setIdref(idMap.get(chemSpid));
		}
		else
		{
			mol.setName(chem.getName());
			mol.setDescription(chem.getDescription());
			mol.setSpid(chemSpid);
			mol.setAc(getACDB(chem));
	
			if ( chem.getOrganism() != null )
			{
				mol.setOrganism(chem.getOrganism().getSpecies());
			}
		}
		
		cm.setMolecule(mol);
	}
}
