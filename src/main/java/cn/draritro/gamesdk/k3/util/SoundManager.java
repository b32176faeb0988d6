/*
 * Singleton wrapper around a SoundPool that plays raw sounds by resource id. It remembers each
 * loaded sound so later plays skip loading.
 */
package cn.draritro.gamesdk.k3.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * 提示音：raw 资源第一次播放时加载，加载完成后播放
 */
public class SoundManager {

    private static SoundManager instance;

    private final Context context;
    private final SoundPool soundPool;
    /**
     * 资源 id 到已加载的声音 id
     */
    private final Map<Integer, Integer> loaded = new HashMap<Integer, Integer>();

    @SuppressWarnings("deprecation")
    private SoundManager(Context context) {
        // Keeps the application context, so the singleton does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
        // Up to two sounds can play at once.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Status 0 means the load succeeded. Every successful load is played at once,
                // which is how the first play call for a resource makes sound.
                if (status == 0) {
                    pool.play(sampleId, 1f, 1f, 1, 0, 1f);
                }
            }
        });
    }

    public static synchronized SoundManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundManager(context);
        }
        return instance;
    }

    public void play(int resId) {
        // 0 is what ResUtils returns for a missing resource name.
        if (resId == 0) {
            LogKKK.e("提示音资源不存在");
            return;
        }
        Integer soundId = loaded.get(resId);
        if (soundId == null) {
            loaded.put(resId, soundPool.load(context, resId, 1));
        } else {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
