/*
 * Acts as the controller of a Swing GUI builder. It keeps ten per-type lists of designer items,
 * mirrors them in a structure tree and in a result panel owned by the view, and turns toolbar,
 * selection, undo and license actions into changes on all three. Items are found by ID, which is
 * both the tree node's string and the Swing component's name, so renames and moves must keep tree,
 * components and lists in step. Documents are archives whose content XML is read with an RSA
 * public key and written with the matching private key, and their images are extracted into a
 * shared temp folder. The selection and clipboard lists exist only after createNewFile or loadFile
 * has reset the document, and a floating license comes from a socket server that a background
 * timer watches.
 */
package URI_Builder;

import BackwardCompatibility.BackwardCompatible;

import File.URIFileBrowser;
import File.XMLURIReadWriter;

import Hardware.URI_Hardware;

import IC_ErrorHandling.ExceptionMessage;
import IC_ErrorHandling.ThrowErrorMessage;

import IC_File.IC_File;

import IC_Image.ImageIconTools;

import IC_Util_EncryptDecrypt.Util_EncryptDecrypt;

import Socket.LicenseServerClientSocket;

import UR.Variable;

import URIExpression.URIExpressionSubmitCallback;
import URIExpression.URIExpression;

import URIFile.URIFile;

import URILicense.URIBuilderLicenseData;
import URILicense.URILicenseData;

import URIProperties.URIProperties;

import WelmeTec.URICombobox;
import WelmeTec.URILabel;
import WelmeTec.URILayeredPane;
import WelmeTec.URIList;
import WelmeTec.URIPanel;
import WelmeTec.URIPasswordField;
import WelmeTec.URIPushButton;
import WelmeTec.URIRadioButton;
import WelmeTec.URITextArea;
import WelmeTec.URITextField;
import WelmeTec.URI_Item;
import WelmeTec.URI_Item.AlignTypes;

import UR_URCap_Style.UR_Button;

import UndoRedo.UndoableLayerPositionEdit;
import UndoRedo.UndoableLocationEdit;
import UndoRedo.UndoableURIItemAddRemoveEdit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Each instance owns one editing session: the component lists, the tree model, the selection and
 * the undo history. The temp folder path, the icon cache and the parent frame are static, so every
 * instance shares them.
 */
public class URI_Builder_contribution
{
	// app file handling
	private URIFile uriFile;
	/**
	 * Holds the file most recently written or opened. saveFile copies it into the backup set
	 * before writing, and loadFile records the outgoing file here before the new one replaces it.
	 */
	private URIFile prevFile;
	
	// view class
	private URI_Builder_view view;
	/**
	 * Static so that the static throwError can size and parent its dialog. The constructor sets
	 * it, and throwError needs it set before it runs.
	 */
	public static JFrame parentFrame;
	
	// structure tree model
	private DefaultTreeModel treeModel;
	/**
	 * Root of the structure tree. Its string is the parent ID that every top-level item uses, and
	 * isLayeredPane treats that ID as the layered result panel.
	 */
	private DefaultMutableTreeNode uriRoot;
	
	// HARDWARE, Licensing, and Debugging
	private URI_Hardware hardware;
	// end HARDWARE Licensing and Debugging Objects
	
	// undo/redo manager
	private UndoManager undoManager = new UndoManager();
	
	private boolean bDev = false;
	// While loaded items are moved to their parents, their stored layer positions are the saved
	// ones, which the revalidation afterwards restores; the moves leave them unchanged.
	private boolean bPlacingLoadedItems = false;
	/**
	 * Debug log window. pressedDebugLogButton toggles it, and load failures and unknown IDs are
	 * written to it.
	 */
	private URI_DebugLog debugLog;
	
	private static final String APPNAME = "iSee Ui Builder";
	
	/**
	 * Created lazily by createTempFolder and set back to null by deleteTempFolder. The static
	 * temp-file helpers dereference it directly, so they need a folder to exist when they are
	 * called.
	 */
	private static Path tempFolderPath;
	private static final String TEMP_FOLDER_NAME = "URI_Temp";
	
	// timer for license server connection check
	private Timer licenseServerCheckTimer;
	
	
	// Components items
	private ArrayList<URIPushButton> listPushButtons = new ArrayList<>();
	/**
	 * There is one list per item type, and these lists are the model that saving, ID checks and
	 * lookups walk through. Each item must sit in the list for its exact class, because
	 * getURIItemOfComponent and deleteComponentFromURI both pick the list from the exact class.
	 */
	private ArrayList<URIRadioButton> listRadioButtons = new ArrayList<>();
	private ArrayList<URITextArea> listTextAreas = new ArrayList<>();
	private ArrayList<URITextField> listTextFields = new ArrayList<>();
	private ArrayList<URIPasswordField> listPasswordFields = new ArrayList<>();
	private ArrayList<URICombobox> listComboboxes = new ArrayList<>();
	private ArrayList<URILabel> listLabels = new ArrayList<>();
	private ArrayList<URIPanel> listPanels = new ArrayList<>();
	private ArrayList<URILayeredPane> listLayeredPanes = new ArrayList<>();
	private ArrayList<URIList> listLists = new ArrayList<>();
	
	/**
	 * Cache of icons keyed by image file name, shared statically. After every clear,
	 * clearImagesMap puts back the 'defaultIcon' entry.
	 */
	private static Map<String, ImageIcon> imagesMap = new HashMap<>();
	
	/**
	 * Null until emptyURI first runs, so selection, copy and paste calls need createNewFile or
	 * loadFile to have run first. The order of the list is the order in which items were selected.
	 */
	private ArrayList<URI_Item> selectedURIItems = null; // list of URIItem component that are selected
	/**
	 * Holds references to the items to paste. pasteCopiedComponents grows this list while it runs,
	 * and copySelectedComponents then rebuilds it from the selection.
	 */
	private ArrayList<URI_Item> copiedURIItems = null; // list of URIItem component that are copied
	
	/**
	 * The expression being edited, set by openURIExpressionEditor so that changes to the variable
	 * list can flag it for refresh.
	 */
	private URIExpression openURIExpression = null;
	
	/**
	 * Builds the empty tree and the debug log, then loads the stored properties, creates the
	 * license state and chooses a license type. Any exception in these steps is treated as fatal:
	 * throwError is called with true and the application closes.
	 */
	public URI_Builder_contribution(URI_Builder_view view, JFrame frame)
	{
		System.out.println("To Do:");
		System.out.println("First priorities:");
		System.out.println("variable name controle. Er mag bvb geen spatie zijn, want UR vervangt dit automatisch door een _ ");
		System.out.println("bug bij layerposition van objects in layered pane. Aanpassing wordt niet opgeslagen. Bij opnieuw laden is aanpassing ongedaan gemaakt!");
		System.out.println("variabele verwijderen plaatst geen * aan bestandsnaam! Check ook andere variabele wijzigingen");
		System.out.println("Alle text in components verplaatsbaar maken. Dus optie maken dat ze tekst kunnen links, center of rechts uitlijnen/positionere. Zelfde voor boven, center en onder");
		System.out.println("layout van component zetten zoals UR style, of paint eigen componenten");
		System.out.println("URIlist heeft ook Font nodig!");
		System.out.println("Bij URI_Item, voeg default of init border, Font, Color, ... toe. Voeg dan ook een optie toe om alles te resetten naar deze default");
		System.out.println("bij URI Expression window, als nieuwe waarde opgegeven moet worden, moet ingave gecontroleerd wordt of deze welk klopt met het type!");
		System.out.println("properties panel van URI_Items aanpassen naar static class. Class heeft 1 panel, en elke component laad zijn properties in dat paneel in plaats van het paneel iedere keer opnieuw te maken");
		System.out.println("voeg bij combobox eerste keuze bij fixed selectie toe aan beeld. Of voeg property toe voor test tekst voor in beeld. Of bij fixed, voeg mogelikkhgeid toe om te kiezen welke er zichtbaar moet zijn voor size test");
		System.out.println("test data toevoegen aan dropdown menu. En enkel als er test data is, mag dropdown geopend kunnen worden");
		System.out.println("\n\n");		
		System.out.println("Second priorities:");	
		System.out.println("volgorde in Structure tree moet behouden blijven na sluiten en opnieuw openen");
		System.out.println("voeg progressbar toe bij het laden/openen van bestanden");
		System.out.println("Mogelijkheid toevoegen om in Builder sequences in te stellen. Dit zijn opeenvolgingen van property wijzigingen. Deze sequences kunnen dan in UR programma node opgeroepen worden en uitgevoerd worden.");
		System.out.println("classes en methoden opkuisen. Proberen de classen te reduceren door meer classen aan te maken, eventueel met static methode zodat bvb contribution niet steeds meegegeven moet worden");
		System.out.println("vervang panel voor properties, lib, variables naar internalFrames. Op deze manier kan de gebruiker zelf kiezen waar deze moeten komen te staan.");
		System.out.println("voeg .uri file backward compatibility toe. Als bvb de content van de .zip (.uri) veranderd, dan kan software dit opvangen. En backward compatibility op vlak van file naam wijziging of folder naam wijzigingen");
		System.out.println("URI Expression scherm aanpassen en");
		System.out.println("Wanneer line border of title gekozen wordt, voeg ook optie toe om margins te kunnen kiezen. IS DIT WEL NODIG? GAAT URCAP DIT NIET RESETTEN????");
		System.out.println("URI en URI Builder handleiding aanpassen naar nieuwe wijzigingen en nieuwe afbeeldingen en nieuwe versies");
		System.out.println("end of To Do:\n\n");		
		
		uriFile = null;
		prevFile = null;
		
		this.view = view;
		// The static frame is assigned through the instance, and throwError relies on it from this
		// point on.
		this.parentFrame = frame;		
		buildEmptyStructureTree();
		debugLog = new URI_DebugLog(frame);
		
		try 
		{
			URIProperties.loadProperties();
			
			hardware = new URI_Hardware();
		
			// The created object is not kept. From here on the license state is reached only
			// through static URI_License methods.
			new URI_License(hardware, debugLog);			
			
			URIBuilderLicenseData.LicenseKeyType licenseTypeSelected;
			// A commuted license is held locally. In that case the type is forced to Floating and
			// stored, which overrides whatever type was saved before.
			if(URI_License.isCommutedLicenseAvailable())
			{
				licenseTypeSelected = URIBuilderLicenseData.LicenseKeyType.Floating;
				URIProperties.setProperty(URIProperties.URIPropertiesFields.LicenseTypeSelected, licenseTypeSelected.name());
			}
			else
			{
				// valueOf throws when the stored name is missing or matches no constant. That
				// exception reaches the generic catch below and closes the application.
				licenseTypeSelected = URIBuilderLicenseData.LicenseKeyType.valueOf(URIProperties.getProperty(URIProperties.URIPropertiesFields.LicenseTypeSelected));
			}
			setNewLicenseType(licenseTypeSelected);
			
			clearImagesMap();
			// The temp folder must exist before any file is loaded, because images are extracted
			// into it.
			createTempFolder();
			
		} 
		catch (UnknownHostException | SocketException e)
		{
			throwError(e, true);
		}
		catch (IOException e) 
		{
			throwError(e, true);
		}
		catch(Exception e)
		{
			throwError(e,true);
		}
	}	
	
	/**
	 * Shuts down in a fixed order. Temp files are removed first, then the properties are saved. A
	 * non-commuted license is handed back to the server before the socket closes, so the server
	 * can reuse it. The exit call is outside the try, so the process always ends with status 1,
	 * even after an error in an earlier step.
	 */
	public static void closeApplication()
	{
		deleteTempFolder();
		try 
		{
			URIProperties.storeProperties();
			if(LicenseServerClientSocket.isConnected())
			{
				// A commuted license stays with this machine, so only a non-commuted license is
				// released.
				if(!URI_License.isNull() && !URI_License.isCommutedLicenseAvailable())
				{
					// license is required
					LicenseServerClientSocket.releaseLicense();
					URI_License.setLicense(null);
				}
				LicenseServerClientSocket.close();
			}
		} 
		catch (IOException e)
		{
			throwError(e, false);
		}
		System.exit(1);
	}
	
	/**
	 * Reads the bundled properties resource from the classpath. loadFile uses its 'version' entry
	 * in the warning about files made with a newer builder.
	 */
	public static Properties getProjectProperties() throws IOException
	{
		Properties properties = new Properties();
	    try(InputStream propertiesStream = URI_Builder_AppWindow.class.getClassLoader().getResourceAsStream("URI_Builder.properties")){
	        properties.load(propertiesStream);
	    } 
	    catch(IOException e){
	    	throw e;
	    }
	    return properties;
	}
	
	/**
	 * Method that generates a string path to the folder where the application jar file is located 
	 * @return String path to the folder of the application jar file
	 */
	public static String getApplicationFolderPath() 
	{		
		String jarLocationPath = URI_Builder_contribution.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		// On Windows the code-source URL path begins with a slash before the drive letter. That
		// slash is dropped so the string can be turned into a Path.
		if (jarLocationPath.charAt(0) == '/' && File.separatorChar == '\\')
		{
			jarLocationPath = jarLocationPath.substring(1);
		}		
		Path jarLocation = Paths.get(jarLocationPath);
		String appFolderPath = jarLocation.getParent().toFile().toString();
		// The URL path keeps spaces encoded as %20, so they are decoded back. A separator is
		// appended so callers can add a file name directly.
		appFolderPath = appFolderPath.replace("%20", " ")+File.separator;
		
		return appFolderPath;		
	}
	
	/**
	 * Prints the stack trace, then shows the exception in a dialog capped at half the parent
	 * frame's size. With bCloseApp set to true it then ends the process through closeApplication,
	 * so a caller that passes true never gets control back.
	 */
	public static void throwError(Exception e, boolean bCloseApp)
	{
		e.printStackTrace();
		Dimension maxSize = new Dimension(parentFrame.getSize().width/2,parentFrame.getSize().height/2);
		
		ThrowErrorMessage.showMessage(parentFrame, e, APPNAME, Paths.get("C:\\Data\\VirtualBoxes\\Shared folder\\shared workspace\\"), maxSize);
		if(bCloseApp)
		{
			URI_Builder_view.showMessage("The app will now close due to the error");
			closeApplication();
		}
	}
	
	/**
	 * Returns true only when all ten component lists are empty. Variables are not counted, so a
	 * document that holds only variables counts as empty and checkFileSaved will not offer to save
	 * it.
	 */
	private boolean isURIEmpty()
	{
		boolean bEmpty = false;
		
		bEmpty = listPanels.isEmpty() && 
				listLayeredPanes.isEmpty() && 
				listPushButtons.isEmpty() && 
				listRadioButtons.isEmpty() && 
				listTextAreas.isEmpty() && 
				listTextFields.isEmpty() && 
				listPasswordFields.isEmpty() && 
				listLabels.isEmpty() && 
				listLists.isEmpty() && 
				listComboboxes.isEmpty();
		
		return bEmpty;
	}
	
	/**
	 * Resets the session to a blank document. Selections are cleared first, while the old items
	 * still exist, so their selection borders can be reset. The undo history is discarded because
	 * its edits refer to items that are gone.
	 */
	private void emptyURI()
	{		
		clearTreeSelection();
		clearURIItemSelection();
		clearImagesMap();
	
		// clear components		
		view.emptyResultPanel();
		// A new tree model is built here, so the view must be given it again before the structure
		// panel is resized.
		buildEmptyStructureTree();		
		view.setStructureTreeModel(treeModel);		
		view.resizeStructurePanel();		
		view.emptyPropertiesPanel();		
		undoManager.discardAllEdits();		

		// These are the first assignments that make the selection and copy lists non-null.
		selectedURIItems = new ArrayList<>();
		copiedURIItems = new ArrayList<>();
		
		// clear variables list		
		Variable.createEmptyList();
		
		// clear component lists		
		listPanels = new ArrayList<>();
		listLayeredPanes = new ArrayList<>();
		listPushButtons = new ArrayList<>();
		listRadioButtons = new ArrayList<>();
		listTextAreas = new ArrayList<>();
		listTextFields = new ArrayList<>();
		listPasswordFields = new ArrayList<>();
		listLabels = new ArrayList<>();
		listLists = new ArrayList<>();
		listComboboxes= new ArrayList<>();
		
		updateToolbar();
		updateUndoRedoButtons();
	}
	
	public boolean getIsDev()
	{
		return bDev;
	}
	
	public void pressedDebugLogButton()
	{
		debugLog.setVisible(!debugLog.isVisible());
	}
	
