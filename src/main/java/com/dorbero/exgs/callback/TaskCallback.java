package com.dorbero.exgs.callback;

/**
 * 异步任务的回调接口
 * 
 * @param <T>
 */
public interface TaskCallback<T> {

	/**
	 * 处理任务结果的回调
	 * 
	 * @param results
	 *            结果
	 */
	public void onSuccess(T results);

	/**
	 * 处理错误的回调
	 * 
	 * @param status
	 *            状态
	 * @param reason
	 *            错误
	 */
	public void onFailure(String status, String reason);

}
