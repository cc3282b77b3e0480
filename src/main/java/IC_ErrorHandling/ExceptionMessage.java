/*
 * Text of an exception with its stack trace.
 */
package IC_ErrorHandling;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionMessage {

	public static String toString(Exception e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
