/*
 * Lays out goods in a list with two goods per row. Each row's horizontal layout has two cells, and
 * the view holder fills them with the goods at list indices 2*position and 2*position+1. A cell
 * with no goods left is made invisible and cannot be clicked. Tapping a filled cell opens
 * DetailView with a content type and the goods' info id. The content type is picked by the
 * sub-menu index given to the constructor. The screen width is read once in the constructor and
 * used later to size every thumbnail.
 */
package kr.co.torderen.newmonk.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.common.ImageUtil;
import kr.co.torderen.newmonk.model.goods_info;
import kr.co.torderen.newmonk.view.DetailView;
import kr.co.lorvotec.common.util.ScreenUtil;

public class GoodsGridAdapter  extends BaseAdapter {

	private static final String TAG = "SampleAdapter";

	private ArrayList<goods_info> mList;
	private final LayoutInflater  mLayoutInflater;
	private Context mContext;
	/**
	 * Display width in pixels. While it stays 0, thumbnails keep the height their layout gives
	 * them.
	 */
	private int SCREEN_WIDTH = 0;
	/**
	 * Column used in the market row of CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE when a
	 * cell is tapped.
	 */
	int nClickSubMenuIndex = 0;
	AQuery aq;

	public GoodsGridAdapter(AQuery aquery, ArrayList<goods_info> list, int subMenu) {
		mList = list;
		aq = aquery;
		mLayoutInflater = LayoutInflater.from(aquery.getContext());
		mContext = aquery.getContext();
		Point size = new Point();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		// Only the width is kept; the height of the display is never used.
		SCREEN_WIDTH = size.x;
		nClickSubMenuIndex = subMenu;
	}

	/**
	 * Rounds up so an odd last good still gets a row. For example, 5 goods give (5+1)/2 = 3 rows,
	 * and the third row holds only the fifth good; an empty list gives 0 rows.
	 */
	@Override
	public int getCount() {
		// two goods per row
		return (mList.size() + 1) / 2;
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return getItem(i).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GoodsListViewHolder holder;
		// A row is inflated only when nothing is recycled. The holder is stored in the tag so
		// later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_goods_info_v3, null);
			holder = new GoodsListViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GoodsListViewHolder) convertView.getTag();
		}

		// Both cells are rebuilt on every bind, because a recycled row may still show other goods.
		holder.build(position);
		return convertView;
	}


	private class GoodsListViewHolder {

		LinearLayout layoutGoodsItems;

		private GoodsListViewHolder(View convertView) {
			layoutGoodsItems = (LinearLayout) convertView.findViewById(R.id.layoutGoodsItems);
		}

		void build(int position) {

			// The cells are the layout's children at index 0 and 2; the child at index 1 is not
			// filled here.
			View left = layoutGoodsItems.getChildAt(0);
			View right = layoutGoodsItems.getChildAt(2);

			// With 5 goods, row 2 maps to indices 4 and 5. The left cell gets the fifth good and
			// the right cell gets null, so it is hidden.
			int index = position * 2;
			if(index < mList.size())
				buildView(left, mList.get(index));
			else
				buildView(left, null);

			index += 1;
			if(index < mList.size())
				buildView(right, mList.get(index));
			else
				buildView(right, null);


		}

		private void buildView(View view, final goods_info item) {

			ImageView img_goods = (ImageView) view.findViewById(R.id.img_goods);
			// The placeholder is reset first, so a recycled cell does not keep the previous goods'
			// image while loading or when the new goods have no image.
			img_goods.setImageResource(R.drawable.loading_defalut);

			TextView text_sub_subject = (TextView) view.findViewById(R.id.text_sub_subject);
			TextView text_subject = (TextView) view.findViewById(R.id.text_subject);
			TextView text_price = (TextView) view.findViewById(R.id.text_price);
			TextView text_freetrans = (TextView) view.findViewById(R.id.text_freetrans);
			TextView text_freetrans_condition = (TextView) view.findViewById(R.id.text_freetrans_condition);
			ImageView img_hotdeal = (ImageView) view.findViewById(R.id.img_hotdeal);
			ImageView mgNewGoods = (ImageView) view.findViewById(R.id.mgNewGoods);

			// The listener is cleared for an empty cell, so a recycled cell cannot still open the
			// goods it showed before.
			if(item != null)
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View clickedView) {

						Intent intent = new Intent(aq.getContext(), DetailView.class);
						intent.putExtra("ContentType", CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[CommonGlobal.MARKET_CONTENT_INDEX][nClickSubMenuIndex]);
						intent.putExtra("InfoId", item.getInfo_id());
						intent.putExtra("share_yn", "N");

						aq.getContext().startActivity(intent);
					}
				});
			else
				view.setOnClickListener(null);

			if(item != null) {
				view.setVisibility(View.VISIBLE);

				text_subject.setText(item.getTitle());
				text_sub_subject.setText(item.getSubTitle());
				text_price.setText(item.getGoods_price());

				// Only an exact "Y" shows the icon. The hot-deal icon hides with INVISIBLE and
				// keeps its space, while the new icon below uses GONE and gives it up.
				if("Y".equals(item.getHotdeal_yn()))
					img_hotdeal.setVisibility(View.VISIBLE);
				else
					img_hotdeal.setVisibility(View.INVISIBLE);

				text_freetrans.setVisibility(View.VISIBLE);
				text_freetrans.setText(item.getGoods_freetran());

				if("Y".equals(item.getNew_icon()))
					mgNewGoods.setVisibility(View.VISIBLE);
				else
					mgNewGoods.setVisibility(View.GONE);

				String strThumbImageUrl = null;
				// The thumbnail is the first path prefixed with CommonGlobal.HOST. With no paths
				// the placeholder stays.
				if(item.getImg_path() != null && item.getImg_path().size() > 0) {

					strThumbImageUrl = item.getImg_path().get(0);

					strThumbImageUrl = CommonGlobal.HOST + strThumbImageUrl;
					ImageUtil.setImage(aq, img_goods, strThumbImageUrl);
				}

				if (SCREEN_WIDTH > 0) {
					// Half the screen width at a 540:460 ratio, using integer math. For a width of
					// 1080: 540 * 460 / 540 = 460 pixels.
					int thumbImageHeight = (SCREEN_WIDTH / 2) * 460 / 540;  // 540 * 460
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img_goods.getLayoutParams();
					lp.height = thumbImageHeight;
					lp.bottomMargin = ScreenUtil.dip2px(0, getContext());
					img_goods.setLayoutParams(lp);
				}

			} else {
				view.setVisibility(View.INVISIBLE);
			}

		}
	}

	private Context getContext() {
		return mContext;
	}



}
