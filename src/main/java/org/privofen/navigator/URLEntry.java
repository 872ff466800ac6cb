package org.privofen.navigator;

import com.jgoodies.plaf.plastic.PlasticXPLookAndFeel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Window asking for the address of the navigator web service. Connect passes the typed address
 * to validateConnectionDetails; when that succeeds connectionSuccessful gets this window,
 * otherwise an error message is shown and the window stays.
 */
public abstract class URLEntry extends JFrame implements Observer
{
	public static final String DEFAULT_URL = "http://localhost:8080/privofen/services/navigator";

	protected JTextField urlField;

	public URLEntry() throws UnsupportedLookAndFeelException
	{
		UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
		setTitle("PrivoFen Navigator - Connect");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		JPanel panel = new JPanel();
		panel.add(new JLabel("PrivoFen web service URL:"));
		urlField = new JTextField(DEFAULT_URL, 35);
		panel.add(urlField);
		JButton connectButton = new JButton("Connect");
		connectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				connect();
			}
		});
		panel.add(connectButton);
		getRootPane().setDefaultButton(connectButton);
		getContentPane().add(panel, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(null);
	}

	private void connect()
	{
		if (validateConnectionDetails(urlField.getText().trim()))
		{
			connectionSuccessful(this);
		}
		else
		{
			JOptionPane.showMessageDialog(this,
				"Cannot connect to the PrivoFen web service at\n" + urlField.getText(),
				"PrivoFen Navigator - Error Message",
				JOptionPane.ERROR_MESSAGE);
		}
	}

	public void update(Observable o, Object arg)
	{
		;
	}

	/** True when the service at url answers and its database is alive. */
	protected abstract boolean validateConnectionDetails(String url);

	protected abstract void connectionSuccessful(URLEntry urlEntry);
}
