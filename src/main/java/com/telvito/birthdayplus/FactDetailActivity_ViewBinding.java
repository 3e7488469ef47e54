/*
 * Wires FactDetailActivity's fields and click handlers to views found by id under the given root;
 * ButterKnife.bind(this) in the activity's onCreate reaches this constructor. Four views get
 * listeners that call back(), goToAction(), shareAnni() and goToEdit(), and the last one has no
 * matching field. unbind clears every field and listener, and it may run only once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FactDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind and then used as the already-unbound flag.
     */
    private FactDetailActivity target;
    /**
     * These four views are kept only so unbind can detach their listeners.
     */
    private View backView;
    private View editView;
    private View shareView;
    private View goToEditView;

    /**
     * Each findRequired… call throws if its id is absent or its view has another type, so a layout
     * missing any of these views fails at bind time. The description string names the field or
     * method in that error.
     */
    @UiThread
    public FactDetailActivity_ViewBinding(final FactDetailActivity anniDetailActivity, View view) {
        this.target = anniDetailActivity;
        anniDetailActivity.imgBg = Utils.findRequiredViewAsType(view, 2131297717, "field 'imgBg'", ImageView.class);
        anniDetailActivity.tvTime = Utils.findRequiredViewAsType(view, 2131300074, "field 'tvTime'", TextView.class);
        anniDetailActivity.tvName = Utils.findRequiredViewAsType(view, 2131300018, "field 'tvName'", TextView.class);
        anniDetailActivity.tvPastDay = Utils.findRequiredViewAsType(view, 2131300026, "field 'tvPastDay'", TextView.class);
        anniDetailActivity.tvNextAni = Utils.findRequiredViewAsType(view, 2131300019, "field 'tvNextAni'", TextView.class);
        anniDetailActivity.imgContainer = Utils.findRequiredViewAsType(view, 2131297718, "field 'imgContainer'", LinearLayout.class);
        // The view is found and cast in two steps because the same view also receives a click
        // listener below.
        View backButton = Utils.findRequiredView(view, 2131296558, "field 'back' and method 'back'");
        anniDetailActivity.back = Utils.castView(backButton, 2131296558, "field 'back'", ImageView.class);
        this.backView = backButton;
        // DebouncingOnClickListener drops clicks that arrive before its reset is posted back to
        // the main thread, so a fast double tap runs back() once.
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                anniDetailActivity.back();
            }
        });
        // The field is named edit, but a click opens the action menu through goToAction rather
        // than going straight to the editor.
        View editButton = Utils.findRequiredView(view, 2131297277, "field 'edit' and method 'goToAction'");
        anniDetailActivity.edit = Utils.castView(editButton, 2131297277, "field 'edit'", LinearLayout.class);
        this.editView = editButton;
        editButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                anniDetailActivity.goToAction();
            }
        });
        anniDetailActivity.avatarSelf = Utils.findRequiredViewAsType(view, 2131296545, "field 'avatarSelf'", ImageView.class);
        anniDetailActivity.avatarContact = Utils.findRequiredViewAsType(view, 2131296540, "field 'avatarContact'", ImageView.class);
        anniDetailActivity.tvPersons = Utils.findRequiredViewAsType(view, 2131300027, "field 'tvPersons'", TextView.class);
        anniDetailActivity.tvStory = Utils.findRequiredViewAsType(view, 2131300066, "field 'tvStory'", TextView.class);
        anniDetailActivity.address = Utils.findRequiredViewAsType(view, 2131296410, "field 'address'", TextView.class);
        anniDetailActivity.avatarContactLayout = Utils.findRequiredViewAsType(view, 2131296541, "field 'avatarContactLayout'", FrameLayout.class);
        anniDetailActivity.factInfoLayout = Utils.findRequiredViewAsType(view, 2131297393, "field 'factInfoLayout'", LinearLayout.class);
        anniDetailActivity.addInfoLayout = Utils.findRequiredViewAsType(view, 2131296401, "field 'addInfoLayout'", LinearLayout.class);
        anniDetailActivity.tvStoryLayout = Utils.findRequiredViewAsType(view, 2131300067, "field 'tvStoryLayout'", LinearLayout.class);
        anniDetailActivity.shareImg = Utils.findRequiredViewAsType(view, 2131299532, "field 'shareImg'", ImageView.class);
        anniDetailActivity.shareImgLayout = Utils.findRequiredViewAsType(view, 2131299533, "field 'shareImgLayout'", LinearLayout.class);
        anniDetailActivity.tvStoryTitle = Utils.findRequiredViewAsType(view, 2131300068, "field 'tvStoryTitle'", ImageView.class);
        anniDetailActivity.selfAvatarLayout = Utils.findRequiredViewAsType(view, 2131299494, "field 'selfAvatarLayout'", FrameLayout.class);
        // This click renders and saves the share image on the main thread inside shareAnni.
        View shareButton = Utils.findRequiredView(view, 2131298129, "field 'ivShare' and method 'shareAnni'");
        anniDetailActivity.ivShare = Utils.castView(shareButton, 2131298129, "field 'ivShare'", ImageView.class);
        this.shareView = shareButton;
        shareButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                anniDetailActivity.shareAnni();
            }
        });
        anniDetailActivity.share = Utils.findRequiredViewAsType(view, 2131299530, "field 'share'", ScrollView.class);
        // This view is bound only for its click, so the activity has no field for it and unbind
        // only detaches its listener.
        View editEntry = Utils.findRequiredView(view, 2131297547, "method 'goToEdit'");
        this.goToEditView = editEntry;
        editEntry.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                anniDetailActivity.goToEdit();
            }
        });
    }

    /**
     * target is cleared first, so a second call finds it null and throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        FactDetailActivity anniDetailActivity = this.target;
        if (anniDetailActivity != null) {
            this.target = null;
            anniDetailActivity.imgBg = null;
            anniDetailActivity.tvTime = null;
            anniDetailActivity.tvName = null;
            anniDetailActivity.tvPastDay = null;
            anniDetailActivity.tvNextAni = null;
            anniDetailActivity.imgContainer = null;
            anniDetailActivity.back = null;
            anniDetailActivity.edit = null;
            anniDetailActivity.avatarSelf = null;
            anniDetailActivity.avatarContact = null;
            anniDetailActivity.tvPersons = null;
            anniDetailActivity.tvStory = null;
            anniDetailActivity.address = null;
            anniDetailActivity.avatarContactLayout = null;
            anniDetailActivity.factInfoLayout = null;
            anniDetailActivity.addInfoLayout = null;
            anniDetailActivity.tvStoryLayout = null;
            anniDetailActivity.shareImg = null;
            anniDetailActivity.shareImgLayout = null;
            anniDetailActivity.tvStoryTitle = null;
            anniDetailActivity.selfAvatarLayout = null;
            anniDetailActivity.ivShare = null;
            anniDetailActivity.share = null;
            // Listeners are removed so the detached views no longer reference the activity through
            // these anonymous classes.
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.editView.setOnClickListener(null);
            this.editView = null;
            this.shareView.setOnClickListener(null);
            this.shareView = null;
            this.goToEditView.setOnClickListener(null);
            this.goToEditView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
