/*
 * Parses XML text with DOM and evaluates XPath expressions on it, returning the first matching
 * node's text or the whole node set. Any failure, such as malformed XML, a bad expression or null
 * input, is logged and becomes null. Each lookup reparses the text and builds a new XPath with
 * PersonNamespaceContext, so the android and xml prefixes resolve.
 */
package com.lanmevel.sunmobile.comm;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ParserXML {
	@SuppressLint("NewApi")
	private static XPath xpath = XPathFactory.newInstance().newXPath();

	/**
	 * Throws on malformed XML or null input; every caller catches and logs it.
	 */
	public static Document loadXMLFromString(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities from downloaded content
		factory.setExpandEntityReferences(false);
		// A parser that rejects these feature names throws ParserConfigurationException; it is
		// ignored and parsing goes on with only expansion turned off.
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// parser does not support these features
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		InputSource is = new InputSource(new StringReader(xml));
		return builder.parse(is);
	}

	/**
	 * Reads versionCode and then download under root; a missing node leaves n null, so
	 * getTextContent throws and the catch logs the message under tag aaa.
	 */
	public static void parseVersion(String s) {
		try {

			Document doc = loadXMLFromString(s);
			XPath xpath = XPathFactory.newInstance().newXPath();
			xpath.setNamespaceContext(new PersonNamespaceContext());
			String expression = "//root/versionCode";
			XPathExpression expr = xpath.compile(expression);
			Object result = expr.evaluate(doc, XPathConstants.NODE);
			Node n = (Node) result;
			Object itemData = n.getTextContent();
			String text = itemData.toString();
			text = n.getTextContent();

			expression = "//root/download";
			expr = xpath.compile(expression);
			result = expr.evaluate(doc, XPathConstants.NODE);
			n = (Node) result;
			itemData = n.getTextContent();
			text = itemData.toString();
			text = n.getTextContent();
		} catch (Exception e) {
			String error = e.getMessage();
			Log.i("aaa", String.valueOf(error));
		}
		return;

	}

	/**
	 * NODESET returns every match, for example all item elements, and an empty list when nothing
	 * matches.
	 */
	public static NodeList getNodeList(String s, String mode) {
		try {
			Document doc = loadXMLFromString(s);
			XPath xpath = XPathFactory.newInstance().newXPath();
			xpath.setNamespaceContext(new PersonNamespaceContext());
			XPathExpression expr = xpath.compile(mode);
			Object result = expr.evaluate(doc, XPathConstants.NODESET);
			NodeList n = (NodeList) result;
			return n;

		} catch (Exception e) {

			String error = e.getMessage();
			Log.i("Exception", String.valueOf(error));
		}
		return null;

	}

	/**
	 * Takes a parsed node and skips loading: for a node holding a child name element, mode "name"
	 * returns that child's text, or null on no match.
	 */
	public static String getValue(Node doc, String mode) {
		try {
			XPath xpath = XPathFactory.newInstance().newXPath();
			xpath.setNamespaceContext(new PersonNamespaceContext());
			XPathExpression expr = xpath.compile(mode);
			Object result = expr.evaluate(doc, XPathConstants.NODE);
			String text = null;
			if (result != null) {
				Node n = (Node) result;
				text = n.getTextContent();
			}

			return text;

		} catch (Exception e) {

			String error = e.getMessage();
			Log.i("Exception", String.valueOf(error));
		}
		return null;

	}

	/**
	 * Loads the text first: for "<root><a>x</a></root>" with mode "//root/a" it returns "x"; no
	 * match gives null.
	 */
	public static String getValue(String s, String mode) {
		try {
			Document doc = loadXMLFromString(s);
			XPath xpath = XPathFactory.newInstance().newXPath();
			xpath.setNamespaceContext(new PersonNamespaceContext());
			XPathExpression expr = xpath.compile(mode);
			Object result = expr.evaluate(doc, XPathConstants.NODE);
			String text = null;
			if (result != null) {
				Node n = (Node) result;
				text = n.getTextContent();
			}

			return text;

		} catch (Exception e) {

			String error = e.getMessage();
			Log.i("Exception", String.valueOf(error));
		}
		return null;

	}

}
