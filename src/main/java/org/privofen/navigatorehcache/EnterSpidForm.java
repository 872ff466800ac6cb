/*
 * Small window that takes a spid and fetches that entity's XML from the ehcache web service. It
 * stores the XML in the local cache through XMLImportToCache and then opens DisplayCacheElements
 * to show what was stored. All of this work happens in the Submit button handler. The listener
 * catches the checked exceptions that handler can raise and only prints them.
 */
package org.privofen.navigatorehcache;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.xml.rpc.ServiceException;

import net.sf.ehcache.CacheException;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.privofen.axis.ehcache.ws.PrivoFenEhcache;
import org.privofen.axis.ehcache.ws.PrivoFenEhcacheService;
import org.privofen.axis.ehcache.ws.PrivoFenEhcacheServiceLocator;
import org.privofen.database.PrivoFenDatabaseException;

public class EnterSpidForm extends JFrame {
    
    public EnterSpidForm() {
        initComponents();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        jButton1 = new JButton();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        jLabel1.setText("Enter Spid:");
        jPanel1.add(jLabel1);

        jTextField1.setMinimumSize(new Dimension(50, 20));
        jTextField1.setName("spidTextField");
        jTextField1.setPreferredSize(new Dimension(50, 20));
        jPanel1.add(jTextField1);

        jButton1.setText("Submit");
        jButton1.setName("submitSpid");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	// Any failure is printed and swallowed, so the form stays open and nothing is
            	// shown. A failure after saveSubmission still leaves the new entry in the cache.
            	try {
					jButton1ActionPerformed(evt);
				} catch (ServiceException e) {
					e.printStackTrace();
				} catch (MarshalException e) {
					e.printStackTrace();
				} catch (ValidationException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (PrivoFenDatabaseException e) {
					e.printStackTrace();
				} catch (CacheException e) {
					e.printStackTrace();
				}
            }
        });

        jPanel1.add(jButton1);

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        pack();
    }//GEN-END:initComponents

    private void jButton1ActionPerformed(ActionEvent evt) 
    		throws ServiceException, MarshalException, ValidationException, IOException, PrivoFenDatabaseException, CacheException  {
    	
    	PrivoFenEhcacheService ehcacheService = new PrivoFenEhcacheServiceLocator(); 
    	PrivoFenEhcache  privofen = ehcacheService.getehcache();
    	// The field text is sent as is, with no trimming or empty check.
    	String xmlDoc = privofen.getXMLBySpid(jTextField1.getText());
    	
    	XMLImportToCache importer=new XMLImportToCache(xmlDoc);
    	// The save must come before the display window is built, because DisplayCacheElements
    	// reads the cache once in its constructor.
    	importer.saveSubmission();
    	
    	DisplayCacheElements ce = new DisplayCacheElements();
        // Each submit opens another display window. Closing any of them exits the application,
        // since its close handler calls System.exit.
        ce.setVisible(true);
    	
    }

    /**
     * Closing the form exits the JVM, which closes any display windows too.
     */
    private void exitForm(WindowEvent evt) { 
        System.exit(0);
    }
    
    public static void main(String args[]) {
        EnterSpidForm ef = new EnterSpidForm();
        ef.setVisible(true);
           
    }
    
    private JButton jButton1;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JTextField jTextField1;
    
}
