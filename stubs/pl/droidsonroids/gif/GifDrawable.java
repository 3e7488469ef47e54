// Stand-in for android-gif-drawable's GifDrawable (which decodes through a native library): shows the first
// frame of the GIF file, decoded with BitmapFactory. A file that cannot be decoded throws IOException.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(String filePath) throws IOException {
        super((Resources) null, decode(filePath));
    }

    private static Bitmap decode(String filePath) throws IOException {
        Bitmap b = BitmapFactory.decodeFile(filePath);
        if (b == null) {
            throw new IOException("cannot decode " + filePath);
        }
        return b;
    }
}
