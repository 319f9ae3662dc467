/*
 * Stand-in for ksoap2 (org.ksoap2), the SOAP client that no registry here serves. It holds only
 * the members that the app calls.
 */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

/** A SOAP envelope: bodyOut is written as the request, bodyIn is read from the reply. */
public abstract class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyIn;
	public Object bodyOut;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public abstract void write(Writer writer) throws IOException;

	public abstract void parse(InputStream in) throws IOException;
}
