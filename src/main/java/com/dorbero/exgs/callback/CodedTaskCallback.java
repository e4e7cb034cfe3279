package com.dorbero.exgs.callback;

/**
 * 异步任务的回调接口
 * 
 * @param <T>
 */
public interface CodedTaskCallback<T> extends TaskCallback {

	/**
	 * 处理任务结果的回调
	 * 
	 * @param taskId
	 * @param results
	 *            结果
	 */
	public void onCodedResult(int taskId, T results);

}
