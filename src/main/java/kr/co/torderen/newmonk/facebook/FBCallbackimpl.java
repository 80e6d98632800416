/*
 * Result callback; each caller casts the Object to what its producer sends.
 */
package kr.co.torderen.newmonk.facebook;

public interface FBCallbackimpl {
    public void fbCallback(Object result);
}
