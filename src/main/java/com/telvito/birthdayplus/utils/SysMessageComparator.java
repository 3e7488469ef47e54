package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.entity.SysMessage;

import java.util.Comparator;

public class SysMessageComparator implements Comparator<SysMessage> {

    // newest first
    @Override
    public int compare(SysMessage lhs, SysMessage rhs) {
        // The long difference is cast to int, which truncates when the timestamps differ by more
        // than the int range.
        return (int) (rhs.getTime() - lhs.getTime());
    }
}
