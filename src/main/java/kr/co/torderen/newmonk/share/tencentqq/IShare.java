package kr.co.torderen.newmonk.share.tencentqq;

import android.content.Context;
import android.content.Intent;

import com.tencent.open.yyb.ShareModel;

/**
 * 分享操作实现。
 */
public interface IShare
{
	/**
	 * 将状态等数据分享给QQ
	 */
	public void doShare(ShareModel shareModel, Context act, int requestCode, IShareCallback iShareCallback);

	/**
	 * 处理分享的回调。此函数用来校验分享是否成功
	 * 
	 * @param requestCode 调用分享时的requestCode
	 * @param resultCode 回调时，intent的resultCode
	 * @param intent 回调时，intent的data
	 * 
	 * @return	此回调是来自于本次分享流程
	 */
	public boolean doShareCallback(int requestCode, int resultCode, Intent intent);
}
