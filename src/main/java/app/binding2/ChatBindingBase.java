package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.telvito.birthdayplus.mvvm.chatRec.viewModels.Evaluate;

/**
 * Binding of one evaluation row in a chat recommendation (layout chat_rec_for_live): the
 * evaluator's avatar and text, and the label (title) and uid (subtitle) its click opens the home
 * page with.
 */
public abstract class ChatBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final TextView contentText;

    @Bindable
    protected String mTitle;
    @Bindable
    protected Evaluate mEvaluate;
    @Bindable
    protected String mSubtitle;

    protected ChatBindingBase(Object bindingComponent, View root, int localFieldCount,
                              ImageView avatarImage, TextView contentText) {
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
        this.contentText = contentText;
    }

    public abstract void setTitle(@Nullable String title);

    public abstract void setEvaluate(@Nullable Evaluate evaluate);

    public abstract void setSubtitle(@Nullable String subtitle);

    @Nullable
    public Evaluate getEvaluate() {
        return mEvaluate;
    }
}
