/*
 * Uploads local files to a video service in numbered frames. setParams builds the token request
 * URL from name and value pairs and addFiles opens the files. upload then asks for a 32-character
 * token and posts each file frame by frame behind a token-and-three-int header counted as 44
 * bytes, reporting size, sent bytes, finish or failure to the listener. The cancelled flag is
 * checked between and inside frames and in the reply readers. frameSize and progressUnit are
 * static, so all instances share them.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;

public final class MultipartUploader implements UploadTask {
    private UploadProgressListener listener;
    private Hashtable files = new Hashtable();
    private long totalSize;
    private long sentBytes;
    private int responseCode;
    private long contentLength;
    private String responseMessage = "";
    private boolean cancelled;
    private String uploadToken;

    private static long remaining;
    private static int frameSize;
    private String url;

    private int progressStep;
    private long lastProgressTime;
    private static long progressUnit;

    static {
        frameSize = 906;
    }

    public MultipartUploader() {
        // The frame payload is the configured frame size less the 44 header bytes. The default 950
        // gives 906, the value the static block sets before any instance exists.
        frameSize = AppProperties.getIntProperty("MultipartFrameSize", 950) - 44;
    }

    public final void setListener(UploadProgressListener cb) {
        listener = cb;
    }

    /**
     * This only raises the flag; the loops in upload and the reply readers stop at their next
     * check.
     */
    public final void cancel() {
        cancelled = true;
    }

    /**
     * Maps file paths to names. Empty input, an unknown file size or any exception returns false,
     * and files added before the failure stay in the table.
     */
    public final boolean addFiles(Hashtable hash) {
        if (hash.size() == 0) {
            return false;
        }

        for (Enumeration keys = hash.keys(); keys.hasMoreElements();) {
            String path = (String) keys.nextElement();
            String name = (String) hash.get(path);

            try {
                FileConnection file = (FileConnection) Connector.open(path);
                long size = file.fileSize();
                if (size != -1L) {
                    files.put(file, name);
                    totalSize = size;
                    // One hundredth of the size marks a progress step, with a minimum of 1: a
                    // 50-byte file gives 0, which is raised to 1.
                    progressUnit = totalSize / 100;
                    if (0 >= progressUnit) {
                        progressUnit = 1;
                    }
                } else {
                    file.close();
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns null when no URL has been set, when no token arrives after three tries, when an
     * IOException occurs (after onFail) or when the upload is cancelled. On success it returns the
     * fixed bytes "1234" after onFinish.
     */
    public final byte[] upload() {
        if (StringUtil.isEmpty(url)) return null;

        byte[] response = null;

        if (listener != null) {
            listener.onUploadSize(totalSize);
        }

        try {
            // Up to three GET requests are made. Each keeps uploadToken only if the reply is
            // exactly 32 characters.
            fetchToken();

            if (uploadToken == null) {
                fetchToken();
            }

            if (uploadToken == null) {
                fetchToken();
            }

            if (uploadToken == null) {
                return null;
            }

            sendFrames();

            if (!cancelled) {
                response = new byte[4];
                response[0] = '1';
                response[1] = '2';
                response[2] = '3';
                response[3] = '4';
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onFail();
            }
            return null;
        } finally {
            try {
                // The files' connections end with the upload, whatever its outcome.
                for (Enumeration e = files.keys(); e.hasMoreElements();) {
                    ((Connection) e.nextElement()).close();
                }
            } catch (IOException io) {
            }
        }

        if (!cancelled) {
            if (listener != null) {
                listener.onFinish();
            }
            return response;
        } else {
            return null;
        }
    }

    private void fetchToken() throws IOException {
        HttpConnection http = (HttpConnection) Connector.open(url);
        http.setRequestProperty("Connection", "close");
        http.setRequestProperty("Content-Length", String.valueOf(0L));
        http.setRequestMethod("GET");

        String token;
        // A failed or non-200 reply reads as empty and so leaves uploadToken unchanged.
        if ((token = readResponseString(http)).length() == 32) {
            uploadToken = token;
        }

        http.close();
    }

    /**
     * 发送文件
     *
     * @throws java.io.IOException
     */
    private void sendFrames() throws IOException {
        Enumeration fileIter = files.keys();

        while (fileIter.hasMoreElements()) {
            FileConnection file = (FileConnection) fileIter.nextElement();
            InputStream fin = file.openInputStream();
            // remaining is reset from totalSize for each file and counts down in writeFrameData as
            // bytes are read.
            remaining = totalSize;
            int offset = 0;
            int part = 0;

            while (offset < totalSize && remaining > 0 && !cancelled) {
                HttpConnection httpConnection = (HttpConnection) Connector
                        .open("http://videoservice.example/openapi/uploadPackages");
                httpConnection.setRequestProperty("Connection", "close");
                httpConnection.setRequestProperty("Content-Type", "application/octet-stream");
                // The declared length is this frame's payload plus 44 for the 32-byte token and
                // three ints.
                httpConnection.setRequestProperty("Content-Length",
                        String.valueOf(Math.min(frameSize, remaining) + 44L));
                httpConnection.setRequestMethod("POST");

                OutputStream out = httpConnection.openOutputStream();

                // 写入sessionId
                out.write(uploadToken.getBytes("UTF-8"));

                // 发送包
                DataOutputStream dos = new DataOutputStream(out);
                dos.writeInt(part);
                // The part count rounds up: totalSize 2000 with frameSize 906 gives 2 + 1 = 3
                // parts, carrying 906, 906 and 188 bytes.
                dos.writeInt((int) (totalSize / frameSize)
                        + (totalSize % frameSize == 0 ? 0 : 1));
                dos.writeInt((int) Math.min(frameSize, remaining));
                writeFrameData(fin, out);

                // 读取服务器返回的状态
                String status = readResponseString(httpConnection);
                // Any reply other than "0" ends the upload with an IOException, which upload turns
                // into onFail. A cancel inside a frame also lands here: the readers return null
                // once cancelled, so the status reads as empty.
                if (!"0".equals(status)) {
                    out.close();
                    httpConnection.close();
                    fin.close();
                    throw new IOException("response is " + status
                            + ". send file data fail.");
                }

                out.close();
                httpConnection.close();
                // offset advances by whole frames, so the last, shorter frame still ends the loop
                // with remaining at zero.
                offset += frameSize;
                part++;
            }

            fin.close();

            if (cancelled) {
                return;
            }
        }
    }

    /**
     * 发送文件
     *
     * @param in InputStream
     * @param out OutputStream
     * @throws IOException
     */
    private void writeFrameData(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[2048];
        long frameRemaining = frameSize;

        // Reads in pieces of at most 2048 bytes, bounded by what is left of the frame and of the
        // file. A 906-byte frame is read as one 906-byte piece when the stream gives it all at
        // once.
        while (frameRemaining > 0L && remaining > 0L) {
            if (cancelled) return;

            int maxReadCount = (int) Math.min(2048L, remaining);
            int toRead = (int) Math.min(frameRemaining, maxReadCount);
            int readCount;

            // End of stream before the frame is full throws. A read of zero bytes simply loops
            // again.
            if ((readCount = in.read(buffer, 0, toRead)) < 0) {
                throw new IOException(
                        "HttpMultipartPost.writeBinaryData(): read requested("
                                + toRead + ") != actually read("
                                + readCount + ").");
            }

            if (readCount > 0) {
                out.write(buffer, 0, readCount);
                remaining -= readCount;
                frameRemaining -= readCount;
                sentBytes += readCount;

                if (listener != null) {
                    listener.onBytesSent(readCount);
                }

                // Progress is throttled. When the percentage step changes and more than a second
                // has passed since the last recorded step, the step is recorded and the thread
                // sleeps 500 ms.
                if (0L != progressUnit && !(sentBytes / progressUnit == progressStep)) {
                    long now = System.currentTimeMillis();
                    if (Math.abs(now - lastProgressTime) > 1000L) {
                        progressStep = (int) (sentBytes / progressUnit);
                        lastProgressTime = System.currentTimeMillis();

                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * 读取服务器的返回的状态字符串。
     *
     * @param con 连接对象
     * @throws IOException
     */
    private String readResponseString(HttpConnection con) throws IOException {
        byte[] data = readResponseBody(con);
        // A failed reply gives "", which no caller takes for a token or the "0" of a frame.
        return data == null ? "" : new String(data, "UTF-8");
    }

    /**
     * Stores the status, message and length in fields. A non-200 status, or any IOException while
     * reading, returns null because the exception is caught here. The stream is closed either way.
     */
    private byte[] readResponseBody(HttpConnection connection) {
        byte[] responseBody = null;
        InputStream conInputStream = null;

        try {
            responseCode = connection.getResponseCode();
            responseMessage = connection.getResponseMessage();
            contentLength = connection.getLength();

            if (responseCode == 200) {
                conInputStream = connection.openInputStream();

                // A known length is read exactly; -1 means the server gave none, so the stream is
                // read to its end.
                if (contentLength != -1L) {
                    responseBody = readFixed(conInputStream, (int) contentLength);
                } else {
                    responseBody = readAll(conInputStream);
                }
            } else {
                throw new IOException("HTTP connection to URL: '"
                        + connection.getURL() + "' returned response: "
                        + responseCode + " " + responseMessage);
            }
        } catch (IOException e) {
        } finally {
            try {
                if (conInputStream != null) {
                    conInputStream.close();
                }
            } catch (IOException io) {
            }
        }
        return responseBody;
    }

    private byte[] readFixed(InputStream connInputStream, int contentLength)
    throws IOException {
        int totalRead = 0;
        byte[] responseBody = new byte[contentLength];

        // read may return fewer bytes than asked, so the loop repeats until the length is filled.
        // Cancelling mid-read returns null.
        while (totalRead < contentLength && !cancelled) {
            int bytesRead = connInputStream.read(responseBody, totalRead, contentLength - totalRead);
            if (bytesRead < 0) {
                throw new IOException("response ended before its length");
            }
            totalRead += bytesRead;
        }

        if (cancelled) {
            return null;
        } else {
            return responseBody;
        }
    }

    private byte[] readAll(InputStream in) throws IOException {
        byte[] buffer = new byte[2048];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int readCount;

        while (!cancelled && (readCount = in.read(buffer)) != -1) {
            baos.write(buffer, 0, readCount);
        }

        baos.flush();
        byte[] data = baos.toByteArray();
        baos.close();
        // Records the real size once the whole body has been read.
        contentLength = data.length;

        if (cancelled) {
            return null;
        } else {
            return data;
        }
    }

    /**
     * Each element is a NetworkInfo pair, appended as first=encoded second, with the first pair
     * after ? and the rest after &: pairs (a,1) and (b,2) give ?a=1&b=2. Null or empty input
     * leaves url as it was, so upload returns null while url is still empty.
     */
    public final void setParams(Vector params) {
        if (params != null && params.size() != 0) {
            url = "http://videoservice.example/openapi/beforeUpload";
            int pos = 0;
            Enumeration e = params.elements();
            while (e.hasMoreElements()) {
                NetworkInfo info = (NetworkInfo) e.nextElement();
                url = url + (pos == 0 ? "?" : "&");
                url = url + info.getFirst() + "=" + StringUtil.urlEncode(info.getSecond());
                pos++;
            }
        }
    }

    public final int getStatusCode() {
        return 200;
    }

    public final void reset() {
    }
}
