package com.telvito.birthdayplus.fragement;

import com.telvito.birthdayplus.entity.BirthdayGroup;

/** Told by the group sidebar (BirthdayFragment) which group was picked. */
public interface OnBirthdayClickListener {
    void onBirthdayClick(BirthdayGroup group);
}
