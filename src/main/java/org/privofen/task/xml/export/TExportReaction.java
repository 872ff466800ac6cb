/*
 * Turns database Reaction entities into submission Reaction elements and appends each one to the
 * shared PrivofenSubmission. _execute walks the data source. For an entity whose spid is already
 * in the id map as a Reaction, it reuses that value. Otherwise it calls the instance convert
 * method, appends the result and records it under the spid. The static convert wraps one entity in
 * a single-element data source, runs an embedded exporter and returns its result, so other
 * exporters can nest reaction conversion. Nested converters below get the same idMap as this one.
 */
package org.privofen.task.xml.export;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.privofen.bioimport.reaction2.Parameters;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.bioimport.reaction2.UserComments;
import org.privofen.database.DataSource;
import org.privofen.database.EntityCollectionDataSource;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.model.XDebug;
import org.privofen.task.xml.TCoreTasks;
import org.privofen.task.xml.TExportBase;

public class TExportReaction extends TExportBase {

	/**
	 * Holds the last reaction converted or reused by _execute or convert; stays null if the data
	 * source yields no Reaction.
	 */
	private org.privofen.bioimport.reaction2.Reaction result;

	public TExportReaction( DataSource dataSource, PrivofenSubmission root, HashMap spidsToTempIDs ) {
		super(root,spidsToTempIDs);
		setDataSource(dataSource);
	}

	public TExportReaction( String spid, PrivofenSubmission root, HashMap spidsToTempIDs ) {
		super(root,spidsToTempIDs);
		setProcessingUnit(spid);
	}

	public org.privofen.bioimport.reaction2.Reaction getResult() {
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
				// The lookup is keyed by spid, so a reaction already exported earlier through the
				// same map is returned instead of being converted again.
				Object converted = getIdMap().get( ((PrivoFenEntity)entity).getSpid() );
				if( converted instanceof org.privofen.bioimport.reaction2.Reaction ) {
					result = (org.privofen.bioimport.reaction2.Reaction)converted;
					// Skipping here also skips appendToSubmission, so the submission never gets a
					// second element for the same spid.
					continue;
				}
			}
			
			if( entity instanceof org.privofen.datamodel.Reaction ) {
				org.privofen.datamodel.Reaction fromInstance = (org.privofen.datamodel.Reaction)entity;
			
				// Convert and append conveted instance on submission.
				org.privofen.bioimport.reaction2.Reaction toInstance = convert( fromInstance, getIdMap(), root );
				WizcodeTypeConverter.appendToSubmission( root, toInstance );
				
				// If result instance has spid, add it to the map of converted instances.
				if( entity instanceof PrivoFenEntity ) getIdMap().put( ((PrivoFenEntity)entity).getSpid(), toInstance );
			}
		}
		} finally {
			// Runs even when conversion throws, so the data source is always closed.
			getDataSource().close();
		}
	}

	public static org.privofen.bioimport.reaction2.Reaction convert(org.privofen.datamodel.Reaction jdoInstance, HashMap idMap,
			PrivofenSubmission submission, XDebug xdebug, SPDBManager dbm, Object container)
			throws PrivoFenDatabaseException {
		// A one-element Vector lets the normal _execute loop handle a single entity.
		Vector vector = new Vector();
		vector.add( jdoInstance );
		DataSource dataSource = new EntityCollectionDataSource( vector );
		TExportReaction exporter = new TExportReaction( dataSource, submission, idMap );
		exporter.setEmbeddedTask(dbm);
		exporter.execute(xdebug);
		// Returns null when the entity is neither a Reaction nor already mapped, since _execute
		// then assigns nothing.
		return exporter.getResult();
	}

	public org.privofen.bioimport.reaction2.Reaction convert(org.privofen.datamodel.Reaction jdoInstance, HashMap idMap, PrivofenSubmission submission)
			throws PrivoFenDatabaseException {
				
		// Make new instance of the result class.
		org.privofen.bioimport.reaction2.Reaction castorInstance = new org.privofen.bioimport.reaction2.Reaction();
		
		// Asks for the next "reaction" id from idMap, which every nested exporter here also
		// receives.
		String id = TCoreTasks.getNextID("reaction", idMap);
		Parameters parameters = getReactionParameters( jdoInstance );
				
		castorInstance.setChange_log(TExportChangeLog.convert(jdoInstance.getChangeLog(), idMap, submission, xdebug, dbManager, jdoInstance));
		castorInstance.setDescription( clearEmptyField( jdoInstance.getDescription() ) );
		castorInstance.setId( id );
		castorInstance.setLeft( getReactionLeftSide( jdoInstance.getLeft() ) );
		castorInstance.setParameters( parameters );
		castorInstance.setPublications( TExportLiteratureReferences.convert( jdoInstance.getLiteratureReferences(), idMap, submission, xdebug, dbManager, jdoInstance) );
		castorInstance.setReviews( WizcodeTypeConverter.getReactionReviews( jdoInstance.getReviews() ) );
		castorInstance.setRight( getReactionRightSide( jdoInstance.getRight() ) );
		castorInstance.setSpid( jdoInstance.getSpid() );
		castorInstance.setUserComments( WizcodeTypeConverter.getUserComments( jdoInstance.getUserComments() ) );
		// tmp is set on the reaction before the loop fills it. Each user comment is converted with
		// the same idMap and added to that object, so the reaction sees every addition.
		Iterator it = jdoInstance.getUserComments().iterator();
		UserComments tmp = new UserComments();
		castorInstance.setUserComments( tmp );
		while (it.hasNext()) {
		    org.privofen.datamodel.UserComment element = (org.privofen.datamodel.UserComment) it.next();
		    tmp.addUserComment( TExportUserComment.convert(element, idMap, submission, xdebug, dbManager,jdoInstance) );
		}		
		postProcessReaction( jdoInstance, castorInstance );
		
		// Not all fields are filled. 
		// See if something should be done on TCoreTasks level.
		this.result = castorInstance;
		return castorInstance;
	}
	
}
