/*
 * Runs work off the main thread on AsyncTask's shared THREAD_POOL_EXECUTOR and delivers the result
 * on the main thread. Task.execute wraps the task in a TaskRunnable. Its run calls doInBackground
 * on a pool thread, then posts a ResultRunnable to MAIN_HANDLER, which calls onPostExecute on the
 * main looper. When doInBackground throws, nothing is posted, so onPostExecute never sees a
 * partial result.
 */
package com.ixrovel.adapters;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Runs a Task's work on the shared background pool and hands its result to the main thread.
 */
public class BackgroundExecutor {

    /**
     * Built on the main looper, so a Runnable posted here runs on the main thread whichever thread
     * posts it.
     */
    static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * One piece of background work: doInBackground runs off the main thread, then onPostExecute
     * gets its result on the main thread. A failure is logged under getLogTag and skips
     * onPostExecute.
     */
    public abstract static class Task {

        public abstract String getLogTag();

        protected abstract Object doInBackground() throws InterruptedException;

        protected void onPostExecute(Object result) {
        }

        public void execute() {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new TaskRunnable(this));
        }
    }

    /**
     * The background half of a Task; it posts the result to the main thread.
     */
    static class TaskRunnable implements Runnable {
        final Task task;

        TaskRunnable(Task task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                Object result = task.doInBackground();
                // Posting only after doInBackground has returned keeps onPostExecute on the main
                // thread. Errors that are not RuntimeExceptions are not caught here and leave the
                // pool thread.
                MAIN_HANDLER.post(new ResultRunnable(task, result));
            } catch (InterruptedException e) {
                Log.w(task.getLogTag(), "interrupted", e);
            } catch (RuntimeException e) {
                Log.e(task.getLogTag(), "failed", e);
            }
        }
    }

    /**
     * The main-thread half of a Task.
     */
    static class ResultRunnable implements Runnable {
        final Task task;
        final Object result;

        ResultRunnable(Task task, Object result) {
            this.task = task;
            this.result = result;
        }

        @Override
        public void run() {
            task.onPostExecute(result);
        }
    }
}
