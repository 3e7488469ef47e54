/*
 * Bottom dialog for choosing one of three post permission codes: 0 for the otherpay row, 1 for
 * secret and 2 for free. setupViews reads the starting code from the "permissionType" argument,
 * marks it without closing the dialog, and only then wires the listeners. Tapping a row marks that
 * choice, hands it to the hosting PostingForumActivity and dismisses at once. The close icon and
 * the back key hand back the current code in the same way.
 */
package com.telvito.birthdayplus.fragement;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.PostingForumActivity;
import com.telvito.birthdayplus.R;

public class ForumPermissionDialog extends BottomDialog {
    private ImageView closeView;
    private ImageView freeView;
    private ImageView secretView;
    private ImageView otherPayView;
    /**
     * Stays 0 when there are no arguments or the key is absent, because Bundle.getInt defaults to
     * 0.
     */
    private int permissionType;
    /**
     * True only while setupViews applies the initial selection, so onPermissionSelected marks the
     * icon without dismissing the dialog during setup.
     */
    private boolean selectingInitial;
    private View freeRow;
    private View secretRow;
    private View otherPayRow;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_forum_permission;
    }

    @Override
    public void setupViews(View view) {
        closeView = (ImageView) view.findViewById(R.id.iv_close);
        freeView = (ImageView) view.findViewById(R.id.iv_free);
        secretView = (ImageView) view.findViewById(R.id.iv_secret);
        otherPayView = (ImageView) view.findViewById(R.id.iv_otherpay);
        freeRow = view.findViewById(R.id.rl_free);
        secretRow = view.findViewById(R.id.rl_secret);
        otherPayRow = view.findViewById(R.id.rl_other_pay);
        readPermissionArg();
        selectingInitial = true;
        selectPermission();
        selectingInitial = false;
        bindListeners();
    }

    private void readPermissionArg() {
        Bundle args = getArguments();
        if (args != null) {
            permissionType = args.getInt("permissionType");
        }
    }

    /**
     * A code outside 0 to 2 matches no case, so no icon is marked by code and permissionType keeps
     * the value read.
     */
    private void selectPermission() {
        switch (permissionType) {
            case 0:
                onPermissionSelected(otherPayView);
                break;
            case 1:
                onPermissionSelected(secretView);
                break;
            case 2:
                onPermissionSelected(freeView);
                break;
        }
    }

    private void bindListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                confirmAndDismiss();
            }
        });

        otherPayRow.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onPermissionSelected(otherPayView);
            }
        });

        secretRow.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onPermissionSelected(secretView);
            }
        });

        freeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onPermissionSelected(freeView);
            }
        });

        // The back key is consumed so that the current choice is handed back before dismissing,
        // instead of the default cancel.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    confirmAndDismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The code is passed back only to a live PostingForumActivity; dismiss runs in every case.
     */
    private void confirmAndDismiss() {
        if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof PostingForumActivity) {
            ((PostingForumActivity) getActivity()).setPermissionType(permissionType);
        }
        dismiss();
    }

    /**
     * resetSelection first clears all three icons and sets the code to 0, then the case matching
     * the sender's id sets the real code. For example, tapping the secret row leaves code 1 with
     * only the secret icon selected.
     */
    private void onPermissionSelected(View sender) {
        resetSelection();
        switch (sender.getId()) {
            case R.id.iv_otherpay:
                permissionType = 0;
                otherPayView.setImageResource(R.drawable.mind_service_selected);
                break;
            case R.id.iv_secret:
                permissionType = 1;
                secretView.setImageResource(R.drawable.mind_service_selected);
                break;
            case R.id.iv_free:
                permissionType = 2;
                freeView.setImageResource(R.drawable.mind_service_selected);
                break;
        }
        if (!selectingInitial) {
            confirmAndDismiss();
        }
    }

    private void resetSelection() {
        permissionType = 0;
        otherPayView.setImageResource(R.drawable.mind_service_unselected);
        secretView.setImageResource(R.drawable.mind_service_unselected);
        freeView.setImageResource(R.drawable.mind_service_unselected);
    }
}
