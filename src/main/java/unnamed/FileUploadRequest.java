package unnamed;

import java.io.IOException;

/**
* A MultipartRequest subclass designed for writing uploaded files.
*/
public final class FileUploadRequest extends MultipartRequest {
	/** Construct the requests with default upload URL */
	public FileUploadRequest() throws IOException {
		super(new SocketHttpConnection(
			AppProperties.getProperty(
				"UploadUrl")));
	}
	
	/** Calculate the data length of one file to upload*/
	protected final long contentLength(String file, String type, long size) {
		// The length is counted with the name "FileData", while buildHeader writes "Filedata"; the
		// two have the same number of characters, so the total still matches.
		long len = "-----------------------------4664151417711\r\n".length(); 
		len += "Content-Disposition: form-data; name=\"".length();
		len += "FileData".length();
		len += "\"; filename=\"".length();
		len += file.length();
		len += "\"\r\nContent-Type: ".length();
		len += type.length();
		len += "\r\n\r\n".length();
		// The file bytes plus the CRLF that closes the part.
		len += size;
		len += "\r\n".length();
		return len;
	}

	/** Build the file part header in byte buffer*/
	protected final StringBuffer buildHeader(String file, String type) {
		// The header is the boundary line, the disposition with the filename, the content type,
		// and a blank line; the file bytes follow it.
		StringBuffer buffer = new StringBuffer("");
		buffer.append("-----------------------------4664151417711\r\n");
		buffer.append("Content-Disposition: form-data; name=\"Filedata");
		buffer.append("\"; filename=\"").append(file);
		buffer.append("\"\r\nContent-Type: ").append(type);
		buffer.append("\r\n\r\n");
		return buffer;
	}

	/** Closes the connection, ignoring I/O errors*/
	public final void flush() {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (IOException exp) { }
	}
}
