/*
 * Shows two images whose URLs arrive as the "url1" and "url2" extras, loading each with Picasso
 * into its own image view. Before that, it removes the notification posted with id 0.
 */
package com.pritalio.pushnotification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.pritalio.acaratv.R;

public class NotificationView extends Activity {

    ImageView imageView1, imageView2;

    String firstUrl, secondUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_film);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(0);
        Intent intent = getIntent();
        firstUrl = intent.getStringExtra("url1");
        secondUrl = intent.getStringExtra("url2");
        imageView1 = (ImageView) findViewById(R.id.iv1);
        imageView2 = (ImageView) findViewById(R.id.iv2);
        // Loading is asynchronous, so onCreate returns before the images appear.
        Picasso.with(this).load(firstUrl).into(imageView1);
        Picasso.with(this).load(secondUrl).into(imageView2);
    }
}
