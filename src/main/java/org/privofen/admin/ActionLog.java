package org.privofen.admin;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;

/**
 * The "Message Panel" of the admin tool: a tree whose root names the current state and whose
 * children are the messages logged, in order. The workers log from their own thread, so every
 * change is carried out on the event dispatch thread.
 */
public class ActionLog extends JTree
{
    private static Logger log = Logger.getLogger(ActionLog.class);

    private DefaultMutableTreeNode _root;
    private DefaultTreeModel _model;

    public ActionLog(String rootMsg)
    {
        _root = new DefaultMutableTreeNode(rootMsg);
        _model = new DefaultTreeModel(_root);
        setModel(_model);
    }

    /** Adds a message under the root. */
    public void logMsg(final String msg)
    {
        log.info(msg);
        runOnEventThread(new Runnable() {
            public void run()
            {
                _model.insertNodeInto(new DefaultMutableTreeNode(msg), _root, _root.getChildCount());
            }
        });
    }

    /** Removes every message, before the next action. */
    public void clear()
    {
        runOnEventThread(new Runnable() {
            public void run()
            {
                _root.removeAllChildren();
                _model.reload();
            }
        });
    }

    /** Renames the root. */
    public void setRootMsg(final String msg)
    {
        log.info(msg);
        runOnEventThread(new Runnable() {
            public void run()
            {
                _root.setUserObject(msg);
                _model.nodeChanged(_root);
            }
        });
    }

    /** Opens every row, so all messages are listed. */
    public void expandAll()
    {
        runOnEventThread(new Runnable() {
            public void run()
            {
                for (int i = 0; i < getRowCount(); i++)
                {
                    expandRow(i);
                }
            }
        });
    }

    private void runOnEventThread(Runnable change)
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            change.run();
            return;
        }
        try
        {
            SwingUtilities.invokeAndWait(change);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        catch (InvocationTargetException e)
        {
            log.error("Cannot update the message panel", e.getCause());
        }
    }
}
