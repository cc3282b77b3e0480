/*
 * Tests that the builder refuses bad license input: a file that is not a license, a file with a
 * bad signature, and a local license server that gives no license. Each test starts a fresh
 * builder through BuilderTestSupport, whose background thread closes the modal error dialogs and
 * records their titles.
 */
package URI_Builder;

import static org.junit.jupiter.api.Assertions.*;

import Socket.LicenseServerClientSocket;

import URILicense.URILicenseData;

import URIProperties.URIProperties;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseTest
{
	@TempDir
	Path folder;

	@Test
	void brokenAndUnsignedLicenseFilesAreRejected() throws Exception
	{
		BuilderTestSupport builder = new BuilderTestSupport();
		// A fresh builder starts with no license status.
		assertEquals(URILicenseData.LicenseStatus.None, URI_License.getLicenseStatus());

		File broken = folder.resolve("broken.lic").toFile();
		Files.writeString(broken.toPath(), "this is no license");
		File unsigned = folder.resolve("unsigned.lic").toFile();
		// Written with this machine's host name and a short signature value.
		Files.writeString(unsigned.toPath(), "LicenseId=1\nHostName=" + builder.contribution.getHostName()
				+ "\nLicenseType=Full\nSignature=AAAA\n");
		for(File licenseFile : new File[]{broken, unsigned})
		{
			builder.contribution.loadLicense(licenseFile);
			assertFalse(URI_License.isValid());
			assertEquals(URILicenseData.LicenseStatus.None, URI_License.getLicenseStatus());
		}
		// One dialog per rejected file: two files give two titles, and the list was cleared when
		// this builder was created.
		assertEquals(2, builder.dialogTitles.size());
		// A rejected file must not be copied into the application folder.
		assertFalse(new File(URI_Builder_contribution.getApplicationFolderPath() + "iSeeUi.lic").exists());
	}

	@Test
	void theLicenseServerStandInRefusesALicense() throws Exception
	{
		BuilderTestSupport builder = new BuilderTestSupport();
		assertEquals("127.0.0.1", URIProperties.getProperty(URIProperties.URIPropertiesFields.LicenseSeverIPAddress));
		int port;
		// Port 0 makes the system pick a free port; the socket is closed again so the server
		// process can bind that port.
		try(ServerSocket freePort = new ServerSocket(0))
		{
			port = freePort.getLocalPort();
		}
		// Runs a single source file with the same Java installation; inheritIO sends its output to
		// the test console.
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/LicenseServerStandIn.java", Integer.toString(port))
				.inheritIO().start();
		try
		{
			waitForServer(port);
			builder.contribution.connectToLicenseServer("127.0.0.1", Integer.toString(port));
			assertTrue(URI_License.isNull());
			assertFalse(URI_License.isValid());
			assertFalse(LicenseServerClientSocket.isConnected());
			// The port is kept in the properties even though no license was obtained.
			assertEquals(Integer.toString(port), URIProperties.getProperty(URIProperties.URIPropertiesFields.licenseServerPort));
		}
		finally
		{
			// In finally, so the server process does not outlive a failing assertion.
			server.destroy();
		}
	}

	private static void waitForServer(int port) throws InterruptedException
	{
		// Tries for up to 300 × 100 ms, about 30 seconds.
		for(int i = 0; i < 300; i++)
		{
			try(Socket socket = new Socket("127.0.0.1", port))
			{
				return;
			}
			catch(Exception e)
			{
				Thread.sleep(100);
			}
		}
		fail("The license server stand-in did not start");
	}
}
