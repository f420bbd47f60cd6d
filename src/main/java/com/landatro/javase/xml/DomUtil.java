package com.landatro.javase.xml;

import com.landatro.javase.lang.BooleanUtil;
import com.landatro.javase.lang.StringUtil;
import com.landatro.javase.log.LogUtil;
import com.landatro.javase.util.StreamUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.SoftReference;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DOM 一些的操作.
 */
public class DomUtil {
	private static final String DEFAULT_ENCODING = "UTF-8";

	// DocumentBuilderFactory并不是线程安全的
	private static ThreadLocal local = new ThreadLocal();

	/**
	 * 获取一个可以使用的DocumentBuilderFactory.
	 * 
	 * @return a factory
	 */
	private static DocumentBuilderFactory getFactory() {
	  // Each thread keeps its own factory behind a SoftReference, so it is reused until memory
	  // pressure clears it and is then rebuilt with the same settings.
	  SoftReference ref = (SoftReference) local.get();
		DocumentBuilderFactory factory = null;

		if (ref != null) {
			factory = (DocumentBuilderFactory) ref.get();
			if (factory != null)
				return factory;
		}

		try {
			factory = DocumentBuilderFactory.newInstance();
			
			factory.setValidating(false); // 不进行验证
			factory.setIgnoringComments(true);
			factory.setIgnoringElementContentWhitespace(true); // 忽略那些由Element类型定义的空格
			factory.setExpandEntityReferences(true); // 展开实体引用

			factory.setCoalescing(true); // 将CDATA Section合并到相邻的文本节点

			// 需要实现Java编码.
			factory.setAttribute("http://apache.org/xml/features/allow-java-encodings",
					BooleanUtil.TRUE);

			// 禁止加载外部实体
			try {
				// A parser that does not know these features throws here; that is logged and
				// ignored, and the factory is still cached with the other settings.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				LogUtil.debug("", e);
			}

			// The factory is cached only after every setting succeeded; if newInstance or
			// setAttribute throws, nothing is cached and null is returned, so callers then fail
			// with a NullPointerException.
			local.set(new SoftReference(factory));

		} catch (Exception e) {
			 LogUtil.debug("", e);
		}

		return factory;
	}

	/**
	 * 获取一个可供使用的DocumentBuilder.
	 * 
	 * @return 一个DocumentBuilder对象
	 * @throws ParserConfigurationException 如果异常.
	 */
	public final static DocumentBuilder newDocumentBuilder()throws ParserConfigurationException {
		return newDocumentBuilder(null, null);
	}

	/**
	 * 返回以个DocumentBuilder对象.
	 * 
	 * @param er EntityResolver对象. 
	 * @return 以个DocumentBuilder对象.
	 * @throws ParserConfigurationException 如果异常. 
	 */
	public final static DocumentBuilder newDocumentBuilder(EntityResolver er)throws ParserConfigurationException {
		return newDocumentBuilder(er, null);
	}

	/**
	 * 返回以个DocumentBuilder对象.
	 * 
	 * @param er EntityResolver对象.
	 * @param erh ErrorHandler对象.
	 * @return 以个DocumentBuilder对象.
	 * @throws ParserConfigurationException 如果异常.
	 */
	public final static DocumentBuilder newDocumentBuilder(EntityResolver er, ErrorHandler erh)
			throws ParserConfigurationException {
		return newDocumentBuilder(false, er, erh);
	}

	/**
	 * 获取一个可供使用的DocumentBuilder.
	 * 
	 * @param namespaceAware
	 *            表示是否需要进行Namespace处理。 缺省是false.
	 * @return 一个DocumentBuilder对象.
	 * @throws ParserConfigurationException 如果异常.
	 */
	public final static DocumentBuilder newDocumentBuilder(boolean namespaceAware)
			throws ParserConfigurationException {
		return newDocumentBuilder(namespaceAware, null, null);
	}

