/*
 * Runs view animations from android.view.animation on single views or groups of views. These
 * animate only how a view is drawn, so setFillAfter is used where the final frame must stay on
 * screen. The helpers also change visibility: showing helpers make a view VISIBLE at the start,
 * and hiding helpers make it GONE when the animation ends. The panel, dropdown, background and
 * arrow helpers all use 300 ms.
 */
package com.telvito.birthdayplus.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;

public class ViewAnimations {

    public static void fadeIn(View v, Animation.AnimationListener listener) {
        // Fades from transparent to opaque over 500 ms; setFillAfter keeps the opaque end frame.
        AlphaAnimation aa = new AlphaAnimation(0, 1.0f);
        aa.setDuration(500);
        aa.setFillAfter(true);
        v.startAnimation(aa);
        // The view is made visible only after the animation is attached, so it never shows for a
        // frame at full opacity first.
        v.setVisibility(View.VISIBLE);
        aa.setAnimationListener(listener);
    }

    public static void fadeOut(final View v, final Animation.AnimationListener listener) {
        // The fade starts at 40% opacity, not 100%, so the view drops in opacity on the first
        // frame.
        AlphaAnimation aa = new AlphaAnimation(0.4f, 0);
        aa.setDuration(500);
        aa.setFillAfter(true);
        v.startAnimation(aa);
        // The wrapper forwards each callback to the optional listener, which may be null, and then
        // applies GONE at the end.
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) listener.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) listener.onAnimationEnd(animation);
                if (v != null) v.setVisibility(View.GONE);
            }
        });
    }


    public static void scaleInSequence(ArrayList<View> targets, final View target) {

        for (int i = 0; i < targets.size(); i++) {
            // Each view grows from nothing to full size around its own center, using an anticipate
            // interpolator with tension 2.
            ScaleAnimation sa = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            sa.setFillAfter(true);
            sa.setDuration(800);
            // Staggered starts: with three views, the scales begin at 0, 400 and 800 ms, and the
            // last one ends at 1600 ms.
            sa.setStartOffset(i * 400);
            sa.setInterpolator(new AnticipateInterpolator(2));
            targets.get(i).startAnimation(sa);
            // Only the last view gets a listener, so target appears when the final scale ends; an
            // empty list means target is never shown.
            if (i == targets.size() - 1) {
                sa.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        target.setVisibility(View.VISIBLE);
                        // Target slides up from three times its own height below its place; a view
                        // 100 px tall starts 300 px lower.
                        TranslateAnimation translateAnimation = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 3,
                                Animation.RELATIVE_TO_SELF, 0
                        );
                        translateAnimation.setFillAfter(true);
                        translateAnimation.setDuration(1000);
                        // The slide waits 500 ms after target becomes visible, and setFillAfter
                        // keeps it at its final place.
                        translateAnimation.setStartOffset(500);
                        target.startAnimation(translateAnimation);
                    }
                });
            }

        }
    }

    /** Slides a bottom panel up into view. */
    public static void showPanel(View v) {
        slide(v, 0, 0, 1, 0, false);
    }

    /** Slides a bottom panel down out of view; it is GONE afterwards. */
    public static void hidePanel(View v) {
        slide(v, 0, 0, 0, 1, true);
    }

    /** Drops a list down from its top edge into view. */
    public static void showDropDown(View v) {
        slide(v, 0, 0, -1, 0, false);
    }

    /** Pulls a dropped-down list back up; it is GONE afterwards. */
    public static void hideDropDown(View v) {
        slide(v, 0, 0, 0, -1, true);
    }

    private static void slide(final View v, float fromX, float toX, float fromY, float toY, final boolean hide) {
        // Values are fractions of the view's own size, so 1 means one full height below and -1 one
        // full height above its laid-out place.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        ta.setDuration(300);
        // Visible before the start, so a view that was GONE is drawn while sliding in.
        v.setVisibility(View.VISIBLE);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the hiding helpers pass hide as true; the showing helpers leave the view
                // where layout put it, since no fill is kept.
                if (hide) v.setVisibility(View.GONE);
            }
        });
        v.startAnimation(ta);
    }

    /** Shrinks the content behind a panel a little, so the panel stands out in front. */
    public static void shrinkBackground(View v) {
        scaleBackground(v, 1.0f, 0.9f);
    }

    /** Brings the content behind a closed panel back to full size. */
    public static void restoreBackground(View v) {
        scaleBackground(v, 0.9f, 1.0f);
    }

    private static void scaleBackground(View v, float from, float to) {
        // Scales about the center; at 0.9, a view 1000 px wide draws 900 px wide, with 50 px gone
        // from each side.
        ScaleAnimation sa = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(300);
        // Keeps the shrunk frame after the animation, so the view stays at 90% until
        // restoreBackground runs.
        sa.setFillAfter(true);
        v.startAnimation(sa);
    }

    /** Turns an arrow to point up when its list is expanded and back down when it is closed. */
    public static void rotateArrow(View arrow, boolean expanded) {
        // Expanding turns from 0 to 180 degrees, and collapsing turns from 180 on to 360, which
        // looks the same as 0. setFillAfter then holds the end angle.
        RotateAnimation ra = expanded
                ? new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                : new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(300);
        ra.setFillAfter(true);
        arrow.startAnimation(ra);
    }
}
