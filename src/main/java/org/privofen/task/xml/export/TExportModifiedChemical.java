package org.privofen.task.xml.export;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.privofen.bioimport.reaction2.ModifiedChemical;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.bioimport.reaction2.types.TypeType;
import org.privofen.database.DataSource;
import org.privofen.database.EntityCollectionDataSource;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.ProteinImpl;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.model.XDebug;
import org.privofen.task.xml.TCoreTasks;
import org.privofen.task.xml.TExportBase;

/**
 * Exports a datamodel Chemical as a ModifiedChemical element of the submission. Each converted
 * element is kept in the shared id map under the source entity's spid.
 */
public class TExportModifiedChemical extends TExportBase {

	/**
	 * Holds the converted or reused element. It stays null if no entity in the data source is a
	 * Chemical.
	 */
	private ModifiedChemical result;

	public TExportModifiedChemical( DataSource dataSource, PrivofenSubmission root, HashMap spidsToTempIDs ) {
		super(root,spidsToTempIDs);
		setDataSource(dataSource);
	}

	/**
	 * Names the entity to export by its spid instead of passing a ready data source.
	 */
	public TExportModifiedChemical( String spid, PrivofenSubmission root, HashMap spidsToTempIDs ) {
		super(root,spidsToTempIDs);
		setProcessingUnit(spid);
	}

	public ModifiedChemical getResult() {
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
				// A hit means this spid was already exported through the shared map. The existing
				// element is reused, so it is not appended again under a new id.
				if( converted instanceof ModifiedChemical ) {
					result = (ModifiedChemical)converted;
					continue;
				}
			}
			
			if( entity instanceof Chemical ) {
				Chemical fromInstance = (Chemical)entity;
			
				// Convert and append conveted instance on submission.
				ModifiedChemical toInstance = convert( fromInstance, getIdMap(), root );
				// convert has already set result. Appending here is what places the element in the
				// submission.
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
	 * Runs a nested export over a one-element data source that shares idMap and dbm. Repeated
	 * calls for one spid therefore return the same element.
	 */
	public static ModifiedChemical convert(Chemical jdoInstance, HashMap idMap,
			PrivofenSubmission submission, XDebug xdebug, SPDBManager dbm, Object container)
			throws PrivoFenDatabaseException {
		Vector vector = new Vector();
		vector.add( jdoInstance );
		DataSource dataSource = new EntityCollectionDataSource( vector );
		TExportModifiedChemical exporter = new TExportModifiedChemical( dataSource, submission, idMap );
		exporter.setEmbeddedTask(dbm);
		exporter.execute(xdebug);
		return exporter.getResult();
	}

	public ModifiedChemical convert(Chemical jdoInstance, HashMap idMap, PrivofenSubmission submission)
			throws PrivoFenDatabaseException {
				
		// Make new instance of the result class.
		ModifiedChemical castorInstance = new ModifiedChemical();
		
		String id = TCoreTasks.getNextID("modchem", idMap);
		Chemical sourceChemical = WizcodeTypeConverter.modifiedChemicalToSourceChemical(jdoInstance);
		Molecule molecule = createMolecule( sourceChemical, idMap, submission ); 
				
		boolean isProtein = jdoInstance instanceof ProteinImpl;
		// Only ProteinImpl becomes PROTEIN; every other Chemical is exported as SMALL_MOLECULE.
		TypeType type = isProtein ? TypeType.PROTEIN : TypeType.SMALL_MOLECULE;
		
		// The change log is exported by its own nested task, with this chemical as container.
		castorInstance.setChange_log(TExportChangeLog.convert(jdoInstance.getChangeLog(), idMap, submission, xdebug, dbManager, jdoInstance));
		castorInstance.setId( id );
		castorInstance.setMolecule( molecule );
		castorInstance.setName( jdoInstance.getName() );
		castorInstance.setSpid( jdoInstance.getSpid() );
		castorInstance.setType(type);
		
		// Not all fields are filled. 
		// See if something should be done on TCoreTasks level.
		this.result = castorInstance;
		return castorInstance;
	}
	
}
