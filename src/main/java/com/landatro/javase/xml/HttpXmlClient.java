package com.landatro.javase.xml;

import com.landatro.javase.http.HttpClient;
import com.landatro.javase.http.HttpException;
import com.landatro.javase.http.HttpHeaders;
import com.landatro.javase.http.HttpJavaClient;
import com.landatro.javase.http.HttpParams;

import java.text.ParseException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Document客户端. 在HttpClient基础上获取封装.
 */
public class HttpXmlClient {
	/**
	 * All requests go through this client; the HTTP transport and its encoding are left to it.
	 */
	private HttpClient client = null;
	

	public HttpXmlClient() {
		// The default constructor uses the plain Java HTTP client implementation.
		this.client = new HttpJavaClient();
	}
	
	public HttpXmlClient(HttpClient client) {
		this.client = client;
	}
	
	/**
	 * 或取文档的内容根据url(Get提交).
	 * 
	 * @param url 提交的URL.
	 * @return Document
	 * @throws HttpException 提交异常.
	 * @throws SAXException 解析异常.
	 */
	public Document getDocument(String url) throws HttpException, SAXException{
	  return getDocument(url,null ,null);
	}
	
	/**
	 * 或取文档的内容根据url(Get提交).
	 * 
	 * @param url 提交的URL.
	 * @param params 提交变量(参数).
	 * @return Document
	 * @throws HttpException 提交异常.
	 * @throws SAXException 解析异常.
	 */
	public Document getDocument(String url, HttpParams params) throws HttpException, SAXException{
      return getDocument(url,params,null);
    }
	
	/**
	 * 或取文档的内容根据url(Get提交).
	 * 
	 * @param url 提交的URL.
	 * @param params 提交变量(参数).
	 * @param headers 提交头部.
	 * @return Document
	 * @throws HttpException 提交异常.
	 * @throws SAXException 解析异常.
	 */
	public Document getDocument(String url, HttpParams params, HttpHeaders headers) throws HttpException, SAXException{
	  // The response body is parsed as a string; a body that fails to parse throws SAXException,
	  // and a body that cannot be read as a string produces a null document rather than an
	  // exception.
	  String xml = client.getText(url, params, headers);
	  return DomUtil.getDocument(xml);
	}
	
	/**
	 * 或取文档的内容根据url(Get提交).
	 * 
	 * @param url 提交的URL.
	 * @param headers 提交头部.
	 * @return Document
	 * @throws HttpException 提交异常.
	 * @throws SAXException 解析异常.
	 */
	public Document getDocument(String url, HttpHeaders headers) throws HttpException, SAXException{
	   return getDocument(url,null,headers);
	}
	
	/**
	 * 或取文档的内容根据url(Post提交).
	 * 
	 * @param url 提交的URL.
	 * @param headers 提交头部.
	 * @return Document
	 * @throws HttpException 提交异常.
	 * @throws SAXException 解析异常.
	 */
	public Document postGetDocument(String url, HttpHeaders headers) throws HttpException, SAXException{
	  return postGetDocument(url,null,headers);
	}
	
	/**
	 * 或取文档的内容根据url(Post提交).
	 * 
	 * @param url 提交的URL.
	 * @return Document
	 * @throws HttpException 提交异常.
	 * @throws SAXException 解析异常.
	 */
	public Document postGetDocument(String url) throws HttpException, SAXException{
      // The cast selects the params and headers overload, since a bare null would be ambiguous
      // with the content and contentType overload.
      return postGetDocument(url,null,(HttpHeaders)null);
    }
	
	/**
	 * 或取文档的内容根据url(Post提交).
	 * 
	 * @param url 提交的URL.
	 * @param params 提交变量(参数).
	 * @return Document
	 * @throws HttpException 提交异常.
	 * @throws SAXException 解析异常.
	 */
	public Document postGetDocument(String url,HttpParams params) throws HttpException, SAXException{
	  return postGetDocument(url,params,null);
	}
	
	/**
	 * 或取文档的内容根据url(Post提交).
	 * 
	 * @param url 提交的URL.
	 * @param params 提交变量(参数).
	 * @param headers 提交头部.
	 * @return Document
	 * @throws HttpException 提交异常.
	 * @throws SAXException 解析异常.
	 */
	public Document postGetDocument(String url,HttpParams params, HttpHeaders headers) throws HttpException, SAXException{
	  String xml = client.postGetText(url, params,headers);
	  return DomUtil.getDocument(xml);
	}
	
