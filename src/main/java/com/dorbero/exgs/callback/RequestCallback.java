package com.dorbero.exgs.callback;

/**
 * 视图请求的回调：结果为BaseBean的Data，交给ViewCallback的方法
 */
public interface RequestCallback extends ViewCallback<Object> {
}
