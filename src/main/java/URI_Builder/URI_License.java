/*
 * License state of the builder. A license file is accepted only when its signature verifies with
 * the license issuer's public key resource and it is made out to this computer; the issuer's key
 * is not part of this source, so until it is installed no license verifies. The state is static
 * and reached through static methods once the constructor has set the hardware and the log.
 */
package URI_Builder;

import Hardware.URI_Hardware;

import IC_Util_EncryptDecrypt.Util_EncryptDecrypt;

import URILicense.URIBuilderLicenseData;
import URILicense.URILicenseData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.time.LocalDate;
import java.util.Properties;

public class URI_License 
{
	private static final String LICENSE_KEY_RESOURCE = "URI_Builder/iSeeUiLicenseKey.der";
	private static final String LICENSE_FILE_NAME = "iSeeUi.lic";
	private static final String COMMUTED_LICENSE_FILE_NAME = "iSeeUi_commuted.lic";
	private static final String DEACTIVATION_FILE_NAME = "iSeeUi_deactivation.lic";
	
	private static URI_Hardware hardware;
	private static URI_DebugLog debugLog;
	private static URIBuilderLicenseData license = null;
	private static URILicenseData.LicenseStatus licenseStatus = URILicenseData.LicenseStatus.None;
	private static URIBuilderLicenseData.LicenseKeyType selectedLicenseKeyType = URIBuilderLicenseData.LicenseKeyType.Fixed;
	
	public URI_License(URI_Hardware hardware, URI_DebugLog debugLog)
	{
		URI_License.hardware = hardware;
		URI_License.debugLog = debugLog;
		license = null;
		licenseStatus = URILicenseData.LicenseStatus.None;
	}
	
	public static boolean isValid()
	{
		return license != null && licenseStatus == URILicenseData.LicenseStatus.Valid;
	}
	
	public static boolean isNull()
	{
		return license == null;
	}
	
	public static URILicenseData.LicenseStatus getLicenseStatus()
	{
		return licenseStatus;
	}
	
	/**
	 * Sets the status of the current license and returns whether it is valid.
	 */
	public static boolean verifyLicense()
	{
		LocalDate today = LocalDate.now();
		if(license == null)
		{
			licenseStatus = URILicenseData.LicenseStatus.None;
		}
		else if(!isSignatureValid(license.getSignedText(), license.getSignature()) || !license.getHostName().equals(hardware.getHostName()))
		{
			licenseStatus = URILicenseData.LicenseStatus.Invalid;
		}
		else if(license.getDeactivationCode() != null)
		{
			licenseStatus = URILicenseData.LicenseStatus.Deactivated;
		}
		else if((license.getValidDate() != null && today.isAfter(license.getValidDate())) || 
				(license.getCommutedDate() != null && today.isAfter(license.getCommutedDate())))
		{
			licenseStatus = URILicenseData.LicenseStatus.Expired;
		}
		else
		{
			licenseStatus = URILicenseData.LicenseStatus.Valid;
		}
		return isValid();
	}
	
	/**
	 * Verifies the issuer's signature; without the issuer's key nothing verifies.
	 */
	private static boolean isSignatureValid(String signedText, byte[] signatureBytes)
	{
		try
		{
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initVerify(Util_EncryptDecrypt.getPublicKey(URI_License.class.getClassLoader(), LICENSE_KEY_RESOURCE, "RSA"));
			signature.update(signedText.getBytes(StandardCharsets.UTF_8));
			return signature.verify(signatureBytes);
		}
		catch(IOException | GeneralSecurityException e)
		{
			debugLog.printlnToLog("License signature not verified: " + e.getMessage());
			return false;
		}
	}
	
	private static File getLicenseFolderFile(String fileName)
	{
		return new File(URI_Builder_contribution.getApplicationFolderPath() + fileName);
	}
	
	private static URIBuilderLicenseData readLicense(File licenseFile) throws IOException
	{
		return new URIBuilderLicenseData(Files.readString(licenseFile.toPath(), StandardCharsets.ISO_8859_1));
	}
	
