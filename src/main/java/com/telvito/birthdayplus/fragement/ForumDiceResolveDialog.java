/*
 * Bottom dialog that lists the explanation entries of a dice result and offers a button that
 * closes it and hands control back to the dice game screen. newInstance stores the result, a
 * resolved flag and a type in static fields, which initView and setupViews read when the view is
 * built. initView adds a footer holding the button under the list and, when a result is present,
 * fills the list and wires the clicks.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.telvito.birthdayplus.DiceGameActivity;
import com.telvito.birthdayplus.adapter.DiceExplainAdapter;
import com.telvito.birthdayplus.api.DiceDetailResp;
import com.telvito.birthdayplus.view.MyListView;

public class ForumDiceResolveDialog extends BottomDialog {
    private static DiceDetailResp detail;
    private static boolean resolved;
    private static int resolveType;
    private Button askButton;
    private ImageView closeButton;
    private MyListView explainList;
    private DiceExplainAdapter explainAdapter;
    private View rootView;

    /**
     * Dismisses first, then passes the resolved flag to askQuestion when the host is
     * DiceGameActivity; in any other host the button only closes the dialog.
     */
    private void notifyGameActivity() {
        dismiss();
        FragmentActivity activity = getActivity();
        if (activity instanceof DiceGameActivity) {
            ((DiceGameActivity) activity).askQuestion(resolved);
        }
    }

    public static ForumDiceResolveDialog newInstance(DiceDetailResp diceDetailResp, boolean isResolved, int type) {
        ForumDiceResolveDialog forumDiceResolveDialog = new ForumDiceResolveDialog();
        detail = diceDetailResp;
        resolved = isResolved;
        resolveType = type;
        return forumDiceResolveDialog;
    }

    private void setupViews() {
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForumDiceResolveDialog.this.dismiss();
            }
        });
        this.askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForumDiceResolveDialog.this.notifyGameActivity();
            }
        });
        this.explainList.setAdapter(this.explainAdapter);
        // Type 1 relabels the footer button as a follow-up question; other types keep the text
        // from the layout.
        if (resolveType == 1) {
            this.askButton.setText("追问");
        }
    }

    @Override
    public void initView(View view) {
        this.closeButton = (ImageView) view.findViewById(2131297940);
        this.explainList = (MyListView) view.findViewById(2131297806);
        View footerView = View.inflate(getContext(), 2131493194, null);
        // rootView refers to the footer, not to the dialog's own layout.
        this.rootView = footerView;
        this.askButton = (Button) footerView.findViewById(2131296684);
        this.explainList.addFooterView(footerView);
        // detail is set by newInstance; when the fragment is recreated without it, the dialog closes.
        if (detail == null) {
            dismiss();
            return;
        }
        this.explainAdapter = new DiceExplainAdapter(getActivity(), detail.getDetails());
        setupViews();
    }

    @Override
    public int getLayoutId() {
        return 2131493193;
    }
}
