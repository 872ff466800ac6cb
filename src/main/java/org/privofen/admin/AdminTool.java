/*
 * A Swing window with two buttons, both handled by actionPerformed, and a scrollable message panel
 * that both jobs share. Import parses the chosen file on the event thread, so a parse error shows
 * at once, and then hands validation and saving to a background worker. Export hands the whole job
 * to a worker that writes to the chosen file. Each job first clears the panel and renames its
 * root, so the panel shows only the current job.
 */
package org.privofen.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.privofen.bioimport.XMLExport;
import org.privofen.bioimport.XMLImport;
import org.privofen.model.XDebug;
import org.privofen.util.PrivoFenLogger;
import org.privofen.util.ProgressListener;

/**
 * The admin tool: imports a submission file (as user admin) with XMLImportWorker and exports the
 * whole database with XMLExportWorker; both report to the message panel below the buttons.
 */
public class AdminTool extends JFrame implements ActionListener
{
    /**
     * These labels are both the button texts and the action commands that actionPerformed
     * compares, so changing one changes the other.
     */
    private static final String ACTION_IMPORT = "Import XML Submission...";
    private static final String ACTION_EXPORT = "Export Database to XML...";

    private ActionLog _actionLog = new ActionLog("Messages");
    /**
     * One chooser serves both dialogs and starts in the working directory, so each dialog opens in
     * the folder used last.
     */
    private JFileChooser _chooser = new JFileChooser(new File("."));

    public AdminTool()
    {
        setTitle("PrivoFen Admin");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        JPanel buttons = new JPanel();
        JButton importButton = new JButton(ACTION_IMPORT);
        importButton.addActionListener(this);
        buttons.add(importButton);
        JButton exportButton = new JButton(ACTION_EXPORT);
        exportButton.addActionListener(this);
        buttons.add(exportButton);
        getContentPane().add(buttons, BorderLayout.NORTH);

        JScrollPane messagePanel = new JScrollPane(_actionLog);
        messagePanel.setPreferredSize(new Dimension(600, 400));
        getContentPane().add(messagePanel, BorderLayout.CENTER);
        pack();
    }

    public void actionPerformed(ActionEvent evt)
    {
        if (ACTION_IMPORT.equals(evt.getActionCommand()))
        {
            if (_chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            {
                importFile(_chooser.getSelectedFile());
            }
        }
        else if (ACTION_EXPORT.equals(evt.getActionCommand()))
        {
            if (_chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
            {
                File file = _chooser.getSelectedFile();
                _actionLog.clear();
                _actionLog.setRootMsg("Export to " + file);
                new XMLExportWorker(new XMLExport(new XDebug()), file, this, _actionLog,
                        new ProgressListener()).start();
            }
        }
    }

    private void importFile(File file)
    {
        _actionLog.clear();
        _actionLog.setRootMsg("Import of " + file);
        try
        {
            XMLImport xmlImport = new XMLImport("admin");
            xmlImport.parseImportFileByName(file.getPath());
            // Only a file that parsed without error reaches the worker. A parse exception skips it
            // and lands in the catch below.
            new XMLImportWorker(xmlImport, this, _actionLog).start();
        }
        catch (Exception e)
        {
            // the file could not be read as a submission
            _actionLog.logMsg(e.toString());
            // The rows are expanded so the error line under the root shows without a click.
            _actionLog.expandAll();
            JOptionPane.showMessageDialog(this, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    public static void main(String[] args)
    {
        PrivoFenLogger.initLogging();
        new AdminTool().setVisible(true);
    }
}
