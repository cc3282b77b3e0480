/*
 * A UI file: a zip archive holding the content XML, encrypted block by block with the file
 * format's RSA private key, and an image folder with the images the labels use. Reading opens the
 * archive lazily; writing replaces the archive between startWriting and stopWriting.
 */
package URIFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class URIFile 
{
	private static final String CONTENT_FILE_NAME = "content.xml";
	private static final String IMAGE_FOLDER_NAME = "images";
	private static final String CIPHER = "RSA/ECB/PKCS1Padding";
	// PKCS#1 padding takes 11 bytes of every block
	private static final int PADDING_SIZE = 11;
	
	private File file;
	private ZipFile zipFile = null;
	private ZipOutputStream zipOut = null;
	
	public URIFile(File file)
	{
		this.file = file;
	}
	
	public static String getContentFileName()
	{
		return CONTENT_FILE_NAME;
	}
	
	public static String getImageFolderName()
	{
		return IMAGE_FOLDER_NAME;
	}
	
	public String getName()
	{
		return file.getName();
	}
	
	public String getAbsolutePath()
	{
		return file.getAbsolutePath();
	}
	
	public boolean exists()
	{
		return file.exists();
	}
	
	public File getFile()
	{
		return file;
	}
	
	/**
	 * Names of the images in the archive's image folder, without the folder.
	 */
	public static ArrayList<String> getImagesFolderContent(File file) throws IOException
	{
		ArrayList<String> imageNames = new ArrayList<>();
		try(ZipFile zip = new ZipFile(file))
		{
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while(entries.hasMoreElements())
			{
				String entryName = entries.nextElement().getName();
				if(entryName.startsWith(IMAGE_FOLDER_NAME + "/") && entryName.length() > IMAGE_FOLDER_NAME.length() + 1)
				{
					imageNames.add(entryName.substring(IMAGE_FOLDER_NAME.length() + 1));
				}
			}
		}
		return imageNames;
	}
	
	/**
	 * Returns null when the archive has no content entry.
	 */
	public InputStream getURIXMLInputStream() throws IOException
	{
		return getEntryInputStream(CONTENT_FILE_NAME);
	}
	
	public InputStream getURIImageInputStream(String imageName) throws IOException
	{
		return getEntryInputStream(IMAGE_FOLDER_NAME + "/" + imageName);
	}
	
	private InputStream getEntryInputStream(String entryName) throws IOException
	{
		if(zipFile == null)
		{
			zipFile = new ZipFile(file);
		}
		ZipEntry entry = zipFile.getEntry(entryName);
		return (entry == null) ? null : zipFile.getInputStream(entry);
	}
	
	/**
	 * Decrypts content written by writeXMLFile. Returns null when the content is not encrypted
	 * with the key pair of the given key, as in files made before the content was encrypted.
	 */
	public InputStream decryptXMLInputStream(InputStream in, PublicKey publicKey) throws IOException, GeneralSecurityException
	{
		byte[] data = in.readAllBytes();
		int blockSize = getKeySize(publicKey);
		if(data.length == 0 || data.length % blockSize != 0)
		{
			return null;
		}
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(Cipher.DECRYPT_MODE, publicKey);
		try
		{
			return new ByteArrayInputStream(applyCipher(cipher, data, blockSize));
		}
		catch(BadPaddingException | IllegalBlockSizeException e)
		{
			return null;
		}
	}
	
	public void close() throws IOException
	{
		if(zipFile != null)
		{
			zipFile.close();
			zipFile = null;
		}
	}
	
	/**
	 * Starts a new archive in place of the file's current content.
	 */
	public void startWriting() throws IOException
	{
		close();
		zipOut = new ZipOutputStream(new FileOutputStream(file));
	}
	
	/**
	 * Finishes the archive; calling it again, or without startWriting, does nothing.
	 */
	public void stopWriting() throws IOException
	{
		if(zipOut != null)
		{
			zipOut.close();
			zipOut = null;
		}
	}
	
	/**
	 * Writes an entry under the given name; with a key the content is encrypted with it.
	 */
	public void writeImage(String entryName, InputStream in, PrivateKey privateKey) throws IOException, GeneralSecurityException
	{
		byte[] data = in.readAllBytes();
		if(privateKey != null)
		{
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.ENCRYPT_MODE, privateKey);
			data = applyCipher(cipher, data, getKeySize(privateKey) - PADDING_SIZE);
		}
		zipOut.putNextEntry(new ZipEntry(entryName));
		zipOut.write(data);
		zipOut.closeEntry();
	}
	
	public void writeXMLFile(String entryName, InputStream in, PrivateKey privateKey) throws IOException, GeneralSecurityException
	{
		writeImage(entryName, in, privateKey);
	}
	
	public static void writeImage(File sourceFile, File targetFile) throws IOException
	{
		Files.copy(sourceFile.toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
	
	public static void writeImage(InputStream in, File targetFile) throws IOException
	{
		try(InputStream source = in)
		{
			Files.copy(source, targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
	
	private static int getKeySize(Key key)
	{
		return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
	}
	
	private static byte[] applyCipher(Cipher cipher, byte[] data, int blockSize) throws GeneralSecurityException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for(int offset = 0; offset < data.length; offset += blockSize)
		{
			out.writeBytes(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
		}
		return out.toByteArray();
	}
}
