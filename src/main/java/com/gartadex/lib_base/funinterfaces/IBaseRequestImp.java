/*
 * Success callback; Api.getAllVip invokes it on the main thread only.
 */
package com.gartadex.lib_base.funinterfaces;

public interface IBaseRequestImp<T> {
    void onRequestSuccess(T result);
}
