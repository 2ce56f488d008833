/*
 * Builds a GIF search screen in code: a search field and a button above a list that takes the
 * remaining height. The field's editor action and the button both call search, and search also
 * runs once with an empty query when the screen opens. search sends a GET through OkHttp, parses
 * the answer on OkHttp's callback thread, and only then posts to the UI thread to swap the shared
 * urls list and refresh the adapter. Because of this, urls and the adapter change only on the main
 * thread. A tap on a row finishes the activity with that row's URL. Builder collects extras and
 * starts the picker for a result.
 */
package com.bramerex.ananduarkaj.Friendzz.Gifs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks a GIF: a search field and a list of the GIFs the GIF search service finds. The service's
 * address is the system property gif.search.url (GET ?q=query answers {"results":[url, ...]}).
 * A tap returns RESULT_OK with the GIF's URL in the "url" extra, to request code 10012.
 */
public class GifPicker extends Activity {
    /**
     * Builder.show starts the picker with this code, and callers match it in onActivityResult.
     */
    public static final int REQUEST_CODE = 10012;

    /**
     * Read by the adapter and the click listener and changed only inside runOnUiThread, so every
     * access happens on the main thread.
     */
    private final List<String> urls = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText query = new EditText(this);
        // The views have framework ids because there is no layout file; a view needs an id for its
        // state to be saved when the activity is recreated.
        query.setId(android.R.id.edit);
        query.setHint("Search GIFs");
        query.setSingleLine(true);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Any editor action triggers a search, whatever its actionId. Returning true consumes the
        // action.
        query.setOnEditorActionListener((v, actionId, event) -> {
            search(v.getText().toString());
            return true;
        });
        Button searchButton = new Button(this);
        searchButton.setId(android.R.id.button1);
        searchButton.setText("Search");
        searchButton.setOnClickListener(v -> search(query.getText().toString()));

        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        // Row height is 150 dp converted to pixels; for example, at density 2.0 each row is 300 px
        // tall.
        final int height = (int) (150 * getResources().getDisplayMetrics().density);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public Object getItem(int position) {
                return urls.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row from the ListView is reused when one is passed in, otherwise a
                // new ImageView is made.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(GifPicker.this);
                // A ListView child needs AbsListView.LayoutParams; every row spans the list's
                // width and has the fixed height.
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setContentDescription(urls.get(position));
                // Glide tracks requests per target view, so loading into a reused row replaces the
                // request the row had for its earlier URL.
                Glide.with(GifPicker.this).load(urls.get(position)).into(image);
                return image;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The URL is read at the tapped position from the same list the adapter shows.
            setResult(RESULT_OK, new Intent().putExtra("url", urls.get(position)));
            finish();
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(query, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(searchButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A height of 0 with weight 1 gives the list all the height left after the field and the
        // button.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // The first search uses an empty query, so the list opens with whatever the service
        // returns for an empty q.
        search("");
    }

    /**
     * Asks the service for the query; an answer replaces the list, a failure leaves it as it is.
     */
    private void search(String text) {
        // When the property is missing or is not an http or https URL, parse returns null and no
        // request is sent.
        HttpUrl base = HttpUrl.parse(System.getProperty("gif.search.url", ""));
        if (base == null) {
            return;
        }
        // addQueryParameter escapes the text, so spaces and symbols in the query are sent encoded
        // in q.
        Request request = new Request.Builder().url(base.newBuilder().addQueryParameter("q", text).build()).build();
        // enqueue runs the call on OkHttp's own thread and calls the callback there, not on the
        // main thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Built off the main thread and handed over whole, so urls never holds a partly
                // parsed answer.
                final List<String> found = new ArrayList<>();
                try {
                    // If the body is not a JSON object with a results array of strings, a
                    // JSONException ends the callback and the list stays as it was. An empty array
                    // clears the list.
                    JSONArray results = new JSONObject(response.body().string()).getJSONArray("results");
                    for (int i = 0; i < results.length(); i++) {
                        found.add(results.getString(i));
                    }
                } catch (JSONException e) {
                    return;
                }
                // Answers are applied in the order they arrive. When two searches overlap, the
                // answer that comes back last is the one shown.
                runOnUiThread(() -> {
                    urls.clear();
                    urls.addAll(found);
                    adapter.notifyDataSetChanged();
                });
            }
        });
    }

    /**
     * Starts the picker for a result. The key, type and size are handed on as extras; the search
     * service takes only the query.
     */
    public static class Builder {
        private final Activity activity;
        private final Intent intent;

        public Builder(Activity activity, String key) {
            this.activity = activity;
            // The intent is created here, and every setter adds one extra to it before show.
            this.intent = new Intent(activity, GifPicker.class).putExtra("key", key);
        }

        public Builder setRenditionType(int type) {
            intent.putExtra("type", type);
            return this;
        }

        public Builder setType(int type) {
            // Puts the same "type" extra as setRenditionType.
            return setRenditionType(type);
        }

        public Builder setMaxFileSize(long bytes) {
            intent.putExtra("maxSize", bytes);
            return this;
        }

        public Builder setMaxSize(long bytes) {
            // Puts the same "maxSize" extra as setMaxFileSize.
            return setMaxFileSize(bytes);
        }

        public void show() {
            // The result comes back to the calling activity's onActivityResult with REQUEST_CODE.
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
