/*
 * Shows the greeting cards from the "CardList" extra in a two-column grid, lets the user mark one
 * by its style, and passes the choice on to WriteMindcardActivity. The current choice is a
 * MindCardEntity, taken from the "MindCardInfo" extra or created on the first tap. Each row
 * compares its style with that choice to draw its checked state. When the writing screen returns
 * for request code 1, its result intent is forwarded unchanged and this activity finishes.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.entity.MindCardEntity;
import com.telvito.birthdayplus.entity.MindCardInfo;

import java.util.ArrayList;

public class ChooseMindcardActivity extends BaseActivity {
    @BindView(R.id.btnMindConfirm)
    Button btnConfirm;
    /**
     * A null value, or a style of 0, counts as "nothing chosen" for the confirm button.
     */
    private MindCardEntity selectedCard;
    @BindView(R.id.recycler_mindcard)
    RecyclerView recyclerMindCard;
    private ArrayList<MindCardInfo> cards = new ArrayList<>();


    public void setupCardList() {
        Intent intent = getIntent();
        // A missing extra leaves cards null, which getItemCount and onBindViewHolder both handle.
        cards = (ArrayList<MindCardInfo>) intent.getSerializableExtra("CardList");
        selectedCard = (MindCardEntity) intent.getSerializableExtra("MindCardInfo");
        recyclerMindCard.setLayoutManager(new GridLayoutManager(this,2));
        MindCardAdapter adapter = new MindCardAdapter();
        recyclerMindCard.setAdapter(adapter);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedCard == null || selectedCard.getStyle() == 0){
                    showToast("请先选择贺卡!");
                    return;
                }
                Intent intent = new Intent(ChooseMindcardActivity.this, WriteMindcardActivity.class);
                intent.putExtra("MindCardInfo", selectedCard);
                // Request code 1 is the value onActivityResult checks.
                startActivityForResult(intent,1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Forwards data with the result code the writing screen returned.
        if(requestCode == 1){
            setResult(resultCode,data);
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_mindcard);
        // The binding must run before setupCardList, which uses btnConfirm and recyclerMindCard.
        ButterKnife.bind(this);
        setTitleText("选贺卡");
        setupCardList();
    }

    class MindCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mindCardView = getLayoutInflater().inflate(R.layout.item_mindcard, null);
            MindCardViewHolder vh = new MindCardViewHolder(mindCardView);
            vh.cover = mindCardView.findViewById(R.id.img_cover);
            vh.nameText = mindCardView.findViewById(com.netease.nim.uikit.R.id.tv_name);
            vh.descText = mindCardView.findViewById(R.id.tv_desc);
            vh.priceText = mindCardView.findViewById(com.netease.nim.uikit.R.id.tv_price);
            vh.selector = mindCardView.findViewById(R.id.btn_container);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(cards==null || cards.size() == 0){
                return;
            }
            final MindCardViewHolder itemHolder = (MindCardViewHolder) holder;
            final MindCardInfo info = cards.get(position);
            itemHolder.nameText.setText(info.getName());
            itemHolder.descText.setText(info.getDescription());
            itemHolder.priceText.setText("¥ " + info.getPriceValue());
            Glide.with(ChooseMindcardActivity.this).load(info.getSort())
            .placeholder(R.drawable.ic_mind_card_demo).into(itemHolder.cover);
            // Rows are matched by style (the card id the parser stores as title).
            if(selectedCard == null || selectedCard.getStyle() != info.getTitle()) {
                itemHolder.selector.setBackgroundResource(R.drawable.mind_card_select);
            }else{
                itemHolder.selector.setBackgroundResource(R.drawable.mind_card_select_checked);
            }
            itemHolder.selector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Creates the entity on the first tap when none was passed in. It then copies
                    // style (card id), image and price (scale) from the tapped card, leaving any other fields of a
                    // passed-in entity unchanged. notifyDataSetChanged redraws all rows so the
                    // checked mark moves.
                    if(selectedCard == null){
                        selectedCard = new MindCardEntity();
                    }
                    selectedCard.setStyle(info.getTitle());
                    selectedCard.setImageUrl(info.getIcon());
                    selectedCard.setScale(info.getPriceValue());
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            if(cards == null){
                return 0;
            }
            return cards.size();
        }
    }
    /**
     * The fields are filled in onCreateViewHolder rather than in this constructor.
     */
    class MindCardViewHolder extends RecyclerView.ViewHolder{
        MindCardViewHolder(View itemView) {
            super(itemView);
        }
        LinearLayout selector;
        ImageView cover;
        TextView nameText;
        TextView priceText;
        TextView descText;

    }
}
