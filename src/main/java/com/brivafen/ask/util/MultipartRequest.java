/*
 * Volley POST request that sends files and text fields as one multipart body. The constructor
 * builds the entity once from the two maps. getBody serializes that entity into bytes, and
 * getBodyContentType reports its multipart type with the boundary. The server reply is not read:
 * success always delivers the string "Uploaded" to the listener. Both maps must be filled before
 * construction, since the entity is not rebuilt afterwards.
 */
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

public class MultipartRequest extends Request {
	private HttpEntity entity;  
	/**
	 * Both map field names to values: fileParams values are file paths to upload, textParams
	 * values are the text itself.
	 */
	private HashMap fileParams, textParams;  
    private Listener listener;  
    /**
     * Used for every text part, so text values go out encoded as UTF-8 and labelled text/html.
     */
    ContentType contentType = ContentType.create("text/html", Charset.forName("UTF-8"));  
  
    public MultipartRequest(String url, HashMap fileParams, HashMap textParams,  
            Listener listener, ErrorListener errorListener) {  
        super(Method.POST, url, errorListener);  
        this.textParams = textParams;  
        this.listener = listener;  
        this.fileParams = fileParams;  
        // Built once here, so getBody and getBodyContentType describe the same entity with the
        // same boundary.
        this.entity = buildEntity();  
    }  
  
    private HttpEntity buildEntity() {  
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();  
        // fileParams may be null for a text-only request, but textParams must not be, since it is
        // iterated below without a check.
        if (fileParams != null) {  
        	FileBody filePart;
        	Iterator iter = fileParams.entrySet().iterator();
        	while (iter.hasNext()) {
        		Map.Entry entry = (Map.Entry) iter.next();
        		String key = (String)entry.getKey();
        		File uploadFile = new File((String)entry.getValue());
        	
        		// Each file's part type depends on its key: audio/mpeg for content_sound, an image
        		// type chosen by extension for picture, and the library default for any other key.
        		// The content_sound part always carries the fixed name "ask_audio.mp3", not the
        		// local file name.
        		if (key.equals("content_sound")) {
        			ContentType contentType = ContentType.create("audio/mpeg");
        			filePart = new FileBody(uploadFile, contentType, "ask_audio.mp3");
        		} else if (key.equals("picture")) {
        			String path = (String)entry.getValue();
        			
        			// Takes the text after the last dot, so "/sdcard/pic.png" gives "png". A path
        			// with no dot gives the whole path, because lastIndexOf returns -1 and the
        			// substring starts at 0.
        			String extension = path.substring(path.lastIndexOf(".") + 1, path.length());
        			ContentType contentType = null;
        			if(extension != null){
        				// Only these four spellings map to JPEG; "Jpg" or "PNG", for example,
        				// match neither branch and fall back to a plain FileBody.
        				if(extension.equals("jpg") || extension.equals("jpeg") || extension.equals("JPG") || extension.equals("JPEG")){
        					contentType = ContentType.create("image/jpeg");
        				}
        				else if(extension.equals("png")){
        					contentType = ContentType.create("image/png");
        				}
        			}

        			// With a known type the uploaded name becomes "askpic." plus the extension,
        			// e.g. "askpic.png". Otherwise the default FileBody keeps the file's own name
        			// and a generic binary type.
        			if (contentType != null)
        				filePart = new FileBody(uploadFile, contentType, "askpic." + extension);
        			else
        				filePart = new FileBody(uploadFile);
        		} else {
        			filePart = new FileBody(uploadFile);
        		}
        		builder.addPart(key, filePart);
    		}
        }  
        // Text fields are added after all file parts, in the HashMap's iteration order, which is
        // unspecified.
        Iterator textIter = textParams.entrySet().iterator();
        while (textIter.hasNext()) {
        	Map.Entry textEntry = (Map.Entry) textIter.next();
            builder.addTextBody((String)textEntry.getKey(), (String)textEntry.getValue(), contentType);
        }
        return builder.build();  
    }  
  
    protected void notifySuccess(String response) {  
        listener.onResponse(response);  
    } 
    
    @Override
    protected void deliverResponse(Object response) {
    	// The cast holds because parseNetworkResponse only ever produces a String result.
    	notifySuccess((String) response);  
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
        return entity.getContentType().getValue();  
    }  
  
    @Override  
    public Map getHeaders() throws AuthFailureError {
    	// Adds no headers of its own; whatever the base Request supplies is sent unchanged.
    	return super.getHeaders();
    }  
  
    @Override  
    protected Response parseNetworkResponse(NetworkResponse response) {
        // The response body and headers are ignored: any successful HTTP reply yields "Uploaded",
        // paired with the request's existing cache entry.
        return Response.success("Uploaded", getCacheEntry());  
    }
}
