/*
 * Shows a seven-page help guide in a ViewPager, with a circle page indicator, Back and Forward
 * buttons and a title taken from the readme_array string array. ReadmePagerAdapter creates a
 * ReadmeFragment for each position. Each fragment loads one raw text resource chosen by its page
 * number and renders it as HTML. MyPageChangeListener, registered through the indicator, updates
 * the title and enables or disables the buttons as the page changes.
 */
package com.lorbevel.quizheads;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorbevel.quizheads.util.CirclePageIndicator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Readme extends FragmentActivity
{
Button btnExit, btnBack, btnForward;
TextView txtTitle;

// ViewPager
ReadmePagerAdapter adapter;
CirclePageIndicator circlePageIndicator;
ViewPager myPager;
String [] readme_array = new String[6];

// Settings
Preferences prefs;
SharedPreferences settings;
    
@Override
protected void onCreate(Bundle savedInstanceState)
  {
  setVolumeControlStream(AudioManager.STREAM_MUSIC); 
  super.onCreate(savedInstanceState);
  setContentView(R.layout.readme);
  
  // set language
  Configuration config = new Configuration();
  // Applies the preferred locale; the string array and button labels below are looked up after
  // this call, so they follow that locale.
  onConfigurationChanged(config);

  readme_array = getResources().getStringArray(R.array.readme_array);
  btnBack = (Button)findViewById(R.id.btnBack);
  btnBack.setText(getResources().getString(R.string.previous));
  btnForward = (Button)findViewById(R.id.btnForward);
  btnForward.setText(getResources().getString(R.string.forward));
  
  txtTitle =(TextView)findViewById(R.id.txtTitle);
  // Page 0 is shown first, so its title is set here; later titles come from the page-change
  // listener.
  txtTitle.setText(readme_array[0]);
  adapter = new ReadmePagerAdapter(getSupportFragmentManager());
  
  myPager = (ViewPager)findViewById(R.id.readme_pager);
  myPager.setAdapter(adapter);
  
  circlePageIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
  circlePageIndicator.setViewPager(myPager);
  circlePageIndicator.setOnPageChangeListener(new MyPageChangeListener());
  
  btnBack.setOnClickListener(new View.OnClickListener(){
      public void onClick(View v) {          
        // From page 0 this asks for -1 and from the last page for the page count; ViewPager clamps
        // out-of-range items, so both calls do nothing at the ends.
        myPager.setCurrentItem(myPager.getCurrentItem() - 1, true);
          }});
  
  btnForward.setOnClickListener(new View.OnClickListener(){
      public void onClick(View v) {
      myPager.setCurrentItem(myPager.getCurrentItem() + 1, true);
          }});
  } 
  
  @Override  
  public void onConfigurationChanged(Configuration newConfig) 
    {
    super.onConfigurationChanged(newConfig);          
    // check for the language
    Configuration config = new Configuration();
    config.locale = Preferences.getLocaleFromPreferences(this);        
    getBaseContext().getResources().updateConfiguration( config, 
                               getBaseContext().getResources().getDisplayMetrics());
    }
  
  @Override  
      public void onBackPressed() {
          Intent intent = new Intent(getBaseContext(), Main.class);
          startActivity(intent);
          finish();
      }
  
  private class MyPageChangeListener extends ViewPager.SimpleOnPageChangeListener 
    {
    @Override
    public void onPageSelected(int position) 
      {
      // With 7 pages, position 0 disables Back and position 6 disables Forward, and every other
      // page enables both; moving to page 3, for example, enables both and shows readme_array[3].
      btnBack.setEnabled(position==0 ? false : true);
      btnForward.setEnabled(position==myPager.getAdapter().getCount()-1 ? false : true);
      txtTitle.setText(readme_array[position]);
      }    
    }
  
  private class ReadmePagerAdapter extends FragmentPagerAdapter 
    {
    public ReadmePagerAdapter(FragmentManager fm) 
      {
      super(fm);
      }
        
    @Override
    public int getCount() 
      {
      // Seven pages, one for each raw text that ReadmeFragment.readTxt maps for positions 0 to 6.
      return 7; //define the number of pages
      }
    
    @Override
    public Fragment getItem(int position) 
      {
      return ReadmeFragment.newInstance(position);
      }
    } 
  
  public static class ReadmeFragment extends Fragment 
    {
    int mNum;
    String mTitle;
    
    /**
     * The page number is stored in the fragment arguments, which Android restores when it
     * re-creates the fragment, rather than in a constructor parameter.
     */
    static ReadmeFragment newInstance(int num) 
      {
      ReadmeFragment f = new ReadmeFragment();
    
      // Supply num input as an argument.
      Bundle args = new Bundle();
      args.putInt("num", num);
      f.setArguments(args);
    
      return f;
      }
        
    @Override
    public void onCreate(Bundle savedInstanceState) 
      {
      super.onCreate(savedInstanceState);
      // Falls back to page 1 when no arguments were supplied.
      mNum = getArguments() != null ? getArguments().getInt("num") : 1;
      }
        
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
      {
      View v = inflater.inflate(R.layout.readme_pager, container, false);
      View tv = v.findViewById(R.id.txtReadme);
      ((TextView)tv).setText(Html.fromHtml(readTxt()));
      return v;
      }
    
      private String readTxt() {
      InputStream inputStream = null;
      
      // Maps page numbers 0 to 6 to their raw resources in display order.
      switch(mNum)
        {
        case 0:
            inputStream = getResources().openRawResource(R.raw.readme_intro);
            break;
        case 1:
            inputStream = getResources().openRawResource(R.raw.readme_match_rules);
            break;
        case 2:
            inputStream = getResources().openRawResource(R.raw.readme_championship);
            break;
        case 3:
            inputStream = getResources().openRawResource(R.raw.readme_shootout_rules);
            break;
        case 4:
            inputStream = getResources().openRawResource(R.raw.readme_settings);
            break;
        case 5:
            inputStream = getResources().openRawResource(R.raw.readme_profile);
            break;
        case 6:
            inputStream = getResources().openRawResource(R.raw.readme_results);
            break;
        }
      
      // read the txt file to memory
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      int i;
      try {
          i = inputStream.read();
            while (i != -1)
            {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
                 
        } catch (IOException e) {
            e.printStackTrace();
        }

            // return its contents to a string
        return byteArrayOutputStream.toString();
        }
    }
}
