/*
 * Declares the view fields and bindable variables of a music list item: a progress bar, cover,
 * action, delete and more images, plus name, duration and size texts. The static inflate methods
 * create the layout through ViewDataBinding.inflateInternal and cast the result to this type; the
 * shorter form supplies DataBindingUtil's default component. The constructor passes the binding
 * component, root and observed-field count to ViewDataBinding and keeps eight views as public
 * fields. The abstract setters leave a subclass to store the file, the type and three listeners
 * and to schedule a rebind.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvito.birthdayplus.entity.FileWrap;
import com.telvito.birthdayplus.mvvm.bgmusic.adapter.TYPE;

public abstract class MusicItemBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.telvito.birthdayplus.view.CustomCircleProgressBar progressBar;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final ImageView actionImage;
    @NonNull
    public final ImageView deleteImage;
    @NonNull
    public final ImageView moreImage;
    @NonNull
    public final com.telvito.birthdayplus.view.MarqueTextView nameText;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final TextView sizeText;

        /**
         * Returned by getFile; the subclass reads its duration text during binding.
         */
        @Bindable
    protected FileWrap mFile;

        @Bindable
    protected View.OnClickListener mOnMoreClickListener;

        @Bindable
    protected View.OnClickListener mOnPlayClickListener;

        @Bindable
    protected View.OnClickListener mOnItemClickListener;

        /**
         * The subclass compares this with TYPE.LOCAL to decide whether the cover image is shown.
         */
        @Bindable
    protected TYPE mType;

    protected MusicItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.telvito.birthdayplus.view.CustomCircleProgressBar progressBar
        , androidx.constraintlayout.widget.Guideline guideline
        , ImageView coverImage
        , ImageView actionImage
        , ImageView deleteImage
        , ImageView moreImage
        , androidx.constraintlayout.widget.ConstraintLayout container
        , com.telvito.birthdayplus.view.MarqueTextView nameText
        , TextView durationText
        , TextView sizeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.coverImage = coverImage;
        this.actionImage = actionImage;
        this.deleteImage = deleteImage;
        this.moreImage = moreImage;
        this.nameText = nameText;
        this.durationText = durationText;
        this.sizeText = sizeText;
    }
    @Nullable
    public FileWrap getFile() {
        return mFile;
    }
    public abstract void setFile(@Nullable FileWrap File);

    public abstract void setOnPlayClickListener(@Nullable View.OnClickListener OnPlayClickListener);

    public abstract void setType(@Nullable TYPE Type);

    public abstract void setOnMoreClickListener(@Nullable View.OnClickListener OnMoreClickListener);


    public abstract void setOnItemClickListener(@Nullable View.OnClickListener OnItemClickListener);

    @NonNull
    public static MusicItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever component DataBindingUtil holds as its default, which is null unless one
        // has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MusicItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast expects the layout id to produce a MusicItemBinding or a subclass of it; any
        // other binding type throws ClassCastException.
        return (MusicItemBinding) ViewDataBinding.inflateInternal(inflater, 2131493450, root, attachToRoot, bindingComponent);
    }
}
