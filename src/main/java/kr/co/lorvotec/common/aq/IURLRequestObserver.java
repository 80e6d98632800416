/*
 * Callback pair through which AQURLRequester reports a fetched body or a failure, each with the
 * header text.
 */
package kr.co.lorvotec.common.aq;

import com.androidquery.callback.AjaxStatus;

public interface IURLRequestObserver {
    void finish(String header, String body);

    void fail(String header, AjaxStatus status);
}
