/*
 * Renders share images offscreen from layouts that are never shown on screen. Each method inflates
 * a card layout without a parent, fills its views from a response object or a Person, forces a
 * measure and layout pass, and draws the view into its drawing cache. That bitmap goes to
 * ImageFileUtils.saveBitmapToHeadIconDir, whose String result is returned. The new-year and tarot
 * cards are captured at exactly 1080 by 1920 pixels, while the blessing card takes whatever size
 * its layout wants.
 */
package com.telvito.birthdayplus.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.NewyearMovementResp;
import com.telvito.birthdayplus.api.TarotDetailResp;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.view.TalorTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShareImageBuilder {

    public static String renderNewyearCard(Activity act, NewyearMovementResp info) {
        // Inflating with a null root drops the layout's root size parameters, which is why an
        // explicit measure pass follows.
        View cardView = act.getLayoutInflater().inflate(R.layout.view_life_card, null);
        TextView footer = (TextView) cardView.findViewById(R.id.footer);
        TextView caption = (TextView) cardView.findViewById(R.id.caption_text);
        TextView note = (TextView) cardView.findViewById(R.id.note_text);

        footer.setText(info.getFooter());
        caption.setText(info.getCaption());
        note.setText(info.getNote());

        // An unattached view has no size until it is measured and laid out; skipping these steps
        // leaves a zero-sized view and no bitmap to save.
        cardView.setDrawingCacheEnabled(true);
        cardView.measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Layout uses the measured size, so the captured bitmap is 1080 by 1920 pixels.
        cardView.layout(0, 0, cardView.getMeasuredWidth(), cardView.getMeasuredHeight());
        cardView.buildDrawingCache();

        // The bitmap comes straight from the drawing cache built on the line above.
        return ImageFileUtils.saveBitmapToHeadIconDir(act, cardView.getDrawingCache());
    }


    public static String renderTarotCard(Activity act, Bitmap bitmap, String name, String tarotDesc, TarotDetailResp detailResp) {
        View cardView = act.getLayoutInflater().inflate(R.layout.view_tarot_card_with_exit, null);
        // The top section is hidden so that it does not appear in the shared image.
        cardView.findViewById(R.id.top).setVisibility(View.GONE);
        TalorTextView meanReversed = (TalorTextView) cardView.findViewById(R.id.meaning_reversed);
        TalorTextView meaningUpright = (TalorTextView) cardView.findViewById(R.id.meaning_upright);
        TextView tarotNameTV = (TextView) cardView.findViewById(R.id.card_name);
        TextView tarotPositionTV = (TextView) cardView.findViewById(R.id.card_position);
        ImageView tarotImage = (ImageView) cardView.findViewById(R.id.card_avatar);

        // A bitmap the caller already holds takes priority; otherwise the image is loaded from the
        // response URL.
        if (bitmap != null) {
            tarotImage.setImageBitmap(bitmap);
        } else {
            Glide.with(act).load(detailResp.getUrl()).into(tarotImage);
        }

        TextView tarotPositionButton = (TextView) cardView.findViewById(R.id.tarot_position_button);
        tarotPositionButton.setText(detailResp.getPositionLabel());

        tarotPositionTV.setText(detailResp.getName());

        // The name and the position label are joined with a slash; for example, name The Star and
        // label Reversed give The Star/Reversed.
        tarotNameTV.setText(detailResp.getName() + "/" + detailResp.getPositionLabel());

        TextView text = (TextView) cardView.findViewById(R.id.meaning_career_label);
        text.setText(detailResp.getCareer());

        text = (TextView) cardView.findViewById(R.id.meaning_description_label);
        text.setText(detailResp.getDescription());

        text = (TextView) cardView.findViewById(R.id.meaning_advisement_label);
        text.setText(detailResp.getOrientation());

        text = (TextView) cardView.findViewById(R.id.meaning_health_label);
        text.setText(detailResp.getHealth());

        text = (TextView) cardView.findViewById(R.id.meaning_love_label);
        text.setText(detailResp.getLove());

        text = (TextView) cardView.findViewById(R.id.guide_text);
        TextView calling = (TextView) cardView.findViewById(R.id.calling_text);

        text.setText(name);
        calling.setText(tarotDesc);

        // TextUtils.isEmpty treats both null and "" as empty, so either value hides its line from
        // the card.
        text.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        calling.setVisibility(TextUtils.isEmpty(tarotDesc) ? View.GONE : View.VISIBLE);

        meanReversed.setContent(detailResp.getMeaningReversed());
        meaningUpright.setContent(detailResp.getMeaningUpright());

        (cardView.findViewById(R.id.share_comment_ll)).setVisibility(View.VISIBLE);
        (cardView.findViewById(R.id.actionLayout)).setVisibility(View.GONE);


        // This is the same capture sequence as the new-year card, so what appears in the image is
        // set by the visibility changes just above: the share comment block is shown and the
        // action layout is hidden.
        cardView.setDrawingCacheEnabled(true);
        cardView.measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        cardView.layout(0, 0, cardView.getMeasuredWidth(), cardView.getMeasuredHeight());
        cardView.buildDrawingCache();

        return ImageFileUtils.saveBitmapToHeadIconDir(act, cardView.getDrawingCache());

    }

    public static String renderBlessingCard(Activity
                                                    context, boolean hasContent, Person mPerson) {

        View cardView = context.getLayoutInflater().inflate(R.layout.view_blessing_card, null);

        CircleImageView avatar = cardView.findViewById(R.id.avatar);

        TextView titleTv = cardView.findViewById(R.id.tv_title);
        titleTv.setText("送祝福给" + mPerson.getName());

        TextView contentTv = cardView.findViewById(R.id.tv_content);
        // The content view is shown only when hasContent is false.
        contentTv.setVisibility(hasContent ? View.GONE : View.VISIBLE);

        Glide.with(context).load(mPerson.getAvatar()).centerCrop().into(avatar);


        cardView.setDrawingCacheEnabled(true);
        // UNSPECIFIED lets the layout choose its own width and height, so the size of this card's
        // image follows its content instead of a fixed 1080 by 1920.
        cardView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        cardView.layout(0, 0, cardView.getMeasuredWidth(), cardView.getMeasuredHeight());
        cardView.buildDrawingCache();

        return ImageFileUtils.saveBitmapToHeadIconDir(context, cardView.getDrawingCache());

    }

}
