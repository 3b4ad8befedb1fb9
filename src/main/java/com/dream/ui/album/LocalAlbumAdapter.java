/*
 * Fills each album row in the popup list with a cover image, a picture count and the album name.
 */
package com.dream.ui.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.My.Dream.R;
import com.dream.base.LazyAdapter;

import java.util.List;

public class LocalAlbumAdapter extends LazyAdapter<AlbumEntity, LocalAlbumAdapter.ViewHolder> {

	public LocalAlbumAdapter(ListView listView, List<AlbumEntity> elements) {
		super(listView, elements, R.layout.list_album_item);
	}

	public class ViewHolder {
		ImageView folder_thumb;
		TextView media_files_count;
		TextView folder_name;
	}

	@Override
	public void deal(AlbumEntity data, ViewHolder viewHold, int position, View convertView) {
		imagerloader.displayImage(data.getCoverUri(), viewHold.folder_thumb, options);
		// The count is the list size minus one because every image list built by
		// LocalAlbumPreActivity.find starts with the placeholder image0.
		viewHold.media_files_count.setText(data.getImages().size() - 1 + "");
		viewHold.folder_name.setText(data.getName());
	}

}
