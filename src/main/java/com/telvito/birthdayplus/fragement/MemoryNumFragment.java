/*
 * Shows a stored Person's name, display text and the number of days between their birth solar date
 * and today. newInstance puts the id into the arguments, onCreateView caches the three text views,
 * and onActivityCreated looks up the person and fills them. The remaining overrides only forward
 * lifecycle and visibility events to VdsAgent.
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
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;

@Instrumented
public class MemoryNumFragment extends Fragment {
    TextView name;
    TextView day;
    TextView data;

    public static MemoryNumFragment newInstance(long id) {
        MemoryNumFragment fragment = new MemoryNumFragment();
        Bundle args = new Bundle();
        args.putLong("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.layout_memory_fragment, null);
        name = (TextView) v.findViewById(R.id.name);

        day = (TextView) v.findViewById(R.id.day);
        data = (TextView) v.findViewById(R.id.data);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        long id = getArguments().getLong("id");
        Person p = PersonDao.getInstance().getPerson(id);
        // Math.abs makes the count non-negative whichever way daysTo counts, so a birth date ten
        // days away in either direction shows "10".
        int d = Math.abs(p.getBirthSolarDate().daysTo(SolarDate.today()));
        day.setText(d + "");
        data.setText(p.getDisplayText());
        name.setText(p.getName());
    }

    /**
     * This and the overrides after it only add VdsAgent calls after the normal Fragment behaviour.
     */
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
