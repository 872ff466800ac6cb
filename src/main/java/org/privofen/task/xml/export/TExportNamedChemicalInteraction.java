package org.privofen.task.xml.export;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.privofen.bioimport.reaction2.ExternalReference;
import org.privofen.bioimport.reaction2.NamedChemicalInteraction;
import org.privofen.bioimport.reaction2.NamedChemicalRef;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.DataSource;
import org.privofen.database.EntityCollectionDataSource;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.model.XDebug;
import org.privofen.task.xml.TCoreTasks;
import org.privofen.task.xml.TExportBase;

/**
 * Implementation of the XML export task from the PrivoFenDB for the NamedChemicalInteraction class.
 * 
 */
public class TExportNamedChemicalInteraction extends TExportBase {

	/**
	 * Converted or reused element; null until a datamodel NamedChemicalInteraction is met.
	 */
	private NamedChemicalInteraction result;

	public TExportNamedChemicalInteraction( DataSource dataSource, PrivofenSubmission root, HashMap spidsToTempIDs ) {
		super(root,spidsToTempIDs);
		setDataSource(dataSource);
	}

	public TExportNamedChemicalInteraction( String spid, PrivofenSubmission root, HashMap spidsToTempIDs ) {
		super(root,spidsToTempIDs);
		setProcessingUnit(spid);
	}

	public NamedChemicalInteraction getResult() {
		return result;
	}

	/**
	 * @see TExportBase#_execute()
	 */
	protected void _execute() throws PrivoFenDatabaseException {
		Iterator entities = getDataSource().iterator( getDbManager() );
		try {
		while( entities.hasNext() ) {		
			Object entity = entities.next();
			
			/* Assume that only one instance is processed by this object, but if this is ternary task using 
			this object with collection of data sources, it may happen that an equivalent instance was already processed.
			That is when following line is usefull. */
			if( entity instanceof PrivoFenEntity ) {
				Object converted = getIdMap().get( ((PrivoFenEntity)entity).getSpid() );
				// Reusing the mapped element keeps an interaction reached through several paths
				// from being appended more than once.
				if( converted instanceof NamedChemicalInteraction ) {
					result = (NamedChemicalInteraction)converted;
					continue;
				}
			}
			
			if( entity instanceof org.privofen.datamodel.NamedChemicalInteraction ) {
				org.privofen.datamodel.NamedChemicalInteraction fromInstance = (org.privofen.datamodel.NamedChemicalInteraction)entity;
			
				// Convert and append conveted instance on submission.
				NamedChemicalInteraction toInstance = convert( fromInstance, getIdMap(), root );
				// Appended only on first conversion. Later lookups of this spid take the reuse
				// branch above.
				WizcodeTypeConverter.appendToSubmission( root, toInstance );
				
				// If result instance has spid, add it to the map of converted instances.
				if( entity instanceof PrivoFenEntity ) getIdMap().put( ((PrivoFenEntity)entity).getSpid(), toInstance );
			}
		}
		} finally {
			getDataSource().close();
		}
	}
	
	/**
	 * Wraps one instance in a data source and runs a nested task sharing idMap and dbm. Returns
	 * null if nothing was converted.
	 */
	public static NamedChemicalInteraction convert(org.privofen.datamodel.NamedChemicalInteraction jdoInstance, HashMap idMap,
			PrivofenSubmission submission, XDebug xdebug, SPDBManager dbm, Object container)
			throws PrivoFenDatabaseException {
		Vector vector = new Vector();
		vector.add( jdoInstance );
		DataSource dataSource = new EntityCollectionDataSource( vector );
		TExportNamedChemicalInteraction exporter = new TExportNamedChemicalInteraction( dataSource, submission, idMap );
		exporter.setEmbeddedTask(dbm);
		exporter.execute(xdebug);
		return exporter.getResult();
	}

	public NamedChemicalInteraction convert(org.privofen.datamodel.NamedChemicalInteraction jdoInstance, HashMap idMap, PrivofenSubmission submission)
			throws PrivoFenDatabaseException {
				
		// Make new instance of the result class.
		NamedChemicalInteraction castorInstance = new NamedChemicalInteraction();

		// Get all external references for castor instance
		ExternalReference[] extref = WizcodeTypeConverter.getExternalReferences( jdoInstance );
		// The "nchemint" prefix tags ids of this element kind. The id comes from idMap, shared
		// across the export.
		String id = TCoreTasks.getNextID("nchemint", idMap);
		// The chemical references are built from the interaction by an inherited helper.
		NamedChemicalRef[] namedChemicalRef = getNamedChemicalRef(jdoInstance);
				
		castorInstance.setChange_log(TExportChangeLog.convert(jdoInstance.getChangeLog(), idMap, submission, xdebug, dbManager, jdoInstance));
		castorInstance.setDescription( jdoInstance.getDescription() );
		castorInstance.setExternalReference( extref );
		castorInstance.setId( id );
		castorInstance.setNamedChemicalRef( namedChemicalRef );
		// Publications are exported by a nested task that shares idMap, with this interaction as
		// container.
		castorInstance.setPublications( TExportLiteratureReferences.convert( jdoInstance.getLiteratureReferences(), idMap, submission, xdebug, dbManager, jdoInstance) );
		castorInstance.setSpid( jdoInstance.getSpid() );
		castorInstance.setType( jdoInstance.getType() );
		// Runs after every setter, so the post-processing sees a fully filled element.
		postProcessNamedChemicalInteraction( jdoInstance, castorInstance );
		
		// Set here as well, so direct callers of convert also see the element through getResult.
		this.result = castorInstance;
		return castorInstance;
	}
	
}
