/*
 * Version checks of UI files. The root element of the content carries the file format version,
 * the lowest URCap version that reads it and the lowest builder version that reads it. A file is
 * compatible when its format version is the current one; older files are converted to it.
 */
package BackwardCompatibility;

import File.XMLURIReadWriter;

import URI_Builder.URI_Builder_contribution;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BackwardCompatible 
{
	public enum XMLVersionState
	{
		Compatible,
		Incompatible
	}
	
	private static final String CURRENT_URI_FILE_VERSION = "1.4";
	private static final String CURRENT_LOWEST_URCAP_VERSION = "1.3.0.0";
	private static final String CURRENT_LOWEST_BUILDER_VERSION = "1.3.0.0";
	
	public static XMLVersionState isDocumentCompatible(Document xmlDocument)
	{
		String fileVersion = xmlDocument.getDocumentElement().getAttribute(XMLURIReadWriter.URI_VERSION);
		return (compareURIFileVersion(fileVersion) == 0) ? XMLVersionState.Compatible : XMLVersionState.Incompatible;
	}
	
	/**
	 * Returns the file version, the lowest URCap version, the lowest builder version, and the
	 * builder versions up to which the file can be opened: an older file up to the lowest builder
	 * that reads the current format, a newer file in later versions.
	 */
	public static String[] getURIFileVersionCompatibilityInfo(Document xmlDocument)
	{
		Element root = xmlDocument.getDocumentElement();
		String fileVersion = root.getAttribute(XMLURIReadWriter.URI_VERSION);
		String untilVersion = (compareURIFileVersion(fileVersion) < 0) ? CURRENT_LOWEST_BUILDER_VERSION : "later versions";
		return new String[]{fileVersion, root.getAttribute(XMLURIReadWriter.URI_URCAP_LOWVERSION), root.getAttribute(XMLURIReadWriter.URI_BUILDER_LOWVERSION), untilVersion};
	}
	
	/**
	 * Positive when the given builder version is higher than the running builder's.
	 */
	public static int compareURIBuilderVersion(String builderVersion) throws IOException
	{
		return compareVersions(builderVersion, getCurrentBuilderVersion());
	}
	
	/**
	 * Positive when the given file version is higher than the current file format version.
	 */
	public static int compareURIFileVersion(String fileVersion)
	{
		return compareVersions(fileVersion, CURRENT_URI_FILE_VERSION);
	}
	
	public static String getCurrentLowestURCapCompatibleVersion()
	{
		return CURRENT_LOWEST_URCAP_VERSION;
	}
	
	/**
	 * Marks the content with the current versions; the items of older files are read the same
	 * way. A file without content cannot be converted.
	 */
	public static Document convertToLatestVersion(Document xmlDocument) throws InvocationTargetException, NoSuchMethodException, InstantiationException, IllegalAccessException, ParserConfigurationException, IOException
	{
		if(xmlDocument == null || xmlDocument.getDocumentElement() == null)
		{
			throw new IOException("The file has no readable content to convert");
		}
		Element root = xmlDocument.getDocumentElement();
		root.setAttribute(XMLURIReadWriter.URI_VERSION, CURRENT_URI_FILE_VERSION);
		root.setAttribute(XMLURIReadWriter.URI_URCAP_LOWVERSION, CURRENT_LOWEST_URCAP_VERSION);
		root.setAttribute(XMLURIReadWriter.URI_BUILDER_LOWVERSION, CURRENT_LOWEST_BUILDER_VERSION);
		return xmlDocument;
	}
	
	private static String getCurrentBuilderVersion() throws IOException
	{
		return URI_Builder_contribution.getProjectProperties().getProperty("version");
	}
	
	/**
	 * Compares dotted versions part by part; missing or unreadable parts count as 0, so "1.4"
	 * equals "1.4.0.0" and an empty version is the lowest.
	 */
	private static int compareVersions(String version, String otherVersion)
	{
		String[] parts = version.split("\\.");
		String[] otherParts = otherVersion.split("\\.");
		for(int i = 0; i < Math.max(parts.length, otherParts.length); i++)
		{
			int comparison = Integer.compare(getVersionPart(parts, i), getVersionPart(otherParts, i));
			if(comparison != 0)
			{
				return comparison;
			}
		}
		return 0;
	}
	
	private static int getVersionPart(String[] parts, int index)
	{
		try
		{
			return (index < parts.length) ? Integer.parseInt(parts[index].trim()) : 0;
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}
}
