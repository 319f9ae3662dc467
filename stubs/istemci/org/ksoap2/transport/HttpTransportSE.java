/*
 * Stand-in for ksoap2 (org.ksoap2), the SOAP client that no registry here serves. It holds only
 * the members that the app calls.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;

/** Posts an envelope over HTTP and reads the reply into it. */
public class HttpTransportSE {
	private final String url;
	/** When set, call keeps the raw XML in requestDump and responseDump. */
	public boolean debug;
	public String requestDump;
	public String responseDump;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		StringWriter request = new StringWriter();
		envelope.write(request);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream out = connection.getOutputStream();
		out.write(request.toString().getBytes("UTF-8"));
		out.close();
		// a SOAP fault comes with status 500 and is read like any reply
		InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
		byte[] response = in.readAllBytes();
		in.close();
		if (debug) {
			requestDump = request.toString();
			responseDump = new String(response, "UTF-8");
		}
		envelope.parse(new ByteArrayInputStream(response));
	}
}
