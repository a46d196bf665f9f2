/*
 * Feeds a list with one header row and one row per hot seller: getCount is the seller count plus
 * one, and getView sends position 0 to getHeadView and position n to seller n-1. The header is
 * built once as a search row followed by six empty sections, whose child index equals the FOCUS_AD
 * to NEWS constants. Every bind of the header rebuilds each section from the lists the update
 * methods last set. Header taps reach onClick, which picks the listener callback by view id or by
 * the bean in the tag. Product taps and add buttons call the listener directly, and with no
 * listener set nothing happens.
 */
package com.ellaza.zzsq.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.bean.ActBean;
import com.ellaza.zzsq.app.bean.AdBean;
import com.ellaza.zzsq.app.bean.CateBean;
import com.ellaza.zzsq.app.bean.ClassifyBean;
import com.ellaza.zzsq.app.bean.HotSellerBean;
import com.ellaza.zzsq.app.bean.NewsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Home list: position 0 is the header part (search and shake entries, focus ads, sub ads,
 * categories, classify entries, acts, news), then one row per hot seller with its products.
 */
public class HomeAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * getViewTypeCount returns 2, so the list never gives a seller row's view to the header and
     * the reverse.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_SELLER = 1;
    /**
     * Header sections, in the order they are stacked under the search row.
     */
    private static final int FOCUS_AD = 1, SUB_AD = 2, CATE = 3, CLASSIFY = 4, ACT = 5, NEWS = 6;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list is kept by reference, not copied, so the caller changes it and then calls
     * notifyDataSetChanged.
     */
    private List<HotSellerBean> mData;
    /**
     * The section lists start empty, so the header can be built before any update arrives; each
     * update swaps in the caller's list.
     */
    private List<AdBean> mFocusAds = new ArrayList<AdBean>();
    private List<AdBean> mFocusSubAds = new ArrayList<AdBean>();
    private List<CateBean> mCates = new ArrayList<CateBean>();
    private List<ClassifyBean> mClassify = new ArrayList<ClassifyBean>();
    private List<ActBean> mActs = new ArrayList<ActBean>();
    private List<NewsBean> mNews = new ArrayList<NewsBean>();
    private OnHomeListener mListener;
    private DisplayImageOptions options;

    public HomeAdapter(Context context, List<HotSellerBean> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
        // Shared by every image load. One drawable stands for loading, an empty url and failure,
        // and images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnFail(R.drawable.image_loading)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    public void setOnHomeListener(OnHomeListener listener) {
        mListener = listener;
    }

    /**
     * Each update only swaps a list and redraws; the section is rebuilt on the next bind of
     * position 0.
     */
    public void updateFocusAds(List<AdBean> list) {
        mFocusAds = list;
        notifyDataSetChanged();
    }

    public void updateFocusSubAds(List<AdBean> list) {
        mFocusSubAds = list;
        notifyDataSetChanged();
    }

    public void updateCate(List<CateBean> list) {
        mCates = list;
        notifyDataSetChanged();
    }

    public void updateClassify(List<ClassifyBean> list) {
        mClassify = list;
        notifyDataSetChanged();
    }

    public void updateAct(List<ActBean> list) {
        mActs = list;
        notifyDataSetChanged();
    }

    public void updateNew(List<NewsBean> list) {
        mNews = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Plus one for the header, so with no sellers the list still shows it.
        return mData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The header has no item and gives null; position 3, for example, is seller 2.
        return position == 0 ? null : mData.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_SELLER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // A recycled header view is always the LinearLayout built below, since the header type
            // is kept apart from seller rows.
            return getHeadView((LinearLayout) convertView);
        }
        return getSellerView(mData.get(position - 1), convertView);
    }

    private View getHeadView(LinearLayout head) {
        // The frame is made once: search at child 0 and sections at 1 to 6, so
        // getChildAt(FOCUS_AD) through getChildAt(NEWS) land on the right section.
        if (head == null) {
            head = new LinearLayout(mContext);
            head.setOrientation(LinearLayout.VERTICAL);
            View search = mInflater.inflate(R.layout.view_home_search_item, head, false);
            search.findViewById(R.id.Searchv).setOnClickListener(this);
            search.findViewById(R.id.Btn_goodLuck).setOnClickListener(this);
            head.addView(search);
            for (int i = FOCUS_AD; i <= NEWS; i++) {
                LinearLayout section = new LinearLayout(mContext);
                section.setOrientation(LinearLayout.VERTICAL);
                head.addView(section);
            }
        }
        // Each bind inflates fresh views for every ad, category, act and news item rather than
        // reusing old ones.
        List<View> views = new ArrayList<View>();
        for (AdBean ad : mFocusAds) {
            views.add(adView(ad));
        }
        // Passing the count as perRow puts all focus ads on one row. An empty list passes 0, but
        // fill's loop never runs then, so nothing divides by zero.
        fill(head.getChildAt(FOCUS_AD), views, views.size());
        views = new ArrayList<View>();
        for (AdBean ad : mFocusSubAds) {
            views.add(adView(ad));
        }
        fill(head.getChildAt(SUB_AD), views, views.size());
        views = new ArrayList<View>();
        for (CateBean cate : mCates) {
            views.add(textView(R.layout.view_cate_item, R.id.TextView_item_title, cate.getTitle(), cate));
        }
        // Four to a row: 6 categories give a row of 4 and a row of 2, and the short row keeps
        // quarter widths.
        fill(head.getChildAt(CATE), views, 4);
        views = new ArrayList<View>();
        for (ClassifyBean classify : mClassify) {
            views.add(textView(R.layout.view_cate_item, R.id.TextView_item_title, classify.getTitle(), classify));
        }
        fill(head.getChildAt(CLASSIFY), views, 4);
        views = new ArrayList<View>();
        for (ActBean act : mActs) {
            views.add(textView(R.layout.view_cate_item, R.id.TextView_item_title, act.getTitle(), act));
        }
        fill(head.getChildAt(ACT), views, views.size());
        views = new ArrayList<View>();
        for (NewsBean news : mNews) {
            views.add(textView(R.layout.view_home_news, R.id.NewsTxt, news.getTitle(), news));
        }
        // One per row stacks the news lines vertically.
        fill(head.getChildAt(NEWS), views, 1);
        return head;
    }

    private View getSellerView(final HotSellerBean seller, View convertView) {
        if (convertView == null) {
            // Seller rows are inflated once and recycled; the name and product strip are rebound
            // on each bind.
            convertView = mInflater.inflate(R.layout.view_home_seller, null);
        }
        ((TextView) convertView.findViewById(R.id.SnameTxt)).setText(seller.getSname());
        List<View> views = new ArrayList<View>();
        // With no plist the list stays empty, and fill still clears any products left from a
        // recycled row.
        if (seller.getPlist() != null) {
            for (final HotSellerBean.SellerItemBean item : seller.getPlist()) {
                View v = mInflater.inflate(R.layout.view_home_seller_item, null);
                ((TextView) v.findViewById(R.id.TextView_item_title)).setText(item.getTitle());
                ((TextView) v.findViewById(R.id.TextView_item_price)).setText("￥" + item.getPrice());
                ImageLoader.getInstance().displayImage(item.getImg(),
                        (ImageView) v.findViewById(R.id.ImageView_item_img), options);
                // seller and item are final, so each listener keeps the pair from its own row.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onItem(seller, item);
                        }
                    }
                });
                // onAdd takes the item first and the seller second, the reverse of onItem.
                v.findViewById(R.id.Btn_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onAdd(item, seller);
                        }
                    }
                });
                views.add(v);
            }
        }
        // Three products to a row: 5 products give a row of 3 and a row of 2 in third widths.
        fill(convertView.findViewById(R.id.Seller_pro_con), views, 3);
        return convertView;
    }

    private View adView(AdBean ad) {
        // textView sets the title, tag and click handler; only the image load is added here.
        View v = textView(R.layout.view_ad_item, R.id.TextView_title, ad.getTitle(), ad);
        ImageLoader.getInstance().displayImage(ad.getImg(),
                (ImageView) v.findViewById(R.id.ImageView_img), options);
        return v;
    }

    /**
     * Inflates an entry, shows its text and routes its tap through onClick by its bean.
     */
    private View textView(int layout, int textId, String text, Object bean) {
        View v = mInflater.inflate(layout, null);
        ((TextView) v.findViewById(textId)).setText(text);
        // onClick dispatches on this tag, so each entry's bean must be stored here.
        v.setTag(bean);
        v.setOnClickListener(this);
        return v;
    }

    /**
     * Replaces the section's content with the views, perRow to a row in equal widths.
     */
    private void fill(View section, List<View> views, int perRow) {
        LinearLayout con = (LinearLayout) section;
        // Clearing first stops a rebind from stacking new entries under the old ones.
        con.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < views.size(); i++) {
            // A new row starts at every perRow-th view: with perRow 4, views 0 and 4 each open a
            // row.
            if (i % perRow == 0) {
                row = new LinearLayout(mContext);
                // A short last row keeps the widths of the full ones.
                row.setWeightSum(perRow);
                con.addView(row, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            // Width 0 with weight 1 gives each view one equal share of the row's weight sum.
            row.addView(views.get(i), new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        Object bean = v.getTag();
        // The search and shake views have no tag, so they are matched by id first. Ads from both
        // ad sections share onFocusAd.
        if (v.getId() == R.id.Searchv) {
            mListener.onSearch();
        } else if (v.getId() == R.id.Btn_goodLuck) {
            mListener.onShake();
        } else if (bean instanceof AdBean) {
            mListener.onFocusAd((AdBean) bean);
        } else if (bean instanceof CateBean) {
            mListener.onCate((CateBean) bean);
        } else if (bean instanceof ClassifyBean) {
            mListener.onClassify((ClassifyBean) bean);
        } else if (bean instanceof ActBean) {
            mListener.onAct((ActBean) bean);
        } else if (bean instanceof NewsBean) {
            // Only the link is passed for news, not the bean.
            mListener.onNews(((NewsBean) bean).getLink());
        }
    }

    /**
     * Callbacks for header and product taps, set through setOnHomeListener.
     */
    public interface OnHomeListener {
        void onSearch();

        void onFocusAd(AdBean bean);

        void onCate(CateBean bean);

        void onShake();

        void onClassify(ClassifyBean bean);

        void onNews(String link);

        void onAct(ActBean bean);

        void onItem(HotSellerBean bean, HotSellerBean.SellerItemBean item);

        void onAdd(HotSellerBean.SellerItemBean item, HotSellerBean seller);
    }
}
