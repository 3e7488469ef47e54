// Stand-in for the image picker library's ImagePicker (a Matisse fork): reads the picker's result intent.
// Results are read the Matisse way ("extra_result_selection" Uris, "extra_result_selection_path" file paths);
// each SelectedResult carries the picked file's path. Opening the picker (from(...)) is not part of this stand-in.
package picker;

import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.SelectedResult;

import java.util.ArrayList;
import java.util.List;

public final class ImagePicker {
    private ImagePicker() {
    }

    public static List<SelectedResult> getSelectedResults(Intent data) {
        List<SelectedResult> results = new ArrayList<>();
        for (String path : Matisse.obtainPathResult(data)) {
            results.add(new SelectedResult(path, null, 0, 0));
        }
        return results;
    }

    public static List<SelectedResult> getResults(Intent data) {
        return getSelectedResults(data);
    }

    public static List<SelectedResult> obtainResults(Intent data) {
        return getSelectedResults(data);
    }

    public static List<Uri> obtainUris(Intent data) {
        return Matisse.obtainResult(data);
    }
}
