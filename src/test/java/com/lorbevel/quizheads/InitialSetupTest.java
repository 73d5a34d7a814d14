/*
 * Checks the first-run profile screen. Before each test the licence and language dialogs are
 * accepted, and the intent they started is checked to be for InitialSetup and used to build it.
 * Tests then look at the shared preferences and the next started activity: an empty name is
 * refused with a toast, Save stores the name, picture index and sounds and opens Main, Skip opens
 * Main with no name stored, and the last-picture button hides the forward arrows.
 */
package com.lorbevel.quizheads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InitialSetupTest {

	InitialSetup setup;

	@Before
	public void openFromTheLanguageDialog() {
		FirstStart.acceptEulaAndLanguage();
		// The intent started by the language dialog's OK is taken from the application's record of
		// started activities.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(InitialSetup.class.getName(), intent.getComponent().getClassName());
		setup = Robolectric.buildActivity(InitialSetup.class, intent).setup().get();
	}

	private SharedPreferences prefs() {
		return setup.getSharedPreferences("QuizheadsPrefs", 0);
	}

	@Test
	public void emptyNameIsRefusedWithAToast() {
		((EditText) setup.findViewById(R.id.txtName)).setText("");
		setup.findViewById(R.id.btnSave).performClick();
		// On refusal the screen stays open and no name key is written.
		assertEquals(setup.getString(R.string.settings_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(setup.isFinishing());
		assertFalse(prefs().contains("name"));
	}

	@Test
	public void saveKeepsNamePictureAndSoundsAndOpensMain() {
		EditText name = (EditText) setup.findViewById(R.id.txtName);
		name.setText("Anna7");
		name.append(" x!");
		// Appending " x!" leaves the text unchanged, so the field refuses that input and the name
		// saved is "Anna7".
		assertEquals("Anna7", name.getText().toString());

		ViewPager pager = (ViewPager) setup.findViewById(R.id.mypicturepager);
		// Two forward clicks move the picture pager to index 2, which Save stores as myPictureID;
		// the back arrow is visible there.
		setup.findViewById(R.id.imgForward).performClick();
		setup.findViewById(R.id.imgForward).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(View.VISIBLE, setup.findViewById(R.id.imgBack).getVisibility());
		// Sounds starts checked and is saved as true.
		assertTrue(((CheckBox) setup.findViewById(R.id.chSounds)).isChecked());

		setup.findViewById(R.id.btnSave).performClick();
		assertEquals("Anna7", prefs().getString("name", null));
		assertEquals(2, prefs().getInt("myPictureID", -1));
		assertTrue(prefs().getBoolean("sounds", false));
		assertEquals(Main.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setup.isFinishing());
	}

	@Test
	public void lastPictureHidesTheForwardArrows() {
		setup.findViewById(R.id.imgLast).performClick();
		// Last jumps straight to index 40.
		assertEquals(40, ((ViewPager) setup.findViewById(R.id.mypicturepager)).getCurrentItem());
		assertEquals(View.INVISIBLE, setup.findViewById(R.id.imgForward).getVisibility());
		assertEquals(View.INVISIBLE, setup.findViewById(R.id.imgLast).getVisibility());
	}

	@Test
	public void skipOpensMainWithoutSaving() {
		((EditText) setup.findViewById(R.id.txtName)).setText("Bob");
		setup.findViewById(R.id.btnSkip).performClick();
		// Skip writes nothing, even though a name was typed.
		assertNull(prefs().getString("name", null));
		assertEquals(Main.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
	}
}
