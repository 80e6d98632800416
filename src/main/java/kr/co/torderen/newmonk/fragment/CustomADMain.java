/*
 * Shows one advertisement image in a retained fragment. onCreateView reads an image path and a
 * link from the arguments bundle, loads the image from CommonGlobal.HOST plus that path into
 * ivADImage, and keeps the link for callers through getUrl.
 */
package kr.co.torderen.newmonk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.common.ImageUtil;

public class CustomADMain extends Fragment {

    private static final String TAG = "CustomADMain";

    ImageView ivImage = null;
    private String url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.custom_ad_main, container, false);

        String image_url = getArguments().getString("image_url");

        url = getArguments().getString("url");

        ivImage = (ImageView)fragmentView.findViewById(R.id.ivADImage);

        // The image is loaded only when image_url is non-null and non-empty and the view was
        // found; otherwise the view stays as inflated.
        if(image_url != null) {
            if (image_url.length() > 0) {
                if(ivImage != null) {
                    ImageUtil.setImage(null, ivImage, CommonGlobal.HOST + image_url);
                }
            }
        }

        return fragmentView;

    }

    public String getUrl() {
        return url;
    }

}
