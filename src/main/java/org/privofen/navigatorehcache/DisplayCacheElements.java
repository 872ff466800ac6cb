/*
 * Shows the submission stored under key "all" in the cache "trialcache", marshalled to indented
 * XML, in a scrolling text pane. The constructor builds the window, reads the element through the
 * singleton cache manager, and writes either the XML or a message into the pane. It shuts the
 * manager down before returning. XMLImportToCache is the code here that fills that cache entry.
 */
package org.privofen.navigatorehcache;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.StringWriter;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.exolab.castor.util.Configuration;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.ValidationException;
import org.privofen.bioimport.reaction2.PrivofenSubmission;

public class DisplayCacheElements extends JFrame {
    
    public DisplayCacheElements() 
    		throws CacheException, ValidationException, MarshalException, IOException {
        initComponents();
        
        // Because shutdown runs in the finally block, each construction leaves no manager running,
        // and a later cache write must create one again.
        CacheManager mgr = CacheManager.getInstance();
        boolean exists = mgr.cacheExists("trialcache");
        
        try {
        if(exists){
	        
        	// If the cache exists but holds no "all" element, or its value is null, the pane is
        	// left empty rather than showing the empty-store message.
        	Element el = mgr.getCache("trialcache").get("all");
        	PrivofenSubmission sp = null;
        	if(el != null)
        		sp = (PrivofenSubmission)el.getValue();
	        

	        //Marshal submission obj to string
	        if(sp!=null){
		            StringWriter stringWriter = new StringWriter();
		            // The global indent property is read first so it can be restored after
		            // marshalling; if it was unset, it stays "true" afterwards.
		            java.lang.String indentStyle = Configuration.getDefault().getProperty("org.exolab.castor.indent");
		            Configuration.getDefault().setProperty("org.exolab.castor.indent", "true");
		            
		            Marshaller marshaller = new Marshaller(stringWriter);
		            
		            marshaller.setNamespaceMapping("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		            marshaller.setNoNamespaceSchemaLocation(
		                        "http://localhost:8080/privofen/schema/sp_submission2.xsd");
		            // Validation is off, so a submission that does not satisfy its schema is still
		            // written out.
		            marshaller.setValidation(false);     
		            try {
		            marshaller.marshal(sp);
		            } finally {
		            if(indentStyle != null)
		                Configuration.getDefault().setProperty("org.exolab.castor.indent", indentStyle);
		            }
		            
		             jTextPane1.setText(stringWriter.toString());
	        }
	 	        
        }else{
        	jTextPane1.setText("Memory Store empty!!");
        }
        } finally {
        // The manager is shut down even if marshalling throws.
        mgr.shutdown();
        }
       
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane1 = new JScrollPane();
        jTextPane1 = new JTextPane();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        jScrollPane1.setMinimumSize(new Dimension(600, 400));
        jScrollPane1.setPreferredSize(new Dimension(600, 400));
        jScrollPane1.setAutoscrolls(true);
        jScrollPane1.setViewportView(jTextPane1);

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents
  
    /**
     * Closing this window ends the whole JVM, including any form that opened it.
     */
    private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
        System.exit(0);
    }//GEN-LAST:event_exitForm
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) 
    		throws CacheException, MarshalException, ValidationException, IOException{
    	
        DisplayCacheElements ce = new DisplayCacheElements();
        ce.setVisible(true);
        
    }
    
    private JScrollPane jScrollPane1;
    private JTextPane jTextPane1;
    
}
