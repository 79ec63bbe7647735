package com.app.controller;

/**
 * Receives a parsed answer of the server on the main thread, or null when the request failed.
 */
public interface DataCallback<T> {

    void dataCallback(T t);
}
