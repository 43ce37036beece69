package com.renbetec.refresh;

import rx.functions.Action0;

import com.renbetec.baselib.util.AppLogger;

/**
 * Logs "enter", first action handed to the list observer.
 */
final class LogEnterAction implements Action0 {

  private static final LogEnterAction INSTANCE = new LogEnterAction();

  private LogEnterAction() {
  }

  public static Action0 getInstance() {
    return INSTANCE;
  }

  /**
   * Writes the same log line that onDataLoaded writes for every loaded list.
   */
  @Override public void call() {
    AppLogger.log("enter");
  }
}
