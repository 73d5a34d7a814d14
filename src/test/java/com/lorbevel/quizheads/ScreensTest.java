/*
 * Tests three screens opened from Main's menu. Profile refuses empty or over-long names and saves
 * the name and the chosen picture. Opponents pages through forty opponents, updating skill, level
 * and stars, and leaves out the one whose picture the player took. Help moves through seven titled
 * pages. openFromMenu builds Main, clicks an item, checks the intent it started, clears the queue
 * and builds that screen. FragmentPager pages are then reached through their fragment tags.
 */
package com.lorbevel.quizheads;

import static com.lorbevel.quizheads.AwardsAndStatisticsTest.assertBackOpensMain;
import static com.lorbevel.quizheads.GameTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** Profile, Opponents and Help, each opened from Main's menu after the first start. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Runs before every test, so each one starts after the first start has been accepted.
	 */
	@Before
	public void firstStart() {
		FirstStart.acceptEulaAndLanguage();
	}

	/** Starts Main, picks the menu item and starts the activity it asks for. */
	private <T extends Activity> T openFromMenu(int itemId, Class<T> screen) {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf(main).clickMenuItem(itemId);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Drops any other intent still queued, so later getNextStartedActivity checks see only
		// what the opened screen starts.
		shadowOf(main).clearNextStartedActivities();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void click(Activity a, int id, int times) {
		for (int i = 0; i < times; i++) {
			a.findViewById(id).performClick();
			// Idling after each click lets the pager finish the page change before the next click
			// or read.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The view of the pager page at position, as FragmentPagerAdapter tags it. */
	private static View page(FragmentActivity a, int pagerId, int position) {
		// FragmentPagerAdapter tags each page "android:switcher:<pagerId>:<position>".
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position).getView();
	}

	/** Saves a new name and picture through Profile's Save button. */
	private Profile saveProfile(String name, int forwardClicks) {
		Profile profile = openFromMenu(R.id.profile, Profile.class);
		((EditText) profile.findViewById(R.id.txtName)).setText(name);
		// Each forward click moves one picture on from the first; six clicks pick picture 7, at
		// position 6.
		click(profile, R.id.imgForward, forwardClicks);
		profile.findViewById(R.id.btnSavePicture).performClick();
		return profile;
	}

	@Test
	public void profileRefusesBadNamesAndSavesNameAndPicture() {
		Profile profile = openFromMenu(R.id.profile, Profile.class);
		EditText name = (EditText) profile.findViewById(R.id.txtName);
		// Before any save the name is "Player".
		assertEquals("Player", name.getText().toString());

		name.setText("");
		profile.findViewById(R.id.btnSavePicture).performClick();
		assertEquals(profile.getString(R.string.settings_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		// Thirty-one characters are refused as too long.
		name.setText("abcdefghijabcdefghijabcdefghij1");
		profile.findViewById(R.id.btnSavePicture).performClick();
		assertEquals(profile.getString(R.string.settings_name_cannot_be_long), ShadowToast.getTextOfLatestToast());
		// Both refusals keep the screen open, start nothing and write no name into QuizheadsPrefs.
		assertFalse(profile.isFinishing());
		assertNull(shadowOf(profile).getNextStartedActivity());
		assertFalse(profile.getSharedPreferences("QuizheadsPrefs", 0).contains("name"));
		assertBackOpensMain(profile);

		profile = saveProfile("Zed", 6);
		// A valid save starts Main and finishes Profile.
		assertEquals(Main.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		assertTrue(profile.isFinishing());

		profile = openFromMenu(R.id.profile, Profile.class);
		assertEquals("Zed", ((EditText) profile.findViewById(R.id.txtName)).getText().toString());
		// The ordinal is the position plus one, so position 6 shows "7.".
		assertEquals("7.", text(page(profile, R.id.mypicturepager, 6), R.id.txtMyPictureOrdinal));
		assertEquals(6, profile.myPager.getCurrentItem());
	}

	@Test
	public void opponentsPageThroughFortyWithoutThePlayersPicture() {
		saveProfile("Zed", 2); // picture 3, the entry of "Cog"
		OpponentViewer ov = openFromMenu(R.id.opponents, OpponentViewer.class);
		TextView skill = (TextView) ov.findViewById(R.id.txtSkill);
		TextView level = (TextView) ov.findViewById(R.id.txtLevel);
		RatingBar stars = (RatingBar) ov.findViewById(R.id.ratingBar1);

		// Position 0 is Ada, with picture robot1, skill 81, level Also-rans and one star.
		View first = page(ov, R.id.opponentpager, 0);
		assertEquals("1.", text(first, R.id.txtMyPictureOrdinal));
		assertEquals("Ada", text(first, R.id.txtMyPictureName));
		assertEquals(R.drawable.robot1,
				shadowOf(((ImageView) first.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
		assertEquals("Skill: 81", skill.getText().toString());
		assertEquals("Level: Also-rans", level.getText().toString());
		assertEquals(1f, stars.getRating(), 0f);

		Set<String> names = new HashSet<String>();
		names.add("Ada");
		// Thirty-nine forward clicks visit positions 1 to 39 and collect every name; position 8 is
		// checked for its skill, level and stars on the way.
		for (int position = 1; position < 40; position++) {
			click(ov, R.id.imgForward, 1);
			names.add(text(page(ov, R.id.opponentpager, position), R.id.txtMyPictureName));
			if (position == 8) {
				assertEquals("Skill: 89", skill.getText().toString());
				assertEquals("Level: Nitwits", level.getText().toString());
				assertEquals(2f, stars.getRating(), 0f);
			}
		}
		// Forty distinct names without Cog: the opponent who owns the player's picture is not
		// shown.
		assertEquals(40, names.size());
		assertFalse(names.contains("Cog"));

		click(ov, R.id.imgFirst, 1);
		assertEquals("Skill: 81", skill.getText().toString());
		click(ov, R.id.imgLast, 1);
		assertEquals("Orbit", text(page(ov, R.id.opponentpager, 39), R.id.txtMyPictureName));
		// The last opponent, Orbit, has skill 120, level Quizheads and five stars, and the forward
		// arrow is hidden there.
		assertEquals("Skill: 120", skill.getText().toString());
		assertEquals("Level: Quizheads", level.getText().toString());
		assertEquals(5f, stars.getRating(), 0f);
		assertEquals(View.INVISIBLE, ov.findViewById(R.id.imgForward).getVisibility());
		assertBackOpensMain(ov);
	}

	@Test
	public void helpMovesThroughSevenTitledPages() {
		Readme readme = openFromMenu(R.id.help, Readme.class);
		TextView title = (TextView) readme.findViewById(R.id.txtTitle);
		Button back = (Button) readme.findViewById(R.id.btnBack);
		Button forward = (Button) readme.findViewById(R.id.btnForward);
		assertEquals("Welcome", title.getText().toString());
		// The page text is read from the fragment's view, not from the activity.
		assertTrue(text(page(readme, R.id.readme_pager, 0), R.id.txtReadme).contains("quiz game"));
		assertFalse(back.isEnabled());

		click(readme, R.id.btnForward, 1);
		assertEquals("Match rules", title.getText().toString());
		assertTrue(text(page(readme, R.id.readme_pager, 1), R.id.txtReadme).contains("6 points"));
		click(readme, R.id.btnBack, 1);
		assertEquals("Welcome", title.getText().toString());

		// Six forward clicks from the first page reach position 6, the seventh and last, where
		// Forward is disabled and Back enabled.
		click(readme, R.id.btnForward, 6);
		assertEquals("Results", title.getText().toString());
		assertTrue(text(page(readme, R.id.readme_pager, 6), R.id.txtReadme).contains("championship table"));
		assertFalse(forward.isEnabled());
		assertTrue(back.isEnabled());
		assertBackOpensMain(readme);
	}
}