	/**
	 * Returns false when the user cancels the unsaved-changes dialog, or answers Yes and the save
	 * does not happen (save-as chooser cancelled, write error). No discards the changes and returns
	 * true. An empty document skips the prompt entirely.
	 */
	public boolean checkFileSaved()
	{
		if(isURIEmpty())
		{
			// nothing to be saved
			return true;
		}
		
		boolean bContinueOperation = true;
		// isFileLoaded reads the frame title, so after createNewFile an unnamed document counts as
		// loaded. With uriFile null it never counts as saved, so the prompt still appears.
		if(isFileLoaded() && !isFileSaved())
		{
			// the file is changed. display a choice dialog to the user
			int choice = view.getFileNotSavedOptionPane(getFileName());			
			if(choice == JOptionPane.YES_OPTION) 
			{
				// save the changes!
				saveFile();				
				bContinueOperation = isFileSaved();
			}
			else if(choice == JOptionPane.CANCEL_OPTION) 
			{
				bContinueOperation = false;				
				return bContinueOperation;
			}
			// else if choice == 1 then changes are not saved but can be discarded
		}
		
		return bContinueOperation;
	}
	
	
	/**
	 * Method that starts a new, empty and unnamed file, 
	 * after the user had the chance to save the current changes.
	 */
	public void createNewFile()
	{
		if(!checkFileSaved())
		{
			return;
		}
		
		String newFileName = "<Unnamed>";
				
		// remove all current elements
		deleteTempFolder();	
		emptyURI();
		
		try 
		{
			// The old temp folder was deleted above and a fresh one is made here.
			// createFileInTempFolder refuses names that already exist, so images from the previous
			// document would otherwise block extraction.
			createTempFolder();
		} 
		catch (IOException e) 
		{
			throwError(e, false);
		}
		
		view.setLibEnabled(true);
		
		uriFile = null;
		prevFile = null;
		
		// The placeholder name plus the unsaved asterisk makes the title show an open document
		// that has not been saved.
		setFrameFileName(newFileName);
		setFrameFileNameSavedStatus(false);
	}
	
	/**
	 * Writes the current document to uriFile. It falls back to saveAsFile when there is no file
	 * name or the file has vanished from disk. Before writing, prevFile is copied into the
	 * rotating backup set, so the last saved state survives the overwrite. A write error is
	 * reported and leaves the title marked unsaved.
	 */
	public void saveFile()
	{
		String fileName = getFileName();
		
		// A file that was deleted or moved after it was set cannot be overwritten in place, so the
		// name is cleared to route to save-as.
		if( ( (uriFile != null) && !uriFile.exists() ) )
		{
			fileName = null;
			URI_Builder_view.showMessage("The file with path \"" + uriFile.getAbsolutePath() + "\" could not be found!\nPlease select a new file to save to.");
		}
		
		if(fileName == null || fileName.equals(""))
		{
			saveAsFile();
		}
		else
		{
			if( (prevFile != null) && (prevFile.exists()) )
			{
				saveAsBackup(prevFile);				
			}
			
			try 
			{
				writeToURIFile(uriFile);
				// Recording the file just written means the next save backs up this version.
				prevFile = uriFile;								
				setFrameFileNameSavedStatus(true);
			} 
			catch (Exception e) 
			{
				throwError(e, false);
			}
						
		}
	}
	
	/**
	 * Returns false when the user declines the chooser or the overwrite prompt. The chooser has
	 * already created the file, so saveFile finds it on disk and writes to it instead of coming
	 * back here.
	 */
	public boolean saveAsFile()
	{
		File file = getURIFileChooserToSave();
		
		if(file == null)
		{
			return false;
		}
		
		setFile(file);
		saveFile();
		
		return true;
	}
	
	
	/**
	 * Keeps up to ten numbered copies, named after the file with the backup extension and a suffix
	 * from _0 to _9, in a Backup folder next to the application. The new copy goes one index above
	 * the highest existing copy. When _9 exists, every copy shifts down one index, the old _0 is
	 * lost, and the new copy takes _9.
	 */
	private void saveAsBackup(URIFile uriFileToBackup)
	{
		// create a backup folder
		Path jarLocationPath = IC_File.getClassPath(this);		
		String backupFolderPath = jarLocationPath.getParent().toFile().toString();
		// Uses the same %20 decoding as getApplicationFolderPath, then appends the Backup
		// subfolder.
		backupFolderPath = backupFolderPath.replace("%20", " ")+File.separator+"Backup"+File.separator;
		
		// save a backup file of the file that needs to be saved!
		String fileName = uriFileToBackup.getName();
		// The file name must contain a dot followed by its extension. The base name is the part
		// before that dot.
		fileName = fileName.substring(0, fileName.indexOf("." + URIFileBrowser.getURIFileNameExtension(fileName)));
		
		File backupFolder = new File(backupFolderPath);		
		
		// populate the backup folder. The idea is to generate 10 backup files. Where older backup files are kept for 10 saves.		
		// if the backup folder does not exist, create it
		if(!backupFolder.exists())
		{
			if(!backupFolder.mkdirs())
			{
				URI_Builder_view.showMessage("Backup folder to store backup file does not exist, and could not be created.\nAn error will popup where an error file can be created. Please deliver this file to Northwind Automation");
				throwError(new Exception("Backup folder could not be created. Path to backup folder: "+backupFolder.getAbsolutePath()), false);
				return;
			}
		}		
		
		try 
		{
			boolean bReplaceOlder = false;
			// Scanning from 9 downward finds the highest existing index first. Example: with _0 to
			// _3 present, indexes 9 to 4 are missing and skipped, index 3 exists, and the copy
			// goes to _4. With no copies at all, the scan reaches index 0 and copies to _0.
			for(int i=9; i >= 0; i--)
			{		
				File backupFile_i = new File(backupFolder.getAbsolutePath() + File.separator + fileName + "." + URIFileBrowser.backupFileExtension+"_"+Integer.toString(i));		
				
				// search the highest existing backup index; the new backup gets the next index
				if(!backupFile_i.exists())
				{
					if(i == 0)
					{
						// here the backup is copied to this location
						Files.copy(uriFileToBackup.getFile().toPath(), backupFile_i.toPath(), StandardCopyOption.REPLACE_EXISTING);	
					}
					continue;
				}				
				else if(i == 9)
				{					
					// All ten slots are taken. The shift below handles this case.
					bReplaceOlder = true;
					break;					
				}
				else if(i >= 0 && i < 9)
				{
					backupFile_i = new File(backupFolder.getAbsolutePath() + File.separator + fileName + "." + URIFileBrowser.backupFileExtension+"_"+Integer.toString(i+1));																
				}
				else
				{
					throwError(new Exception("else case occured in saveBackup for i: "+i+". File to backup name: "+fileName), false);
				}
				
				// here the file to backup is copied to the next free backup
				Files.copy(uriFileToBackup.getFile().toPath(), backupFile_i.toPath(), StandardCopyOption.REPLACE_EXISTING);
				break;
			}
			
			if(bReplaceOlder)
			{
				File backupFile_i_old;
				File backupFile_i_new = null;
				// Copies _1 over _0, then _2 over _1, and so on up to _9 over _8. The oldest
				// content in _0 is lost. When the loop ends, backupFile_i_new refers to _9, and
				// the new copy overwrites it.
				for(int i=0; i < 9; i++)
				{
					// all backups are full: shift every backup one index down, dropping backup 0
					backupFile_i_old = new File(backupFolder.getAbsolutePath() + File.separator + fileName + "." + URIFileBrowser.backupFileExtension+"_"+Integer.toString(i));
					backupFile_i_new = new File(backupFolder.getAbsolutePath() + File.separator + fileName + "." + URIFileBrowser.backupFileExtension+"_"+Integer.toString(i+1));			
					Files.copy(backupFile_i_new.toPath(), backupFile_i_old.toPath(), StandardCopyOption.REPLACE_EXISTING);					
				}
				
				// here the backup is copied to this location
				Files.copy(uriFileToBackup.getFile().toPath(), backupFile_i_new.toPath(), StandardCopyOption.REPLACE_EXISTING);	
								
			}						
		}
		catch (IOException e) 
		{
			throwError(e, false);
		}
		
	}
	
	/**
	 * Returns a file the caller may overwrite, or null. A new path is created on disk at once as
	 * an empty file. An existing file needs a Yes on the overwrite prompt. Any other answer, or a
	 * failure to create the file, returns null.
	 */
	private File getURIFileChooserToSave()
	{
		File file = URIFileBrowser.getURIFileChooser(URI_Builder_view.getFrame(), "Specify file to save", "save", false);

		if(file != null)
		{
			boolean bContinue = false;
			if(!file.exists())
			{				
				try 
				{
					file.createNewFile();
				} 
				catch (IOException e) 
				{
					throwError(e, false);
					return null;
				}
				bContinue = true;
			}
			else
			{
				int choice = view.getFileAlreadyExistsOptionPane(file.getName());					
				if(choice == JOptionPane.YES_OPTION) 
				{
					bContinue = true;
				}
			}
			
			if(!bContinue)
			{
				return null;
			}
		}
		
		return file;
	}
	
	/**
	 * Handles the start-up arguments. No argument starts a blank document, one argument is opened
	 * as a file path, and more than one is rejected with a message. The license is verified in
	 * every case, so the license status is shown after start-up.
	 */
	public void autoLoadFile(String[] args)
	{
		if(args.length == 0)
		{			
			createNewFile();
		}
		else if(args.length == 1)
		{
			String pathToFile = args[0];
			File fileToLoad = new File(pathToFile);
			if(fileToLoad.exists())
			{
				loadFile(fileToLoad);
			}
			else
			{
				JOptionPane.showMessageDialog(parentFrame, "The application was given the parameters: \n"+
						Arrays.toString(args)+"\n. Which is either no path, or the file described by this path does not exist!");
			}
		}
		else if(args.length > 1)
		{
			JOptionPane.showMessageDialog(parentFrame, "The application was given the parameters: \n"+
					Arrays.toString(args)+"\n. The program should maximally be given 1 element, being the path to a file.\nPlease report this to Northwind Automation");
		}
		
		verifyLicense();
	}
	
	/**
	 * Opens a file the user chooses. The license check comes before the unsaved-changes prompt. A
	 * cancelled prompt, a cancelled chooser or a missing file leaves the current document as it
	 * is.
	 */
	public void loadFile()
	{
		if(!verifyLicense())
		{
			return;
		}
		
		File file = null;
		
		if( checkFileSaved() )
		{						
			file = URIFileBrowser.getURIFileChooser(parentFrame, "Specify file to load", "load", true);
		
			if(file!=null)
			{
				if(!file.exists())
				{				
					return;
				}
			}
			else
			{
				return;
			}
			
			loadFile(file);
		}
		
		return;
	}
	
	/**
	 * Replaces the current document with the given file. The temp folder and all state are reset
	 * first, then images are extracted and the content XML is read, decrypted when possible.
	 * Whether the content was encrypted, plus the compatibility check, then selects one of three
	 * outcomes: load the file as it is, convert it into a new file, or fall back to a blank
	 * document through createNewFile.
	 */
	public void loadFile(File file)
	{
		if(!verifyLicense())
		{
			return;
		}	
		
		// remove all current elements
		deleteTempFolder();	
		emptyURI();
		
		try 
		{
			createTempFolder();
		} 
		catch (IOException e) 
		{
			throwError(e, false);
		}
		
		view.setLibEnabled(true);
		
		// The outgoing file is kept as prevFile. setFile below replaces the current file only once
		// the new content proves readable.
		prevFile = uriFile;
		
		URIFile newURIFile = new URIFile(file);
		
		// read and verify iSee Ui Version Compatibility
		Document xmlDocument = null;
		boolean bContentEncrypted = false;
		try 
		{			
	        // Images go into the temp folder and the icon cache before the XML is read, so the
	        // items built from the XML can find their image files.
	        loadImages(newURIFile);
			InputStream in = newURIFile.getURIXMLInputStream();
			// A null stream means the archive has no content entry. The method returns here with
			// the state already emptied.
			if(in == null)
			{
				URI_Builder_view.showMessage("The file "+newURIFile.getName()+" is corrupt. The content is lost.\nReport this to Northwind Automation along with this ."+
						URIFileBrowser.getURIFileNameExtension(newURIFile.getName())+" file and description of the current steps and the steps done when the file was created.");
				return;
			}
			else
			{
				// get the public key to decrypt the content of this file
				String resourcePath = URI_Builder_contribution.class.getPackage().getName().replace('.', '/');
		        // Content is read with the bundled RSA public key; writeToURIFile writes it with
		        // the matching private key.
		        PublicKey publicKey = Util_EncryptDecrypt.getPublicKey(URI_Builder_contribution.class.getClassLoader(),resourcePath+"/iSeeUiPublicKey.der", "RSA");
				InputStream decryptedStream = newURIFile.decryptXMLInputStream(in, publicKey);
				
				// this test needs to be performed in order to make files compatible that were created with previous Builder versions										
				// backward compatibility				
				if(decryptedStream == null)
				{	
					// loading old version file, prior to adding encryption
				    // the following part is included for BACKWARD COMPATIBILITY.
				    in.close();
					in = newURIFile.getURIXMLInputStream();						
					xmlDocument = XMLURIReadWriter.readDocumentFromInputStream(in);
					in.close();		
					bContentEncrypted = false;
				}
				else
				{
					// loading new version file, with encryption
					xmlDocument = XMLURIReadWriter.readDocumentFromInputStream(decryptedStream);					
					decryptedStream.close();		
					bContentEncrypted = true;
				}
			} 
								
		} 		
		catch (Exception e) 
		{
			debugLog.printlnToLog("error occured during loading of iSee Ui file");
			e.printStackTrace();
			throwError(e, false);
		}
		finally
		{
			// The archive is closed on every path, including the early return for a missing
			// content entry.
			try 
			{
				newURIFile.close();
			} 
			catch (IOException e) 
			{
				throwError(e, false);
			}
		}
		
		
		boolean bLoadEmptyURI = false;
		boolean bShowUnableToLoad = false;
		boolean bUpgradeFile = false;
		String incompatibleText = "";
		// Unencrypted content that was read goes to the upgrade path below. Content that failed to
		// be read or parsed is reported as unloadable.
		if(bContentEncrypted || xmlDocument == null)
		{
			if(xmlDocument != null)
			{
				// iSee Ui file is readable
				// bContentEncrypted is always true in new version						
				setFile(file);
				prevFile = uriFile;
				
				// first see if the file is correct, and if the file uses pre-included files
				BackwardCompatible.XMLVersionState readerState = BackwardCompatible.isDocumentCompatible(xmlDocument);		
				String[] compatibleVersionInfo = BackwardCompatible.getURIFileVersionCompatibilityInfo(xmlDocument);
				switch(readerState)
				{
				case Compatible:
					try 
					{						
						
						// A copy chosen below is written once the content has been read.
						File copyOfFile = null;
						// check if the URIBuilder version with which the file is compatible is higher than the current version!!
						int compURIBuilderVersion = BackwardCompatible.compareURIBuilderVersion(compatibleVersionInfo[2]);
						if(compURIBuilderVersion > 0)
						{
							// the builder with which the file is compatible is a higher version than the current builder
							// let the user know. Compatibility is not an issue, but the loading of this file in this version, 
							// and consequently the saving of this file in this version does not encompass the additions to the 
							// higher version builder (and underlying classes)
							String title = "Caution for loss of data";						
							String reducedVersionMessage = "The file "+newURIFile.getName()+" is compatible and can be readed.\n"
									+ "However, the file was created with a higher iSee Ui Builder version: "+compatibleVersionInfo[2]+".\nLoading this file in the current iSee Ui Builder version "+getProjectProperties().getProperty("version")+" could result in loss of data once saved.\n"
											+ "The data that could be lost, will be data corresponding to new properties/features that have been added in the newer iSee Ui Builder.\n\n"
											+ "Do you want to continue? Or do you want to continue with a copy of the file?";
																
							// The options map to indices 0 'Continue with copy', 1 'Continue' and
							// 2 'Cancel'. Choice 1 and a closed dialog (-1) both fall through and
							// load the file under its own name.
							int choice = JOptionPane.showOptionDialog(URI_Builder_view.getFrame(),
									reducedVersionMessage, title,
									JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,
									null, new String[]{"Continue with copy","Continue", "Cancel"}, "Cancel");
							
							if(choice == 0)
							{
								// yes, continue. lets load file under name of copy!!
								// as soon as you have a file, create a copy of it!
								String fileName = file.getName();
								// The copy keeps the base name before the file's own extension,
								// adds '_copy' and takes URIFileBrowser.fileExtension, in the same
								// folder as the original.
								String copyOfFileName = 
										fileName.substring(0, fileName.indexOf("."+URIFileBrowser.getURIFileNameExtension(fileName)))+"_copy"+
										"."+URIFileBrowser.fileExtension;
								copyOfFile = new File(file.getParent() + File.separator + copyOfFileName);
							}
							else if(choice == 2)
							{
								// no, the file should not be loaded.
								bLoadEmptyURI = true;
								break;
							}							
						}
						
						// else , the builder with which the file is compatible is a lower or equal version than the current builder
						// this is the default case, a file could be loaded without issues
						XMLURIReadWriter.readURIFromXML(xmlDocument, this);
						initializeLoadedURIComponents();			
						if(copyOfFile != null)
						{
							// saveFile writes only to a file that exists
							copyOfFile.createNewFile();
							setFile(copyOfFile);
							saveFile();
						}
					} 
					catch (IOException e) 
					{
						throwError(e,	false);
					}							
					
					break;
				case Incompatible:					
					// Compatibility not OK, upgrade is necessary
					int compURIFileVersion = BackwardCompatible.compareURIFileVersion(compatibleVersionInfo[0]);
					
					incompatibleText = "The file "+newURIFile.getName()+" is not compatible with the current iSee Ui Builder version.\n"
							+ "The file is currently compatible for the iSee Ui URCap version "+compatibleVersionInfo[1]+" or higher.\n"
									+ "The file can be opened in the iSee Ui Builder version "+compatibleVersionInfo[2]+" until "+compatibleVersionInfo[3]+".\n\n";
					if(compURIFileVersion > 0)
					{
						// file is defined by a higher version. a newer builder is required
						incompatibleText+="In order to be able to load this file, install a newer Builder version that is compatible";
						JOptionPane.showMessageDialog(URI_Builder_view.getFrame(), incompatibleText);
						bLoadEmptyURI = true;
					}
					else if(compURIFileVersion < 0)
					{
						// file is defined by a lower version. updates to current version
						bUpgradeFile = true;
					}
					else
					{
						throwError(new Exception("Error! Comparison of version is not > 0 nor < 0, but file is incompatible!\nComparison resulted in value: "+compURIFileVersion), false);
					}
					
					break;									
				}							
			}
			else
			{
				bLoadEmptyURI = true;
				bShowUnableToLoad = true;
			}
		}	
		else
		{
			// upgrade necessary!
			bUpgradeFile = true;			
		}
		
		
		// when upgrade file or need to litteraly show that the file cannot be loaded
		if(bUpgradeFile)
		{
			// upgrade file!
			String currentLowestURCapCompatibleVersion = BackwardCompatible.getCurrentLowestURCapCompatibleVersion();
			
			String titleText = "The file "+newURIFile.getName()+" is not compatible";
			incompatibleText +="In order to be able to load this file, the file will first have to be converted in order to be compatible with the current Builder version.\n"
					+ "After conversion, the file will be compatible with the iSee Ui URCap version "+currentLowestURCapCompatibleVersion+" or higher.\n\n"
							+ "Press \"Yes\" to convert the file to the latest version and save it as a different file.\n"
							+ "Press \"No\" to abort the loading of the iSee Ui file";
			
			int choice = JOptionPane.showOptionDialog(URI_Builder_view.getFrame(),
					incompatibleText, titleText,
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
			                null, null, null);
			
			if(choice == 0)
			{
				// yes, continue. lets load file under name of new compatible file!!
				File compatibleURIFile = getURIFileChooserToSave();
				// The chooser creates new targets on disk, so a null result means the user
				// declined.
				if(compatibleURIFile!=null && compatibleURIFile.exists())
				{
					try 
					{
						// Conversion happens before reading. setFile follows initialization so
						// that saveFile writes the converted content to the chosen target.
						xmlDocument = BackwardCompatible.convertToLatestVersion(xmlDocument);
						XMLURIReadWriter.readURIFromXML(xmlDocument, this);
						initializeLoadedURIComponents();	
						setFile(compatibleURIFile);
						saveFile();
					} 
					catch (
							InvocationTargetException | 
							NoSuchMethodException | 
							InstantiationException | 				
							IllegalAccessException | 
							ParserConfigurationException | 
							IOException e) 
					{
						throwError(e, false);
						bLoadEmptyURI = true;
						bShowUnableToLoad = true;
					}
				}
				else
				{
					bLoadEmptyURI = true;
					bShowUnableToLoad = true;
				}
			}
			else
			{
				// no, the compatible file should not be created, loading a uri file should be aborted
				bLoadEmptyURI = true;
			}			
		}
					
		if(bShowUnableToLoad)
		{
			JOptionPane.showMessageDialog(URI_Builder_view.getFrame(), "The file "+newURIFile.getName()+" could not be loaded.");
		}		
			
		// A failed or cancelled load is replaced by a blank document; createNewFile finds the URI
		// empty and skips the save prompt. A successful load clears the unsaved mark, because
		// placing the loaded items through applyParentIDChange marks the file edited.
		if(bLoadEmptyURI)
		{
			createNewFile();
		}
		else
		{						
			setFileEdited(false);
		}		
	}
	
