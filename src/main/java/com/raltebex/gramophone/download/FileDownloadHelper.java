/*
 * Queues a search result's download URL with the system download service, saving it into the
 * public music folder under a name built from title and artist. It is the last step after
 * DownloadHandler has set the download URL. Failures are reported with a toast.
 */
package com.raltebex.gramophone.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.raltebex.gramophone.App;
import com.raltebex.gramophone.ads.GooglePlayHelper;
import com.raltebex.gramophone.model.SearchMusicBean;

public class FileDownloadHelper {

    public static void downloader(Activity activity, SearchMusicBean searchMusicBean) {
        DownloadManager downloadManager = (DownloadManager) App.getInstance()
                .getSystemService(
                        Context.DOWNLOAD_SERVICE);

        try {
            Toast.makeText(App.getInstance(), "Downloading...", Toast.LENGTH_SHORT).show();
            GooglePlayHelper.showRateDialog(activity);

            Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MUSIC);
            // The URL is read as it stands at call time, so callers must set it first, as the
            // quality dialog listener does.
            Uri path = Uri.parse(searchMusicBean.getDownloadUrl());
            DownloadManager.Request request = new DownloadManager.Request(path);
            // The name is title and artist joined by " - " with separators made underscores, for
            // example "Song - Artist.mp3".
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC,
                    fileName(searchMusicBean.title + " - " + searchMusicBean.getArtistName() + ".mp3"));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.allowScanningByMediaScanner();

            downloadManager.enqueue(request);


        } catch (Exception e) {
            // Errors such as a malformed URL are logged and reported after the "Downloading..."
            // toast that has already been shown.
            e.printStackTrace();
            Toast.makeText(App.getInstance(), "Error", Toast.LENGTH_SHORT).show();


        }
    }

    private static String fileName(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }
}
