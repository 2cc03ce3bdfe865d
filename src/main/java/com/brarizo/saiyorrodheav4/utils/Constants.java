package com.brarizo.saiyorrodheav4.utils;

import android.content.Context;

import com.brarizo.saiyorrodheav4.models.ItemSong;

import java.util.ArrayList;

/**
 * State shared by the home screen and PlayerService: the play queue, the position to play, the
 * MainActivity that shows the player bar, and the interstitial cadence (every adsShow-th tap).
 */
public class Constants {
    public static ArrayList<ItemSong> arrayList_play = new ArrayList<>();
    public static int playPos = 0;
    public static Context context;
    public static boolean isAppFirst = true;
    public static int adsCont = 1;
    public static int adsShow = 3;
}
