/*
 * Settings of the builder, kept in a properties file next to the application and read at start.
 * Settings missing from the file take their defaults: a fixed license, and a license server on
 * this machine.
 */
package URIProperties;

import URI_Builder.URI_Builder_contribution;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class URIProperties 
{
	public enum URIPropertiesFields
	{
		LicenseTypeSelected("Fixed"),
		LicenseSeverIPAddress("127.0.0.1"),
		licenseServerPort("27015");
		
		public final String defaultValue;
		
		URIPropertiesFields(String defaultValue)
		{
			this.defaultValue = defaultValue;
		}
	}
	
	private static final String PROPERTIES_FILE_NAME = "URI_Builder_settings.properties";
	
	private static Properties properties = new Properties();
	
	private static File getPropertiesFile()
	{
		return new File(URI_Builder_contribution.getApplicationFolderPath() + PROPERTIES_FILE_NAME);
	}
	
	public static void loadProperties() throws IOException
	{
		properties = new Properties();
		for(URIPropertiesFields field : URIPropertiesFields.values())
		{
			properties.setProperty(field.name(), field.defaultValue);
		}
		File propertiesFile = getPropertiesFile();
		if(propertiesFile.exists())
		{
			try(InputStream in = new FileInputStream(propertiesFile))
			{
				properties.load(in);
			}
		}
	}
	
	public static void storeProperties() throws IOException
	{
		try(OutputStream out = new FileOutputStream(getPropertiesFile()))
		{
			properties.store(out, "iSee Ui Builder settings");
		}
	}
	
	public static String getProperty(URIPropertiesFields field)
	{
		return properties.getProperty(field.name());
	}
	
	public static void setProperty(URIPropertiesFields field, String value)
	{
		properties.setProperty(field.name(), value);
	}
}
