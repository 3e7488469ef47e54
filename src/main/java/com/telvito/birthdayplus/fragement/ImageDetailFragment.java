/*
 * Shows one image from a URL in a zoomable UrlTouchImageView and closes the host activity when the
 * image is tapped. newInstance packs the url, suffix and watermark into the arguments, and
 * onCreate reads them back. onCreateView then passes them to the image view.
 */
package com.telvito.birthdayplus.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.view.UrlTouchImageView;

public class ImageDetailFragment extends Fragment {
    private String url;
    private String suffix;
    private String watermark;

    public static ImageDetailFragment newInstance(String url, String suffix, String watermark) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("suffix", suffix);
        // The key is upper-case "WATERMARK" and must match the one read in onCreate.
        args.putString("WATERMARK", watermark);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value is null when the fragment was created without arguments, and it is passed on
        // to setImageUrl as is.
        url = getArguments() != null ? getArguments().getString("url") : null;
        suffix = getArguments() != null ? getArguments().getString("suffix") : null;
        watermark = getArguments() != null ? getArguments().getString("WATERMARK") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View ll = inflater.inflate(R.layout.fragment_image_detail, container, false);
        UrlTouchImageView iv = (UrlTouchImageView) ll.findViewById(R.id.picture_detail);
        iv.setImageUrl(url, suffix, watermark);
        iv.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment may already be detached when the tap arrives, so the activity is
                // checked before it is finished.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        return ll;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
