/*
 * Runnable whose run method has an empty body, so running it does nothing.
 */
package com.ixlenor.cd.xgmjonly;

final class EmptyTaskOne implements Runnable {
    @Override
    public void run() {
    }
}
