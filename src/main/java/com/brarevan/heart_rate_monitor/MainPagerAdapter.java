/*
 * Serves pages to a ViewPager from two parallel lists that only addFragment fills, one entry each
 * per call, so index i in getItem and getPageTitle refers to the same page and getCount is the
 * number of calls. Positions outside that range throw IndexOutOfBoundsException from the lists.
 */
package com.brarevan.heart_rate_monitor;

import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class MainPagerAdapter extends FragmentPagerAdapter
{
  private final List fragments = new ArrayList();
  private final List titles = new ArrayList();

  public MainPagerAdapter(android.support.v4.app.FragmentManager fragmentManager)
  {
    super(fragmentManager);
  }

  @Override
  public android.support.v4.app.Fragment getItem(int position)
  {
    return (android.support.v4.app.Fragment)this.fragments.get(position);
  }

  /**
   * Does not call notifyDataSetChanged after appending.
   */
  public void addFragment(android.support.v4.app.Fragment fragment, String title)
  {
    this.fragments.add(fragment);
    this.titles.add(title);
  }

  @Override
  public int getCount()
  {
    return this.fragments.size();
  }

  @Override
  public CharSequence getPageTitle(int position)
  {
    return (CharSequence)this.titles.get(position);
  }
}
