package com.telvito.birthdayplus.view.dragSquareImage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.telvito.birthdayplus.view.OptionDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.SelectedResult;

import java.util.ArrayList;
import java.util.List;

import dialog.OptionClickListener;
import picker.ImagePicker;

/**
 * The pictures of a profile in a DraggableSquareView: element 0 is the avatar, the others are the
 * photos ("" for an empty slot). A tap on an empty slot picks a picture for it; a tap on a filled
 * slot opens the option dialog (delete the photo, or pick another one in its place); pictures can
 * be swapped by dragging, except that the avatar slot keeps a picture.
 */
public class DragImageManager implements DraggableSquareView.SlotListener, OptionClickListener {
    public static final int REQUEST_PICK = 3501;

    private final Activity activity;
    private final DraggableSquareView squareView;
    private final ArrayList<String> images = new ArrayList<>();
    private OptionDialog optionDialog;
    private int pickingIndex = -1;

    public DragImageManager(Activity activity, DraggableSquareView squareView) {
        this.activity = activity;
        this.squareView = squareView;
        for (int i = 0; i < DraggableSquareView.SLOT_COUNT; i++) {
            images.add("");
        }
        squareView.setSlotListener(this);
    }

    public void setOptionListener(OptionDialog dialog) {
        this.optionDialog = dialog;
        dialog.setOptionListener(this);
    }

    public void setImages(List<String> list) {
        for (int i = 0; i < DraggableSquareView.SLOT_COUNT; i++) {
            String image = i < list.size() ? list.get(i) : "";
            images.set(i, image == null ? "" : image);
        }
        squareView.showImages(images);
    }

    public ArrayList<String> getImages() {
        return images;
    }

    @Override
    public void onSlotClick(int index) {
        if (TextUtils.isEmpty(images.get(index)) || optionDialog == null) {
            pickImage(index);
            return;
        }
        pickingIndex = index;
        optionDialog.show();
        // the avatar can be replaced but not deleted
        optionDialog.getDeleteView().setVisibility(index == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSlotsSwapped(int from, int to) {
        if ((from == 0 && TextUtils.isEmpty(images.get(to))) || (to == 0 && TextUtils.isEmpty(images.get(from)))) {
            return;
        }
        String moved = images.get(from);
        images.set(from, images.get(to));
        images.set(to, moved);
        squareView.showImages(images);
    }

    @Override
    public void onCancelClick(View v) {
        pickingIndex = -1;
    }

    @Override
    public void onDeleteClick(View v) {
        if (pickingIndex > 0) {
            images.set(pickingIndex, "");
            squareView.showImages(images);
        }
        pickingIndex = -1;
    }

    @Override
    public void onTagClick(View v) {
        if (pickingIndex >= 0) {
            pickImage(pickingIndex);
        }
    }

    private void pickImage(int index) {
        pickingIndex = index;
        Matisse.from(activity)
                .choose(MimeType.ofImage(), false)
                .countable(false)
                .maxSelectable(1)
                .forResult(REQUEST_PICK);
    }

    /**
     * The picture picked for the slot that asked for one.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || pickingIndex < 0) {
            return;
        }
        List<SelectedResult> results = ImagePicker.getSelectedResults(data);
        if (!results.isEmpty() && !TextUtils.isEmpty(results.get(0).getUri())) {
            images.set(pickingIndex, "file://" + results.get(0).getUri());
            squareView.showImages(images);
        }
        pickingIndex = -1;
    }
}