	/**
	 * Creates a system temp directory whose name starts with TEMP_FOLDER_NAME, but only when none
	 * is recorded, so repeated calls reuse the same folder.
	 */
	private static void createTempFolder() throws IOException 
	{
		if(tempFolderPath == null)
		{
			tempFolderPath = Files.createTempDirectory(TEMP_FOLDER_NAME);			
		}
	}
	
	/**
	 * Removes the folder and everything in it, then clears the path so that the next
	 * createTempFolder makes a fresh folder.
	 */
	public static void deleteTempFolder()
	{
		if(tempFolderPath != null)
		{
			deleteDirectoryRecursive(tempFolderPath.toFile());
		}
		tempFolderPath = null;
	}
	
	/**
	 * Creates an empty file in the temp folder. The name is checked by resolveInTempFolder, and
	 * Files.createFile fails if the name already exists.
	 */
	public static File createFileInTempFolder(String fileName) throws IOException
	{		
		File fileInTempFolder = Files.createFile(resolveInTempFolder(fileName)).toFile();
		
		return fileInTempFolder;
	}
	
	/**
	 * Resolves a name against the temp folder and rejects any result that, after normalization,
	 * lies outside the folder or is the folder itself. Example: 'img/a.png' resolves to a path
	 * inside the folder. '../a.png' normalizes to a sibling of the folder, and '.' to the folder
	 * itself, so both throw IOException.
	 */
	private static Path resolveInTempFolder(String fileName) throws IOException
	{
		Path base = tempFolderPath.toAbsolutePath().normalize();
		Path target = base.resolve(fileName).normalize();
		if(!target.startsWith(base) || target.equals(base))
		{
			throw new IOException("The file name \"" + fileName + "\" does not point to a file inside the temp folder");
		}
		return target;
	}
	
	/**
	 * The target keeps the source's file name and sits directly in the temp folder. The
	 * two-argument overload creates it, so that name must not exist yet;
	 * getUniqueFileNameInTempFolder can find a free one.
	 */
	public static File copyFileToTempFolder(File file) throws IOException
	{		
		File fileInTempFolder = new File(tempFolderPath.toString()+"/"+file.getName());
		fileInTempFolder = copyFileToTempFolder(file, fileInTempFolder);
		URIFile.writeImage(file,fileInTempFolder);
		
		return fileInTempFolder;
	}
	
	/**
	 * Files.createFile creates the target exclusively and throws if it already exists. The source
	 * content is then written into the new file.
	 */
	public static File copyFileToTempFolder(File sourceFile, File targetFile) throws IOException
	{		
		File fileInTempFolder = Files.createFile(targetFile.toPath()).toFile();
		URIFile.writeImage(sourceFile,fileInTempFolder);
		
		return fileInTempFolder;
	}
	
	public static boolean fileExistsInTempFolder(String fileName)
	{
		return (new File(tempFolderPath.toString()+"/"+fileName)).exists();		
	}
	
	/**
	 * Returns null instead of a File when nothing exists under that name. writeToURIFile opens the
	 * result directly.
	 */
	public static File getFileInTempFolder(String fileName)
	{
		File file = new File(tempFolderPath.toString()+"/"+fileName);
		if(!file.exists())
		{
			file = null;
		}
		return file;	
	}
	
	/**
	 * Returns true only when a temp-folder file with the same name exists and matches byte for
	 * byte; determineIfSameFile returns -1 for equal files.
	 */
	public static boolean isFileSameToFileInTempFolder(File fileToCompare) throws IOException
	{
		boolean bSame = false;
		if(fileExistsInTempFolder(fileToCompare.getName()))
		{
			File fileInTempFolder = getFileInTempFolder(fileToCompare.getName());
			bSame = (determineIfSameFile(fileInTempFolder, fileToCompare) == -1L);
		}
		
		return bSame;
	}
	
	/**
	 * Starts from initialFile itself and, while the candidate exists, tries name_0.ext, name_1.ext
	 * and so on inside the temp folder. Example: if 'logo.png' exists and 'logo_0.png' is already
	 * in the temp folder, the result is 'logo_1.png'. The name must contain a dot, because base
	 * and extension are split at the last one.
	 */
	public static File getUniqueFileNameInTempFolder(File initialFile)
	{
		String newFileName = initialFile.getName().substring(0, initialFile.getName().lastIndexOf("."));
		String fileExtension = initialFile.getName().substring(initialFile.getName().lastIndexOf("."));
		
		int uniqueID = -1;
		File uniqueFile = initialFile;
		while(uniqueFile.exists())
		{			
			uniqueID++;
			uniqueFile = new File(tempFolderPath.toString()+"/"+newFileName+"_"+uniqueID+fileExtension);
		}		
		
		return uniqueFile;		
	}
	
	/**
	 * Empties the shared icon cache and puts back the bundled default icon under 'defaultIcon'.
	 * Failure to load that icon is treated as fatal and closes the application.
	 */
	private void clearImagesMap()
	{
		imagesMap.clear();
		
		ImageIcon defaultLabelIcon;
		try 
		{
			defaultLabelIcon = ImageIconTools.getIcon(IC_File.getResourceInputStream(URI_Builder_AppWindow.class.getClassLoader(), "image icon.png"));
			imagesMap.put("defaultIcon",defaultLabelIcon);
			defaultLabelIcon = null;
		} 
		catch (IOException e) 
		{			
			throwError(e,true);
		}		
	}
	
	/**
	 * For each entry in the archive's image folder, writes the image into the temp folder and
	 * caches its icon under the same name. The entry is opened twice because the write uses up the
	 * first stream. If a name is already cached, the first icon is kept. Because
	 * createFileInTempFolder refuses existing names, this needs the fresh temp folder that
	 * loadFile creates.
	 */
	private void loadImages(URIFile uriFile) throws IOException 
	{		
		ArrayList<String> imageNames = URIFile.getImagesFolderContent(uriFile.getFile());
						
		for(String imageName: imageNames)
		{			
			File tempImageFile = createFileInTempFolder(imageName);			
			URIFile.writeImage(uriFile.getURIImageInputStream(imageName), tempImageFile);
			
			ImageIcon icon = ImageIconTools.getIcon(uriFile.getURIImageInputStream(imageName));
			
			if(!imagesMap.containsKey(imageName))
			{
				imagesMap.put(imageName,icon);
			}
			else
			{
				System.out.println("BUG! image "+imageName+" is already contained in the images map!!");
			}
			icon = null;
		}
	}
	
	public static ImageIcon getImageIcon(String imageName)
	{
		// Returns null for a name that is not cached.
		return imagesMap.get(imageName);
	}
	
	public static void setImageIcon(String imageName, ImageIcon icon)
	{
		// Overwrites any icon already stored under the name, unlike loadImages, which keeps the
		// first one.
		imagesMap.put(imageName, icon);
	}
	
