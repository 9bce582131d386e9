/*
 * Turns a request id and its parameter into the matching API request object, or null for an id it
 * does not know.
 */
package unnamed;

import java.util.Hashtable;

public final class DefaultRequestFactory implements RequestFactory {

    public DefaultRequestFactory() {
		new Logger("XmlReqCreator");
	}
    
    /**
     * The parameter's type depends on the id: a String for 101, a Hashtable for most ids, and
     * passed as is for thumbnails and icons; a parameter of the wrong type fails here with a
     * ClassCastException.
     */
    public final RequestTask create(int id, Object parameter) {
        ApiRequest request = null;
        switch (id) {
            // Ids 100 and 161 share one request class, as do 103 and 171; the variant given a
            // Hashtable carries parameters, the other takes none.
            case 100:
                request= new VideoListRequest(id);
                break;
            case 101:
                request = new RelatedVideosRequest(id, (String) parameter);
                break;
            case 103:
            	request= new ChannelRequest(id);
                break;
            case 111:
            	request = new SearchVideosRequest(id, (Hashtable) parameter);
                break;
            case 131:
            	request= new UserRequest(id, (Hashtable) parameter);
                break;
            case 141:
            	request= new ChannelVideosRequest(id, (Hashtable) parameter);
                break;
            case 151:
                request = new RegisterRequest(id, (Hashtable) parameter);
                break;
            case 161:
            	request= new VideoListRequest(id, (Hashtable) parameter);
                break;
            case 171:
            	request= new ChannelRequest(id, (Hashtable) parameter);
                break;
            case 181:
                request = new EmailRequest(id, (Hashtable) parameter);
                break;
            case 1073741926:
            	request = new ThumbnailRequest(id, parameter);
            	break;
            case 1073741928:
                request = new IconRequest(id, parameter);
                break;
            case 1073741945:
                request = new VoteRequest(id, (Hashtable) parameter);
                break;
            default:
                break;
        }
        return request;
    }
}
