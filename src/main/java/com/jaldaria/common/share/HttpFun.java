/*
 * Network and XML helpers. The string GET and POST calls wrap the project's HttpClient and
 * HttpConnection, while GetHttp, submitPostData and getXml read an XML document from a URL, from a
 * form POST reply or from a local file and return its root element. Failures are printed and
 * turned into an empty string or null rather than thrown, except for the parser exceptions that
 * submitPostData declares.
 */
package com.jaldaria.common.share;

import com.jaldaria.common.base.HttpClient;
import com.jaldaria.common.base.HttpConnection;
import com.jaldaria.common.base.HttpResult;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
* 扩展网络请求方法
*/
public class HttpFun {
	/**
	 * http.Get 请求
	 * @param URL 资源地址
	 * @return
	 */
	public static  String httpGetUrl(String URL){ 
        // Each call uses a fresh client, and its connection manager is shut down at the end
        // whether or not the request worked.
        HttpClient httpclient = new HttpClient();  
        DefaultHttpClient hClient = new DefaultHttpClient();
        StringBuilder string = new StringBuilder();
        HttpResult rest = new HttpResult();
        int res =  httpclient.httpGet(hClient, URL, rest, false);
		// httpGet reports failure as -1; only a status of 200 after that causes the body to be
		// read, otherwise the result is an empty string.
		if (res != -1)
			if (rest.getRes().getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = rest.getRes().getEntity();

				try {
					// The body is decoded as UTF-8; a read error leaves the result empty.
					string.append(EntityUtils.toString(entity, "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		hClient.getConnectionManager().shutdown();
		return string.toString();        
	} 
	
	/**
	 * get请求
	 * @param baseUrl url地址
	 * @param params 参数
	 * @return 返回结果
	 */
	public static String httpGet(String baseUrl,LinkedList<BasicNameValuePair> params){
		HttpConnection conn = new HttpConnection();
		return conn.httpGet(baseUrl, params);
	}
	
	/**
	 * post请求
	 * @param baseUrl url 地址
	 * @param params 参数
	 * @return 返回结果
	 */
	public static String httpPost(String baseUrl,LinkedList<BasicNameValuePair> params) {
		HttpConnection conn = new HttpConnection();
		return conn.httpPost(baseUrl, params);
	}
	
	public static Element GetHttp(String url){
		Element rootEle=null;
		try {
    		URL location = new URL(url);	
    		HttpURLConnection huc = (HttpURLConnection)location.openConnection();
    		try {
    			// Waits up to 120 seconds to connect; a failure at any step, parsing included, is
    			// caught below and yields null.
    			huc.setConnectTimeout(120 * 1000);
    			InputStream xmlreader = huc.getInputStream();
    			try {
    				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    				DocumentBuilder db = dbf.newDocumentBuilder();
    				Document xmlDoc = db.parse(xmlreader);
    				rootEle = xmlDoc.getDocumentElement();
    			} finally {
    				// The stream closes before the connection is disconnected, following the order
    				// of the nested finally blocks.
    				xmlreader.close();
    			}
    		} finally {
    			huc.disconnect();
    		}
    	} catch (Exception e) {
			e.printStackTrace();
		}
		return rootEle;
	}
	/**
	 * 表单 POST 请求，返回应答 xml 的根节点（网络失败时为 null）
	 */
	public static Element submitPostData(String url, Map<String, String> params, String encode)
			throws SAXException, ParserConfigurationException {
		Element rootEle = null;
		try {
			StringBuilder body = new StringBuilder();
			// Builds key=value pairs joined by &, with both parts URL-encoded in the given
			// charset; for example {a: "x y", b: "1"} gives a=x+y&b=1, ordered as the map
			// iterates.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) body.append('&');
				body.append(java.net.URLEncoder.encode(entry.getKey(), encode)).append('=')
						.append(java.net.URLEncoder.encode(entry.getValue(), encode));
			}
			byte[] data = body.toString().getBytes(encode);
			HttpURLConnection huc = (HttpURLConnection) new URL(url).openConnection();
			huc.setConnectTimeout(120 * 1000);
			// setDoOutput must be set before getOutputStream so that a body can be written.
			huc.setDoOutput(true);
			huc.setRequestMethod("POST");
			huc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			java.io.OutputStream out = huc.getOutputStream();
			try {
				out.write(data);
			} finally {
				out.close();
			}
			// Only IOException, including an unsupported encode name, is caught and gives null;
			// SAX and parser-configuration errors reach the caller.
			InputStream xmlreader = huc.getInputStream();
			try {
				rootEle = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xmlreader).getDocumentElement();
			} finally {
				xmlreader.close();
			}
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
		return rootEle;
	}

	/**
	 * 获取xml
	 * @param path xml文件路径                                
	 * @return
	 */
	public static Element getXml(String path){
		File file = new File(path);
		Element e = null;
		try {
		       DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();    
		       DocumentBuilder db = dbf.newDocumentBuilder();    
		       // Any failure, such as a missing file or bad XML, is printed and gives null.
		       Document dt = db.parse(file);
    		   e = dt.getDocumentElement();


		} catch (Exception AE) {	
			AE.printStackTrace();
		}
		return e;
	}
}
