/*
 * Supplies a feed module that starts MainFrameActivity with a position extra of 2 when tapped and
 * shows up to three avatars fetched from BirthdayApi. The phone icon gets a short wobble
 * animation, and when it ends the RadarView ripple is reset and started. When the ripple reports
 * that it has stopped, the wobble starts again, so the two alternate. isStartAnim makes this chain
 * get wired only once per setData, while the avatars are requested again on every bind.
 */
package com.telvito.birthdayplus.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.MainFrameActivity;
import com.telvito.birthdayplus.api.AccompanyChatResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.view.RadarView;

import de.hdodenhof.circleimageview.CircleImageView;

import viewholder.BaseViewHolder;
import callback.ApiCallback;

public class VoiceModule extends BaseMovementModule {

    private Animation animatable;
    /**
     * True once the animation chain has been wired to a holder; setData clears it so the next bind
     * wires it again.
     */
    private boolean isStartAnim = false;

    public static VoiceModule getInstance() {
        return new VoiceModule();
    }

    @Override
    protected BaseViewHolder getHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_voice_module, null);
        return new Holder(view);
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        final Holder tag = (Holder) holder;
        tag.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MainFrameActivity.class);
                intent.putExtra("position", 2);
                // SINGLE_TOP reuses MainFrameActivity if it is already on top and delivers the
                // intent to its onNewIntent. NO_USER_ACTION keeps the current activity from
                // receiving onUserLeaveHint.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                activity.startActivity(intent);
            }
        });
        if (!isStartAnim) {
            isStartAnim = true;

            // The icon swings 15 degrees each way and returns to 0 within 300ms, slowing toward
            // the end.
            final ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(tag.mIv_phone, "rotation", 0f, -15f, 0f, 15f, 0f);
            rotationAnim.setInterpolator(new DecelerateInterpolator());
            rotationAnim.setDuration(300);
            // The listener is added right after start; the end callback still arrives because the
            // animation finishes on a later frame.
            rotationAnim.start();
            rotationAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Resetting before start makes each ripple begin from its initial state.
                    tag.mIv_phone_radar.reset();
                    tag.mIv_phone_radar.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            tag.mIv_phone_radar.setAnimationListener(new RadarView.RippleAnimationListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onStop() {
                    // Restarting the same rotation here closes the loop: wobble, ripple, wobble,
                    // and so on.
                    rotationAnim.start();
                }
            });

        }
        // Avatars are requested again on each bind, even when the animation is already wired.
        getHeads(tag);
    }

    private void getHeads(final Holder tag) {
        // Exceptions and the pre-execute hook are ignored, so a failed request leaves the avatars
        // as they were.
        BirthdayApi.fetchRecommendedChats(0,0,3, new ApiCallback<AccompanyChatResp>() {
            @Override
            public void onException(BirthdayPlusException ex) {

            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int code, AccompanyChatResp resp) {
                // The reply is asynchronous, so nothing is loaded once the activity is gone or
                // finishing.
                if (activity != null && !activity.isFinishing()) {
                    if (resp != null && resp.getItems() != null) {
                        // Each avatar slot is filled only when the reply has that many items and
                        // that item's avatar is not null. For example, two items fill the first
                        // two slots and leave the third untouched.
                        if (resp.getItems().size() > 0 && resp.getItems().get(0).getAvatar() != null) {
                            Glide.with(activity).load(resp.getItems().get(0).getAvatar()).dontAnimate().centerCrop()
                                    .into(tag.mAvatar_one);
                        }
                        if (resp.getItems().size() > 1 && resp.getItems().get(1).getAvatar() != null) {
                            Glide.with(activity).load(resp.getItems().get(1).getAvatar()).dontAnimate().centerCrop()
                                    .into(tag.mAvatar_two);
                        }
                        if (resp.getItems().size() > 2 && resp.getItems().get(2).getAvatar() != null) {
                            Glide.with(activity).load(resp.getItems().get(2).getAvatar()).dontAnimate().centerCrop()
                                    .into(tag.mAvatar_three);
                        }
                    }
                }
            }
        });
    }
    @Override
    public void setData(Object object) {
        // The passed object is ignored; clearing the flag and rebinding wires the animation chain
        // again and refetches the avatars.
        isStartAnim = false;
        notifyDataSetChanged();
    }

    private class Holder extends BaseViewHolder {
        private TextView mTv_title;
        private RelativeLayout mRl_three_head;
        private CircleImageView mAvatar_one, mAvatar_two, mAvatar_three;
        private CircleImageView mIv_phone;
        private RadarView mIv_phone_radar;

        public Holder(View itemView) {
            super(itemView);
            mTv_title = itemView.findViewById(R.id.tv_title);
            mRl_three_head = itemView.findViewById(R.id.rl_three_head);
            mAvatar_one = itemView.findViewById(R.id.avatar_one);
            mAvatar_two = itemView.findViewById(R.id.avatar_two);
            mAvatar_three = itemView.findViewById(R.id.avatar_three);
            mIv_phone_radar = itemView.findViewById(R.id.iv_phone_radar);
            mIv_phone = itemView.findViewById(R.id.iv_phone);
        }
    }
}
