/*
 * Mediates between the menu view and the builder contribution. Menu actions such as file,
 * undo/redo, clipboard and ordering are passed on to the builder, and enable or visibility changes
 * are passed on to the view. License handling reads the static URI_License state to build a status
 * text, to switch menu items on or off, and to show the right license, server and commute panels.
 * Dialogs are centered on the frame returned by URI_Builder_view.getFrame().
 * updateCommuteLicensePanel always ends by re-running checkCommuteButtonsRequirements, so the
 * commute buttons follow both connection state and the typed day count.
 */
package PrivaRa;

import File.URIFileBrowser;

import Socket.LicenseServerClientSocket;

import URILicense.URIBuilderLicenseData;
import URILicense.URILicenseData;

import URI_Builder.URI_Builder_contribution;
import URI_Builder.URI_Builder_view;
import URI_Builder.URI_License;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.io.File;

import javax.swing.JDialog;

public class PrivaRa_contribution 
{
	/**
	 * Receives every editing, file and license action forwarded from this class.
	 */
	private URI_Builder_contribution builderContribution;
	/**
	 * Gets every enable, visibility and text update, including those driven by license state.
	 */
	private PrivaRa_view view;
	
	public PrivaRa_contribution(PrivaRa_view view, URI_Builder_contribution builderContribution)
	{
		this.view = view;
		this.builderContribution = builderContribution;
	}

	public void newFile() 
	{
		this.builderContribution.createNewFile();
	}

	public void loadFile() 
	{
		this.builderContribution.loadFile();
	}

	public void saveFile() 
	{
		this.builderContribution.saveFile();
	}

	public void saveAsFile() 
	{
		this.builderContribution.saveAsFile();	
	}

	public void restoreBackup() 
	{
		this.builderContribution.restoreBackupFile();
	}

	public void setUndoEnabled(boolean bEnabled) 
	{
		this.view.setUndoEnabled(bEnabled);		
	}

	public void setRedoEnabled(boolean bEnabled) 
	{
		this.view.setRedoEnabled(bEnabled);
	}
	
	public void undo()
	{
		this.builderContribution.undo();
	}

	public void redo() 
	{
		this.builderContribution.redo();
	}

	public void setCopyEnabled(boolean bEnabled) 
	{
		this.view.setCopyEnabled(bEnabled);		
	}

	public void setPasteEnabled(boolean bEnabled) 
	{
		this.view.setPasteEnabled(bEnabled);		
	}

	public void setDeleteEnabled(boolean bEnabled) 
	{
		this.view.setDeleteEnabled(bEnabled);		
	}
	
	public void moveToFront()
	{
		this.builderContribution.bringSelectedComponentsToFront();
	}

	public void moveToBack() 
	{
		this.builderContribution.bringSelectedComponentsToBack();
	}

	public void setToFrontEnabled(boolean bEnabled) 
	{
		this.view.setToFrontEnabled(bEnabled);
	}

	public void setToBackEnabled(boolean bEnabled) 
	{
		this.view.setToBackEnabled(bEnabled);
	}
	
	public void copySelected()
	{
		this.builderContribution.copySelectedComponents();
	}
	
	public void pasteSelected()
	{
		this.builderContribution.pasteCopiedComponents();
	}
	
	public void deleteSelected()
	{
		this.builderContribution.deleteSelectedComponentsFromURI();
	}

	public void changeVariablesPanelVisibility() 
	{
		this.builderContribution.changeVariablesPanelVisibility();		
	}

	/**
	 * Opens a modal 702x425 dialog, so setVisible blocks until it closes. The offset is half the
	 * frame size minus half the dialog size. For example, a 1000x800 frame at (100,50) gives an
	 * offset of (149,188), placing the dialog at (249,238).
	 */
	public void openAbout() 
	{	
		Dimension aboutScreenSize = new Dimension(702, 425);
		Point frameLocation = URI_Builder_view.getFrame().getLocation();
		Point relScreenPos = new Point((URI_Builder_view.getFrame().getSize().width / 2) - (aboutScreenSize.width / 2),
				(URI_Builder_view.getFrame().getSize().height / 2) - (aboutScreenSize.height / 2));	
		JDialog aboutScreen = new JDialog(URI_Builder_view.getFrame(), "About iSee Ui Builder", true);
		aboutScreen.getContentPane().add(this.view.getAboutPanel());
		aboutScreen.setLocation(new Point(frameLocation.x + relScreenPos.x, frameLocation.y + relScreenPos.y));
		aboutScreen.setSize(aboutScreenSize);
		aboutScreen.setVisible(true);
	}
	
