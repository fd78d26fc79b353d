/*
 * Base observable with two separate listener lists, one for change callbacks and one for click
 * callbacks, each guarded by its own lock. Subclasses push items to these lists through
 * notifyObservers and notifyClickObservers. It also carries an error code and an exception that
 * callers can read back.
 */
package com.wg.framework.model;

import com.wg.framework.exception.CustomException;

import java.util.ArrayList;

public class SimpleObservable<T> implements EasyObservable<T> {
  private final ArrayList<OnChangeListener<T>> listeners = new ArrayList<OnChangeListener<T>>();

  private final ArrayList<ClickListener<T>> clicklisteners = new ArrayList<ClickListener<T>>();

  private int errorCode;
  private CustomException exception;
  private int message;

  @Override
  public void addListener(OnChangeListener<T> listener) {
    synchronized (listeners) {
      // Duplicates are allowed, so a listener added twice is notified twice, and removeListener
      // drops one occurrence.
      listeners.add(listener);
    }
  }

  public void addListener(ClickListener<T> listener) {
    synchronized (clicklisteners) {
      clicklisteners.add(listener);
    }
  }

  public void removeListener(ClickListener<T> clicklistener) {
    synchronized (clicklisteners) {
      clicklisteners.remove(clicklistener);
    }
  }

  @Override
  public void removeListener(OnChangeListener<T> listener) {
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }

  protected void notifyObservers(T item) {
    synchronized (listeners) {
      // The lock is held during callbacks, so a listener must not add or remove itself here: the
      // same thread re-enters the lock and the list changes under the loop.
      for (OnChangeListener<T> listener : listeners)
        listener.onChange(item);
    }
  }

  protected void notifyClickObservers(T item) {
    synchronized (clicklisteners) {
      for (ClickListener<T> listener : clicklisteners)
        listener.handleClickListener(item);
    }
  }

  public int getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public CustomException getException() {
    return exception;
  }

  public void setException(CustomException exception) {
    this.exception = exception;
  }

}
