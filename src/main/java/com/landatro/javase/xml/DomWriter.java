/*
 * Writes a DOM tree as XML text to a Writer. print handles one node and reaches the children
 * through printChildren, so the whole subtree comes out in document order. Element text and
 * attribute values go through escape, which writes markup characters as entity references and
 * characters the chosen charset cannot encode as numeric character references. CDATA sections,
 * comments and processing instructions are written with their raw values. The writer, charset name
 * and encoder are set at construction and shared by every call, and this class never flushes or
 * closes the Writer.
 */
package com.landatro.javase.xml;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 把DOM结点以XML文本输出.
 */
public class DomWriter {
	private Writer out;
	private String encoding;
	/**
	 * Used only by escape to test whether a char or a surrogate pair can go out as is. It is built
	 * from the same name that the declaration prints, so the two agree.
	 */
	private CharsetEncoder encoder;
	// 输出Document时是否先输出XML声明
	private boolean declaration;

	/**
	 * @param out 输出的writer
	 * @param encoding XML声明中的编码, 编码不能表示的字符以字符引用输出
	 * @param declaration 输出Document时是否先输出XML声明
	 */
	public DomWriter(Writer out, String encoding, boolean declaration) {
		this.out = out;
		this.encoding = encoding;
		// Charset.forName throws for an unknown or unsupported name, so a bad encoding fails here,
		// before anything is written.
		this.encoder = Charset.forName(encoding).newEncoder();
		this.declaration = declaration;
	}

	/**
	 * 输出结点及其所有子结点.
	 * 
	 * @param node 结点
	 * @throws IOException If an I/O error occurs
	 */
	public void print(Node node) throws IOException {
		switch (node.getNodeType()) {
		case Node.DOCUMENT_NODE:
			// The declaration is written only for a Document node, never for a fragment or element
			// printed on its own.
			if (declaration)
				out.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n");
			printChildren(node);
			break;
		case Node.DOCUMENT_FRAGMENT_NODE:
			printChildren(node);
			break;
		case Node.DOCUMENT_TYPE_NODE:
			DocumentType dt = (DocumentType) node;
			out.write("<!DOCTYPE " + dt.getName());
			// A public id comes first: PUBLIC is followed by both ids. SYSTEM is used only when
			// there is no public id, and when both ids are null the name alone is written.
			if (dt.getPublicId() != null)
				out.write(" PUBLIC \"" + dt.getPublicId() + "\" \"" + dt.getSystemId() + "\"");
			else if (dt.getSystemId() != null)
				out.write(" SYSTEM \"" + dt.getSystemId() + "\"");
			out.write(">\n");
			break;
		case Node.ELEMENT_NODE:
			out.write('<');
			out.write(node.getNodeName());
			NamedNodeMap attrs = node.getAttributes();
			// Attributes come out in NamedNodeMap order. Each value is escaped with attr true, so
			// a double quote becomes &quot; inside the quoted value.
			for (int i = 0; i < attrs.getLength(); i++) {
				Node a = attrs.item(i);
				out.write(' ');
				out.write(a.getNodeName());
				out.write("=\"");
				escape(a.getNodeValue(), true);
				out.write('"');
			}
			// An element with no children is self-closed, as in <br/>. An element with any child,
			// even an empty text node, gets an explicit end tag.
			if (node.hasChildNodes()) {
				out.write('>');
				printChildren(node);
				out.write("</" + node.getNodeName() + ">");
			} else {
				out.write("/>");
			}
			break;
		case Node.TEXT_NODE:
			escape(node.getNodeValue(), false);
			break;
		case Node.CDATA_SECTION_NODE:
			out.write("<![CDATA[" + node.getNodeValue() + "]]>");
			break;
		case Node.ENTITY_REFERENCE_NODE:
			out.write("&" + node.getNodeName() + ";");
			break;
		case Node.COMMENT_NODE:
			out.write("<!--" + node.getNodeValue() + "-->");
			break;
		case Node.PROCESSING_INSTRUCTION_NODE:
			out.write("<?" + node.getNodeName() + " " + node.getNodeValue() + "?>");
			break;
		// Any other node type, such as entity or notation, writes nothing.
		default:
			break;
		}
	}

	private void printChildren(Node node) throws IOException {
		for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling())
			print(c);
	}

	/**
	 * Tests each char in order, markup characters first. A high surrogate with a following char is
	 * tested as a pair, and if the pair cannot be encoded its code point is written, so U+1F600
	 * becomes &#128512; and i++ skips the low half. A non-surrogate char the encoder cannot map,
	 * such as é under US-ASCII, becomes &#233;. Encodable pairs and lone surrogates are written
	 * unchanged.
	 */
	private void escape(String s, boolean attr) throws IOException {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '<')
				out.write("&lt;");
			else if (c == '>')
				out.write("&gt;");
			else if (c == '&')
				out.write("&amp;");
			else if (attr && c == '"')
				out.write("&quot;");
			else if (Character.isHighSurrogate(c) && i + 1 < s.length()
					&& !encoder.canEncode(s.substring(i, i + 2)))
				out.write("&#" + s.codePointAt(i++) + ";");
			else if (!Character.isSurrogate(c) && !encoder.canEncode(c))
				out.write("&#" + (int) c + ";");
			else
				out.write(c);
		}
	}
}
