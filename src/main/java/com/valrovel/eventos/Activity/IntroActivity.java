/*
 * Shows a swipeable intro made of five inflated page layouts, with a row of dot indicators, and
 * leads on to the event list when the user skips it. onCreate builds the pages and one ImageView
 * dot per page, marking the first dot white and the rest grey. It then gives the pages to the
 * pager's adapter and the dots to its page-change listener, so the dots can follow the current
 * page. onStart reports the screen to analytics, and onClickSaltar leaves the intro.
 */
package com.valrovel.eventos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrovel.eventos.Adapter.GuidePageAdapter;
import com.valrovel.eventos.Adapter.GuidePageChangeListener;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class IntroActivity extends AppCompatActivity {

    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Pages in swipe order; the size of this list sets how many dots are created.
     */
    private ArrayList<View> pageViews;
    private ImageView imageView;
    private ImageView[] imageViews;
    private ViewGroup viewPics;
    private ViewGroup viewPoints;
    private ViewPager viewPager;
    private Button btnIntro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        btnIntro = (Button)findViewById(R.id.btn_Intro);

        LayoutInflater inflater = getLayoutInflater();
        pageViews = new ArrayList<View>();

        pageViews.add(inflater.inflate(R.layout.viewpager_image1, null));
        pageViews.add(inflater.inflate(R.layout.viewpager_image2, null));
        pageViews.add(inflater.inflate(R.layout.viewpager_image3, null));
        pageViews.add(inflater.inflate(R.layout.viewpager_image4, null));
        pageViews.add(inflater.inflate(R.layout.viewpager_image5, null));

        // One dot slot per page, filled in the loop below; the page-change listener receives this
        // same array.
        imageViews = new ImageView[pageViews.size()];

        // This is a second inflation of the intro layout, separate from the content view set
        // above; the pager and the dot row are taken from this copy.
        viewPics = (ViewGroup)inflater.inflate(R.layout.activity_intro, null);
        viewPoints = (ViewGroup)viewPics.findViewById(R.id.viewGroup);

        viewPager = (ViewPager)viewPics.findViewById(R.id.guidePages);
        for (int i = 0; i < pageViews.size(); i++){
            imageView = new ImageView(this);
            // Each dot is a 20 by 20 pixel view inside the LinearLayout that holds the dot row.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(20, 20));

            imageView.setPadding(20, 0, 20, 0);
            imageViews[i] = imageView;

            // Page 0 is shown first, so only its dot starts highlighted.
            if (i == 0){
                imageViews[i].setBackgroundResource(R.drawable.circle_white);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.circle_grey);
            }

            // With five pages the index reaches 4 on every run, so this branch always runs once.
            if ( i == 4){
                btnIntro.setVisibility(View.GONE);
            }

            viewPoints.addView(imageViews[i]);
        }

        // Replaces the first content view with viewPics, so the pager and dots configured above
        // are the ones on screen.
        setContentView(viewPics);

        viewPager.setAdapter(new GuidePageAdapter(pageViews, IntroActivity.this));
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(imageViews));

    }

    @Override
    protected void onStart() {
        super.onStart();
        Aplication.sendAnalytics("Intro", this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "Intro", null);
    }

    /**
     * Opens the event list with CambioEvento set to false, then finishes so that Back does not
     * return to the intro.
     */
    public void onClickSaltar(View view){
        Intent intent = new Intent(this, EventosListActivity.class);
        intent.putExtra("CambioEvento", false);
        startActivity(intent);
        finish();
    }
}
