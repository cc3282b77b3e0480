/*
 * Loads the RSA keys of the file format from classpath resources: the public key as an X.509
 * encoded DER file and the private key as a PKCS#8 encoded DER file.
 */
package IC_Util_EncryptDecrypt;

import IC_File.IC_File;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class Util_EncryptDecrypt 
{
	public static PublicKey getPublicKey(ClassLoader classLoader, String resourcePath, String algorithm) throws IOException, GeneralSecurityException
	{
		return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(readResource(classLoader, resourcePath)));
	}
	
	public static PrivateKey getPrivateKey(ClassLoader classLoader, String resourcePath, String algorithm) throws IOException, GeneralSecurityException
	{
		return KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(readResource(classLoader, resourcePath)));
	}
	
	private static byte[] readResource(ClassLoader classLoader, String resourcePath) throws IOException
	{
		try(InputStream in = IC_File.getResourceInputStream(classLoader, resourcePath))
		{
			return in.readAllBytes();
		}
	}
}
