package com.lorbevel.quizheads.entity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevel.quizheads.R;

/**
 * Each page shows one player's picture. Inputs go through the arguments Bundle so they come back
 * when the framework recreates the fragment.
 */
public class GameFragment extends Fragment {

	int mNum;
	int mResPicture;
	String mName;

	/**
	 * Create a new instance of GameFragment, providing "num", "resPicture"
	 * and "name" as arguments.
	 */
	public static GameFragment newInstance(int num, int resPicture, String name) {
		GameFragment f = new GameFragment();

	    // Supply the inputs as arguments.
	    Bundle args = new Bundle();
	    args.putInt("num", num);
	    args.putInt("resPicture", resPicture);
	    args.putString("name", name);
	    
	    f.setArguments(args);

	    return f;
	}
	
	/**
	 * When creating, retrieve this instance's number, picture and name from its arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // Without arguments, num defaults to 1, which selects the real player layout.
	    mNum = getArguments() != null ? getArguments().getInt("num") : 1;
	    mResPicture = getArguments() != null ? getArguments().getInt("resPicture") : 1;
	    mName = getArguments() != null ? getArguments().getString("name") : "";
	}
	
	/**
	 * Instance 1 shows the real player's picture; the others show an
	 * opponent's picture and name.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		View v;
		
		// Only the real player layout omits the name text.
		if (mNum == 1) {
	        v = inflater.inflate(R.layout.game_pager_realplayer, container, false);
	        View iv = v.findViewById(R.id.gamePic);
	        ((ImageView) iv).setImageDrawable(getResources().getDrawable(mResPicture));
		}
		else {
	        v = inflater.inflate(R.layout.game_pager_opponent, container, false);
	        View iv = v.findViewById(R.id.gamePic);
	        View tv = v.findViewById(R.id.txtName);
	        ((TextView) tv).setText(mName);
	        
	        ((ImageView) iv).setImageDrawable(getResources().getDrawable(mResPicture));
		}


	    return v;
	}
	
}
