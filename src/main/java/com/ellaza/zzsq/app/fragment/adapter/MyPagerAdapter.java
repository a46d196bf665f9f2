package com.ellaza.zzsq.app.fragment.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a list of fragments. When the pager restores its state after re-creation the
 * holder is asked, through OnReloadListener, for fresh pages.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fm;
    private List<Fragment> mItems;
    private OnReloadListener mListener;

    public MyPagerAdapter(FragmentManager fm, List<Fragment> items) {
        super(fm);
        this.fm = fm;
        mItems = items;
    }

    @Override
    public Fragment getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * A page no longer in the list is dropped, so the pager asks getItem for its replacement.
     */
    @Override
    public int getItemPosition(Object object) {
        int position = mItems.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    /**
     * Replaces the pages: the old fragments leave the manager, so the pager cannot find them
     * again by tag, and the new ones are added as the pager asks for them.
     */
    public void setPagerItems(List<Fragment> items) {
        // getFragments may return null when nothing was added. The loop runs over a copy, because
        // removing fragments changes what the manager holds.
        List<Fragment> old = fm.getFragments();
        if (old != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : new ArrayList<Fragment>(old)) {
                if (f != null) {
                    ft.remove(f);
                }
            }
            // Allowing state loss lets pages be replaced after onSaveInstanceState.
            // executePendingTransactions finishes the removal before the pager asks for new pages.
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        mItems = items;
        notifyDataSetChanged();
    }

    public void setOnReloadListener(OnReloadListener listener) {
        mListener = listener;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // The listener runs after the super restore, so the holder can swap in fresh pages through
        // setPagerItems.
        super.restoreState(state, loader);
        if (mListener != null) {
            mListener.onReload();
        }
    }

    public interface OnReloadListener {
        void onReload();
    }
}
