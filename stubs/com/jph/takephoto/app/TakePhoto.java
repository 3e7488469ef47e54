// Stand-in for TakePhoto's (jph) TakePhoto: pick an image from the gallery or capture one to a given Uri.
package com.jph.takephoto.app;

import android.net.Uri;

import com.jph.takephoto.model.TResult;

public interface TakePhoto {
    void onPickFromGallery();

    void onPickFromCapture(Uri outPutUri);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
