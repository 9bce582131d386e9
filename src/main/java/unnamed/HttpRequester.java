/*
 * Performs one blocking HTTP GET or POST over a MIDP HttpConnection, with optional extra headers.
 * request opens the connection, sets the method and headers and writes any body. On status 200 it
 * either passes the input stream to the stream handler or buffers the whole body into
 * responseBody, which get returns. Settings from setHeaders, setFailOnError and setStreamHandler
 * stay in place across calls on the same instance. The streams and connection are closed in a
 * finally block, and every failure is rethrown unchecked.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

public final class HttpRequester
{
    private byte[] responseBody;
    private Hashtable headers;
    /**
     * When true, a status other than 200 throws IOException; when false, such a status just skips
     * reading the body.
     */
    private boolean failOnError;
    /**
     * When set, it is given the open response stream, and the body is not buffered.
     */
    private TaskCallback streamHandler;

    public final byte[] get(String url)
    {
        // Cleared first so that a status other than 200, or a stream handler, makes get return
        // null.
        responseBody = null;
        request("GET", url, null);
        return responseBody;
    }

    /**
     * POST sends the form body, if any, and does not store the response.
     */
    public final void post(String url, String body)
    {
        request("POST", url, body);
    }

    private void request(String method, String url, String body)
    {
        try
        {
            HttpConnection httpconnection = null;
            OutputStream outputstream = null;
            InputStream inputstream = null;
            try
            {
                try
                {
                    // Connector.open picks the connection type from the URL scheme. The cast turns
                    // a non-HTTP URL into a ClassCastException, which the catch below converts.
                    httpconnection = (HttpConnection)Connector.open(url);
                    httpconnection.setRequestMethod(method);
                    String s;
                    if(headers != null)
                    {
                        // The loop header sets each header after its key is fetched. Every value
                        // must be a String, or the cast fails.
                        for(Enumeration enumeration = headers.keys(); enumeration.hasMoreElements(); httpconnection.setRequestProperty(s, (String)headers.get(s)))
                            s = (String)enumeration.nextElement();

                    }
                    // GET declares an empty body. A non-null POST body is sent form-encoded.
                    if(method.equals("GET"))
                        httpconnection.setRequestProperty("Content-Length", "0");
                    else if(body != null)
                        httpconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // The output stream is opened even for GET and for POST without a body; it is
                    // closed in the finally.
                    outputstream = ((OutputConnection)httpconnection).openOutputStream();
                    if(body != null)
                        outputstream.write(body.getBytes());
                    // Reading the response code finishes sending the request, so all headers and
                    // body bytes must be set before this line.
                    int i = httpconnection.getResponseCode();
                    boolean flag = 200 == i;
                    if(failOnError && !flag)
                        throw new IOException((new StringBuffer()).append("HTTP response code: ").append(i).toString());
                    if(flag)
                    {
                        inputstream = ((InputConnection)httpconnection).openInputStream();
                        ((ContentConnection)httpconnection).getType();
                        // The handler reads the stream while it is still open; it is closed right
                        // after, in the finally.
                        if(streamHandler != null)
                        {
                            streamHandler.onStream(inputstream);
                        } else
                        {
                            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                            try
                            {
                                VideoApiClient.copyStream(inputstream, bytearrayoutputstream);
                                responseBody = bytearrayoutputstream.toByteArray();
                            }
                            finally
                            {
                                bytearrayoutputstream.close();
                            }
                        }
                    }
                }
                catch(ClassCastException ignored)
                {
                    throw new IllegalArgumentException("Not an HTTP URL");
                }
            }
            finally
            {
                if(inputstream != null)
                    inputstream.close();
                if(outputstream != null)
                    outputstream.close();
                if(httpconnection != null)
                    ((Connection) (httpconnection)).close();
            }
        }
        catch(Throwable thrown)
        {
            // IOException and every other throwable leave as they are, but undeclared, so callers
            // of get and post receive checked exceptions without a throws clause.
            throw rethrowUnchecked(thrown);
        }
    }

    public final void setHeaders(Hashtable table)
    {
        headers = table;
    }

    public final void setFailOnError(boolean flag)
    {
        failOnError = true;
    }

    public final void setStreamHandler(TaskCallback taskcallback)
    {
        streamHandler = taskcallback;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
