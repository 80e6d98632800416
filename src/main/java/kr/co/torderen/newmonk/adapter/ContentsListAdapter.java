/*
 * Binds rows of content feed items into one reusable list-row layout and routes taps to a detail
 * screen or to callbacks supplied by the host. The constructor maps the numeric category to a row
 * and column in CommonGlobal's category tables, which fixes the UI style for every row: a grid of
 * one or two tiles, or a single-column feed card. getView shows the ad, two-tile, big-tile or
 * feed-card section of the row, then hands the chosen views to setBoxDraw, which fills text,
 * images, a GIF and handlers and sizes the image. A tap on a tile, like button or share button
 * stores that row's like button and count views in static fields. Later, setLikeCheck,
 * setCommentCheck and setShareCheck update those stored views, so one of those taps must come
 * first.
 */
package kr.co.torderen.newmonk.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Html;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.felipecsl.gifimageview.library.library.GifDataDownloader;
import com.felipecsl.gifimageview.library.library.GifImageView;

import java.util.ArrayList;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.common.CommonGlobal;
import kr.co.torderen.newmonk.common.ImageUtil;
import kr.co.torderen.newmonk.model.cont_info;
import kr.co.torderen.newmonk.model.info_item_info;
import kr.co.torderen.newmonk.view.DetailView;

/**
 * Holds one info_item_info per row. Each item carries an ad or one or two cont_info entries, and
 * the fields below carry the category and screen size into every bind.
 */
public class ContentsListAdapter extends ArrayAdapter<info_item_info> {

    private static final String TAG = "SampleAdapter";
    private final LayoutInflater mLayoutInflater;
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<>();

    /**
     * The host sets these three callbacks after construction. Each stays null until then, and
     * every click handler checks for null before calling it, so an unset callback makes its button
     * do nothing.
     */
    private onLikeButtonClickListener likeButtonClickCallback = null;
    private onShareButtonClickListener shareButtonClickCallback = null;
    private onOneShareButtonClickListener oneShareButtonClickCallback = null;

    /**
     * Width of the default display in pixels, measured once in the constructor. Every computed
     * image height derives from it, and the fixed dp heights in setBoxDraw apply only if it stays
     * 0.
     */
    private int SCREEN_WIDTH = 0;
    AQuery aq;

    /**
     * These static fields are shared by all instances. They point at the views of the tile whose
     * tile, like button or share button was tapped last, and the check methods at the end of the
     * class write into them.
     */
    private static Button m_btnLike;
    private static TextView m_txtLikeCount;
    private static TextView m_txtCommentCount;
    public static TextView m_txtShareCount;

    /**
     * The cont_info last opened or liked, read by both setLikeCheck methods alongside m_btnLike.
     */
    public static cont_info selected_cont_info_item;
    /**
     * A tile tap clears this flag. setLikeCheck(String, String) then applies one update and sets
     * the flag again, so it ignores repeat calls until the next tile tap.
     */
    static boolean bRefreshed = false;

    /**
     * Row index of the category in CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE. It stays -1
     * until the constructor finds a match, and setBoxDraw uses it to pick the profile icon.
     */
    public int nCurrentType = -1;
    /**
     * 0 selects the tile grid and 1 the single-column feed card. It is read from
     * CommonGlobal.LIST_ITEM_UI_STYLE_TYPE at the matched row and column and is also passed on to
     * DetailView.
     */
    public int LIST_ITEM_UI_STYLE_TYPE = -1;
    /**
     * Copied from the constructor's last argument. Only the value 1 has an effect: it applies
     * CommonGlobal.IMAGE_SCALE_TYPE to the still image.
     */
    public int LIST_ITEM_ONLY_ONE_STYLE_TYPE = -1;

    private String category = "";

    public interface onLikeButtonClickListener {
        void onLikeClick(cont_info cont, String category, String infoId, String likeStat);
    }

    public interface onShareButtonClickListener {
        void onShareClick(cont_info cont);
    }

    public interface onOneShareButtonClickListener {
        void onShareClick(cont_info cont, int nShareType);
    }

