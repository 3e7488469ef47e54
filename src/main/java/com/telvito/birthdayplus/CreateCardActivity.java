package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.telvito.birthdayplus.entity.CardEntity;
import com.telvito.birthdayplus.entity.CardText;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.utils.ShareUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Greeting-card editor opened by LocalCardFragment with the card ("item"), its downloaded front
 * picture ("front_pic", a file path), the back picture ("back_pic", only when the card has a
 * preview) and the picture URL ("picUrl"). The user edits the card's text, which is drawn onto the
 * front picture inside the box the card's CardText gives (offset, size, font size, colour). Done
 * saves the finished card as a PNG, shares it through the system share sheet and broadcasts
 * "com.card.finish".
 */
public class CreateCardActivity extends BaseActivity {
    private CardEntity card;
    private Bitmap front;
    private ImageView preview;
    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        card = (CardEntity) getIntent().getSerializableExtra("item");
        String frontPath = getIntent().getStringExtra("front_pic");
        if (frontPath != null) {
            front = BitmapFactory.decodeFile(frontPath);
        }
        if (card == null || front == null) {
            showToast("贺卡加载失败");
            finish();
            return;
        }
        setTitleText(card.getName());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        preview = new ImageView(this);
        preview.setAdjustViewBounds(true);
        root.addView(preview);
        textInput = new EditText(this);
        CardText text = card.getText();
        if (text != null && text.getContent() != null) {
            textInput.setText(text.getContent());
        }
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                preview.setImageBitmap(drawCard());
            }
        });
        root.addView(textInput);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> finishCard());
        root.addView(done);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
        preview.setImageBitmap(drawCard());
    }

    /** The front picture with the current text drawn into the card's text box. */
    private Bitmap drawCard() {
        Bitmap out = front.copy(Bitmap.Config.ARGB_8888, true);
        CardText box = card.getText();
        String content = textInput.getText().toString();
        if (box == null || content.isEmpty()) {
            return out;
        }
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(box.getColor());
        paint.setTextSize(box.getFontSize() > 0 ? box.getFontSize() : 32);
        int width = box.getWidth() > 0 ? box.getWidth() : out.getWidth() - box.getOffsetX();
        if (width <= 0) {
            return out;
        }
        StaticLayout layout = new StaticLayout(content, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
        Canvas canvas = new Canvas(out);
        canvas.save();
        canvas.translate(box.getOffsetX(), box.getOffsetY());
        if (box.getHeight() > 0) {
            canvas.clipRect(0, 0, width, box.getHeight());
        }
        layout.draw(canvas);
        canvas.restore();
        return out;
    }

    private void finishCard() {
        File file = new File(getCacheDir(), "card_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            drawCard().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            showToast("贺卡保存失败");
            return;
        }
        ShareEntity entity = new ShareEntity();
        entity.setTitle(card.getName());
        entity.setImagePath(file.getAbsolutePath());
        new ShareUtil().shareViaSystem(entity, this);
        sendBroadcast(new Intent("com.card.finish"));
        finish();
    }
}