	/**
	 * 返回以个DocumentBuilder对象.
	 * 
	 * @param na 是否支持名字空间.
	 * @param er EntityResolver对象.
	 * @return 以个DocumentBuilder对象.
	 * @throws ParserConfigurationException 如果异常.
	 */
	public final static DocumentBuilder newDocumentBuilder(boolean na, EntityResolver er)
			throws ParserConfigurationException {
		return newDocumentBuilder(na, er, null);
	}

	/**
	 * @param na 是否支持名字空间.(缺省是false)
	 * @param er EntityResolver对象, 可以使用非DTD规则进行文件的验证. null 表示不使用.
	 * @param erh ErrorHandler, null 表示使用默认.
	 * @return DocumentBuilder
	 * @throws ParserConfigurationException
	 *             如果异常 .
	 */
	public final static DocumentBuilder newDocumentBuilder(boolean na, EntityResolver er,
			ErrorHandler erh) throws ParserConfigurationException {

		// The namespace flag is switched only for the build below and then restored, so the cached
		// factory keeps its default for later callers on this thread.
		DocumentBuilderFactory fac = getFactory();

		// 是否需要考虑namespace
		boolean oldNamespaceAware = fac.isNamespaceAware();
		if (oldNamespaceAware != na)
			fac.setNamespaceAware(na);

		// 构造DocumetBuilder
		DocumentBuilder b = fac.newDocumentBuilder();

		// 重新恢复到原来的namespace状态.
		fac.setNamespaceAware(oldNamespaceAware);

		// A null resolver or handler leaves the parser's default in place instead of clearing it.
		if (er != null)
			b.setEntityResolver(er);

		if (erh != null)
			b.setErrorHandler(erh);

		return b;
	}
	
	/**
	 * 获得当前空的Document.
	 * 
	 * @return Document 对象.
	 */
	public final static Document newDocument() {
		// Returns null if no builder can be created; the exception is only logged at debug level.
		Document d = null;

		try {
			DocumentBuilder b = newDocumentBuilder(); 
			d = b.newDocument();
		} catch (Exception ex) {
			LogUtil.debug(ex);
		}

		return d;
	}

