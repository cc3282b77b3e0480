/*
 * Client of the license server. The protocol is one line per request and one line per answer:
 * "REQUEST <host>" and "COMMUTE <days> <host>" are answered by "LICENSE <license text in Base64>"
 * or "REFUSED <reason>", "RELEASE <host>" and "RELEASE_COMMUTED <host>" by "OK" or
 * "REFUSED <reason>", and "PING" by "PONG".
 */
package Socket;

import Hardware.URI_Hardware;

import URILicense.URIBuilderLicenseData;

import URI_Builder.URI_License;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class LicenseServerClientSocket 
{
	private static final int TIMEOUT_MS = 5000;
	
	private static Socket socket = null;
	private static BufferedReader reader;
	private static PrintWriter writer;
	
	public static void connect(String ipAddress, int port) throws IOException
	{
		close();
		Socket newSocket = new Socket();
		newSocket.connect(new InetSocketAddress(ipAddress, port), TIMEOUT_MS);
		newSocket.setSoTimeout(TIMEOUT_MS);
		reader = new BufferedReader(new InputStreamReader(newSocket.getInputStream(), StandardCharsets.UTF_8));
		writer = new PrintWriter(newSocket.getOutputStream(), true, StandardCharsets.UTF_8);
		socket = newSocket;
	}
	
	public static boolean isConnected()
	{
		return socket != null && socket.isConnected() && !socket.isClosed();
	}
	
	/**
	 * True when the server still answers.
	 */
	public static boolean checkConnection()
	{
		try
		{
			return isConnected() && "PONG".equals(sendRequest("PING"));
		}
		catch(IOException e)
		{
			return false;
		}
	}
	
	/**
	 * Sets the license the server lends; a refusal leaves the license as it is.
	 */
	public static void requestLicense() throws IOException
	{
		String licenseText = getLicenseText(sendRequest("REQUEST " + new URI_Hardware().getHostName()));
		if(licenseText != null)
		{
			URI_License.setLicense(new URIBuilderLicenseData(licenseText));
		}
	}
	
	public static void releaseLicense() throws IOException
	{
		checkAnswer(sendRequest("RELEASE " + new URI_Hardware().getHostName()));
	}
	
	/**
	 * Keeps the license the server commutes to this computer; a refusal is an IOException.
	 */
	public static void commuteLicense(int daysToCommute) throws IOException
	{
		String answer = sendRequest("COMMUTE " + daysToCommute + " " + new URI_Hardware().getHostName());
		String licenseText = getLicenseText(answer);
		if(licenseText == null)
		{
			checkAnswer(answer);
		}
		URI_License.storeCommutedLicense(licenseText);
	}
	
	public static void releaseCommutedLicense() throws IOException
	{
		checkAnswer(sendRequest("RELEASE_COMMUTED " + new URI_Hardware().getHostName()));
	}
	
	public static void close() throws IOException
	{
		if(socket != null)
		{
			Socket closingSocket = socket;
			socket = null;
			closingSocket.close();
		}
	}
	
	private static String sendRequest(String request) throws IOException
	{
		if(!isConnected())
		{
			throw new IOException("Not connected to the license server");
		}
		writer.println(request);
		String answer = reader.readLine();
		if(answer == null)
		{
			close();
			throw new IOException("The license server closed the connection");
		}
		return answer;
	}
	
	private static String getLicenseText(String answer)
	{
		if(!answer.startsWith("LICENSE "))
		{
			return null;
		}
		return new String(Base64.getDecoder().decode(answer.substring("LICENSE ".length()).trim()), StandardCharsets.ISO_8859_1);
	}
	
	private static void checkAnswer(String answer) throws IOException
	{
		if(!answer.startsWith("OK"))
		{
			throw new IOException("The license server answered: " + answer);
		}
	}
}
