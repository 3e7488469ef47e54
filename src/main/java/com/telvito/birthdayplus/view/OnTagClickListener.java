package com.telvito.birthdayplus.view;

/**
 * Told which tag of an mTagView was tapped, and its position.
 */
public interface OnTagClickListener {
    void onTagClick(PickerStyle tag, int position);
}
