package org.privofen.task.xml.export;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.privofen.bioimport.reaction2.ExternalReference;
import org.privofen.bioimport.reaction2.Protein;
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
 * Exports a datamodel Protein as the submission's Protein element, recorded in the shared id map
 * under its spid.
 */
public class TExportProtein extends TExportBase {

	private Protein result;

	public TExportProtein( DataSource dataSource, PrivofenSubmission root, HashMap spidsToTempIDs ) {
		super(root,spidsToTempIDs);
		setDataSource(dataSource);
	}

	public TExportProtein( String spid, PrivofenSubmission root, HashMap spidsToTempIDs ) {
		super(root,spidsToTempIDs);
		setProcessingUnit(spid);
	}

	public Protein getResult() {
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
				// A protein already mapped by spid is reused rather than appended again with a new
				// id.
				if( converted instanceof Protein ) {
					result = (Protein)converted;
					continue;
				}
			}
			
			if( entity instanceof org.privofen.datamodel.Protein ) {
				org.privofen.datamodel.Protein fromInstance = (org.privofen.datamodel.Protein)entity;
			
				// Convert and append conveted instance on submission.
				Protein toInstance = convert( fromInstance, getIdMap(), root );
				WizcodeTypeConverter.appendToSubmission( root, toInstance );
				
				// If result instance has spid, add it to the map of converted instances.
				if( entity instanceof PrivoFenEntity ) getIdMap().put( ((PrivoFenEntity)entity).getSpid(), toInstance );
			}
		}
		} finally {
			getDataSource().close();
		}
	}

	public static Protein convert(org.privofen.datamodel.Protein jdoInstance, HashMap idMap,
			PrivofenSubmission submission, XDebug xdebug, SPDBManager dbm, Object container)
			throws PrivoFenDatabaseException {
		Vector vector = new Vector();
		vector.add( jdoInstance );
		DataSource dataSource = new EntityCollectionDataSource( vector );
		TExportProtein exporter = new TExportProtein( dataSource, submission, idMap );
		exporter.setEmbeddedTask(dbm);
		exporter.execute(xdebug);
		return exporter.getResult();
	}

	public Protein convert(org.privofen.datamodel.Protein jdoInstance, HashMap idMap, PrivofenSubmission submission)
			throws PrivoFenDatabaseException {
				
		// Make new instance of the result class.
		Protein castorInstance = new Protein();
		
		// Get all external references for castor instance
		String aliases[] = WizcodeTypeConverter.getAliases( jdoInstance );
		ExternalReference[] extref = WizcodeTypeConverter.getExternalReferences( jdoInstance );
		// The "protein" prefix tags ids of this element kind, drawn from the shared idMap.
		String id = TCoreTasks.getNextID("protein", idMap);
				
		castorInstance.setAlias( aliases );
		castorInstance.setChange_log(TExportChangeLog.convert(jdoInstance.getChangeLog(), idMap, submission, xdebug, dbManager, jdoInstance));
		castorInstance.setDescription( jdoInstance.getDescription() );
		castorInstance.setExternalReference( extref );
		castorInstance.setId( id );
		castorInstance.setName( jdoInstance.getName() );
		// The organism is exported by a nested task sharing idMap, with this protein as container.
		// An organism already mapped by its spid is reused instead of appended again.
		castorInstance.setOrganism( TExportOrganism.convert(jdoInstance.getOrganism(), idMap, submission, xdebug, dbManager, jdoInstance) );
		castorInstance.setSpid( jdoInstance.getSpid() );
		
		// Not all fields are filled. 
		// See if something should be done on TCoreTasks level.
		this.result = castorInstance;
		return castorInstance;
	}
	
}
