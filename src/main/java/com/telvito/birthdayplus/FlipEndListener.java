/*
 * Handles the end of the flip. When a result is loaded and cardIndex is still inside its card
 * list, it loads that card's face image into the flipped view. After 1200 ms it posts
 * ShowCardRunnable to move the card to its slot.
 */
package com.telvito.birthdayplus;

import android.os.Handler;
import android.view.animation.Animation;

import com.telvito.birthdayplus.api.TarotDetailResp;

class FlipEndListener implements Animation.AnimationListener {

    final CardFlipListener flipListener;

    FlipEndListener(CardFlipListener listener) {
        flipListener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A missing result shows the network-error toast and stops the chain here, so the card is
        // never moved to a slot.
        if (flipListener.activity.result ==  null) {
            flipListener.activity.showToast("网络连接错误，请检测网络问题");
            return;
        }
        if (flipListener.activity.cardIndex > flipListener.activity.result.getTarotDetails().size() - 1) {
            return;
        }
        String url = ((TarotDetailResp) flipListener.activity.result.getTarotDetails().get(flipListener.activity.cardIndex)).getUrl();
        flipListener.view.setTag(null);
        flipListener.activity.imageLoader.load(url).fitCenter().into(flipListener.view);
        Handler h = new Handler();
        h.postDelayed(new ShowCardRunnable(this) , 1200);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
