package com.sydato.android.model;

/**
 * Told of each new value of the state it observes.
 */
public interface SmartObserver<T> {
    void update(T data);
}
