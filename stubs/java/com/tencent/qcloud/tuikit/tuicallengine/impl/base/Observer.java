// Stand-in for TUICallEngine's Observer (com.tencent.qcloud.tuikit.tuicallengine.impl.base):
// the callback that a LiveData calls with each new value.
package com.tencent.qcloud.tuikit.tuicallengine.impl.base;

@FunctionalInterface
public interface Observer<T> {
    void onChanged(T value);
}
