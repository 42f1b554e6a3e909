/*
 * Only page selection has an effect; the two scroll callbacks are empty. Every branch applies the
 * same color resource to the action bar, the tab strip and, from API 21, the status bar. The
 * branches therefore differ only in the item_name added to the analytics bundle. Positions 0 to 4
 * map to measure, result, history, info and setting, and any other position sends the event
 * without a name.
 */
package com.brarevan.heart_rate_monitor;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

/**
 * Recolors the action bar, tab strip and status bar and sends a "select_content" analytics event
 * whenever onPageSelected is called with a page position.
 */
class MainPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final MainActivity activity;

  MainPageChangeListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public void onPageScrolled(int position, float offset, int offsetPixels)
  {
  }

  @Override
  @TargetApi(21)
  public void onPageSelected(int position)
  {
    // item_id is the same for every page; item_name, set in the branch below, tells the pages
    // apart.
    Bundle bundle = new Bundle();
    bundle.putString("item_id", "page view");
    // Position 2 is tagged "history" in the analytics event.
    if (position == 2)
    {
      this.activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.activity.getResources().getColor(R.color.colorMeasureColorful)));
      Log.v("heart rate monitor", "page two loade");
      ((TabLayout)this.activity.findViewById(R.id.tabs)).setBackgroundColor(this.activity.getResources().getColor(R.color.colorMeasureColorful));
      Window window = this.activity.getWindow();
      bundle.putString("item_name", "history");
      // setStatusBarColor exists only from API 21, hence the check; below it the action bar and
      // tabs still change but the status bar keeps its color.
      if (Build.VERSION.SDK_INT >= 21)
      {
        window.setStatusBarColor(this.activity.getResources().getColor(R.color.colorMeasureColorful));
        // The status bar color takes effect only when the window draws system bar backgrounds and
        // translucent status is off, so both flags are set on each selection.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      }
    }
    else if (position == 0)
    {
      // Position 0 is tagged "measure".
      this.activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.activity.getResources().getColor(R.color.colorMeasureColorful)));
      Log.v("heart rate monitor", "page two loade");
      TabLayout tabLayout = (TabLayout)this.activity.findViewById(R.id.tabs);
      bundle.putString("item_name", "measure");
      tabLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.colorMeasureColorful));
      Window window = this.activity.getWindow();
      if (Build.VERSION.SDK_INT >= 21)
      {
        window.setStatusBarColor(this.activity.getResources().getColor(R.color.colorMeasureColorful));
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      }
    }
    else if (position == 1)
    {
      // Position 1 is tagged "result".
      this.activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.activity.getResources().getColor(R.color.colorMeasureColorful)));
      Log.v("heart rate monitor", "page two loade");
      bundle.putString("item_name", "result");
      ((TabLayout)this.activity.findViewById(R.id.tabs)).setBackgroundColor(this.activity.getResources().getColor(R.color.colorMeasureColorful));
      Window window = this.activity.getWindow();
      if (Build.VERSION.SDK_INT >= 21)
      {
        window.setStatusBarColor(this.activity.getResources().getColor(R.color.colorMeasureColorful));
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      }
    }
    else if (position == 3)
    {
      // Position 3 is tagged "info".
      this.activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.activity.getResources().getColor(R.color.colorMeasureColorful)));
      Log.v("heart rate monitor", "page two loade");
      TabLayout tabLayout = (TabLayout)this.activity.findViewById(R.id.tabs);
      bundle.putString("item_name", "info");
      tabLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.colorMeasureColorful));
      Window window = this.activity.getWindow();
      if (Build.VERSION.SDK_INT >= 21)
      {
        window.setStatusBarColor(this.activity.getResources().getColor(R.color.colorMeasureColorful));
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      }
    }
    else if (position == 4)
    {
      // Position 4 is tagged "setting".
      this.activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.activity.getResources().getColor(R.color.colorMeasureColorful)));
      Log.v("heart rate monitor", "page two loade");
      ((TabLayout)this.activity.findViewById(R.id.tabs)).setBackgroundColor(this.activity.getResources().getColor(R.color.colorMeasureColorful));
      Window window = this.activity.getWindow();
      bundle.putString("item_name", "setting");
      if (Build.VERSION.SDK_INT >= 21)
      {
        window.setStatusBarColor(this.activity.getResources().getColor(R.color.colorMeasureColorful));
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      }
    }
    else
    {
      // Positions outside 0 to 4 get the same colors but no item_name in the bundle.
      this.activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.activity.getResources().getColor(R.color.colorMeasureColorful)));
      Log.v("heart rate monitor", "page two loade");
      ((TabLayout)this.activity.findViewById(R.id.tabs)).setBackgroundColor(this.activity.getResources().getColor(R.color.colorMeasureColorful));
      Window window = this.activity.getWindow();
      if (Build.VERSION.SDK_INT >= 21)
      {
        window.setStatusBarColor(this.activity.getResources().getColor(R.color.colorMeasureColorful));
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      }
    }
    // Logged once per selection after the branch, under the activity's firebaseAnalytics instance.
    this.activity.firebaseAnalytics.logEvent("select_content", bundle);
  }
}
