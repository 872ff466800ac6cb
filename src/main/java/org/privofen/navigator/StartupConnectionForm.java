/*
 * Connection form that checks a typed web-service address and, on success, hands over to the main
 * window. validateConnectionDetails stores the URL only when the service reports its database
 * alive. connectionSuccessful then reads that stored URL to set up the controller, the
 * NavigatorMainFrame and the model's instance address.
 */
package org.privofen.navigator;

import java.net.URL;

import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.Logger;
import org.privofen.axis.navigator.ws.PrivoFen;
import org.privofen.axis.navigator.ws.PrivoFenService;
import org.privofen.axis.navigator.ws.PrivoFenServiceLocator;

public class StartupConnectionForm extends URLEntry
{
	//VARIABLES
	protected static Logger log = Logger.getLogger(StartupConnectionForm.class);
	protected GraphicsModel graphicsModel;
	private URL connectURL;
	//--------------------------------------------------------------------------------
	//INITIALIZERS
	public StartupConnectionForm(GraphicsModel graphicsModel) throws UnsupportedLookAndFeelException
	{
		super();
		this.graphicsModel = graphicsModel;
	}
	
	//MUTATOR
	protected void connectionSuccessful(URLEntry urlEntry)
	{
		urlEntry.setVisible(false);
		GraphicsViewController controller = new GraphicsViewController();
		controller.setCurrentServiceURL(connectURL);
		NavigatorMainFrame view = new NavigatorMainFrame(this.graphicsModel, controller);
		controller.setView(view);
		
		// This is set after the frame has registered itself as a model observer.
		this.graphicsModel.setInstanceAddress(this.connectURL.toString());
		view.setVisible(true);
	}
	
	protected boolean validateConnectionDetails(String url)
	{
		boolean succeed = false;
		try
		{
			PrivoFenService service = new PrivoFenServiceLocator();
			PrivoFen privofen = null;
			if (url != null)
			{
				URL endpoint = new URL(url);
				privofen = service.getnavigator(endpoint);
				if (privofen.isDatabaseAlive())
				{
					setConnectURL(endpoint);
					succeed = true;
				}			
			}
		}
		catch (Exception e)
		{
			log.error("Cannot connect to PrivoFen web service.", e);
		}
		
		// Returns false for a null address, a malformed URL, any service exception or a database
		// that is not alive.
		return succeed;
	}
	
	public void setConnectURL(URL connectURL)
	{
		this.connectURL = connectURL;
	}

}
