/*
 * Runnable that calls clearSchemeEvent on the SchemeMgr singleton when run.
 */
package com.ixlenor.cd.xgmjonly;

final class ClearSchemeEventTask implements Runnable {
    @Override
    public void run() {
        SchemeMgr.getInstance().clearSchemeEvent();
    }
}
