/*
 * Exception that carries an integer error code next to its message. It can be built from an
 * explicit code and text, by wrapping another exception, or from a JSON error body with "code" and
 * "message" keys. HttpUtil uses all three to turn network failures and non-200 responses into one
 * checked type, which callers read through getCode.
 */
package cn.obvotor.http;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpException extends Exception {
    
    private static final long serialVersionUID = -8618791505361792493L;
    
    // -----------------------------------------------------------------------------------------------------------------------
    //   Fields
    // -----------------------------------------------------------------------------------------------------------------------
    
    public static int defaultCode = 400116;
    
    private int errorCode = 0;
    
    // -----------------------------------------------------------------------------------------------------------------------
    //   Constructors
    // -----------------------------------------------------------------------------------------------------------------------
    
    /**
     * Constructs a new {@code Exception} with the specified error code and detail message.
     * 
     * @param code - the error code.
     * @param message - the detail message for this exception.
     */
    public HttpException(int code, String message) {
        super(message);
        this.errorCode = code;
    }
    
    public HttpException(Exception e) {
        // A JSON parse failure gets a fixed text instead of the parser's message. Wrapping another
        // HttpException copies its code; wrapping any other exception leaves the code at 0.
        super((e instanceof JSONException) ? "数据解析错误" : e.getMessage());
        if ( e instanceof HttpException ) {
            errorCode = ((HttpException)e).getCode();
        }
    }
    
    public HttpException(JSONObject json) {
        // optString yields an empty string and optInt yields 0 when a key is missing, so a body
        // without these keys still builds, with code 0.
        super(json.optString("message"));
        this.errorCode = json.optInt("code");
    }
    
    // -----------------------------------------------------------------------------------------------------------------------
    //   Methods
    // -----------------------------------------------------------------------------------------------------------------------
    
    public int getCode() {
        return errorCode;
    }
}
