package com.telvito.birthdayplus.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.Person;

/**
 * One header card of the birthday detail page: the person's solar or lunar birthday and the days
 * left until it.
 */
public class BirthdayCardFragment extends Fragment {

    private static final String ARG_PERSON = "person";
    private static final String ARG_LUNAR = "lunar";

    /** lunar picks the lunar birthday, else the solar one. */
    public static BirthdayCardFragment newInstance(Person person, boolean lunar) {
        BirthdayCardFragment fragment = new BirthdayCardFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PERSON, person);
        args.putBoolean(ARG_LUNAR, lunar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.birthday_card_fragment, container, false);
        Person person = (Person) getArguments().getSerializable(ARG_PERSON);
        boolean lunar = getArguments().getBoolean(ARG_LUNAR);
        TextView titleText = (TextView) view.findViewById(R.id.birthday_card_title);
        TextView dateText = (TextView) view.findViewById(R.id.birthday_card_date);
        TextView daysText = (TextView) view.findViewById(R.id.birthday_card_days);
        titleText.setText(lunar ? "农历生日" : "阳历生日");
        dateText.setText(lunar ? person.getLunarText() : person.getSolarText());
        int days = lunar ? person.getLunarDays() : person.getSolarDays();
        // 9999 stands for no coming birthday.
        daysText.setText(days == 9999 ? "" : days == 0 ? "今天" : "还有" + days + "天");
        return view;
    }
}
