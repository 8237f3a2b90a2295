package com.tordalix.ZHHX.utils;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/** Reads element texts of a service's XML reply by tag name; bad XML reads as empty. */
public class XMLParser {
	private Document document;

	public XMLParser(String xml) {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		} catch (Exception e) {
			document = null;
		}
	}

	/** The first element's text, or "" when there is none. */
	public String getString(String tag) {
		return getString(tag, 0);
	}

	/** The text of the index-th element with this tag, or "" when there is none. */
	public String getString(String tag, int index) {
		if (document == null || index >= getRecordsCount(tag)) {
			return "";
		}
		return document.getElementsByTagName(tag).item(index).getTextContent();
	}

	public int getRecordsCount(String tag) {
		if (document == null) {
			return 0;
		}
		NodeList list = document.getElementsByTagName(tag);
		return list.getLength();
	}
}
