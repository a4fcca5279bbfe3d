// Stand-in for the camera's image reader: the camera is a device that can't be had here. The host
// gives it frames with offer(); they are queued up to the reader's maximum (the oldest dropped)
// and the listener is told on its executor.
package com.google.android.gms.internal.measurement;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.impl.T_2;
import androidx.camera.core.impl.U_2;
import camera.ImageFrame;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class M1_2 implements U_2 {
    private final int width;
    private final int height;
    private final int format;
    private final int maxImages;
    private final ArrayDeque<ImageFrame> frames = new ArrayDeque<>();
    private Surface surface;
    private T_2 listener;
    private Executor executor;

    public M1_2(int width, int height, int format, int maxImages) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.maxImages = maxImages;
    }

    public void offer(ImageFrame frame) {
        T_2 current;
        Executor currentExecutor;
        synchronized (this) {
            if (frames.size() == maxImages) {
                frames.poll();
            }
            frames.add(frame);
            current = listener;
            currentExecutor = executor;
        }
        if (current != null) {
            currentExecutor.execute(() -> current.a(this));
        }
    }

    @Override
    public synchronized ImageFrame acquireLatestImage() {
        ImageFrame latest = frames.pollLast();
        frames.clear();
        return latest;
    }

    @Override
    public synchronized ImageFrame b0() {
        // Acquired frames aren't counted, so this never throws, unlike ImageReader, which throws
        // IllegalStateException once maxImages images are acquired and not closed.
        return frames.poll();
    }

    @Override
    public synchronized void close() {
        frames.clear();
        listener = null;
        if (surface != null) {
            surface.release();
        }
    }

    @Override
    public synchronized void B() {
        listener = null;
        executor = null;
    }

    @Override
    public synchronized void f0(T_2 listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public synchronized Surface getSurface() {
        if (surface == null) {
            // The surface feeds nothing: frames drawn into it never reach the queue, which only
            // offer() fills, unlike an ImageReader's surface.
            surface = new Surface(new SurfaceTexture(false));
        }
        return surface;
    }

    @Override
    public int V() {
        return format;
    }

    @Override
    public int j() {
        return maxImages;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
