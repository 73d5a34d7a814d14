/*
 * Static helpers for int arrays (search, min and max, in-place shuffle), for formatting (joining
 * ints, "seconds.hundredths" time strings), for locale codes and list order comparison, and for
 * reading raw resources and device or package details through an Android Context. The methods
 * share no state, and each works only on its arguments and the Context passed in. getScreenDensity
 * and getScreenSize are instance methods, so unlike the rest they need a Functions object.
 */
package com.lorbevel.quizheads.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class Functions {

    /**
     * Returns the index of the last match, because the loop keeps overwriting position; returns -1
     * if nothing matches or the array is empty.
     */
    public static int getPositionInArray(int[] arrayPassed, int elementToCheck){
        int position = -1;
        for (int i = 0; i < arrayPassed.length; i++) {
            if (arrayPassed[i] == elementToCheck) position = i;
        }
        return position;
    }

    /**
     * The array must hold at least one element; an empty one throws ArrayIndexOutOfBoundsException
     * at arrayPassed[0].
     */
    public static int getMinValue(int[] arrayPassed){
        int minValue = arrayPassed[0];
        for (int i = 1; i < arrayPassed.length; i++) {
            if (arrayPassed[i] < minValue) minValue = arrayPassed[i];
        }
        return minValue;
    }

    public static int getMaxValue(int[] arrayPassed){
        int maxValue = arrayPassed[0];
        for (int i = 1; i < arrayPassed.length; i++) {
            if (arrayPassed[i] > maxValue) maxValue = arrayPassed[i];
        }
        return maxValue;
    }

    /**
     * Shuffles in place and returns the same array. With randShuffle false, slot 0 is never
     * written, filled or swapped. With reset, each slot from the start index is first set to its
     * own index, e.g. length 4 non-random gives {a[0],1,2,3} before swapping.
     */
    public static int[] Shuffle (int[] arrayPassed, boolean randShuffle, boolean reset) {
        Random rgen = new Random();
        int t = 0, k = 0;
        int ArrIndexCorrection = randShuffle ? 0 : 1;

        if (reset) {
            for (int i = ArrIndexCorrection; i < arrayPassed.length; i++) arrayPassed[i] = i; //initialize array with consecutive integers
        }
        for (int i = ArrIndexCorrection; i < arrayPassed.length; i++){
            // With randShuffle the partner range is 0..length-1; otherwise nextInt(length-1)+1
            // gives 1..length-1, which keeps slot 0 out of every swap.
            k = rgen.nextInt(randShuffle ? arrayPassed.length : arrayPassed.length-1) + (randShuffle ? 0 : 1);
            //randomly swaps two array elements
            t = arrayPassed[i];
            arrayPassed[i] = arrayPassed[k];
            arrayPassed[k] = t;
        }
        return arrayPassed;
    }

    /**
     * Any setting other than 0 or 1 yields the empty string.
     */
    public static String getLocaleFromSetting(int langSetting) {
        String locStr = "";
        switch (langSetting) {
            case 0:
                locStr = "en-GB";
                break;
            case 1:
                locStr = "hu-HU";
                break;
        }
        return locStr;
    }

    public static int sign(int i){
        // i>>31 is -1 for negative values and 0 otherwise, so -5 gives -1 and 7 gives 1.
        return i == 0 ? 0 : i>>31 != 0 ? -1 : 1;
    }

    /**
     * Tells whether the elements at positions item1 and item2 of list2 appear in list1 in the same
     * relative order. Example: list1 {5,7,9}, list2 {9,5,7}, item1 1, item2 2: 7 sits at 1 and 5
     * at 0 in list1, 1 > 0, so true; with item1 2 and item2 1 the comparison gives false and the
     * inversion turns it back to true.
     */
    public static boolean isOrderTheSame(List<Integer> list1, List<Integer> list2, int item1, int item2){
        boolean isSame;
        isSame = list1.indexOf(list2.get(item2)) > list1.indexOf(list2.get(item1)); //list1 is the reference order
        if (item1 > item2) isSame = !isSame; //ordinals given in descending order, so the result is inverted
        return isSame;
    }
    //------------------------------------------------------------------------------
    public static String join(char delimiter, int[] ints) {
        // The delimiter goes only between values: {1,2,3} with ',' gives "1,2,3", and an empty
        // array gives "".
        String result = "";
        for (int i = 0; i < ints.length; i++) {
            result += Integer.toString(ints[i]);
            if( i < ints.length-1 )
                result += delimiter;
        }
        return result;
    }
    //------------------------------------------------------------------------------
    public static String convertTime(long milsecs) { //Formats time (in ms) "ss.hh"
        // Minutes are dropped and seconds are not padded: 65432 ms gives 65 % 60 = 5 seconds and
        // 6543 % 100 = 43 hundredths, so "5.43".
        int seconds = (int) (milsecs / 1000);
        seconds = seconds % 60;
        int hundredthseconds = (int) (milsecs / 10);
        hundredthseconds = hundredthseconds % 100;
        String mS = Integer.toString(seconds);
        // Pads hundredths to two digits, so 7 becomes "07" and 0 becomes "00".
        String hX = hundredthseconds < 1 ? "00" :
                hundredthseconds < 10 ? "0" + Integer.toString(hundredthseconds) :
                        Integer.toString(hundredthseconds);
        String mTime = mS + "." + hX;
        return mTime;
    }
    //------------------------------------------------------------------------------
    public static int getDispPos (int pos){
                 // 0        1    <- positions
        int dispPos = (pos == 0 ? 1 : (pos == 1 ? 0 : 2));
                 // 1        0    <- dispPos values
        return dispPos;
    }
    //------------------------------------------------------------------------------
    public static String readRawTextFile(int txt, Context mContext) {
        InputStream inputStream = mContext.getResources().openRawResource(txt);
        InputStreamReader in = new InputStreamReader(inputStream);
        BufferedReader buf = new BufferedReader(in);
        String line;
        StringBuilder text = new StringBuilder();
        String s = null;
        try {
            // Every line, including the last, gets a trailing '\n', so the text ends with a
            // newline unless the resource is empty.
            while (( line = buf.readLine()) != null) {
                text.append(line).append('\n');
            }
            s = text.toString();
        } catch (IOException e) {
            // A read error yields null; the finally block still closes the reader, which also
            // closes the wrapped stream.
            return null;
        } finally {
            try {
                buf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return s;
    }
    //------------------------------------------------------------------------------
    public String getScreenDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        String screenDensity = " "; // undefined
        // Only these four densities are named; any other dpi, such as xxhdpi, yields "default or
        // unknown", so the initial " " is never returned.
        switch (dm.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                screenDensity = "HDPI";  // Density = 1.5, scale factor to multiply by 240dpi
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                screenDensity = "MDPI";  // Density = 1.0, scale factor to multiply by 160dpi
                break;
            case DisplayMetrics.DENSITY_LOW:
                screenDensity = "LDPI";  // Density = 0.75, scale factor for 120dpi
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                screenDensity = "XHDPI"; // Density = 2.0, scale factor to multiply by 320dpi
                break;
            default:
                screenDensity = "default or unknown";
        }
        return screenDensity;
    }
    //------------------------------------------------------------------------------
    public String getScreenSize(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        String screenSize = " "; // undefined
        // The mask isolates the size bits of screenLayout from its other flags before matching.
        switch (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenSize = "SMALL";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenSize = "NORMAL";
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenSize = "LARGE";
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenSize = "XLARGE";
                break;
            default:
                screenSize = "UNDEFINED";
        }
        return screenSize;
    }
    //------------------------------------------------------------------------------
    public static long randomLong(){ //This is the XORShift algorithm
        // Keeps no state between calls: each value comes from one xorshift round (shifts 21, 35,
        // 4) over the current System.nanoTime().
        long x = System.nanoTime();
        x ^= (x << 21);
        x ^= (x >>> 35);
        x ^= (x << 4);
        return x;
    }
    //------------------------------------------------------------------------------
    public static int getDaysSince(Date givenDate){
        long givenMillisecs = givenDate.getTime();
        Calendar cal = Calendar.getInstance();
        Date currentDate = cal.getTime();
        // Integer division turns both times into whole days since the epoch, so the result counts
        // UTC midnights crossed: 23:00 UTC one day to 01:00 UTC the next gives 1. A future date
        // gives a negative value.
        long currentDay = currentDate.getTime()/1000/60/60/24;
        long givenDay   = givenMillisecs /1000/60/60/24;
        long daydifference = currentDay - givenDay;
        return (int) daydifference;
    }
    //------------------------------------------------------------------------------
    public static PackageInfo getPackageInfo(Context context){
        PackageInfo pi = null;
        try{ // get app package info
            // Returns null if the lookup throws NameNotFoundException; GET_ACTIVITIES asks for the
            // activity list to be filled in as well.
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }
}
