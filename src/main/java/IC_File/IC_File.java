/*
 * File helpers: class-loader resources and the location of the running application.
 */
package IC_File;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;

public class IC_File {

	/**
	 * Opens a resource of the given class loader; a missing resource is an IOException.
	 */
	public static InputStream getResourceInputStream(ClassLoader classLoader, String resourceName) throws IOException {
		InputStream in = classLoader.getResourceAsStream(resourceName);
		if (in == null) {
			throw new IOException("Resource \"" + resourceName + "\" not found");
		}
		return in;
	}

	/**
	 * Path of the jar file or class folder the object's class was loaded from.
	 */
	public static Path getClassPath(Object object) {
		try {
			return Paths.get(object.getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}
}
