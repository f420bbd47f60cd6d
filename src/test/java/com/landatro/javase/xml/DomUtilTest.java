/*
 * Tests DomUtil's static helpers over W3C DOM: parsing text or files, finding nodes, editing them,
 * and writing text or files. Nodes are found by tag, slash path, attribute or child text, and
 * files are written in a chosen encoding. The sample shop document has two items and a note with
 * escaped characters, so the results show entities decoded on read and encoded on write.
 */
package com.landatro.javase.xml;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DomUtilTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static final String XML = "<shop name=\"a&amp;b\"><item id=\"1\"><name>pen</name></item>"
        + "<item id=\"2\"><name>ink</name></item><note>x &lt; y</note></shop>";

    @Test
    public void queriesByTagPathValueAndAttribute() throws Exception {
        Document doc = DomUtil.getDocument(XML);
        Element shop = doc.getDocumentElement();
        NodeList items = shop.getChildNodes();
        // The &amp; entity comes back decoded.
        assertEquals("a&b", DomUtil.getNodeAttrValueFrom(shop, "name"));
        assertEquals(2, DomUtil.getNodesByTag(shop, "item").size());
        // getNodeByTag gives the first matching child, so the value is "pen".
        assertEquals("pen", DomUtil.getNodeValueByTag(DomUtil.getNodeByTag(shop, "item"), "name"));
        // The path starts with the root element's name.
        assertEquals("pen", DomUtil.getNodeValueByPath(doc, "shop/item/name"));
        // A path that matches nothing returns the path text itself.
        assertEquals("no/such", DomUtil.getNodeValueByPath(doc, "no/such"));
        assertEquals("1", DomUtil.getNodeAttrValueByPath(doc, "shop/item", "id"));
        List<String> names = new ArrayList<String>();
        // All matches come back in document order.
        for (Node n : DomUtil.getNodesByPath(doc, "shop/item/name")) names.add(DomUtil.getNodeValue(n));
        assertEquals(Arrays.asList("pen", "ink"), names);
        // Searches only the nodes in this list, shop's direct children.
        Node ink = DomUtil.getNodeByAttr(items, "id", "2");
        assertSame(ink, DomUtil.getNodeByChildValue(items, "name", "ink"));
        assertEquals(Arrays.asList(ink), DomUtil.getNodesByChildValue(items, "name", "ink"));
        // &lt; is decoded, so the text compared is "x < y".
        assertEquals("note", DomUtil.getNodeByValue(items, "note", "x < y").getNodeName());
        assertEquals(Arrays.asList("x < y"), DomUtil.getNodeValuesByTag(shop, "note"));
        // A mismatched end tag makes parsing throw SAXException.
        assertThrows(SAXException.class, () -> DomUtil.getDocument("<a><b></a>"));
    }

    @Test
    public void editWriteToFileAndReadBack() throws Exception {
        Document doc = DomUtil.getDocument(XML);
        Element shop = doc.getDocumentElement();
        Node ink = DomUtil.getNodeByAttr(shop.getChildNodes(), "id", "2");
        DomUtil.setChildNodeValue(ink, "name", "墨");
        // A missing child such as price is created with the value.
        DomUtil.setChildNodeValue(ink, "price", "3");
        DomUtil.setNodeAttrValue(ink, "id", "7");
        // Quotes in an attribute value are written as &quot; in the output.
        DomUtil.setNodeAttrValue(ink, "new", "\"q\"");
        DomUtil.removeAttr(shop, "name");
        // Removes the note only because its text matches.
        DomUtil.removeChildNode(shop, "note", "x < y");
        // The pen item is now the first item, so it is removed; the edited ink item stays.
        DomUtil.removeNode(DomUtil.getNodeByTag(shop, "item"));
        DomUtil.addNodeTo(shop, "empty");
        // No whitespace between elements, the empty element is self-closed, and the non-ASCII name
        // is written as-is.
        String text = "<shop><item id=\"7\" new=\"&quot;q&quot;\"><name>墨</name><price>3</price></item><empty/></shop>";
        // getText puts a UTF-8 declaration and a line break before the root element.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + text, DomUtil.getText(doc));

        File f = tmp.newFile("shop.xml");
        DomUtil.writeTo(doc, f, "ISO-8859-1");
        String raw = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
        // The declaration names the encoding passed to writeTo.
        assertTrue(raw, raw.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"));
        // Reading the file back gives the same text, so the non-ASCII name survived the ISO-8859-1
        // file.
        assertEquals(DomUtil.getText(doc), DomUtil.getText(DomUtil.getDocument(f)));
        // a failed write leaves the existing file as it was
        assertThrows(IOException.class, () -> DomUtil.writeTo(DomUtil.newDocument(), f, "no-such-encoding"));
        // The file still holds exactly the bytes of the earlier successful write.
        assertEquals(raw, new String(Files.readAllBytes(f.toPath()), "ISO-8859-1"));
    }
}
