/*
 * Moves the activity's ViewPager, looked up by R.id.viewpager, to page index 3 on each click;
 * HeartRateChartFragment sets it on its zone label.
 */
package com.brarevan.heart_rate_monitor;

import android.support.v4.view.ViewPager;
import android.view.View;

class ShowPageClickListener
  implements View.OnClickListener
{
  final HeartRateChartFragment fragment;

  ShowPageClickListener(HeartRateChartFragment chartFragment)
  {
    this.fragment = chartFragment;
  }

  @Override
  public void onClick(View view)
  {
    ((ViewPager)this.fragment.getActivity().findViewById(R.id.viewpager)).setCurrentItem(3);
  }
}