	/**
	 * Keeps a license file for this computer; a file that is no license, or whose signature does
	 * not verify, is refused and the kept license stays.
	 */
	public static void storeLicense(File licenseFile) throws IOException
	{
		URIBuilderLicenseData newLicense = readLicense(licenseFile);
		if(!isSignatureValid(newLicense.getSignedText(), newLicense.getSignature()))
		{
			throw new IOException("The license file " + licenseFile.getName() + " is not a valid license");
		}
		Files.copy(licenseFile.toPath(), getLicenseFolderFile(LICENSE_FILE_NAME).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
	
	/**
	 * Loads the kept license, with its deactivation if one was made; none when nothing is kept.
	 */
	public static void loadLicense() throws IOException
	{
		File licenseFile = getLicenseFolderFile(LICENSE_FILE_NAME);
		license = licenseFile.exists() ? readLicense(licenseFile) : null;
		File deactivationFile = getLicenseFolderFile(DEACTIVATION_FILE_NAME);
		if(license != null && deactivationFile.exists())
		{
			applyDeactivation(deactivationFile);
		}
	}
	
	public static void setLicense(URIBuilderLicenseData newLicense)
	{
		license = newLicense;
	}
	
	public static boolean isCommutedLicenseAvailable()
	{
		return getLicenseFolderFile(COMMUTED_LICENSE_FILE_NAME).exists();
	}
	
	public static void loadCommutedLicense() throws IOException
	{
		license = readLicense(getLicenseFolderFile(COMMUTED_LICENSE_FILE_NAME));
	}
	
	/**
	 * Keeps a license the server commuted to this computer.
	 */
	public static void storeCommutedLicense(String licenseText) throws IOException
	{
		new URIBuilderLicenseData(licenseText);
		Files.writeString(getLicenseFolderFile(COMMUTED_LICENSE_FILE_NAME).toPath(), licenseText, StandardCharsets.ISO_8859_1);
	}
	
	public static void deleteCommutedLicenseFiles() throws IOException
	{
		Files.deleteIfExists(getLicenseFolderFile(COMMUTED_LICENSE_FILE_NAME).toPath());
	}
	
	public static void setSelectedLicenseKeyType(URIBuilderLicenseData.LicenseKeyType licenseKeyType)
	{
		selectedLicenseKeyType = licenseKeyType;
	}
	
	/**
	 * Writes what the issuer needs to make a license for this computer.
	 */
	public static void generateLicenseRequest(File licenseRequestFile) throws IOException
	{
		Properties request = new Properties();
		request.setProperty("HostName", hardware.getHostName());
		request.setProperty("LicenseKeyType", selectedLicenseKeyType.name());
		request.setProperty("RequestDate", LocalDate.now().toString());
		writeProperties(request, licenseRequestFile, "iSee Ui Builder license request");
	}
	
	public static void generateDeactivateRequest(File deactivateRequestFile) throws IOException
	{
		if(license == null)
		{
			throw new IOException("There is no license to deactivate");
		}
		Properties request = new Properties();
		request.setProperty("LicenseId", license.getLicenseId());
		request.setProperty("HostName", hardware.getHostName());
		writeProperties(request, deactivateRequestFile, "iSee Ui Builder license deactivation request");
	}
	
	/**
	 * Applies the issuer's deactivation of the current license and keeps it.
	 */
	public static void deactivateLicense(File deactivationFile) throws IOException
	{
		if(license == null)
		{
			throw new IOException("There is no license to deactivate");
		}
		applyDeactivation(deactivationFile);
		Files.copy(deactivationFile.toPath(), getLicenseFolderFile(DEACTIVATION_FILE_NAME).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
	
	/**
	 * A deactivation is a signed license text for the current license id that carries the
	 * confirmation code.
	 */
	private static void applyDeactivation(File deactivationFile) throws IOException
	{
		URIBuilderLicenseData deactivation = readLicense(deactivationFile);
		String code = deactivation.getField("DeactivationCode");
		if(code == null || !deactivation.getLicenseId().equals(license.getLicenseId()) || !isSignatureValid(deactivation.getSignedText(), deactivation.getSignature()))
		{
			throw new IOException("The deactivation file " + deactivationFile.getName() + " is not valid for license " + license.getLicenseId());
		}
		license.setDeactivationCode(code);
	}
	
	private static void writeProperties(Properties properties, File file, String comment) throws IOException
	{
		try(OutputStream out = new FileOutputStream(file))
		{
			properties.store(out, comment);
		}
	}
	
	public static String getDeactivationConfirmationCode()
	{
		return license.getDeactivationCode();
	}
	
	public static String getHostName()
	{
		return license.getHostName();
	}
	
	public static String getLicenseId()
	{
		return license.getLicenseId();
	}
	
	public static URILicenseData.LicenseTypes getLicenseType()
	{
		return license.getLicenseType();
	}
	
	public static String getValidDateAsString()
	{
		return String.valueOf(license.getValidDate());
	}
	
	public static String getCommutedDateAsString()
	{
		return String.valueOf(license.getCommutedDate());
	}
}
