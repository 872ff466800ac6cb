/*
 * Converts literature-reference entities into Publications nodes and attaches them to a shared
 * submission. The _execute loop walks the data source and reuses the node already recorded in the
 * id map for an entity's spid. Otherwise it calls the instance convert, appends the new node to
 * the root submission and records it under that spid. The static convert wraps one entity in a
 * one-element source, runs a fresh exporter on it with the caller's id map, and returns what that
 * exporter left in result.
 */
package org.privofen.task.xml.export;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.privofen.bioimport.reaction2.Publications;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.DataSource;
import org.privofen.database.EntityCollectionDataSource;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.LiteratureReferences;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.model.XDebug;
import org.privofen.task.xml.TExportBase;

public class TExportReferences extends TExportBase {
	/**
	 * Holds the last node built or found by _execute; it stays null if the source yields no usable
	 * entity.
	 */
	private Publications result;

	public TExportReferences(DataSource dataSource, PrivofenSubmission root,
			HashMap spidsToTempIDs) {
		super(root, spidsToTempIDs);
		setDataSource(dataSource);
	}

	public TExportReferences(String spid, PrivofenSubmission root,
			HashMap spidsToTempIDs) {
		super(root, spidsToTempIDs);
		setProcessingUnit(spid);
	}

	protected void _execute() throws PrivoFenDatabaseException {
		// The finally block closes the data source whether the loop completes or a conversion
		// throws.
		Iterator entities = getDataSource().iterator(getDbManager());
		try {

		while (entities.hasNext()) {
			Object entity = entities.next();

			// An entity whose spid is already in the id map is skipped, so it is appended
			// at most once; the result field is set to the node already mapped for it.
			if ((entity instanceof PrivoFenEntity)
					&& (getIdMap().get(((PrivoFenEntity) entity).getSpid()) != null)) {
				if (getIdMap().get(((PrivoFenEntity) entity).getSpid()) instanceof Publications)
					result = (Publications) getIdMap().get(((PrivoFenEntity) entity).getSpid());
				continue;
			}

			// Entities of any other type are passed over and leave result unchanged.
			if (entity instanceof LiteratureReferences) {
				LiteratureReferences fromInstance = (LiteratureReferences) entity;
				Publications	toInstance = convert(
						fromInstance, getIdMap(),
						root);
				
				WizcodeTypeConverter.appendToSubmission(root, toInstance);

				if (entity instanceof PrivoFenEntity) {
					// Recording the node under the spid lets a later export that shares this map
					// take the skip branch above instead of appending a second node.
					getIdMap().put(((PrivoFenEntity) entity).getSpid(), toInstance);
				}
			}
		}

		} finally {
			getDataSource().close();
		}
	}

	public Publications getResult() { return result; }

	public static Publications convert(
		LiteratureReferences jdoInstance, HashMap idMap,
		PrivofenSubmission submission, XDebug xdebug, SPDBManager dbm) throws PrivoFenDatabaseException
	{
		Vector vector = new Vector();
		DataSource dataSource = null;
		vector.add(jdoInstance);
		dataSource = new EntityCollectionDataSource(vector);
		
		TExportReferences exporter = new TExportReferences(dataSource, submission, idMap);
		exporter.setDbManager(dbm);
		exporter.execute(xdebug);
		
		// With a single entity in the source, this is the node built for it or the one already
		// mapped for its spid. It is null when that spid maps to something that is not a
		// Publications, because the skip branch continues without setting result.
		return exporter.getResult();
	}
	
	public Publications convert(
		LiteratureReferences jdoInstance, HashMap idMap, PrivofenSubmission submission)
		throws PrivoFenDatabaseException
	{
		Publications castorInstance = new Publications();
		
		result = castorInstance;
		
		return castorInstance;
	}
}
