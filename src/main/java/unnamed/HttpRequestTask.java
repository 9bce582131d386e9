/*
 * Runs one HTTP request for a wrapped task through an HttpRequester whose stream handler is the
 * task's callback. execute returns true only when that call returns without throwing.
 */
package unnamed;

import java.util.Hashtable;

public final class HttpRequestTask extends BlockingTask {
    protected final boolean execute() {
        boolean flag = false;
        try {
            // tasks with this bit set are sent as a post
            if ((request.getTaskId() & 0x20000000) ==
                    0x20000000) {
                HttpRequester requester = new HttpRequester();
                Hashtable hashtable = new Hashtable();
                // Only this path sends an accept header, and it allows any content type.
                hashtable.put("accept", "*/*");
                requester.setHeaders(hashtable);
                requester.setStreamHandler(request.getCallback());
                requester.setFailOnError(true);
                requester.post(request.getName(), request.getBody());
            } else {
                HttpRequester requester = new HttpRequester();
                requester.setStreamHandler(request.getCallback());
                requester.setFailOnError(true);
                // Without the post bit, the body decides the method: a body gives a post and null
                // gives a get, both on the request name.
                if (request.getBody() != null)
                    requester.post(request.getName(), request.getBody());
                else
                    requester.get(request.getName());
            }
            flag = true;
        } catch (Exception e) {
            // On failure the status is set to 1 and false is returned.
            request.setStatus(1);
            e.getMessage();
        }
        return flag;
    }

    protected HttpRequestTask(RequestTask requestTask) {
        super(requestTask);
    }
}
