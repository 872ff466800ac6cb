package org.privofen.admin;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.privofen.util.ProgressListener;

/**
 * Base of the admin tool's background jobs: start() runs _construct in a thread of its own, so
 * the window stays responsive. An exception thrown by the job goes to the action log and to an
 * error dialog over the root frame.
 */
public abstract class WorkerRoot implements Runnable
{
    private static Logger log = Logger.getLogger(WorkerRoot.class);

    protected JFrame _rootFrame;
    protected ActionLog _actionLog;
    protected ProgressListener _progressListener;

    /** The job itself, run off the event dispatch thread by start(). */
    protected abstract void _construct() throws Exception;

    public Thread start()
    {
        Thread thread = new Thread(this, getClass().getName());
        thread.start();
        return thread;
    }

    public void run()
    {
        try
        {
            _construct();
        }
        catch (final Exception e)
        {
            log.error("Worker failed", e);
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    _actionLog.setRootMsg("Error");
                    _actionLog.logMsg(e.toString());
                    _actionLog.expandAll();
                    JOptionPane.showMessageDialog(_rootFrame, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
                }
            });
        }
    }
}
