/*
 * Resolves XPath prefixes for ParserXML: android and xml map to fixed URIs, any other prefix to
 * the empty string, and a null prefix throws; reverse lookups return null.
 */
package com.lanmevel.sunmobile.comm;

import java.util.Iterator;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

class PersonNamespaceContext implements NamespaceContext {
	public String getNamespaceURI(String prefix) {
		if (prefix == null)
			throw new NullPointerException("null prefix");
		else if ("android".equals(prefix))
			return "http://schemas.android.com/apk/res/android";
		else if ("xml".equals(prefix))
			return XMLConstants.XML_NS_URI;
		return "";
	}

	// Reverse lookup is not supported
	public Iterator getPrefixes(String val) {
		return null;
	}

	// Reverse lookup is not supported
	public String getPrefix(String uri) {
		return null;
	}
}
