/*
 * Fetches URLs over HTTP and either returns the body as text or saves it to disk, using three
 * independent static helpers. post uses HttpURLConnection with 12-second timeouts and is
 * serialized on the class. geturl and downLoadFile each create a fresh Apache DefaultHttpClient
 * and send a GET. I/O errors are caught and printed or logged, so callers see them only through
 * the return value: partial or empty text, "error", "Fail to convert net stream!", or false.
 */
package com.selrelio.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 封装使用GET、POST请求某个请求，并返回请求结果。
 */
public class HttpUtil {
	public static String strCookie = "";
	
	/**
	 * Synchronized on the class, so posts run one at a time. A failed connection yields empty
	 * text, and a decoding error midway returns whatever was read so far.
	 */
	public synchronized static String post(String strUrl) {
		URL url;
		HttpURLConnection httpCon;
		DataOutputStream dos = null;
		InputStream content;	
		StringBuffer responseText = new StringBuffer();
		
		try {
			url = new URL(strUrl);
			httpCon = (HttpURLConnection) url.openConnection();			
			httpCon.setReadTimeout(12000);
			httpCon.setConnectTimeout(12000);
			httpCon.setDoInput(true);// server return response
			// On Android, setting doOutput makes HttpURLConnection send POST rather than its
			// default GET.
			httpCon.setDoOutput(true);// submit parameter

			// Nothing is written to dos, so the request body is empty; the outer finally only
			// flushes and closes it.
			dos = new DataOutputStream(httpCon.getOutputStream());
			
			content = (InputStream)httpCon.getContent();		
			int ch;
			try{
				InputStreamReader reader = new InputStreamReader(content, "utf-8");
				while((ch = reader.read()) !=-1){
					// The reply is decoded as UTF-8, as geturl decodes its replies.
					responseText.append((char)ch);
				}
				httpCon.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (content != null) {
					try {
						content.close();		
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != dos) {				
				try {
					dos.flush();
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return responseText.toString();
	}
	
	
	/**
	 * readLine accepts \r\n, \r or \n as a line end, and each line is rejoined with "\n",
	 * including after the last one. No status check is made, so an error page comes back as
	 * ordinary text.
	 */
	public static String geturl(String url) {
	    String result = "";
	    InputStream in = null;
	    try {
	          HttpClient httpClient = new DefaultHttpClient();
	          HttpGet request = new HttpGet(url);
	          HttpResponse response = httpClient.execute(request);
	          HttpEntity entity = response.getEntity();
	          in = entity.getContent();
	          // This text is returned if reading fails after the request succeeded, because the
	          // inner catch discards that error.
	          result = "Fail to convert net stream!";
	          
	          try {
	                BufferedReader reader = new BufferedReader(
	                        new InputStreamReader(in, "utf-8"));
	                StringBuilder sb = new StringBuilder();
	                String line;

	                while ((line = reader.readLine()) != null)
	                    sb.append(line + "\n");
	                in.close();
	                result = sb.toString();
	         
	          } catch (Exception e) {
	           
	          }
	   } catch (Exception e) {
	         result = "error";
	          Log.e("HttpUtil", e.toString());
	    }
	   
	    return result;
	}
	
	
	
	/**
	 * 从网络Url中下载文件
	 * 
	 * @param httpUrl
	 * @param fileName
	 * @param localPath
	 * 
	 * @return true代表下载成功 false代表下载失败
	 */
	public static boolean downLoadFile(String httpUrl, String fileName,
			String localPath) {
		Log.i("info", "downloadFile...");
		boolean success = false;
		File dirFile = new File(localPath);
		// 确保所有的文件夹都存在
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		
		// For example, localPath "/sdcard/app" and fileName "a.db" write /sdcard/app/temp and then
		// rename it to /sdcard/app/a.db.
		File localTempFile = new File(localPath + "/temp");
		if (localTempFile.exists()) {
			localTempFile.delete();
		} else {
			try {
				localTempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		try {
			// Parsed only so that a malformed address returns false before any request is sent.
			URL url = new URL(httpUrl);
			
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpUriRequest request = new HttpGet(httpUrl);
				HttpResponse response = httpClient.execute(request);
				// Only status 200 writes a file. Each call keeps its own entity.
				HttpEntity entity;
				if(response.getStatusLine().getStatusCode() == 200)
				entity = response.getEntity();
				else
				entity = null;
				
				if(entity != null){
					InputStream is = entity.getContent();
					FileOutputStream fos = new FileOutputStream(localTempFile);
					 
				
					byte[] buf = new byte[1024];
					int numRead;
					double count = 0;
					
					while (((count <= 100) && (is != null))
							&& (numRead = is.read(buf)) > 0) {
							fos.write(buf, 0, numRead);
					}
	
					fos.flush();
					fos.close();
					is.close();
					
					File localFile = new File(localPath + "/" + fileName);
					// An existing target is deleted and recreated empty before renameTo moves the
					// temp file onto it.
					if (localFile.exists()) {
						localFile.delete();
						localFile.createNewFile();
					}
					localTempFile.renameTo(localFile);
					success = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// False for a non-200 status, an I/O error or a malformed URL.
		return success;
	}

}
