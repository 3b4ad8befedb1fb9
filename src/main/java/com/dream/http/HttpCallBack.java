/*
 * A callback contract with typed success and cache hooks, a progress hook, a failure message and a
 * progress flag.
 */
package com.dream.http;

public interface HttpCallBack<T> {
   void onLoading(long count, long current);

    void onSuccess(T t);

    void onFailure(String strMsg);

    void onCache(T t);

    boolean IsProgress();


}
