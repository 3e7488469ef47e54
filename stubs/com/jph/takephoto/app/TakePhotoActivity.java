// Stand-in for TakePhoto's (jph) TakePhotoActivity: starts the system gallery or camera and reports the picked or
// captured image's path through takeSuccess / takeFail / takeCancel.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

public class TakePhotoActivity extends Activity implements TakePhoto.TakeResultListener {
    private static final int PICK = 1001;
    private static final int CAPTURE = 1002;
    private TakePhoto takePhoto;
    private Uri captureUri;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhoto() {
                @Override
                public void onPickFromGallery() {
                    Intent i = new Intent(Intent.ACTION_PICK);
                    i.setType("image/*");
                    startActivityForResult(i, PICK);
                }

                @Override
                public void onPickFromCapture(Uri outPutUri) {
                    captureUri = outPutUri;
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                    startActivityForResult(i, CAPTURE);
                }
            };
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK || requestCode == CAPTURE) {
            if (resultCode != RESULT_OK) {
                takeCancel();
                return;
            }
            Uri uri = requestCode == CAPTURE ? captureUri : (data == null ? null : data.getData());
            if (uri == null) {
                takeFail(new TResult(null), "no image");
                return;
            }
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
            takeSuccess(new TResult(new TImage(path)));
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
