package org.privofen.task.xml.export;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.privofen.bioimport.reaction2.ExternalReference;
import org.privofen.bioimport.reaction2.NamedChemical;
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
 * Exports a datamodel NamedChemical as the submission's NamedChemical element. The element is
 * recorded in the shared id map under the source entity's spid.
 */
public class TExportNamedChemical extends TExportBase {

	/**
	 * Converted or reused element; null until a datamodel NamedChemical is met.
	 */
	private NamedChemical result;

	public TExportNamedChemical( DataSource dataSource, PrivofenSubmission root, HashMap spidsToTempIDs ) {
		super(root,spidsToTempIDs);
		setDataSource(dataSource);
	}

	public TExportNamedChemical( String spid, PrivofenSubmission root, HashMap spidsToTempIDs ) {
		super(root,spidsToTempIDs);
		setProcessingUnit(spid);
	}

	public NamedChemical getResult() {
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
				// An element already mapped to this spid is reused, so one entity never yields two
				// elements through the same map.
				if( converted instanceof NamedChemical ) {
					result = (NamedChemical)converted;
					continue;
				}
			}
			
			// The datamodel class is written in full because it shares its simple name with the
			// imported element class.
			if( entity instanceof org.privofen.datamodel.NamedChemical ) {
				org.privofen.datamodel.NamedChemical fromInstance = (org.privofen.datamodel.NamedChemical)entity;
			
				// Convert and append conveted instance on submission.
				NamedChemical toInstance = convert( fromInstance, getIdMap(), root );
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
	 * Wraps one instance in a data source and runs a nested task on the same idMap and dbm.
	 * Returns null if nothing was converted.
	 */
	public static NamedChemical convert(org.privofen.datamodel.NamedChemical jdoInstance, HashMap idMap,
			PrivofenSubmission submission, XDebug xdebug, SPDBManager dbm, Object container)
			throws PrivoFenDatabaseException {
		Vector vector = new Vector();
		vector.add( jdoInstance );
		DataSource dataSource = new EntityCollectionDataSource( vector );
		TExportNamedChemical exporter = new TExportNamedChemical( dataSource, submission, idMap );
		exporter.setEmbeddedTask(dbm);
		exporter.execute(xdebug);
		return exporter.getResult();
	}

	public NamedChemical convert(org.privofen.datamodel.NamedChemical jdoInstance, HashMap idMap, PrivofenSubmission submission)
			throws PrivoFenDatabaseException {
				
		// Make new instance of the result class.
		NamedChemical castorInstance = new NamedChemical();
		
		// Get all external references for castor instance
		ExternalReference[] extref = WizcodeTypeConverter.getExternalReferences( jdoInstance );
		// The "namedchem" prefix tags ids of this element kind. The id is drawn from idMap, so one
		// map must serve the whole export.
		String id = TCoreTasks.getNextID("namedchem", idMap);
				
		castorInstance.setChange_log(TExportChangeLog.convert(jdoInstance.getChangeLog(), idMap, submission, xdebug, dbManager, jdoInstance));
		castorInstance.setDescription( jdoInstance.getDescription() );
		castorInstance.setExternalReference( extref );
		castorInstance.setId( id );
		castorInstance.setName( jdoInstance.getName() );
		castorInstance.setSpid( jdoInstance.getSpid() );
		
		// Not all fields are filled. 
		// See if something should be done on TCoreTasks level.
		this.result = castorInstance;
		return castorInstance;
	}
	
}
