/*
 * File choosers of the builder: UI files, their backups, label images and the license files. The
 * mode text given by the caller is the chooser's approve button; a cancelled chooser returns null.
 */
package File;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class URIFileBrowser 
{
	public static final String fileExtension = "uri";
	public static final String backupFileExtension = "uribak";
	private static final String licenseFileExtension = "lic";
	private static final String licenseRequestFileExtension = "req";
	
	/**
	 * The part after the last dot, or an empty string when the name has none.
	 */
	public static String getURIFileNameExtension(String fileName)
	{
		return fileName.substring(fileName.lastIndexOf('.') + 1);
	}
	
	/**
	 * A chosen name without the UI file extension gets it, so every saved file carries it.
	 */
	public static File getURIFileChooser(JFrame frame, String title, String mode, boolean bAcceptAllFiles)
	{
		File file = showChooser(frame, null, null, title, mode, new FileNameExtensionFilter("iSee Ui file (*." + fileExtension + ")", fileExtension), bAcceptAllFiles);
		if(file != null && !fileExtension.equalsIgnoreCase(getURIFileNameExtension(file.getName())))
		{
			file = new File(file.getPath() + "." + fileExtension);
		}
		return file;
	}
	
	/**
	 * Backups are named after their file with the backup extension and an index, e.g. a.uribak_3.
	 */
	public static File getURIBackupFileChooser(JFrame frame, File backupFolder, String title, String mode, boolean bAcceptAllFiles)
	{
		FileFilter backupFilter = new FileFilter()
		{
			@Override
			public boolean accept(File file) 
			{
				return file.isDirectory() || file.getName().contains("." + backupFileExtension + "_");
			}
			
			@Override
			public String getDescription() 
			{
				return "iSee Ui backup file (*." + backupFileExtension + "_*)";
			}
		};
		return showChooser(frame, backupFolder, null, title, mode, backupFilter, bAcceptAllFiles);
	}
	
	public static File getImageFileChooser(JFrame frame, String title, String mode)
	{
		return getImageFileChooser(frame, null, title, mode);
	}
	
	/**
	 * Starts at the given file, whose folder and name are preselected.
	 */
	public static File getImageFileChooser(JFrame frame, File initialFile, String title, String mode)
	{
		FileNameExtensionFilter imageFilter = new FileNameExtensionFilter("Images", "png", "jpg", "jpeg", "gif", "bmp");
		return showChooser(frame, (initialFile == null) ? null : initialFile.getParentFile(), initialFile, title, mode, imageFilter, false);
	}
	
	public static File getLicenseChooser(JFrame frame, String hostName, String title, String mode)
	{
		return getLicenseFileChooser(frame, hostName, licenseFileExtension, title, mode);
	}
	
	public static File getLicenseRequestChooser(JFrame frame, String hostName, String title, String mode)
	{
		return getLicenseFileChooser(frame, hostName, licenseRequestFileExtension, title, mode);
	}
	
	public static File getLicenseDeactivateRequestChooser(JFrame frame, String hostName, String title, String mode)
	{
		return getLicenseFileChooser(frame, hostName + "_deactivate", licenseRequestFileExtension, title, mode);
	}
	
	public static File getLicenseDeactivateChooser(JFrame frame, String hostName, String title, String mode)
	{
		return getLicenseFileChooser(frame, hostName + "_deactivate", licenseFileExtension, title, mode);
	}
	
	/**
	 * Proposes the name host.extension, since license files belong to one computer.
	 */
	private static File getLicenseFileChooser(JFrame frame, String baseName, String extension, String title, String mode)
	{
		return showChooser(frame, null, new File(baseName + "." + extension), title, mode, new FileNameExtensionFilter("*." + extension, extension), true);
	}
	
	private static File showChooser(JFrame frame, File folder, File selectedFile, String title, String mode, FileFilter filter, boolean bAcceptAllFiles)
	{
		JFileChooser chooser = new JFileChooser(folder);
		chooser.setDialogTitle(title);
		chooser.setFileFilter(filter);
		chooser.setAcceptAllFileFilterUsed(bAcceptAllFiles);
		if(selectedFile != null)
		{
			chooser.setSelectedFile(selectedFile);
		}
		if(chooser.showDialog(frame, mode) != JFileChooser.APPROVE_OPTION)
		{
			return null;
		}
		return chooser.getSelectedFile();
	}
}
