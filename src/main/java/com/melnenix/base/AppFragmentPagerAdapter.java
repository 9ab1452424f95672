/*
 * Feeds a ViewPager from fragments that were added in order, each with an optional title. Two
 * parallel lists hold the fragments and titles. setPrimaryItem records which fragment is showing,
 * and getFragmentIndex searches by class. Because the adapter is built with
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, pages that are off screen stay at most started, while the
 * page being shown is resumed.
 */
package com.melnenix.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter over a list of fragments (with optional titles). Only the current page is
 * resumed, and the adapter remembers which fragment that is.
 */
public class AppFragmentPagerAdapter<F extends Fragment> extends FragmentPagerAdapter {

    /**
     * Index i of both lists describes the same page. addFragment always appends to both, so their
     * sizes stay equal, and a missing title is stored as null.
     */
    private final List<F> mFragmentSet = new ArrayList<>();
    private final List<CharSequence> mFragmentTitle = new ArrayList<>();

    /** The page shown now, null before the first one is set up. */
    private F mCurrentFragment;

    public AppFragmentPagerAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    public AppFragmentPagerAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    private AppFragmentPagerAdapter(FragmentManager manager) {
        // The two public constructors choose the manager: the activity's own for top-level pagers,
        // or the fragment's child manager for nested ones.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitle.get(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pager calls this on every layout and scroll. The cast assumes that object is a
        // fragment of type F, as produced for this adapter's pages.
        if (getCurrentFragment() != object) {
            mCurrentFragment = (F) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    public void addFragment(F fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(F fragment, @Nullable CharSequence title) {
        mFragmentSet.add(fragment);
        mFragmentTitle.add(title);
        // Without this call the pager keeps its old count and does not show the new page.
        notifyDataSetChanged();
    }

    public void addPage(F fragment, @Nullable CharSequence title) {
        addFragment(fragment, title);
    }

    public F getFragment(int position) {
        return mFragmentSet.get(position);
    }

    @Nullable
    public F getCurrentFragment() {
        return mCurrentFragment;
    }

    @Nullable
    public F currentFragment() {
        return getCurrentFragment();
    }

    /** The position of the first fragment of this class, or -1. */
    public int getFragmentIndex(@Nullable Class<?> clazz) {
        if (clazz == null) {
            return -1;
        }
        for (int i = 0; i < mFragmentSet.size(); i++) {
            // Names are compared exactly, so a subclass of clazz does not match. If two pages
            // share a class, the lower index is returned.
            if (clazz.getName().equals(mFragmentSet.get(i).getClass().getName())) {
                return i;
            }
        }
        return -1;
    }
}
