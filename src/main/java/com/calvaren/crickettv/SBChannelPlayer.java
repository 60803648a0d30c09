package com.calvaren.crickettv;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SBChannelPlayer extends AppCompatActivity {

    WebView browser;
    int htmlIndex;
    String channelSource = "http://www.p3g.tv/membedplayer/channel_key/1/600/420";
    ProgressDialog dialog;
    String htmlTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sb_player);

        browser = findViewById(R.id.webview);
        String chId = getIntent().getExtras().getString("link");

        browser.getSettings().setJavaScriptEnabled(true);

        Toast.makeText(this, "Loading, please wait", Toast.LENGTH_LONG).show();

        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // "page,tag,index" scrapes a link from a page; "keyUrl,x" builds a p3g player link; otherwise load directly
        if (chId.split(",").length == 3) {
            htmlTag = chId.split(",")[1];
            htmlIndex = Integer.parseInt(chId.split(",")[2]);
            new GetFromFriends().execute(chId.split(",")[0]);
        } else if (chId.split(",").length == 2) {
            new MakeP3gSourceLink().execute(chId.split(",")[0]);
        } else {
            dialog.dismiss();
            browser.loadUrl(chId);
        }


    }

    private class MakeP3gSourceLink extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... Url) {

            try {
                Document doc = Jsoup.connect(Url[0]).get();
                String key = doc.body().html();
                channelSource = channelSource.replace("channel_key", key);
            } catch (Throwable e) {
                channelSource = "iuqihdi";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            new GetFromFriendP3g().execute(channelSource);
        }

    }


    private class GetFromFriends extends AsyncTask<String, Void, Void> {

        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... Url) {

            try {
                Connection connection = Jsoup.connect(Url[0]);
                Document doc = connection.get();
                url = doc.select(htmlTag).get(htmlIndex).attr("href");

            } catch (Throwable e) {
                url = "iuqihdi";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            dialog.dismiss();
            browser.loadUrl(url);
        }

    }


    private class GetFromFriendP3g extends AsyncTask<String, Void, Void> {

        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... Url) {

            try {
                Connection connection = Jsoup.connect(Url[0]);
                connection.referrer("http://c247.tv/");
                Document doc = connection.get();

                Elements allScripts = doc.getElementsByTag("script");
                Element playerTech = null, loadBalancer = null, temp = null;
                for (int i = 0; i < allScripts.size(); i++) {
                    temp = allScripts.get(i);
                    if (playerTech != null && loadBalancer != null) {
                        break;
                    } else if (temp.html().contains("function setupVideo")) {
                        playerTech = temp;
                    } else if (temp.html().contains("loadbalancer")) {
                        loadBalancer = temp;
                    }
                }

                if (playerTech != null && loadBalancer != null) {
                    Matcher m = Pattern.compile("\":8088[^\" ]+\"").matcher(playerTech.toString());
                    if (m.find()) {
                        url = m.group().replace("\"", "");
                    }

                    String sourceLoadBalancer = "";
                    m = Pattern.compile("\"http://[^\" ]+\"").matcher(loadBalancer.toString());
                    if (m.find()) {
                        sourceLoadBalancer = m.group();
                    }

                    Document doc1 = Jsoup.connect(sourceLoadBalancer.replace("\"", "")).get();
                    sourceLoadBalancer = doc1.body().html().split("=")[1];

                    url = "http://" + sourceLoadBalancer + url;
                }

            } catch (Exception e) {
                e.printStackTrace();
                url = "iuqihdi";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            dialog.dismiss();
            browser.loadUrl(url);
        }

    }
}
