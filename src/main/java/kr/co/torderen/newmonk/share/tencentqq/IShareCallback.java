/*
 * Receives whether a share finished successfully.
 */
package kr.co.torderen.newmonk.share.tencentqq;

public interface IShareCallback
{
	void onShareCallback(boolean isSuccess);
}
