/*
 * Shows one stored Person, looked up by the "id" argument, as a name with its anniversary count, a
 * day countdown and the person's display text. newInstance puts the id into the arguments.
 * onCreateView inflates the layout and keeps rootView, which onActivityCreated then uses to fill
 * the views. The remaining overrides only forward lifecycle and visibility events to VdsAgent.
 */
package com.telvito.birthdayplus.fragement;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;

@Instrumented
public class MemoryDetailFragment extends Fragment {
    View rootView;

    public static MemoryDetailFragment newInstance(long id) {
        MemoryDetailFragment fragment = new MemoryDetailFragment();
        Bundle args = new Bundle();
        args.putLong("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Expects the fragment to be created through newInstance, so that the arguments and the
        // "id" key are present.
        long id = getArguments().getLong("id");
        Person p = PersonDao.getInstance().getPerson(id);
        TextView name = (TextView) rootView.findViewById(R.id.name);
        TextView day = (TextView) rootView.findViewById(R.id.day);
        TextView data = (TextView) rootView.findViewById(R.id.data);
        int years = p.getYearsSinceBirth();
        // The count and "周年" are appended only from one year up: 3 years gives the name followed
        // by "3周年", while 0 gives the bare name.
        name.setText(p.getName() + ((years >= 1) ? (years + "周年") : ""));
        String text = "";
        // Counts of 0, 1 and 2 show a single character for today, tomorrow and the day after; any
        // other count shows the number, for example 15 shows "15". For today the juli view is also
        // hidden, and INVISIBLE keeps its layout space.
        int s = p.getDaysLeft();
        if (s == 0) {
            text = "今";
            View juli = rootView.findViewById(R.id.juli);
            juli.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(juli, View.INVISIBLE);
        } else if (s == 1) {
            text = "明";
        } else if (s == 2) {
            text = "后";
        } else {
            text = s + "";
        }
        day.setText(text);

        data.setText(p.getDisplayText());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_memory_detail, null);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