	/**
	 * Restores a backup by copying it over a file the user chooses, then loading that copy, so the
	 * backup itself stays unchanged. The license check, the unsaved-changes prompt, the backup
	 * chooser and the target chooser can each abort without a message.
	 */
	public void restoreBackupFile()
	{
		if(!verifyLicense())
		{
			return;
		}
		
		File backupFile = null;
		if( checkFileSaved() )
		{
			Path jarLocationPath = IC_File.getClassPath(this);		
			String backupFolderPath = jarLocationPath.getParent().toFile().toString();
			backupFolderPath = backupFolderPath.replace("%20", " ")+File.separator+"Backup";								
			
			backupFile = URIFileBrowser.getURIBackupFileChooser(parentFrame, new File(backupFolderPath), "Specify backup file to restore", "load", true);
			
			if(backupFile!=null)
			{
				if(!backupFile.exists())
				{				
					return;
				}
			}
			else
			{
				return;
			}
			
			// backup file found;
			File restoredFile = getURIFileChooserToSave();
			if(restoredFile == null)
			{
				// file could not be created
				return;
			}
			else
			{
				// restored file found;
				try 
				{
					Files.copy(backupFile.toPath(), restoredFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
					loadFile(restoredFile);
				} 
				catch (IOException e) 
				{
					throwError(e, false);
				}
			}
		}
		
		return;
	}
	
	private boolean isFileLoaded()
	{
		String frameTitle = view.getFrameTitle();
		
		// Treats anything after the default frame name as the file name. Example: a title made of
		// the default name plus ': <Unnamed>' counts as loaded, while the bare default name does
		// not.
		String fileName = frameTitle.substring(view.getDefaultFrameName().length());
		if(fileName.isEmpty())
		{
			return false;
		}
		
		return true;
	}
	
	public void setFileEdited(boolean bEdited)
	{
		// Edited and saved are opposites here: true appends the title asterisk and false removes
		// it.
		setFrameFileNameSavedStatus(!bEdited);
	}
	
	/**
	 * The asterisk in the frame title is the only record of unsaved changes;
	 * setFrameFileNameSavedStatus adds and removes it.
	 */
	public boolean isFileEdited() 
	{
		boolean bEdited = true;
		
		String frameTitle = view.getFrameTitle();
		
		if(!frameTitle.contains("*"))
		{
			bEdited = false;
		}	
		
		return bEdited;		
	}
	
	private boolean isFileSaved()
	{
		// Saved means no asterisk and a file on record, so an unnamed document never counts as
		// saved.
		boolean bSaved = !isFileEdited() && uriFile != null;
		
		return bSaved;
	}
	
	public String getFileName() 
	{
		if(uriFile != null)
		{
			return uriFile.getName();
		}
		
		return null;
	}
	
	/**
	 * Method that sets the file name in the frame title of the URIBuilder. 
	 * If the file name is set with an empty string or null, 
	 * only the default frame name is displayed
	 * 
	 * @param fileName String name of the file that is being worked on
	 */
	private void setFrameFileName(String fileName)
	{
		String titleName =view.getDefaultFrameName();		
		if( (fileName != null) && (!fileName.isEmpty()) )	
		{			
			 titleName += ": "+fileName;		
		}
		
		view.setFrameTitle(titleName);
	}
	
	/**
	 * Sets the file that is being worked on and shows its name in the frame title.
	 * 
	 * @param file the file to set
	 */
	public void setFile(File file)
	{			
		// Only the current file changes here; prevFile is left for saveFile and loadFile to
		// manage.
		uriFile = new URIFile(file);		
		setFrameFileName(file.getName());		
	}
	
	public URIFile getURIFile() 
	{
		return uriFile;
	}
	
	/**
	 * Toggles the asterisk so that repeated calls have no further effect. Saving cuts the title at
	 * the asterisk and trims it; marking unsaved appends one only if none is present. Example:
	 * 'Name: a*' becomes 'Name: a' and back again.
	 */
	private void setFrameFileNameSavedStatus(boolean bSaved) 
	{
		String currFrameTitle = view.getFrameTitle();
		int astrPos =currFrameTitle.indexOf('*'); 
		
		if(bSaved)
		{
			if(astrPos > 0)
			{
				String newTitle = currFrameTitle.substring(0,astrPos).trim();
				view.setFrameTitle(newTitle);
			}
		}
		else
		{
			if(astrPos == -1)
			{
				String newTitle = currFrameTitle+"*";
				view.setFrameTitle(newTitle);
			}
		}
	}
	
	/**
	 * Stores and applies the license type. Fixed hands any server license back, disconnects and
	 * loads the local license. Floating connects to the stored server when both address and port
	 * are set, then uses a commuted license if one exists or asks the server for one. The license
	 * is verified in every case, including after an error.
	 */
	public void setNewLicenseType(URIBuilderLicenseData.LicenseKeyType newLicenseType)
	{
		URIProperties.setProperty(URIProperties.URIPropertiesFields.LicenseTypeSelected, newLicenseType.name());
		URI_License.setSelectedLicenseKeyType(newLicenseType);
		try
		{
			switch(newLicenseType)
			{
			case Fixed:
				// releaseLicenseToServer clears the current license even when not connected, so
				// loadLicense starts from an empty state.
				releaseLicenseToServer();
				disconnectFromLicenseServer();
				URI_License.loadLicense();
				break;				
			case Floating:
				// get ip address and port number to connect to license server
				String ipAddress = URIProperties.getProperty(URIProperties.URIPropertiesFields.LicenseSeverIPAddress);
				String portNumber = URIProperties.getProperty(URIProperties.URIPropertiesFields.licenseServerPort);
				if(ipAddress != null && !ipAddress.isEmpty() && portNumber != null && !portNumber.isEmpty())
				{
					connectToLicenseServer(ipAddress, portNumber);
				}
				
				if(URI_License.isCommutedLicenseAvailable())
				{
					URI_License.loadCommutedLicense();
				}
				else
				{
					if(LicenseServerClientSocket.isConnected())
		            {
						// connected to server, can ask for a new license
						requestLicenseFromServer();
		            }
				}
				view.updateCommuteLicensePanel();
				break;							
			}				
		}
		catch(Exception e)
		{
			throwError(e, false);
		}
		finally
		{
			verifyLicense();
		}
	}
	
	/**
	 * Creates the file, then has URI_License write the request into it. On an I/O failure the
	 * path, and whether the file exists, are also written to the debug log.
	 */
	public void generateLicenseRequestFile(File licenseRequestFile)
	{
		try 
		{
			licenseRequestFile.createNewFile();		
			URI_License.generateLicenseRequest(licenseRequestFile);
		} 		
		catch (IOException e) 
		{
			debugLog.printlnToLog("Error in create new license request file, licenseRequestFile absolute path: "+licenseRequestFile.getAbsolutePath()+", licenseRequestFile exists?: "+Boolean.toString(licenseRequestFile.exists()));
			debugLog.printlnToLog(ExceptionMessage.toString(e));
			throwError(e, false);		
		}
		catch(Exception e)
		{
			throwError(e, false);		
		}
	}
	
	/**
	 * Stores the chosen license file, then loads it. Verification runs afterwards even when
	 * storing failed, so the status display matches the outcome.
	 */
	public void loadLicense(File licenseFileLoaded)
	{		
		try 
		{							
			URI_License.storeLicense(licenseFileLoaded);
		    URI_License.loadLicense();			    		
		} 
		catch(Exception e)
		{
			throwError(e, false);
		}				
		verifyLicense();						
	}
	
	public void generateLicenseDeactivationRequestFile(File licenseDeactivationRequestFile)
	{
		try 
		{
			licenseDeactivationRequestFile.createNewFile();			
			URI_License.generateDeactivateRequest(licenseDeactivationRequestFile);
		} 
		catch(Exception e)
		{
			throwError(e, false);
		}
	}
	
	public void deactivateLicense(File deactivationFile)
	{
		// deactivate License with deactivation file !
		try 
		{
			URI_License.deactivateLicense(deactivationFile);
		} 
		catch(Exception e)
		{
			throwError(e, false);
		}
		verifyLicense();		
	}
	
	/**
	 * Returns URI_License's verdict, or false when the check throws, and always refreshes the
	 * view's license status. Most editing operations are gated on this result.
	 */
	public boolean verifyLicense() 
	{	    
	    boolean bValid = false;
	    try 
	    {
			bValid = URI_License.verifyLicense();
		} 
	    catch (Exception e) 
	    {
	    	throwError(e, false);
		}
	    view.updateLicenseStatus();
	    
	    return bValid;
	}
	
	public String getHostName()
	{
		return hardware.getHostName();
	}
	
	/**
	 * Saves the address and port, connects, and starts a background check of the connection.
	 * Without a commuted license it asks the server for one; with a commuted license it loads it
	 * and hands it back if it is no longer valid. Any failure clears a non-commuted license. The
	 * finally block refreshes the license status and panel on every path, including the early
	 * returns.
	 */
	public void connectToLicenseServer(String ipAddress, String portNumber)
	{		
		view.setConnectedToLicenseServer(false);
		
		URIProperties.setProperty(URIProperties.URIPropertiesFields.LicenseSeverIPAddress,ipAddress);
		URIProperties.setProperty(URIProperties.URIPropertiesFields.licenseServerPort,portNumber);
		
		try 
        {	
			view.setConnectedToLicenseServerInfo("Connecting...");
            // Integer.parseInt throws NumberFormatException for a port that is not a number; it is
            // caught below.
            LicenseServerClientSocket.connect(ipAddress, Integer.parseInt(portNumber));        	
            
            // Any previous checker is cancelled first, so only one timer polls the connection.
            if(licenseServerCheckTimer != null)
            {
            	licenseServerCheckTimer.cancel();
            	licenseServerCheckTimer = null;
            }
            // A daemon timer, so it never keeps the JVM alive. Its thread only posts work to the
            // event dispatch thread, where Swing and the license state are touched.
            licenseServerCheckTimer = new Timer(true);
            // The first check runs after 1000 ms, then one every 10000/2 = 5000 ms.
            licenseServerCheckTimer.schedule(new TimerTask()
			{				
				@Override
				public void run()
				{
					EventQueue.invokeLater(new Runnable()
					{						
						@Override
						public void run() 
						{
							boolean bIsConnected = LicenseServerClientSocket.checkConnection();
							if(!bIsConnected)
							{
								// The null check skips runs that were queued before the timer was
								// cancelled and cleared by disconnectFromLicenseServer or
								// releaseLicenseToServer.
								if(licenseServerCheckTimer != null)
								{
									licenseServerCheckTimer.cancel();						
									try 
									{
										LicenseServerClientSocket.close();
									} 
									catch (IOException e) 
									{										
										// ignored, the connection is already lost
									}
									
									view.setConnectedToLicenseServer(false);
									view.setConnectedToLicenseServerInfo("Connection to license server is lost.");
									// A commuted license works offline, so it survives the lost
									// connection; only a license held from the server is dropped.
									if(!URI_License.isCommutedLicenseAvailable())
									{
										URI_License.setLicense(null);
										verifyLicense();
										
										URI_Builder_view.showMessage("Connection to license server is lost.");
									}	
									view.updateCommuteLicensePanel();
								}
							}
							
						}
					});
				}
				
			}, 1000, 10000/2);
            
            view.setConnectedToLicenseServer(true);
            view.setConnectedToLicenseServerInfo("");
            
			if(!URI_License.isCommutedLicenseAvailable())
			{
				requestLicenseFromServer();
			}
			else
			{
				URI_License.loadCommutedLicense();
				verifyLicense();
				
				if(!URI_License.isValid())
				{
					// commuted license is not valid anymore, release it to the license server
					System.out.println("commuted license with id: "+URI_License.getLicenseId()+" is not valid. CommutedUntilDate: "+URI_License.getCommutedDateAsString());
					releaseCommutedLicenseToServer();					
				}
			}
            
        } 
		catch(ConnectException connectExc)
        {  
        	// ConnectException and UnknownHostException are subclasses of IOException, so their
        	// clauses must come before the IOException clause. A refused connection only shows a
        	// status text and keeps the current license.
        	view.setConnectedToLicenseServerInfo("Connecting to license server failed!");
        	
        	return;
        } 
		catch (NumberFormatException e) 
		{
			System.out.println("number format exception occured");
			if(!URI_License.isCommutedLicenseAvailable())
			{
				URI_License.setLicense(null);
			}			
			
        	view.setConnectedToLicenseServerInfo("Connecting to license server failed!");        	
			throwError(e, false);
			return;
		} 
		catch (UnknownHostException e) 
		{
			System.out.println("unknown host exception occured");
			if(!URI_License.isCommutedLicenseAvailable())
			{
				URI_License.setLicense(null);
			}			
			
        	view.setConnectedToLicenseServerInfo("Connecting to license server failed!");
			throwError(e, false);
			return;
		} 
		catch (IOException e) 
		{
			System.out.println("IO exception occured");
			if(!URI_License.isCommutedLicenseAvailable())
			{
				URI_License.setLicense(null);
			}			
			
        	view.setConnectedToLicenseServerInfo("Connecting to license server failed!");
			throwError(e, false);
			return;
		} 
		catch (Exception e) 
		{
			if(!URI_License.isCommutedLicenseAvailable())
			{
				URI_License.setLicense(null);
			}
			
			throwError(e, false);
			return;
		}
		finally
		{
			verifyLicense();
			view.updateCommuteLicensePanel();
		}
	}
	
	/**
	 * Stops the checker before closing, so the timer task cannot report this deliberate close as a
	 * lost connection. A license held from the server is released first; a commuted one stays.
	 */
	public void disconnectFromLicenseServer()
	{			
		if(licenseServerCheckTimer != null)
		{
			licenseServerCheckTimer.cancel();			
			licenseServerCheckTimer = null;
		}
		
		if(LicenseServerClientSocket.isConnected())
        {
			if(!URI_License.isNull())
			{
				if(!URI_License.isCommutedLicenseAvailable())
				{
					// license is required
					releaseLicenseToServer();
				}
			}
			
            try 
            {
				LicenseServerClientSocket.close();
			} 
            catch (IOException e) 
            {				
            	throwError(e, false);
			}
            finally
            {
            	view.updateCommuteLicensePanel();
            }
        }	
		
		view.setConnectedToLicenseServer(false);
	}
	
	/**
	 * Asks the server for a license only when there is no valid license, no commuted license and a
	 * live connection. The license is cleared before the request, so null afterwards means the
	 * server answered without one; in that case the client disconnects.
	 */
	public void requestLicenseFromServer()
	{		
		try
		{
			if(!URI_License.isNull() && (URI_License.getLicenseStatus() == URILicenseData.LicenseStatus.Valid))
			{
				return;
			}
			
			if(URI_License.isCommutedLicenseAvailable())
			{
				return;
			}
			
			if(!LicenseServerClientSocket.isConnected())
			{
				return;
			}
			URI_License.setLicense(null);
			LicenseServerClientSocket.requestLicense();
			
			view.updateCommuteLicensePanel();
			
			// answer is available
			if(URI_License.isNull()) // null after request to server!!
			{												
				disconnectFromLicenseServer();
				
				view.setConnectedToLicenseServerInfo("License server has no license available!");				 				
			}			
		}
		catch(Exception e)
	    { 
			URI_License.setLicense(null);
			throwError(e, false);
			return;
	    }
		finally
		{
			verifyLicense();									            
		}
	}
	
	/**
	 * The finally block also runs on the early return when not connected. So the local license is
	 * always cleared, the checker stopped and the license verified again.
	 */
	public void releaseLicenseToServer()
	{
		try 
		{			
			if(!LicenseServerClientSocket.isConnected())
			{
				return;
			}
			
			// server connected
			LicenseServerClientSocket.releaseLicense();			
		} 
		catch (IOException e) 
		{			
			throwError(e, false);
			return;
		} 
		finally
		{
			URI_License.setLicense(null);
			view.updateCommuteLicensePanel();
			
			if(licenseServerCheckTimer != null)
			{
				licenseServerCheckTimer.cancel();			
				licenseServerCheckTimer = null;
			}
			
			verifyLicense();
		}
	}
	
	/**
	 * Asks the server to commute the license for daysToCommute days, then loads the commuted
	 * license if the server produced one. Status and panel are refreshed on every path.
	 */
	public void requestCommutedLicenseFromServer(int daysToCommute)
	{
		try
		{
			if(URI_License.isCommutedLicenseAvailable())
			{
				throwError(new Exception("Cannot request commuted license since there is already a commute license!"), false);
			}						
			
			if(!LicenseServerClientSocket.isConnected())
			{
				return;
			}
			
			LicenseServerClientSocket.commuteLicense(daysToCommute);			
			
			// only required for licenses received from server
			if(URI_License.isCommutedLicenseAvailable())
			{						
				URI_License.loadCommutedLicense();									
			}						
		}
		catch(Exception e)
		{
			throwError(e, false);
			return;
		}
		finally
		{
			verifyLicense();
			view.updateCommuteLicensePanel();
		}		
	}
	
	/**
	 * Only when connected: hands the commuted license back, deletes its local files, and asks for
	 * an ordinary floating license in its place.
	 */
	public void releaseCommutedLicenseToServer()
	{		
		if(!LicenseServerClientSocket.isConnected())
		{
			return;
		}				
		
		try 
		{
			LicenseServerClientSocket.releaseCommutedLicense();						
			URI_License.setLicense(null);
			URI_License.deleteCommutedLicenseFiles();
			requestLicenseFromServer();						
		}
		catch(Exception e)
		{
			throwError(e,false);
		}
		finally
		{
			verifyLicense();	
			view.updateCommuteLicensePanel();
		}
	}
	
	
	/**
	 * Writes the archive in two steps. Images used by labels are copied from the temp folder into
	 * the image folder. The content XML is then written to a temp file and stored using the
	 * bundled RSA private key. Only label images are written, each once. Any exception reaches the
	 * caller after the writer is stopped and the stream closed.
	 */
	private void writeToURIFile(URIFile uriFile) throws Exception
	{
		ArrayList<String> imageFiles = new ArrayList<String>();
		for(URILabel uriLabel: listLabels)
		{
			imageFiles.add(uriLabel.getImageFileName());
		}
		
		ArrayList<String> filesToAdd = new ArrayList<String>();
		for(int i=0; i<imageFiles.size(); i++)
		{
			// Null names (labels without an image) and duplicates are skipped. Example: labels
			// using a.png, no image, and a.png again give one entry, a.png.
			if(imageFiles.get(i) != null && !filesToAdd.contains(imageFiles.get(i)))
			{
				filesToAdd.add(imageFiles.get(i));	
			}			
		}		
		
		FileInputStream fis = null;
		File xmlFile = null;
		
		try 
		{
			uriFile.startWriting();
			
			if(filesToAdd != null)
			{
				for(String fileToAdd: filesToAdd)
				{
					// The image must exist in the temp folder under its name; getFileInTempFolder
					// returns null otherwise.
					fis = new FileInputStream(getFileInTempFolder(fileToAdd));
					uriFile.writeImage(URIFile.getImageFolderName()+"/"+fileToAdd, fis, null); // fileToAdd should be same as imageFiles.get(i)
					fis.close();
				}
			}
			
			// createFileInTempFolder refuses an existing name, so the XML file is deleted after
			// writing, also when writing fails; otherwise the next save would fail at this step.
			xmlFile = createFileInTempFolder(URIFile.getContentFileName());	
			XMLURIReadWriter.writeToXML(xmlFile, this);							
			fis = new FileInputStream(xmlFile);
			
			// get the private key of this zip file (of current project)
			String resourcePath = URI_Builder_contribution.class.getPackage().getName().replace('.', '/');
	        PrivateKey privateKey = Util_EncryptDecrypt.getPrivateKey(URI_Builder_contribution.class.getClassLoader(),resourcePath+"/iSeeUiPrivateKey.der", "RSA");
	        uriFile.writeXMLFile(xmlFile.getName(), fis, privateKey);	        
			
			fis.close();			
			
			uriFile.stopWriting();
			uriFile.close();
		}
		catch (IOException e) 
		{			
			throw e;
		}
		catch (ParserConfigurationException e)
		{
			throw e;
		} 
		catch (TransformerException e) 
		{
			throw e;
		}
		catch (Exception e) 
		{
			throw e;
		}
		finally
		{
			try
			{
				uriFile.stopWriting();
				if(fis != null)
				{
					fis.close();
				}				
				if(xmlFile != null)
				{
					xmlFile.delete();
				}
			}
			catch (IOException e)
			{
				throw e;
			}
		}		
	}
	
	/**
	 * Deletes the children before the directory itself, because File.delete removes only empty
	 * directories. Failed deletions are ignored.
	 */
	private static void deleteDirectoryRecursive(File file)
	{
		if(file.isDirectory())
		{
			File[] fileEntries = file.listFiles();
			if(fileEntries != null)
			{
				for(File entry: fileEntries)
				{
					deleteDirectoryRecursive(entry);
				}
			}
		}
		file.delete();
	}
	
	/**
	 * Compares two files byte by byte.
	 * @return -1 if both files are equal, otherwise the 1-based position of the first difference
	 */
	public static long determineIfSameFile(File file1, File file2) throws IOException
	{
		try(BufferedInputStream fis1 = new BufferedInputStream(new FileInputStream(file1));
			BufferedInputStream fis2 = new BufferedInputStream(new FileInputStream(file2)))
		{
			return determineIfSameFile(fis1, fis2);
		}
	}
	
	/**
	 * Compares the streams byte by byte, counting positions from 1. Example: 'abc' against 'abd'
	 * returns 3. 'ab' against 'abc' also returns 3, because the second stream still has a byte
	 * when the first one ends. Equal streams return -1.
	 */
	private static long determineIfSameFile(InputStream ins1, InputStream ins2) throws IOException
	{
		int ch = 0;
		long pos = 1L;
		while((ch = ins1.read()) != -1)
		{
			if(ch != ins2.read())
			{
				return pos;
			}
			pos++;
		}
		
		// the second stream must end as well
		if(ins2.read() == -1)
		{
			return -1L;
		}
		return pos;
	}
	
	public void changeVariablesPanelVisibility()
	{
		view.setVariablesPanelVisible(!view.isVariablesPanelVisible());
	}
    
	/**
	 * Appends one element named itemElementName under uriItemsRoot for each item of the requested
	 * class, and each item fills its own element. Variables come from the static Variable list.
	 * Elements follow list order. An unsupported class only prints a message and writes nothing.
	 */
	public void writeURIToXML(Element uriItemsRoot, String itemElementName, Class<?> objClass, Document document)
	{
		if(Variable.class.equals(objClass))
		{
			for (int i=0; i<Variable.getNumberOfVariables(); i++)
			{
				Element xmlURIVariableItem = document.createElement(itemElementName); 
				
				Variable.getVariableAtIndex(i).getVariableXMLInfo(xmlURIVariableItem,document); 
				
				uriItemsRoot.appendChild(xmlURIVariableItem);
			}
		}
		else if(URIPanel.class.equals(objClass))
		{
			for (int i=0; i<listPanels.size(); i++)
			{
				Element xmlURIPanelItem = document.createElement(itemElementName); 
				
				listPanels.get(i).getURIXMLInfo(xmlURIPanelItem,document); 
				
				uriItemsRoot.appendChild(xmlURIPanelItem);
			}
		}
		else if(URILayeredPane.class.equals(objClass))
		{
			for (int i=0; i<listLayeredPanes.size(); i++)
			{
				Element xmlURILayeredPaneItem = document.createElement(itemElementName); 
				
				listLayeredPanes.get(i).getURIXMLInfo(xmlURILayeredPaneItem,document); 
				
				uriItemsRoot.appendChild(xmlURILayeredPaneItem);
			}
		}
		else if(URIPushButton.class.equals(objClass))
		{
			for (int i=0; i<listPushButtons.size(); i++)
			{
				Element xmlURIPushButtonItem = document.createElement(itemElementName); 
				
				listPushButtons.get(i).getURIXMLInfo(xmlURIPushButtonItem,document); 
				
				uriItemsRoot.appendChild(xmlURIPushButtonItem);
			}
		}
		else if(URIRadioButton.class.equals(objClass))
		{
			for (int i=0; i<listRadioButtons.size(); i++)
			{
				Element xmlURIRadioButtonItem = document.createElement(itemElementName); 
				
				listRadioButtons.get(i).getURIXMLInfo(xmlURIRadioButtonItem,document); 
				
				uriItemsRoot.appendChild(xmlURIRadioButtonItem);
			}
		}
		else if(URITextArea.class.equals(objClass))
		{
			for (int i=0; i<listTextAreas.size(); i++)
			{
				Element xmlURITextAreaItem = document.createElement(itemElementName); 
				
				listTextAreas.get(i).getURIXMLInfo(xmlURITextAreaItem,document); 
				
				uriItemsRoot.appendChild(xmlURITextAreaItem);
			}
		}
		else if(URITextField.class.equals(objClass))
		{
			for (int i=0; i<listTextFields.size(); i++)
			{
				Element xmlURITextFieldItem = document.createElement(itemElementName); 
				
				listTextFields.get(i).getURIXMLInfo(xmlURITextFieldItem,document); 
				
				uriItemsRoot.appendChild(xmlURITextFieldItem);
			}
		}
		else if(URIPasswordField.class.equals(objClass))
		{
			for (int i=0; i<listPasswordFields.size(); i++)
			{
				Element xmlURIPasswordFieldItem = document.createElement(itemElementName); 
				
				listPasswordFields.get(i).getURIXMLInfo(xmlURIPasswordFieldItem,document); 
				
				uriItemsRoot.appendChild(xmlURIPasswordFieldItem);
			}
		}
		else if(URILabel.class.equals(objClass))
		{
			for (int i=0; i<listLabels.size(); i++)
			{
				Element xmlURILabelItem = document.createElement(itemElementName); 
				
				listLabels.get(i).getURIXMLInfo(xmlURILabelItem,document); 
				
				uriItemsRoot.appendChild(xmlURILabelItem);
			}
		}
		else if(URIList.class.equals(objClass))
		{
			for (int i=0; i<listLists.size(); i++)
			{
				Element xmlURIListItem = document.createElement(itemElementName); 
				
				listLists.get(i).getURIXMLInfo(xmlURIListItem,document); 
				
				uriItemsRoot.appendChild(xmlURIListItem);
			}
		}
		else if(URICombobox.class.equals(objClass))
		{
			for (int i=0; i<listComboboxes.size(); i++)
			{
				Element xmlURIComboboxItem = document.createElement(itemElementName); 
				
				listComboboxes.get(i).getURIXMLInfo(xmlURIComboboxItem,document); 
				
				uriItemsRoot.appendChild(xmlURIComboboxItem);
			}
		}
		else
		{
			System.out.println("\n\nUnknown class: "+objClass.getCanonicalName()+". \nUpdate method writeURIToXML for this class.\n\n");
		}		
	}
	
	
	/**
	 * Method that creates a new component of the given class and registers it 
	 * in the matching component list of the URI.
	 * Example of addable component classes: 
	 * 	URIPanel.class
	 *	URILayeredPane.class
	 *	URIPushButton.class
	 *	URIRadioButton.class
	 *	URITextArea.class
	 *	URITextField.class
	 *	URIPasswordField.class
	 *	URILabel.class
	 *	URIList.class
	 *  URICombobox.class
	 * @param objClass	class of the object to be added
	 * @return	the created URI_Item, or null if it could not be created
	 */
	public URI_Item addNewComponentToURI(Class<?> objClass)
	{	
		try 
		{
			if(!verifyLicense())
			{
				return null;
			}
		} 
		catch (Exception e) 
		{
			throwError(e, false);
			return null;
		}
		
		setFileEdited(true);
		
		URI_Item object;		
		
		if(URIPushButton.class.equals(objClass))
		{
			// IDs are made unique only within the type's own list, as the type prefix plus a free
			// number (see getUniqueID). The item is created and listed here, and
			// initializeURIComponent places it in the result panel and tree.
			object = new URIPushButton(getUniqueID(listPushButtons,"PushButton"));
			listPushButtons.add((URIPushButton) object);
		}
		else if(URIRadioButton.class.equals(objClass))
		{
			object = new URIRadioButton(getUniqueID(listRadioButtons,"RadioButton"));
			listRadioButtons.add((URIRadioButton) object);
		}
		else if(URITextArea.class.equals(objClass))
		{
			object = new URITextArea(getUniqueID(listTextAreas,"TextArea"));
			listTextAreas.add((URITextArea) object);
		}
		else if(URITextField.class.equals(objClass))
		{
			object = new URITextField(getUniqueID(listTextFields,"TextField"));
			listTextFields.add((URITextField) object);
		}
		else if(URIPasswordField.class.equals(objClass))
		{
			object = new URIPasswordField(getUniqueID(listPasswordFields,"PasswordField"));
			listPasswordFields.add((URIPasswordField) object);
		}
		else if(URILabel.class.equals(objClass))
		{
			try 
			{
				object = new URILabel(getUniqueID(listLabels,"Label"));
				listLabels.add((URILabel) object);
			} 
			catch (IOException e) 
			{
				throwError(e,false);
				return null;
			}
			catch (Exception e) 
			{				
				throwError(e,false);
				return null;
			}
		}
		else if(URIPanel.class.equals(objClass))
		{
			object = new URIPanel(getUniqueID(listPanels,"Panel"));
			listPanels.add((URIPanel) object);
		}
		else if(URIList.class.equals(objClass))
		{
			object = new URIList(getUniqueID(listLists,"List"));
			listLists.add((URIList) object);
		}
		else if(URILayeredPane.class.equals(objClass))
		{
			object = new URILayeredPane(getUniqueID(listLayeredPanes,"LayeredPane"));
			listLayeredPanes.add((URILayeredPane)object);
		}
		else if(URICombobox.class.equals(objClass))
		{
			object = new URICombobox(getUniqueID(listComboboxes,"Combobox"));
			listComboboxes.add((URICombobox)object);
		}
		else
		{			
			System.out.println("The method addComponentToURI needs to be extended for the object of class "+objClass.getCanonicalName());
			return null;
		}
		
		return object;
	}
	
	/**
	 * Registers an existing item, such as a pasted copy, in the list for its type, without
	 * creating or placing it. The instanceof checks also match subclasses, unlike the exact-class
	 * checks used when deleting.
	 */
	public void addComponentToURI(URI_Item uriItem)
	{	
		if(uriItem instanceof URIPushButton)
		{
			listPushButtons.add((URIPushButton) uriItem);
		}
		else if(uriItem instanceof URIRadioButton)
		{
			listRadioButtons.add((URIRadioButton) uriItem);
		}
		else if(uriItem instanceof URITextArea)
		{
			listTextAreas.add((URITextArea) uriItem);
		}
		else if(uriItem instanceof URITextField)
		{
			listTextFields.add((URITextField) uriItem);
		}
		else if(uriItem instanceof URIPasswordField)
		{
			listPasswordFields.add((URIPasswordField) uriItem);
		}
		else if(uriItem instanceof URILabel)
		{
			listLabels.add((URILabel) uriItem);
		}
		else if(uriItem instanceof URIPanel)
		{
			listPanels.add((URIPanel) uriItem);
		}
		else if(uriItem instanceof URIList)
		{
			listLists.add((URIList) uriItem);
		}
		else if(uriItem instanceof URILayeredPane)
		{
			listLayeredPanes.add((URILayeredPane)uriItem);
		}
		else if(uriItem instanceof URICombobox)
		{
			listComboboxes.add((URICombobox)uriItem);
		}
		else
		{			
			System.out.println("The method addComponentToURI needs to be extended for the object of class "+uriItem.getClass().getCanonicalName());
		}		
	}
	
	
	
	/**
	 * Places the items read from a file in two passes. Items are processed per type, so a child
	 * can come before its parent: for example, a panel inside a layered pane is handled before any
	 * layered pane. The first pass attaches every item to the root and remembers its stored
	 * parent; the second moves each item to that parent, once all parents exist. Layer positions
	 * are then restored, and top-level tree nodes collapsed.
	 */
	private void initializeLoadedURIComponents() throws IOException
	{	
		ArrayList<String> originalPanelParents = new ArrayList<>();
		ArrayList<String> originalLayeredPaneParents = new ArrayList<>();
		ArrayList<String> originalPushButtonParents = new ArrayList<>();
		ArrayList<String> originalRadioButtonParents = new ArrayList<>();
		ArrayList<String> originalTextAreaParents = new ArrayList<>();
		ArrayList<String> originalTextFieldParents = new ArrayList<>();
		ArrayList<String> originalPasswordFieldParents = new ArrayList<>();
		ArrayList<String> originalLabelParents = new ArrayList<>();
		ArrayList<String> originalListParents = new ArrayList<>();
		ArrayList<String> originalComboboxParents = new ArrayList<>();
		
		// first add every component to the root, remembering its original parent
		for(URIPanel panel_i: listPanels)
		{						
			panel_i.initialize(this);
			originalPanelParents.add(panel_i.getParent());
			panel_i.setNewParent("iSee Ui");
			addObjectToURIPanel(panel_i);
			addObjectToStructurePanel(panel_i);
		}
		
		for(URILayeredPane layeredPane_i: listLayeredPanes)
		{						
			layeredPane_i.initialize(this);
			originalLayeredPaneParents.add(layeredPane_i.getParent());
			layeredPane_i.setNewParent("iSee Ui");
			addObjectToURIPanel(layeredPane_i);
			addObjectToStructurePanel(layeredPane_i);
		}
		
		for(URIPushButton pushButton_i: listPushButtons)
		{						
			pushButton_i.initialize(this);
			originalPushButtonParents.add(pushButton_i.getParent());
			pushButton_i.setNewParent("iSee Ui");
			addObjectToURIPanel(pushButton_i);
			addObjectToStructurePanel(pushButton_i);
		}		
		
		for(URIRadioButton radioButton_i: listRadioButtons)
		{						
			radioButton_i.initialize(this);
			originalRadioButtonParents.add(radioButton_i.getParent());
			radioButton_i.setNewParent("iSee Ui");
			addObjectToURIPanel(radioButton_i);
			addObjectToStructurePanel(radioButton_i);
		}
		
		for(URITextArea textArea_i: listTextAreas)
		{						
			textArea_i.initialize(this);
			originalTextAreaParents.add(textArea_i.getParent());
			textArea_i.setNewParent("iSee Ui");
			addObjectToURIPanel(textArea_i);
			addObjectToStructurePanel(textArea_i);
		}
		
		for(URITextField textField_i: listTextFields)
		{						
			textField_i.initialize(this);
			originalTextFieldParents.add(textField_i.getParent());
			textField_i.setNewParent("iSee Ui");
			addObjectToURIPanel(textField_i);
			addObjectToStructurePanel(textField_i);
		}
		
		for(URIPasswordField passwordField_i: listPasswordFields)
		{						
			passwordField_i.initialize(this);
			originalPasswordFieldParents.add(passwordField_i.getParent());
			passwordField_i.setNewParent("iSee Ui");
			addObjectToURIPanel(passwordField_i);
			addObjectToStructurePanel(passwordField_i);
		}
		
		for(URILabel label_i: listLabels)
		{						
			label_i.initialize(this);
			originalLabelParents.add(label_i.getParent());
			label_i.setNewParent("iSee Ui");
			addObjectToURIPanel(label_i);
			addObjectToStructurePanel(label_i);
		}
		
		for(URIList list_i: listLists)
		{						
			list_i.initialize(this);
			originalListParents.add(list_i.getParent());
			list_i.setNewParent("iSee Ui");
			addObjectToURIPanel(list_i);
			addObjectToStructurePanel(list_i);
		}
		
		for(URICombobox combobox_i: listComboboxes)
		{						
			combobox_i.initialize(this);
			originalComboboxParents.add(combobox_i.getParent());
			combobox_i.setNewParent("iSee Ui");
			addObjectToURIPanel(combobox_i);
			addObjectToStructurePanel(combobox_i);
		}
	
		
		// then move every component to its original parent
		bPlacingLoadedItems = true;
		for(int i=0; i<listPanels.size(); i++)
		{
			URIPanel panel_i = listPanels.get(i);
			applyParentIDChange(panel_i, panel_i.getID(), originalPanelParents.get(i));
		}
		
		for(int i=0; i<listLayeredPanes.size(); i++)
		{
			URILayeredPane layeredPane_i = listLayeredPanes.get(i);
			applyParentIDChange(layeredPane_i, layeredPane_i.getID(), originalLayeredPaneParents.get(i));
		}
		
		for(int i=0; i<listPushButtons.size(); i++)
		{
			URIPushButton pushButton_i = listPushButtons.get(i);
			applyParentIDChange(pushButton_i, pushButton_i.getID(), originalPushButtonParents.get(i));
		}		
		
		for(int i=0; i<listRadioButtons.size(); i++)
		{
			URIRadioButton radioButton_i = listRadioButtons.get(i);
			applyParentIDChange(radioButton_i, radioButton_i.getID(), originalRadioButtonParents.get(i));
		}
		for(int i=0; i<listTextAreas.size(); i++)
		{
			URITextArea textArea_i = listTextAreas.get(i);
			applyParentIDChange(textArea_i, textArea_i.getID(), originalTextAreaParents.get(i));
		}
		for(int i=0; i<listTextFields.size(); i++)
		{
			URITextField textField_i = listTextFields.get(i);
			applyParentIDChange(textField_i, textField_i.getID(), originalTextFieldParents.get(i));
		}
		for(int i=0; i<listPasswordFields.size(); i++)
		{
			URIPasswordField passwordField_i = listPasswordFields.get(i);
			applyParentIDChange(passwordField_i, passwordField_i.getID(), originalPasswordFieldParents.get(i));
		}
		for(int i=0; i<listLabels.size(); i++)
		{
			URILabel label_i = listLabels.get(i);
			applyParentIDChange(label_i, label_i.getID(), originalLabelParents.get(i));
		}
		for(int i=0; i<listLists.size(); i++)
		{
			URIList list_i = listLists.get(i);
			applyParentIDChange(list_i, list_i.getID(), originalListParents.get(i));
		}
		for(int i=0; i<listComboboxes.size(); i++)
		{
			URICombobox combobox_i = listComboboxes.get(i);
			applyParentIDChange(combobox_i, combobox_i.getID(), originalComboboxParents.get(i));
		}
		bPlacingLoadedItems = false;
		
		
		// The result panel is used as a layered pane. Revalidation reorders its children to their
		// stored layer positions.
		revalidateLayeredPositionOfChildren(view.getResultPanel());
		
		for(URILayeredPane layeredPane_i: listLayeredPanes)
		{
			revalidateLayeredPositionOfChildren((JLayeredPane)layeredPane_i.getComponent());
		}
		
		Enumeration<?> test = ((DefaultMutableTreeNode)treeModel.getRoot()).children();
		while(test.hasMoreElements())
		{
			DefaultMutableTreeNode childNode_i = (DefaultMutableTreeNode)test.nextElement();
			view.getStructureTree().collapsePath(new TreePath(childNode_i.getPath()));
		}
	}
	
	/**
	 * Places one item: initializes it, adds it to its parent in the result panel and the tree,
	 * then applies its stored layer position. setComponentLayerPosition returns -1 for a parent
	 * that is not a layered pane, and that value is what gets stored.
	 */
	public void initializeURIComponent(URI_Item uriItem)
	{
		uriItem.initialize(this);
		addObjectToURIPanel(uriItem);
		addObjectToStructurePanel(uriItem);		
		uriItem.setNewLayerPosition(setComponentLayerPosition(uriItem.getComponent(), uriItem.getLayerPosition(), false, null), isLayeredPane(uriItem.getParent()));						
	}
	
	
	/**
	 * Adds the item's component to the component named by its parent ID, which must already be in
	 * the result panel. Inside a layered pane it goes on the default layer at the stored position,
	 * so the stacking order is kept.
	 */
	private void addObjectToURIPanel(URI_Item object)
	{
		String parentId = object.getParent();		
		if("iSee Ui".equals(parentId))
		{
			view.addObjectToURIResult(object);
		}
		else
		{
			JComponent parentComp = findComponent(parentId, view.getResultPanel());
			if(isPanel(parentId))
			{
				parentComp.add(object.getComponent());
				parentComp.revalidate();
				parentComp.repaint();
			}
			else if(isLayeredPane(parentId))
			{
				((JLayeredPane)parentComp).setLayer(object.getComponent(), JLayeredPane.DEFAULT_LAYER);
				parentComp.add(object.getComponent(), object.getLayerPosition());
				parentComp.revalidate();
				parentComp.repaint();
			}
			else
			{
				System.out.println("BUG! Parent is not instance of JPanel, parentComp class is: "+parentComp.getClass().getCanonicalName());
			}
		}
	}
	
	/**
	 * Appends a tree node named by the item's ID as the last child of its parent's node. With an
	 * invalid license nothing is added. Expanding row 0 keeps new top-level nodes visible.
	 */
	private void addObjectToStructurePanel(URI_Item object)
	{
		if(!URI_License.isValid())
		{
			return;
		}
		String compID = object.getID();
		String compParent = object.getParent();

		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(""+compID);
		if(compParent.equals("iSee Ui"))
		{
			treeModel.insertNodeInto(newNode, uriRoot, uriRoot.getChildCount());				
			view.getStructureTree().expandRow(0);
			view.resizeStructurePanel();
		}
		else
		{
			DefaultMutableTreeNode parentNode = getTreeNode(compParent);
			if(parentNode!=null)
			{				
				treeModel.insertNodeInto(newNode, parentNode, parentNode.getChildCount());
			}
			else
			{
				System.out.println("BUG! Parent with id: "+compParent+", does not exist in TreeModel!");
			}	
			
		}			
		view.resizeStructurePanel();
	}
	
	/**
	 * Copies references, not items. The real copies are made at paste time, so changes made to the
	 * originals after copying show up in the paste.
	 */
	public void copySelectedComponents()
	{
		copiedURIItems.clear();
		
		System.out.println("\nCopying the following components:");
		for(URI_Item uriItem: selectedURIItems)
		{			
			System.out.println("item with id: "+uriItem.getID());
			copiedURIItems.add(uriItem);		
		}
		
		updateToolbar();
	}
	
	/**
	 * Duplicates each copied item under a free ID, registers and places it, and records the whole
	 * paste as one undo step. Children of a copied container are pasted too: their copies are
	 * inserted into copiedURIItems right after the current item, so the loop reaches them next and
	 * they attach to the new container's ID.
	 */
	public void pasteCopiedComponents()
	{
		try
		{
			CompoundEdit allEdits = new CompoundEdit();
			for(int i=0; i < copiedURIItems.size(); i++)
			{
				URI_Item uriItem = copiedURIItems.get(i);
				URI_Item copyOfItem = uriItem.getCopy(this);
				
				// make id unique
				String newId = copyOfItem.getID()+"_copy";
				boolean bUniqueId = false;
				for(int j=0; !bUniqueId; )
				{
					if(!isUniqueID(newId))
					{
						newId = copyOfItem.getID()+"_copy_"+Integer.toString(j);
						j++;
					}
					else
					{
						bUniqueId = true;
					}
				}
				
				copyOfItem.setNewID(newId);					
				addComponentToURI(copyOfItem);				
				initializeURIComponent(copyOfItem);								
				allEdits.addEdit(new UndoableURIItemAddRemoveEdit(copyOfItem, true, true, this));
				
				// paste all children of uriItem				
				if(isParent(uriItem.getID()))
				{
					DefaultMutableTreeNode parentTreeNode = findTreeNode(uriItem.getID(), uriRoot);
					
					int insertIndex = i+1;
					for(int k=0; k<parentTreeNode.getChildCount(); k++)
					{
						URI_Item child_uriItem_copy = getURIItemOnID(parentTreeNode.getChildAt(k).toString()).getCopy(this);
						if(child_uriItem_copy.getParent().equals(uriItem.getID()))
						{
							child_uriItem_copy.setNewParent(newId);
						}
						copiedURIItems.add(insertIndex, child_uriItem_copy);
						insertIndex++;
					}
				}								
			}
			allEdits.end();
			registerNewUndoEvent(allEdits);
			// The list grew with child copies during the loop. Rebuilding it from the selection
			// restores it for the next paste.
			copySelectedComponents();	
		}
		catch(IOException e)
		{
			throwError(e, false);
		}
	}
	
	/**
	 * Deletes until the selection is empty, always taking the first item. This relies on
	 * deleteComponentFromURI removing each deleted item from the selection. All removals form one
	 * undo step.
	 */
	public void deleteSelectedComponentsFromURI()
	{
		if(selectedURIItems!=null && !selectedURIItems.isEmpty())
		{
			CompoundEdit allEdits = new CompoundEdit();
			while(!selectedURIItems.isEmpty())
			{
				deleteComponentFromURI(selectedURIItems.get(0), allEdits);
			}
			allEdits.end();			
			registerNewUndoEvent(allEdits);		
			
			updateToolbar();
		}
	}
	
	/**
	 * Method that removes a component and all its children from the URI. This removal happens by 
	 * removing the item from its component list, the result panel and the structure tree.
	 * Example of removable component classes: 
	 * 	URIPanel.class
	 *	URIPushButton.class
	 *	URIRadioButton.class
	 *	URITextArea.class
	 *	URITextField.class
	 *	URIPasswordField.class
	 *	URILabel.class
	 *	URIList.class
	 *	URICombobox.class
	 * @param uriItem the item to remove
	 * @param allEdits compound edit that collects the undoable edits, may be null
	 */
	public void deleteComponentFromURI(URI_Item uriItem, CompoundEdit allEdits)
	{
		if(!URI_License.isValid())
		{
			return;
		}
		String id = uriItem.getID();
		
		view.closeURIExpressionEditorForURIItem(id);
		
		DefaultMutableTreeNode itemTreeNode = getTreeNode(id);
				
		// delete all components in node
		while(itemTreeNode.children().hasMoreElements())
		{
			DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode)itemTreeNode.children().nextElement();
			deleteComponentFromURI(getURIItemOnID(childTreeNode.toString()), allEdits);
		}
		
		// The removal edit is recorded before deleteItem runs and after the children's edits, so
		// the compound edit lists children before their parent.
		if(allEdits != null)
		{
			allEdits.addEdit(new UndoableURIItemAddRemoveEdit(uriItem, false, true, this));
		}										
		
		uriItem.deleteItem(this);
		if(isURIItemSelected(uriItem))
		{
			removeURIItemFromSelection(uriItem);
			view.emptyPropertiesPanel();
		}
		
		// Matching is by exact class, so an item leaves a list only if its class is exactly that
		// list's type.
		if(URIPanel.class.equals(uriItem.getClass()))
		{
			listPanels.remove(uriItem);			
		}		
		else if(URILayeredPane.class.equals(uriItem.getClass()))
		{
			listLayeredPanes.remove(uriItem);
		}		
		else if(URIPushButton.class.equals(uriItem.getClass()))
		{
			listPushButtons.remove(uriItem);
		}
		else if(URIRadioButton.class.equals(uriItem.getClass()))
		{
			listRadioButtons.remove(uriItem);
		}
		else if(URITextArea.class.equals(uriItem.getClass()))
		{
			listTextAreas.remove(uriItem);
		}
		else if(URITextField.class.equals(uriItem.getClass()))
		{
			listTextFields.remove(uriItem);
		}
		else if(URIPasswordField.class.equals(uriItem.getClass()))
		{
			listPasswordFields.remove(uriItem);
		}
		else if(URILabel.class.equals(uriItem.getClass()))
		{
			listLabels.remove(uriItem);
		}
		else if(URIList.class.equals(uriItem.getClass()))
		{
			listLists.remove(uriItem);
		}
		else if(URICombobox.class.equals(uriItem.getClass()))
		{
			listComboboxes.remove(uriItem);
		}
		
		
		Container parent = uriItem.getComponent().getParent();
		parent.remove(uriItem.getComponent());
		if(parent instanceof JLayeredPane)
		{
			// Removing a component shifts the positions of the siblings behind it. Their stored
			// positions are renumbered, and the layer-position edits go into the same compound
			// edit.
			updateLayeredPositionOfChildren((JLayeredPane)parent, allEdits);
		}
		parent.repaint();
		
		treeModel.removeNodeFromParent(itemTreeNode);		
		setFileEdited(true);					
	}
	
