/*
 * Builds the home screen: a greeting chosen by hour of day, a two-column grid of a fixed list of
 * twelve bundled tracks, and three buttons that open store listings. onCreateView fills the list,
 * hands it to AdapterItemNormal and, on first use, seeds the shared Constants.arrayList_play
 * queue. A touch listener on the grid routes each tap through an interstitial-ad counter before
 * PlayItemSong copies the list into Constants and starts PlayerService. onViewCreated must run
 * after onCreateView because it loads the ad and attaches button listeners to views found there.
 */
package com.brarizo.saiyorrodheav4.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.brarizo.saiyorrodheav4.MainActivity;
import com.brarizo.saiyorrodheav4.R;
import com.brarizo.saiyorrodheav4.SettingActivity;
import com.brarizo.saiyorrodheav4.adapters.AdapterItemNormal;
import com.brarizo.saiyorrodheav4.models.ItemSong;
import com.brarizo.saiyorrodheav4.services.PlayerService;
import com.brarizo.saiyorrodheav4.utils.Constants;
import com.brarizo.saiyorrodheav4.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class FragmentHome extends Fragment implements View.OnClickListener {
    View rootView;
    RecyclerView rvDownloaded;
    private ArrayList<ItemSong> arrayList_downloaded = new ArrayList<>();
    Button appV1Btn,appV2Btn,appV3Btn;
    private InterstitialAd mInterstitialAd;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        setHasOptionsMenu(true);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        // Hours map as 5–11 morning, 12–15 afternoon, 16–18 evening and 19–23 night; hours 0–4
        // match none of the tests and reach the last else, so at hour 3 the night greeting is
        // shown too.
        Calendar c = Calendar.getInstance(Locale.getDefault());
        int timeNow = c.get(Calendar.HOUR_OF_DAY);
        Log.d("time1234", "time now :" + timeNow);
        if (timeNow >= 5 && timeNow < 12) {
            toolbar_title.setText(getResources().getString(R.string.hi_moring));
        } else if (timeNow >= 12 && timeNow < 16) {
            toolbar_title.setText(getResources().getString(R.string.hi_afternoon));
        } else if (timeNow >= 16 && timeNow < 19) {
            toolbar_title.setText(getResources().getString(R.string.hi_evening));
        } else if (timeNow >= 19) {
            toolbar_title.setText(getResources().getString(R.string.hi_night));
        }else {
            toolbar_title.setText(getResources().getString(R.string.hi_night));
        }
        rvDownloaded = rootView.findViewById(R.id.rv_downloaded);
        rvDownloaded.setLayoutManager(new GridLayoutManager(getActivity(),2) );
        rvDownloaded.setNestedScrollingEnabled(false);
        rvDownloaded.setItemAnimator(new DefaultItemAnimator());
        // The list is a field, so it outlives the view; clearing it first keeps a recreated view
        // from holding each track twice.
        arrayList_downloaded.clear();
        arrayList_downloaded.add(new ItemSong("มักแล้วล่ะ ใบปอ รัตติยา", "asset:///single/001.mp3",R.drawable.song_teamaudio,"03:28"));
        arrayList_downloaded.add(new ItemSong("ใส่ใจได้แค่มอง cover ใบปอ รัตติยา","asset:///single/002.mp3",R.drawable.song_teamaudio,"03:17"));
        arrayList_downloaded.add(new ItemSong("White Shark + You Know I'll Go Get (แบกโลง) Cover รถแห่ทีมออดิโอ", "asset:///single/003.mp3",R.drawable.song_teamaudio,"01:15"));
        arrayList_downloaded.add(new ItemSong("You Know I'll Go Get (แบกโลง) + เด็กก็รักเป็นมั๊ยพี่ Cover รถแห่ ไทรถแห่","asset:///single/004.mp3",R.drawable.song_thairodhae,"04:06"));
        arrayList_downloaded.add(new ItemSong("ลืมหม่าข้าว cover รถแห่ดาวเคียงเดือน", "asset:///single/005.mp3",R.drawable.song_daokeangdurn,"03:31"));
        arrayList_downloaded.add(new ItemSong("ว่าแต่ผู้สาว + วาฬเกยตื้น cover รถแห่ ไทรถแห่","asset:///single/006.mp3",R.drawable.song_thairodhae,"06:14"));
        arrayList_downloaded.add(new ItemSong("หน้าไม่โหดทำไมโสดก็ไม่รู้ cover รถแห่ ไทรถแห่","asset:///single/007.mp3",R.drawable.song_thairodhae,"02:52"));
        arrayList_downloaded.add(new ItemSong("ขวัญใจรถแห่ cover ใบปอ รัตติยา", "asset:///single/008.mp3",R.drawable.song_teamaudio,"04:11"));
        arrayList_downloaded.add(new ItemSong("ใส่ใจได้แค่มอง cover รถแห่ ไทรถแห่","asset:///single/009.mp3",R.drawable.song_thairodhae,"03:39"));
        arrayList_downloaded.add(new ItemSong("สตอรี่ขี้เหงา cover รถแห่ ไทรถแห่","asset:///single/010.mp3",R.drawable.song_thairodhae,"03:52"));
        arrayList_downloaded.add(new ItemSong("แฟนแล่นแฟน cover รถแห่ ไทรถแห่", "asset:///single/011.mp3",R.drawable.song_thairodhae,"03:19"));
        arrayList_downloaded.add(new ItemSong("คนอย่างเธอต้องเจอน้ำมันพราย cover รถแห่ ไทรถแห่","asset:///single/012.mp3",R.drawable.song_thairodhae,"03:24"));
        if (arrayList_downloaded.size()>0) {
            rvDownloaded.setVisibility(View.VISIBLE);
            rvDownloaded.setAdapter(new AdapterItemNormal(getActivity(), arrayList_downloaded, FragmentHome.this));
            // The shared queue is filled from this list only while it is still empty. MainActivity
            // is then given the first track's name, the numbers 1 and 12 (the list size), and that
            // track's duration and thumbnail with the tag "home". Later visits leave an existing
            // queue alone.
            if (arrayList_downloaded.size()>0 && Constants.arrayList_play.size()==0){
                Constants.isAppFirst=false;
                Constants.arrayList_play.addAll(arrayList_downloaded);
                ((MainActivity)getActivity()).changeText(arrayList_downloaded.get(0).getName(),1,arrayList_downloaded.size(),arrayList_downloaded.get(0).getDuration(),arrayList_downloaded.get(0).getThumb(),"home");
                Constants.context=getActivity();
            }
        }
        // Taps are caught with a touch listener on the RecyclerView rather than through the
        // adapter's own OnItemClickListener, which this fragment does not set.
        rvDownloaded.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Every adsShow-th tap shows an interstitial before playing
                if (Constants.adsCont==Constants.adsShow){

                    // If no ad is ready, the counter is still reset, so the next ad turn comes a
                    // full cycle later instead of on the next tap.
                    if (mInterstitialAd.isLoaded()) {
                        Constants.adsCont = 1;
                        mInterstitialAd.show();
                        // When the ad closes, its listener is dropped and a new ad is requested so
                        // the next turn can show one, and only then does the tapped track play.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                mInterstitialAd.setAdListener(null);
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                PlayItemSong(position, arrayList_downloaded);
                            }

                            // A failed load reported while this listener is attached also retries
                            // the load and plays the tapped track, so the tap is not lost.
                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                PlayItemSong(position, arrayList_downloaded);
                            }
                        });
                    }else {
                        Constants.adsCont = 1;
                        PlayItemSong(position, arrayList_downloaded);
                    }
                }else {
                    // Example: with adsCont at 1 and adsShow at 3, the first two taps raise
                    // adsCont to 2 and then 3 and play at once. The third tap finds them equal,
                    // resets adsCont to 1 and goes through the ad.
                    Constants.adsCont+=1;

                    PlayItemSong(position, arrayList_downloaded);
                }

            }
        }));
         // The buttons are only looked up here; their click listeners are attached in
         // onViewCreated, which runs after this method returns the view.
         appV1Btn = rootView.findViewById(R.id.app_v1_btn);
         appV2Btn = rootView.findViewById(R.id.app_v2_btn);
         appV3Btn = rootView.findViewById(R.id.app_v3_btn);

        return rootView;
    }

    /**
     * Replaces the whole shared queue with the given list and records the tapped index, so tapping
     * position 4 still queues all twelve tracks. It then sends ACTION_FIRST to PlayerService after
     * the Constants fields are set.
     */
    private void PlayItemSong(int playPos, ArrayList<ItemSong> arrayList_downloaded) {
        Constants.arrayList_play.clear();
        Constants.arrayList_play.addAll(arrayList_downloaded);
        Constants.playPos=playPos;
        Constants.context=getActivity();
        Intent intent = new Intent(getActivity(), PlayerService.class);
        intent.setAction(PlayerService.ACTION_FIRST);
        getActivity().startService(intent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The SDK is initialised with an empty completion callback. The first interstitial request
        // is made straight after, so an ad may already be loaded when the counter first reaches
        // adsShow.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        appV1Btn.setOnClickListener(this);
        appV2Btn.setOnClickListener(this);
        appV3Btn.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_home, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The settings screen opens only while the fragment is attached to an activity, but the
        // item is reported as handled either way.
        if (item.getItemId() == R.id.menu_setting) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                getActivity().startActivity(intent);
            }
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }



    @Override
    public void onClick(View v) {
        // Each button opens the store page for a different package name; other view ids do
        // nothing.
        switch (v.getId()){
            case R.id.app_v1_btn:
                gotoApp("com.brarizo.saiyorrodhea");
                break;
            case R.id.app_v2_btn:
                gotoApp("com.brarizo.saiyorrodheav2");
                break;
                case R.id.app_v3_btn:
                    gotoApp("com.brarizo.saiyorrodheav3");
                    break;

        }
    }

    private void gotoApp(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }


}
