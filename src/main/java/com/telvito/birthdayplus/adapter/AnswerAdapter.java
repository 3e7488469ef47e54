/*
 * Shows a RecyclerView list of question rows, each drawn by one of two layouts chosen by the
 * entity's type. Type 1 rows let the user answer a question or open a homepage. Type 0 rows let
 * the user claim a question by racing to answer it, cancel that claim, or answer it. Both bind
 * paths fill the same owner, circle, wait-text and content views. Race and cancel requests go
 * through BirthdayApi, with the optional ShowProgressListener shown before each request and
 * dismissed after it. On success the row's raceStatus is changed and the whole list is redrawn;
 * rows live in one list that setDatas, appendDatas and clear change in place.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.ForumAnswerActivity;
import com.telvito.birthdayplus.HomepageActivity;
import com.telvito.birthdayplus.PostsDetailActivity;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.RaceAnswerResp;
import com.telvito.birthdayplus.entity.AnswerEntity;
import com.telvito.birthdayplus.entity.OwnerEntity;
import com.telvito.birthdayplus.entity.PostCircleEntity;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AnswerAdapter extends RecyclerView.Adapter {
    /**
     * Backing rows. The constructor replaces this initial list with the caller's own list object,
     * so setDatas and clear change the caller's list as well; getItemCount and clear need it
     * non-null.
     */
    private List<AnswerEntity> datas = new ArrayList<>();
    /**
     * Held as an Activity rather than a plain Context because the answer buttons call
     * startActivityForResult on it.
     */
    private Activity context;
    /**
     * Optional; every use is null-checked, so requests still run without a progress dialog when
     * none is set.
     */
    private ShowProgressListener showProgressListener;

    public AnswerAdapter(Activity context, List<AnswerEntity> datas) {
        this.context = context;
        this.datas = datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, that is, the entity's type. Type 1 gets the
        // ask-to-me layout; type 0 and any other value get the no-answer layout and a
        // NoAnswerViewHolder.
        switch (viewType) {
            case 0:
                View noAnswer = LayoutInflater.from(context).inflate(2131493545, parent, false);
                return new NoAnswerViewHolder(noAnswer);
            case 1:
                View askToMe = LayoutInflater.from(context).inflate(2131493442, parent, false);
                return new AskToMeHolder(askToMe);
        }
        View answerToMe = LayoutInflater.from(context).inflate(2131493545, parent, false);
        return new NoAnswerViewHolder(answerToMe);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only types 0 and 1 are bound here; a row of any other type gets a NoAnswerViewHolder
        // from onCreateViewHolder, but none of its views are set.
        final AnswerEntity answerEntity = datas.get(position);
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                onBindNoAnswer((NoAnswerViewHolder) holder, answerEntity);
                break;
            case 1:
                onBindAskToMe((AskToMeHolder) holder, answerEntity);
                break;
        }

    }

    /**
     * Binds a type 1 row: the answer and homepage buttons, the whole-row click, then the owner,
     * circle, wait text and content. Each branch sets or clears every view it touches, because
     * holders are reused across rows.
     */
    private void onBindAskToMe(AskToMeHolder holder, final AnswerEntity answerEntity) {
        // 我回答了
        holder.btn_past_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, HomepageActivity.class));
            }
        });
        //  向我提问
        // 回答问题的 点击后 开启新评论
        holder.btn_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 lets the host activity's onActivityResult tell this launch apart
                // from the no-answer row's answer button, which uses 1.
                Intent intent = new Intent(context, ForumAnswerActivity.class);
                intent.putExtra("postId", answerEntity.getPostId());
                context.startActivityForResult(intent, 2);
                //  open answer
            }
        });

        // This second listener on btn_past_answer replaces the one set above, so a click opens
        // HomepageActivity with the row's uid extra.
        holder.btn_past_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  对谁回答看看
                Intent intent = new Intent(context, HomepageActivity.class);
                intent.putExtra("uid", answerEntity.getUid());
                context.startActivity(intent);
            }
        });
        // 点击了整个item
        // 如果pid被删除了 answerEntity.getDeleted() == 1
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A deleted post shows a short toast instead of opening PostsDetailActivity with
                // the postId.
                if(answerEntity.getDeleted() == 1){
                    Toast.makeText(context, "已删除", Toast.LENGTH_SHORT).show();

                }else {
                    Intent intent = new Intent();
                    intent.setClass(context, PostsDetailActivity.class);
                    intent.putExtra("postId", answerEntity.getPostId());
                    context.startActivity(intent);
                }
            }
        });

        final OwnerEntity ownerEntity = answerEntity.getOwner();
        if (ownerEntity != null) {
            // Holders are reused, so when the owner is null, the avatar, name, level and gender
            // are cleared below rather than keeping the values from the row last bound to this view.
            Glide.with(context).load(ownerEntity.getAvatar()).placeholder(R.drawable.default_avator).into(holder.circleImg);
            holder.circleNameTv.setText(ownerEntity.getNickname());
            //  level
            holder.levelTv.setText("Lv" + ownerEntity.getLevel());
            //  性别
            holder.genderImg.setBackgroundResource(ownerEntity.getGender() == 0 ? 2131233180 : 2131233185);
            holder.genderImg.setVisibility(ownerEntity.getGender() == -1 ? View.GONE : View.VISIBLE);

            holder.circleImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the owner's homepage flag is 1, the avatar click is ignored.
                    if (ownerEntity.getHomepageDisabled() == 1) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, HomepageActivity.class);
                    intent.putExtra("uid", ownerEntity.getId());
                    context.startActivity(intent);
                }
            });
        } else {
            // Clearing the Glide request cancels a pending load for a previous row, so it cannot
            // later overwrite the default avatar set next.
            Glide.with(context).clear(holder.circleImg);
            holder.circleImg.setImageResource(R.drawable.default_avator);
            holder.circleNameTv.setText("");
            holder.levelTv.setText("");
            holder.genderImg.setVisibility(View.GONE);
            holder.circleImg.setOnClickListener(null);
        }

        PostCircleEntity circleEntity = answerEntity.getCircle();

        if (circleEntity != null) {
            // With no circle, tvAddress is cleared so no text from a reused row remains.
            holder.tvAddress.setText("来自 " + circleEntity.getName() + " ");
        } else {
            holder.tvAddress.setText("");
        }

        holder.waitTv.setText(answerEntity.getWaitText());
        holder.words.setText(answerEntity.getContent());
    }

    /**
     * Binds a type 0 row. raceStatus 1 shows racedLayout and hides the race button; any other
     * value does the reverse.
     */
    private void onBindNoAnswer(NoAnswerViewHolder holder, final AnswerEntity answerEntity) {
        int racedState = answerEntity.getRaceStatus();
        if (racedState == 1) {
            holder.racedLayout.setVisibility(View.VISIBLE);
            holder.btn_raceAnswer.setVisibility(View.GONE);
        } else {
            // 显示抢答按钮
            holder.racedLayout.setVisibility(View.GONE);
            holder.btn_raceAnswer.setVisibility(View.VISIBLE);
        }

        // 抢答
        holder.btn_raceAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click captures this holder and entity. On success the entity's raceStatus is
                // written before notifyDataSetChanged, so the rebind shows the claimed state from
                // the data even if this holder now shows another row.
                BirthdayApi.raceAnswer(answerEntity.getPostId(), new ApiCallback<RaceAnswerResp>() {
                    @Override
                    public void onException(final BirthdayPlusException ex) {
                        dismiss();
                        // Only a 429 failure shows a message: the "message" field of the JSON in
                        // the exception detail, or "失败" if the detail does not parse. Other
                        // failures only close the progress dialog.
                        if (ex.getCode() == 429) {
                            String msg = "失败";
                            try {
                                JSONObject jsonObject = new JSONObject(ex.getDetail());
                                msg = jsonObject.optString("message");
                            } catch (Exception ignored) {
                            }
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onPreExecute() {
                        if (showProgressListener != null) {
                            showProgressListener.showProgress("抢答中...");
                        }
                    }

                    @Override
                    public void onComplete(int code, RaceAnswerResp raceAnswerResp) {
                        dismiss();
                        answerEntity.setRaceStatus(1);
                        holder.racedLayout.setVisibility(View.VISIBLE);
                        holder.btn_raceAnswer.setVisibility(View.GONE);
                        // Rebinding every row makes each visible row redraw from its entity's
                        // raceStatus.
                        notifyDataSetChanged();
                    }
                });
            }
        });

        // answer_btn open answer
        holder.btn_answer.setOnClickListener(v -> {
            Intent intent = new Intent(context, ForumAnswerActivity.class);
            intent.putExtra("postId", answerEntity.getPostId());
            // Request code 1 marks an answer opened from a no-answer row; the ask-to-me row uses
            // 2.
            context.startActivityForResult(intent, 1);
            //  open answer
        });


        holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel mirrors race: on success raceStatus goes back to 0, so the race button
                // shows again; any failure shows "取消失败".
                BirthdayApi.cancelRaceAnswer(answerEntity.getPostId(), new ApiCallback<RaceAnswerResp>() {
                    @Override
                    public void onException(BirthdayPlusException ex) {
                        dismiss();
                        ToastUtils.showShort("取消失败");
                    }

                    @Override
                    public void onPreExecute() {
                        if (showProgressListener != null) {
                            showProgressListener.showProgress("取消中...");
                        }
                    }

                    @Override
                    public void onComplete(int code, RaceAnswerResp raceAnswerResp) {
                        dismiss();
                        if (showProgressListener != null) {
                            showProgressListener.dismiss();
                        }
                        answerEntity.setRaceStatus(0);
                        holder.racedLayout.setVisibility(View.GONE);
                        holder.btn_raceAnswer.setVisibility(View.VISIBLE);
                        notifyDataSetChanged();
                    }
                });
            }
        });

        // Same deleted check and post-detail navigation as the ask-to-me row.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(answerEntity.getDeleted() == 1){
                    Toast.makeText(context, "已删除", Toast.LENGTH_SHORT).show();

                }else {
                    Intent intent = new Intent();
                    intent.setClass(context, PostsDetailActivity.class);
                    intent.putExtra("postId", answerEntity.getPostId());
                    context.startActivity(intent);
                }
            }
        });

        // Owner, circle, wait text and content are bound as in onBindAskToMe, including clearing
        // the views when the owner or circle is missing.
        final OwnerEntity ownerEntity = answerEntity.getOwner();
        if (ownerEntity != null) {
            Glide.with(context).load(ownerEntity.getAvatar()).placeholder(R.drawable.default_avator).into(holder.circleImg);
            holder.circleNameTv.setText(ownerEntity.getNickname());
            holder.levelTv.setText("Lv" + ownerEntity.getLevel());
            holder.genderImg.setBackgroundResource(ownerEntity.getGender() == 0 ? 2131233180 : 2131233185);
            holder.genderImg.setVisibility(ownerEntity.getGender() == -1 ? View.GONE : View.VISIBLE);

            holder.circleImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ownerEntity.getHomepageDisabled() == 1) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, HomepageActivity.class);
                    intent.putExtra("uid", ownerEntity.getId());
                    context.startActivity(intent);
                }
            });
        } else {
            Glide.with(context).clear(holder.circleImg);
            holder.circleImg.setImageResource(R.drawable.default_avator);
            holder.circleNameTv.setText("");
            holder.levelTv.setText("");
            holder.genderImg.setVisibility(View.GONE);
            holder.circleImg.setOnClickListener(null);
        }
        PostCircleEntity circleEntity = answerEntity.getCircle();
        if (circleEntity != null) {
            holder.tvAddress.setText("来自 " + circleEntity.getName() + " ");
        } else {
            holder.tvAddress.setText("");
        }

        holder.waitTv.setText(answerEntity.getWaitText());
        holder.words.setText(answerEntity.getContent());

    }

    /**
     * Replaces the rows in place without notifying, so the caller must call notifyDataSetChanged.
     * The list is expected to be non-null here, while appendDatas skips a null list.
     */
    public void setDatas(List<AnswerEntity> list) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(list);
    }

    /**
     * Adds rows at the end without notifying, so the caller must refresh the view; a null list
     * adds nothing.
     */
    public void appendDatas(List<AnswerEntity> list) {
        if (datas == null) {
            datas = new ArrayList<>();
        }

        if (list != null) {
            this.datas.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The entity's type selects the holder: 0 for no-answer and 1 for ask-to-me.
     */
    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getType();
    }

    /**
     * Unlike setDatas, this empties the list and redraws in one call.
     */
    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Views for a type 0 row, looked up once per holder. The bind method uses every field except
     * itemLayout, so each of those ids must exist in the inflated layout.
     */
    public class NoAnswerViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        Button btn_raceAnswer;
        Button btn_answer;
        Button btn_cancel;
        LinearLayout racedLayout;

        LinearLayout itemLayout;
        ImageView circleImg;
        TextView circleNameTv;
        ImageView genderImg;
        TextView levelTv;
        TextView waitTv;
        TextView tvAddress;

        TextView words;

        public NoAnswerViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            btn_raceAnswer = rootView.findViewById(R.id.btn_raceAnswer);
            btn_answer = rootView.findViewById(R.id.btn_answer);
            btn_cancel = rootView.findViewById(R.id.btn_cancel);
            racedLayout = rootView.findViewById(R.id.racedLayout);

            itemLayout = rootView.findViewById(R.id.itemLayout);
            circleImg = rootView.findViewById(R.id.circleImg);
            circleNameTv = rootView.findViewById(R.id.circleNameTv);
            genderImg = rootView.findViewById(R.id.genderImg);
            levelTv = rootView.findViewById(R.id.levelTv);
            waitTv = rootView.findViewById(R.id.waitTv);
            tvAddress = rootView.findViewById(R.id.tvAddress);
            words = rootView.findViewById(R.id.words);
        }
    }

    /**
     * Views for a type 1 row. They share the owner and content view ids with NoAnswerViewHolder
     * but have btn_past_answer in place of the race and cancel controls.
     */
    public class AskToMeHolder extends RecyclerView.ViewHolder {
        View rootView;
        Button btn_answer;
        Button btn_past_answer;

        LinearLayout itemLayout;
        ImageView circleImg;
        TextView circleNameTv;
        ImageView genderImg;
        TextView levelTv;
        TextView waitTv;
        TextView tvAddress;

        TextView words;

        public AskToMeHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            btn_answer = rootView.findViewById(R.id.btn_answer);
            btn_past_answer = rootView.findViewById(R.id.btn_past_answer);

            itemLayout = rootView.findViewById(R.id.itemLayout);
            circleImg = rootView.findViewById(R.id.circleImg);
            circleNameTv = rootView.findViewById(R.id.circleNameTv);
            genderImg = rootView.findViewById(R.id.genderImg);
            levelTv = rootView.findViewById(R.id.levelTv);
            waitTv = rootView.findViewById(R.id.waitTv);
            tvAddress = rootView.findViewById(R.id.tvAddress);
            words = rootView.findViewById(R.id.words);
        }
    }

    /**
     * Null-safe close of the progress dialog, called from the exception and completion callbacks
     * of both requests.
     */
    private void dismiss() {
        if (showProgressListener != null) {
            showProgressListener.dismiss();
        }
    }

    /**
     * 异步请求
     * 进度框显示监听
     */
    public void setShowProgressListener(ShowProgressListener showProgressListener) {
        this.showProgressListener = showProgressListener;
    }

    public ShowProgressListener getShowProgressListener() {
        return this.showProgressListener;
    }

    /**
     * Implemented by the host screen to show a message while a race or cancel request runs and to
     * hide it afterwards.
     */
    public interface ShowProgressListener {
        void showProgress(String msg);

        void dismiss();
    }
}
