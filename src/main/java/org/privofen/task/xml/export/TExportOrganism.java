package org.privofen.task.xml.export;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.privofen.bioimport.reaction2.Organism;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.DataSource;
import org.privofen.database.EntityCollectionDataSource;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.model.XDebug;
import org.privofen.task.xml.TExportBase;

/**
 * Exports a datamodel Organism. The element carries only common name and species, with no id or
 * spid.
 */
public class TExportOrganism extends TExportBase {

	private Organism result;

	public TExportOrganism( DataSource dataSource, PrivofenSubmission root, HashMap spidsToTempIDs ) {
		super(root,spidsToTempIDs);
		setDataSource(dataSource);
	}

	public TExportOrganism( String spid, PrivofenSubmission root, HashMap spidsToTempIDs ) {
		super(root,spidsToTempIDs);
		setProcessingUnit(spid);
	}

	public Organism getResult() {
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
				// Proteins export their organism through this class. An organism shared by several
				// proteins is therefore appended only once, provided its spid is already mapped.
				if( converted instanceof Organism ) {
					result = (Organism)converted;
					continue;
				}
			}
			
			if( entity instanceof org.privofen.datamodel.Organism ) {
				org.privofen.datamodel.Organism fromInstance = (org.privofen.datamodel.Organism)entity;
			
				// Convert and append conveted instance on submission.
				Organism toInstance = convert( fromInstance, getIdMap(), root );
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
	 * Called with the owning entity as container. Returns null if no entity was converted.
	 */
	public static Organism convert(org.privofen.datamodel.Organism jdoInstance, HashMap idMap,
			PrivofenSubmission submission, XDebug xdebug, SPDBManager dbm, Object container)
			throws PrivoFenDatabaseException {
		Vector vector = new Vector();
		vector.add( jdoInstance );
		DataSource dataSource = new EntityCollectionDataSource( vector );
		TExportOrganism exporter = new TExportOrganism( dataSource, submission, idMap );
		exporter.setEmbeddedTask(dbm);
		exporter.execute(xdebug);
		return exporter.getResult();
	}

	public Organism convert(org.privofen.datamodel.Organism jdoInstance, HashMap idMap, PrivofenSubmission submission)
			throws PrivoFenDatabaseException {
				
		// Make new instance of the result class.
		Organism castorInstance = new Organism();
				
		castorInstance.setCommon_name( jdoInstance.getCommonName() );
		castorInstance.setSpecies( jdoInstance.getSpecies() );
		
		// Not all fields are filled. 
		// See if something should be done on TCoreTasks level.
		this.result = castorInstance;
		return castorInstance;
	}
	
}
