/*
 * Shows FragmentHome in the container and holds the player bar, whose four views changeText fills
 * with the current track.
 */
package com.brarizo.saiyorrodheav4;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brarizo.saiyorrodheav4.fragments.FragmentHome;

/**
 * Hosts FragmentHome above the player bar, which shows the current track.
 */
public class MainActivity extends AppCompatActivity {
    TextView tvPlayerTitle, tvPlayerPosition, tvPlayerDuration;
    ImageView imgPlayerThumb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvPlayerTitle = findViewById(R.id.tvPlayerTitle);
        tvPlayerPosition = findViewById(R.id.tvPlayerPosition);
        tvPlayerDuration = findViewById(R.id.tvPlayerDuration);
        imgPlayerThumb = findViewById(R.id.imgPlayerThumb);
        // Only on first creation: after a recreation the fragment manager restores FragmentHome
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new FragmentHome()).commit();
        }
    }

    /**
     * Position and total are printed as given, so 5 and 12 show "5/12". Thumb is a drawable
     * resource id.
     */
    public void changeText(String name, int position, int total, String duration, int thumb, String from) {
        tvPlayerTitle.setText(name);
        tvPlayerPosition.setText(position + "/" + total);
        tvPlayerDuration.setText(duration);
        imgPlayerThumb.setImageResource(thumb);
    }
}
