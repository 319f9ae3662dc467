/*
 * Stand-in for ksoap2 (org.ksoap2), the SOAP client that no registry here serves. It holds only
 * the members that the app calls.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes a SoapObject request as a SOAP 1.1 body and reads the reply into nested SoapObjects,
 * named anyType as ksoap2 names elements of no known type.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	/** Parameters in the method's namespace, as an ASP.NET service reads them. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first property of the reply's body element, that is the method's result. */
	public Object getResponse() {
		SoapObject body = (SoapObject) bodyIn;
		return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	@Override
	public void write(Writer writer) throws IOException {
		SoapObject request = (SoapObject) bodyOut;
		writer.write("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>");
		writer.write("<" + request.name + " xmlns=\"" + escape(request.namespace) + "\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.names.get(i);
			writer.write("<" + name + (dotNet ? "" : " xmlns=\"\"") + ">" + escape(String.valueOf(request.getProperty(i))) + "</" + name + ">");
		}
		writer.write("</" + request.name + "></soap:Body></soap:Envelope>");
		writer.flush();
	}

	@Override
	public void parse(InputStream in) throws IOException {
		Element body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			body = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
		} catch (Exception e) {
			throw new IOException(e);
		}
		Element content = firstElement(body);
		if (content != null && "Fault".equals(content.getLocalName())) {
			throw new IOException("SOAP fault: " + content.getTextContent());
		}
		bodyIn = content == null ? null : read(content);
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Object read(Element element) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), "anyType");
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				object.addProperty(n.getLocalName(), read((Element) n));
			}
		}
		String text = element.getTextContent();
		return object.getPropertyCount() == 0 && text.length() > 0 ? text : object;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