	public void openLicense() 
	{		
		// Opens a modeless dialog, so the license panel stays usable alongside the main frame.
		JDialog licenseScreen = new JDialog(URI_Builder_view.getFrame(), "License URI Builder", false);
		licenseScreen.getContentPane().add(this.view.getLicensePanel());
		// The size is taken from the panel's preferred size plus 20 horizontal and 50 vertical
		// padding. For example, 400x300 becomes 420x350, and the dialog is then centered the same
		// way as the about dialog.
		Dimension licenseScreenSize = this.view.getLicensePanel().getPreferredSize();
		licenseScreenSize.width += +20;
		licenseScreenSize.height += +50;
		
		Point frameLocation = URI_Builder_view.getFrame().getLocation();
		Point relScreenPos = new Point((URI_Builder_view.getFrame().getSize().width / 2) - (licenseScreenSize.width / 2),
				(URI_Builder_view.getFrame().getSize().height / 2) - (licenseScreenSize.height / 2));		
	
		licenseScreen.setLocation(new Point(frameLocation.x + relScreenPos.x, frameLocation.y + relScreenPos.y));
		licenseScreen.setPreferredSize(licenseScreenSize);
		licenseScreen.pack();
		licenseScreen.setVisible(true);
	}

	/**
	 * The builder is told the new type first, and then exactly one of the fixed and floating
	 * panels is shown. Any type other than Floating shows the fixed panel. resizeLicensePanel runs
	 * last so the layout matches the newly visible panel.
	 */
	public void setSelectedLicenseKeyType(URIBuilderLicenseData.LicenseKeyType selectedLicenseKeyType) 
	{
		this.builderContribution.setNewLicenseType(selectedLicenseKeyType);
		
		switch(selectedLicenseKeyType) 
		{
			case Fixed:
				this.view.setFixedLicensePanelVisible(true);
				this.view.setFloatingLicensePanelVisible(false);
				
				break;
				
			case Floating:
				this.view.setFixedLicensePanelVisible(false);		
				this.view.setFloatingLicensePanelVisible(true);
				
				break;
				
			default:
				this.view.setFixedLicensePanelVisible(true);
				this.view.setFloatingLicensePanelVisible(false);
				break;
		}
		
		this.view.resizeLicensePanel();
	}

	public void requestLicense() 
	{
		File licenseRequestFile = URIFileBrowser.getLicenseRequestChooser(URI_Builder_view.getFrame(), 
				this.builderContribution.getHostName(),
				"Specify location to store license request file", 
				"store"); 

		// A null return from the chooser means no file was picked, so nothing is written.
		if(licenseRequestFile == null)
		{
			return;
		}
		
		this.builderContribution.generateLicenseRequestFile(licenseRequestFile);
	}

	public void loadLicense() 
	{
		File licenseFile = URIFileBrowser.getLicenseChooser(URI_Builder_view.getFrame(), 
				this.builderContribution.getHostName(),
				"Specify location of license file", 
				"load"); 

		if(licenseFile == null)
		{
			return;
		}

		// A picked path that does not exist is ignored silently, with no error shown.
		if (! licenseFile.exists()) 
		{
			return;
		}
		
		this.builderContribution.loadLicense(licenseFile);
	}

	public void requestDeactivateLicense() 
	{
		File deactivationRequestFile = URIFileBrowser.getLicenseDeactivateRequestChooser(URI_Builder_view.getFrame(), 
				this.builderContribution.getHostName(),
				"Specify location to store deactivation file", 
				"store"); 

		if(deactivationRequestFile == null)
		{
			return;
		}

		this.builderContribution.generateLicenseDeactivationRequestFile(deactivationRequestFile);
	}

	/**
	 * Uses the same chooser title and mode text as the deactivation request, but hands the file to
	 * deactivateLicense instead.
	 */
	public void deactivateLicense() 
	{
		File deactivationFile = URIFileBrowser.getLicenseDeactivateChooser(URI_Builder_view.getFrame(), 
				this.builderContribution.getHostName(),
				"Specify location to store deactivation file", 
				"store"); 

		if(deactivationFile == null)
		{
			return;
		}
	
		this.builderContribution.deactivateLicense(deactivationFile);	
	}
	