	public void fireVariablesListChanged()
	{
		if(openURIExpression != null)
		{
			openURIExpression.bNewURIUpdate = true;
		}
	}
	
	/**
	 * Flags the open expression editor, then notifies every push button, radio button, text area,
	 * text field, password field, combobox and label. Panels, layered panes and lists are not
	 * notified.
	 */
	public void fireVariableChanged(Variable variable)
	{		
		fireVariablesListChanged();
		
		for(URI_Item item_i: listPushButtons)
		{
			item_i.fireVariableChanged(variable);
		}
		for(URI_Item item_i: listRadioButtons)
		{
			item_i.fireVariableChanged(variable);
		}
		for(URI_Item item_i: listTextAreas)
		{
			item_i.fireVariableChanged(variable);
		}
		for(URI_Item item_i: listTextFields)
		{
			item_i.fireVariableChanged(variable);
		}
		for(URI_Item item_i: listPasswordFields)
		{
			item_i.fireVariableChanged(variable);
		}
		for(URI_Item item_i: listComboboxes)
		{
			item_i.fireVariableChanged(variable);
		}
		for(URI_Item item_i: listLabels)
		{
			item_i.fireVariableChanged(variable);
		}
	}
	
	public void setSelectedURIItem(String itemId)
	{
		// The root ID is not an item, so selecting it is ignored.
		if(itemId.equals("iSee Ui"))
		{
			return;
		}
		
		URI_Item item = getURIItemOnID(itemId);
		setSelectedURIItem(item);
	}
	
