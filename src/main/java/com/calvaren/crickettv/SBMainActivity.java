package com.calvaren.crickettv;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SBMainActivity extends AppCompatActivity implements InterstitialAdListener {

    private GridView gridView;
    private ArrayList<String> icons;
    private ArrayList<String> titles;
    private ArrayList<String> ids;
    private ArrayList<String> details;
    private InterstitialAd interstitialAd;
    RequestQueue requestQueue;
    String admobunit, fbunit;
    ProgressDialog progressDoalog;
    Handler handler;

    public static final String TAG_ICON = "icon";
    public static final String TAG_TITLE = "title";
    public static final String TAG_ID = "id";
    public static final String TAG_DETAIL = "detail";
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sb_main);

        requestQueue = Volley.newRequestQueue(this);

        gridView = findViewById(R.id.gridView);

        icons = new ArrayList<>();
        titles = new ArrayList<>();
        ids = new ArrayList<>();
        details = new ArrayList<>();

        handler = new Handler();

        progressDoalog = new ProgressDialog(SBMainActivity.this);
        progressDoalog.setTitle("Loading data...");
        progressDoalog.setMessage("Please wait for 5 seconds");
        progressDoalog.setCancelable(false);
        progressDoalog.show();

        getBackandData();
    }

    private Boolean nightTime() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30"));
        int currentHour = c.get(Calendar.HOUR_OF_DAY);
        int currentDay = c.get(Calendar.DAY_OF_WEEK);

        if (currentDay != Calendar.SUNDAY && currentHour <= 3 && currentHour >= 1)
            return true;
        else
            return false;
    }

    private void getBackandData() {
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, "https://data.example/channels.json", (JSONObject) null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonSettingsObject = response.getJSONObject("settings");
                            fbunit = jsonSettingsObject.getString("fbunit");
                            admobunit = jsonSettingsObject.getString("admobunit");

                            loadAdmob();

                            if (jsonSettingsObject.getString("isreview").equals("no") && !nightTime()) {
                                JSONArray jsonArray = response.getJSONArray("channelslinks");
                                showGrid(jsonArray);
                            } else {
                                Intent intent = new Intent(getBaseContext(), SBChannelPlayer.class);
                                intent.putExtra("link", "http://livescore.example/scores/");
                                startActivity(intent);
                                loadInterstitialAd();
                            }

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressDoalog.dismiss();
                                }
                            }, 5 * 1000);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDoalog.dismiss();
                            Toast.makeText(SBMainActivity.this, "Internet error! close the app and open again", Toast.LENGTH_LONG).show();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", "Error");
                        progressDoalog.dismiss();
                        Toast.makeText(SBMainActivity.this, "Internet error! close the app and open again", Toast.LENGTH_LONG).show();
                    }
                });
        requestQueue.add(jsObjRequest);


    }

    private void showGrid(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject c;
            try {
                c = jsonArray.getJSONObject(i);
                String icon = c.getString(TAG_ICON), title = c.getString(TAG_TITLE);
                String id = c.getString(TAG_ID), detail = c.getString(TAG_DETAIL);

                icons.add(icon);
                titles.add(title);
                ids.add(id);
                details.add(detail);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        gridView.setAdapter(new SBGridViewAdapter(this, icons, titles));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                position = pos;
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    loadAdmob();
                } else {
                    loadAdmob();
                    if (ids.get(pos).equals("playchannel")) {
                        goToChannelPlayPage();
                    } else {
                        goToAppDetailPage();
                    }
                }
            }
        });
    }

    private void loadAdmob() {
        if (!admobunit.equals("")) {
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            mInterstitialAd.setAdUnitId(admobunit);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (ids.get(position).equals("playchannel")) {
                        goToChannelPlayPage();
                    } else {
                        goToAppDetailPage();
                    }
                }
            });
        }
    }

    private void goToAppDetailPage() {
        Intent myIntent = new Intent(this, SBDetailActivity.class);
        myIntent.putExtra("title", titles.get(position));
        myIntent.putExtra("id", ids.get(position));
        myIntent.putExtra("detail", details.get(position));
        startActivity(myIntent);
    }

    private void goToChannelPlayPage() {
        Intent intent = new Intent(getBaseContext(), SBChannelPlayer.class);
        intent.putExtra("link", details.get(position));
        startActivity(intent);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInterstitialAd();
            }
        }, 8 * 1000);

    }

    private void loadInterstitialAd() {
        if (!fbunit.equals("")) {
            interstitialAd = new InterstitialAd(this, fbunit);
            interstitialAd.setAdListener(this);
            interstitialAd.loadAd();
        }

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }
}
