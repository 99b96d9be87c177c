package com.raltebex.gramophone.stubs;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltebex.gramophone.R;
import com.raltebex.gramophone.Waits;
import com.raltebex.gramophone.ads.SplashActivity;
import com.raltebex.gramophone.ui.activities.MainActivity;
import com.raltebex.gramophone.ui.activities.Search2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README), not a test: runs the app under Robolectric from its launcher activity,
 * with the stand-in server up and the settings pointed at it and a small device library, and
 * prints what each screen shows and saves a PNG of it under target/screens/.
 * Run: mvn -q test -Dtest=StartApp [-Dquery="love"]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        server.pointAppAtThis();
        MediaStoreStandIn.register();
        String[][] library = {{"Love Me Do", "The Quarrymen", "Early Days"}, {"Summer Wind", "Nora Lane", "Love Songs"}};
        for (int i = 0; i < library.length; i++) {
            ContentValues values = new ContentValues();
            values.put("title", library[i][0]);
            values.put("artist", library[i][1]);
            values.put("album", library[i][2]);
            values.put("artist_id", i + 1);
            values.put("album_id", i + 1);
            values.put("duration", 180000);
            values.put("_data", server.baseUrl() + "/audio/local" + i + ".mp3");
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show("splash", splash);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            show("main", main);
            String query = System.getProperty("query", "");
            if (!query.isEmpty()) {
                EditText box = main.findViewById(R.id.hot_search_et);
                box.setText(query);
                box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                Search2Activity results = Robolectric.buildActivity(Search2Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
                View warning = results.findViewById(R.id.tv_warning_message);
                RecyclerView list = results.findViewById(R.id.recycler_view);
                Waits.until(() -> warning.getVisibility() == View.VISIBLE || list.getChildCount() > 0);
                show("search", results);
            }
        } finally {
            server.stop();
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        shadowOf(getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    /** Prints each shown text; a list row's texts on one line. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getParent() instanceof RecyclerView) {
            StringBuilder row = new StringBuilder();
            texts(view, row);
            if (row.length() > 0) System.out.println("   row:" + row);
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void texts(View view, StringBuilder row) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) row.append(" | ").append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), row);
        }
    }
}
