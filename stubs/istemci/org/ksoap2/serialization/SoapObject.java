/*
 * Stand-in for ksoap2 (org.ksoap2), the SOAP client that no registry here serves. It holds only
 * the members that the app calls.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * An element with named properties in order. A value is a String, or a SoapObject for an
 * element that has children or is empty.
 */
public class SoapObject {
	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	public Object getProperty(String name) {
		int index = names.indexOf(name);
		if (index < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return values.get(index);
	}

	public int getPropertyCount() {
		return values.size();
	}

	public boolean hasProperty(String name) {
		return names.contains(name);
	}

	public String getPropertyAsString(String name) {
		return getProperty(name).toString();
	}

	/** name{property=value; …}, so an element read with no children gives anyType{}. */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append('{');
		for (int i = 0; i < values.size(); i++) {
			text.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return text.append('}').toString();
	}
}
