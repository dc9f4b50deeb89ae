/*
 * Generic wrapper that exposes a single value of type T through getD.
 */
package com.zenredex.dubai.app;

public class GeneralResponseD<T> {
    private T d;

    public T getD(){
        return d;
    }
}