	/**
	 * Besides building the text, this clears the view's deactivation code and sets it again only
	 * for a Deactivated license. Valid, Expired and Deactivated add the id, host and type lines. A
	 * Trial license also gets its expiry date, e.g. "License type: Trial, exp. date: …". Invalid
	 * reports the builder's host name, not the license's. Any other status yields only the status
	 * line.
	 */
	public String getLicenseInfo() 
	{
		String licenseInfo = "Status: " + URI_License.getLicenseStatus().name() + "\n";
		this.view.setLicenseDeactivationCode("");
		
		if(URI_License.getLicenseStatus() == URILicenseData.LicenseStatus.None)
		{
			licenseInfo += "No license found";
		}
		else if (URI_License.getLicenseStatus() == URILicenseData.LicenseStatus.Valid || 
				URI_License.getLicenseStatus() == URILicenseData.LicenseStatus.Expired ||
				URI_License.getLicenseStatus() == URILicenseData.LicenseStatus.Deactivated)
		{
			licenseInfo += "License id: " + URI_License.getLicenseId() + "\n";
			licenseInfo += "License for " + URI_License.getHostName() + "\n";
			licenseInfo += "License type: " + URI_License.getLicenseType().name();
			
			if (URI_License.getLicenseType() == URILicenseData.LicenseTypes.Trial) 
			{
				licenseInfo +=", exp. date: " + URI_License.getValidDateAsString();
			}
			
			if(URI_License.getLicenseStatus() == URILicenseData.LicenseStatus.Deactivated)
			{
				licenseInfo +="\nDeactivation confirmation code: ";
				this.view.setLicenseDeactivationCode(URI_License.getDeactivationConfirmationCode());
			}
		}
		else if(URI_License.getLicenseStatus() == URILicenseData.LicenseStatus.Invalid)
		{
			licenseInfo += "Found license with id: " + URI_License.getLicenseId() + "\n";
			licenseInfo += "is not valid for " + this.builderContribution.getHostName();
		}
		
		return licenseInfo;
	}

	/**
	 * Refreshes the info text, then gates the UI on URI_License.isValid().
	 */
	public void updateLicenseStatus() 
	{
		String licenseInfo = getLicenseInfo();
		this.view.setLicenseInfo(licenseInfo);
				
		if(URI_License.isValid())
		{
			// When valid, new, load and restore are re-enabled. The toolbar and undo/redo state
			// are recomputed by the builder rather than simply switched on.
			this.view.setMenuItemLoadEnabled(true);
			this.view.setMenuItemNewEnabled(true);
			this.view.setMenuItemRestoreBackupEnabled(true);
			this.builderContribution.updateToolbar();
			this.builderContribution.updateUndoRedoButtons();
			
			// A Full license hides the load button and offers deactivation; every other valid type
			// keeps the load button.
			if (URI_License.getLicenseType() == URILicenseData.LicenseTypes.Full)
			{
				this.view.setButtonPanelLoadLicenseVisible(false);
				this.view.setButtonPanelDeactivateLicenseVisible(true);
			}
			else {
				this.view.setButtonPanelLoadLicenseVisible(true);
				this.view.setButtonPanelDeactivateLicenseVisible(false);
			}
			
		}
		else
		{
			// When not valid, every file and edit action this class controls is disabled, and only
			// loading a license stays offered.
			this.view.setMenuItemLoadEnabled(false);
			this.view.setMenuItemNewEnabled(false);
			this.view.setMenuItemRestoreBackupEnabled(false);
			this.view.setCopyEnabled(false);
			this.view.setPasteEnabled(false);
			this.view.setDeleteEnabled(false);
			this.view.setToFrontEnabled(false);
			this.view.setToBackEnabled(false);
			this.view.setUndoEnabled(false);
			this.view.setRedoEnabled(false);
			this.view.setButtonPanelLoadLicenseVisible(true);
			this.view.setButtonPanelDeactivateLicenseVisible(false);
		}
		
		this.view.resizeLicensePanel();
	}

