/*
 * Fetches a new current SPID range over HTTP from the generator URL held by the SPID manager and
 * keeps it for getNewCurrentSpidRange. The response is scanned line by line for a begin and an end
 * value. Both must be present and ordered, or the task fails with PrivoFenDatabaseException, which
 * also wraps URL and I/O errors. It must only run on an instance that is not the primary
 * generator.
 */
package org.privofen.task.spid;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.SpidManagerWithSpidRanges;
import org.privofen.datamodel.SpidRange;
import org.privofen.task.DBTask;
import org.privofen.util.PrivoFenConstants;

/**
 * Requests the next SPID range from the primary SPID generator.
 * 
 * 
 */
public class TGetRemoteSpidRange extends DBTask {

  private static Logger log = Logger
      .getLogger(TGetRemoteSpidRange.class);
  private SpidRange nextRemoteSpidRange;
  private SpidManagerWithSpidRanges spidManager;

  public SpidRange getNewCurrentSpidRange() {
    
    return this.nextRemoteSpidRange;
  }

  public TGetRemoteSpidRange(SpidManagerWithSpidRanges spidManager) {
    this.spidManager = spidManager;
  }

  protected void _execute() throws PrivoFenDatabaseException {

    HttpURLConnection connection = null;
    // -1 marks a value not yet seen; a range whose start or end really is -1 is therefore also
    // rejected below.
    int newStart = -1;
    int newEnd = -1;
    
    try {
      String spidGeneratorURL = spidManager.getMainSpidGeneratorURL();

      if (spidManager.isPrimaryGenerator()) {
        throw new InternalError("TGetRemoteSpidRange must not be called " +
            "from an instance which is the primary spid generator.");
      }
      
      log.debug("checking URL: " + spidGeneratorURL);

      URL url = new URL(spidGeneratorURL);
      connection = (HttpURLConnection) url.openConnection();
      connection.connect();
      InputStream oStream = connection.getInputStream();
      InputStreamReader oInputStreamReader = new InputStreamReader(oStream);
      BufferedReader oBuffer = new BufferedReader(oInputStreamReader);
      String currentLine = null;
      currentLine = oBuffer.readLine();
      int iLineNumber = 0;
      // At most 50 lines are read; markers after that are ignored, and a repeated marker
      // overwrites the earlier value.
      while ((currentLine != null) && (iLineNumber < 50)) {
        iLineNumber++;
        log.debug("currentLine: " + currentLine);

        int i;
        if (currentLine.startsWith("BEGINSPID:")) {
          i = currentLine.indexOf(":");
          // Everything after the first colon is parsed, so "BEGINSPID:1000" gives 1000;
          // surrounding spaces or non-digits make Integer.parseInt throw NumberFormatException,
          // which is not among the exceptions caught below.
          String strStart = currentLine.substring(i + 1);
          newStart = Integer.parseInt(strStart);
          log.debug("The range start is:" + newStart);
        }

        if (currentLine.startsWith("ENDSPID:")) {
          i = currentLine.indexOf(":");
          String strEnd = currentLine.substring(i + 1);
          newEnd = Integer.parseInt(strEnd);
          log.debug("TGetRemoteSpidRange: The range end is:" + newEnd);
          
        }

        currentLine = oBuffer.readLine();
      } // end while

      // An equal start and end passes, giving a one-SPID range such as 500-500.
      if (newStart == -1 || newEnd == -1 || newEnd < newStart) {
        log.error("TGetRemoteSpidRange: general error, problem with values received from remote SPID server");
        throw new PrivoFenDatabaseException(
                                           "TGetRemoteSpidRange: general error, problem with values received from remote SPID server");
      }

      this.nextRemoteSpidRange = new SpidRange(newStart, newEnd,
          PrivoFenConstants.SPID_RANGE_TYPE_CURRENT);
     
    } catch (MalformedURLException muex) {
      log.error("Problem connecting to remote SPID generator server", muex);

      /*
       * wrap as PrivoFenDatabaseException
       */
      throw new PrivoFenDatabaseException(muex);

    } catch (IOException ioex) {

      log.error("Problem connecting to remote SPID generator server", ioex);

      /*
       * wrap as PrivoFenDatabaseException
       */
      throw new PrivoFenDatabaseException(ioex);
    } finally {
      // Runs on success and failure alike, releasing the connection even when an exception is
      // thrown.
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
}
