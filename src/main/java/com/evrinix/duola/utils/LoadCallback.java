/*
 * Outcome callback: onLoaded receives the T value; onFailed carries no detail.
 */
package com.evrinix.duola.utils;

/**
 * 回调接口
 */
public interface LoadCallback<T> {

    void onLoaded(T result);

    void onFailed();

}
