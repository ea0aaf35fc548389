/*
 * Static calls to the app server for user registration, login, business-card update and portrait
 * upload. The two calls that send files build multipart POSTs with their own HttpClient. They
 * return the body only on HTTP 200, and null on any other status or exception. The other two send
 * a form through HttpClientUtils.postForm and return its reply. Each call takes a code and
 * realTime pair, which PushTask builds with AppUtils.buildSignature from one timestamp.
 */
package org.telvivo.cloud;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.telvivo.util.HttpClientUtils;

/** 用户相关网络接口 */
public final class UserApi {
	/** 用户注册 */
	public static String register(String portraitPath,int imgNum,String usn,String code,String realTime) {
		String result=null;
		
		try {		
			HttpClient httpClient=new DefaultHttpClient();
			// Connection timeout of 8000 ms; the client is created for each call and shut down
			// after a response.
			httpClient.getParams().setParameter("http.connection.timeout", 8000);		
			httpClient.getParams().setParameter("utf8", "utf-8");
			
			String url="http://appserver.example/json/userAction_regist.action";
			HttpPost httpPost=new HttpPost(url);
			
			MultipartEntity multiPart=new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);			
			// imgNum is sent as text; only the value 0 attaches the file at portraitPath.
			multiPart.addPart("imgNum",new StringBody(String.valueOf(imgNum)));		
			if(imgNum==0){//有图片
				multiPart.addPart("img",new FileBody(new File(portraitPath)));
			}
			// The user name is encoded as UTF-8 explicitly, while code and realTime use
			// StringBody's default charset.
			multiPart.addPart("usn",new StringBody(usn,Charset.forName("utf-8")));
			multiPart.addPart("code", new StringBody(code));
			multiPart.addPart("realTime", new StringBody(realTime));
			httpPost.setEntity(multiPart);
						
			HttpResponse response=httpClient.execute(httpPost);
			// Any status other than 200 leaves result null, the same as a thrown exception.
			if(200==response.getStatusLine().getStatusCode()){		
				result=EntityUtils.toString(response.getEntity());
				System.out.println("register  result="+result);
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {		
			System.out.println("Exception="+e.toString());
		}
		
		return result;
	}
	
	/** 用户登录 */
	public static String login(String usn,String code,String realTime) {
		Map map=new HashMap();
		map.put("usn", usn);
		map.put("code", code);
		map.put("realTime", realTime);

		// Returns whatever postForm returns, unparsed; callers read the fields themselves.
		String info=HttpClientUtils.postForm("appserver.example", "json/userAction_login.action", map);
		System.out.println("login info="+info);
		
		return info;
	}
	/** 用户名片更新 */
	public static String updateCard(String realName,String phone,String email,String code,String realTime) {	
		Map map=new HashMap();			
		map.put("realName", realName);
		map.put("phone", phone);
		map.put("email", email);
		map.put("code",code);
		map.put("realTime",realTime);
		// Returns the raw reply; PushTask clears its card flag when the "result" field is "true".
		String result=HttpClientUtils.postForm("appserver.example", "json/userCardAction_update.action", map);
		
		return result;
	}
	/** 头像上传 */
	public static String uploadPortrait(String portraitPath,String code,String realTime) {
		String result=null;
		
		try {		
			HttpClient httpClient=new DefaultHttpClient();
			httpClient.getParams().setParameter("http.connection.timeout", 8000);		
			httpClient.getParams().setParameter("utf8", "utf-8");
			
			String url="http://appserver.example/json/userAction_updateImg.action";
			HttpPost httpPost=new HttpPost(url);
			
			MultipartEntity multiPart=new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			// Without a path, the request carries only code and realTime.
			if(portraitPath!=null&&!"".equals(portraitPath)){//有图片
				multiPart.addPart("img",new FileBody(new File(portraitPath)));
			}
			multiPart.addPart("code", new StringBody(code));
			multiPart.addPart("realTime", new StringBody(realTime));
			httpPost.setEntity(multiPart);
						
			HttpResponse response=httpClient.execute(httpPost);
			if(200==response.getStatusLine().getStatusCode()){		
				// PushTask reads "imgFileName" from this body to rename the local portrait.
				result=EntityUtils.toString(response.getEntity());
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {		
			System.out.println("Exception="+e.toString());
		}
		
		return result;
	}
}
