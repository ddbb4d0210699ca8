/*
 * Sends a POST through a fresh Apache HttpClient on each call, adds optional headers, reads the
 * whole response body as text, and returns it only for status 200. Every other outcome becomes an
 * HttpException. A 400 body is parsed as a JSON error, any other status carries the status as its
 * code and the body as its message, and network failures map to the fixed codes 600 or 480. The
 * client's connection manager is shut down in finally, so no connection outlives the call.
 */
package cn.obvotor.http;

import cn.obvotor.logger.DebugTrace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class HttpUtil {
    
    public static int unauthorizedCode = 401;
    
    public static String post(final String requestUrl, final String content, final HashMap<String, String> headerMap) throws HttpException {
        // The text is encoded with the platform default charset. A null content throws
        // NullPointerException here, outside the HttpException mapping.
        return post(requestUrl, new ByteArrayEntity(content.getBytes()), headerMap);
    }
    
    /**
     * 发送POST请求并返回响应内容
     * 
     * @param requestUrl - 请求地址
     * @param bytearray - 请求体
     * @param headerMap - 请求头，可为null
     * @return 响应内容
     * @throws HttpException
     */
    public static String post(final String requestUrl, final ByteArrayEntity bytearray, final HashMap<String, String> headerMap) throws HttpException {
        BufferedReader in = null;
        String strResponse = null;
        HttpClient client = null;
        try {
            // 创建HttpClient
            client = new DefaultHttpClient();
            // 创建一个HttpPost请求
            HttpPost request = new HttpPost(requestUrl);
            // 设置请求参数
            request.setEntity(bytearray);
            if ( headerMap != null ) {
                for ( String key : headerMap.keySet() ) {
                    // addHeader adds rather than replaces, so each map entry becomes one header
                    // alongside any the client sets itself.
                    request.addHeader(key, headerMap.get(key));
                }
            }
            // 发送请求
            HttpResponse response = client.execute(request);
            int responseCode = response.getStatusLine().getStatusCode();
            
            // 读取请求返回的内容
            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            // readLine strips line endings, and each line is re-terminated with the system
            // separator, so a non-empty body always ends with one.
            while ( (line = in.readLine()) != null ) {
                sb.append(line + NL);
            }
            in.close();
            strResponse = sb.toString();
            DebugTrace.log(responseCode + ": " + strResponse);
            // The HttpException thrown inside this try is caught by the inner catch and rewrapped,
            // and the copy constructor keeps its code and message. For example, the body
            // {"code":1001,"message":"x"} gives code 1001 and message "x", while an unparsable
            // body gives the fixed parse text with code 0.
            if ( responseCode == 400 ) {
                try {
                    throw new HttpException(new JSONObject(strResponse));
                } catch ( Exception e ) {
                    throw new HttpException(e);
                }
            } else if ( responseCode != 200 ) {
                throw new HttpException(responseCode, strResponse);
            }
        } catch ( SocketException e ) {
            throw new HttpException(600, "网络不通");
        } catch ( UnknownHostException e ) {
            throw new HttpException(600, "网络不通");
        } catch ( SocketTimeoutException e ) {
            throw new HttpException(480, "连接超时");
        }catch ( Exception e ) {
            throw new HttpException(e);
        } finally {
            // The reader may already be closed by the normal path, and closing a BufferedReader
            // twice is harmless. in stays null when the request failed before the body was read.
            if ( in != null ) {
                try {
                    in.close();
                } catch ( IOException e ) {
                    throw new HttpException(e);
                }
            }
            if ( client != null ) {
                client.getConnectionManager().shutdown();
            }
        }
        return strResponse;
    }
}
