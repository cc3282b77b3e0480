/*
 * Stand-in for the license server, not the real one: it speaks the builder's license protocol
 * (see Socket.LicenseServerClientSocket) on this machine and always refuses to lend or commute a
 * license. Start it with: java stubs/LicenseServerStandIn.java [port]   (default 27015).
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class LicenseServerStandIn
{
	public static void main(String[] args) throws IOException
	{
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : 27015;
		try(ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress()))
		{
			System.out.println("License server stand-in listening on " + serverSocket.getLocalSocketAddress());
			while(true)
			{
				Socket client = serverSocket.accept();
				new Thread(() -> serve(client)).start();
			}
		}
	}
	
	private static void serve(Socket client)
	{
		try(client;
			BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
			PrintWriter writer = new PrintWriter(client.getOutputStream(), true, StandardCharsets.UTF_8))
		{
			String request;
			while((request = reader.readLine()) != null)
			{
				writer.println(answer(request.trim().split(" ")[0]));
			}
		}
		catch(IOException e)
		{
			// the client went away
		}
	}
	
	static String answer(String command)
	{
		switch(command)
		{
			case "PING":
				return "PONG";
			case "RELEASE":
				return "OK";
			case "REQUEST":
			case "COMMUTE":
			case "RELEASE_COMMUTED":
				return "REFUSED no license available";
			default:
				return "REFUSED unknown request";
		}
	}
}
