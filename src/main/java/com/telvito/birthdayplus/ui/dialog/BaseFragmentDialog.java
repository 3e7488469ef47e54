/*
 * Base for full-screen DialogFragments that track their own visibility in the showing flag, so
 * repeated show or dismiss calls are ignored. showDialog and dismissDialog are the entry points,
 * and dismiss() is routed through dismissDialog. The lifecycle callbacks onCreateView,
 * onDestroyView and onDismiss keep the flag in step with the framework. onCreateDialog builds a
 * transparent, untitled Dialog from the subclass's layout, theme and animation. DismissHandler is
 * a main-thread handler whose pending dismiss message is cancelled on every show, dismiss and view
 * teardown.
 */
package com.telvito.birthdayplus.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.lang.ref.WeakReference;

public abstract class BaseFragmentDialog extends DialogFragment {
    private DismissHandler dismissHandler;
    /**
     * When true, onCreateDialog inflates the layout into the dialog and onCreateView returns null.
     * When false, the dialog gets an empty RelativeLayout and onCreateView inflates the layout as
     * the fragment's own view.
     */
    private boolean hasLayoutResource;
    private boolean dismissOnTouch;
    private DismissListener dismissListener;
    protected boolean backPressEnabled;
    protected boolean showing;
    private Unbinder unbinder;

    protected Dialog dialog;
    private View rootView;
    protected Window window;

    private String getTagName() {
        // Class.toString gives "class " plus the full class name, so each subclass gets one fixed
        // fragment tag.
        return this.getClass().toString();
    }

    protected abstract int getLayoutId();

    /**
     * Returns false here, so showing and dismissing are gated only by the showing flag unless a
     * subclass overrides this.
     */
    protected boolean isShowBlocked() {
        this.getContext();
        return false;
    }

    public void applyWindowLayout() {
        if (this.window == null) {
        } else {
            this.window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            WindowManager.LayoutParams wlp = this.window.getAttributes();
            this.window.setAttributes(wlp);
        }
    }

    public void setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
    }

    /**
     * Both branches do nothing until onCreateDialog has set dialog. Flags are only added, so a
     * later call with the other value keeps the earlier flag as well.
     */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen && this.dialog != null) {
            this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.setFullWidthLayout();
        } else if (this.dialog != null) {
            this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.applyWindowLayout();
        }

    }

    public void dismissDialog() {
        if (!this.isShowBlocked() && this.showing) {
            try {
                this.showing = false;
                // super.dismiss is called because this class's dismiss() calls back into
                // dismissDialog. The flag is cleared first, so it stays false even if the dismiss
                // throws.
                super.dismiss();
            } catch (Exception ignored) {
                ;
            }
        }
        this.getDismissHandler().cancelDismiss();
    }


    public void showDialog(FragmentManager manager) {


        if (!this.isShowBlocked() && !this.showing && !this.isAdded()) {
            try {
                // The flag is set before show, so a second call made before the fragment is added
                // is rejected. If show throws, the flag is reset so a later call can try again.
                this.showing = true;
                this.show(manager, this.getTagName());
            } catch (Exception e) {
                this.showing = false;
                e.printStackTrace();
            }
        }
        this.getDismissHandler().cancelDismiss();
    }

    @Override
    public void dismiss() {
        this.dismissDialog();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (NullPointerException e) {
            this.dismissDialog();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (this.hasLayoutResource) {
            this.rootView = LayoutInflater.from(this.getActivity()).inflate(this.getLayoutId(), null);
            this.rootView.setBackgroundColor(0);
            ButterKnife.bind(this, this.rootView);
        } else {
            this.rootView = new RelativeLayout(this.getActivity());
            this.rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        this.dialog = new Dialog(this.getActivity(), this.getThemeId());
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(this.rootView);
        this.window = this.dialog.getWindow();
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
            this.window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            WindowManager.LayoutParams wlp = this.window.getAttributes();
            wlp.windowAnimations = this.getAnimationStyle();
            this.window.setAttributes(wlp);
        }

        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of the back key is consumed and sent to onBackPressed.
                // Returning false for every other event leaves the Dialog's default key handling
                // in place.
                if (BaseFragmentDialog.this.backPressEnabled && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    BaseFragmentDialog.this.onBackPressed();
                    return true;
                } else {
                    return false;
                }
            }
        });
        return this.dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (this.hasLayoutResource) {
            this.showing = true;
            return null;
        } else {
            View view = inflater.inflate(this.getLayoutId(), container, false);
            this.unbinder = ButterKnife.bind(this, view);
            this.showing = true;
            return view;
        }
    }

    protected void onBackPressed() {
    }

    protected int getThemeId() {
        return 2131886365;
    }

    protected int getAnimationStyle() {
        return 2131886345;
    }

    @Override
    public void onDestroyView() {
        this.showing = false;
        this.getDismissHandler().cancelDismiss();
        super.onDestroyView();
        // unbinder is set only when onCreateView inflated the layout, hence the null check.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.showing = false;
        this.getDismissHandler().cancelDismiss();
        // The listener is notified after the flag is cleared, so it sees the dialog as not
        // showing.
        super.onDismiss(dialog);
        if (this.dismissListener != null) {
            this.dismissListener.onDismissed(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(0);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch; with dismissOnTouch off, returning false lets
                // the event go on to normal handling.
                if (BaseFragmentDialog.this.dismissOnTouch) {
                    BaseFragmentDialog.this.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public void setFullWidthLayout() {
        if (this.window == null) {
        } else {
            this.window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    public DismissHandler getDismissHandler() {
        if (this.dismissHandler == null) {
            this.dismissHandler = new DismissHandler(this);
        }

        return this.dismissHandler;
    }

    public interface DismissListener {
        void onDismissed(BaseFragmentDialog dialog);
    }

    private static class DismissHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep a destroyed dialog fragment
         * reachable.
         */
        private WeakReference<BaseFragmentDialog> dialogRef;

        public DismissHandler(BaseFragmentDialog dialog) {
            // Bound to the main looper, so dismissDialog runs on the UI thread whichever thread
            // sends the message.
            super(Looper.getMainLooper());
            this.dialogRef = new WeakReference<>(dialog);
        }

        public void cancelDismiss() {
            // Removes queued messages whose what is 10001, the only code handleMessage acts on.
            this.removeMessages(10001);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (10001 == msg.what && this.dialogRef != null && this.dialogRef.get() != null) {
                this.dialogRef.get().dismissDialog();
            }

        }
    }
}
