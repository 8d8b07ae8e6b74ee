/*
 * Sends requests to a configured host over HTTP and returns typed responses. The setters store the
 * credentials used to sign each request, and isNewAuth chooses which sign overload is called.
 * request delegates to requestOnce, which builds, signs and executes one call on a fresh client,
 * then copies the status, reason, body and a date header into the object from createResponse. A
 * 412 reply carrying that date is retried once, and only a 200 reply is parsed.
 */
package com.telberen.client;

import com.telberen.utils.Utils;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class TelberenClient {
	
	private String host;	
	private BaseLogger logger = TelberenClientEnvironment.getLogger();
	private String username = "";
	private String password = "";
	private String appkey = "";
	private String appscrect = "";
	private boolean isNewAuth = false;
		
	public void setHost(String host) {
		this.host = host;
	}
	
	public void setAuth(String username, String password) {
		 this.username = username;
		 // The password is stored as lowercase MD5 hex, which is the same form setAuthWithMd5
		 // expects from its caller.
		 this.password = Utils.md5hex(password).toLowerCase();
		 this.isNewAuth = false;
	}
	
	public void setAuthWithMd5(String username, String passwordMd5) {
		 this.username = username;
		 this.password = passwordMd5;
		 this.isNewAuth = false;
	}
	
	public void setAuth(String username, String password, String appkey, String appscrect) {
		 this.username = username;
		 this.password = Utils.md5hex(password).toLowerCase();
		 this.appkey = appkey;
		 this.appscrect = appscrect;
		 this.isNewAuth = true;
	}
	
	public void setAuthWithMd5(String username, String passwordMd5, String appkey, String appscrect) {
		 this.username = username;
		 this.password = passwordMd5;
		 this.appkey = appkey;
		 this.appscrect = appscrect;
		 this.isNewAuth = true;
	}
	
	public void setDomainAuth(String domain, String account, String key) {
				
		// For domain d1 and account a the username becomes d1/a, and the key is stored unhashed as
		// the password.
		this.username = domain + "/" + account;
		this.password = key;
		this.isNewAuth = false;
	}
			
	/**
	 * The cast to T is unchecked, so T must match what request.createResponse returns. Null comes
	 * back when build or signing fails.
	 */
	public <T extends TelberenResponse> T request(TelberenRequest request, int timeout) throws IOException {
		
		TelberenResponse response = requestOnce(request, timeout, null);
		if (response != null) {
			// There is only one retry: the second reply is logged and parsed even if it is again a
			// 412.
			if (response.getCode() == 412 && response.getDateStr() != null) {
				logger.w("Response 412, request again with date[" + response.getDateStr() + "]");
				response = requestOnce(request, timeout, response.getDateStr());
				if (response == null) {
					return null;
				}
			}
			logger.i("Response: "+response.getCode()+" "+response.getDesc());
			if (response.getCode() == 200) {
				response.parse();
			}
		}
		return (T)response;
	}
	
	private TelberenResponse requestOnce(TelberenRequest request, int timeout, String dateStr) throws IOException {
			
		TelberenResponse response = null;
		if (!request.build()) {
			logger.e("request build fail.");
			return response;
		}
		
		logger.i("Request : "+request.getUri());
		String url = "http://" + host + request.getUri();
		
		HttpUriRequest httpRequest = null;
		switch (request.getMethod()) {
		case GET:
			httpRequest = new HttpGet(url);
			break;
		case POST:
			httpRequest = new HttpPost(url);
			try {
				((HttpPost)httpRequest).setEntity(new StringEntity(request.getBody(), "utf-8"));
				((HttpPost)httpRequest).setHeader("Content-Type", request.getContentType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			httpRequest = new HttpGet(url);
			break;
		}
		
		// A zero or negative timeout keeps the client defaults; otherwise the value is used in
		// milliseconds for both connecting and reading.
		if (timeout > 0) {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, timeout);
			((HttpRequestBase)httpRequest).setParams(params);
		}
			
		// Signing comes after the method, body and params are set, so it can add its headers to
		// the finished request. dateStr is null on the first attempt.
		if (isNewAuth) {	
			if (!request.sign((HttpRequestBase)httpRequest, username, password, appkey, appscrect, dateStr)) {
				logger.e("request sign fail.");
				return null;
			}
		}
		else {
			if (!request.sign((HttpRequestBase)httpRequest, username, password, dateStr)) {
				logger.e("request sign fail.");
				return null;
			}
		}
				
		logger.d("full request: "+((HttpRequestBase)httpRequest).toString());
			
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			StatusLine status = httpResponse.getStatusLine();
			
			String body = "";
			// The body is read only for status 200, and every other status keeps an empty body.
			if (status.getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();
				if (entity != null) {					
					body = EntityUtils.toString(entity, "UTF-8");
				}
			}
			
			logger.d("full response: "+httpResponse.toString());
						
			response = request.createResponse();
			response.setCode(status.getStatusCode());
            response.setDesc(status.getReasonPhrase());
            response.setBody(body);
            // The header name comes from the response object. Only the first value is kept, and it
            // feeds the 412 retry in request.
            Header[] headers = httpResponse.getHeaders(response.getDateHeader());
            if (headers.length > 0) {
            	response.setDateStr(headers[0].getValue());
            }
		
		} catch (ParseException e) {
			e.printStackTrace();
			logger.e("request execute fail.");
		} finally {
			// Each call makes its own DefaultHttpClient, which is shut down here whether execute
			// returns or throws. An IOException still reaches the caller.
			httpclient.getConnectionManager().shutdown();
		}	
				
		return response;
	}

}
