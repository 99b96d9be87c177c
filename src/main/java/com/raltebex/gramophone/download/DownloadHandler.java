/*
 * Starts downloads of songs into the device's public music folder through the system download
 * service. One overload queues a local song directly. The other takes a search result and chooses
 * by its channel: fetch its audio streams from SoundCloud or YouTube through the shared
 * MusicManager, reuse a stream list already stored on it, or skip the quality choice.
 * FileDownloadHelper then queues the download. The fetch paths show a spinner while the listener
 * is pending and pad the streams to three quality choices. They store the streams on the search
 * result so the quality dialog's choice can pick one by position.
 */
package com.raltebex.gramophone.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.raltebex.gramophone.App;
import com.raltebex.gramophone.R;
import com.raltebex.gramophone.ads.GooglePlayHelper;
import com.raltebex.gramophone.ads.QualityDialog;
import com.raltebex.gramophone.model.SearchMusicBean;
import com.raltebex.gramophone.model.Song;

import java.util.ArrayList;
import java.util.List;

public class DownloadHandler {

    /**
     * Replaces both kinds of path separator with underscores so the title cannot add folders to
     * the destination path; for example "AC/DC - Live.mp3" becomes "AC_DC - Live.mp3".
     */
    private static String fileName(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }

    /**
     * Queues a system download of a local song's data URI into the public music folder; a
     * failure is printed and reported with an "Error" toast.
     */
    public static void downloadMusic(Activity activity, Song song) {
        DownloadManager downloadManager = (DownloadManager) App.getInstance()
                .getSystemService(
                        Context.DOWNLOAD_SERVICE);

        try {
            Toast.makeText(App.getInstance(), "Downloading...", Toast.LENGTH_SHORT).show();
            // The rate prompt is shown before the request is built, so it appears even when the
            // download then fails and the error toast follows.
            GooglePlayHelper.showRateDialog(activity);

            Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MUSIC);
            // song.data must parse to a URI the download service accepts, otherwise the
            // constructor throws and the catch reports it.
            Uri path = Uri.parse(song.data);
            DownloadManager.Request request = new DownloadManager.Request(path);
            // The saved name is the title, the album name and an .mp3 extension, for example "Song
            // - Album.mp3"; the extension is added whatever the source format is.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC,
                    fileName(song.title + " - " + song.albumName + ".mp3"));
            // The notification stays visible while the download runs and after it completes, and
            // the media scanner is allowed to index the finished file so music apps can list it.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.allowScanningByMediaScanner();

