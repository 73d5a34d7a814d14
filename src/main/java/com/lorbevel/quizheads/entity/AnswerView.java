/*
 * Lays out and animates four answer rows, each made of a text panel (ButtonView), a circle image
 * (OrdinalImageView) and a label (OrdinalView), all looked up by their row number rather than by
 * child index. reset builds the rows, and onLayout places each child in the quarter-height band of
 * its row. Clicks on panels are passed to the Game, and touches switch a row's highlight style.
 * orderPlayerAnswers animates the rows into the player's order and stores the target order in
 * answers. checkOrder then swaps one adjacent pair of panels per pass, and each swap's end
 * requests a layout whose onLayout calls checkOrder again, until rows 0 to 2 match.
 */
package com.lorbevel.quizheads.entity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevel.quizheads.Game;
import com.lorbevel.quizheads.R;
import com.lorbevel.quizheads.TranslateAnimationInOneLine;
import com.lorbevel.quizheads.constants.QuizheadsConstants;
import com.lorbevel.quizheads.util.AutoResizeTextView;

public class AnswerView extends ViewGroup implements View.OnClickListener, 
	View.OnTouchListener, QuizheadsConstants {

	/**
	 * Target answer texts by row, filled at the end of orderPlayerAnswers and compared against
	 * panel texts by checkOrder.
	 */
	private String answers[] = new String[4];
	/**
	 * True only for the extra-large screen layout class; selects the larger padding and text sizes
	 * in onLayout.
	 */
	boolean mBigScreen;
	private Game mGame;
	/**
	 * While true, every layout pass runs checkOrder, so each swap's requestLayout drives the next
	 * sorting step; cleared once rows 0 to 2 match.
	 */
	boolean isCheckOrderNeeded;
	/**
	 * When set, checkOrder skips the shootout result dialog after sorting finishes.
	 */
	boolean isSwiped;
	/**
	 * Kept so that checkOrder calls coming from onLayout know whether the round timed out, which
	 * suppresses penalties.
	 */
	boolean isTimeout;
	/**
	 * Counts the swaps made while sorting an answer that did not time out; reset to zero when
	 * sorting starts.
	 */
	private int penaltyPoints;
	Toast toast;
	
	
	public AnswerView(Context context) {
		super(context);
		
		init();
	}

	public AnswerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		  // Each row owns a band of height/4. For example, height 400 gives oneFourth 100 and
		  // oneSixteenth 25, so row 1 spans 100 to 200 and its label spans 125 to 175. A
		  // small-screen panel starts at x = 10 + 100 - 25 = 85, overlapping the circle, which
		  // ends at 110.
		  final int height = getHeight();
		  final int children = getChildCount();
		  final int oneFourth = height / 4;
		  final int oneSixteenth = oneFourth / 4;
		   
		  for (int i = 0; i < children; i++) {
			  View v = getChildAt(i);
			  int padding;
			  if (mBigScreen) {
				  padding = 20;
			  }
			  else {
				  padding = 10;
			  }
			   
			  // The label is a square of side oneFourth, inset by oneSixteenth at top and bottom,
			  // so its centered text sits inside the circle image.
			  if (v instanceof OrdinalView) {
				  OrdinalView ow = (OrdinalView) v;
				  if (mBigScreen) {
					  ow.setTextSize(48);
				  }
				  else {
					  ow.setTextSize(24);
				  }
				  
				  int left = padding;
				  int top = ow.getRow() * oneFourth + oneSixteenth;
				  int right = padding + oneFourth;
				  int bottom = ow.getRow() * oneFourth + oneFourth - oneSixteenth;
				  ow.layout(left, top, right, bottom);				  
			  }
			  else if (v instanceof OrdinalImageView) {
				  OrdinalImageView oiw = (OrdinalImageView) v;
				  
				  int left = padding;
				  int top = oneFourth * oiw.getRow();
				  int right = padding + oneFourth;
				  int bottom = oiw.getRow() * oneFourth + oneFourth;
				  oiw.layout(left, top, right, bottom);				  
			  }
			  else if (v instanceof ButtonView) {
				ButtonView bw = (ButtonView) v;
				if (mBigScreen) {
					bw.setTextSize(60);
				}
				else {
					bw.setTextSize(30);
				}
				bw.resizeText();
				
				int left = padding + oneFourth - (mBigScreen ? (oneSixteenth/2) : oneSixteenth);
				int top = oneFourth * bw.getRow();
				int right = getWidth() - 10;
				int bottom = bw.getRow() * oneFourth + oneFourth;
				bw.layout(left, top, right, bottom);
			  }
		  }
		  
		  // Reached again after each swap's requestLayout, so sorting advances one step per layout
		  // pass while the flag is set.
		  if (isCheckOrderNeeded) {
			  checkOrder(isTimeout);
		  }
	}
	
	private void init() {
		isCheckOrderNeeded = false;
		isSwiped = false;
		
		// Masks out the size bits of screenLayout; only the XLARGE class counts as big.
		mBigScreen = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) 
			== Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}
	
	public void reset(Game game) {
		mGame = game;
		removeAllViews();
		
        // Rows 0 to 3 each get a panel, a circle and a label, added in that order; the row passed
        // in is the key the find methods search for.
        for (int c = 0; c < 4; c++) {
        	ButtonView buttonView = new ButtonView(getContext(), c);
        	buttonView.setTextSize(30);
        	buttonView.resizeText();
        	
        	addView(buttonView);
        	
        	OrdinalImageView ordinalImageView = new OrdinalImageView(getContext(), c);
        	addView(ordinalImageView);
        	
        	OrdinalView ordinalView = new OrdinalView(getContext(), c);
        	addView(ordinalView);        	
        }
        
        // bringToFront moves circles and labels to the end of the child list, so they draw over
        // the panels, whose left edge overlaps the circle.
        for (int c = 0; c < 4; c++) {
        	findOrdinalImageView(c).bringToFront();
        	findOrdinalView(c).bringToFront();
        }
	}
	
	/**
	 * On timeout the identity order replaces playerAnswerOrder. Each row's views slide out; when
	 * that ends, panel row pos gets its new text and a numeric label, and the views slide back.
	 * The fromRight ending for player position 3 starts the sorting check.
	 */
	public void orderPlayerAnswers(final int playerAnswerOrder[], final int answerOrder[], 
								   final boolean timeout, final boolean swiped) {
		showTimedPopupForSorting();

		isSwiped = swiped;
		isTimeout = timeout;
		final int mPlayerAnswerOrder[] = new int[4];
		final String[] answertexts = new String[4]; 
		
		for (int i = 0; i < 4; i++) {
			int finalPos;
			
			// When swiped, the text of panel row i is stored at slot answerOrder[i]; otherwise it
			// stays at slot i.
			if (swiped) {
				finalPos = answerOrder[i];				
			}
			else {
				finalPos = i;
			}

			answertexts[finalPos] = findButtonView(i).getText().toString();
			
			for (int j = 0; j < 4; j++) {
				// A timeout replaces the player's order with 0, 1, 2, 3.
				mPlayerAnswerOrder[j] = (timeout ? j : playerAnswerOrder[j]);
			}
			   
			TranslateAnimationInOneLine toRight = new TranslateAnimationInOneLine(
					0, getWidth(), 0, 0, i * 200, 800);
			final int pos = i;
			toRight.setAnimationListener(new RunAfter() {
				@Override
				public void run() {
					findButtonView(pos).setText(answertexts[mPlayerAnswerOrder[pos]]);
					findOrdinalView(pos).setText(Integer.toString(pos + 1));
					
					TranslateAnimationInOneLine fromRight = new TranslateAnimationInOneLine(
			    			getWidth(), 0, 0, 0, 600 + 200 * mPlayerAnswerOrder[pos] - 200 * pos, 800);
			    	fromRight.setAnimationListener(new RunAfter() {
						@Override
						public void run() {
							// Only the row placed at player position 3 starts checking; it sets
							// the layout flag and zeroes penalties before the first pass.
							if (mPlayerAnswerOrder[pos] == 3) {
								isCheckOrderNeeded = true;
								penaltyPoints = 0;
								checkOrder(timeout);
							}
						}			    		
			    	});
					findButtonView(mPlayerAnswerOrder[pos]).startAnimation(fromRight);
					findOrdinalView(mPlayerAnswerOrder[pos]).startAnimation(fromRight);
					findOrdinalImageView(mPlayerAnswerOrder[pos]).startAnimation(fromRight);
				}
			});

			findButtonView(mPlayerAnswerOrder[i]).startAnimation(toRight);
			findOrdinalView(mPlayerAnswerOrder[i]).startAnimation(toRight);
			findOrdinalImageView(mPlayerAnswerOrder[i]).startAnimation(toRight);
		}
		
		// Runs at once, before any animation ends, so answers already holds the target order when
		// checkOrder first reads it. For example, answerOrder {2,0,3,1} puts answertexts[2] first.
		for (int i = 0; i < 4; i++) {
			answers[i] = answertexts[answerOrder[i]];
		}
	}
	
	/**
	 * Slides the four rows out and back in. While they are out, it loads answers[i] into panel row
	 * answerOrder[i] and sets the normal ordinal labels. The end for row 3 switches the game to
	 * GAMESTATE_NORMAL_QUESTION.
	 */
	public void nextRoundAnimation(final int answerOrder[], final String answers[]) {
		for (int i = 0; i < 4; i++) {
			TranslateAnimationInOneLine toRight = new TranslateAnimationInOneLine(
					0, getWidth(), 0, 0, 100 * i, 400);
			final int pos = i;
			toRight.setAnimationListener(new RunAfter() {
				@Override
				public void run() {
					findButtonView(answerOrder[pos]).setText(answers[pos]);
					findOrdinalView(pos).setText(ORDINALBUTTONS_NORMAL[pos]);
					
					TranslateAnimationInOneLine fromRight = new TranslateAnimationInOneLine(
			    			getWidth(), 0, 0, 0, 400, 400);
			    	fromRight.setAnimationListener(new RunAfter() {
						@Override
						public void run() {
							if (pos == 3) {
								mGame.setGameState(GAMESTATE_NORMAL_QUESTION);
							}
						}			    		
			    	});
					findButtonView(pos).startAnimation(fromRight);
					findOrdinalView(pos).startAnimation(fromRight);
					findOrdinalImageView(pos).startAnimation(fromRight);
				}
			});							
		
			findButtonView(i).startAnimation(toRight);
			findOrdinalView(i).startAnimation(toRight);
			findOrdinalImageView(i).startAnimation(toRight);
		}
	}
	
	/**
	 * Fixes at most one adjacent pair per call by moving the answer the first wrong row needs one
	 * row up. For example, texts D,A,B,C against A,B,C,D swap rows 1/0, then 2/1, then 3/2, giving
	 * 3 penalties, and a fourth call finds rows 0 to 2 matching. Row 3 is never compared.
	 */
	private void checkOrder(boolean timeout) {
		// Shown on every pass of a timed-out sort, not just once.
		if (timeout) {
			showTimedPopup(getContext().getResources().getString(R.string.timeout));
		}
		if (findButtonView(0).getText().equals(answers[0])) {
			if (findButtonView(1).getText().equals(answers[1])) {
				if (findButtonView(2).getText().equals(answers[2])) {
					isCheckOrderNeeded = false;
					// Clearing the flag stops onLayout from calling checkOrder again; the next
					// state depends on whether the current state is the intermezzo shootout.
					if (mGame.getGameState() == GAMESTATE_INTERMEZZO_SHOOTOUT){
						mGame.setGameState(GAMESTATE_NEXT_AFTER_SHOOTOUT);
					}
					else {
						mGame.setGameState(GAMESTATE_NEXT_AFTER_FINAL_SHOOTOUT);
					}
					if (!isSwiped) {
						mGame.showShootoutResultDialog();
					}
				}
				else {
					swapAnswerButtons(findButtonView(3), findButtonView(2));
					if (!timeout) {
						penaltyPoints++;
						showPenaltyToast();
					}
				}
			}
			else {
				// The answer row 1 needs is pulled up from row 2; otherwise row 3 is first swapped
				// up into row 2.
				if (findButtonView(2).getText().equals(answers[1])) {
					swapAnswerButtons(findButtonView(2), findButtonView(1));
					if (!timeout) {
						penaltyPoints++;
						showPenaltyToast();
					}
				}
				else {
					swapAnswerButtons(findButtonView(3), findButtonView(2));
					if (!timeout) {
						penaltyPoints++;
						showPenaltyToast();
					}
				}
			}
		}
		else {
			// With row 0 wrong, the answer it needs is moved one row up from whichever of rows 1
			// to 3 holds it, or from row 3 when neither row 1 nor row 2 has it.
			if (findButtonView(1).getText().equals(answers[0])) {
				swapAnswerButtons(findButtonView(1), findButtonView(0));
				if (!timeout) {
					penaltyPoints++;
					showPenaltyToast();
				}
			}
			else {
				if (findButtonView(2).getText().equals(answers[0])) {
					swapAnswerButtons(findButtonView(2), findButtonView(1));
					if (!timeout) {
						penaltyPoints++;
						showPenaltyToast();
					}
				}
				else {
					swapAnswerButtons(findButtonView(3), findButtonView(2));
					if (!timeout) {
						penaltyPoints++;
						showPenaltyToast();
					}
				}
			}
		}
	}

	/**
	 * Reports the running total, so after three swaps the popup reads 3 followed by the
	 * penalty_points string.
	 */
	private void showPenaltyToast() {
		showTimedPopup(Integer.toString(penaltyPoints) + " " +
								getContext().getResources().getString(R.string.penalty_points));
	}
	
	@Override
	public void onClick(View v) {
		// Reports the panel's current row, which after swaps may differ from the row it was
		// created with.
		if (v instanceof ButtonView) {
			ButtonView bv = (ButtonView) v;
			mGame.onAnswerClicked(bv.getRow());
		}
	}
	
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	if (v instanceof ButtonView) {
    		ButtonView bv = (ButtonView) v;
    		// Default touch handling runs first so clicks still fire; rows already in players[0]'s
    		// shootoutAnswers keep their style and return that result.
    		boolean defaultResult = v.onTouchEvent(event);
    		
            if (mGame.ch.players[0].shootoutAnswers.contains(bv.getRow())) {
                return defaultResult;
            }
    		
        	switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	// The selected style highlights the row while it is pressed. Up, cancel and outside
            	// restore the normal style.
            	setButtons(bv.getRow(), ANSWERBUTTONS_SELECTED);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
            	setButtons(bv.getRow(), ANSWERBUTTONS_NORMAL);
                break;
            // Other actions leave the style alone; handled actions and touches on non-panel views
            // are reported as consumed.
            default:
                return defaultResult;
            }
    	}
    	return true;
    }

    /**
     * answerButton1 must be the row with the larger number: it rises by oneFourth and grows to
     * 1.2, then back. answerButton2 drops by oneFourth and shrinks to 0.5, then back. Both take
     * 1200 ms.
     */
    protected void swapAnswerButtons(final ButtonView answerButton1, ButtonView answerButton2) {
    	int row1;
    	int row2;
    	
    	row1 = answerButton1.getRow();
    	row2 = answerButton2.getRow();
    	
    	final int oneFourth = getHeight() / 4;
    	
    	Log.d("toast", "Start swapping");
    	ScaleAnimation scaleDown1 = new ScaleAnimation(1, 1.2f, 1, 1.2f,
    			Animation.RELATIVE_TO_SELF, 0.5f,
    			Animation.RELATIVE_TO_SELF, 0.5f);
    	scaleDown1.setDuration(600);
    	scaleDown1.setInterpolator(new DecelerateInterpolator());
    	TranslateAnimation trans1 = new TranslateAnimation(0, 0, 0, -oneFourth);
    	trans1.setDuration(1200);
    	trans1.setStartOffset(0);
    	ScaleAnimation scaleUp1 = new ScaleAnimation(1, 1/1.2f, 1, 1/1.2f,
    			Animation.RELATIVE_TO_SELF, 0.5f,
    			Animation.RELATIVE_TO_SELF, 0.5f);
    	scaleUp1.setDuration(600);
    	scaleUp1.setInterpolator(new AccelerateInterpolator());
    	scaleUp1.setStartOffset(600);
    	// false lets each child keep its own interpolator; the scales multiply, so 1.2 times 1/1.2
    	// ends at full size.
    	AnimationSet set1 = new AnimationSet(false);
    	set1.addAnimation(scaleDown1);
    	set1.addAnimation(scaleUp1);
    	set1.addAnimation(trans1);
    	answerButton1.startAnimation(set1);
    	
    	ScaleAnimation scaleDown2 = new ScaleAnimation(1, 0.5f, 1, 0.5f,
    			Animation.RELATIVE_TO_SELF, 0.5f,
    			Animation.RELATIVE_TO_SELF, 0.5f);
    	scaleDown2.setDuration(600);
    	scaleDown2.setInterpolator(new DecelerateInterpolator());
    	TranslateAnimation trans2 = new TranslateAnimation(0, 0, 0, oneFourth);
    	trans2.setDuration(1200);
    	trans2.setStartOffset(0);
    	ScaleAnimation scaleUp2 = new ScaleAnimation(1, 1/0.5f, 1, 1/0.5f,
    			Animation.RELATIVE_TO_SELF, 0.5f,
    			Animation.RELATIVE_TO_SELF, 0.5f);
    	scaleUp2.setDuration(600);
    	scaleUp2.setInterpolator(new AccelerateInterpolator());
    	scaleUp2.setStartOffset(1200 - 600);
    	AnimationSet set2 = new AnimationSet(false);
    	set2.addAnimation(scaleDown2);
    	set2.addAnimation(scaleUp2);
    	set2.addAnimation(trans2);
    	// Only set2's end triggers relayout; the swapped positions come from onLayout reading the
    	// new rows, and that pass also runs the next checkOrder.
    	set2.setAnimationListener(new RunAfter() {
			@Override
			public void run() {
				AnswerView.this.requestLayout();
			}    		
    	});
    	answerButton2.startAnimation(set2);

    	// Rows are swapped at once, before the animation ends, so lookups already find the panels
    	// by their new rows; circles and labels keep their rows.
    	answerButton1.setRow(row2);
    	answerButton2.setRow(row1);
    }
    
    /**
     * Linear scan by row; returns null if no panel has that row, so callers rely on reset having
     * created rows 0 to 3.
     */
    protected ButtonView findButtonView(int row) {
    	ButtonView buttonView;
    	
    	int count = getChildCount();
    	
    	for (int i = 0; i < count; i++) {
    		View v = getChildAt(i);
    		if (v instanceof ButtonView) {
    			buttonView = (ButtonView) v;
    			if (buttonView.getRow() == row) {
    				return buttonView;
    			}
    		}
    	}
    	
    	return null;
    }
    
    /**
     * Same row lookup as findButtonView, for labels.
     */
    protected OrdinalView findOrdinalView(int row) {
    	OrdinalView ordinalView;
    	
    	int count = getChildCount();
    	
    	for (int i = 0; i < count; i++) {
    		View v = getChildAt(i);
    		if (v instanceof OrdinalView) {
    			ordinalView = (OrdinalView) v;
    			if (ordinalView.getRow() == row) {
    				return ordinalView;
    			}
    		}
    	}
    	
    	return null;
    }

    /**
     * Same row lookup as findButtonView, for circle images.
     */
    protected OrdinalImageView findOrdinalImageView(int row) {
    	OrdinalImageView ordinalView;
    	
    	int count = getChildCount();
    	
    	for (int i = 0; i < count; i++) {
    		View v = getChildAt(i);
    		if (v instanceof OrdinalImageView) {
    			ordinalView = (OrdinalImageView) v;
    			if (ordinalView.getRow() == row) {
    				return ordinalView;
    			}
    		}
    	}
    	
    	return null;
    }
    
    public void enableButtons(boolean isEnabled) {
        for (int i = 0; i < 4; i++) {
            findButtonView(i).setEnabled(isEnabled);
        }
    }
    
    /**
     * Only the panel and the circle change drawables. An unknown style falls back to normal, and
     * ANSWERBUTTONS_ALL as ordinal applies the style to every row.
     */
    public void setButtons(int ordinal, int style) {
    		int circleStyle;
    		int panelStyle;
    		
            switch (style) {
            case ANSWERBUTTONS_NORMAL:
            	circleStyle = R.drawable.answ_circle;
            	panelStyle = R.drawable.answ_panel;
            	break;
            case ANSWERBUTTONS_GOOD:
            	circleStyle = R.drawable.answ_corr_circle;
            	panelStyle = R.drawable.answ_corr_panel;
            	break;
            case ANSWERBUTTONS_WRONG:
            	circleStyle = R.drawable.answ_incorr_circle;
            	panelStyle = R.drawable.answ_incorr_panel;
            	break;
            case ANSWERBUTTONS_SELECTED:
            	circleStyle = R.drawable.answ_selected_circle;
            	panelStyle = R.drawable.answ_selected_panel;
            	break;
            default:
            	circleStyle = R.drawable.answ_circle;
            	panelStyle = R.drawable.answ_panel;
            }
            
            
            if (ordinal == ANSWERBUTTONS_ALL) {
                for (int i = 0; i < 4; i++) {
                	findButtonView(i).setBackgroundDrawable(getResources().getDrawable(panelStyle));
                	findOrdinalImageView(i).setBackgroundDrawable(getResources().getDrawable(circleStyle));
                }
            }
            else {
            	findButtonView(ordinal).setBackgroundDrawable(getResources().getDrawable(panelStyle));
            	findOrdinalImageView(ordinal).setBackgroundDrawable(getResources().getDrawable(circleStyle));
            }
    }    
    
    /**
     * Labels are shown only in GAMESTATE_INTERMEZZO_NORMAL. answers[i] goes to panel row
     * answerOrder[i]; for example, answerOrder {1,3,0,2} puts answers[0] on row 1.
     */
    public void setButtonText(int gameState, int answerOrder[], String answers[]) {
        for (int i = 0; i < 4; i++) {
        	if (gameState == GAMESTATE_INTERMEZZO_NORMAL) {
        		findOrdinalView(i).setText(ORDINALBUTTONS_NORMAL[i]);
        	}
        	else {
        		findOrdinalView(i).setText("");
        	}
            findButtonView(answerOrder[i]).setText(answers[i]);
        }
    }

    /**
     * Shows size as the label of row iButtonNr when adding, otherwise clears it.
     */
    public void setShootoutOrdinal(int size, int iButtonNr, boolean add) {
    	if (add) {
    		findOrdinalView(iButtonNr).setText(Integer.toString(size));
    	}
    	else {
    		findOrdinalView(iButtonNr).setText("");
    	}
    }
    
	/**
	 * Circle image for one row; its row is the key used by findOrdinalImageView.
	 */
	protected class OrdinalImageView extends ImageView {

		private int row;

		protected OrdinalImageView(final Context context, final int row) {
			super(context);
			this.row = row;
			
			Drawable image = getResources().getDrawable(R.drawable.answ_circle);
			setBackgroundDrawable(image);
			setClickable(false);
		}
		
		public int getRow() {
			return row;
		}
		
		public void setRow(int row) {
			this.row = row;
		}

	}
	
	protected class OrdinalView extends TextView {

		private int row;

		protected OrdinalView(final Context context, final int row) {
			super(context);
			this.row = row;
			setClickable(false);
			setTextColor(Color.BLACK);
			setTextSize(24);
			setGravity(Gravity.CENTER);
		}
		
		public int getRow() {
			return row;
		}
		
		public void setRow(int row) {
			this.row = row;
		}

	}
	
	/**
	 * Answer panel for one row. It routes its clicks and touches to the enclosing AnswerView, and
	 * its row is the only one swapAnswerButtons changes.
	 */
	protected class ButtonView extends AutoResizeTextView {

		private int row;

		protected ButtonView(final Context context, final int row) {
			super(context);
			this.row = row;
			setTextSize(30);
			resizeText();
			setClickable(true);
			setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			setOnClickListener(AnswerView.this);
			setOnTouchListener(AnswerView.this);
		}
		
		public int getRow() {
			return row;
		}
		
		public void setRow(int row) {
			this.row = row;
		}
		
	}

    /**
     * Shows a focusable 120 by 30 pixel popup, centered and shifted 60 pixels up; a Handler on the
     * calling thread dismisses it 1200 ms later.
     */
    private void showTimedPopup(String s) {
        LayoutInflater inflater = mGame.getLayoutInflater();
        
        View popUpView = inflater.inflate(R.layout.timed_popup, null); 
        
        final PopupWindow mPopup = new PopupWindow(popUpView, 120, 30, true);
        mPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopup.showAtLocation(popUpView, Gravity.CENTER, 0, -60);
        
        TextView txtP = (TextView) popUpView.findViewById(R.id.txtP);
        txtP.setText(s);
        
        Handler handler = new Handler();
        Runnable runOnUiThread = new Runnable() {
           public void run() {
              if(mPopup != null) mPopup.dismiss();
           }
        };
        handler.postDelayed(runOnUiThread, 1200);
     }

    /**
     * Same as showTimedPopup but 300 by 60 pixels, showing the sort notice and dismissed after
     * 2000 ms.
     */
    private void showTimedPopupForSorting() {
        LayoutInflater inflater = mGame.getLayoutInflater();
        
        View popUpView = inflater.inflate(R.layout.timed_popup, null); 
        
        final PopupWindow mPopup = new PopupWindow(popUpView, 300, 60, true);
        mPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopup.showAtLocation(popUpView, Gravity.CENTER, 0, -60);
        
        TextView txtP = (TextView) popUpView.findViewById(R.id.txtP);
        txtP.setText(this.getResources().getString(R.string.sort_notice));
        
        Handler handler = new Handler();
        Runnable runOnUiThread = new Runnable() {
           public void run() {
              if(mPopup != null) mPopup.dismiss();
           }
        };
        handler.postDelayed(runOnUiThread, 2000);
     }
    
    
    /**
     * Adapter so listeners implement only run(), which is invoked when the animation ends; start
     * and repeat events are ignored.
     */
    private abstract class RunAfter implements Animation.AnimationListener, Runnable {

		@Override
		public void onAnimationEnd(Animation animation) {
			run();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

    }

}
