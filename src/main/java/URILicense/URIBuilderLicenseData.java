/*
 * License data of the builder: a fixed license is a file for one computer, a floating license is
 * lent by a license server, for the session or commuted for some days.
 */
package URILicense;

import java.io.IOException;

public class URIBuilderLicenseData extends URILicenseData 
{
	public enum LicenseKeyType
	{
		Fixed,
		Floating
	}
	
	private String deactivationCode = null;
	
	public URIBuilderLicenseData(String licenseText) throws IOException
	{
		super(licenseText);
	}
	
	public String getDeactivationCode()
	{
		return deactivationCode;
	}
	
	public void setDeactivationCode(String deactivationCode)
	{
		this.deactivationCode = deactivationCode;
	}
}