    /**
     * category must be numeric, because it goes through Integer.parseInt. It is compared to the
     * table entries as numbers, so "07" matches an entry "7".
     */
    public ContentsListAdapter(AQuery _aq, int nLayout, ArrayList<info_item_info> itemList, String category_, int only_one) {
        super(_aq.getContext(), nLayout, itemList);
        aq = _aq;
        category = category_;
        mLayoutInflater = LayoutInflater.from(_aq.getContext());

        Point size = new Point();
        WindowManager w = ((WindowManager) getContext().getSystemService(Context
                .WINDOW_SERVICE));
        w.getDefaultDisplay().getSize(size);
        SCREEN_WIDTH = size.x;

        // find the category row and column matching the server category code
        int nCurrentTypeJ = 0;
        // Scans rows in order and takes the first row and column whose entry matches. Entries
        // equal to "-" are skipped and never parsed.
        for (int i = 0; i < CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE.length; i++) {
            boolean bFound = false;
            int n;
            for (n = 0; n < CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i].length; n++) {
                if (!CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i][n].equals("-")) {
                    // Any entry other than "-" must also parse as an integer, or a
                    // NumberFormatException ends the constructor.
                    if (Integer.parseInt(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i][n]) == Integer.parseInt(category)) {
                        bFound = true;
                        break;
                    }
                }
            }
            // The inner loop breaks with n at the matching column, so nCurrentTypeJ is that
            // column. Without a match, n runs past the end and is discarded.
            if (bFound) {
                nCurrentType = i;
                nCurrentTypeJ = n;
                break;
            }
        }

        // If no entry matched, nCurrentType is still -1 here and this lookup throws
        // ArrayIndexOutOfBoundsException.
        LIST_ITEM_UI_STYLE_TYPE = CommonGlobal.LIST_ITEM_UI_STYLE_TYPE[nCurrentType][nCurrentTypeJ];
        LIST_ITEM_ONLY_ONE_STYLE_TYPE = only_one;
    }

    public void setOnLikeButtonClickListener(onLikeButtonClickListener listener) {
        this.likeButtonClickCallback = listener;
    }

    public void setOnShareButtonClickListener(onShareButtonClickListener listener) {
        this.shareButtonClickCallback = listener;
    }

    /**
     * The five share buttons of the feed card call this listener with a share type from 0 to 4.
     * The single share button uses onShareButtonClickListener instead.
     */
    public void setOnOneShareButtonClickListener(onOneShareButtonClickListener listener) {
        this.oneShareButtonClickCallback = listener;
    }

    static class ViewHolder {
        public ImageView img;
        public TextView textTitle;
        public TextView textLike;
    }

    /**
     * Converts dp to pixels with the display density. For example, 60 dp at density 3.0 gives 180
     * px.
     */
    public static float PixelFromDP(int dp, Context context) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view touched below must be reset or set again on each call.
        // Otherwise the previous item's state would show through.
        View deviceView = convertView;

        if (deviceView == null) {
            deviceView = mLayoutInflater.inflate(R.layout.list_item_cont_info, parent, false);
        }

        FrameLayout layoutItemAD = (FrameLayout) deviceView.findViewById(R.id.layoutItemAD);
        ImageView ivItemAD = (ImageView) deviceView.findViewById(R.id.ivItemAD);
        LinearLayout layoutItemCont = (LinearLayout) deviceView.findViewById(R.id.layoutItemCont);
        LinearLayout layoutBigItemCont = (LinearLayout) deviceView.findViewById(R.id.layoutBigItemCont);
        LinearLayout layoutInstagramCont = (LinearLayout) deviceView.findViewById(R.id.layoutInstagramCont);

        LinearLayout layoutCountLeft = (LinearLayout) deviceView.findViewById(R.id.layoutCountLeft);
        TextView txtLikeCountLeft = (TextView) deviceView.findViewById(R.id.txtLikeCountLeft);
        TextView txtComtCountLeft = (TextView) deviceView.findViewById(R.id.txtComtCountLeft);
        TextView txtShareCountLeft = (TextView) deviceView.findViewById(R.id.txtShareCountLeft);

        //############# Left item
        FrameLayout layoutItemContLeft = (FrameLayout) deviceView.findViewById(R.id.layoutItemContLeft);
        TextView txtSubjectLeft = (TextView) deviceView.findViewById(R.id.txtSubjectLeft);
        ImageView ivLeft = (ImageView) deviceView.findViewById(R.id.ivLeft);
        GifImageView ivLeftGif = (GifImageView) deviceView.findViewById(R.id.ivLeftGif);
        View viewBlackLeft = deviceView.findViewById(R.id.viewBlackLeft);
        Button btnLikeLeft = (Button) deviceView.findViewById(R.id.btnLikeLeft);
        ImageView mgFrameLeft = (ImageView) deviceView.findViewById(R.id.mgFrameLeft);

        //############# Right item
        FrameLayout layoutItemContRight = (FrameLayout) deviceView.findViewById(R.id.layoutItemContRight);
        TextView txtSubjectRight = (TextView) deviceView.findViewById(R.id.txtSubjectRight);
        ImageView ivRight = (ImageView) deviceView.findViewById(R.id.ivRight);
        GifImageView ivRightGif = (GifImageView) deviceView.findViewById(R.id.ivRightGif);
        View viewBlackRight = deviceView.findViewById(R.id.viewBlackRight);
        LinearLayout layoutCountRight = (LinearLayout) deviceView.findViewById(R.id.layoutCountRight);
        TextView txtLikeCountRight = (TextView) deviceView.findViewById(R.id.txtLikeCountRight);
        TextView txtComtCountRight = (TextView) deviceView.findViewById(R.id.txtComtCountRight);
        TextView txtShareCountRight = (TextView) deviceView.findViewById(R.id.txtShareCountRight);
        Button btnLikeRight = (Button) deviceView.findViewById(R.id.btnLikeRight);
        ImageView mgFrameRight = (ImageView) deviceView.findViewById(R.id.mgFrameRight);


        //############# BIG_STYLE item
        LinearLayout layoutBigCount = (LinearLayout) deviceView.findViewById(R.id.layoutBigCount);
        TextView txtBigLikeCount = (TextView) deviceView.findViewById(R.id.txtBigLikeCount);
        TextView txtBigComtCount = (TextView) deviceView.findViewById(R.id.txtBigComtCount);
        TextView txtBigShareCount = (TextView) deviceView.findViewById(R.id.txtBigShareCount);

        FrameLayout layoutBigItemContInner = (FrameLayout) deviceView.findViewById(R.id.layoutBigItemContInner);
        TextView txtBigSubject      = (TextView) deviceView.findViewById(R.id.txtBigSubject);
        TextView txtBigSmallSubject = (TextView) deviceView.findViewById(R.id.txtBigSmallSubject);
        ImageView ivBig             = (ImageView) deviceView.findViewById(R.id.ivBig);
        View viewBigBlack           = deviceView.findViewById(R.id.viewBigBlack);
        Button btnLikeBig           = (Button) deviceView.findViewById(R.id.btnLikeBig);
        ImageView mgFrameBig        = (ImageView) deviceView.findViewById(R.id.mgFrameBig);


        LinearLayout layoutInstagramCount = (LinearLayout) deviceView.findViewById(R.id.layoutInstagramCount);
        TextView txtInstagramLikeCount = (TextView) deviceView.findViewById(R.id.txtInstagramLikeCount);
        TextView txtInstagramComtCount = (TextView) deviceView.findViewById(R.id.txtInstagramComtCount);

        FrameLayout layoutInstagramContInner = (FrameLayout) deviceView.findViewById(R.id.layoutInstagramContInner);
        TextView txtInstagramSubject      = (TextView) deviceView.findViewById(R.id.txtInstagramSubject);
        ImageView ivInstagram             = (ImageView) deviceView.findViewById(R.id.ivInstagram);
        GifImageView ivInstagramGif       = (GifImageView) deviceView.findViewById(R.id.ivInstagramGif);
        Button btnLikeInstagram           = (Button) deviceView.findViewById(R.id.btnLikeInstagram);
        Button btnCommentInstagram        = (Button) deviceView.findViewById(R.id.btnCommentInstagram);
        Button btnShareInstagram          = (Button) deviceView.findViewById(R.id.btnShareInstagram);

        TextView txtInstagramShareCount   = (TextView) deviceView.findViewById(R.id.txtInstagramShareCount);

        TextView tvWriter   = (TextView) deviceView.findViewById(R.id.tvWriter);
        TextView tvDate   = (TextView) deviceView.findViewById(R.id.tvDate);
        TextView tvContents   = (TextView) deviceView.findViewById(R.id.tvContents);
        ImageView ivUserPhoto = (ImageView) deviceView.findViewById(R.id.ivUserPhoto);

        // All five share buttons are hidden on every bind and shown again only for codes in the
        // item's feed type. This keeps a recycled row from showing buttons that belong to another
        // item.
        Button btKakaoTalk  = (Button) deviceView.findViewById(R.id.btKakaoTalk);
        btKakaoTalk.setVisibility(View.GONE);
        Button btBand       = (Button) deviceView.findViewById(R.id.btBand);
        btBand.setVisibility(View.GONE);
        Button btKakaoStory = (Button) deviceView.findViewById(R.id.btKakaoStory);
        btKakaoStory.setVisibility(View.GONE);
        Button btFacebook   = (Button) deviceView.findViewById(R.id.btFacebook);
        btFacebook.setVisibility(View.GONE);
        Button btURL        = (Button) deviceView.findViewById(R.id.btURL);
        btURL.setVisibility(View.GONE);

        // In style 1 the feed-type lookup below reads left_cont_info before any null check, so
        // every item in that style needs one.
        info_item_info item = getItem(position);

        // Feed-type codes "0" to "4" match the share types that the five button handlers in
        // setBoxDraw pass to the one-share callback.
        if(LIST_ITEM_UI_STYLE_TYPE == 1) {
            String[] type = item.left_cont_info.getFeed_type().split("|");
            if(type != null) {
                for (int n = 0; n < type.length; n++) {
                    if (type[n].equals("0")) btKakaoTalk.setVisibility(View.VISIBLE);
                    else if (type[n].equals("1")) btBand.setVisibility(View.VISIBLE);
                    else if (type[n].equals("2")) btKakaoStory.setVisibility(View.VISIBLE);
                    else if (type[n].equals("3")) btFacebook.setVisibility(View.VISIBLE);
                    else if (type[n].equals("4")) btURL.setVisibility(View.VISIBLE);
                }
            }
        }

        // Placeholder images are loaded and GIF views hidden before binding. A GIF only appears
        // again after its own download finishes for this item.
        ivItemAD.setImageResource(R.drawable.loading_defalut);
        ivLeft.setImageResource(R.drawable.loading_defalut);
        ivRight.setImageResource(R.drawable.loading_defalut);
        txtSubjectLeft.setText("");
        ivLeftGif.setImageResource(R.drawable.loading_defalut); ivLeftGif.setVisibility(View.GONE);
        ivRightGif.setImageResource(R.drawable.loading_defalut); ivRightGif.setVisibility(View.GONE);
        ivBig.setImageResource(R.drawable.loading_defalut);
        txtBigSubject.setText("");
        ivInstagram.setImageResource(R.drawable.loading_defalut);
        ivInstagramGif.setImageResource(R.drawable.loading_defalut); ivInstagramGif.setVisibility(View.GONE);

        // item.type 1 is an ad row: only the ad frame is shown, and its image is loaded from
        // CommonGlobal.HOST joined with the ad's image path.
        if (item.type == 1) {
            layoutItemAD.setVisibility(View.VISIBLE);
            layoutItemCont.setVisibility(View.GONE);
            layoutBigItemCont.setVisibility(View.GONE);
            layoutInstagramCont.setVisibility(View.GONE);

            if (item.ad_inf != null) {
                String url = CommonGlobal.HOST + item.ad_inf.getImg_path();
                ImageUtil.setImage(aq, ivItemAD, url);
            }
        } else {

            // Grid style: item type "1" gets a two-tile row, and types "2" and "4" get the big
            // single tile. Both branches read left_cont_info's item type before checking it for
            // null.
            if(LIST_ITEM_UI_STYLE_TYPE == 0) {
                if (item.left_cont_info.getItemType().equals("1")) {
                    layoutItemAD.setVisibility(View.GONE);
                    layoutItemCont.setVisibility(View.VISIBLE);

                    layoutCountLeft.setVisibility(View.GONE);
                    layoutCountRight.setVisibility(View.GONE);
                    layoutBigItemCont.setVisibility(View.GONE);
                    layoutInstagramCont.setVisibility(View.GONE);

                    if (item.left_cont_info != null) {
                        layoutItemContLeft.setVisibility(View.VISIBLE);
                        // The left, right or big tag ("0", "1", "2") lets onItemClick find the
                        // matching like button id inside the tapped tile.
                        item.left_cont_info.setLeftRightBig("0");
                        setBoxDraw(position, item.left_cont_info, ivLeft, ivLeftGif, null, txtSubjectLeft, layoutCountLeft,
                                txtLikeCountLeft, txtComtCountLeft, viewBlackLeft, layoutItemContLeft, btnLikeLeft, mgFrameLeft, null, txtShareCountLeft, null, null, null, null, null, null, null, null, null, null);
                        setClick(item.left_cont_info, layoutItemContLeft);
                    } else {
                        layoutItemContLeft.setVisibility(View.INVISIBLE);
                    }

                    if (item.right_cont_info != null) {
                        layoutItemContRight.setVisibility(View.VISIBLE);
                        item.right_cont_info.setLeftRightBig("1");
                        setBoxDraw(position, item.right_cont_info, ivRight, ivRightGif, null, txtSubjectRight, layoutCountRight,
                                txtLikeCountRight, txtComtCountRight, viewBlackRight, layoutItemContRight, btnLikeRight, mgFrameRight, null, txtShareCountRight, null, null, null, null, null, null, null, null, null, null);
                        setClick(item.right_cont_info, layoutItemContRight);
                    } else {
                        layoutItemContRight.setVisibility(View.INVISIBLE);
                    }
                } else if (item.left_cont_info.getItemType().equals("2")
                        || item.left_cont_info.getItemType().equals("4")) {
                    // The big tile shows only left_cont_info. Its height for type "2" or "4" is
                    // set in setBoxDraw.
                    layoutItemAD.setVisibility(View.GONE);
                    layoutItemCont.setVisibility(View.GONE);

                    layoutCountLeft.setVisibility(View.GONE);
                    layoutCountRight.setVisibility(View.GONE);
                    layoutBigItemCont.setVisibility(View.VISIBLE);
                    layoutInstagramCont.setVisibility(View.GONE);

                    if (item.left_cont_info != null) {
                        layoutBigItemContInner.setVisibility(View.VISIBLE);
                        item.left_cont_info.setLeftRightBig("2");
                        setBoxDraw(position, item.left_cont_info, ivBig, null, txtBigSmallSubject, txtBigSubject, layoutBigCount,
                                txtBigLikeCount, txtBigComtCount, viewBigBlack, layoutBigItemContInner, btnLikeBig, mgFrameBig, null, txtBigShareCount, null, null, null, null, null, null, null, null, null, null);
                        setClick(item.left_cont_info, layoutBigItemContInner);
                    } else {
                        layoutBigItemContInner.setVisibility(View.INVISIBLE);
                    }
                }
            }
            else if(LIST_ITEM_UI_STYLE_TYPE == 1) {

                // Feed-card style always shows the card section. Only the feed-card call passes
                // the comment, share, content, writer, date, profile and five share-button views,
                // which style 1 in setBoxDraw dereferences.
                layoutItemAD.setVisibility(View.GONE);
                layoutItemCont.setVisibility(View.GONE);

                layoutCountLeft.setVisibility(View.GONE);
                layoutCountRight.setVisibility(View.GONE);
                layoutBigItemCont.setVisibility(View.GONE);
                layoutInstagramCont.setVisibility(View.VISIBLE);

                if (item.left_cont_info != null) {
                    layoutInstagramContInner.setVisibility(View.VISIBLE);
                    item.left_cont_info.setLeftRightBig("2");
                    setBoxDraw(position, item.left_cont_info, ivInstagram, ivInstagramGif, null, txtInstagramSubject, layoutInstagramCount,
                            txtInstagramLikeCount, txtInstagramComtCount, null, layoutInstagramContInner,
                            btnLikeInstagram, null, btnCommentInstagram, txtInstagramShareCount, btnShareInstagram,
                            tvContents, tvWriter, tvDate, ivUserPhoto,
                            btKakaoTalk, btBand, btKakaoStory, btFacebook, btURL);
                    setClick(item.left_cont_info, layoutInstagramContInner);
                } else {
                    layoutInstagramContInner.setVisibility(View.INVISIBLE);
                }
            }
        }

        return deviceView;
    }

    /**
     * The tile's tag carries its cont_info to the one shared onItemClick listener. Rebinding a
     * recycled row therefore replaces the tag and changes which item a tap opens.
     */
    private void setClick(cont_info cont, FrameLayout layoutItem) {
        layoutItem.setTag(cont);
        layoutItem.setOnClickListener(onItemClick);
    }

    /**
     * A single listener serves every tile. It reads the cont_info from the tag, stores the tile's
     * views in the static fields, and opens DetailView for that item.
     */
    View.OnClickListener onItemClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Object o = v.getTag();
            if (o != null && o instanceof cont_info) {
                cont_info cont = (cont_info) o;
                if (cont != null) {

                    Button btnLike = null;
                    // In grid style the like button id depends on the tag set in getView. If the
                    // tag is something else, btnLike stays null, and setLikeCheck then does
                    // nothing.
                    if(LIST_ITEM_UI_STYLE_TYPE == 0) {
                        if (cont.getLeftRightBig().equals("0"))
                            btnLike = (Button) v.findViewById(R.id.btnLikeLeft);
                        else if (cont.getLeftRightBig().equals("1"))
                            btnLike = (Button) v.findViewById(R.id.btnLikeRight);
                        else if (cont.getLeftRightBig().equals("2"))
                            btnLike = (Button) v.findViewById(R.id.btnLikeBig);

                    } else if(LIST_ITEM_UI_STYLE_TYPE == 1) {
                        btnLike = (Button) v.findViewById(R.id.btnLikeInstagram);
                    }
                    m_btnLike = btnLike;

                    // The count views are the clicked tile's own, whichever of the left, right,
                    // big or Instagram-style ids it holds.
                    m_txtLikeCount = findFirst(v, R.id.txtInstagramLikeCount, R.id.txtLikeCountLeft, R.id.txtLikeCountRight, R.id.txtBigLikeCount);
                    m_txtCommentCount = findFirst(v, R.id.txtInstagramComtCount, R.id.txtComtCountLeft, R.id.txtComtCountRight, R.id.txtBigComtCount);
                    m_txtShareCount = findFirst(v, R.id.txtInstagramShareCount, R.id.txtShareCountLeft, R.id.txtShareCountRight, R.id.txtBigShareCount);

                    // These statics must be set before DetailView starts, since whatever calls the
                    // check methods afterwards updates these views.
                    selected_cont_info_item = cont;

                    Intent intent = new Intent(aq.getContext(), DetailView.class);
                    intent.putExtra("ContentType", category);
                    intent.putExtra("InfoId", cont.getInfo_id());
                    intent.putExtra("LIST_ITEM_UI_STYLE_TYPE", LIST_ITEM_UI_STYLE_TYPE);
                    // Tile taps always send "N" for share_yn and do not set the Comment extra that
                    // the feed card's comment button adds.
                    intent.putExtra("share_yn", "N");
                    getContext().startActivity(intent);
                    // Clearing the flag here lets the next setLikeCheck(String, String) apply the
                    // like state returned for this item.
                    bRefreshed = false;
                }
            }
        }
    };

    /**
     * Returns the first id in the order given that exists under v, or null if none does. That null
     * leaves setCommentCheck and setShareCheck as no-ops.
     */
    private static TextView findFirst(View v, int... ids) {
        for (int id : ids) {
            if (v.findViewById(id) != null)
                return (TextView) v.findViewById(id);
        }
        return null;
    }

    /**
     * Fills one tile or card from cont. Any view that the current style does not use may be null,
     * but txtSubject, txtLikeCount, txtComtCount, txtShareCount, btnLike, layoutItemCont and iv
     * are always dereferenced, and the style-1 branch dereferences all the feed-card views.
     */
    private void setBoxDraw(int position, final cont_info cont, ImageView iv, final GifImageView ivGif, TextView txtSmallSubject, TextView txtSubject
            , LinearLayout layoutCount, TextView txtLikeCount, TextView txtComtCount, View vwBlack, FrameLayout layoutItemCont
            , Button btnLike, ImageView mgFrame, Button btnCmt, final TextView txtShareCount, Button btnShare
            , final TextView tContents, final TextView tWriter, final TextView tDate, ImageView ivProfile
            , final Button btKakaoTalk, final Button btBand, final Button btKakaoStory, final Button btFacebook, final Button btURL) {

        // The like button is made visible first, so that on a recycled row only the checks below
        // decide whether to hide it.
        btnLike.setVisibility(View.VISIBLE);

        boolean bRemoveLike = false;

        // The like button is hidden only when the row position is in REMOVE_LIKE and the item type
        // is in REMOVE_LIKE_ITEM_TYPE. A position match alone is reset to false.
        for(int i = 0; i < CommonGlobal.REMOVE_LIKE.length; i++) {
            if(position == CommonGlobal.REMOVE_LIKE[i]) {
                bRemoveLike = true;
                break;
            }
        }

        if(bRemoveLike) {
            bRemoveLike = false;
            for(int i = 0; i < CommonGlobal.REMOVE_LIKE_ITEM_TYPE.length; i++) {
                if(cont.getItemType().equals(CommonGlobal.REMOVE_LIKE_ITEM_TYPE[i])) {
                    bRemoveLike = true;
                    break;
                }
            }

            if(bRemoveLike)
                btnLike.setVisibility(View.GONE);
        }

        // Same two-step test as for the like button. When both match, the frame overlay is hidden,
        // and bFullSize also picks the item type "2" height further down. A reused row shows it
        // again first.
        if(mgFrame != null) mgFrame.setVisibility(View.VISIBLE);
        boolean bFullSize = false;
        for(int i = 0; i < CommonGlobal.FULL_SIZE.length; i++) {
            if(position == CommonGlobal.FULL_SIZE[i]) {
                bFullSize = true;
                break;
            }
        }
        if(bFullSize) {
            bFullSize = false;
            for(int i = 0; i < CommonGlobal.FULL_SIZE_ITEM_TYPE.length; i++) {
                if(cont.getItemType().equals(CommonGlobal.FULL_SIZE_ITEM_TYPE[i])) {
                    bFullSize = true;
                    break;
                }
            }

            if(bFullSize && mgFrame != null)
                mgFrame.setVisibility(View.GONE);
        }

        // Only the big tile passes a small subject view, and the other layouts pass null.
        if(txtSmallSubject != null) txtSmallSubject.setText(cont.getSmallSubject());
        txtSubject.setText(cont.getSubject());


        // Counts are shown as the strings the item holds, with no formatting.
        txtLikeCount.setText(cont.getLike_cnt());
        // The shown like count is copied into like_cnt_temp. setLikeCheck() then moves that copy
        // up or down by one, so like_cnt keeps the value from the server.
        cont.setLike_cnt_temp(cont.getLike_cnt());

        txtComtCount.setText(cont.getComt_cnt());
        txtShareCount.setText(cont.getShare_cnt());

        // Only "N" hides the subject. Any other value, including an empty one, shows it, and a
        // null subject visibility flag would throw here.
        if(cont.getSubjectVisible().equals("N"))
            txtSubject.setVisibility(View.GONE);
        else
            txtSubject.setVisibility(View.VISIBLE);

        // Only the first image path is used, prefixed with CommonGlobal.HOST. With no path the
        // still view is made invisible, but the GIF branch below decides its final visibility.
        if((cont.getImg_path() != null) && (cont.getImg_path().size() > 0)) {
            iv.setVisibility(View.VISIBLE);
            ImageUtil.setImage(aq, iv, CommonGlobal.HOST + cont.getImg_path().get(0));
        }
        else
            iv.setVisibility(View.INVISIBLE);

        // Set when a GIF download is started. It later applies the computed height and bottom
        // margin to the GIF view.
        boolean bGif = false;

        // When a video path is present, the still image is hidden. The GIF view only becomes
        // visible once the download finishes, in onPostExecute on the UI thread, and only if the
        // row still shows this item: the tag holds the video path the row was last bound to.
        if(ivGif != null) ivGif.setTag(cont.getVideo_url());
        // The big tile passes no GIF view, so it always takes the else branch and shows the still
        // image view.
        if(ivGif != null && cont.getVideo_url() != null) {
            ivGif.setVisibility(View.GONE);
            bGif = true;
            iv.setVisibility(View.INVISIBLE);

            new GifDataDownloader() {
                @Override protected void onPostExecute(final byte[] bytes) {
                    // Checked when the download ends. If the row has since been rebound to another
                    // item, or to one with no video path so the tag is null, the bytes are
                    // dropped.
                    if(!cont.getVideo_url().equals(ivGif.getTag())) return;
                    ivGif.setBytes(bytes);
                    ivGif.startAnimation();
                    ivGif.setVisibility(View.VISIBLE);
                }
            }.execute(CommonGlobal.HOST + cont.getVideo_url());

        } else
            iv.setVisibility(View.VISIBLE);

        // Grid style: style type "2" overlays white subject text on the image with the black view
        // behind it and hides the counts. Other style types put gray text on white and show the
        // counts only if SHOW_LIST_ITEM_FAVO_ICON_OLD is set.
        if(LIST_ITEM_UI_STYLE_TYPE == 0) {
            if("2".equals(cont.getStyle_type())) {
                layoutCount.setVisibility(View.GONE);
                txtSubject.setBackgroundColor(Color.TRANSPARENT);
                txtSubject.setTextColor(Color.WHITE);

                if(vwBlack != null)
                    vwBlack.setVisibility(View.VISIBLE);
            } else {
                if (CommonGlobal.SHOW_LIST_ITEM_FAVO_ICON_OLD)
                    layoutCount.setVisibility(View.VISIBLE);
                else
                    layoutCount.setVisibility(View.GONE);

                txtSubject.setBackgroundColor(Color.WHITE);
                txtSubject.setTextColor(Color.GRAY);

                if(vwBlack != null)
                    vwBlack.setVisibility(View.GONE);
            }

        } else if(LIST_ITEM_UI_STYLE_TYPE == 1) {
            txtShareCount.setText(cont.getShare_cnt());
            tDate.setText(cont.getRegdate());
            // The writer line is a fixed string resource, not a value from cont. Date, content and
            // counts come from the item.
            tWriter.setText(getContext().getString(R.string.writer_nick));
            // The HTML content is flattened to plain text. A leaked CSS rule and the object
            // replacement characters that Html.fromHtml puts in place of images are then removed
            // before trimming.
            tContents.setText(Html.fromHtml(cont.getContent()).toString().replace("p {margin:0; padding:0;}","").replace("\uFFFC", "").trim());

            // Opens the same detail screen as a tile tap, with Comment set to true. It does not
            // update the static views or bRefreshed.
            btnCmt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(cont != null) {
                        Intent intent = new Intent(aq.getContext(), DetailView.class);
                        intent.putExtra("ContentType", category);
                        intent.putExtra("InfoId", cont.getInfo_id());
                        intent.putExtra("Comment", true);
                        getContext().startActivity(intent);
                    }
                }
            });

            // Before calling back, each share handler stores this card's share count view. The
            // host can then show the new count with setShareCheck.
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(shareButtonClickCallback != null) {
                        m_txtShareCount = txtShareCount;
                        shareButtonClickCallback.onShareClick(cont);
                    }
                }
            });

            // Share types 0 to 4 in these five handlers match the feed-type codes that made each
            // button visible in getView.
            btKakaoTalk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(oneShareButtonClickCallback != null) {
                        m_txtShareCount = txtShareCount;
                        oneShareButtonClickCallback.onShareClick(cont, 0);
                    }
                }
            });

            btBand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(oneShareButtonClickCallback != null) {
                        m_txtShareCount = txtShareCount;
                        oneShareButtonClickCallback.onShareClick(cont, 1);
                    }
                }
            });

            btKakaoStory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(oneShareButtonClickCallback != null) {
                        m_txtShareCount = txtShareCount;
                        oneShareButtonClickCallback.onShareClick(cont, 2);
                    }
                }
            });

            btFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(oneShareButtonClickCallback != null) {
                        m_txtShareCount = txtShareCount;
                        oneShareButtonClickCallback.onShareClick(cont, 3);
                    }
                }
            });

            btURL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(oneShareButtonClickCallback != null) {
                        m_txtShareCount = txtShareCount;
                        oneShareButtonClickCallback.onShareClick(cont, 4);
                    }
                }
            });

            // The profile icon follows the category row: rows 0, 1 and 2 each have their own
            // drawable, and other rows leave the view's current image in place.
            if(ivProfile != null) {

                if(nCurrentType == 0) {
                    ivProfile.setImageResource(R.drawable.bookmark_icon01);
                } else  if(nCurrentType == 1) {
                    ivProfile.setImageResource(R.drawable.bookmark_icon02);
                } else  if(nCurrentType == 2) {
                    ivProfile.setImageResource(R.drawable.bookmark_icon03);
                }
            }
        }

        // With the favorite icon turned off, the like button is hidden whatever the REMOVE_LIKE
        // check decided. A null like_stat counts as not liked.
        if (CommonGlobal.SHOW_LIST_ITEM_FAVO_ICON) {
            if (cont.getLike_stat() == null || cont.getLike_stat().equals("0"))
                btnLike.setSelected(false);
            else
                btnLike.setSelected(true);

            // Stores this tile's like button and count views for setLikeCheck, then reports the
            // current state. A null like_stat is sent as "0".
            btnLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (likeButtonClickCallback != null) {
                        selected_cont_info_item = cont;
                        m_btnLike = btnLike;
                        m_txtLikeCount = txtLikeCount;
                        m_txtCommentCount = txtComtCount;
                        m_txtShareCount = txtShareCount;

                        if (cont.getLike_stat() == null)
                            likeButtonClickCallback.onLikeClick(cont, category, cont.getInfo_id(), "0");
                        else
                            likeButtonClickCallback.onLikeClick(cont, category, cont.getInfo_id(), cont.getLike_stat());
                    }
                }
            });
        } else
            btnLike.setVisibility(View.GONE);

        // With a known screen width, heights are computed from it. Otherwise fixed dp heights of
        // 180 for style type "2" and 120 for other style types are used.
        if(SCREEN_WIDTH > 0) {
            // Half the width scaled by 560/540. Integer division runs left to right, so a 1080 px
            // screen gives 540*560/540 = 560, and odd widths lose a pixel at the halving.
            int nHeight = SCREEN_WIDTH / 2 * 560 / 540;

            // The tile frame is cast to LinearLayout.LayoutParams, so its parent in the layout
            // must be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutItemCont.getLayoutParams();
            params.bottomMargin = (int) PixelFromDP(0, getContext());
            layoutItemCont.setLayoutParams(params);

            layoutItemCont.setMinimumHeight(nHeight);

            if(LIST_ITEM_UI_STYLE_TYPE == 0) {
                if (cont.getItemType().equals("1")) {
                    // A two-tile image is 705/540 of half the width minus 60 dp, which leaves room
                    // for the 60 dp bottom margin below. On a 1080 px screen at density 3.0 this
                    // gives 705 - 180 = 525.
                    nHeight = SCREEN_WIDTH / 2 * 705 / 540 - (int) PixelFromDP(60, getContext());

                    if ("2".equals(cont.getStyle_type())) {
                        // Overlay style type "2" takes the full 705/540 height with no margin,
                        // since its subject sits on the image.
                        nHeight = SCREEN_WIDTH / 2 * 705 / 540;

                        FrameLayout.LayoutParams paramsIv = (FrameLayout.LayoutParams) iv.getLayoutParams();
                        paramsIv.height = nHeight;
                        paramsIv.bottomMargin = (int) PixelFromDP(0, getContext());
                        iv.setLayoutParams(paramsIv);
                    } else {
                        FrameLayout.LayoutParams paramsIv = (FrameLayout.LayoutParams) iv.getLayoutParams();
                        paramsIv.height = nHeight;
                        paramsIv.bottomMargin = (int) PixelFromDP(60, getContext());
                        iv.setLayoutParams(paramsIv);
                    }
                } else if (cont.getItemType().equals("2")) {
                    // bFullSize is true only when both the FULL_SIZE position check and the item
                    // type check above matched. It then keeps the shorter 560/540 height, for
                    // example 560 on a 1080 px screen.
                    if (bFullSize) {
                        nHeight = SCREEN_WIDTH / 2 * 560 / 540;

                        FrameLayout.LayoutParams paramsIv = (FrameLayout.LayoutParams) iv.getLayoutParams();
                        paramsIv.height = nHeight;
                        paramsIv.bottomMargin = (int) PixelFromDP(0, getContext());
                        iv.setLayoutParams(paramsIv);
                    } else {
                        nHeight = SCREEN_WIDTH / 2 * 705 / 540;

                        FrameLayout.LayoutParams paramsIv = (FrameLayout.LayoutParams) iv.getLayoutParams();
                        paramsIv.height = nHeight;
                        paramsIv.bottomMargin = (int) PixelFromDP(0, getContext());
                        iv.setLayoutParams(paramsIv);
                    }
                } else if (cont.getItemType().equals("4")) {
                    // Item type "4" is twice the type "2" height: 705 * 2 = 1410 on a 1080 px
                    // screen.
                    nHeight = SCREEN_WIDTH / 2 * 705 / 540 * 2;

                    FrameLayout.LayoutParams paramsIv = (FrameLayout.LayoutParams) iv.getLayoutParams();
                    paramsIv.height = nHeight;
                    paramsIv.bottomMargin = (int) PixelFromDP(0, getContext());
                    iv.setLayoutParams(paramsIv);
                }
            } else if(LIST_ITEM_UI_STYLE_TYPE == 1) {
                // The feed card uses a 16:9 image across the full width. For example, 1080 * 9 /
                // 16 = 607 after integer division.
                nHeight = SCREEN_WIDTH * 9/16;

                FrameLayout.LayoutParams paramsIv = (FrameLayout.LayoutParams) iv.getLayoutParams();
                paramsIv.height = nHeight;
                paramsIv.bottomMargin = (int) PixelFromDP(10, getContext());
                iv.setLayoutParams(paramsIv);
            }

            iv.setMaxHeight(nHeight);
            iv.setMinimumHeight(nHeight);

            // The GIF view gets the same height as the still image, but only when a download was
            // started for this bind.
            if(ivGif != null && bGif) {
                ivGif.setMaxHeight(nHeight);
                ivGif.setMinimumHeight(nHeight);

                FrameLayout.LayoutParams paramsIvGif = (FrameLayout.LayoutParams) ivGif.getLayoutParams();
                paramsIvGif.bottomMargin = (int) PixelFromDP(-60, getContext());
                ivGif.setLayoutParams(paramsIvGif);
            }

        } else {

            if("2".equals(cont.getStyle_type())) {
                iv.setMaxHeight((int) PixelFromDP(180, getContext()));
                iv.setMinimumHeight((int) PixelFromDP(180, getContext()));

                if(ivGif != null) {
                    ivGif.setMaxHeight((int) PixelFromDP(180, getContext()));
                    ivGif.setMinimumHeight((int) PixelFromDP(180, getContext()));
                }
            } else {
                iv.setMaxHeight((int) PixelFromDP(120, getContext()));
                iv.setMinimumHeight((int) PixelFromDP(120, getContext()));

                if(ivGif != null) {
                    ivGif.setMaxHeight((int) PixelFromDP(120, getContext()));
                    ivGif.setMinimumHeight((int) PixelFromDP(120, getContext()));
                }
            }
        }

        // Only the value 1 changes the scale type. Other values leave whatever scale type the view
        // already has, which can come from an earlier bind of a recycled row.
        if(LIST_ITEM_ONLY_ONE_STYLE_TYPE == 1)
            iv.setScaleType(CommonGlobal.IMAGE_SCALE_TYPE);
    }

    /**
     * Updates the remembered like button and count locally. like_stat "0" clears the button and
     * lowers like_cnt_temp by one, and any other value selects it and raises the count by one, so
     * a temp of "5" with stat "1" shows "6".
     */
    public void setLikeCheck() {
        if(m_btnLike != null && selected_cont_info_item != null) {
            if(selected_cont_info_item.getLike_stat().equals("0")) {
                m_btnLike.setSelected(false);
                // like_cnt_temp must hold an integer string, or Integer.parseInt throws.
                String temp = String.valueOf(Integer.parseInt(selected_cont_info_item.getLike_cnt_temp()) -1);
                selected_cont_info_item.setLike_cnt_temp(temp);
                m_txtLikeCount.setText(temp);
            } else {
                m_btnLike.setSelected(true);
                String temp = String.valueOf(Integer.parseInt(selected_cont_info_item.getLike_cnt_temp()) +1);
                selected_cont_info_item.setLike_cnt_temp(temp);
                m_txtLikeCount.setText(temp);
            }
        }
    }

    /**
     * Applies the like state and count sent in, instead of counting locally. Like setLikeCheck(),
     * it acts only after a tile or like button has been tapped.
     */
    public void setLikeCheck(String stat, String count) {
        // Only the first call after a tile tap applies. A like button tap leaves bRefreshed as it
        // is, so after one update this method ignores calls until another tile is tapped.
        if(!bRefreshed) {
            bRefreshed = true;
            if (m_btnLike != null && selected_cont_info_item != null) {
                if (stat.equals("0")) {
                    m_btnLike.setSelected(false);
                } else {
                    m_btnLike.setSelected(true);
                }
                selected_cont_info_item.setLike_cnt_temp(count);
                if (m_txtLikeCount != null)
                    m_txtLikeCount.setText(count);
            }
        }
    }

    /**
     * Writes to the comment count view stored by the last tile or like button tap. It does nothing
     * before the first such tap.
     */
    public void setCommentCheck(String count) {
        if(m_txtCommentCount != null)
            m_txtCommentCount.setText(count);
    }

    /**
     * Writes to the share count view stored by the last tile, like or share tap, so the host
     * should call it only after one of those taps.
     */
    public void setShareCheck(String count) {
        if(m_txtShareCount != null)
            m_txtShareCount.setText(count);
    }
}
