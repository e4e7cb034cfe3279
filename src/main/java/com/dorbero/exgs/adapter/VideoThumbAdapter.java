/*
 * Shows a grid of video thumbnails for a list of file paths. Each bind decodes a frame from the
 * video at the path on the calling thread, crops it to 96 by 96 pixels and shows the result; rows
 * are recycled through a VideoThumbViewHolder kept as the view's tag.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.R;

public class VideoThumbAdapter extends BaseListAdapter<String> {
    public VideoThumbAdapter(Context context) {
        super(context);
    }

    class VideoThumbViewHolder {
        ImageView thumbnail;

    }

    /**
     * Makes a frame thumbnail of the given kind with ThumbnailUtils, then extractThumbnail scales
     * and centre-crops it to width by height.
     */
    private Bitmap createThumbnail(String path, int width, int height, int kind) {
        Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(path, kind);
        // OPTIONS_RECYCLE_INPUT lets extractThumbnail recycle the intermediate frame once the
        // cropped copy exists, so only the returned bitmap stays in use.
        return ThumbnailUtils.extractThumbnail(bmThumbnail, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoThumbViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_eventsend_shipin_grid, parent, false);
            viewHolder = new VideoThumbViewHolder();
            viewHolder.thumbnail = convertView.findViewById(R.id.item_eventsend_shipin_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VideoThumbViewHolder) convertView.getTag();
        }

        // The sizes are pixels, not dp, and the thumbnail is decoded again on every bind,
        // including when a row scrolls back into view.
        Bitmap b = createThumbnail(list.get(position), 96, 96,
                MediaStore.Images.Thumbnails.MICRO_KIND);
        viewHolder.thumbnail.setImageBitmap(b);
        return convertView;
    }
}
