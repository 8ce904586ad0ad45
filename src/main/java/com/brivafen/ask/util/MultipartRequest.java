package com.brivafen.ask.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;

/**
 * Volley POST whose body is a multipart entity built once in the constructor. The server's reply
 * is not read; the listener always receives the string "Uploaded".
 */
public class MultipartRequest extends Request {
	private HttpEntity entity;  
	private HashMap fileParams, textParams;  
    private Listener listener;  
    /**
     * Used for every text part below, so text values are encoded as UTF-8.
     */
    ContentType contentType = ContentType.create("text/html", Charset.forName("UTF-8"));  
  
    public MultipartRequest(String url, HashMap fileParams, HashMap textParams,  
            Listener listener, ErrorListener errorListener) {  
        super(Method.POST, url, errorListener);  
        this.textParams = textParams;  
        this.listener = listener;  
        this.fileParams = fileParams;  
        // Must stay after the three field assignments, because buildEntity reads fileParams and
        // textParams.
        this.entity = buildEntity();  
    }  
  
    private HttpEntity buildEntity() {  
        MultipartEntityBuilder multibuilder = MultipartEntityBuilder.create();  
        // fileParams may be null, which means no file parts. Each value is a local file path
        // string, and its key becomes the part name.
        if (fileParams != null) {  
        	FileBody entity;
        	Iterator iter = fileParams.entrySet().iterator();
        	while (iter.hasNext()) {
        		Map.Entry entry = (Map.Entry) iter.next();
        		String key = (String)entry.getKey();
        		File uploadFile = new File((String)entry.getValue());
        	
        		if (key.equals("content_sound")) {
        			ContentType contentType = ContentType.create("audio/mpeg");
        			entity = new FileBody(uploadFile, contentType, "ask_audio.mp3");
        		} else if (key.equals("picture")) {
        			String sValue = (String)entry.getValue();
        			
        			// Takes the text after the last dot, so "/sdcard/pic.png" gives "png". A path
        			// with no dot gives the whole path, because lastIndexOf returns -1 and the
        			// substring starts at 0.
        			String sEx = sValue.substring(sValue.lastIndexOf(".") + 1, sValue.length());
        			ContentType contentType = null;
        			if(sEx != null){
        				if(sEx.equals("jpg") || sEx.equals("jpeg") || sEx.equals("JPG") || sEx.equals("JPEG")){
        					contentType = ContentType.create("image/jpeg");
        				}
        				else if(sEx.equals("png") || sEx.equals("png")){
        					contentType = ContentType.create("image/png");
        				}
        			}

        			// An extension that is not recognised falls back to FileBody's default type
        			// and the file's own name.
        			if (contentType != null)
        				entity = new FileBody(uploadFile, contentType, "askpic." + sEx);
        			else
        				entity = new FileBody(uploadFile);
        		} else {
        			entity = new FileBody(uploadFile);
        		}
        		multibuilder.addPart(key, entity);
    		}
        }  
        // textParams is read without a null check, so callers must pass a map, even an empty one.
        Iterator iterstr = textParams.entrySet().iterator();
        while (iterstr.hasNext()) {
        	Map.Entry entrystr = (Map.Entry) iterstr.next();
            multibuilder.addTextBody((String)entrystr.getKey(), (String)entrystr.getValue(), contentType);
        }
        return multibuilder.build();  
    }  
  
    protected void notifySuccess(String response) {  
        listener.onResponse(response);  
    } 
    
    @Override
    protected void deliverResponse(Object response) {
    	notifySuccess(((String)response));  
    }
  
    @Override  
    public byte[] getBody() throws AuthFailureError {  
        ByteArrayOutputStream bos=new ByteArrayOutputStream();  
        try {  
            entity.writeTo(bos);  
        } catch (IOException e) {  
            // On IOException (a file part that can't be read) the request fails with the error
            // rather than sending a cut-off body.
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            throw new AuthFailureError("IOException writing to ByteArrayOutputStream", e);
        }  
        return bos.toByteArray();  
    }  
  
    @Override  
    public String getBodyContentType() {
        // This value carries the multipart boundary, so it must come from the same entity that
        // getBody writes.
        return entity.getContentType().getValue();  
    }  
  
    @Override  
    public Map getHeaders() throws AuthFailureError {
    	return super.getHeaders();
    }  
  
    @Override  
    protected Response parseNetworkResponse(NetworkResponse response) {
        return Response.success("Uploaded", getCacheEntry());  
    }
}
