package org.privofen.admin;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JFrame;

import org.privofen.bioimport.XMLExport;
import org.privofen.model.XDebug;
import org.privofen.util.ProgressListener;

// TODO : create a ParentWorker rather than extending WorkerRoot
public class XMLExportWorker extends WorkerRoot
{
    private XMLExport _xmlExport;
    private File _file; // Where we write to disk

    public XMLExportWorker(XMLExport  xmlExport,
                          File file,
                          JFrame rootFrame,
                          ActionLog actionLog,
                          ProgressListener pListener)
    {
        _xmlExport = xmlExport;
        _file = file; // file to write export to
        _rootFrame = rootFrame;
        _actionLog = actionLog;
        _progressListener = pListener;
    }

    /**
     * Builds the whole export in memory before writing it to _file, which replaces any existing
     * content. The listener is marked done only after the writer is closed.
     */
    protected void _construct() throws Exception
    {
        XDebug xdebug = new XDebug();
        xdebug.startTimer();

        // Query database, get all information,
        // assemble into a String
        String xml = _xmlExport.exportAll();

        // Write to File
        _progressListener.setCurrentMessage("Writing to File:  " + _file.getParentFile());
        BufferedWriter writer = new BufferedWriter(new FileWriter(_file));
        try
        {
            writer.write(xml);
        }
        finally
        {
            writer.close();
        }

        // The timer covers both the query and the write. The elapsed value is divided by 1000.0
        // for the log, so 2500 shows as 2.5 seconds.
        xdebug.stopTimer();
        _progressListener.setDone();

        // Log to User
        _actionLog.logMsg("Total Time to perform export:  " + (xdebug.getTimeElapsed()/1000.0) + " seconds");
    }
}
