/*
 * Asks AQuery for a URL's content as text and flattens the response headers into one string of
 * "Name: value" lines. The observer given at construction gets finish when the body is non-null
 * and fail otherwise, with the same header text in both cases; one observer serves every call made
 * on this requester.
 */
package kr.co.lorvotec.common.aq;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.apache.http.Header;

/**
 * Fetches a URL as text through AQuery and reports the response headers and body, or the failure,
 * to the observer.
 */
public class AQURLRequester {
    private AQuery aq;
    private IURLRequestObserver observer;

    public AQURLRequester(Context context, IURLRequestObserver observer) {
        this.aq = new AQuery(context);
        this.observer = observer;
    }

    public void getUrlString(String url, boolean useCache) {
        AjaxCallback<String> callback = new AjaxCallback<String>() {
            @Override
            public void callback(String url, String body, AjaxStatus status) {
                StringBuilder header = new StringBuilder();
                // Headers can be null, and then the header text passed on is empty.
                if (status.getHeaders() != null) {
                    for (Header h : status.getHeaders()) {
                        header.append(h.getName()).append(": ").append(h.getValue()).append('\n');
                    }
                }
                // Only a null body counts as failure; an empty body still goes to finish.
                if (body != null) {
                    observer.finish(header.toString(), body);
                } else {
                    observer.fail(header.toString(), status);
                }
            }
        };
        // With useCache true AQuery may answer from its file cache; the callback above runs when
        // the request completes.
        callback.url(url).type(String.class).fileCache(useCache);
        aq.ajax(callback);
    }
}
