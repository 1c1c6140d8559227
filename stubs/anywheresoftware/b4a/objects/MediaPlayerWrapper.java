// Stand-in for the B4A runtime's MediaPlayerWrapper: an Android MediaPlayer.
package anywheresoftware.b4a.objects;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class MediaPlayerWrapper extends anywheresoftware.b4a.AbsObjectWrapper<MediaPlayer> {
    public void Initialize2(BA ba, String eventName) {
        // The ba and eventName arguments are ignored, so this stub never raises an
        // <eventname>_complete event, unlike the B4A media player, which raises it when playback
        // ends.
        setObject(new MediaPlayer());
    }

    public void Load(String dir, String fileName) throws Exception {
        MediaPlayer player = getObject();
        player.reset();
        if (dir.equals(File.getDirAssets())) {
            try (AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(fileName)) {
                player.setDataSource(fd);
            }
        } else {
            player.setDataSource(new java.io.File(dir, fileName).getPath());
        }
        player.prepare();
    }

    public void SetVolume(float left, float right) {
        getObject().setVolume(left, right);
    }

    public void Play() {
        getObject().start();
    }
}
