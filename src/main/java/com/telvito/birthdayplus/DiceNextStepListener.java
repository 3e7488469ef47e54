/*
 * Chains dice steps: when one dice's move ends, it calls animateDice with the next step. Step 1
 * leads to 2, 2 to 3, and 3 to step 4, the explanation; any other step ends the chain.
 */
package com.telvito.birthdayplus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DiceNextStepListener extends AnimatorListenerAdapter {
    final DiceMoveAnimatorListener listener;

    DiceNextStepListener(DiceMoveAnimatorListener l) {
        this.listener = l;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 根据当前步骤进行下一步
        switch (listener.step) {
            case 3:
                listener.activity.animateDice(4);
                break;
            case 2:
                listener.activity.animateDice(3);
                break;
            case 1:
                listener.activity.animateDice(2);
                break;
        }
    }
}
