package com.dorbero.exgs.callback;

import com.dorbero.exgs.location.callback.CompletionCallback;

/**
 * 与视图相关联的异步任务的回调
 * 
 * @param <T>
 */
public interface ViewCallback<T> extends CompletionCallback {
	/**
	 * 取得消息的回调
	 * 
	 * @param msg
	 */
	public void onMessage(String msg);

	/**
	 * 异步任务开始时回调
	 */
	public void onStart();

	/**
	 * 任务结束时回调
	 */
	public void onFinish();

	/**
	 * 处理任务结果的回调
	 * 
	 * @param taskId
	 *            任务ID
	 * @param results
	 *            结果
	 */
	public void onResult(int taskId, T results);

	/**
	 * 处理错误的回调
	 * 
	 * @param status
	 * @param msg
	 */
	public void onError(String status, String msg);
}
