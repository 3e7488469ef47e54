/*
 * A title-less option dialog whose layout has three tappable views. Each view forwards its click,
 * as cancel, delete or tag, to the listener inherited from BaseOptionDialog when one is set, and
 * then dismisses the dialog. The listener is attached with setOptionListener, which returns the
 * dialog for chaining.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import dialog.BaseOptionDialog;
import dialog.OptionClickListener;

public class OptionDialog extends BaseOptionDialog {

    public OptionDialog(Context context) {
        super(context);
        // requestWindowFeature must run before any content is set, so it is called from the
        // constructor, ahead of setContentView in onCreate.
        initWindow();
    }


    private void initWindow() {

        // 隐藏掉dialog标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493844);

        // In all three handlers the dialog is dismissed whether or not a listener is set.
        findViewById(2131298986).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(v);
                }
                dismiss();
            }
        });
        findViewById(2131297140).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(v);
                }
                dismiss();
            }
        });
        findViewById(2131299777).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(v);
                }
                dismiss();
            }
        });


    }

    /**
     * Returns the same view that triggers onDeleteClick, looked up again from the content, so it
     * is found only after onCreate has set the layout.
     */
    @Override
    public View getDeleteView() {
        return findViewById(2131297140);
    }

    @Override
    public BaseOptionDialog setOptionListener(OptionClickListener listener) {
        this.listener = listener;
        return this;
    }

}
