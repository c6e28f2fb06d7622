/*
 * Holds at most one pending scheme event string and passes it to native code only once the UI has
 * reported itself initialized, whichever of the two happens first. setSchemeEvent stores the event
 * and setUiInitialized marks the UI ready; each one then delivers the event under the read lock if
 * the other condition already holds. clearSchemeEvent, which jniClearSchemeEvent posts to the UI
 * thread, drops the stored event.
 */
package com.ixlenor.cd.xgmjonly;

import android.util.Log;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.cocos2dx.javascript.MainActivity;

public class SchemeMgr {
    public static final int SCHEME_EVENT_UNKNOWN = 0;
    public static final int SCHEME_EVENT_FRIENDCARDS = 1;

    public static SchemeMgr instance;

    public static synchronized SchemeMgr getInstance()
    {
        try {
            if( instance == null ){
                instance = new SchemeMgr();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    private ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
    private boolean mIsUiInitialized = false;
    private boolean mIsHaveSchemeEvent = false;
    private String mSchemeEventInfoStr = "";
    /**
     * The write lock is downgraded to the read lock, so no other writer runs in between and an
     * event is delivered by only one of setSchemeEvent and setUiInitialized.
     */
    public void setSchemeEvent( String eventInfoStr )
    {
        rwl.writeLock().lock();
        mIsHaveSchemeEvent = true;
        mSchemeEventInfoStr = eventInfoStr;
        // The read lock must be taken before the write lock is released; ReentrantReadWriteLock
        // does not let a read lock be upgraded, so only this downgrade order works.
        rwl.readLock().lock();
        rwl.writeLock().unlock();

        if( mIsUiInitialized )
        {
            jniNativeOnSchemeEvent(mSchemeEventInfoStr);
        }
        rwl.readLock().unlock();
    }
    public static void jniSetUiInitialized()
    {
        SchemeMgr.getInstance().setUiInitialized();
    }
    /**
     * The stored event is not cleared on delivery, so a second call here delivers it again until
     * clearSchemeEvent runs.
     */
    public void setUiInitialized()
    {
        rwl.writeLock().lock();
        mIsUiInitialized = true;
        rwl.readLock().lock();
        rwl.writeLock().unlock();

        if( mIsHaveSchemeEvent )
        {
            jniNativeOnSchemeEvent( mSchemeEventInfoStr );
        }
        rwl.readLock().unlock();
    }
    public static void jniClearSchemeEvent()
    {
        MainActivity.getInstance().runOnUiThread(new ClearSchemeEventTask());
    }
    public void clearSchemeEvent()
    {
        // The write lock waits for any delivery that holds the read lock, so the flag and the
        // string are never seen half cleared.
        rwl.writeLock().lock();
        mIsHaveSchemeEvent = false;
        mSchemeEventInfoStr = "";
        rwl.writeLock().unlock();
    }
    public void jniNativeOnSchemeEvent(final String eventInfoStr)
    {
        Log.i("hgkscmj", "jniNativeOnSchemeEvent");
        // Delivery is queued on the GL thread, so the native callback runs after the caller has
        // released its locks and not inside them.
        MainActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnSchemeEvent( eventInfoStr );
            }
        });
    }
    private static native void nativeOnSchemeEvent( String eventInfoStr );
}
