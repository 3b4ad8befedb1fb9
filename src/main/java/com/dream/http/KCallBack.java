/*
 * Adapts HttpCallBack so subclasses implement only onkSuccess and onkCache. Loading and failure
 * are no-ops, and IsProgress returns false. Exceptions thrown by either subclass hook are caught
 * and printed rather than passed on to the caller.
 */
package com.dream.http;

public abstract class KCallBack<T> implements HttpCallBack<T> {

    @Override
    public void onLoading(long count, long current) {

    }


    @Override
    public void onFailure(String strMsg) {

    }

    @Override
    public boolean IsProgress() {
        return false;
    }

    @Override
    public void onSuccess(T t) {
        try {
            onkSuccess(t);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onCache(T t) {
           try {
            onkCache(t);
           }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public abstract void onkCache(T t);

    public abstract void onkSuccess(T t);

}