	public void connectToLicenseServer(String ipAddress, String portNumber) 
	{
		this.view.setLicenseServerConnectInfo("");
		
			// Clears old connect info now, and defers the connection attempt to the event queue so
			// it runs after the current event finishes.
			EventQueue.invokeLater(new Runnable() 
			{
				@Override
				public void run() 
				{
					PrivaRa_contribution.this.builderContribution.connectToLicenseServer(ipAddress, portNumber);			
				}
			});
	}

	public void disconnectFromLicenseServer() 
	{
		this.builderContribution.disconnectFromLicenseServer();
		this.view.resizeLicensePanel();
	}

	public void commuteLicense(int daysToCommute) 
	{
		// Zero or negative day counts are reported through throwError with a false flag, and no
		// request is sent.
		if(daysToCommute <= 0) {
			URI_Builder_contribution.throwError(new Exception(
					"Days to commute received is " + daysToCommute + ", and is invalid! Contact Acme Automation"), false);
			return;
		}		
		
		this.builderContribution.requestCommutedLicenseFromServer(daysToCommute);
		updateCommuteLicensePanel();
	}

	public void releaseCommutedLicense() 
	{
		this.builderContribution.releaseCommutedLicenseToServer();
		updateCommuteLicensePanel();
		this.builderContribution.requestLicenseFromServer();
	}

	public void setConnectedToLicenseServer(boolean bConnected) 
	{		
		// While connected, the address, port and connect controls are hidden; they reappear on
		// disconnect.
		this.view.setIPAddressTextFieldVisible(!bConnected);
		this.view.setPortNumberTextFieldVisible(!bConnected);
		this.view.setConnectButtonVisible(!bConnected);		
	}

	public void setConnecedToLicenseServerInfo(String info) 
	{
		this.view.setLicenseServerConnectInfo(info);
	}

	public void updateCommuteLicensePanel() 
	{
		// A commuted license takes precedence: the type combobox is locked and the commute info
		// replaces the options.
		if(URI_License.isCommutedLicenseAvailable())
		{
			this.view.enabledLicenseTypeCombobox(false);
			this.view.setCommuteLicensePanelVisible(true);
			this.view.setCommuteOptionsPanelVisible(false);
			this.view.setCommutedInfo("Commuted until: " + URI_License.getCommutedDateAsString());
		}
		else if(LicenseServerClientSocket.isConnected())
		{
			this.view.enabledLicenseTypeCombobox(true);
			
			// If connected but the license is missing or not Valid, panel visibility is left as it
			// was.
			if((! URI_License.isNull()) && URI_License.getLicenseStatus() == URILicenseData.LicenseStatus.Valid)
			{
				this.view.setCommuteLicensePanelVisible(true);
				this.view.setCommuteOptionsPanelVisible(true);
			}
		}
		else 
		{
			this.view.enabledLicenseTypeCombobox(true);
			this.view.setCommuteLicensePanelVisible(false);
		}
		
		checkCommuteButtonsRequirements();
	}

	public void checkCommuteButtonsRequirements() 
	{
		// The release button follows the connection alone. The request button also needs the days
		// field to parse to a positive int. For example, "7" enables it, while "", "-3", "abc" or
		// a value beyond int range (NumberFormatException) leave it disabled.
		if(LicenseServerClientSocket.isConnected())
		{
			this.view.setReleaseCommutedLicenseButtonEnabled(true);
			
			String sDaysToCommute = this.view.getCommuteDaysFieldText();
			int daysToCommute = 0;
			
			if(sDaysToCommute != null && ! sDaysToCommute.isEmpty())
			{
				try
				{
					daysToCommute = Integer.parseInt(sDaysToCommute);
				}
				catch(NumberFormatException e)
				{
					// Non-numeric input leaves the request button disabled
					daysToCommute = 0;
				}
			}
			
			if(daysToCommute > 0)
			{
				this.view.setRequestCommuteLicenseButtonEnabled(true);
			}
			else 
			{
				// Without a connection, both commute buttons are disabled, whatever the field
				// holds.
				this.view.setRequestCommuteLicenseButtonEnabled(false);
			}
		}
		else
		{
			this.view.setRequestCommuteLicenseButtonEnabled(false);
			this.view.setReleaseCommutedLicenseButtonEnabled(false);
		}		
	}

	public boolean isDev() 
	{
		return this.builderContribution.getIsDev();		
	}

	public void pressedDebugLogButton() 
	{
		this.builderContribution.pressedDebugLogButton();
	}	
}
