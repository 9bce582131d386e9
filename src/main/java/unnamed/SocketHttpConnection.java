/*
 * Speaks HTTP/1.0 over a raw socket: the constructor splits an http URL into host, port and path
 * and opens the socket at once. The first call to getOutputStream writes the request line and
 * headers. The first call to getInputStream sends them if needed and parses the status line and
 * headers. getResponseCode, getResponseMessage, getContentLength and readBody all go through
 * getInputStream. Method and request headers must therefore be set before either stream is first
 * taken, because later changes are never sent.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public class SocketHttpConnection {
	
	private SocketConnection connection;
	private String host = "";
	/**
	 * Stored with its leading colon so it can be appended straight to the host for the Host header,
	 * the socket address and getUrl.
	 */
	private String port = ":80";
	private String path = "";
	private String method = "GET";
	private LruCache requestHeaders = new LruCache();
	private int responseCode = 200;
	private String responseMessage = "";
	private LruCache responseHeaders = new LruCache();
	private InputStream inputStream;
	private OutputStream outputStream;
	
	SocketHttpConnection(String url) {
		try {
			if (url.startsWith("http://")) {
				url = url.substring("http://".length());
				int idx = 0;
				if ((idx = url.indexOf("/")) < 0) {
					this.host = url;
					this.path = "/";
				} else {
					this.host =  url.substring(0, idx);
					this.path = url.substring(idx);
				}
				if ((idx = this.host.indexOf(":")) > 0) {
					this.port = this.host.substring(idx);
					this.host = this.host.substring(0, idx);
				}
				this.requestHeaders.put("Host", new StringBuffer().append(this.host).append(this.port).toString());
				this.connection = (SocketConnection)Connector.open(
					new StringBuffer().append("socket://").append(this.host).append(this.port).toString(),
					Connector.READ_WRITE, true);
			} else {
				throw new IOException("Not http protocol");
			}
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}
	
	public OutputStream getOutputStream() {
		try {
			if (this.outputStream != null) {
				return this.outputStream;
			}
			this.outputStream = this.connection.openOutputStream();
			final String CRLF = "\r\n";
			// HTTP/1.0, so the server sends no chunks and closes the connection after its reply,
			// which is where readBody stops.
			String request = new StringBuffer().append(this.method).append(" ")
				.append(this.path).append(" HTTP/").append("1.0").append(CRLF).toString();
			// A GET of /a with only the Host header goes out as "GET /a HTTP/1.0", then "Host:
			// host:80", then a blank line, each line ending in CRLF.
			Enumeration requestHeadersKeys = this.requestHeaders.keys();
			while (requestHeadersKeys.hasMoreElements()) {
				String key = (String)requestHeadersKeys.nextElement();
				request = new StringBuffer().append(request).append(key).append(": ").toString();
				String value = (String)this.requestHeaders.get(key);
				request = new StringBuffer().append(request).append(value).append(CRLF).toString();
			}
			request = new StringBuffer().append(request).append(CRLF).toString();
			this.outputStream.write(request.getBytes());
			return this.outputStream;
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}
	
	public InputStream getInputStream() {
		try {
			if (this.inputStream == null) {
				// getOutputStream writes the request if the caller has not; flushing pushes it out
				// before the reply is read.
				this.getOutputStream().flush();
				this.inputStream = this.connection.openInputStream();
				final String CRLF = "\r\n";
				int idx = 0;
				StringBuffer sb = new StringBuffer();
				// Status line, up to the first CRLF
				int i = this.inputStream.read();
				// idx counts how much of CRLF has matched in a row. The CR is appended before the
				// LF completes the match, so it is deleted again.
				while (!isEndOfStream(i)) {
					if (CRLF.charAt(idx % CRLF.length()) == i) {
						idx += 1;
					} else {
						idx = 0;
					}
					if (idx == CRLF.length()) {
						sb.deleteCharAt(sb.length() - 1);
						break;
					} else {
						sb.append((char)i);
					}
					i = this.inputStream.read();
				}
				String status = sb.toString();
				int begin = status.indexOf(" ");
				int end = status.indexOf(" ", begin + 1);
				// "HTTP/1.0 200 OK" gives code 200 and message "OK"; a status line without two
				// spaces is rejected.
				if (-1 == begin || -1 == end) {
					throw new IOException("Invalid status.");
				}
				this.responseCode = Integer.parseInt(status.substring(begin + 1, end));
				this.responseMessage = status.substring(end + 1);
				// Header lines, until an empty line (CRLF CRLF)
				idx = 0;
				sb = new StringBuffer();
				i = this.inputStream.read();
				while (!isEndOfStream(i)) {
					if (CRLF.charAt(idx % CRLF.length()) == i) {
						idx += 1;
					} else {
						idx = 0;
					}
					// After a header line idx stays at 2, so an immediate CR raises it to 3 and
					// the following LF to 4, which marks the empty line that ends the headers.
					if (CRLF.length() == idx) {
						sb.deleteCharAt(sb.length() - 1);
						status = sb.toString();
						int pos = 0;
						// Names are lower-cased and values trimmed, so lookups such as
						// content-length work whatever case the server used. Lines without a colon
						// after their first character are dropped.
						if ((pos = status.indexOf(":")) > 0) {
							String key = status.substring(0, pos);
							String value = status.substring(pos + 1);
							this.responseHeaders.put(key.toLowerCase(), value.trim());
						}
						sb = new StringBuffer();
					} else if (4 == idx) {
						break;
					} else {
						sb.append((char)i);
					}
					i = this.inputStream.read();
				}
			}
			return this.inputStream;
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}
	
	public void setRequestHeader(String key, String value) {
		this.requestHeaders.put(key, value);
	}
	
	public void setRequestMethod(String method) {
		// Any method other than "POST", null included, becomes GET.
		if ("POST".equals(method)) {
			this.method = "POST";
		} else {
			this.method = "GET";
		}
	}
	
	public String getUrl() {
		return new StringBuffer().append("http://").append(this.host).append(this.port).append(this.path).toString();
	}
	
	public int getResponseCode() {
		this.getInputStream();
		return this.responseCode;
	}
	
	public String getResponseMessage() {
		this.getInputStream();
		return this.responseMessage;
	}
	
	/**
	 * Returns -1 when the header is missing or is not a number.
	 */
	public long getContentLength() {
		this.getInputStream();
		long len = -1L;
		try {
			String l = (String)this.responseHeaders.get("content-length");
			if (l != null) {
				len = Long.parseLong(l);
			}
		} catch (NumberFormatException _ex) {
		}
		return len;
	}
	
	private static boolean isEndOfStream(int c) {
		if (-1 == c) {
			return true;
		}
		return false;
	}
	
	/**
	 * Reads to the end of the stream and turns each byte into one char, so multi-byte text is not
	 * decoded.
	 */
	public String readBody() throws IOException {
		this.getInputStream();
		StringBuffer sb = new StringBuffer();
		int i;
		while ((i = this.inputStream.read()) != -1) {
			sb.append((char)i);
		}
		return sb.toString();
	}
	
	/**
	 * Each field is set to null after closing, so a second close does nothing.
	 */
	public void close() throws IOException {
		try {
			if (this.inputStream != null) {
				this.inputStream.close();
				this.inputStream = null;
			}
			if (this.outputStream != null) {
				this.outputStream.close();
				this.outputStream = null;
			}
			if (this.connection != null) {
				this.connection.close();
				this.connection = null;
			}
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}
	
	// Rethrows any exception, checked ones included, without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T)thrown;
	}
	
}
