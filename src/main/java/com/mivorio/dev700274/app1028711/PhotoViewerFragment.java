package com.mivorio.dev700274.app1028711;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title and its caption. A long press opens the
 * screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "caption_visible";

    private CaptionHelper captionHelper;
    private View captionPanel;

    static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, CaptionHelper captionHelper) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.captionHelper = captionHelper;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page the pager restores after recreation comes back without the helper.
        if (captionHelper == null) {
            captionHelper = CaptionHelper.create(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        String assetPath = getArguments().getString(ASSET_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // As in the grid: the tag lets the callback tell whether the view still waits for it.
        photo.setTag(assetPath);
        BitmapDrawable drawable = BitmapLoader.create(getActivity()).load(assetPath, new ImageViewDrawableCallback(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(getArguments().getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionHelper.setCaptionVisible(captionPanel, getArguments().getBoolean(CAPTION_VISIBLE), false);
        registerForContextMenu(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionPanel = null;
    }

    /**
     * Works before the page's view exists too: the state is kept in the arguments, which the view
     * reads when it is made and which outlive the screen's recreation.
     */
    public void setCaptionVisible(boolean show, boolean animate) {
        getArguments().putBoolean(CAPTION_VISIBLE, show);
        if (captionPanel != null) {
            captionHelper.setCaptionVisible(captionPanel, show, animate);
        }
    }
}
