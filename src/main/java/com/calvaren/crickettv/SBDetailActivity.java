package com.calvaren.crickettv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class SBDetailActivity extends AppCompatActivity {

    Button install;
    TextView titleView, detailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sb_detail);

        Intent myIntent = getIntent();
        String title = myIntent.getStringExtra("title");
        final String id = myIntent.getStringExtra("id");
        String detail = myIntent.getStringExtra("detail");

        titleView = findViewById(R.id.title);
        detailView = findViewById(R.id.detail);

        install = findViewById(R.id.install);

        titleView.setText(title);
        detailView.setText(detail);

        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
            }
        });
    }
}
