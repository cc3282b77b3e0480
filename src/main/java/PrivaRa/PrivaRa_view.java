/*
 * The menu bar of the builder and the dialogs its contribution opens: the about box and the
 * license panel. buildMenu fills the menu bar and creates both panels, wiring every item and
 * button to the PrivaRa_contribution; the setters let the contribution switch them on and off.
 */
package PrivaRa;

import IC_File.IC_File;

import IC_Image.ImageIconTools;

import Style.GUI;

import URILicense.URIBuilderLicenseData;

import URIProperties.URIProperties;

import URI_Builder.URI_Builder_AppWindow;
import URI_Builder.URI_Builder_contribution;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PrivaRa_view 
{
	/**
	 * Kept so the contribution can switch these items on and off later; Save, Save as and the view
	 * and help items are not kept.
	 */
	private JMenuItem menuItemNew;
	private JMenuItem menuItemLoad;
	private JMenuItem menuItemRestoreBackup;
	private JMenuItem menuItemUndo;
	private JMenuItem menuItemRedo;
	private JMenuItem menuItemCopy;
	private JMenuItem menuItemPaste;
	private JMenuItem menuItemDelete;
	private JMenuItem menuItemToFront;
	private JMenuItem menuItemToBack;
	
	/**
	 * Assigned by buildMenu, so this and the license panel getters return null until buildMenu has
	 * run.
	 */
	private JPanel aboutPanel;
	
	/**
	 * The license panel is a column: the info text, the deactivation code, the type selector, then
	 * the fixed and floating sub-panels. The one matching the stored license type is shown.
	 */
	private JPanel licensePanel;
	private JTextArea licenseInfoText;
	private JTextField licenseDeactivationCodeField;
	private JComboBox<URIBuilderLicenseData.LicenseKeyType> licenseTypeComboBox;
	private JPanel fixedLicensePanel;
	private JPanel buttonPanelLoadLicense;
	private JPanel buttonPanelDeactivateLicense;
	/**
	 * The commute panel is nested in here, so hiding the floating panel hides the commute controls
	 * too.
	 */
	private JPanel floatingLicensePanel;
	private JTextField ipAddressTextField;
	private JTextField portNumberTextField;
	private JButton connectButton;
	private JLabel licenseServerConnectInfo;
	/**
	 * It holds an options row (days field and request button) and an info row with the release
	 * button; setCommuteOptionsPanelVisible hides only the first.
	 */
	private JPanel commuteLicensePanel;
	private JPanel commuteOptionsPanel;
	private JTextField commuteDaysField;
	private JButton requestCommuteLicenseButton;
	private JButton releaseCommutedLicenseButton;
	private JLabel commutedInfo;
	
	/**
	 * Fills the menu bar with the file, edit, view and help menus and creates the about and
	 * license panels they open.
	 */
	public void buildMenu(JMenuBar menuBar, final PrivaRa_contribution contribution) throws IOException
	{
		JMenu menuFile = new JMenu("File");
		// Each lambda only forwards to the contribution, so the menu keeps no editing state of its
		// own.
		menuItemNew = addMenuItem(menuFile, "New", KeyEvent.VK_N, e -> contribution.newFile());
		menuItemLoad = addMenuItem(menuFile, "Open...", KeyEvent.VK_O, e -> contribution.loadFile());
		addMenuItem(menuFile, "Save", KeyEvent.VK_S, e -> contribution.saveFile());
		addMenuItem(menuFile, "Save as...", 0, e -> contribution.saveAsFile());
		menuFile.addSeparator();
		menuItemRestoreBackup = addMenuItem(menuFile, "Restore backup...", 0, e -> contribution.restoreBackup());
		menuBar.add(menuFile);
		
		JMenu menuEdit = new JMenu("Edit");
		menuItemUndo = addMenuItem(menuEdit, "Undo", KeyEvent.VK_Z, e -> contribution.undo());
		menuItemRedo = addMenuItem(menuEdit, "Redo", KeyEvent.VK_Y, e -> contribution.redo());
		menuEdit.addSeparator();
		menuItemCopy = addMenuItem(menuEdit, "Copy", KeyEvent.VK_C, e -> contribution.copySelected());
		menuItemPaste = addMenuItem(menuEdit, "Paste", KeyEvent.VK_V, e -> contribution.pasteSelected());
		menuItemDelete = addMenuItem(menuEdit, "Delete", 0, e -> contribution.deleteSelected());
		// Delete is added with key code 0 so it gets no Ctrl combination, then receives the plain
		// Delete key as its accelerator.
		menuItemDelete.setAccelerator(KeyStroke.getKeyStroke("DELETE"));
		menuEdit.addSeparator();
		menuItemToFront = addMenuItem(menuEdit, "Bring to front", 0, e -> contribution.moveToFront());
		menuItemToBack = addMenuItem(menuEdit, "Bring to back", 0, e -> contribution.moveToBack());
		menuBar.add(menuEdit);
		
		JMenu menuView = new JMenu("View");
		addMenuItem(menuView, "Variables", 0, e -> contribution.changeVariablesPanelVisibility());
		menuBar.add(menuView);
		
		JMenu menuHelp = new JMenu("Help");
		addMenuItem(menuHelp, "License...", 0, e -> contribution.openLicense());
		addMenuItem(menuHelp, "About...", 0, e -> contribution.openAbout());
		// The debug item is decided once, at build time; a later change of isDev does not add or
		// remove it.
		if(contribution.isDev())
		{
			addMenuItem(menuHelp, "Debug log", 0, e -> contribution.pressedDebugLogButton());
		}
		menuBar.add(menuHelp);
		
		// The panels are built after the menus are on the bar. An IOException from the logo or the
		// properties leaves the license panel unbuilt, and it is thrown out of buildMenu.
		buildAboutPanel();
		buildLicensePanel(contribution);
	}
	
	/**
	 * A key code other than 0 becomes the item's Ctrl accelerator.
	 */
	private JMenuItem addMenuItem(JMenu menu, String text, int keyCode, ActionListener action)
	{
		JMenuItem menuItem = new JMenuItem(text);
		if(keyCode != 0)
		{
			// The code becomes a Ctrl combination; for example, VK_S gives Ctrl+S.
			menuItem.setAccelerator(KeyStroke.getKeyStroke(keyCode, InputEvent.CTRL_DOWN_MASK));
		}
		menuItem.addActionListener(action);
		menu.add(menuItem);
		return menuItem;
	}
	
	private void buildAboutPanel() throws IOException
	{
		aboutPanel = new JPanel();
		aboutPanel.setLayout(new BoxLayout(aboutPanel, BoxLayout.Y_AXIS));
		// A missing resource or an unreadable image is an IOException. The logo keeps its ratio
		// inside 128x128: a 256x128 image is width-fixed to 128x64, which fits, so 128x64 is used.
		JLabel logo = new JLabel(ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File.getResourceInputStream(URI_Builder_AppWindow.class.getClassLoader(), "iSee Ui logo.png")), true, new Dimension(128, 128)));
		aboutPanel.add(logo);
		aboutPanel.add(GUI.createVerticalSpacing());
		aboutPanel.add(new JLabel("iSee Ui Builder"));
		aboutPanel.add(new JLabel("Version " + URI_Builder_contribution.getProjectProperties().getProperty("version")));
		aboutPanel.add(new JLabel("Draws the user interfaces of robot panels."));
	}
	
	private void buildLicensePanel(final PrivaRa_contribution contribution)
	{
		licensePanel = createColumnPanel();
		
		licenseInfoText = new JTextArea(5, 40);
		licenseInfoText.setEditable(false);
		licensePanel.add(licenseInfoText);
		// Read-only; setLicenseDeactivationCode decides its text and whether it shows.
		licenseDeactivationCodeField = new JTextField();
		licenseDeactivationCodeField.setEditable(false);
		licensePanel.add(licenseDeactivationCodeField);
		licensePanel.add(GUI.createVerticalSpacing());
		
		// The stored type is selected before the listener is added, so building the panel does
		// not apply the type again.
		licenseTypeComboBox = new JComboBox<>(URIBuilderLicenseData.LicenseKeyType.values());
		// Enum.valueOf needs the stored text to be the exact name of a constant; any other text
		// throws IllegalArgumentException and the panel is not built.
		URIBuilderLicenseData.LicenseKeyType storedType = URIBuilderLicenseData.LicenseKeyType.valueOf(URIProperties.getProperty(URIProperties.URIPropertiesFields.LicenseTypeSelected));
		licenseTypeComboBox.setSelectedItem(storedType);
		licenseTypeComboBox.addActionListener(e -> contribution.setSelectedLicenseKeyType((URIBuilderLicenseData.LicenseKeyType) licenseTypeComboBox.getSelectedItem()));
		licensePanel.add(createRowPanel(new JLabel("License type: "), licenseTypeComboBox));
		
		// fixed license
		buttonPanelLoadLicense = createRowPanel(createButton("Request license", e -> contribution.requestLicense()),
				createButton("Load license", e -> contribution.loadLicense()));
		buttonPanelDeactivateLicense = createRowPanel(createButton("Request deactivation", e -> contribution.requestDeactivateLicense()),
				createButton("Deactivate license", e -> contribution.deactivateLicense()));
		fixedLicensePanel = createColumnPanel();
		fixedLicensePanel.add(buttonPanelLoadLicense);
		fixedLicensePanel.add(buttonPanelDeactivateLicense);
		licensePanel.add(fixedLicensePanel);
		
		// floating license
		ipAddressTextField = new JTextField(URIProperties.getProperty(URIProperties.URIPropertiesFields.LicenseSeverIPAddress), 12);
		// Both fields start from the stored properties. Their text is passed unparsed to
		// connectToLicenseServer when Connect is pressed, so checking it is left to the
		// contribution.
		portNumberTextField = new JTextField(URIProperties.getProperty(URIProperties.URIPropertiesFields.licenseServerPort), 6);
		// The address and port are read when the button is pressed, not when the panel is built,
		// so edits typed before pressing are used.
		connectButton = createButton("Connect", e -> contribution.connectToLicenseServer(ipAddressTextField.getText(), portNumberTextField.getText()));
		licenseServerConnectInfo = new JLabel();
		floatingLicensePanel = createColumnPanel();
		floatingLicensePanel.add(createRowPanel(ipAddressTextField, portNumberTextField, connectButton,
				createButton("Disconnect", e -> contribution.disconnectFromLicenseServer())));
		floatingLicensePanel.add(licenseServerConnectInfo);
		
		commuteDaysField = new JTextField(4);
		// Every insertion, removal or attribute change of the days text asks the contribution to
		// recheck the commute buttons, so their state follows each keystroke.
		commuteDaysField.getDocument().addDocumentListener(new DocumentListener() 
		{
			@Override
			public void insertUpdate(DocumentEvent e) 
			{
				contribution.checkCommuteButtonsRequirements();
			}
			
			@Override
			public void removeUpdate(DocumentEvent e) 
			{
				contribution.checkCommuteButtonsRequirements();
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) 
			{
				contribution.checkCommuteButtonsRequirements();
			}
		});
		// The days text is trimmed and parsed when pressed; for example, " 7 " becomes 7.
		requestCommuteLicenseButton = createButton("Commute license", e -> contribution.commuteLicense(Integer.parseInt(commuteDaysField.getText().trim())));
		commuteOptionsPanel = createRowPanel(new JLabel("Days: "), commuteDaysField, requestCommuteLicenseButton);
		releaseCommutedLicenseButton = createButton("Release commuted license", e -> contribution.releaseCommutedLicense());
		commutedInfo = new JLabel();
		commuteLicensePanel = createColumnPanel();
		commuteLicensePanel.add(commuteOptionsPanel);
		commuteLicensePanel.add(createRowPanel(commutedInfo, releaseCommutedLicenseButton));
		floatingLicensePanel.add(commuteLicensePanel);
		licensePanel.add(floatingLicensePanel);
		
		// Initial visibility comes from the stored type. updateCommuteLicensePanel is called last
		// because by then every field it could reach through this view's setters has been
		// assigned.
		setFixedLicensePanelVisible(storedType == URIBuilderLicenseData.LicenseKeyType.Fixed);
		setFloatingLicensePanelVisible(storedType == URIBuilderLicenseData.LicenseKeyType.Floating);
		contribution.updateCommuteLicensePanel();
	}
	
	private JPanel createColumnPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		// BoxLayout aligns children by alignmentX, so giving every nested panel LEFT_ALIGNMENT
		// lines them up at the left edge.
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		return panel;
	}
	
	private JPanel createRowPanel(Component... components)
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		for(Component component : components)
		{
			panel.add(component);
			// The spacing follows every component, including the last, so each row ends with a
			// small gap.
			panel.add(GUI.createSmallHorizontalSpacing());
		}
		return panel;
	}
	
	private JButton createButton(String text, ActionListener action)
	{
		JButton button = new JButton(text);
		button.addActionListener(action);
		return button;
	}
	
	public JPanel getAboutPanel()
	{
		return aboutPanel;
	}
	
	public JPanel getLicensePanel()
	{
		return licensePanel;
	}
	
	/**
	 * Run after visibility changes, so the dialog lays out and paints the shown controls again.
	 */
	public void resizeLicensePanel()
	{
		licensePanel.revalidate();
		licensePanel.repaint();
	}
	
	public void setLicenseInfo(String licenseInfo)
	{
		licenseInfoText.setText(licenseInfo);
	}
	
	public void setLicenseDeactivationCode(String code)
	{
		licenseDeactivationCodeField.setText(code);
		// The field is hidden when the code is null or empty and shown otherwise.
		licenseDeactivationCodeField.setVisible(code != null && !code.isEmpty());
	}
	
	public void setFixedLicensePanelVisible(boolean bVisible)
	{
		fixedLicensePanel.setVisible(bVisible);
	}
	
	public void setFloatingLicensePanelVisible(boolean bVisible)
	{
		floatingLicensePanel.setVisible(bVisible);
	}
	
	public void setButtonPanelLoadLicenseVisible(boolean bVisible)
	{
		buttonPanelLoadLicense.setVisible(bVisible);
	}
	
	public void setButtonPanelDeactivateLicenseVisible(boolean bVisible)
	{
		buttonPanelDeactivateLicense.setVisible(bVisible);
	}
	
	/**
	 * Switches the license type selector on or off; it is enabled after construction.
	 */
	public void enabledLicenseTypeCombobox(boolean bEnabled)
	{
		licenseTypeComboBox.setEnabled(bEnabled);
	}
	
	public void setIPAddressTextFieldVisible(boolean bVisible)
	{
		ipAddressTextField.setVisible(bVisible);
	}
	
	public void setPortNumberTextFieldVisible(boolean bVisible)
	{
		portNumberTextField.setVisible(bVisible);
	}
	
	public void setConnectButtonVisible(boolean bVisible)
	{
		connectButton.setVisible(bVisible);
	}
	
	public void setLicenseServerConnectInfo(String info)
	{
		licenseServerConnectInfo.setText(info);
	}
	
	public void setCommuteLicensePanelVisible(boolean bVisible)
	{
		commuteLicensePanel.setVisible(bVisible);
	}
	
	public void setCommuteOptionsPanelVisible(boolean bVisible)
	{
		commuteOptionsPanel.setVisible(bVisible);
	}
	
	public void setCommutedInfo(String info)
	{
		commutedInfo.setText(info);
	}
	
	/**
	 * Returns the raw text, untrimmed, unlike the parse done when the commute button is pressed.
	 */
	public String getCommuteDaysFieldText()
	{
		return commuteDaysField.getText();
	}
	
	/**
	 * Toggled by the contribution, for example from checkCommuteButtonsRequirements as the days
	 * text changes.
	 */
	public void setRequestCommuteLicenseButtonEnabled(boolean bEnabled)
	{
		requestCommuteLicenseButton.setEnabled(bEnabled);
	}
	
	public void setReleaseCommutedLicenseButtonEnabled(boolean bEnabled)
	{
		releaseCommutedLicenseButton.setEnabled(bEnabled);
	}
	
	/**
	 * These item setters mirror the toolbar ones, and each item keeps the last state it was given.
	 */
	public void setMenuItemNewEnabled(boolean bEnabled)
	{
		menuItemNew.setEnabled(bEnabled);
	}
	
	public void setMenuItemLoadEnabled(boolean bEnabled)
	{
		menuItemLoad.setEnabled(bEnabled);
	}
	
	public void setMenuItemRestoreBackupEnabled(boolean bEnabled)
	{
		menuItemRestoreBackup.setEnabled(bEnabled);
	}
	
	/**
	 * Undo and redo are switched separately, so each item can follow its own side of the history.
	 */
	public void setUndoEnabled(boolean bEnabled)
	{
		menuItemUndo.setEnabled(bEnabled);
	}
	
	public void setRedoEnabled(boolean bEnabled)
	{
		menuItemRedo.setEnabled(bEnabled);
	}
	
	public void setCopyEnabled(boolean bEnabled)
	{
		menuItemCopy.setEnabled(bEnabled);
	}
	
	public void setPasteEnabled(boolean bEnabled)
	{
		menuItemPaste.setEnabled(bEnabled);
	}
	
	/**
	 * Disabling the item also disables its Delete key accelerator, since Swing fires accelerators
	 * only for enabled items.
	 */
	public void setDeleteEnabled(boolean bEnabled)
	{
		menuItemDelete.setEnabled(bEnabled);
	}
	
	public void setToFrontEnabled(boolean bEnabled)
	{
		menuItemToFront.setEnabled(bEnabled);
	}
	
	/**
	 * With setToFrontEnabled, this pairs with the selection-driven front and back actions of the
	 * toolbar.
	 */
	public void setToBackEnabled(boolean bEnabled)
	{
		menuItemToBack.setEnabled(bEnabled);
	}
}
