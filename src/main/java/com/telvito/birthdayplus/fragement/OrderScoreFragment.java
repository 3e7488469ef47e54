/*
 * Shows a dialog that lets the user choose whether to spend points on an order, based on the
 * ScoreEntity passed in through newInstance. After onCreateView binds the views, onActivityCreated
 * reads the entity. It then shows either both choices or only a disabled first row that states the
 * minimum order amount. Tapping either of the two image views changes the entity's finished flag
 * in place, redraws the choices through bindScoreOptions, notifies the SelectionListener if the
 * flag changed, and closes the dialog.
 */
package com.telvito.birthdayplus.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.entity.ScoreEntity;

public class OrderScoreFragment extends BaseDialogFragment {

    @BindView(com.netease.nim.uikit.R.id.label_one)
    TextView labelOne;

    @BindView(com.netease.nim.uikit.R.id.cb_one)
    ImageView cbOne;

    @BindView(com.netease.nim.uikit.R.id.line)
    View line;

    @BindView(com.netease.nim.uikit.R.id.label_two)
    TextView labelTwo;

    @BindView(com.netease.nim.uikit.R.id.discount_value)
    TextView discountValue;

    @BindView(com.netease.nim.uikit.R.id.cb_two)
    ImageView cbTwo;

    @BindView(com.netease.nim.uikit.R.id.rule_tv)
    TextView ruleTv;

    @BindView(com.netease.nim.uikit.R.id.dikou_tv)
    TextView dikouTv;

    @BindView(com.netease.nim.uikit.R.id.bottom_container)
    LinearLayout bottomContainer;

    /**
     * Optional. Each click handler checks it for null, so the dialog also works without one. Set
     * it through setListener before the user taps.
     */
    SelectionListener listener;

    /**
     * Stores the entity under the key "data", which onActivityCreated reads back, so instances are
     * meant to be created here.
     */
    public static OrderScoreFragment newInstance(ScoreEntity e){
        OrderScoreFragment fragment = new OrderScoreFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",e);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ScoreEntity scoreEntity = (ScoreEntity) getArguments().getSerializable("data");
        if (scoreEntity != null){
            boolean enable = true;
            // Points can be used only when the entity reports passed and has a non-zero bonus. If
            // either check fails, the choices are disabled.
            if (!scoreEntity.isPassed() || scoreEntity.getBonus() == 0){
                //不满足积分使用条件
                enable = false;
            }
            if (enable){
                line.setVisibility(View.VISIBLE);
                bottomContainer.setVisibility(View.VISIBLE);
                labelOne.setText("不使用积分");
                labelTwo.setText(String.format("可用%d积分",scoreEntity.getBonus()));
                discountValue.setText("-¥" + scoreEntity.getRatio());
                bindScoreOptions(scoreEntity);
            }else {
                line.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.GONE);
                // In the disabled state the first image cannot be tapped and gets another
                // background. No click listeners are attached, because bindScoreOptions is not
                // called.
                cbOne.setClickable(false);
                cbOne.setFocusable(false);
                // The total is cut to an int for the %d format, so 99.9 would show as 99.
                labelOne.setText(String.format("订单金额大于等于%d元可用",(int)scoreEntity.getTotal()));
                cbOne.setBackgroundResource(2131231182);
            }
            ruleTv.setText(String.format("(非特价)商品金额≥%d元，积分≥%d积分",(int)scoreEntity.getTotal(),(int)scoreEntity.getAverage()));
            // The cast applies to getAverage before the division, so the amount uses integer
            // division: an average of 1000 gives 10, and 150 gives 1.
            dikouTv.setText("使用积分数量为"+(int)scoreEntity.getAverage()+"的整数倍，"+(int)scoreEntity.getAverage()+"积分"+"抵扣"+((int) scoreEntity.getAverage()/100)+"元，积分抵扣金额≤订单金额的"+scoreEntity.getCount()+"%");
        }else {
            // Without an entity there is nothing to show, so a short toast appears and the dialog
            // closes.
            Toast.makeText(getContext(),"参数错误",Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent. ButterKnife.bind then fills the @BindView fields, which
        // onActivityCreated needs because it runs after this.
        View view = inflater.inflate(2131494015,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Draws the two options as opposites based on entity.isFinished and attaches click handlers.
     * The handlers call this method again after each change to redraw.
     */
    public void bindScoreOptions(final ScoreEntity entity){
        cbOne.setBackgroundResource(entity.isFinished() ? 2131231190 : 2131231181);
        cbTwo.setBackgroundResource(entity.isFinished() ? 2131231181 : 2131231190);
        cbOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first option acts only when points are currently selected: it clears the
                // flag and reports false. The dialog closes in either case.
                if (entity.isFinished()){
                    entity.setFinished(false);
                    bindScoreOptions(entity);
                    if (listener != null){
                        listener.onSelected(false);
                    }
                }
                dismiss();
            }
        });
        cbTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing points when they are already chosen just closes the dialog, so the
                // listener hears only real changes.
                if (entity.isFinished()){
                    dismiss();
                    return;
                }
                entity.setFinished(true);
                bindScoreOptions(entity);
                if (listener != null){
                    listener.onSelected(true);
                }
                dismiss();
            }
        });
    }

    public interface SelectionListener{
        /**
         * finish is the new value of the entity's finished flag: true when points were chosen,
         * false when cleared.
         */
        void onSelected(boolean finish);
    }
}
