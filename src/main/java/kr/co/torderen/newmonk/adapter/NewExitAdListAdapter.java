/*
 * Shows apps as a ranked list. Each row gives the app's title, summary, a 1-based rank followed by
 * a suffix string, and an icon loaded from CommonGlobal.HOST plus the image path. Rows are
 * recycled through a ViewHolder kept in the view's tag. Tapping a row opens its link with an
 * ACTION_VIEW intent, or shows an error toast when the app has no link.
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
import kr.co.torderen.newmonk.model.Apps;
import kr.co.lorvotec.common.util.ToastUtil;

public class NewExitAdListAdapter extends ArrayAdapter<Apps> {

	private static final String TAG = "SampleAdapter";

	private final LayoutInflater  mLayoutInflater;
	AQuery aq;
	
	static class ViewHolder {
		public ImageView img_type;
		public TextView text_subject;
		public TextView text_sub_title;
		public ImageView img_icon;
		public TextView text_position;
	}

	public NewExitAdListAdapter(AQuery aq, int resource, ArrayList<Apps> list) {
		super(aq.getContext(), resource, list);
		this.aq = aq;
		mLayoutInflater = LayoutInflater.from(aq.getContext());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			// Passing the parent with false applies the parent's layout params without attaching
			// the row; the list attaches it itself.
			convertView = mLayoutInflater.inflate(R.layout.list_item_exit_ad, parent, false);
			holder = new ViewHolder();
			holder.img_type = (ImageView) convertView.findViewById(R.id.img_type);
			holder.text_subject = (TextView) convertView.findViewById(R.id.text_subject);
			holder.text_sub_title = (TextView) convertView.findViewById(R.id.tvExplain);
			holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.text_position = (TextView)convertView.findViewById(R.id.tvPosition);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Apps item = this.getItem(position);
		
		holder.text_subject.setText(item.getTitle());
		holder.text_sub_title.setText(item.getSummary());
		// The position is zero-based, so position 0 shows "1" followed by the position_end_fix
		// string.
		holder.text_position.setText((position+1)+aq.getContext().getString(R.string.position_end_fix));
		if(item.getImage()!=null)
			ImageUtil.setImage(aq, holder.img_icon, CommonGlobal.HOST+item.getImage());
		
		// A new listener is set on every bind and captures this position's item, so a recycled row
		// opens the link it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View clickedView) {
				// A null or empty link shows the url_error toast and starts no activity.
				if(item.getLink()!= null && !item.getLink().equals("")){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
					aq.getContext().startActivity(intent);
				}else
					ToastUtil.show(getContext(), getContext().getString(R.string.url_error));
			}
		});

		return convertView;
	}

}
