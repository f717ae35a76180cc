/*
 * Shows toasts by adding a view straight to the WindowManager, and runs them one at a time through
 * a static queue driven by a Handler. show enqueues the toast and, when no cycle is running, posts
 * cycleTask. dispatchNext then shows the head of the queue; after its duration the head is hidden
 * and dequeued, and the next one is dispatched, until the queue is empty. showingCount is 0 while
 * idle and 1 while a cycle runs, so a second show does not start a second cycle.
 */
package com.elmetia.mchsys.helper.libs.toast;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 根据Window机制实现的Toast
 */
public class WindowToast implements ToastApi {

    /**
     * Created when the class loads, so it is bound to the Looper of that thread; every show, hide
     * and dispatch step runs on that thread.
     */
    private static Handler handler = new Handler();
    private static BlockingQueue<WindowToast> toastQueue = new LinkedBlockingDeque<>();
    private static AtomicInteger showingCount = new AtomicInteger(0);
    private static final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            dispatchNext();
        }
    };

    private final Runnable showTask = new Runnable() {
        @Override
        public void run() {
            addToWindow();
        }
    };

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            removeFromWindow();
        }
    };

    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private View view;

    private Context context;
    private long duration;

    public WindowToast(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);


        // 初始化参数
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.setTitle("Toast");
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.gravity = Gravity.CENTER;

    }

    @Override
    @TargetApi(17)
    public ToastApi setGravity(int gravity, int xOffset, int yOffset) {
        int absGravity = gravity;
        if (Build.VERSION.SDK_INT >= 14) {
            // Resolves START and END into LEFT and RIGHT for the current layout direction, so the
            // window gets an absolute gravity.
            absGravity = Gravity.getAbsoluteGravity(gravity, context.getResources().getConfiguration().getLayoutDirection());
        }
        layoutParams.gravity = absGravity;
        // A fill gravity on an axis needs a weight of 1 on that axis so the window stretches to
        // fill it.
        if ((absGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
            layoutParams.horizontalWeight = 1.0f;
        }
        if ((absGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
            layoutParams.verticalWeight = 1.0f;
        }
        layoutParams.y = yOffset;
        layoutParams.x = xOffset;
        return this;
    }

    @Override
    public ToastApi setDuration(long duration) {
        // 0 and 1 are read as the Toast LENGTH_SHORT and LENGTH_LONG codes and become 2000 and
        // 3500 ms; any other value is taken as milliseconds. Negative input is clamped to 0, so -5
        // gives 2000 ms, while 2 gives a 2 ms toast.
        if (duration < 0) {
            duration = 0;
        }
        if (duration == 0) {
            this.duration = 2000;
        } else if (duration == 1) {
            this.duration = 3500;
        } else {
            this.duration = duration;
        }
        return this;
    }

    @Override
    public ToastApi setView(View view) {
        this.view = view;
        return this;
    }

    public ToastApi setText(String text) {
        // A throwaway system Toast supplies the default toast layout. Its message TextView
        // receives the text, and the whole view becomes this toast's content. If the system Toast
        // has no view, no view is set and nothing is drawn when the toast is shown.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        View view = toast.getView();
        if (view != null) {
            TextView viewById = (TextView) view.findViewById(android.R.id.message);
            viewById.setText(text);
            setView(view);
        }
        return this;
    }

    @Override
    public void show() {
        toastQueue.offer(this);
        // Only the call that finds the count at 0 starts the cycle. Later calls just join the
        // queue and are reached in turn by dispatchNext.
        if (showingCount.get() == 0) {
            showingCount.incrementAndGet();
            handler.post(cycleTask);
        }
    }

    private void addToWindow() {
        if (this.view != null) {
            // A view that is already attached is removed first, because adding an attached view
            // again makes WindowManager throw.
            if (view.getParent() != null) {
                windowManager.removeView(this.view);
            }
            windowManager.addView(this.view, layoutParams);
        }
    }

    /**
     * Runs after the toast's duration, just before the cycleTask posted with the same delay. The
     * Handler keeps that order, so the head is removed here before dispatchNext peeks for the next
     * toast.
     */
    private void removeFromWindow() {
        if (this.view != null) {
            if (view.getParent() != null) {
                windowManager.removeView(this.view);
            }
            // The view is dropped after hiding, so showing the same instance again displays
            // nothing unless setView is called again.
            this.view = null;
        }
        //从列表中取出当前
        toastQueue.poll();
    }


    private static void dispatchNext() {
        // Peeks rather than polls, so the toast stays at the head of the queue until its hideTask
        // removes it.
        WindowToast current = toastQueue.peek();
        if (current == null) {
            // An empty queue ends the cycle: the count returns to 0, so the next show posts
            // cycleTask again.
            showingCount.decrementAndGet();
        } else {
            handler.post(current.showTask);
            // For a 2000 ms toast, both delayed tasks fire at 2000 ms, and the hide runs first
            // because it was posted first.
            handler.postDelayed(current.hideTask, current.duration);
            handler.postDelayed(cycleTask, current.duration);
        }
    }


    public static ToastApi create(Context context, String message, long duration) {
        // Centres the toast with no offset after the text and duration are set.
        return new WindowToast(context)
                .setText(message)
                .setDuration(duration)
                .setGravity(Gravity.CENTER, 0, 0);
    }
}
