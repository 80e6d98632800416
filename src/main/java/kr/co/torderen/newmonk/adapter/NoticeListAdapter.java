/*
 * Shows notices as expandable rows. Each row holds the subject, the date and an HTML body in a
 * WebView, and tapping the status icon opens or closes the body section. The open state is stored
 * on each notice_info through isOpen, so it survives when rows are rebuilt. The notice whose id
 * matches the openItemIndex given at construction opens the first time it is built. A notice still
 * within its registration day shows the alternative "new" subject view instead of the plain one. A
 * listener registered with setOnItemClickListener is told after every toggle.
 */
package kr.co.torderen.newmonk.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.model.notice_info;

public class NoticeListAdapter extends ArrayAdapter<notice_info> {

	private static final String TAG = "SampleAdapter";
	
	private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();
	private final LayoutInflater  mLayoutInflater;	
	AQuery aq;	
	/**
	 * Stays null when the constructor gets null or an empty string. It is set back to null once
	 * the matching notice is built, so it opens that notice only once.
	 */
	String strOpenItemIndex;

	
	public interface onScrollItemListener {
		public void onItemScroll(int position);
	}
	
	public interface onItemClickListener {
		public void onItemClick();
	}
	
	private onScrollItemListener itemScrollCallback = null;
	private onItemClickListener itemClickCallback = null;
	
	static class ViewHolder {
		public ImageView img_stat_icon;
		public ImageView img_notice;
		public TextView text_subject;
		public TextView text_subject_new;
		public TextView text_date;
		public TextView text_content;
		public LinearLayout layout_content;
		public WebView webView;
	}

	public NoticeListAdapter(AQuery aq, int resource, ArrayList<notice_info> list, String openItemIndex) {
		super(aq.getContext(), resource, list);
		this.aq = aq;
		mLayoutInflater = LayoutInflater.from(aq.getContext());
		
		if(openItemIndex != null && !openItemIndex.equals(""))
			strOpenItemIndex = openItemIndex;
	}

	public void setOnItemScrollListener(onScrollItemListener itemCallback) {
		itemScrollCallback = itemCallback;
	}
	
	public void setOnItemClickListener(onItemClickListener listener) {
		itemClickCallback = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call instead of reusing convertView, so every bind builds
		// a fresh WebView and loads the content again.
		convertView = mLayoutInflater.inflate(R.layout.list_item_notice_info, parent, false);
		final ViewHolder vh = new ViewHolder();

		vh.img_stat_icon = (ImageView)convertView.findViewById(R.id.img_stat_icon);
		vh.img_notice = (ImageView)convertView.findViewById(R.id.img_notice);
		vh.text_subject_new = (TextView)convertView.findViewById(R.id.text_subject_new);
		vh.text_subject = (TextView)convertView.findViewById(R.id.text_subject);
		vh.text_date = (TextView)convertView.findViewById(R.id.text_date);
		vh.text_content = (TextView)convertView.findViewById(R.id.text_content);
		vh.layout_content = (LinearLayout)convertView.findViewById(R.id.layout_content);
		
		vh.webView = (WebView)convertView.findViewById(R.id.webview);
		
		convertView.setTag(vh);
		
		final notice_info item = getItem(position);

		vh.text_subject_new.setText(item.getSubject());
		vh.text_subject.setText(item.getSubject());
		vh.text_date.setText(item.getReg_date());

		// Only notice_id is compared with the index, so the first row built with a matching id
		// takes the index.
		if(strOpenItemIndex != null && !strOpenItemIndex.equals("") && item.getNotice_id().equals(strOpenItemIndex)) {
				
				vh.img_stat_icon.setSelected(true);
				vh.layout_content.setVisibility(View.VISIBLE);
				
				vh.text_subject.setTypeface(Typeface.DEFAULT_BOLD);
				vh.text_subject_new.setTypeface(Typeface.DEFAULT_BOLD);
				
				initWebview(vh.webView, item.getContent(), position, item);
				// From here on isOpen keeps it, so the user's collapse holds when the row is rebuilt.
				item.setIsOpen(true);
				strOpenItemIndex = null;
		}
		else
			initWebview(vh.webView, item.getContent(), -1, item);
		
		// Applies the open styling to notices the user opened earlier. For the notice just opened
		// by the index above, it repeats the same settings with no change.
		if(item.getIsOpen()) {
		    vh.img_stat_icon.setSelected(true);
		    vh.layout_content.setVisibility(View.VISIBLE);
		    
		    vh.text_subject.setTypeface(Typeface.DEFAULT_BOLD);
		    vh.text_subject_new.setTypeface(Typeface.DEFAULT_BOLD);
		}
		
		// notices registered within the last day show the "new" subject
		try {
			// The date is parsed at local midnight and moved on one day; lenient Date rolls month
			// and year ends over. The new subject therefore shows only until midnight ends the
			// registration day, or for any future date.
			Date dt = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).parse(item.getReg_date());
			dt.setDate(dt.getDate() + 1);
			Date today = new Date(System.currentTimeMillis());
		
			if(dt.after(today)) {
				vh.text_subject_new.setVisibility(View.VISIBLE);
				vh.text_subject.setVisibility(View.GONE);
			}
			else {
				vh.text_subject_new.setVisibility(View.GONE);
				vh.text_subject.setVisibility(View.VISIBLE);
			}
		}
		catch(Exception e) {
			vh.text_subject_new.setVisibility(View.GONE);
			vh.text_subject.setVisibility(View.VISIBLE);
		}
		
		vh.img_notice.setVisibility(View.GONE);
		// The icon's selected state serves as the open flag on screen. Each toggle copies it to
		// the item's isOpen so a rebuilt row matches.
		vh.img_stat_icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {

            	if(vh.img_stat_icon.isSelected()) {
            		vh.img_stat_icon.setSelected(false);
            		vh.layout_content.setVisibility(View.GONE);
            		
            		vh.text_subject.setTypeface(Typeface.DEFAULT);
    				vh.text_subject_new.setTypeface(Typeface.DEFAULT);
    				item.setIsOpen(false);
            	} else {
            		vh.img_stat_icon.setSelected(true);
            		vh.layout_content.setVisibility(View.VISIBLE);
            		vh.text_subject.setTypeface(Typeface.DEFAULT_BOLD);
    				vh.text_subject_new.setTypeface(Typeface.DEFAULT_BOLD);
    				item.setIsOpen(true);
            	}
            	
            	// Runs after both opening and closing.
            	if(itemClickCallback != null)
            		itemClickCallback.onItemClick();
            }
        });
		
		return convertView;
	}
	
	/**
	 * Enables JavaScript, plugins and multiple windows, then loads the HTML. A null WebView is
	 * skipped.
	 */
	private void initWebview(WebView webView, String content, final int position, final notice_info item) {
		if(webView != null) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setSupportMultipleWindows(true);
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageFinished(WebView view, String url) {
					// Sets the item's flag each time a page finishes loading in this WebView.
					item.setIsFinishedWebData(true);
				}
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Any link tapped in the notice is handed to an ACTION_VIEW intent; returning
					// true keeps the WebView from loading it itself.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					getContext().startActivity(i);
					return true;
				}
			});			
			// Content is HTML text, passed as is so that "#" and "%" in it stay text.
			webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		}		
	}

}
