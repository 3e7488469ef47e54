package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.entity.SysMessage;

import java.util.Comparator;

public class SysMessageComparator implements Comparator<SysMessage> {

    // newest first
    @Override
    public int compare(SysMessage lhs, SysMessage rhs) {
        // The long timestamps are compared directly, so large differences keep their sign.
        return Long.compare(rhs.getTime(), lhs.getTime());
    }
}