	/**
	 * Replaces the selection with one item. Item borders and the tree selection are cleared first.
	 */
	public void setSelectedURIItem(URI_Item item)
	{
		clearURIItemSelection();
		clearTreeSelection();
		addSelectedURIItem(item);		
	}
	
	public void addSelectedURIItem(String itemId)
	{
		if(itemId.equals("iSee Ui"))
		{
			return;
		}
		
		URI_Item item = getURIItemOnID(itemId);
		addSelectedURIItem(item);
	}
	/**
	 * Adds the item without creating duplicates and highlights both the item and its tree node.
	 * The toolbar is refreshed even when the item was already selected.
	 */
	public void addSelectedURIItem(URI_Item item)
	{
		if(!isURIItemSelected(item))
		{
			addTreeSelection(item.getID());
			item.setSelectionBorder();
			selectedURIItems.add(item);
		}
		updateToolbar();
	}
	
	public URI_Item getSelectedURIItem()
	{
		// Returns the first selected item and needs a non-empty selection.
		return selectedURIItems.get(0);
	}
	
	public boolean isURIItemSelected(URI_Item item)
	{
		return selectedURIItems.contains(item);
	}
	
	public void removeURIItemFromSelection(String itemId)
	{
		URI_Item item = getURIItemOnID(itemId);
		removeURIItemFromSelection(item);
	}
		
	public void removeURIItemFromSelection(URI_Item item)
	{
		selectedURIItems.remove(item);
		removeTreeSelection(item.getID());
		item.resetToBorder();
	}
	
	/**
	 * Resets each item's border before clearing the list. Does nothing before emptyURI has created
	 * the list.
	 */
	public void clearURIItemSelection()
	{
		if(selectedURIItems != null)
		{
			for(URI_Item selectedItem: selectedURIItems)
			{
				selectedItem.resetToBorder();
			}
			selectedURIItems.clear();
		}
	}
	
	/**
	 * Enables toolbar actions from the selection. With several items, alignment and both stacking
	 * actions are enabled. With one item inside a layered pane, position 0 is the front, so front
	 * is enabled above 0 and back below the last index. Example: three siblings with the item at
	 * position 2 gives front on and back off. Paste depends only on the copied list.
	 */
	public void updateToolbar()
	{
		if(!URI_License.isValid())
		{
			return;
		}
		if(selectedURIItems != null && !selectedURIItems.isEmpty())
		{
			view.setCopyEnabled(true);
			view.setDeleteEnabled(true);
			
			boolean bToFront = false;
			boolean bToBack = false;
			
			if(selectedURIItems.size() > 1)
			{
				view.setToolbarAlignmentEnabled(true);
				bToFront = true;
				bToBack = true;			
			}
			else
			{
				view.setToolbarAlignmentEnabled(false);
				Component parentComp = selectedURIItems.get(0).getComponent().getParent();
								
				if(parentComp instanceof JLayeredPane)
				{
					bToFront = (selectedURIItems.get(0).getLayerPosition() > 0);
					bToBack = (selectedURIItems.get(0).getLayerPosition() >= 0) && (selectedURIItems.get(0).getLayerPosition() < ((JLayeredPane)parentComp).getComponentCount()-1);									
				}
			}
			view.setBringToFrontEnabled(bToFront);
			view.setBringToBackEnabled(bToBack);
			
		}
		else
		{
			view.setCopyEnabled(false);
			view.setDeleteEnabled(false);
			
			view.setBringToFrontEnabled(false);
			view.setBringToBackEnabled(false);
			
			view.setToolbarAlignmentEnabled(false);
		}		
		if(copiedURIItems != null && !copiedURIItems.isEmpty())
		{
			view.setPasteEnabled(true);
		}
		else
		{
			view.setPasteEnabled(false);
		}		
	}
	
