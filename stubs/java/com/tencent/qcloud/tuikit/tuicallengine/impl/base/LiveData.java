// Stand-in for TUICallEngine's LiveData (com.tencent.qcloud.tuikit.tuicallengine.impl.base):
// a value holder whose observers are told of each set, on the main thread.
package com.tencent.qcloud.tuikit.tuicallengine.impl.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public class LiveData<T> {

    private final CopyOnWriteArrayList<Observer<T>> observers = new CopyOnWriteArrayList<>();
    private volatile T value;

    public T get() {
        return value;
    }

    /** Stores the value and calls every observer with it on the main thread. */
    public void set(T value) {
        this.value = value;
        if (observers.isEmpty()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(value);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> dispatch(value));
        }
    }

    /** Adds an observer; it hears the next set, not the current value. */
    public void observe(Observer<T> observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(Observer<T> observer) {
        observers.remove(observer);
    }

    private void dispatch(T value) {
        for (Observer<T> observer : observers) {
            observer.onChanged(value);
        }
    }
}
