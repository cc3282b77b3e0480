/*
 * The machine the builder runs on, as the licence needs it.
 */
package Hardware;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class URI_Hardware {

	private final String hostName;

	public URI_Hardware() throws UnknownHostException {
		hostName = InetAddress.getLocalHost().getHostName();
	}

	public String getHostName() {
		return hostName;
	}
}
