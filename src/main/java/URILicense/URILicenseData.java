/*
 * The data of a license as it is read from a license file: a properties text whose fields are
 * signed by the license issuer. The signature covers every other field, sorted by name.
 */
package URILicense;

import java.io.IOException;
import java.io.StringReader;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.Properties;
import java.util.TreeMap;

public class URILicenseData 
{
	public enum LicenseStatus
	{
		Valid,
		Invalid,
		Expired,
		Deactivated,
		None
	}
	
	public enum LicenseTypes
	{
		Full,
		Trial
	}
	
	public static final String SIGNATURE_FIELD = "Signature";
	
	private final Properties fields;
	private final LicenseTypes licenseType;
	private final LocalDate validDate;
	private final LocalDate commutedDate;
	private final byte[] signature;
	
	/**
	 * Reads the license text; a text that is not a license throws an IOException.
	 */
	public URILicenseData(String licenseText) throws IOException
	{
		fields = new Properties();
		fields.load(new StringReader(licenseText));
		try
		{
			licenseType = LicenseTypes.valueOf(getRequiredField("LicenseType"));
			validDate = getDateField("ValidDate");
			commutedDate = getDateField("CommutedDate");
			signature = Base64.getDecoder().decode(getRequiredField(SIGNATURE_FIELD));
			getRequiredField("LicenseId");
			getRequiredField("HostName");
		}
		catch(IllegalArgumentException | DateTimeParseException e)
		{
			throw new IOException("The license is not readable: " + e.getMessage(), e);
		}
	}
	
	private String getRequiredField(String name) throws IOException
	{
		String value = fields.getProperty(name);
		if(value == null || value.isEmpty())
		{
			throw new IOException("The license has no " + name);
		}
		return value;
	}
	
	private LocalDate getDateField(String name)
	{
		String value = fields.getProperty(name);
		return (value == null || value.isEmpty()) ? null : LocalDate.parse(value);
	}
	
	/**
	 * The text the signature was made over: every field but the signature, as sorted name=value
	 * lines.
	 */
	public String getSignedText()
	{
		StringBuilder signedText = new StringBuilder();
		for(var field : new TreeMap<>(fields).entrySet())
		{
			if(!SIGNATURE_FIELD.equals(field.getKey()))
			{
				signedText.append(field.getKey()).append('=').append(field.getValue()).append('\n');
			}
		}
		return signedText.toString();
	}
	
	public byte[] getSignature()
	{
		return signature;
	}
	
	public String getField(String name)
	{
		return fields.getProperty(name);
	}
	
	public String getLicenseId()
	{
		return fields.getProperty("LicenseId");
	}
	
	public String getHostName()
	{
		return fields.getProperty("HostName");
	}
	
	public LicenseTypes getLicenseType()
	{
		return licenseType;
	}
	
	public LocalDate getValidDate()
	{
		return validDate;
	}
	
	public LocalDate getCommutedDate()
	{
		return commutedDate;
	}
}
