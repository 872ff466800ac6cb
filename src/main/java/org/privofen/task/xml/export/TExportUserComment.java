/*
 * Exports user-comment entities as UserComment nodes in a shared submission, following the same
 * loop as the other exporters. _execute reuses a UserComment already mapped for an entity's spid.
 * Otherwise it converts the entity, appends the node to the root submission and maps the spid to
 * it. The instance convert copies content, submission date and submitter, and takes the object id
 * from the database manager. The static convert exports one entity through a fresh exporter that
 * shares the caller's id map, then returns its result.
 */
package org.privofen.task.xml.export;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.bioimport.reaction2.UserComment;
import org.privofen.database.DataSource;
import org.privofen.database.EntityCollectionDataSource;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.model.XDebug;
import org.privofen.task.xml.TExportBase;

public class TExportUserComment extends TExportBase {
	/**
	 * Holds the last comment node built or reused; it is null if nothing in the source was a user
	 * comment.
	 */
	private UserComment result;
	
	public TExportUserComment(DataSource dataSource, PrivofenSubmission root,
			HashMap spidsToTempIDs) {

		super(root, spidsToTempIDs);
		setDataSource(dataSource);
	}

	public TExportUserComment(String spid, PrivofenSubmission root,
			HashMap spidsToTempIDs) {

		super(root, spidsToTempIDs);
		setProcessingUnit(spid);
	}
	
	public UserComment getResult() { return result; }
	
	protected void _execute()
	throws PrivoFenDatabaseException
	{
		Iterator entities = getDataSource().iterator(getDbManager());
		try {
		
		while (entities.hasNext()) {
			Object entity = entities.next();
			
			if (entity instanceof PrivoFenEntity) {
				Object node = getIdMap().get(((PrivoFenEntity) entity).getSpid());
				
				// A spid mapped to a node of another type does not count as a hit. The entity is
				// converted afresh and overwrites that map entry.
				if (node instanceof UserComment) {
					result = (UserComment) node;
					continue;
				}
			}
						
			if (entity instanceof org.privofen.datamodel.UserComment) {
				org.privofen.datamodel.UserComment fromInstance = (org.privofen.datamodel.UserComment) entity;
				UserComment toInstance = convert(
					fromInstance, getIdMap(),
					root);
				
				WizcodeTypeConverter.appendToSubmission(root, toInstance);
					
				if (entity instanceof PrivoFenEntity) {
					getIdMap().put(((PrivoFenEntity) entity).getSpid(), toInstance);
				}
			}
		}
			
		} finally {
			// The data source is closed in finally, so it is released even when convert or
			// appendToSubmission throws.
			getDataSource().close();
		}
	}
	
	public static UserComment convert(
		org.privofen.datamodel.UserComment jdoInstance, HashMap idMap,
		PrivofenSubmission submission, XDebug xdebug, SPDBManager dbm, Object container)
		throws PrivoFenDatabaseException
	{

		Vector vector = new Vector();
		DataSource dataSource = null;
		vector.add(jdoInstance);
		dataSource = new EntityCollectionDataSource(vector);
		
		TExportUserComment exporter =
			new TExportUserComment(dataSource, submission, idMap);
		exporter.setEmbeddedTask(dbm);
		exporter.execute(xdebug);
		
		// The result is null when the entity's spid already maps to a non-UserComment node and
		// conversion is skipped.
		return exporter.getResult();
	}

	public UserComment convert(
		org.privofen.datamodel.UserComment jdoInstance, HashMap idMap,
		PrivofenSubmission submission)
	throws PrivoFenDatabaseException {
		UserComment castorInstance = new UserComment();
		// The object id comes from the database manager rather than the entity, so dbManager has
		// to be set before this runs. Its string form is what gets stored.
		String objectId = dbManager.getObjectId(jdoInstance).toString();

		castorInstance.setContent(jdoInstance.getContent());
		castorInstance.setDateSubmitted(jdoInstance.getDateSubmitted());
		castorInstance.setObjectId(objectId);
		castorInstance.setSubmittedBy(jdoInstance.getSubmittedBy());

		result = castorInstance;

		return castorInstance;
	}
}
