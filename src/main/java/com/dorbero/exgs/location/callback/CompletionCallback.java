/*
 * Callback contract for signalling that a task has completed.
 */
package com.dorbero.exgs.location.callback;

/**
 * 任务完成回调接口
 */
public interface CompletionCallback {
    public void onComplete();
}
