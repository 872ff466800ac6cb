/*
 * Reads the three-line-per-entity text written by the export task from a stream and applies each
 * record as an embedded TEditPrivoFenEntity run. Each record sets the entity's name and
 * description and replaces its comments with an empty string. _execute wraps the stream in a
 * reader, sizes the progress bar from the stream's available byte count, and reads the first line.
 * importAll then loops over the lines, skipping those that start with "#" and passing every other
 * line plus the next two to extractSingleEntity. The reader and the stream are closed in a finally
 * block.
 */
package org.privofen.task.edit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.task.DBTask;

/**
 * This utility class intializes io streams and begins the updates to the datasource via 
 * the update entity commands in the TEditPrivoFenEntity.
 */
public class TImportModifiedEntities extends DBTask {

    private InputStream inputStream;

    /**
     * Positions in the array from extractSingleEntity: DB, AC and ORGO come from the identifier
     * line, and NAME and DESC come from the two lines after it.
     */
    private static final int DB = 0;
    private static final int AC = 1;
    private static final int ORGO = 2;
    private static final int NAME = 3;
    private static final int DESC = 4;
    private static final int COMMENTS = 5;
    /**
     * StringTokenizer treats this as a set of characters, so both commas and spaces separate the
     * database and accession, and neither field can contain a space.
     */
    private static final String DELIMITER = ", ";
    /**
     * Any line starting with this prefix is skipped, including the header line the export writes.
     */
    public static final String COMMENT_DELIM = "#";
    /**
     * The sequence of lines being passed in:
     * # Comment
     * Database, AC, Organism (Organism optional)
     * Name
     * Description
     * Database, AC, Organism (Organism optional)
     * Name
     * Description
     *
     * ...repeats...
     */
    public TImportModifiedEntities(InputStream stream) {
        // A null stream is rejected here rather than failing later in _execute.
        if (stream == null) {
            throw new IllegalArgumentException("Missing InputStream to import from");
        }
        inputStream = stream;
    }

    protected void _execute() throws PrivoFenDatabaseException {
        BufferedReader input = null;
        try {
        	InputStreamReader isr = new InputStreamReader(inputStream);
            // available() reports what can be read without blocking, so on some streams the
            // progress maximum is lower than the real content.
            int ttlBytes = inputStream.available();
            if (ttlBytes < 0){
                throw new PrivoFenDatabaseException("No data available to read from InputStream to import file");
            }
            else{
            	input = new BufferedReader(isr);
                int bytesRead = 0;
                xdebug.logMsg(this,"ttlBytes available from file:"+ ttlBytes);
                progressListener.setMaxValue(ttlBytes);
                String curLine = null;
                // The first line is read here, and importAll reads every later line from the same
                // reader.
                curLine  = input.readLine();
                importAll(curLine, bytesRead, input);
            }
        } catch (IOException e) {
            throw new PrivoFenDatabaseException(e);
        } finally {
        	try {
		        if (input != null) {
		            input.close();
		        }
		        if (inputStream != null){
		        	inputStream.close();
		        }
		        progressListener.setDone();
			} catch (IOException e) {
				throw new PrivoFenDatabaseException(e);
			}
        }
    }

    private void importAll(String curLine, int bytesRead, BufferedReader reader) throws  IOException, PrivoFenDatabaseException  {
        // bytesRead is a local copy, so its total is only logged and never returned.
        while (curLine != null){
            String[] curEntity;
            // Ignore comments
            if (curLine.startsWith(COMMENT_DELIM) ){
                // curLine.length() + 2 to include the carriage return and new line characters
                bytesRead += curLine.length() + 2;
            } else {
                // Pull in the entity 3 lines in
                curEntity = extractSingleEntity(curLine, reader);
                // A record needs DB and AC present; both are filled in from the identifier line
                // before this message is built.
                progressListener.setCurrentMessage("importing " + curEntity[AC]+ ":" + curEntity[DB]);
                updateEntity(curEntity);
                // Set to the byte count before this record, which replaces the increment
                // updateEntity just made, so progress trails by one record.
                progressListener.setCurrentValue(bytesRead);
                // the entity's three lines, each length + 2 for the carriage return and new line
                bytesRead += curLine.length() + 2 + lineLength(curEntity[NAME]) + lineLength(curEntity[DESC]);
            }
           	curLine = reader.readLine();
        }
        xdebug.logMsg(this,"Number of bytes read from file:"+ bytesRead);
    }

    private static int lineLength(String line) {
        // A line that is missing at end of file counts as 0, while an empty line counts as 2.
        return line == null ? 0 : line.length() + 2;
    }

    private void updateEntity(String[] entity) throws PrivoFenDatabaseException {
        progressListener.incrementCurrentValue();
        String ac = entity[AC];
        String db = entity[DB];
        String orgo = entity[ORGO];
        String newName = entity[NAME];
        String newDesc = entity[DESC];
        // Comments are always passed as an empty string, so an import clears the existing comments
        // of every matched entity.
        String newComments = "";
        progressListener.logMsg("Importing Modified Entity -->  Database:  " + db + ", AC:  " + ac
            + ", Name:  " + newName + ", Description:  " + newDesc);
            
        TEditPrivoFenEntity tespe;
        // An empty organism field is treated the same as a missing one and uses the
        // database/accession lookup.
        if ( (orgo != null) && (orgo.length() > 0) ) {
            tespe = new TEditPrivoFenEntity(db, ac, orgo, newName, newDesc, newComments);
        } else {
            tespe = new TEditPrivoFenEntity(db, ac, newName, newDesc, newComments);
        }
        // The edit runs with this task's dbManager and the same xdebug logger, so each record is
        // applied through TEditPrivoFenEntity's lookup and update.
        tespe.setEmbeddedTask(dbManager);
        tespe.execute(xdebug);
    }

    private String[] extractSingleEntity(String identifierLine, BufferedReader input) throws IOException {
        // Holds indexes 0 to 4; fields that are not found stay null.
        String[] entity = new String[5];
        String curLine = identifierLine;
        if ( curLine != null ){
            extractACDB(curLine, entity);
	}
        // If the input ends early, NAME or DESC stays null and is passed to the edit as null.
        curLine = input.readLine();
        if ( curLine!= null ){
            entity[NAME] = curLine.trim();
        }
        curLine = input.readLine();
        if ( curLine!= null ){
            entity[DESC] = curLine.trim();
        }
        return entity;
    }

    private void extractACDB(String line, String[] entity) {
        // Delimiters are not returned as tokens, and runs of them collapse, so "DB1, AC9" gives
        // "DB1" and "AC9".
        StringTokenizer stCurLine = new StringTokenizer(line, DELIMITER, false);
        if (stCurLine.hasMoreTokens()) {
            String db = stCurLine.nextToken();
            entity[DB] = db.trim();
        }
        if (stCurLine.hasMoreTokens()) {
            String ac = stCurLine.nextToken();
            entity[AC] = ac.trim();
        }
        if (stCurLine.hasMoreTokens()) {
            // The organism may contain spaces, so only commas and line separators delimit it
            String orgo = stCurLine.nextToken("," + System.getProperty("line.separator"));
            entity[ORGO] = orgo.trim();
        }
        else
            entity[ORGO] = null;
    }
    

}
