/*
 * Binds favorite entries to cells of the given layout, showing the subject and an image fetched
 * from the host plus its path over a loading placeholder. Entries without an info_id still take a
 * cell, but it is invisible and isEnabled refuses it, so later cells keep their places.
 */
package kr.co.torderen.newmonk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.common.ImageUtil;
import kr.co.torderen.newmonk.model.favo_info;

/**
 * Favorites grid. Entries without an info_id are the blank cells that sit under the top menu.
 */
public class FavoListAdapter extends ArrayAdapter<favo_info> {

	private final int mResource;
	AQuery aq;

	public FavoListAdapter(AQuery aq, int resource, ArrayList<favo_info> list) {
		super(aq.getContext(), resource, list);
		this.aq = aq;
		mResource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
		}
		favo_info item = getItem(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.img_favo);
		TextView subject = (TextView) convertView.findViewById(R.id.text_subject);

		// Returning before the text and image leaves a blank cell without an image request.
		if (item.getInfo_id() == null) {
			convertView.setVisibility(View.INVISIBLE);
			return convertView;
		}
		// A recycled cell may have been made invisible, so visibility is set again for each real
		// entry.
		convertView.setVisibility(View.VISIBLE);
		subject.setText(item.getSubject());
		// The placeholder replaces whatever a recycled cell showed until the new image loads.
		img.setImageResource(R.drawable.loading_defalut);
		if (item.getImg_path() != null && item.getImg_path().length() > 0)
			ImageUtil.setImage(aq, img, CommonGlobal.HOST + item.getImg_path());
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Disabled positions take no clicks or selection in the list or grid.
		return getItem(position).getInfo_id() != null;
	}
}
