/*
 * Hosts a four-page swipeable order screen with a row of four tab labels above it, and keeps the
 * pages and tabs in step. initViews builds the ViewPager and its adapter from a fixed list of
 * child fragments, and wires each tab label to move the pager. Swiping the pager reports back
 * through onPageSelected to changetitle, which repaints the tab strip. The field type holds the
 * current page index and is shared by the click handlers, changetitle and onResume. onResume lets
 * MainActivity ask for a specific page through its childAction field, which this fragment applies
 * and then resets to -1.
 */
package com.ellaza.zzsq.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.activity.MainActivity;
import com.ellaza.zzsq.app.fragment.adapter.MyPagerAdapter;
import com.ellaza.zzsq.app.fragment.orderfragment.OrderFoodFragment;
import com.ellaza.zzsq.app.fragment.orderfragment.OrderGroupFragment;
import com.ellaza.zzsq.app.fragment.orderfragment.OrderInfoFragment;
import com.ellaza.zzsq.app.fragment.orderfragment.OrderSellerFragment;
import com.ellaza.zzsq.app.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment {

    private LinearLayout ll_order_change;
    private TextView tv_order_food, tv_order_seller, tv_order_group, tv_order_info;
    private Fragment orderFood;
    private OrderSellerFragment orderSeller;
    private OrderGroupFragment orderGroup;
    private FragmentManager fm;
    private ViewPager mViewPager;
    private MyPagerAdapter adapter;
    private List<Fragment> listFragments;
    /**
     * Index of the page in view, 0 to 3 in the order of listFragments; it starts at 0, so the
     * pager first opens on the seller list.
     */
    private int type = 0;
    private XListView xListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no parent passed, the layout parameters of the XML root are not applied at
        // inflation; the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_order, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The navigation header is set up first, and initViews runs here after onCreateView has
        // returned the layout, so its lookups have a view to search.
        initNavHeader();
        initNav(false, "订单", false);
        initViews();
        initDatas();
    }

    /**
     * Left empty: this fragment loads no data itself and only coordinates the pages and the tab
     * strip.
     */
    @Override
    protected void initDatas() {
    }

    @Override
    protected void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Page order matters: index 0 is the seller list, 1 the food list, 2 the group list and 3
        // the info list. The type values set by the tab clicks and handled by changetitle refer to
        // these positions.
        listFragments = new ArrayList<Fragment>();
        listFragments.add(new OrderSellerFragment());
        listFragments.add(new OrderFoodFragment());
        listFragments.add(new OrderGroupFragment());
        listFragments.add(new OrderInfoFragment());
        // A limit of 2 keeps up to two pages on each side alive, so neighbouring order lists keep
        // their state when the user swipes between them.
        mViewPager.setOffscreenPageLimit(2);
        // The child fragment manager makes the pages children of this fragment, so their lifecycle
        // follows this fragment rather than the activity.
        adapter = new MyPagerAdapter(
                getChildFragmentManager(), listFragments);
        adapter.setOnReloadListener(new MyPagerAdapter.OnReloadListener() {

            @Override
            public void onReload() {
                listFragments = null;
                List<Fragment> listFragments = new ArrayList<Fragment>();
                listFragments.add(new OrderSellerFragment());
                listFragments.add(new OrderFoodFragment());
                listFragments.add(new OrderGroupFragment());
                listFragments.add(new OrderInfoFragment());
                // On reload the adapter gets fresh page instances in the same order, so existing
                // indices still point to the same kinds of page.
                adapter.setPagerItems(listFragments);
            }
        });

        mViewPager.setAdapter(adapter);
        // Opens on the page held in type, which is 0 on first creation.
        mViewPager.setCurrentItem(type);
        // Swipes reach changetitle through onPageSelected, so the tab strip follows the pager
        // whether the page was changed by a swipe or by a tab tap.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                changetitle(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        ll_order_change = (LinearLayout) findViewById(R.id.ll_order_change);
        tv_order_food = (TextView) findViewById(R.id.tv_order_food);
        tv_order_seller = (TextView) findViewById(R.id.tv_order_seller);
        tv_order_group = (TextView) findViewById(R.id.tv_order_group);
        tv_order_info = (TextView) findViewById(R.id.tv_order_info);
        // Each tab handler sets type, paints its own label white and the other three #D71517,
        // switches the strip background, then moves the pager. When the page really changes,
        // ViewPager calls onPageSelected, and changetitle repaints the strip again for that index.
        // Tapping the tab already shown keeps only this handler's colours.
        tv_order_food.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                type = 1;
                ll_order_change
                        .setBackgroundResource(R.drawable.productcollect_icon);
                tv_order_seller.setTextColor(Color.parseColor("#D71517"));
                tv_order_food.setTextColor(Color.parseColor("#FFFFFF"));
                tv_order_group.setTextColor(Color.parseColor("#D71517"));
                tv_order_info.setTextColor(Color.parseColor("#D71517"));
                mViewPager.setCurrentItem(type);
                // Makes the ViewPager ask the adapter again for its page count and item positions
                // after the jump.
                adapter.notifyDataSetChanged();
            }

        });
        tv_order_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;
                ll_order_change
                        .setBackgroundResource(R.drawable.sellercollect_icon);
                tv_order_seller.setTextColor(Color.parseColor("#FFFFFF"));
                tv_order_food.setTextColor(Color.parseColor("#D71517"));
                tv_order_group.setTextColor(Color.parseColor("#D71517"));
                tv_order_info.setTextColor(Color.parseColor("#D71517"));
                mViewPager.setCurrentItem(type);
                adapter.notifyDataSetChanged();
            }
        });
        tv_order_group.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                type = 2;
                ll_order_change.setBackgroundResource(R.drawable.infocollect);
                tv_order_group.setTextColor(Color.parseColor("#FFFFFF"));
                tv_order_seller.setTextColor(Color.parseColor("#D71517"));
                tv_order_food.setTextColor(Color.parseColor("#D71517"));
                tv_order_info.setTextColor(Color.parseColor("#D71517"));
                mViewPager.setCurrentItem(type);
                adapter.notifyDataSetChanged();
            }

        });
        tv_order_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                ll_order_change
                        .setBackgroundResource(R.drawable.privilege_bg_4);
                tv_order_group.setTextColor(Color.parseColor("#D71517"));
                tv_order_seller.setTextColor(Color.parseColor("#D71517"));
                tv_order_food.setTextColor(Color.parseColor("#D71517"));
                tv_order_info.setTextColor(Color.parseColor("#FFFFFF"));
                mViewPager.setCurrentItem(type);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Stores the index in type and repaints the tab strip for it. For example, position 2 selects
     * the group background, turns tv_order_group white and the other three #D71517. An index
     * outside 0 to 3 matches no case, so only type changes.
     */
    public void changetitle(int position) {
        type = position;
        switch (position) {
            case 0: {
                ll_order_change.setBackgroundResource(R.drawable.icon_collect_seller);
                tv_order_food.setTextColor(Color.parseColor("#82ae33"));
                tv_order_seller.setTextColor(Color.parseColor("#FFFFFF"));
                tv_order_group.setTextColor(Color.parseColor("#D71517"));
                tv_order_info.setTextColor(Color.parseColor("#D71517"));
                break;
            }
            case 1: {
                ll_order_change.setBackgroundResource(R.drawable.icon_collect_info);
                tv_order_food.setTextColor(Color.parseColor("#FFFFFF"));
                tv_order_seller.setTextColor(Color.parseColor("#82ae33"));
                tv_order_group.setTextColor(Color.parseColor("#D71517"));
                tv_order_info.setTextColor(Color.parseColor("#D71517"));
                break;
            }
            case 2: {
                ll_order_change.setBackgroundResource(R.drawable.infocollect);
                tv_order_food.setTextColor(Color.parseColor("#D71517"));
                tv_order_seller.setTextColor(Color.parseColor("#D71517"));
                tv_order_group.setTextColor(Color.parseColor("#FFFFFF"));
                tv_order_info.setTextColor(Color.parseColor("#D71517"));
                break;
            }
            // Last case of the switch, so falling out of it needs no break.
            case 3: {
                ll_order_change.setBackgroundResource(R.drawable.privilege_bg_4);
                tv_order_food.setTextColor(Color.parseColor("#D71517"));
                tv_order_seller.setTextColor(Color.parseColor("#D71517"));
                tv_order_group.setTextColor(Color.parseColor("#D71517"));
                tv_order_info.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // childAction is a page request left by MainActivity; -1 means no request is pending.
        int position = ((MainActivity) getActivity()).childAction;
        // A pending request is applied once: type and the tab strip are updated, the pager jumps,
        // and childAction goes back to -1 so later resumes do not jump again. For example, a
        // childAction of 3 opens the info list, and later resumes stay on whichever page the user
        // is viewing.
        if (position != -1) {
            type = position;
            changetitle(type);
            mViewPager.setCurrentItem(type);
            ((MainActivity) getActivity()).childAction = -1;
        }
    }
}
