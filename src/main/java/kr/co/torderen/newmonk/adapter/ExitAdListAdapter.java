/*
 * Fills exit popup rows with title, subtitle, a 1-based rank and an icon loaded through ImageUtil
 * from the host plus the item's image path. Each row gets a new click listener bound to its
 * current item, so a recycled row opens the link of the item it now shows.
 */
package kr.co.torderen.newmonk.adapter;

import android.content.Intent;
import android.net.Uri;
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
import kr.co.torderen.newmonk.model.exit_ad_info;
import kr.co.lorvotec.common.util.ToastUtil;

/**
 * List of exit popups; tapping a row opens its link. NewExitAdListAdapter does the same for Apps.
 */
public class ExitAdListAdapter extends ArrayAdapter<exit_ad_info> {

	private final LayoutInflater mLayoutInflater;
	AQuery aq;

	public ExitAdListAdapter(AQuery aq, int resource, ArrayList<exit_ad_info> list) {
		super(aq.getContext(), resource, list);
		this.aq = aq;
		mLayoutInflater = LayoutInflater.from(aq.getContext());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so the text fields below are set again on each call.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.list_item_exit_ad, parent, false);
		}
		// The item is final so the click listener can use it; the rank text is position plus one
		// before a resource suffix, e.g. position 0 shows 1 with that suffix.
		final exit_ad_info item = getItem(position);

		((TextView) convertView.findViewById(R.id.text_subject)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.tvExplain)).setText(item.getSub_title());
		((TextView) convertView.findViewById(R.id.tvPosition)).setText((position + 1) + getContext().getString(R.string.position_end_fix));
		if (item.getImg_path() != null)
			ImageUtil.setImage(aq, (ImageView) convertView.findViewById(R.id.img_icon), CommonGlobal.HOST + item.getImg_path());

		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View clickedView) {
				// A null or empty link shows an error toast instead of starting a view intent.
				if (item.getUrl() != null && !item.getUrl().equals("")) {
					getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
				} else
					ToastUtil.show(getContext(), getContext().getString(R.string.url_error));
			}
		});
		return convertView;
	}
}