	/**
	 * 通过给定的对象获取Document对象.
	 * 
	 * @param in 输入of input source.
	 * @return Document 对象 或者 null
	 * @throws IOException 如果给定的对象不可读的错误.
	 * @throws SAXException 如果错误发生该对象.
	 */
	public final static Document getDocument(InputSource in) throws IOException, SAXException {
		return getDocment(in);
	}

	
	/**
	 * 通过给定的对象获取Document对象.
	 * 
	 * @param in 输入对象.
	 * @return Document 对象 或者 null .
	 * @throws IOException 如果错误发生该对象.
	 * @throws SAXException 如果错误发生该对象.
	 */
	public final static Document getDocment(InputSource in) throws IOException, SAXException {
		// A parser configuration failure is printed and yields null, while IOException and
		// SAXException from parse reach the caller.
		Document doc = null;
		DocumentBuilder db;
		try {
			db = newDocumentBuilder();
			doc = db.parse(in);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		return doc;
	}
	
	/**
	 * 获取Document对象.
	 * 
	 * @param in InputStream 输入流.
	 * @return Document Document对象, or null
	 * @throws IOException 如果给定的对象不可读的错误.
	 * @throws SAXException 如果错误发生该对象.
	 */
	public final static Document getDocument(InputStream in) throws IOException, SAXException {
		return getDocument(new InputSource(in));
	}

	
	/**
	 * 获取Document对象.
	 * 
	 * @param in InputStream 输入流.
	 * @return Document Document对象, or null
	 * @throws IOException 如果给定的对象不可读的错误.
	 * @throws SAXException 如果错误发生该对象.
	 */
	public final static Document getDocment(InputStream in) throws IOException, SAXException{
		return getDocment(new InputSource(in));
	}


	/**
	 * 获取Document对象.
	 * 
	 * @param file 输入文件
	 * @return Document 对象, or null.
	 * @throws Exception 如果文件不可读或解析出错.
	 */
	public final static Document getDocument(File file) throws Exception {
		return getDocment(file);
	}
	
	/**
	 * 获取Document对象.
	 * 
	 * @param file 输入文件
	 * @return Document 对象, or null.
	 * @throws Exception 如果文件不可读或解析出错.
	 */
	public final static Document getDocment(File file) throws Exception {
		// The underlying file stream is closed in finally whether parsing succeeds or throws.
		InputStream input = null;

		try {
			input = new FileInputStream(file);
			return getDocment(new BufferedInputStream(input));
		} finally {
			StreamUtil.close(input);
		}
	}
	
	/**
	 * 获取Document对象.
	 * 
	 * @param source XML的DOM源
	 * @return Document 对象 或者 null.
	 * @throws SAXException 如果错误发生该对象.
	 */
	public static Document getDocument(String source) throws SAXException {
		// An IOException while reading the string is printed and turns into a null result; a null
		// source throws from the reader constructor.
		InputSource in = new InputSource(new StringReader(source));
		Document document = null;
		try {
			document = getDocment(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return document;
	}

	/**
	 * 以DEFAULT_ENCODING 编码输出XML.
	 * 
	 * @param node Node 
	 * @param fileName 输出文件名
	 * @throws IOException If an I/O error occurs
	 */
	public final static void writeTo(Node node, String fileName) throws IOException {
		writeTo(node, fileName, DEFAULT_ENCODING);
	}

	/**
	 * 以指定编码输出XML.
	 * 
	 * @param node Node 
	 * @param fileName 输出文件名
	 * @param encoding the encoding to use
	 * @throws IOException If an I/O error occurs
	 */
	public final static void writeTo(Node node, String fileName, String encoding)
			throws IOException {
		writeTo(node, new File(fileName), encoding);
	}

	/**
	 * 以DEFAULT_ENCODING 编码输出XML.
	 * 
	 * @param node Node 
	 * @param file 输出文件
	 * @throws IOException If an I/O error occurs
	 */
	public final static void writeTo(Node node, File file) throws IOException {
		writeTo(node, file, DEFAULT_ENCODING);
	}

	/**
	 * 以指定编码输出XML.
	 * 
	 * @param node Node 
	 * @param file file name
	 * @param encoding the encoding to use
	 * @throws IOException If an I/O error occurs
	 */
	public final static void writeTo(Node node, File file, String encoding) throws IOException {

		// 生成一个临时文件
		File tmp = new File(file.getAbsolutePath() + ".tmp");

		// 输出到一个临时的流.
		FileOutputStream fos = null;
		// The document is written to a sibling ".tmp" file first and moved over the target only
		// after a full write, so a failed write leaves the existing file untouched.
		BufferedOutputStream out = null;
		try {
			fos = new FileOutputStream(tmp);
			out = new BufferedOutputStream(fos);
			writeTo(node, out, encoding);
			out.flush();

		} finally {
			// Both streams are closed before the move, as some platforms refuse to move a file
			// that is still open.
			StreamUtil.close(out, fos);
		}

		// 写完后用临时文件替换目标文件
		Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * 以DEFAULT_ENCODING 编码输出XML.
	 * 
	 * @param node Node 
	 * @param out the output stream
	 * @throws IOException If an I/O error occurs
	 */
	public static void writeTo(Node node, OutputStream out) throws IOException {
		writeTo(node, out, DEFAULT_ENCODING);
	}

	/**
	 * 以指定编码输出XML.
	 * 
	 * @param node Node 
	 * @param out the output stream
	 * @param encoding the encoding to use
	 * @throws IOException If an I/O error occurs
	 */
	public static void writeTo(Node node, OutputStream out, String encoding) throws IOException {
		// The writer is flushed but not closed, so the caller still owns and must close the
		// stream.
		OutputStreamWriter w = new OutputStreamWriter(out, encoding);
		writeTo(node, w, encoding);
	}

	/**
	 * 以DEFAULT_ENCODING 编码输出XML.
	 * 
	 * @param node Node 
	 * @param out the writer
	 * @throws IOException If an I/O error occurs
	 */
	public static void writeTo(Node node, Writer out) throws IOException {
		writeTo(node, out, DEFAULT_ENCODING);
	}

	/**
	 * 以指定编码输出XML.
	 * 
	 * @param node Node 
	 * @param out the writer
	 * @param encoding the encoding to use
	 * @throws IOException If an I/O error occurs
	 */
	public static void writeTo(Node node, Writer out, String encoding) throws IOException {
		// The writer is flushed, not closed; the caller keeps ownership of it.
		DomWriter w = new DomWriter(out, encoding, true);
		w.print(node);
		out.flush();
	}

	/**
	 * 以字符串的形式输出.
	 * 
	 * @param node Node 
	 * @return the string whrite to XML
	 */
	public static String getText(Node node) {
		// An IOException is printed and whatever text was written so far is returned, possibly an
		// empty string.
		StringWriter sw = new StringWriter();
		try {
			writeTo(node, sw);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sw.toString();
	}
	
	/**
	 * 根据标签去返回子元素的值.
	 * 
	 * @param node 结点 
	 * @param elementName 标签
	 * @return 返回相应的值. 
	 */
	public static String getNodeValueByTag(Node node, String elementName)
	{
		// Returns "" when the child is missing or has no children; otherwise the value of its
		// first child, which is null if that child is itself an element.
		String temp = "";
		Node elementNode = getNodeByTag(node, elementName);
		if (elementNode != null)
			if (elementNode.hasChildNodes()
				&& elementNode.getNodeType() == Node.ELEMENT_NODE)
				temp = elementNode.getFirstChild().getNodeValue();
		return temp;
	}

	/**
	 * 返回 node 的所有node下的子节点(tag by elementname)所对应的所有node
	 * 不包含attribute.
	 * 
	 * @param node 结点
	 * @param elementName 标签
	 * @return List of (String)
	 */
	public static List getNodeValuesByTag( Node node, String elementName)
	{
		List nodes = getNodesByTag(node, elementName);
		List values = new ArrayList();
		
		// Nodes with no children get "" so the result lines up one-to-one with the matching nodes.
		for (int i = 0; i < nodes.size(); i++)
		{
			Node n = (Node) nodes.get(i);
			if (n.hasChildNodes() && n.getNodeType() == Node.ELEMENT_NODE)
				values.add( n.getFirstChild().getNodeValue());
			else 
				values.add("");
		}
		return values;
	}
	
	/**
	 * 根据标签去返回属性.
	 * 
	 * @param node 结点
	 * @param elementName 标签
	 * @return 返回相应属性Node
	 */
	public static Attr getNodeAttrFrom(Node node, String elementName)
	{
		NamedNodeMap map = node.getAttributes();
		Attr attr = null;
		// Nodes without attributes, such as text nodes, give a null map; the result is then null.
		if(map != null && map.getLength()>0){
		  attr = (Attr)map.getNamedItem(elementName);
		}
		return attr;	  
	}
	
	/**
	 * 根据标签去返回属性的值.
	 * 
	 * @param elementNode 结点
	 * @param elementName 标签
	 * @return 属性的值
	 */
	public static String getNodeAttrValueFrom(Node elementNode, String elementName)
	{
		Attr node = getNodeAttrFrom(elementNode,elementName);
		String temp=null;
		if(node !=null){
		  temp = node.getValue();
		}
		return temp;
	}

	/**
	 * 返回相应node下无中间节点的值.
	 * 
	 * @param node 结点
	 * @param path xxx/xxx
	 * @return Node 的值或者是path本身
	 */
	public static String getNodeValueByPath(Node node, String path) {
	  Node elementNode = getNodeByPath(node, path);
	  // When the path does not resolve, the path string itself is returned, so callers cannot tell
	  // a missing node from a value equal to the path.
	  String temp = path;
	  if(elementNode != null){
	    temp = getNodeValue(elementNode);
	  }
	  return temp;
	}
	
	/**
	 * 返回相应node下无中间节点的值.
	 * 
	 * @param node 结点
	 * @param path xxx/xxx
	 * @param attrName @attribute-name
	 * @return attribute name 的值,或者是path本身.
	 */
	public static String getNodeAttrValueByPath(Node node, String path,String attrName) {
	  Node elementNode = getNodeByPath(node, path);
	  String temp = path;
	  if(elementNode != null){
	    temp = getNodeAttrValueFrom(elementNode,attrName);
	  }
	  return temp;
	}                       
	
	/**
	 * 根据相应Path返回Node.
	 * 
	 * @param node 结点
	 * @param elementNamePath 以"/"来分割相应标签.
	 * @return 返回相应Node
	 */
	public static Node getNodeByPath(Node node, String elementNamePath)
	{
		// Each segment selects the first direct child with that name, so for "a/b" only the first
		// "a" is searched for "b".
		String[] paths = StringUtil.toStringArray(elementNamePath, '/');
		Node temp = node;
		for (String path : paths)
		{
			temp = getNodeByTag(temp, path);
			if (temp == null)
			  break;
		}
    return temp;
	}
	
	/**
	 * 返回Node下的的所有子节点.
	 * 
	 * @param node 结点
	 * @param elementNamePath 以"/"来分割相应标签.
	 * @return 返回Node下的的所有子节点.
	 */
	public static List<Node> getNodesByPath(Node node, String elementNamePath)
	{
		// Unlike getNodeByPath, every match at each level is followed; for "a/b" with two "a"
		// children, the "b" children of both are returned in document order.
		String[] paths = StringUtil.toStringArray(elementNamePath, '/');
		List<Node> childrenNodes = new ArrayList<Node>();
		childrenNodes.add(node);
		for (int i = 0; i < paths.length; i++)
		{
			childrenNodes = getNodesChildren(childrenNodes, paths[i]);
			if (childrenNodes.size() == 0)
				break;
		}
		return childrenNodes;
	}
	
	/**
	 * 返回Node相应childrenNodes 下的的所有子节点.
	 * 
	 * @param childrenNodes Node的列表
	 * @param elementName 标签
	 * @return 返回符合条件的所有Node.
	 */
	public static List<Node> getNodesChildren(List<Node> childrenNodes, String elementName)
	{
		List<Node> children = new ArrayList<Node>();
		  
		for (Node node : childrenNodes)
		{
			children.addAll(getNodesByTag(node, elementName));
		}
		return children;
	}

	/**
	 * 给定Node向上添加相应attribute 元素.
	 * 
	 * @param node 结点
	 * @param elementName 标签名字
	 * @param value 相应值
	 * @return Attr
	 */
	public static Attr addNodeAttrTo(Node node, String elementName, String value)
	{
	  Document doc = node.getOwnerDocument();
	  
		// Fails with a NullPointerException when node is a Document, since its owner document is
		// null.
		Attr attr = doc.createAttribute(elementName);
		attr.setNodeValue(value);
		NamedNodeMap map = node.getAttributes();
		// setNamedItem replaces any attribute that already has the same name.
		map.setNamedItem(attr);
		return attr;
	}

	/**
	 * 给定Node向上添加相应attribute元素.
	 * 
	 * @param node 结点
	 * @param elementName 标签名字
	 * @param value 相应值
	 */
	public static void setNodeAttrValue(Node node, String elementName, String value)
	{
		Attr attr = getNodeAttrFrom(node, elementName);
		if(attr == null)
		  addNodeAttrTo(node, elementName, value);
		else
		  attr.setNodeValue(value);
	}


	/**
	 * 清除子节点所有元素.
	 * 
	 * @param node 结点
	 * @return Node
	 */
	public static Node clearChildren(Node node)
	{
		// Removes from the end, so the live child list does not shift while the loop runs.
		while (node.hasChildNodes()) {
			Node lchild = node.getLastChild();
			node.removeChild(lchild);
		}
		return node;
	}
	
	/**
	 * 返回Node的值
	 * 
	 * @param elementNode 结点
	 * @return Node的值(String).
	 */
	public static String getNodeValue(Node elementNode)
	{
		// Only the first child counts, so mixed content or a leading comment gives only that first
		// piece; comments are dropped at parse time by the factory settings.
		return elementNode.hasChildNodes() ? elementNode.getFirstChild()
				.getNodeValue() : "";
	}
	
	/**
	 * 返回node下所有标签为elementName的直接子节点.
	 * 
	 * @param node 结点
	 * @param elementName 标签
	 * @return 符合条件的Node列表
	 */
	public static List<Node> getNodesByTag(Node node, String elementName){
	  NodeList nodeLists = node.getChildNodes();
	  // The returned empty list is shared and immutable; callers must not add to it.
	  if(nodeLists == null)
	    return Collections.EMPTY_LIST;
    List<Node> nodes = new ArrayList<Node>();
		for (int i = 0; i < nodeLists.getLength(); i++) {
			Node child = nodeLists.item(i);
			if (child == null)
			  continue;
			// Matching is by getNodeName, so a prefixed name such as "x:item" must be written with
			// its prefix.
			if (elementName.equals(child.getNodeName())) 
				nodes.add(child);
		}
    return nodes;  
	}

	/**
	 * 根据标签(elementName)去返回node下第一个相对应的node.(包含中间节点).
	 * 
	 * @param node 结点
	 * @param elementName 标签
	 * @return 返回相应的Node.
	 */
	public static Node getNodeByTag(Node node, String elementName)
	{
		NodeList nodeLists =  node.getChildNodes();
		if(nodeLists == null)
		  return null;
		for (int i = 0; i < nodeLists.getLength(); i++)
		{
			Node child = nodeLists.item(i);
			if (child == null)
			  continue;
			if (elementName.equals(child.getNodeName())) 
				return child;
		}
		return null;
	}
	
	/**
	 * 设置node的值.(只设置第一个)
	 * 
	 * @param node 结点
	 * @param elementName 标签
	 * @param value 相应值
	 */
	public static void setChildNodeValue(Node node, String elementName,String value)
	{
	  Node valueNode = getNodeByTag(node, elementName);
	  if (valueNode == null)
	    addNodeTo(node, elementName, value);
	  else
	    setNodeValue(valueNode, value);
	}
	
	/**
	 * 给定Node设置值.
	 * 
	 * @param node 结点
	 * @param value 相应值
	 */
	public static void setNodeValue(Node node, String value) {
	  // When a first child exists its value is overwritten; if that child is an element,
	  // setNodeValue has no effect under DOM rules.
	  if (node.hasChildNodes()) {
    Node fNode = node.getFirstChild();
    fNode.setNodeValue(value);
    return;
  }    
	  Document doc = node.getOwnerDocument();
	  Text text =  doc.createTextNode(value);
	  node.appendChild(text);
	}
	
	/**
	 * 给定Node下添加相应标签元素.
	 * 
	 * @param node 结点
	 * @param elementName 标签
	 * @return Node
	 */
	public static Node addNodeTo(Node node, String elementName ) {
    return addNodeTo(node, elementName, null );
  }
	
  /**
   * 给定Node下添加相应Node元素.
   * 
   * @param node 结点
   * @param child 子结点
   */
  public static void addNodeTo(Node node, Node child) {
    node.appendChild(child);
  }

  /**
   * 给定Node下添加相应标签元素.
   * 
   * @param node 结点
   * @param elementName 标签
   * @param value 相应值
   * @return Node
   */
	public static Node addNodeTo(Node node, String elementName, String value) {

	  Document doc;
	  // A Document has no owner document, so it serves as the factory when the new element is
	  // added directly under it.
	  if (node instanceof Document) {
	    doc = (Document) node;
	  } else {
      doc = node.getOwnerDocument();
    }
	  
	  Element e  = doc.createElement(elementName);
	  if(value != null){
	    Text text =  doc.createTextNode(value);
	    e.appendChild(text);
	  }
	  addNodeTo(node,e);
	  return e;
	}

	/**
	 * 在相应nodelist中根据标签和值返回相应节点.(不包含中间节点)
	 * 
	 * @param nodelist 结点列表
	 * @param elementName 标签
	 * @param value 相应值
	 * @return Node
	 */
	public static Node getNodeByValue(NodeList nodelist, String elementName, String value){
	  Node node = null;
	  for (int i = 0; i < nodelist.getLength(); i++) {
      node = nodelist.item(i);
      if(node == null)
        continue;
      if (elementName.equals(node.getNodeName())) 
        if(value.equals(DomUtil.getNodeValue(node))){
          return node;
        }
    }
    return null;
	}
	
	public static Node getNodeByChildValue(NodeList nodelist, String elementName, String value){
	  Node node = null;
	  for (int i = 0; i < nodelist.getLength(); i++) {
      node = nodelist.item(i);
      if(node == null)
        continue;
      // The value is read from the first direct child named elementName, and a missing child gives
      // "", so an empty value matches nodes without that child.
      if(value.equals(getNodeValueByTag(node,elementName)))
        return node;
    }
	  return null;
	}

	public static List getNodesByChildValue(NodeList nodelist, String elementName, String value){
	  List nodes = new ArrayList();
	  for (int i = 0; i < nodelist.getLength(); i++) {
	    Node child = nodelist.item(i);
      if(child == null)
        continue;
      if(value.equals(getNodeValueByTag(child,elementName))){
        nodes.add(child);
      }
    }
    return nodes;
	}
	
	/**
	 * 在相应nodelist中根据attr返回相应节点.
	 * 
	 * @param nodelist 结点列表
	 * @param attr 属性名字
	 * @param value 相应值
	 * @return Node
	 */
	public static Node getNodeByAttr(NodeList nodelist, String attr, String value){
    Node node = null;
    for (int i = 0; i < nodelist.getLength(); i++) {
      node = nodelist.item(i);
      if(node == null)
        continue;
      String temp = getNodeAttrValueFrom(node,attr);
      if(value.equals(temp)) 
        return node;
    }
    return null;
  }

	/**
	 * 根据相应值删除相应子标签.
	 * 
	 * @param node 结点
	 * @param elementName 标签
	 * @param value 相应值
	 */
	public static void removeChildNode(Node node,String elementName,String value){
	  
	  List<Node> vNode = getNodesByTag(node,elementName);
	  // Scans from the last match backward and removes only the last child whose first text equals
	  // value.
	  for (int j=vNode.size()-1;j >= 0;j--){
	    Node fnode = vNode.get(j);
	    if(fnode.hasChildNodes() && value.equals(fnode.getFirstChild().getNodeValue())){
	        node.removeChild(fnode);
	        //就有一个
	        break;
	    }
	  }
	}
	
	/**
	 * 根据名字删除相应属性.
	 * 
	 * @param node Node whose attribute is removed.
	 * @param eleName Attribute name to remove
	 */
	public static void removeAttr(Node node, String eleName ){
	  NamedNodeMap namednode = node.getAttributes();  
	  if(namednode != null) {
		 if (namednode.getNamedItem(eleName) != null) {
		   namednode.removeNamedItem(eleName);
		 }
	  }
	}
	
	/**
	 * 删除该节点元素.
	 * 
	 * @param node 结点
	 * @return Node 父结点.
	 */
	public static Node removeNode(Node node) {
	  if(node== null)
	    return null;
	  
	  Node parent = node.getParentNode();
	  if(parent!=null){
	    parent.removeChild(node);
	  }
	  return parent;
	}
 
	/**
	 * 根据相应值列表删除相应子标签.
	 * 
	 * @param node 结点
	 * @param elementName 标签
	 * @param values 值列表, 已匹配的值会被移除
	 */
	public static void removeChildNodes(Node node,String elementName,List values){
	  
	  List<Node> vNode = getNodesByTag(node,elementName);
	  // Every match for each value is removed; the matched value is taken out of the caller's
	  // list, so each value removes at most one node and the list shows which values were never
	  // found.
	  for (int j=vNode.size()-1;j >= 0;j--){
	    Node fnode = vNode.get(j);
	    if(fnode.hasChildNodes()){
	      // The first child's value is null when it is an element, and such a node matches no value.
	      String fvalue = fnode.getFirstChild().getNodeValue();
	      for(int i=values.size()-1;i >= 0;i--){
	        if(fvalue != null && fvalue.equals(values.get(i))){
	          node.removeChild(fnode);
	          values.remove(i);
	          break;
	        }
	      }
	    }
	  }
	}
}