	/**
	 * 或取文档的内容根据url(Post提交).
	 * 
	 * @param url 提交的URL.
	 * @param content 提交变量.
	 * @param contentType content type like text/xml
	 * @return Document
	 * @throws HttpException 提交异常.
	 * @throws SAXException 解析异常.
	 */
	public Document postGetDocument(String url,String content, String contentType)throws HttpException, SAXException{
	  String xml =  client.postGetText(url, content, contentType);
	  return DomUtil.getDocument(xml);
	}
	
	
	/**
	 * 或取文档的内容根据url(Post提交).
	 * 
	 * @param url 提交的URL.
	 * @param data 提交变量.
	 * @return Document
	 * @throws HttpException 提交异常.
	 * @throws SAXException 解析异常.
	 */
	public Document postGetDocument(String url, Document data)throws HttpException, SAXException{
	  // The document is serialized in UTF-8 with the declaration written by DomUtil and sent as
	  // text/xml.
	  String xml =  client.postGetText(url, DomUtil.getText(data), "text/xml");
	  return DomUtil.getDocument(xml);
	}
	
	/**
	 * 或取文档的内容根据url(Put提交).
	 * 
	 * @param url 提交的URL.
	 * @param params 提交变量(参数).
	 * @return Document
	 * @throws HttpException 提交异常.
	 * @throws ParseException 解析异常.
	 */
	public Document putGetDocument(String url,HttpParams params) throws HttpException, ParseException{
      try {
        return putGetDocument(url,params,null);
      } catch (SAXException e) {
        // SAXException is wrapped in a ParseException at offset 0 with the original as its cause,
        // so callers of these two PUT overloads only handle ParseException.
        ParseException pe = new ParseException(e.getMessage(), 0);
        pe.initCause(e);
        throw pe;
      }
    }
	
	/**
	 * 或取文档的内容根据url(Put提交).
	 * 
	 * @param url 提交的URL.
	 * @return Document
	 * @throws HttpException 提交异常.
	 * @throws ParseException 解析异常.
	 */
	public Document putGetDocument(String url) throws HttpException, ParseException{
      // The cast picks the HttpParams overload; the HttpHeaders and Document overloads would also
      // accept a bare null.
      return putGetDocument(url,(HttpParams)null);
    }
	
	/**
	 * 或取文档的内容根据url(Put提交).
	 * 
	 * @param url 提交的URL.
	 * @param params 提交变量(参数).
	 * @param headers 提交头部.
	 * @return Document
	 * @throws HttpException 提交异常.
	 * @throws SAXException 解析异常.
	 */
	public Document putGetDocument(String url,HttpParams params, HttpHeaders headers) throws HttpException, SAXException{
	  String xml = client.putGetText(url,params,headers);
	  return DomUtil.getDocument(xml);
	}
	
	/**
	 * 或取文档的内容根据url(Put提交).
	 * 
	 * @param url 提交的URL.
	 * @param headers 提交头部.
	 * @return Document
	 * @throws HttpException 提交异常.
	 * @throws SAXException 解析异常.
	 */
	public Document putGetDocument(String url, HttpHeaders headers) throws HttpException, SAXException{
      return putGetDocument(url,null,headers);
    }
	
	
	/**
	 * 通过PUT提交资源，并获取返回的XML文档.
	 * 
	 * @param url 提交URL
	 * @param content 提交的内容
	 * @param contentType content type like text/xml
	 * @return 返回的XML的DOM
	 * @throws HttpException 提交异常.
	 * @throws SAXException 解析异常.
	 */
	public Document putGetDocument(String url, String content,String contentType)throws HttpException, SAXException{
	  // The request body is sent in UTF-8 whatever contentType says; the response is parsed as XML.
	  String xml =  client.putGetText(url, content,contentType,"UTF-8");
	  return DomUtil.getDocument(xml);
	}
	
	/**
	 * 通过PUT提交XML文档，并获取返回的XML文档.
	 * 
	 * @param url 提交URL
	 * @param data 提交的XML文档
	 * @return 返回的XML的DOM
	 * @throws HttpException 提交异常.
	 * @throws SAXException 解析异常.
	 */
	public Document putGetDocument(String url, Document data )throws HttpException, SAXException{
	  // The body is the UTF-8 serialization of data, sent as text/xml.
	  String xml =  client.putGetText(url,DomUtil.getText(data),"text/xml","UTF-8");
	  return DomUtil.getDocument(xml);
	}
}
