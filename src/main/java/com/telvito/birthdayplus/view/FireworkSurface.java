/*
 * A SurfaceView whose own thread redraws about every 50 ms. Each frame clears the surface, draws
 * bursts, unfinished rockets and two corner icons, then advances them. setScreenSize must be
 * called first: it creates four rockets and registers the surface callback, and surfaceCreated
 * then starts the loop. draw, updateFireworks and the launch in onTouchEvent all synchronize on
 * the view, so a launch from the UI thread cannot interleave with a frame.
 */
package com.telvito.birthdayplus.view;

import com.telvito.birthdayplus.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the SurfaceHolder callbacks that start and stop the loop, and Runnable for the loop
 * itself.
 */
public class FireworkSurface extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    public int width;

    public Canvas canvas;
    public Thread thread;
    public SurfaceHolder holder;
    private FireworkListener listener;
    private Bitmap leftIcon, rightIcon;

    private Bitmap rocketBitmap;

    public List bursts = new ArrayList();

    public List fireworks = new ArrayList();

    private boolean running = false;

    /**
     * A public mirror of running that callers can read.
     */
    public boolean isRunning = false;

    private int launchIndex;

    /**
     * Leaves both icons null. draw decodes them on first use.
     */
    public FireworkSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FireworkSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 左上角、右上角图标
        leftIcon = BitmapFactory.decodeResource(getResources(), R.drawable.firework_surface_drawable_0021);
        rightIcon = BitmapFactory.decodeResource(getResources(), R.drawable.firework_surface_drawable_0031);


    }

    /**
     * Takes the screen size (the right icon sits at the width) and readies the four rockets the
     * taps launch in turn; the drawing loop starts once the surface exists.
     */
    public void setScreenSize(int screenWidth, int screenHeight) {
        this.width = screenWidth;
        // The guard keeps repeated calls from adding more rockets. With a width of 1000, the
        // rockets are placed at x 200, 400, 600 and 800, at the bottom edge.
        if (fireworks.isEmpty()) {
            for (int i = 0; i < 4; i++) {
                fireworks.add(new Rocket(rocketBitmap, screenWidth * (i + 1) / 5, screenHeight));
            }
        }
        // Registers the callback only once, whatever the number of setScreenSize calls.
        if (holder == null) {
            holder = getHolder();
            holder.addCallback(this);
            // the surface may already exist, and then its callback has come and gone
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                surfaceCreated(holder);
            }
        }
    }

    public void setListener(FireworkListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void draw(Canvas canvas) {
        for (Iterator it = bursts.iterator(); it.hasNext(); ) {
            Burst b = (Burst) it.next();
            if (b == null) {
                bursts.remove(b);
                continue;
            }
            if (b != null) {
                b.draw(canvas);
            }
        }
        for (Iterator i = fireworks.iterator(); i.hasNext(); ) {
            Rocket r = (Rocket) i.next();
            if (r == null) {
                fireworks.remove(r);
                fireworks.add(new Rocket(rocketBitmap, 0, 0));
                continue;
            }
            if (r != null && !r.finished)
                r.draw(canvas);
        }

        final int normalSpace = 10;
        // If the left icon still cannot be decoded, the frame ends here and the right icon is not
        // drawn.
        if (leftIcon == null) {
            leftIcon = BitmapFactory.decodeResource(getResources(), R.drawable.firework_surface_drawable_0021);
            if (leftIcon == null) {
                return;
            }
        }
        // Drawn 10 px in from the top-left corner, inside the 50x50 area that onTouchEvent treats
        // as the left icon.
        canvas.drawBitmap(leftIcon, normalSpace, normalSpace, null);

        if (rightIcon == null) {
            rightIcon = BitmapFactory.decodeResource(getResources(), R.drawable.firework_surface_drawable_0031);
        }
        if (rightIcon != null) {
            // Placed 50 px from the width given to setScreenSize, inside the area that
            // onTouchEvent treats as the right icon.
            canvas.drawBitmap(rightIcon, width - 50, normalSpace, null);
        }
    }

    @Override
    public void run() {
        while (running) {
            try {
                // The 50 ms sleep limits the loop to at most about 20 frames per second.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // lockCanvas returns null once the surface is no longer valid, and the loop then
            // leaves through the else branch.
            canvas = holder.lockCanvas();
            if (holder != null && canvas != null) {
                canvas.drawColor(Color.BLACK);
                // CLEAR replaces the black just drawn, leaving every pixel transparent before the
                // frame is drawn.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // 清除画布
                draw(canvas);
                holder.unlockCanvasAndPost(canvas);
                // Runs after the frame is posted, so the new positions appear in the next frame.
                updateFireworks();
            } else {
                break;
            }
        }
    }

    private synchronized void updateFireworks() {
        for (Iterator it = bursts.iterator(); it.hasNext(); ) {
            Burst b = (Burst) it.next();
            b.update();
        }
        for (Iterator i = fireworks.iterator(); i.hasNext(); ) {
            Rocket r = (Rocket) i.next();
            if (!r.finished) {
                r.update();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        thread = new Thread(this);
        // Set before start so that the new thread's first check of running does not end the loop
        // at once.
        running = true;
        isRunning = true;
        thread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The loop only checks the flag at the top, so a frame that is already running finishes
        // first.
        running = false;
        isRunning = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            // Stops the loop without waiting for the thread, then tells the listener.
            if (touchX < 50 && touchY < 50) {
                running = false;
                isRunning = false;
                if(listener!=null){
                listener.onLeftIconClick();
                }
            } else if (touchX + 80 > width && touchY < 50) {
                if(listener!=null){
                listener.onRightIconClick();
                }
            } else {
                synchronized (this) {
                    ((Rocket) fireworks.get(launchIndex)).launch(touchX, touchY);
                }
                // Cycles through indexes 0 to 3, so the fifth tap launches the first rocket again.
                launchIndex++;
                if (launchIndex == 4)
                    launchIndex = 0;
            }
        }
        return true;
    }

}
