/*
 * Plays one track from the app's assets each time the service is started with ACTION_FIRST.
 * playSong reads the queue and position from Constants, frees any previous MediaPlayer, and then
 * prepares and starts a new one synchronously. Last, it writes the track to the player bar. That
 * bar is reached by casting Constants.context, so the field must hold the live MainActivity before
 * the service starts.
 */
package com.brarizo.saiyorrodheav4.services;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.brarizo.saiyorrodheav4.MainActivity;
import com.brarizo.saiyorrodheav4.models.ItemSong;
import com.brarizo.saiyorrodheav4.utils.Constants;

import java.io.IOException;

/**
 * Plays Constants.arrayList_play at Constants.playPos from the app's assets on ACTION_FIRST and
 * shows the track in MainActivity's player bar.
 */
public class PlayerService extends Service {
    public static final String ACTION_FIRST = "com.brarizo.saiyorrodheav4.action.ACTION_FIRST";
    MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_FIRST.equals(intent.getAction())) {
            playSong();
        }
        // The system does not restart the service after killing it. A null intent or any other
        // action plays nothing.
        return START_NOT_STICKY;
    }

    private void playSong() {
        ItemSong song = Constants.arrayList_play.get(Constants.playPos);
        // Releasing first keeps at most one player alive, so a new start replaces the track
        // instead of overlapping it.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        try (AssetFileDescriptor afd = getAssets().openFd(song.getUrl().replace("asset:///", ""))) {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            Log.e("PlayerService", "cannot play " + song.getUrl(), e);
        }
        ((MainActivity) Constants.context).changeText(song.getName(), Constants.playPos + 1, Constants.arrayList_play.size(), song.getDuration(), song.getThumb(), "service");
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
