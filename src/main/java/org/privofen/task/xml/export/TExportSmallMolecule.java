/*
 * Turns datamodel small molecules into SmallMolecule nodes and records them in a shared id map.
 * _execute walks the data source and reuses the node for an entity whose spid already maps to a
 * SmallMolecule. Any other small-molecule entity goes through the instance convert, is appended to
 * the root submission and is mapped under its spid. The instance convert copies name, description,
 * SMILES and spid, gathers aliases and external references, and draws a fresh id from the id map.
 * It also exports the change log through a nested task. The static convert runs a new exporter
 * over a one-entity source with the caller's id map and returns its result.
 */
package org.privofen.task.xml.export;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.privofen.bioimport.reaction2.ExternalReference;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.bioimport.reaction2.SmallMolecule;
import org.privofen.database.DataSource;
import org.privofen.database.EntityCollectionDataSource;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.model.XDebug;
import org.privofen.task.xml.TCoreTasks;
import org.privofen.task.xml.TExportBase;

/**
 * This task exports a chemical (small molecule) into a Castor XML submission
 * 
 */
public class TExportSmallMolecule extends TExportBase {
	/**
	 * Holds the last node built or reused by _execute; it stays null when no entity in the source
	 * is converted or matched.
	 */
	private SmallMolecule result;
	
	public TExportSmallMolecule(DataSource dataSource, PrivofenSubmission root,
			HashMap spidsToTempIDs) {

		super(root, spidsToTempIDs);
		setDataSource(dataSource);
	}

	public TExportSmallMolecule(String spid, PrivofenSubmission root,
			HashMap spidsToTempIDs) {

		super(root, spidsToTempIDs);
		setProcessingUnit(spid);
	}
	
	public SmallMolecule getResult() { return result; }
	
	protected void _execute()
	throws PrivoFenDatabaseException
	{
		// The finally block closes the data source even if a conversion throws partway through the
		// loop.
		Iterator entities = getDataSource().iterator(getDbManager());
		try {
		
		while (entities.hasNext()) {
			Object entity = entities.next();
			
			if (entity instanceof PrivoFenEntity) {
				Object node = getIdMap().get(((PrivoFenEntity) entity).getSpid());
				
				// Only a SmallMolecule counts as a hit. If the spid maps to a node of another
				// type, the entity is converted again and its map entry is replaced below.
				if (node instanceof SmallMolecule) {
					result = (SmallMolecule) node;
					continue;
				}
			}
						
			if (entity instanceof org.privofen.datamodel.SmallMolecule) {
				org.privofen.datamodel.SmallMolecule fromInstance = (org.privofen.datamodel.SmallMolecule) entity;
				SmallMolecule toInstance = convert(
					fromInstance, getIdMap(),
					root);
				
				WizcodeTypeConverter.appendToSubmission(root, toInstance);
					
				if (entity instanceof PrivoFenEntity) {
					// The spid is recorded only after convert returns, so the nested change-log
					// export inside convert runs while this molecule is still absent from the map.
					getIdMap().put(((PrivoFenEntity) entity).getSpid(), toInstance);
				}
			}
		}
			
		} finally {
			getDataSource().close();
		}
	}
	
	public static SmallMolecule convert(
		org.privofen.datamodel.SmallMolecule jdoInstance, HashMap idMap,
		PrivofenSubmission submission, XDebug xdebug, SPDBManager dbm, Object container)
		throws PrivoFenDatabaseException
	{

		Vector vector = new Vector();
		DataSource dataSource = null;
		vector.add(jdoInstance);
		dataSource = new EntityCollectionDataSource(vector);
		
		TExportSmallMolecule exporter =
			new TExportSmallMolecule(dataSource, submission, idMap);
		// The caller's database manager is handed to the exporter before execute, so the nested
		// run works against the same manager.
		exporter.setEmbeddedTask(dbm);
		exporter.execute(xdebug);
		
		return exporter.getResult();
	}

	public SmallMolecule convert(
		org.privofen.datamodel.SmallMolecule jdoInstance, HashMap idMap,
		PrivofenSubmission submission)
	throws PrivoFenDatabaseException {
		SmallMolecule castorInstance = new SmallMolecule();
		String[] aliases = WizcodeTypeConverter.getAliases(jdoInstance);
		ExternalReference[] extref = WizcodeTypeConverter.getExternalReferences(jdoInstance);
		// The id is drawn from the same shared map that _execute fills, so conversions that share
		// a map draw their ids from a common source.
		String id = TCoreTasks.getNextID("sm", idMap);

		castorInstance.setAlias(aliases);
		// The change log is exported with this task's xdebug and dbManager, and the source
		// molecule is passed as the container.
		castorInstance.setChange_log(TExportChangeLog.convert(
			jdoInstance.getChangeLog(), idMap, submission,
			xdebug, dbManager, jdoInstance));
		castorInstance.setDescription(jdoInstance.getDescription());
		castorInstance.setExternalReference(extref);
		castorInstance.setId(id);
		castorInstance.setName(jdoInstance.getName());
		castorInstance.setSmiles(jdoInstance.getSmiles());
		castorInstance.setSpid(jdoInstance.getSpid());

		result = castorInstance;

		return castorInstance;
	}
}