	/**
	 * Aligns the selected items on one edge or centre. Top and Leading use the smallest value,
	 * Bottom and Trailing the largest, and the centres use the truncated average. Example for
	 * YCenter: items at y=10 h=20 and y=40 h=10 have centres 20 and 45, average 32, so the new
	 * tops are 22 and 27. Only items that actually move get an undo edit, all in one compound.
	 */
	public void alignSelectedItems(AlignTypes alignType)
	{
		// determine value to align to
		int newLocVal;		
		int[] posArray = new int[selectedURIItems.size()];
		int i=0;
		for(URI_Item selectedItem: selectedURIItems)
		{
			if(alignType == AlignTypes.Top)
			{
				posArray[i] = selectedItem.bcGetLocation().y;
			}
			else if(alignType == AlignTypes.YCenter)
			{
				posArray[i] = selectedItem.bcGetLocation().y+(selectedItem.bcGetSize().height/2);
			}
			else if(alignType == AlignTypes.Bottom)
			{
				posArray[i] = selectedItem.bcGetLocation().y+selectedItem.bcGetSize().height;
			}
			else if(alignType == AlignTypes.Leading)
			{
				posArray[i] = selectedItem.bcGetLocation().x;
			}
			else if(alignType == AlignTypes.XCenter)
			{
				posArray[i] = selectedItem.bcGetLocation().x+(selectedItem.bcGetSize().width/2);
			}
			else if(alignType == AlignTypes.Trailing)
			{
				posArray[i] = selectedItem.bcGetLocation().x+selectedItem.bcGetSize().width;
			}
			else
			{
				return;
			}
			i++;
		}
		
		if(alignType == AlignTypes.Top || alignType == AlignTypes.Leading)
		{
			newLocVal = Arrays.stream(posArray).min().getAsInt();	
		}
		else if(alignType == AlignTypes.YCenter || alignType == AlignTypes.XCenter)
		{
			newLocVal = (int)Arrays.stream(posArray).average().getAsDouble();
		}
		else if(alignType == AlignTypes.Bottom || alignType == AlignTypes.Trailing)
		{
			newLocVal = Arrays.stream(posArray).max().getAsInt();
		}
		else
		{
			return;
		}
				
		// apply the new location to all selected items
		CompoundEdit allEdits = new CompoundEdit();	
		for(URI_Item selectedItem: selectedURIItems)
		{
			// apply the new location
			Point oldLocation = selectedItem.bcGetLocation();
			Point newLocation;
			if(alignType == AlignTypes.Top)
			{
				newLocation = new Point(oldLocation.x,newLocVal);
			}
			else if(alignType == AlignTypes.YCenter)
			{
				newLocation = new Point(oldLocation.x,newLocVal-(selectedItem.bcGetSize().height/2));
			}
			else if(alignType == AlignTypes.Bottom)
			{
				newLocation = new Point(oldLocation.x,newLocVal-selectedItem.bcGetSize().height);
			}
			else if(alignType == AlignTypes.Leading)
			{
				newLocation = new Point(newLocVal,oldLocation.y);
			}
			else if(alignType == AlignTypes.XCenter)
			{
				newLocation = new Point(newLocVal-(selectedItem.bcGetSize().width/2),oldLocation.y);
			}
			else if(alignType == AlignTypes.Trailing)
			{
				newLocation = new Point(newLocVal-selectedItem.bcGetSize().width,oldLocation.y);
			}
			else
			{
				return;
			}
									
			selectedItem.setNewLocation(newLocation);
			
			// if the location is different than previous location, save this change
			if(newLocation.distanceSq(oldLocation) > 0)
			{
				allEdits.addEdit(new UndoableLocationEdit(selectedItem, oldLocation, newLocation, true));
			}
		}
		
		allEdits.end();
		registerNewUndoEvent(allEdits);
	}
	
	public void registerNewUndoEvent(AbstractUndoableEdit undoEdit)
	{
		// UndoManager.addEdit also discards any edits that could still be redone, so a new action
		// ends the redo chain.
		undoManager.addEdit(undoEdit);
		updateUndoRedoButtons();
	}
	
	public void undo()
	{		
		if (undoManager.canUndo()) 
		{
			undoManager.undo();           
        }
		updateUndoRedoButtons();
    }
	
	public void redo() 
	{     	        
        if (undoManager.canRedo()) 
        {
            undoManager.redo();
        }
        updateUndoRedoButtons();
	}
	
	public void updateUndoRedoButtons()
	{
		view.setUndoEnabled(undoManager.canUndo());
		view.setRedoEnabled(undoManager.canRedo());
	}
	
	public void resizePropertiesPanel()
	{
		view.resizePropertiesPanel();
	}
	
	public void openURIExpressionEditor(String uriExpressSourceName, String objectID, URIExpression currentURIExpr, URIExpressionSubmitCallback callBackFunction)
	{
		// Keeping the expression lets fireVariablesListChanged flag it while the editor is open.
		openURIExpression = currentURIExpr;
		view.openURIExpressionEditor(uriExpressSourceName, objectID, currentURIExpr, callBackFunction, this);		
	}
	
	/**
	 * Method that returns the URI_Item. If not found, null is returned
	 * @param id
	 * @return
	 */
	public URI_Item getURIItemOnID(String id)
	{				
		// find the found component
		Component comp = findComponent(id, view.getResultPanel());
		// Unknown IDs are written to the debug log and give null.
		if(comp == null)
		{
			debugLog.printlnToLog("no component found with ID: "+id);
			return null;
		}
		
		// get the correct list
		return getURIItemOfComponent(comp);
	}
	
	/**
	 * Maps a Swing component back to its item. The exact runtime class selects the list, and the
	 * component name, which equals the item ID, selects the item. A list item can be found through
	 * its scroll pane or through a component in that scroll pane's viewport. Unmatched classes and
	 * names give null.
	 */
	private URI_Item getURIItemOfComponent(Component comp) 
	{
		String compClassName = comp.getClass().getName();
		
		URI_Item item_i = null;
		String id = comp.getName();
		if(compClassName.equals(JPanel.class.getName()))
		{
			for(int i=0; i<listPanels.size(); i++)
			{
				item_i = listPanels.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}
		}
		else if(compClassName.equals(JLayeredPane.class.getName()))
		{
			for(int i=0; i<listLayeredPanes.size(); i++)
			{
				item_i = listLayeredPanes.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}
		}
		else if(compClassName.equals(JButton.class.getName()) || compClassName.equals(UR_Button.class.getName()))
		{
			for(int i=0; i<listPushButtons.size(); i++)
			{
				item_i = listPushButtons.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}
		}
		else if(compClassName.equals(JRadioButton.class.getName()))
		{	
			for(int i=0; i<listRadioButtons.size(); i++)
			{
				item_i = listRadioButtons.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{					
					return item_i;
				}
			}
		}
		else if(compClassName.equals(JTextArea.class.getName()))
		{							
			for(int i=0; i<listTextAreas.size(); i++)
			{
				item_i = listTextAreas.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}
		}
		else if(compClassName.equals(JTextField.class.getName()))
		{
			for(int i=0; i<listTextFields.size(); i++)
			{
				item_i = listTextFields.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}
		}
		else if(compClassName.equals(JPasswordField.class.getName()))
		{
			for(int i=0; i<listPasswordFields.size(); i++)
			{
				item_i = listPasswordFields.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}
		}
		else if(compClassName.equals(JLabel.class.getName()))
		{
			for(int i=0; i<listLabels.size(); i++)
			{
				item_i = listLabels.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}
		}
		else if(compClassName.equals(JList.class.getName()) || compClassName.equals(JScrollPane.class.getName()))
		{
			for(int i=0; i<listLists.size(); i++)
			{
				item_i = listLists.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
				
				// if the item_i is a scrollpane with components available, its children can also be the originating component
				for(int j=0; j<((JScrollPane)item_i.getComponent()).getViewport().getComponentCount(); j++)
				{
					JComponent comp_j = (JComponent)((JScrollPane)item_i.getComponent()).getViewport().getComponent(j);
					if(id.equals(comp_j.getName()))
					{
						return item_i;
					}
				}
			}
		}
		else if(compClassName.equals( JComboBox.class.getName()))
		{
			for(int i=0; i<listComboboxes.size(); i++)
			{
				item_i = listComboboxes.get(i);
				if(id.equals(item_i.getComponent().getName()))
				{
					return item_i;
				}
			}
		}
		else
		{
			System.out.println("unknown class encountered, class of component is: "+compClassName+". \n The method getURIItemOnID need to be extended!");			
		}
		
		return null;
	}
	
	public void loadProperties()
	{
		// One selected item shows its own properties, several show the properties they share, and
		// none empties the panel.
		if(selectedURIItems.size() == 1)
		{
			loadPropertiesOfSelected();
		}				
		else if(selectedURIItems.size() > 1)
		{
			loadMultiPropOfSelection();
		}
		else
		{
			view.emptyPropertiesPanel();
			return;
		}		
	}
	
	private void loadPropertiesOfSelected() 
	{
		if(selectedURIItems.size() > 1)
		{
			throwError(new Exception("Error in code. Method loadPropertiesOfSelected is called while there are more than 1 items registered for selection"), false);
		}
		
		URI_Item item = getSelectedURIItem();
		if(item != null)
		{
			view.openPropertiesPanel(item.getProperties(this));			
		}		
	}
	
	private void loadMultiPropOfSelection()
	{			
		JPanel multiPropPanel = URI_Item.getSharedProperties(selectedURIItems, this);
		view.openPropertiesPanel(multiPropPanel);		
	}
	
	
	
	
	/**
	 * Moves an item under the parent with the given ID. The root is matched by its node string. If
	 * no node has the ID, the item's parent field is reset to its current tree parent and nothing
	 * moves.
	 */
	public void applyParentIDChange(URI_Item uriItem, String childID, String newParentID)
	{
		DefaultMutableTreeNode childTreeNode = getTreeNode(childID);
		DefaultMutableTreeNode newParentTreeNode;
		if(newParentID.equals(((DefaultMutableTreeNode)treeModel.getRoot()).toString()))
		{
			newParentTreeNode = (DefaultMutableTreeNode) treeModel.getRoot();
		}
		else
		{
			newParentTreeNode = findTreeNode(newParentID,(DefaultMutableTreeNode)treeModel.getRoot());
		}
		
		if(newParentTreeNode == null)
		{
			uriItem.setNewParent(childTreeNode.getParent().toString());	
			return;
		}
		applyParentIDChange(uriItem, childTreeNode, newParentTreeNode, -1);		
	}
	
	public void applyParentIDChange(DefaultMutableTreeNode childTreeNode, DefaultMutableTreeNode newParentTreeNode) 
	{									
		// Looks up the item by the node's string, which is the item ID.
		applyParentIDChange(getURIItemOnID(childTreeNode.toString()), childTreeNode, newParentTreeNode, -1);		
	}
	
	public void applyParentIDChange(DefaultMutableTreeNode childTreeNode, DefaultMutableTreeNode newParentTreeNode, int newChildNodeIndex)
	{
		applyParentIDChange(getURIItemOnID(childTreeNode.toString()), childTreeNode, newParentTreeNode, newChildNodeIndex);
	}
	
	/**
	 * Moves an item and its subtree under a new parent node, at newChildNodeIndex or at the end
	 * when that index is -1. The subtree is rebuilt: copies are inserted under the new parent, the
	 * originals are removed, and expanded paths are restored by looking up the new nodes by name.
	 * If the parent ID changed, the Swing component moves as well.
	 */
	public void applyParentIDChange(URI_Item uriItem, DefaultMutableTreeNode childTreeNode, DefaultMutableTreeNode newParentTreeNode, int newChildNodeIndex)
	{
		String newParentID = newParentTreeNode.toString();
		String oldParentID = uriItem.getParent();
		if(!URI_License.isValid())
		{
			return;
		}
		uriItem.setNewParent(newParentID);
		// update the treemodel
		ArrayList<DefaultMutableTreeNode> toRemove = new ArrayList<>(); //list of nodes to remove
		// The expanded state is captured before the nodes are replaced, because the old paths stop
		// existing afterwards.
		Enumeration<TreePath> treePathOfExpandedNodes = view.getStructureTree().getExpandedDescendants(new TreePath(childTreeNode.getPath()));		

		getNodeAndDescendents(toRemove, childTreeNode);							
		
		// getCopyOfNode wraps the old node as its user object, so each copy's string still gives
		// the same ID.
		ArrayList<DefaultMutableTreeNode> toCopy = getCopyOfNodeList(toRemove); // should be a copy!!!	
		copyNodeAndDescendents(toCopy.toArray(new DefaultMutableTreeNode[toCopy.size()]), toRemove.toArray(new DefaultMutableTreeNode[toRemove.size()]), newParentTreeNode, newChildNodeIndex);		
		removeNodes(toRemove.toArray(new DefaultMutableTreeNode[toRemove.size()]));
		
		// restore the originally expanded nodes on the rerooted and updated version of children nodes
		if(treePathOfExpandedNodes != null)
		{
			while(treePathOfExpandedNodes.hasMoreElements())
			{
				TreePath childNodePath_i = treePathOfExpandedNodes.nextElement();		
				TreePath pathToExpand = new TreePath(getTreeNode(childNodePath_i.getLastPathComponent().toString()).getPath());				
				view.getStructureTree().expandPath(pathToExpand);			
			}
		}
		view.getStructureTree().expandPath(new TreePath(newParentTreeNode.getPath()));
		
		view.resizeStructurePanel();
		
		if(!oldParentID.equals(newParentID))
		{
			Component comp = uriItem.getComponent();
			JComponent newParent; 
			if(newParentID.equals(view.getResultPanel().getName()))
			{
				newParent = view.getResultPanel();
			}
			else
			{
				newParent = findComponent(newParentID, view.getResultPanel());
			}
			
			if(isPanel(newParentID) || isLayeredPane(newParentID))
			{							
				JComponent oldParent = (JComponent)comp.getParent();
				
				oldParent.remove(comp);
				if(isLayeredPane(oldParent.getName()) && !bPlacingLoadedItems)
				{
					updateLayeredPositionOfChildren((JLayeredPane)oldParent, null);
				}
				
				newParent.add(comp);
				// In a layered pane the moved component goes to the default layer at position -1,
				// which is the bottom, and its siblings are renumbered, except while loaded items
				// are placed. In a plain panel its stored layer position is set to -1.
				if(isLayeredPane(newParentID))
				{
					((JLayeredPane)newParent).setLayer(comp,JLayeredPane.DEFAULT_LAYER);
					((JLayeredPane)newParent).setPosition(comp,-1);
					if(!bPlacingLoadedItems)
					{
						updateLayeredPositionOfChildren((JLayeredPane)newParent,null);
					}
				}
				else
				{
					uriItem.setNewLayerPosition(-1, false);                                                    
				}
				
				view.updateResultPanel();
			}
			else
			{
				System.out.println("found new parent is not an instance of JPanel!! What to do???");
			}
		}
		
		setFileEdited(true);
	}
	
	/**
	 * Renames an item. If the new ID is taken, the old ID is put back and the method stops.
	 * Otherwise the tree node's user object is replaced so its string becomes the new ID, and each
	 * direct child's parent field is updated to match.
	 */
	public void applyObjectIDChange(URI_Item uriItem, String oldID, String newID) 
	{		
		if(!URI_License.isValid())
		{
			return;
		}
		if(!isUniqueID(newID))
		{
			uriItem.setNewID(oldID);
			return;
		}
		uriItem.setNewID(newID);
		
		// update the openURIExpression!
		view.updateURIExpressionId(oldID, newID);
		
		// update the treemodel
		DefaultMutableTreeNode objectTreeNode = findTreeNode(oldID,(DefaultMutableTreeNode)treeModel.getRoot());
		objectTreeNode.setUserObject(new DefaultMutableTreeNode(newID));
		
		if(!objectTreeNode.isLeaf())
		{
			// set the new parent for all children to the new id
			for(int i=0; i<objectTreeNode.getChildCount(); i++)
			{
				DefaultMutableTreeNode child_i = (DefaultMutableTreeNode)objectTreeNode.getChildAt(i);
				URI_Item item_i = getURIItemOnID(child_i.toString());
				item_i.setNewParent(newID);
			}
		}
		treeModel.nodeChanged(objectTreeNode);		
		view.resizeStructurePanel();
		setFileEdited(true);
	}	
	
	
	
