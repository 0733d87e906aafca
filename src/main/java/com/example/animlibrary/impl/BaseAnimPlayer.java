package com.example.animlibrary.impl;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.example.animlibrary.AnimPlayer;
import com.example.animlibrary.callback.AnimPlayCallBack;

import java.util.LinkedList;

/**
 * A player that plays its items strictly one at a time, in the order they were posted. A subclass
 * starts the animation in startPlayAnim and reports through the AnimPlayCallBack methods (its own,
 * or handed to the helpers it plays with); the end or failure of an item starts the next one on
 * the main thread.
 */
public abstract class BaseAnimPlayer<T> implements AnimPlayer<T>, AnimPlayCallBack {

    /**
     * The view of this player, as the subclass builds it in onCreateView.
     */
    protected View container;

    private final LinkedList<T> mQueue = new LinkedList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isPlaying;
    private T mCurrent;

    private final Runnable mPlayNext = new Runnable() {
        @Override
        public void run() {
            playNext();
        }
    };

    /**
     * Starts the animation of one item.
     */
    public abstract void startPlayAnim(T item);

    /**
     * Stops the animation on screen.
     */
    public abstract void onPause();

    /**
     * Stops the animation on screen and releases what it holds.
     */
    public abstract void onClean();

    @Override
    public void postItem(T item) {
        if (item == null) return;
        synchronized (mQueue) {
            mQueue.add(item);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            playNext();
        } else {
            mHandler.post(mPlayNext);
        }
    }

    private void playNext() {
        T next;
        synchronized (mQueue) {
            if (isPlaying || mQueue.isEmpty()) return;
            next = mQueue.poll();
            isPlaying = true;
            mCurrent = next;
        }
        try {
            startPlayAnim(next);
        } catch (Exception e) {
            e.printStackTrace();
            animPlayFailed();
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public T getCurrentItem() {
        return mCurrent;
    }

    public int getQueueSize() {
        synchronized (mQueue) {
            return mQueue.size();
        }
    }

    @Override
    public void animPlayStarted() {
        isPlaying = true;
    }

    @Override
    public void animPlayEnd() {
        onItemDone();
    }

    @Override
    public void animPlayFailed() {
        onItemDone();
    }

    private void onItemDone() {
        synchronized (mQueue) {
            if (!isPlaying) return;
            isPlaying = false;
            mCurrent = null;
        }
        mHandler.removeCallbacks(mPlayNext);
        mHandler.post(mPlayNext);
    }

    @Override
    public void pause() {
        onPause();
        synchronized (mQueue) {
            isPlaying = false;
            mCurrent = null;
        }
        mHandler.removeCallbacks(mPlayNext);
    }

    @Override
    public void clear() {
        synchronized (mQueue) {
            mQueue.clear();
        }
        mHandler.removeCallbacks(mPlayNext);
        onClean();
        synchronized (mQueue) {
            isPlaying = false;
            mCurrent = null;
        }
    }
}