            // enqueue only schedules the transfer; a failure during the transfer itself is handled
            // by the download service, not by this catch block.
            downloadManager.enqueue(request);


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(App.getInstance(), "Error", Toast.LENGTH_SHORT).show();


        }
    }


    public static void downloadMusic(Activity activity, SearchMusicBean searchMusicBean) {

        // The spinner can be cancelled with the back button but not by touching outside it;
        // cancelling it does not stop the pending fetch, whose callback still runs afterwards.
        ProgressDialog progressDialog = new ProgressDialog(activity, R.style.AppCompatProgressDialogStyle);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);


        // Channel 1 fetches the stream list from SoundCloud and channel 2 from YouTube. Channel 3
        // reuses the ytlist already stored on the result. Any other channel downloads the current
        // download URL without asking for a quality.
        if (searchMusicBean.channel == 1) {
            progressDialog.show();
            MusicManager.getInstance().getAudiosSound(searchMusicBean.getListenUrl(), new YTGetAudios.onAudiosListener() {
                @Override
                public void onError() {
                    Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess(List<YTAudioBean> ytAudioBeans) {
                    // A null or empty list is treated like onError: an error toast is shown and
                    // the spinner is dismissed.
                    if (ytAudioBeans != null && ytAudioBeans.size() > 0) {

                        // Always offer three quality entries, repeating the last one when fewer exist
                        ArrayList<YTAudioBean> paddedAudioBeans = new ArrayList<>();


                        if (ytAudioBeans.size() >= 3) {
                            paddedAudioBeans.addAll(ytAudioBeans);
                        } else if (ytAudioBeans.size() == 2) {
                            paddedAudioBeans.add(ytAudioBeans.get(0));
                            paddedAudioBeans.add(ytAudioBeans.get(1));
                            paddedAudioBeans.add(ytAudioBeans.get(1));
                        } else if (ytAudioBeans.size() == 1) {
                            paddedAudioBeans.add(ytAudioBeans.get(0));
                            paddedAudioBeans.add(ytAudioBeans.get(0));
                            paddedAudioBeans.add(ytAudioBeans.get(0));
                        }

                        // The padded list replaces ytlist, so the dialog listener, which indexes
                        // ytlist by the chosen position, has at least three entries. The first
                        // entry becomes the default download URL.
                        searchMusicBean.ytlist = paddedAudioBeans;
                        searchMusicBean.setDownloadUrl(paddedAudioBeans.get(0).url);


                        QualityDialog qualityDialog = new QualityDialog(activity);
                        qualityDialog.setTitle("Select Quality:" + searchMusicBean.getTitle());
                        // The URL is read from ytlist when the user picks, not when the dialog is
                        // built, and the download is queued at once for the chosen entry.
                        qualityDialog.setListener(position -> {
                            searchMusicBean.setDownloadUrl(searchMusicBean.ytlist.get(position).url);
                            FileDownloadHelper.downloader(activity, searchMusicBean);
                        });
                        // The spinner is dismissed before the quality dialog appears so the two
                        // are not shown together.
                        progressDialog.dismiss();
                        qualityDialog.show();


                    } else {
                        Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }
            });

        } else if (searchMusicBean.channel == 2) {
            progressDialog.show();
            // Same steps as channel 1, but the streams come from the YouTube service.
            MusicManager.getInstance().getAudiosYT(searchMusicBean.getListenUrl(), new YTGetAudios.onAudiosListener() {
                @Override
                public void onError() {
                    Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess(List<YTAudioBean> ytAudioBeans) {
                    if (ytAudioBeans != null && ytAudioBeans.size() > 0) {

                        ArrayList<YTAudioBean> paddedAudioBeans = new ArrayList<>();

                        if (ytAudioBeans.size() >= 3) {
                            paddedAudioBeans.addAll(ytAudioBeans);
                        } else if (ytAudioBeans.size() == 2) {
                            paddedAudioBeans.add(ytAudioBeans.get(0));
                            paddedAudioBeans.add(ytAudioBeans.get(1));
                            paddedAudioBeans.add(ytAudioBeans.get(1));
                        } else if (ytAudioBeans.size() == 1) {
                            paddedAudioBeans.add(ytAudioBeans.get(0));
                            paddedAudioBeans.add(ytAudioBeans.get(0));
                            paddedAudioBeans.add(ytAudioBeans.get(0));
                        }

                        searchMusicBean.ytlist = paddedAudioBeans;
                        searchMusicBean.setDownloadUrl(paddedAudioBeans.get(0).url);


                        QualityDialog qualityDialog = new QualityDialog(activity);
                        qualityDialog.setTitle("Select Quality:" + searchMusicBean.getTitle());
                        qualityDialog.setListener(position -> {
                            searchMusicBean.setDownloadUrl(searchMusicBean.ytlist.get(position).url);
                            FileDownloadHelper.downloader(activity, searchMusicBean);
                        });
                        progressDialog.dismiss();
                        qualityDialog.show();


                    } else {
                        Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }
            });

        } else if (searchMusicBean.channel == 3) {
            // No fetch and no spinner here: ytlist must already hold the streams, because the
            // listener indexes it directly by the chosen position.
            QualityDialog qualityDialog = new QualityDialog(activity);
            qualityDialog.setTitle("Select Quality:" + searchMusicBean.getTitle());
            qualityDialog.setListener(position -> {
                searchMusicBean.setDownloadUrl(searchMusicBean.ytlist.get(position).url);
                FileDownloadHelper.downloader(activity, searchMusicBean);
            });
            qualityDialog.show();
        } else {
            // Uses whatever download URL the result already carries.
            FileDownloadHelper.downloader(activity, searchMusicBean);
        }


    }
}