	/**
	 * An ID counts as taken when any item's component name equals it, across all types. This
	 * includes components inside a list's scroll pane viewport. Component names are the item IDs.
	 */
	private boolean isUniqueID(String id) 
	{
		for(URI_Item pushButton_i: listPushButtons)
		{
			if(id.equals(pushButton_i.getComponent().getName())) 
			{
				return false;
			}
		}
		for(URI_Item radioButton_i: listRadioButtons)
		{
			if(id.equals(radioButton_i.getComponent().getName())) 
			{
				return false;
			}
		}
		for(URI_Item textArea_i: listTextAreas)
		{
			if(id.equals(textArea_i.getComponent().getName())) 
			{
				return false;
			}
		}
		for(URI_Item textField_i: listTextFields)
		{
			if(id.equals(textField_i.getComponent().getName())) 
			{
				return false;
			}
		}
		for(URI_Item passwordField_i: listPasswordFields)
		{
			if(id.equals(passwordField_i.getComponent().getName())) 
			{
				return false;
			}
		}
		for(URI_Item panel_i: listPanels)
		{
			if(id.equals(panel_i.getComponent().getName())   ) 
			{
				return false;
			}			
		}
		for(URI_Item label_i: listLabels)
		{
			if(id.equals(label_i.getComponent().getName())   ) 
			{
				return false;
			}
		}
		for(URI_Item list_i: listLists)
		{
			if(id.equals(list_i.getComponent().getName())) 
			{
				return false;
			}
			
			// if the list_i is a scrollpane with components available, its children can also be the originating component
			for(int j=0; j<((JScrollPane)list_i.getComponent()).getViewport().getComponentCount(); j++)
			{
				JComponent comp_j = (JComponent)((JScrollPane)list_i.getComponent()).getViewport().getComponent(j);
				if(id.equals(comp_j.getName()))
				{
					return false;
				}
			}
		}
		for(URI_Item layeredPane_i: listLayeredPanes)
		{
			if(id.equals(layeredPane_i.getComponent().getName())) 
			{
				return false;
			}
		}
		for(URI_Item combobox_i: listComboboxes)
		{
			if(id.equals(combobox_i.getComponent().getName())) 
			{
				return false;
			}
		}		
		
		return true;
	}
	
	
	/**
	 * Searches depth first below parentTreeNode for a node whose string equals the ID. The
	 * starting node itself is not compared, and the first match wins.
	 */
	private DefaultMutableTreeNode findTreeNode(String treeNodeID, DefaultMutableTreeNode parentTreeNode)
	{
		DefaultMutableTreeNode node = null;
		
		for(int i=0; i<treeModel.getChildCount(parentTreeNode); i++)
		{
			DefaultMutableTreeNode node_i = (DefaultMutableTreeNode) treeModel.getChild(parentTreeNode, i);
			if(treeNodeID.equals(node_i.toString()))
			{				
				node = node_i;
			}
			else if(!node_i.isLeaf())
			{				
				node = findTreeNode(treeNodeID, node_i);
			}
			
			if(node != null)
			{
				break;
			}
		}		
		
		return node;
	}
	private void clearTreeSelection()
	{
		view.clearTreeSelectionPath();			
	}
	
	/**
	 * The tree listeners are removed while the path is selected, so this selection made in code
	 * does not come back as a user selection event. They are added again afterwards in the same
	 * order.
	 */
	private void addTreeSelection(String id)
	{
		TreeSelectionListener[] treeSelectionListeners = view.getStructureTree().getTreeSelectionListeners();
		for(TreeSelectionListener listener: treeSelectionListeners)
		{
			view.getStructureTree().removeTreeSelectionListener(listener);
		}		
		
		DefaultMutableTreeNode node = findTreeNode(id, (DefaultMutableTreeNode)treeModel.getRoot());
		TreePath selectionPath = new TreePath(node.getPath());
		
		view.addTreeSelectionPath(selectionPath);			
		
		for(TreeSelectionListener listener: treeSelectionListeners)
		{
			view.getStructureTree().addTreeSelectionListener(listener);
		}		
	}
	
	private void removeTreeSelection(String id)
	{
		TreeSelectionListener[] treeSelectionListeners = view.getStructureTree().getTreeSelectionListeners();
		for(TreeSelectionListener listener: treeSelectionListeners)
		{
			view.getStructureTree().removeTreeSelectionListener(listener);
		}	
				
		DefaultMutableTreeNode node = findTreeNode(id, (DefaultMutableTreeNode)treeModel.getRoot());
		TreePath selectionPath = new TreePath(node.getPath());				
		
		view.removeTreeSelectionPath(selectionPath);
		
		for(TreeSelectionListener listener: treeSelectionListeners)
		{
			view.getStructureTree().addTreeSelectionListener(listener);
		}	
	}
	
	/**
	 * Searches nested panels and layered panes depth first by component name. Scroll panes are
	 * searched only one level into their viewport. Returns null when no name matches.
	 */
	private JComponent findComponent(String compID, JComponent parentPanel)
	{
		JComponent comp = null;
		
		for(int i=0; i<parentPanel.getComponentCount(); i++)
		{
			JComponent comp_i = (JComponent)parentPanel.getComponent(i);
			if(compID.equals(comp_i.getName()))
			{
				comp = comp_i;				
			}			
			else if(comp_i instanceof JPanel)
			{				
				comp = findComponent(compID, comp_i);
			}	
			else if(comp_i instanceof JLayeredPane)
			{
				comp = findComponent(compID, comp_i);
			}	
			else if(comp_i instanceof JScrollPane)
			{
				for(int j=0; j<((JScrollPane)comp_i).getViewport().getComponentCount(); j++)
				{
					JComponent comp_j = (JComponent)((JScrollPane)comp_i).getViewport().getComponent(j);
					if(compID.equals(comp_j.getName()))
					{
						comp = comp_j;
						break;
					}
				}
			}
			
			if(comp != null)
			{
				break;
			}
		}
		
		return comp;
	}
	
	public boolean isPanel(String componentID)
	{
		Component comp = findComponent(componentID, view.getResultPanel());
		if(comp instanceof JPanel)
		{
			return true;
		}
		return false;
	}
	public boolean isLayeredPane(String componentID)
	{
		// The root ID counts as a layered pane, matching the result panel that other methods cast
		// to JLayeredPane.
		if("iSee Ui".equals(componentID))
		{
			return true;
		}
		
		Component comp = findComponent(componentID, view.getResultPanel());
		if(comp instanceof JLayeredPane)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the position the component actually has after the move, or -1 when its parent is not
	 * a layered pane. JLayeredPane treats -1 as the bottom, so callers store this return value
	 * rather than the requested position.
	 */
	public int setComponentLayerPosition(JComponent comp, int newLayerPosition, boolean bUpdateSiblings,CompoundEdit allEdits)
	{
		int layerPosition = -1;
		
		if(comp.getParent() instanceof JLayeredPane)
		{
			((JLayeredPane)comp.getParent()).setPosition(comp, newLayerPosition);			
			if(bUpdateSiblings)
			{
				updateLayeredPositionOfChildren((JLayeredPane)comp.getParent(), allEdits);
			}
			layerPosition = ((JLayeredPane)comp.getParent()).getPosition(comp);
		}
		
		return layerPosition;
	}
	
	/**
	 * Reorders children so each one sits at its stored layer position. On a mismatch the child
	 * swaps places with the component at its target position, the array is fetched again and the
	 * same index is checked once more. Example: stored positions 1 and 0 at indexes 0 and 1 need
	 * one swap. The loop stops with a fatal error after more than four iterations per child.
	 */
	private void revalidateLayeredPositionOfChildren(JLayeredPane parent)
	{		
		Component[] childrens = parent.getComponents();
		int iterMax = childrens.length*4;
		int iter = 0;
		for(int i=0; i<childrens.length; i++)
		{
			Component comp_i = childrens[i];
			
			URI_Item comp_i_item = getURIItemOfComponent(comp_i);			
			int compPosition = parent.getPosition(comp_i);
			int desPosition = comp_i_item.getLayerPosition();
			
			if(compPosition != desPosition)
			{
				Component comp_switched = parent.getComponent(desPosition); 
				parent.setPosition(comp_switched, compPosition);
				parent.setPosition(comp_i, desPosition);				
				
				comp_i_item.setNewLayerPosition(desPosition, true);
				
				// refresh the array
				i--;
				childrens = parent.getComponents();
			}
			else
			{				
				parent.setPosition(comp_i, desPosition);
				comp_i_item.setNewLayerPosition(desPosition, true);
			}
			
			if(iter > iterMax)
			{
				// something went wrong. Infinite loop occured. 
				throwError(new Exception("Bug in revalidatingLayeredPositionOfChildren method. Max iteration exceeded."), true);
			}
			iter++;
		}
	}
	
	
	/**
	 * Copies each child's actual position into its item. When a compound edit is given, the
	 * old-to-new change is recorded as an undo edit, even when the position did not change.
	 */
	private void updateLayeredPositionOfChildren(JLayeredPane parent, CompoundEdit allEdits)
	{
		Component[] childrens = parent.getComponents();
		
		for(Component comp_i: childrens)
		{
			URI_Item comp_i_item = getURIItemOfComponent(comp_i);
			int oldLayerPos = comp_i_item.getLayerPosition();
			int newLayerPos = parent.getPosition(comp_i);
			
			if(allEdits!=null)
			{
				allEdits.addEdit(new UndoableLayerPositionEdit(comp_i_item, oldLayerPos, newLayerPos, true, true, this));
			}
			comp_i_item.setNewLayerPosition(newLayerPos, true);
		}		
	}
	
	public void bringComponentToFront(JComponent comp, CompoundEdit allEdits)
	{
		if(comp.getParent() instanceof JLayeredPane)
		{
			JLayeredPane parent = (JLayeredPane)comp.getParent();
			
			// moveToFront puts the component at position 0 of its layer, and the siblings are then
			// renumbered.
			parent.moveToFront(comp);		
			updateLayeredPositionOfChildren(parent, allEdits);
		}
		updateToolbar();
	}
	
	public void bringComponentToBack(JComponent comp, CompoundEdit allEdits)
	{
		if(comp.getParent() instanceof JLayeredPane)
		{
			JLayeredPane parent = (JLayeredPane)comp.getParent();
			
			parent.moveToBack(comp);		
			updateLayeredPositionOfChildren(parent, allEdits);			
		}
		updateToolbar();
	}
	
	public void bringSelectedComponentsToFront()
	{
		CompoundEdit allEdits = new CompoundEdit();
		// Walking the selection backwards leaves the first selected item at the front. Moving
		// items to the back in forward order likewise keeps their order relative to each other.
		for(int i = selectedURIItems.size()-1; i>=0; i--)
		{
			URI_Item item_i = selectedURIItems.get(i);
			bringComponentToFront(item_i.getComponent(), allEdits);			
		}
		allEdits.end();
		registerNewUndoEvent(allEdits);
	}
	
	public void bringSelectedComponentsToBack()
	{
		CompoundEdit allEdits = new CompoundEdit();
		for(URI_Item item_i: selectedURIItems)
		{
			bringComponentToBack(item_i.getComponent(), allEdits);			
		}
		allEdits.end();
		registerNewUndoEvent(allEdits);
	}
	
	
	
	private void buildEmptyStructureTree()
	{
		// The root's name doubles as the parent ID of top-level items.
		uriRoot = new DefaultMutableTreeNode("iSee Ui");
		treeModel = new DefaultTreeModel(uriRoot);	
	}
			
	private ArrayList<DefaultMutableTreeNode> getCopyOfNodeList(ArrayList<DefaultMutableTreeNode> list)
	{
		ArrayList<DefaultMutableTreeNode> copy = new ArrayList<>();
		for(int i=0; i<list.size(); i++)
		{
			copy.add(getCopyOfNode(list.get(i)));
		}
		
		return copy;
	}
	
	private boolean isParent(String objectId)
	{		
		// get all the subnodes of this node
		DefaultMutableTreeNode objectTreeNode = findTreeNode(objectId, uriRoot);
		
		return !objectTreeNode.isLeaf();		
	}
	
	private DefaultMutableTreeNode getCopyOfNode(DefaultMutableTreeNode node)
	{
		// Wraps the given node as the new node's user object. toString delegates to it, so the
		// copy reports the same ID but has no parent or children.
		return new DefaultMutableTreeNode(node);							
	}
	
	/**
	 * Collects in preorder: each node comes before its descendants. copyNodeAndDescendents depends
	 * on this, so a parent's copy exists before its children's copies.
	 */
	private void getNodeAndDescendents(ArrayList<DefaultMutableTreeNode> list,DefaultMutableTreeNode node)
	{
		list.add(node);							
		
		if(!node.isLeaf())
		{
			addDescendentsToLists(list, node);
		}
	}
	
	private void addDescendentsToLists(ArrayList<DefaultMutableTreeNode> list, DefaultMutableTreeNode parentNode)
	{
		for(int i=0; i<parentNode.getChildCount(); i++)
		{
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) parentNode.getChildAt(i);
			list.add(childNode);						
			
			// check if child nodes exists, this child nodes also need to be added!!
			if(!childNode.isLeaf())
			{
				addDescendentsToLists(list, childNode);	
			}			
		}
	}
		
	/**
	 * Inserts the copies in the preorder of the originals. A node whose old parent is also being
	 * moved goes under that parent's copy, found by name. Any other node goes under newParentNode
	 * at the next index. Example: moving P with children A and B inserts P' at the index, then A'
	 * and B' at the end of P'.
	 */
	private void copyNodeAndDescendents(DefaultMutableTreeNode[] nodesToMove, DefaultMutableTreeNode[] prevnodeInstances,DefaultMutableTreeNode newParentNode, int newChildIndex)
	{
		DefaultTreeModel model = getTreeModel();
		int index = newChildIndex;
		if(newChildIndex == -1)
		{
			index = newParentNode.getChildCount();
		}
		
		for(int i=0; i<nodesToMove.length; i++)
		{
			DefaultMutableTreeNode nodeToInsert = nodesToMove[i];
			DefaultMutableTreeNode prevNodeInstance = prevnodeInstances[i];
			String prevNodeInstanceParentID = prevNodeInstance.getParent().toString();
			if(isActionPerformedOnNode(prevNodeInstanceParentID,prevnodeInstances))
			{								
				// take its parent as new parent
				DefaultMutableTreeNode parentCopy = null;
				for(int j = 0; j<nodesToMove.length; j++)
				{					
					if(prevNodeInstanceParentID.equals(nodesToMove[j].toString()))
					{																			
						parentCopy = nodesToMove[j];
						break;
					}
				}
				
				model.insertNodeInto(nodeToInsert, parentCopy, parentCopy.getChildCount());				
			}	
			else
			{				
				model.insertNodeInto(nodeToInsert, newParentNode, index++);				
			}
		}		
	}
	
	/**
	 * Removes each original from its parent, after the copies are in place.
	 */
	private void removeNodes(DefaultMutableTreeNode[] nodesToRemove)
	{
		DefaultTreeModel model = getTreeModel();		
		for(int i=0; i<nodesToRemove.length; i++)
		{
			model.removeNodeFromParent(nodesToRemove[i]);
		}
	}
	
	/**
	 * Method that returns if the original prevnode of the currently moved node (nodeToInsert)
	 * exists in the list nodesToMove. Meaning if the currently inserted node has a prev node that is from the
	 * same group as currenty being inserted.
	 * 
	 * The method is included so proper node relation can be inserted. Not using this method might result in 
	 * that the parrent and its child are irrelevantly transfered. Note this happens if for example 2 nodes needs to 
	 * move to a higher tree component. Node 1 has a higher index then node 2. Without this method, the child of 
	 * node 1 will be irelevantly copied as child to node 2! This is becaues the insertNodeInto method from DefaultTreeModel
	 * does not change the prevnode of the transfered object!
	 * @param id
	 * @param actionNodesArray
	 * @return
	 */
	private boolean isActionPerformedOnNode(String id, DefaultMutableTreeNode[] actionNodesArray)
	{		
		for(int i=0; i<actionNodesArray.length; i++)
		{
			if(id.equals(actionNodesArray[i].toString()))
			{
				return true;								
			}
		}		
		return false;
	}
	
	public DefaultTreeModel getTreeModel()
	{
		return treeModel;
	}
	
	private DefaultMutableTreeNode getTreeNode(String nodeName)
	{					
		// find the node with this name in the structure tree
		return findTreeNode(nodeName, uriRoot);
	}
	
	/**
	 * Finds a free '<name>_<k>' within the given list. The first pass raises k on each match and
	 * collects the IDs that did not match. The second pass raises k until the candidate is not
	 * among those. Example: with Label_1 then Label_0 in the list, Label_1 is collected, Label_0
	 * matches and raises the candidate to Label_1, which was collected, so the result is Label_2.
	 */
	private String getUniqueID(ArrayList<?> listOfObjects, String objectName)
	{					
		int k = 0;
		String id = objectName+"_"+k;
		
		ArrayList<String> ids_used =  new ArrayList<>();
		for(int i=0; i<listOfObjects.size(); i++)
		{
			String id_i = ((URI_Item)listOfObjects.get(i)).getID();
			if(id_i.equals(id)) 
			{
				k++;
				id = objectName+"_"+k;			
			}
			else
			{
				ids_used.add(id_i);
			}			
		} 
		
		boolean bUniqueFound = false;
		while(!bUniqueFound)
		{		
			if(ids_used.contains(id))
			{
				k++;
				id = objectName+"_"+k;
			}
			else
			{
				bUniqueFound = true;
			}			
		}
		return id;
	}	
}
