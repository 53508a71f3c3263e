// Stand-in for the social SDK (com.maxleap.social): receives a manager's result on the main thread.
package com.maxleap.social;

public class DataHandler<T> {

    public void onSuccess(T data) {
    }

    public void onError(HermsException exception) {
    }
}
